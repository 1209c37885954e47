/*
 * Lets the user choose who may see a new post and hands the choice back to the caller. onCreate
 * sets up a multiple-choice contact list and asks for the address list. The list is visible only
 * while the "listed" or "unlisted" button is checked. onEventRunEnd fills contacts and names in
 * step, so row i of the list is always contact i. done() turns the checked button into a status.
 * For the two list statuses it also collects the checked contacts' mobiles, and it will not finish
 * while none are checked.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CircleSetInfoBean;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.ContactBean;
import com.app.quaner.net.response.ContactResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Who sees a new post: all friends, only the author, only the chosen contacts, or all but them.
 * Hands back a CircleSetInfoBean with the status and the chosen contacts' mobiles under
 * "key_CircleSetActivity_result".
 */
public class CircleSetActivity extends BaseActivity {
    public static final String KEY_RESULT = "key_CircleSetActivity_result";
    /** The status values of CircleSetInfoBean. */
    public static final String SEE_ALL = "0", SEE_SELF = "1", SEE_LISTED = "2", SEE_UNLISTED = "3";

    @ViewInject(R.id.rg_status)
    private RadioGroup rgStatus;
    @ViewInject(R.id.lv_contact)
    private ListView lvContact;

    /**
     * Kept parallel with names: the label of contacts.get(i) is names.get(i), and the ListView's
     * checked positions index both lists.
     */
    private final List<ContactBean> contacts = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("谁可以看");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        // The adapter holds the names list itself, so clearing and refilling names, then calling
        // notifyDataSetChanged, is enough to redraw the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        lvContact.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvContact.setAdapter(adapter);
        // Hiding the list leaves its checks in place, but done() reads them only for SEE_LISTED
        // and SEE_UNLISTED.
        rgStatus.setOnCheckedChangeListener((group, checkedId) -> lvContact.setVisibility(
                checkedId == R.id.rb_listed || checkedId == R.id.rb_unlisted ? View.VISIBLE : View.GONE));
        setRightTextClickListener("完成", v -> done());
        pushEventNoProgress(EventCode.HTTP_GETADDRESSLIST, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETADDRESSLIST));
    }

    private void done() {
        int checked = rgStatus.getCheckedRadioButtonId();
        // Any other id falls through to SEE_ALL, including rb_all and -1 when no button is
        // checked.
        String status = checked == R.id.rb_self ? SEE_SELF : checked == R.id.rb_listed ? SEE_LISTED
                : checked == R.id.rb_unlisted ? SEE_UNLISTED : SEE_ALL;
        // For SEE_ALL and SEE_SELF this list is sent empty.
        ArrayList<String> mobiles = new ArrayList<>();
        if (status.equals(SEE_LISTED) || status.equals(SEE_UNLISTED)) {
            for (int i = 0; i < contacts.size(); i++) {
                if (lvContact.isItemChecked(i)) {
                    mobiles.add(contacts.get(i).getMobile());
                }
            }
            // For the two list statuses an empty selection is refused with a toast, and the screen
            // stays open.
            if (mobiles.isEmpty()) {
                CommonUtils.showToast("请选择好友");
                return;
            }
        }
        CircleSetInfoBean bean = new CircleSetInfoBean();
        bean.setStatus(status);
        bean.setSettings(mobiles);
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, bean));
        finish();
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETADDRESSLIST) {
            ContactResponseParams params = (ContactResponseParams) event.getReturnParamAtIndex(0);
            if (event.isSuccess() && params != null && params.getInfo() != null) {
                // The old entries are cleared first, so a repeated response replaces the list
                // instead of adding to it.
                contacts.clear();
                names.clear();
                for (ContactBean contact : params.getInfo()) {
                    contacts.add(contact);
                    // A contact with an empty name is labelled by its mobile instead.
                    names.add(CommonUtils.isEmpty(contact.getName()) ? contact.getMobile() : contact.getName());
                }
                adapter.notifyDataSetChanged();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
