/*
 * Edits the nickname: the current one arrives in KEY_DATA and is placed in the field. The save
 * action in the title bar sends the trimmed text as UPDATEUSERINFO, and a successful reply returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.UpdateUserInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The user's nickname: shows the one given under KEY_DATA and saves a new one (UPDATEUSERINFO).
 */
public class NameActivity extends BaseActivity {
    public static final String KEY_DATA = "key_NameActivity_data";

    @ViewInject(R.id.edt_name)
    private EditText edtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改昵称");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        edtName.setText(getIntent().getStringExtra(KEY_DATA));
        setRightTextClickListener("保存", v -> save());
    }

    private void save() {
        String name = edtName.getText().toString().trim();
        // A name that is empty after trimming is refused, and no request is sent.
        if (CommonUtils.isEmpty(name)) {
            CommonUtils.showToast("请输入昵称");
            return;
        }
        UpdateUserInfoBean bean = new UpdateUserInfoBean();
        bean.setNickName(name);
        pushEventBlock(EventCode.HTTP_UPDATEUSERINFO, CommonUtils.getParams(bean, ActionType.UPDATEUSERINFO));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_UPDATEUSERINFO) {
            if (event.isSuccess()) {
                CommonUtils.showToast("修改成功");
                // Only RESULT_OK is returned, with no data, so the caller must reload the name
                // itself.
                setResult(RESULT_OK);
                finish();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
