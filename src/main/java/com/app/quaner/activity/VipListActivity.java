/*
 * Loads the VIP plans once and shows the same response in two places, a grid for buying for
 * oneself and a list for giving. Each has its own selection field. Buy and give send the chosen
 * plan's id, plus the friend's mobile when giving, and onEventRunEnd routes the results. User info
 * is fetched on each resume and after a purchase. It is stored under LOGIN_USER_KEY, and its role
 * decides the member line at the top.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.VipGridAdapter;
import com.app.quaner.adapter.VipListAdapter;
import com.app.quaner.bean.RoleType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.VipInfoBean;
import com.app.quaner.net.response.GetVipListResponseBean;
import com.app.quaner.net.response.GetVipListResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP plans (GETVIPLIST): buy one for oneself with the wallet (ZFVIP), or give one to a contact
 * (HANDSELVIP). Buying by duration opens HuiYuanActivity.
 */
public class VipListActivity extends BaseActivity {

    @ViewInject(R.id.tv_vip)
    private TextView tvVip;
    @ViewInject(R.id.gv_vip)
    private GridView gvVip;
    @ViewInject(R.id.btn_buy)
    private Button btnBuy;
    @ViewInject(R.id.tv_huiyuan)
    private TextView tvHuiYuan;
    @ViewInject(R.id.lv_give)
    private ListView lvGive;
    @ViewInject(R.id.edt_mobile)
    private EditText edtMobile;
    @ViewInject(R.id.btn_give)
    private Button btnGive;

    /** The grid and the list each keep their own copy of the plans. */
    private final List<GetVipListResponseBean> buyPlans = new ArrayList<>();
    private final List<GetVipListResponseBean> givePlans = new ArrayList<>();
    private VipGridAdapter gridAdapter;
    private VipListAdapter listAdapter;
    /**
     * Null until a grid cell is tapped; the buy button refuses to send while it is null.
     */
    private GetVipListResponseBean buyPlan;
    /**
     * Null until a list row is tapped; the give button checks it before the mobile number.
     */
    private GetVipListResponseBean givePlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会员中心");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        gridAdapter = new VipGridAdapter(this, buyPlans);
        gvVip.setAdapter(gridAdapter);
        gvVip.setOnItemClickListener((parent, view, position, id) -> {
            // The highlight and buyPlan come from the same position, so the highlighted cell is
            // the plan that gets bought.
            gridAdapter.setSelectPosition(position);
            buyPlan = buyPlans.get(position);
        });
        listAdapter = new VipListAdapter(this, givePlans);
        lvGive.setAdapter(listAdapter);
        lvGive.setOnItemClickListener((parent, view, position, id) -> {
            // Same pairing for giving: the highlighted row and givePlan come from one position.
            listAdapter.setSelectPosition(position);
            givePlan = givePlans.get(position);
        });
        btnBuy.setOnClickListener(v -> {
            if (buyPlan == null) {
                CommonUtils.showToast("请选择会员套餐");
                return;
            }
            VipInfoBean bean = new VipInfoBean();
            bean.setId(buyPlan.getId());
            pushEventBlock(EventCode.HTTP_ZFVIP, CommonUtils.getParams(bean, ActionType.ZFVIP));
        });
        btnGive.setOnClickListener(v -> {
            String mobile = edtMobile.getText().toString().trim();
            // The plan is checked first, then the mobile. With neither given, only the plan
            // message shows.
            if (givePlan == null) {
                CommonUtils.showToast("请选择会员套餐");
            } else if (CommonUtils.isEmpty(mobile)) {
                CommonUtils.showToast("请输入好友手机号");
            } else {
                VipInfoBean bean = new VipInfoBean();
                bean.setId(givePlan.getId());
                bean.setMobile(mobile);
                pushEventBlock(EventCode.HTTP_HANDSELVIP, CommonUtils.getParams(bean, ActionType.HANDSELVIP));
            }
        });
        tvHuiYuan.setOnClickListener(v -> startActivity(new Intent(this, HuiYuanActivity.class)));
        pushEvent(EventCode.HTTP_GETVIPLIST, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETVIPLIST));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first included, so returning from HuiYuanActivity refreshes
        // the member line.
        pushEventNoProgress(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (event.getEventCode() == EventCode.HTTP_GETVIPLIST) {
            List<GetVipListResponseBean> plans = ((GetVipListResponseParams) event.getReturnParamAtIndex(0)).getInfo();
            // Both adapters are handed the same response list.
            gridAdapter.updateData(plans);
            listAdapter.updateData(plans);
        } else if (event.getEventCode() == EventCode.HTTP_ZFVIP) {
            CommonUtils.showToast("开通成功");
            // After a purchase the user is reloaded, so the stored user and the member line
            // reflect the new role.
            pushEventNoProgress(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
        } else if (event.getEventCode() == EventCode.HTTP_HANDSELVIP) {
            // Giving changes someone else's membership, so no user reload follows.
            CommonUtils.showToast("赠送成功");
        } else if (event.getEventCode() == EventCode.HTTP_GETUSERINFO) {
            LoginOrRegisterResponseInfoBean user = ((LoginRegisterResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0);
            // The first user row is stored application-wide before the member line is set.
            PreManager.put(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", user);
            // Any role name other than RoleType.VIP's type, null included, shows the not-member
            // text.
            tvVip.setText(RoleType.VIP.getType().equals(user.getRoleName()) ? "您已是会员" : "您还不是会员");
        }
    }
}
