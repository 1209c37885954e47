/*
 * Membership top-up screen: the user either taps one of three preset duration rows or types a
 * number of years, and `type` records which (0 for typed years, 1/2/3 for the presets). Tapping a
 * row clears the text field and highlights only that row's icon. Typing non-empty text resets
 * `type` to 0 and clears every icon. Confirm turns the choice into a month count, sends an
 * `HTTP_ZFVIP` event through `pushEventBlock`, and `onEventRunEnd` toasts the outcome, closing the
 * screen on success.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.VipInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

//会员充值
public class HuiYuanActivity extends BaseActivity {

    @ViewInject(R.id.rl_onemonth)
    private RelativeLayout rlOneMonth;
    @ViewInject(R.id.rl_sixmonth)
    private RelativeLayout rlSixMonth;
    @ViewInject(R.id.rl_oneyear)
    private RelativeLayout rlOneYear;
    @ViewInject(R.id.iv_onemonth)
    private ImageView ivOneMonth;
    @ViewInject(R.id.iv_sixmonth)
    private ImageView ivSixMonth;
    @ViewInject(R.id.iv_oneyear)
    private ImageView ivOneYear;
    @ViewInject(R.id.edt_inputyear)
    private EditText edtInputYear;
    @ViewInject(R.id.tv_relativetime)
    private TextView tvRelativeTime;
    @ViewInject(R.id.btn_confirm)
    private Button btnConfirm;
    /**
     * Selected duration: 0 means use the typed years, 1 is one month, 2 is six months, 3 is one
     * year; it starts at 0 so nothing counts as chosen until a row is tapped or text is entered.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("会员充值");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        rlOneMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSelected(v.getId());
            }
        });
        rlSixMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSelected(v.getId());
            }
        });
        rlOneYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSelected(v.getId());
            }
        });
        edtInputYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text clears the presets, so the `setText("")` inside
                // `refreshSelected` does not undo the row that was just tapped.
                if(!TextUtils.isEmpty(s.toString())){
                    type = 0;
                    ivOneMonth.setSelected(false);
                    ivSixMonth.setSelected(false);
                    ivOneYear.setSelected(false);
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `&&` binds tighter than `||`, so this reads as (typed years present) or (a
                // preset chosen); with `type` 0 and an empty field it falls to the toast.
                if(type==0&&!TextUtils.isEmpty(edtInputYear.getText().toString())||type!=0){
                    VipInfoBean bean = new VipInfoBean();
                    // Maps the choice to months: `type` 1 gives 1, 2 gives 6, 3 gives 12,
                    // otherwise 12 times the typed years, e.g. "2" gives 24.
                    bean.setMonths(String.valueOf(type == 1 ? 1 : type == 2 ? 6 : type == 3 ? 12 : 12 * Integer.parseInt(edtInputYear.getText().toString())));
                    // The reply comes back through `onEventRunEnd` under the same event code.
                    pushEventBlock(EventCode.HTTP_ZFVIP, CommonUtils.getParams(bean, ActionType.ZFVIP));
                }else{
                    CommonUtils.showToast("请选择对应时间");
                }
            }
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Only the membership purchase reply is handled here; other events are left to the base
        // class.
        if (event.getEventCode() == EventCode.HTTP_ZFVIP) {
            CommonUtils.showToast(event.isSuccess() ? "开通成功" : event.getFailMessage());
            if (event.isSuccess()) {
                finish();
            }
        }
    }

    private void refreshSelected(int viewId) {
        // Clearing the field fires the text watcher, but since the text is empty it leaves `type`
        // and the icons alone.
        edtInputYear.setText("");
        // An id matching no case leaves `type` and the icons unchanged.
        switch (viewId) {
            case R.id.rl_onemonth:
                type = 1;
                ivOneMonth.setSelected(true);
                ivSixMonth.setSelected(false);
                ivOneYear.setSelected(false);
                break;
            case R.id.rl_oneyear:
                type = 3;
                ivOneMonth.setSelected(false);
                ivSixMonth.setSelected(false);
                ivOneYear.setSelected(true);
                break;
            case R.id.rl_sixmonth:
                type = 2;
                ivOneMonth.setSelected(false);
                ivSixMonth.setSelected(true);
                ivOneYear.setSelected(false);
                break;
        }
    }
}
