/*
 * Builds the category tabs from the server's reply, shows the zuojia of the first category at once
 * and of any tab tapped later, and offers each shown zuojia in a dialog. The grid's click handler
 * reads the tapped item by position from the list given to the adapter. All three dialog choices
 * go through send, which fills one request bean with the item id and either a pay type or a
 * mobile. onEventRunEnd handles every reply by its event code.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.ZuoJiaAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CategoryIdInfoBean;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.ZuoInfoBean;
import com.app.quaner.net.response.GetUserZuoResponseParams;
import com.app.quaner.net.response.GetUserZuoResponsesBean;
import com.app.quaner.net.response.GetZuoByCategoryResponseParams;
import com.app.quaner.net.response.GetZuoCategoryResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.SelectZuoJiBuyDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The zuojia shop: the categories (GETZUOCATEGORY) as tabs, the zuojia of the chosen one
 * (GETZUOBYCATEGORY). A tap offers to buy it with the wallet or with gold (ZFZUO), or to give it
 * to the contact whose mobile is typed in (HANDSELZUO). The title bar's "我的座驾" lists the
 * owned ones (GETUSERZUO) in HavedZuoJiaActivity.
 */
public class ZuoJiaActivity extends BaseActivity {

    @ViewInject(R.id.ll_category)
    private LinearLayout llCategory;
    @ViewInject(R.id.gv_zuojia)
    private GridView gvZuoJia;
    @ViewInject(R.id.edt_mobile)
    private EditText edtMobile;

    /**
     * The list handed to the adapter when it is built; taps look items up here by position.
     */
    private final List<GetZuoByCategoryResponseParams.InfoBean> items = new ArrayList<>();
    private ZuoJiaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("座驾商城");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        // Owned zuojia are fetched on every press, not cached, and the list screen opens only when
        // the reply has at least one.
        setRightTextClickListener("我的座驾", v -> pushEvent(EventCode.HTTP_GETUSERZUO,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERZUO)));
        adapter = new ZuoJiaAdapter(this, items);
        gvZuoJia.setAdapter(adapter);
        gvZuoJia.setOnItemClickListener((parent, view, position, id) -> offer(items.get(position)));
        pushEvent(EventCode.HTTP_GETZUOCATEGORY, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETZUOCATEGORY));
    }

    private void showCategory(String categoryId) {
        for (int i = 0; i < llCategory.getChildCount(); i++) {
            // Each tab's tag holds its category id, so only the chosen category's tab is marked
            // selected; the grid content comes from the request below.
            llCategory.getChildAt(i).setSelected(categoryId.equals(llCategory.getChildAt(i).getTag()));
        }
        CategoryIdInfoBean bean = new CategoryIdInfoBean();
        bean.setCategoryId(categoryId);
        // Each tab tap sends its own request, and the grid shows whichever reply is handled last.
        pushEventNoProgress(EventCode.HTTP_GETZUOBYCATEGORY, CommonUtils.getParams(bean, ActionType.GETZUOBYCATEGORY));
    }

    private void offer(final GetZuoByCategoryResponseParams.InfoBean item) {
        SelectZuoJiBuyDialog dialog = new SelectZuoJiBuyDialog(this);
        dialog.setListener(new SelectZuoJiBuyDialog.SelectZuoJiType() {
            @Override
            public void buy() {
                // Wallet and gold purchases use the same action and differ only in the pay type;
                // neither sends a mobile.
                send(EventCode.HTTP_ZFZUO, ActionType.ZFZUO, item, ZuoInfoBean.PAY_WALLET, null);
            }

            @Override
            public void give() {
                // The mobile is read from this screen's field when give is chosen. An empty value
                // stops the gift with a toast, and no request is sent.
                String mobile = edtMobile.getText().toString().trim();
                if (CommonUtils.isEmpty(mobile)) {
                    CommonUtils.showToast("请输入好友手机号");
                    return;
                }
                send(EventCode.HTTP_HANDSELZUO, ActionType.HANDSELZUO, item, null, mobile);
            }

            @Override
            public void goldbuy() {
                send(EventCode.HTTP_ZFZUO, ActionType.ZFZUO, item, ZuoInfoBean.PAY_GOLD, null);
            }
        });
        dialog.show();
    }

    /**
     * One bean serves all three choices; the argument that does not apply arrives as null and is
     * set as null.
     */
    private void send(int eventCode, String action, GetZuoByCategoryResponseParams.InfoBean item, String payType, String mobile) {
        ZuoInfoBean bean = new ZuoInfoBean();
        bean.setId(item.getId());
        bean.setPayType(payType);
        bean.setMobile(mobile);
        pushEventBlock(eventCode, CommonUtils.getParams(bean, action));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (event.getEventCode() == EventCode.HTTP_GETZUOCATEGORY) {
            List<GetZuoCategoryResponseParams.InfoBean> categories = ((GetZuoCategoryResponseParams) event.getReturnParamAtIndex(0)).getInfo();
            // Old tabs are removed before the new ones are added, so a repeated category reply
            // does not stack tabs.
            llCategory.removeAllViews();
            for (final GetZuoCategoryResponseParams.InfoBean category : categories) {
                TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_zuojia_category, llCategory, false);
                tab.setText(category.getName());
                tab.setTag(category.getId());
                // Each tab's listener captures the category of its own loop pass.
                tab.setOnClickListener(v -> showCategory(category.getId()));
                llCategory.addView(tab);
            }
            // With no categories, no grid request is sent and the grid stays as it was.
            if (!categories.isEmpty()) {
                // The first category loads right away, so the grid fills without a tap.
                showCategory(categories.get(0).getId());
            }
        } else if (event.getEventCode() == EventCode.HTTP_GETZUOBYCATEGORY) {
            adapter.updateData(((GetZuoByCategoryResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (event.getEventCode() == EventCode.HTTP_ZFZUO) {
            // A purchase or gift only shows a toast; the shown list is not reloaded.
            CommonUtils.showToast("购买成功");
        } else if (event.getEventCode() == EventCode.HTTP_HANDSELZUO) {
            CommonUtils.showToast("赠送成功");
        } else if (event.getEventCode() == EventCode.HTTP_GETUSERZUO) {
            // Copying the reply into an ArrayList gives putExtra a Serializable list to carry to
            // the next screen.
            ArrayList<GetUserZuoResponsesBean> owned = new ArrayList<>(((GetUserZuoResponseParams) event.getReturnParamAtIndex(0)).getInfo());
            if (owned.isEmpty()) {
                CommonUtils.showToast("你还没有座驾");
            } else {
                startActivity(new Intent(this, HavedZuoJiaActivity.class).putExtra(HavedZuoJiaActivity.KEY_DATA, owned));
            }
        }
    }
}
