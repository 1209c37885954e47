/*
 * Shows one welfare item passed in the Intent and, when the buy button is pressed, sends a request
 * for it against the group's fund. The item arrives serialized under "goods" and fills the cover,
 * title, price and stock. The group id is read from the Intent only when the button is pressed.
 * onEventRunEnd reacts only to that request: on success it closes the screen with a note that the
 * owner must approve, and on failure it shows the server's message and leaves the screen open for
 * another try.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.WelfareInfoBean;
import com.app.quaner.net.response.ListWelfareGoodsResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;

/** Asks for goods ("goods") paid by a group's ("groupId") welfare fund; the owner approves it. */
public class WelfareByGoodsActivity extends BaseActivity {

    @ViewInject(R.id.iv_cover)
    private ImageView ivCover;
    @ViewInject(R.id.tv_goods_title)
    private TextView tvGoodsTitle;
    @ViewInject(R.id.tv_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_stock)
    private TextView tvStock;
    @ViewInject(R.id.btn_buy)
    private Button btnBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListWelfareGoodsResponseParams.listWelfareGoodsBean goods =
                (ListWelfareGoodsResponseParams.listWelfareGoodsBean) getIntent().getSerializableExtra("goods");
        setTitle("兑换福利");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        Glide.with(this).load(CommonUtils.dealUrl(goods.getCover())).into(ivCover);
        tvGoodsTitle.setText(goods.getTitle());
        tvPrice.setText("￥" + goods.getPrice());
        tvStock.setText("库存 " + goods.getStock());
        btnBuy.setOnClickListener(v -> {
            WelfareInfoBean bean = new WelfareInfoBean();
            // The request carries only the group id and the goods id; the shown price and stock
            // are not sent.
            bean.setFriendGroupId(getIntent().getStringExtra("groupId"));
            bean.setGoodsId(goods.getId());
            pushEventBlock(EventCode.HTTP_BUYWELFAREGOODS, CommonUtils.getParams(bean, ActionType.BUYWELFAREGOODS));
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Replies with any other event code reaching this screen are ignored.
        if (event.getEventCode() == EventCode.HTTP_BUYWELFAREGOODS) {
            if (event.isSuccess()) {
                CommonUtils.showToast("已提交申请，等待群主审批");
                finish();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
