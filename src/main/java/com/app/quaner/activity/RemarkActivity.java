/*
 * Lets the user edit the name stored for a contact identified by mobile number. The current name
 * and mobile arrive as the intent extras KEY_NAME and KEY_MOBILE. The confirm button sends both
 * through pushEventBlock with event code HTTP_UPDATEADDRESSLISTNAME. When a successful event with
 * that code reaches onEventRunEnd, the new name goes back to the caller under KEY_DATA with
 * RESULT_OK, and the screen closes.
 */
package com.app.quaner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.UpdateAddressListNameInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RemarkActivity extends BaseActivity {
    @ViewInject(R.id.edt_remarkname)
    private EditText edtName;
    @ViewInject(R.id.rl_clear)
    private RelativeLayout rlClear;
    /**
     * mobile is never edited here; it is only sent back to the server to say whose name changes.
     */
    private String name,mobile;
    public static final String KEY_NAME="key_RemarkActivity_name";
    public static final String KEY_MOBILE="key_RemarkActivity_mobile";
    public static final String KEY_DATA="key_RemarkActivity_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        name=getIntent().getStringExtra(KEY_NAME);
        mobile=getIntent().getStringExtra(KEY_MOBILE);
        // The field is prefilled only when a name was passed, so the caller's value is the
        // starting point for editing.
        if(!CommonUtils.isEmpty(name))
            edtName.setText(name);
    }
    private void initView(){
        addBack(R.id.rl_back);
        setTitle("备注名称");
        setStatusBarTintResource(R.color.color_banner);
        rlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtName.setText("");
            }
        });
        setRightResource(R.drawable.icon_finish);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is refused before any request is made, and the old name is not
                // sent in its place.
                if (CommonUtils.isEmpty(edtName.getText().toString())) {
                    CommonUtils.showToast("输入完整");
                    return;
                }
                UpdateAddressListNameInfoBean bean=new UpdateAddressListNameInfoBean();
                bean.setMobile(mobile);
                bean.setName(edtName.getText().toString());
                pushEventBlock(EventCode.HTTP_UPDATEADDRESSLISTNAME, CommonUtils.getParams(bean, ActionType.UPDATEADDRESSLISTNAME));
            }
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // A failed event of any code shows its fail message; only a successful update closes the
        // screen.
        if(event.isSuccess()){
            if(event.getEventCode()==EventCode.HTTP_UPDATEADDRESSLISTNAME){
                CommonUtils.showToast("修改成功");
                Intent intent=new Intent();
                // The field is read again here, so the returned name is whatever the field holds
                // when the reply arrives.
                intent.putExtra(KEY_DATA,edtName.getText().toString());
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }else{
            CommonUtils.showToast(event.getFailMessage());
        }
    }
}
