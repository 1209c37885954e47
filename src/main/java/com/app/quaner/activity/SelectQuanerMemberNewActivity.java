/*
 * Loads the address list once into a multiple-select ContactAdapter, lets the user tick contacts,
 * and returns the ticked ones to the caller. The adapter and the confirm handler share dataList,
 * the list the adapter is built on. The handler reads each contact's select flag from that list,
 * so the result depends on the flags set on those same ContactBean objects.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.ContactAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.ContactBean;
import com.app.quaner.net.response.ContactResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.QuickAlphabeticBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks contacts for a new group or as new members: the address list in ContactAdapter's
 * multiple-select mode; "确定" returns the picked ContactBeans as an ArrayList under
 * QuanerFragment.KEY_DATA.
 */
public class SelectQuanerMemberNewActivity extends BaseActivity {

    @ViewInject(R.id.lv_contact)
    private ListView lvContact;
    @ViewInject(R.id.fast_scroller)
    private QuickAlphabeticBar alphabeticBar;

    /**
     * Passed to the adapter at construction; the confirm handler scans it for selected contacts.
     */
    private final List<ContactBean> dataList = new ArrayList<>();
    private ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择成员");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        adapter = new ContactAdapter(this, dataList, alphabeticBar);
        // Turns on selection and, with setSingle(false), allows more than one contact to be
        // picked.
        adapter.setNeedSelect(true);
        adapter.setSingle(false);
        lvContact.setAdapter(adapter);
        alphabeticBar.init(this);
        alphabeticBar.setListView(lvContact);
        setRightTextClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scans in list order, so the result keeps the address list's order. With nothing
                // picked, a toast shows and the screen stays open.
                ArrayList<ContactBean> selected = new ArrayList<>();
                for (ContactBean contact : dataList) {
                    if (contact.isSelect()) {
                        selected.add(contact);
                    }
                }
                if (selected.isEmpty()) {
                    CommonUtils.showToast("请选择成员");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(QuanerFragment.KEY_DATA, selected);
                // RESULT_OK is set only when at least one contact is picked; leaving any other way
                // does not pass through this code.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        pushEvent(EventCode.HTTP_GETADDRESSLIST, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETADDRESSLIST));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETADDRESSLIST) {
            // On a failed load, dataList keeps its previous contents, empty at start, and only the
            // message is shown.
            if (event.isSuccess()) {
                adapter.updateData(((ContactResponseParams) event.getReturnParamAtIndex(0)).getInfo());
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
