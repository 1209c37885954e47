/*
 * Shows the signed-in user from the stored LOGIN_USER_KEY entry at once on each resume, then asks
 * GETUSERINFO for fresh data. A successful reply is stored back under the same key and shown
 * again. Click handlers read the user field that show() last set, so each screen opened gets the
 * values on display. The wallet entry runs CHECKANDGETUSERWALLET with a blocking progress, and its
 * reply decides between the wallet screen and the open-wallet offer. Failed replies get no
 * handling here beyond the base class call.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.BaseFragment;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.bean.RoleType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.net.response.PrivateWalletResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.PreManager;

/**
 * The me tab: the user's avatar, name and id, each refreshed (GETUSERINFO) when the tab shows,
 * and the way to each profile screen, the privacy settings and the user's own posts
 * (FriendCircleActivity showing the user), and the user's own wallet (CHECKANDGETUSERWALLET first: with none
 * opened yet the user is offered to open one, as QuanerSetActivity does). The zuojia shop opens only while the server has it open (MainActivity.openZj).
 */
public class MeFragemnt extends BaseFragment {

    private ImageView ivHead;
    private TextView tvName;
    private TextView tvId;
    private TextView tvVip;
    /**
     * The user last shown; show() sets it on every resume, so the click handlers read it only
     * after the first onResume.
     */
    private LoginOrRegisterResponseInfoBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_me);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ivHead = contentView.findViewById(R.id.iv_head);
        tvName = contentView.findViewById(R.id.tv_name);
        tvId = contentView.findViewById(R.id.tv_id);
        tvVip = contentView.findViewById(R.id.tv_vip);
        // The head screen gets the avatar address after dealUrl, the same form that show() loads
        // into the image.
        ivHead.setOnClickListener(v -> open(new Intent(getActivity(), HeadActivity.class)
                .putExtra(HeadActivity.KEY_DATA, CommonUtils.dealUrl(user.getPortraitUrl()))));
        entry(R.id.tv_nickname, v -> open(new Intent(getActivity(), NameActivity.class)
                .putExtra(NameActivity.KEY_DATA, user.getNickName())));
        entry(R.id.tv_gender, v -> open(new Intent(getActivity(), GenderActivity.class)
                .putExtra(GenderActivity.KEY_DATA, user.getGender())));
        entry(R.id.tv_circle, v -> open(new Intent(getActivity(), FriendCircleActivity.class)
                .putExtra(FriendCircleActivity.FRIEND_INFO, user)));
        // Checks for a wallet before opening anything; the choice of screen is made in
        // onEventRunEnd when the reply arrives.
        entry(R.id.tv_wallet, v -> pushEventBlock(EventCode.HTTP_CHECKANDGETUSERWALLET,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.CHECKANDGETUSERWALLET)));
        entry(R.id.tv_vip_center, v -> open(new Intent(getActivity(), VipListActivity.class)));
        entry(R.id.tv_zuojia, v -> {
            // openZj is a static flag on MainActivity; only the value 1 opens the shop, and any
            // other value shows a toast.
            if (MainActivity.openZj == 1) {
                open(new Intent(getActivity(), ZuoJiaActivity.class));
            } else {
                CommonUtils.showToast("座驾商城暂未开放");
            }
        });
        entry(R.id.tv_gold, v -> open(new Intent(getActivity(), MyGoldLiuShuiActivity.class)));
        entry(R.id.tv_online, v -> open(new Intent(getActivity(), OnLineTimeActivity.class)));
        entry(R.id.tv_fankui, v -> open(new Intent(getActivity(), FanKuiActivity.class)));
        entry(R.id.tv_privacy, v -> open(new Intent(getActivity(), YinSiSetActivity.class)));
        entry(R.id.tv_password, v -> open(new Intent(getActivity(), ResetPassActivity.class)));
    }

    /**
     * Binds a click listener to a view of the fragment's layout by id; contentView exists once
     * onCreate has set the layout.
     */
    private void entry(int id, View.OnClickListener listener) {
        contentView.findViewById(id).setOnClickListener(listener);
    }

    private void open(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached user is shown first, so the header is filled without waiting for the network.
        show(PreManager.get(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class));
        pushEventNoProgress(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
    }

    private void show(LoginOrRegisterResponseInfoBean user) {
        this.user = user;
        tvName.setText(user.getNickName());
        tvId.setText("ID：" + user.getId());
        // The VIP badge shows only when the role name equals the VIP type; any other role hides
        // it.
        tvVip.setVisibility(RoleType.VIP.getType().equals(user.getRoleName()) ? View.VISIBLE : View.GONE);
        // With no portrait URL the bundled default head is drawn, with the same rounding.
        if (CommonUtils.isEmpty(user.getPortraitUrl())) {
            GlideUtils.glideRound3(getContext(), R.drawable.icon_quaner_head, ivHead);
        } else {
            GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(user.getPortraitUrl()), ivHead);
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETUSERINFO && event.isSuccess()) {
            // The first entry of the reply's info list is the user; it replaces the cached one, so
            // the next resume starts from it.
            LoginOrRegisterResponseInfoBean fresh = ((LoginRegisterResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0);
            PreManager.put(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", fresh);
            show(fresh);
        }
        if (event.getEventCode() == EventCode.HTTP_CHECKANDGETUSERWALLET && event.isSuccess()) {
            // An empty info list means no wallet has been opened yet.
            if (((PrivateWalletResponseParams) event.getReturnParamAtIndex(0)).getInfo().size() > 0) {
                open(new Intent(getActivity(), MyPrivateWalletActivity.class));
            } else {
                MyPrivateWalletKaiTongActivity.offer(getActivity());
            }
        }
    }
}
