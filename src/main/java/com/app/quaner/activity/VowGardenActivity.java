/*
 * Lists the user's wishes and keeps the list in step with the server by reloading after each
 * change. setStatus flips a wish's state, and a successful SETWISHSTATUS triggers refresh. A
 * publish that returns RESULT_OK triggers refresh too. Loads go through pushEventNoProgress, while
 * status changes go through pushEventBlock.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.VowGardenAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.SetWishStatusInfoBean;
import com.app.quaner.net.response.VowGardenBean;
import com.app.quaner.net.response.VowGardenResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The wish garden: the user's wishes (LISTMYWISH). A row's heart marks its wish fulfilled or not
 * (SETWISHSTATUS); the title bar's icon publishes a new one through NewVowGardenActivity.
 */
public class VowGardenActivity extends BaseActivity {
    /**
     * Request code for NewVowGardenActivity, matched in onActivityResult before reloading.
     */
    private static final int REQUEST_PUBLISH = 1;

    @ViewInject(R.id.lv_vowgarden)
    private ListView lvVowGarden;

    private final List<VowGardenBean> wishes = new ArrayList<>();
    private VowGardenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("许愿池");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        setRightResource(R.drawable.icon_fabiao);
        setRightClickListener(v -> startActivityForResult(new Intent(this, NewVowGardenActivity.class), REQUEST_PUBLISH));
        adapter = new VowGardenAdapter(this, wishes);
        lvVowGarden.setAdapter(adapter);
        refresh();
    }

    /**
     * The one reload path, used at start, after a publish and after a status change; the list is
     * filled only from the server response.
     */
    private void refresh() {
        pushEventNoProgress(EventCode.HTTP_LISTMYWISH, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTMYWISH));
    }

    /** A tap on a wish's heart: a wish not yet fulfilled ("0") becomes fulfilled, and back. */
    public void setStatus(String id, String complete) {
        SetWishStatusInfoBean bean = new SetWishStatusInfoBean();
        bean.setId(id);
        // For example, complete "0" sends "1". "1" or any other value, null included, sends "0".
        bean.setComplete("0".equals(complete) ? "1" : "0");
        pushEventBlock(EventCode.HTTP_SETWISHSTATUS, CommonUtils.getParams(bean, ActionType.SETWISHSTATUS));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A publish that is cancelled or left without RESULT_OK does not reload.
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (event.getEventCode() == EventCode.HTTP_LISTMYWISH) {
            adapter.updateData(((VowGardenResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (event.getEventCode() == EventCode.HTTP_SETWISHSTATUS) {
            // The list is reloaded rather than edited in place, so each heart shows the state the
            // server stored.
            refresh();
        }
    }
}
