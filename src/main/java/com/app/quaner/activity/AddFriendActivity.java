/*
 * Checks the phone on the device before any request, keeps the entered friend in a field so the
 * answer handler returns exactly what was sent, and closes with RESULT_OK only on success; a
 * failure leaves the form open with the server's message.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.MatchUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Adds a friend by phone number, with an optional name: ADDOTHERADDRESSLIST puts the user into the
 * friend's address list (refused for a phone nobody registered), then the friend is returned under
 * KEY_DATA as an UploadAddressListBean, which the caller uploads into the user's own list.
 */
public class AddFriendActivity extends BaseActivity {

    /**
     * Hides BaseActivity.KEY_DATA: a caller must read the result with AddFriendActivity.KEY_DATA.
     */
    public static final String KEY_DATA = "key_AddFriendActivity_data";

    @ViewInject(R.id.edt_name)
    private EditText edtName;
    @ViewInject(R.id.edt_phone)
    private EditText edtPhone;
    @ViewInject(R.id.btn_add)
    private Button btnAdd;

    /**
     * Built on each tap just before the request and read back in onEventRunEnd.
     */
    private UploadAddressListBean friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加好友");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        // btnAdd is already injected here, as super.onCreate set the layout.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = edtPhone.getText().toString().trim();
                // The phone is trimmed first, so surrounding spaces pass; the name may stay empty.
                if (!MatchUtils.matchPhone(phone)) {
                    CommonUtils.showToast("请输入正确的手机号");
                    return;
                }
                friend = new UploadAddressListBean();
                friend.setMobile(phone);
                friend.setName(edtName.getText().toString().trim());
                // The modal, non-cancelable indicator keeps a second tap from replacing friend
                // before the answer comes.
                pushEventBlock(EventCode.HTTP_ADDOTHERADDRESSLIST, CommonUtils.getParams(friend, ActionType.ADDOTHERADDRESSLIST));
            }
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Answers with other codes are ignored.
        if (event.getEventCode() == EventCode.HTTP_ADDOTHERADDRESSLIST) {
            if (event.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra(KEY_DATA, friend);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
