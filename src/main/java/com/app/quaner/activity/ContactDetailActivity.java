/*
 * Shows one contact's details. It starts from the ContactBean passed under KEY_DATA and then
 * refines them from the server. onCreate shows the name and phone from the bean at once, wires the
 * four entries and asks for GETADDRESSLISTSINGLE by that mobile. onEventRunEnd keeps the first
 * returned record in detail, then fills in the name, nickname, signature and avatar. The circle,
 * chat and report entries need fields from that record, so they do nothing until it has arrived.
 * The remark entry needs only the bean, and its result replaces the shown name.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.MobileInfoBean;
import com.app.quaner.net.response.ContactBean;
import com.app.quaner.net.response.GetAddressListSingleResponseBean;
import com.app.quaner.net.response.GetAddressListSingleResponseParam;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * A contact's details (GETADDRESSLISTSINGLE by the phone of the ContactBean in KEY_DATA): the name
 * the user gave them, nickname, phone and signature; from here the remark, their circle, a chat
 * with them and a report.
 */
public class ContactDetailActivity extends BaseActivity {

    public static final String KEY_DATA = "key_ContactDetailActivity_data";
    /**
     * Matched in onActivityResult so that only RemarkActivity's answer changes the name.
     */
    private static final int REQUEST_REMARK = 1;

    @ViewInject(R.id.iv_head)
    private ImageView ivHead;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_mobile)
    private TextView tvMobile;
    @ViewInject(R.id.tv_sign)
    private TextView tvSign;
    @ViewInject(R.id.rl_remark)
    private RelativeLayout rlRemark;
    @ViewInject(R.id.rl_circle)
    private RelativeLayout rlCircle;
    @ViewInject(R.id.btn_chat)
    private Button btnChat;
    @ViewInject(R.id.tv_report)
    private TextView tvReport;

    /**
     * Read unconditionally in onCreate, so the caller must put it under KEY_DATA.
     */
    private ContactBean contact;
    /** The contact as the server gives it; the entries below wait for it. */
    private GetAddressListSingleResponseBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("详细资料");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        contact = (ContactBean) getIntent().getSerializableExtra(KEY_DATA);
        // A provisional label until the server record arrives; an empty name falls back to the
        // mobile.
        tvName.setText(CommonUtils.isEmpty(contact.getName()) ? contact.getMobile() : contact.getName());
        tvMobile.setText(contact.getMobile());
        rlRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactDetailActivity.this, RemarkActivity.class);
                // Passes whatever the name view shows now: the bean's label, the server name, or a
                // remark already saved.
                intent.putExtra(RemarkActivity.KEY_NAME, tvName.getText().toString());
                intent.putExtra(RemarkActivity.KEY_MOBILE, contact.getMobile());
                startActivityForResult(intent, REQUEST_REMARK);
            }
        });
        rlCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While detail is null (no successful reply yet) a tap does nothing; the chat and
                // report entries below follow the same rule.
                if (detail != null) {
                    Intent intent = new Intent(ContactDetailActivity.this, FriendCircleActivity.class);
                    intent.putExtra(FriendCircleActivity.KEY_DATA, detail);
                    startActivity(intent);
                }
            }
        });
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail != null) {
                    Intent intent = new Intent(ContactDetailActivity.this, ChatActivity.class);
                    // The chat is keyed by the contact's Hyphenate user name from the server, not
                    // by the phone number.
                    intent.putExtra("key_ChatActivity_id", detail.getHxUsername());
                    startActivity(intent);
                }
            }
        });
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail != null) {
                    Intent intent = new Intent(ContactDetailActivity.this, ReportActivity.class);
                    intent.putExtra("userName", detail.getNickName());
                    intent.putExtra("userId", detail.getId());
                    startActivity(intent);
                }
            }
        });
        MobileInfoBean bean = new MobileInfoBean();
        bean.setMobile(contact.getMobile());
        pushEvent(EventCode.HTTP_GETADDRESSLISTSINGLE, CommonUtils.getParams(bean, ActionType.GETADDRESSLISTSINGLE));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETADDRESSLISTSINGLE) {
            GetAddressListSingleResponseParam params = (GetAddressListSingleResponseParam) event.getReturnParamAtIndex(0);
            // Only the first record of the reply is used; an empty or missing list counts as a
            // failure and shows the fail message.
            if (event.isSuccess() && params.getInfo() != null && !params.getInfo().isEmpty()) {
                detail = params.getInfo().get(0);
                // The server name replaces the label set in onCreate, even if it is empty.
                tvName.setText(detail.getName());
                tvNick.setText("昵称：" + detail.getNickName());
                tvSign.setText(detail.getAutograph());
                // The avatar is loaded only when a URL is given; otherwise ivHead keeps what the
                // layout sets.
                if (!CommonUtils.isEmpty(detail.getPortraitUrl())) {
                    GlideUtils.glideRound3(this, CommonUtils.dealUrl(detail.getPortraitUrl()), ivHead);
                }
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data changes the name, to the text RemarkActivity returns under
        // its KEY_DATA.
        if (requestCode == REQUEST_REMARK && resultCode == RESULT_OK && data != null) {
            tvName.setText(data.getStringExtra(RemarkActivity.KEY_DATA));
        }
    }
}
