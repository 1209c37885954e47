/*
 * Shows a full-screen member list in which each entry can be ticked, with a select-all box kept in
 * step with the list. setData loads the members into the adapter and derives the box state from
 * their navigation flags. Ticking the box pushes a bulk change into the adapter, and the adapter
 * reports back whether every entry is ticked. Pressing complete hands the adapter's current list
 * to the CompleteListener and closes the dialog, while back closes it without a callback.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.quaner.R;
import com.app.quaner.adapter.ChooseMemberAdapter;
import com.app.quaner.bean.MeetUserPosSourceBean;
import com.app.quaner.utils.CommonUtils;

import java.util.List;

public class CheckNavigationDialog extends BaseDialog {

    private Context context;
    private RelativeLayout dialogContent;
    private ImageView back;
    private TextView title;
    private TextView complete;
    private CheckBox checkAll;
    private RecyclerView chooseMember;
    private ChooseMemberAdapter adapter;

    private CompleteListener completeListener;

    /**
     * True only while code itself sets checkAll, for the span of one setChecked call; the box
     * listener skips the adapter while it is set, so syncing the box from the list never rewrites
     * the list.
     */
    private boolean lockCheckAll = false;

    public CheckNavigationDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_navigation);
        initView();
    }

    private void initView() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(context);
        addClickCancel();
        dialogContent = findViewById(R.id.dialog_content);
        back = findViewById(R.id.iv_back);
        title = findViewById(R.id.tv_title);
        complete = findViewById(R.id.tv_complete);
        checkAll = findViewById(R.id.cb_check_all);
        chooseMember = findViewById(R.id.rv_choose_member);

        // The cast holds only while dialog_content sits in a FrameLayout; the top margin pushes
        // the content below the status bar, and handing the same params back to setLayoutParams
        // makes the view lay out again with the new margin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogContent.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        dialogContent.setLayoutParams(dialogContent.getLayoutParams());

        title.setText("选择人员");

        adapter = new ChooseMemberAdapter(context);
        chooseMember.setLayoutManager(new LinearLayoutManager(context));
        adapter.setAllCheckedListener(new ChooseMemberAdapter.OnAllCheckedListener() {
            @Override
            public void onChecked(boolean isAllChecked) {
                // Without the lock, unticking the box because one of four members was unticked
                // would call adapter.setAllChecked(false) and hand a bulk change back to the
                // adapter.
                lockCheckAll = true;
                if (isAllChecked) {
                    checkAll.setChecked(true);
                } else {
                    checkAll.setChecked(false);
                }
                lockCheckAll = false;
            }
        });
        chooseMember.setAdapter(adapter);

        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!lockCheckAll) {
                    adapter.setAllChecked(isChecked);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (completeListener != null) {
                    completeListener.onComplete(adapter.getData());
                }
                dismiss();
            }
        });
    }

    /**
     * Takes effect only once onCreate has built the adapter, so call it after the dialog has been
     * shown; before that the list is dropped. The list must not be null, since its size is read.
     */
    public void setData(List<MeetUserPosSourceBean> list) {
        if (adapter != null) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            // An entry counts as unticked when its navigation value is null or "0"; flags "1","0"
            // leave the box unticked, and an empty list leaves it ticked because the loop never
            // runs.
            boolean isAllChecked = true;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getNavigation() == null || list.get(i).getNavigation().equals("0")) {
                    isAllChecked = false;
                    break;
                }
            }
            lockCheckAll = true;
            if (isAllChecked) {
                checkAll.setChecked(true);
            } else {
                checkAll.setChecked(false);
            }
            lockCheckAll = false;
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on first display, so the adapter exists by the time it is
        // refreshed here.
        super.show();
        adapter.notifyDataSetChanged();
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public interface CompleteListener {

        void onComplete(List<MeetUserPosSourceBean> data);

    }

}
