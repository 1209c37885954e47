/*
 * Shows one red packet's details. onCreate reads the packet id from the intent and the stored
 * login user, then builds the views. These include the user's own avatar, an adapter over dataList
 * and a link to the record screen. If an id is present, it requests the packet info. A successful
 * reply passes its first entry to refreshView. refreshView fills in the sender's name,
 * description, amount, grab count and picture, finds the current user's own amount and hands the
 * detail list to the adapter.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.QuanerWalletRecordAdapter;
import com.app.quaner.bean.RedPackDetailBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GrabRedPackInfoBean;
import com.app.quaner.net.response.GetRedPackInfoResponseBean;
import com.app.quaner.net.response.GetRedPackInfoResponseParam;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.RoundImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包详情页
 */
public class QuanerWalletDetailActivity extends BaseActivity {

    @ViewInject(R.id.iv_head)
    private RoundImageView ivHead;
    @ViewInject(R.id.tv_faqi)
    private TextView tvFaQi;
    @ViewInject(R.id.tv_faqi_description)
    private TextView tvFaQiDescripition;
    @ViewInject(R.id.tv_faqi_money)
    private TextView tvFaQiMoney;
    @ViewInject(R.id.tv_faqi_percent)
    private TextView tvFaQiPercent;
    @ViewInject(R.id.lv_quanerwalletdetail)
    private ListView lvQuanerWalletDetail;
    @ViewInject(R.id.iv_me)
    private RoundImageView ivMe;
    @ViewInject(R.id.tv_me_money)
    private TextView tvMeMoney;
    @ViewInject(R.id.ll_look)
    private LinearLayout llLook;
    @ViewInject(R.id.tv_lookrecord)
    private TextView tvLookRecord;

    private String redId;
    /**
     * Starts empty when given to the adapter. Later rows arrive through adapter.updateData in
     * refreshView.
     */
    private List<RedPackDetailBean> dataList = new ArrayList<>();

    public static final String KEY_ID = "key_QuanerWalletDetailActivity_id";
    private QuanerWalletRecordAdapter adapter;
    /**
     * Read once in onCreate and may be null. When it is null, the own avatar and own amount are
     * left as they are.
     */
    protected LoginOrRegisterResponseInfoBean loginInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redId = getIntent().getStringExtra(KEY_ID);
        // Loaded before initView because initView uses it for the avatar.
        loginInfo = PreManager.get(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
        initView();
        initData();
    }

    private void initView() {
        setTitle("圈儿红包");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.redofrecord);

        if (loginInfo != null && !CommonUtils.isEmpty(loginInfo.getPortraitUrl())) {
            ImageLoaderUtil.display(CommonUtils.dealUrl(loginInfo.getPortraitUrl()), ivMe);
        }

        adapter = new QuanerWalletRecordAdapter(QuanerWalletDetailActivity.this, dataList);
        lvQuanerWalletDetail.setAdapter(adapter);

        llLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuanerWalletDetailActivity.this, MyPrivateWalletRecordActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // Without a packet id no request is made, and the screen keeps its empty layout.
        if (!CommonUtils.isEmpty(redId)) {
            GrabRedPackInfoBean bean = new GrabRedPackInfoBean();
            bean.setRedId(redId);
            pushEvent(EventCode.HTTP_GETREDPACKINFO, CommonUtils.getParams(bean, ActionType.GETREDPACKINFO));
        }
    }


    private void refreshView(GetRedPackInfoResponseBean bean) {
        if (bean != null) {
            tvFaQi.setText(bean.getSenderNickName());
            tvFaQiDescripition.setText(bean.getSenderDesc());
            if (!CommonUtils.isEmpty(bean.getSenderMoney()))
                tvFaQiMoney.setText(CommonUtils.getFromXiaoShu("" + (Float.valueOf(bean.getSenderMoney()) / 100), 3));
            // Shown as grabbed over total, for example "3/10".
            tvFaQiPercent.setText(bean.getSenderGrabCount() + "/" + bean.getSenderAllCount());
            // Finds the current user's entry by comparing receiveId with the login id, so every
            // receiveId must be non-null. With no login user or no match, the own amount is left
            // unchanged; with several, the last one wins.
            for (RedPackDetailBean detailBean : bean.getDetails()) {
                if (loginInfo != null && detailBean.getReceiveId().equals(loginInfo.getId())) {
                    if (!CommonUtils.isEmpty(detailBean.getMoney())) {
                        // Uses the same divide-by-100 conversion as the sender's amount.
                        tvMeMoney.setText(CommonUtils.getFromXiaoShu("" + (Float.valueOf(detailBean.getMoney()) / 100), 3));
                    }
                }
            }

            if (!CommonUtils.isEmpty(bean.getSenderPic())) {
                ImageLoaderUtil.display(CommonUtils.dealUrl(bean.getSenderPic()), ivHead);
            }
            // The adapter receives the full detail list, including the current user's own entry.
            adapter.updateData(bean.getDetails());
        }
    }


    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isSuccess()) {
            if (event.getEventCode() == EventCode.HTTP_GETREDPACKINFO) {
                GetRedPackInfoResponseParam response = (GetRedPackInfoResponseParam) event.getReturnParamAtIndex(0);
                // Only the first info entry is shown. A reply with an empty or missing info list
                // leaves the screen unchanged.
                if (response != null && response.getInfo() != null && response.getInfo().size() > 0) {
                    refreshView(response.getInfo().get(0));
                }
            }
        } else {
            // A failed request shows its fail message, and the page stays as it is.
            CommonUtils.showToast(event.getFailMessage());
        }
    }
}
