/*
 * Collects the red packet fields, checks that amount, count and password are filled, and sends one
 * SENDREDPACK request. The screen closes only when the server reports success. On failure the
 * message is shown and every entry stays in place for another try.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.SendRedPackBean;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Sends a red packet into a group's chat (KEY_ID: the group's server id) from the user's wallet:
 * total, count, split at random or evenly, a wish, the pay password.
 */
public class SendRedPackActivity extends BaseActivity {
    /**
     * Read at send time straight from the starting intent, not stored in a field.
     */
    public static final String KEY_ID = "key_SendRedPackActivity_id";

    @ViewInject(R.id.edt_money)
    private EditText edtMoney;
    @ViewInject(R.id.edt_count)
    private EditText edtCount;
    @ViewInject(R.id.cb_random)
    private CheckBox cbRandom;
    @ViewInject(R.id.edt_description)
    private EditText edtDescription;
    @ViewInject(R.id.edt_pwd)
    private EditText edtPwd;
    @ViewInject(R.id.btn_send)
    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发红包");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.redofrecord);
        btnSend.setOnClickListener(v -> {
            // The description is optional; only amount, count and password must be non-empty.
            if (CommonUtils.isEmpty(edtMoney.getText().toString()) || CommonUtils.isEmpty(edtCount.getText().toString())
                    || CommonUtils.isEmpty(edtPwd.getText().toString())) {
                CommonUtils.showToast("请输入完整");
                return;
            }
            SendRedPackBean bean = new SendRedPackBean();
            bean.setFriendGroupId(getIntent().getStringExtra(KEY_ID));
            bean.setMoney(edtMoney.getText().toString().trim());
            bean.setCount(edtCount.getText().toString().trim());
            // The checkbox maps to the type code: checked sends "1" for a random split, unchecked
            // sends "0" for an even one.
            bean.setType(cbRandom.isChecked() ? "1" : "0");
            bean.setDescription(edtDescription.getText().toString().trim());
            // The password is sent untrimmed, unlike the other text fields.
            bean.setPassword(edtPwd.getText().toString());
            pushEventBlock(EventCode.HTTP_SENDREDPACK, CommonUtils.getParams(bean, ActionType.SENDREDPACK));
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_SENDREDPACK) {
            if (event.isSuccess()) {
                CommonUtils.showToast("红包已发出");
                // Closing only after success means a rejected send leaves the form filled in.
                finish();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
