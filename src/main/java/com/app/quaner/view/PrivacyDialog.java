/*
 * Builds a consent dialog from one layout and fills in its title, its two buttons and its body
 * according to the style number passed to the constructor. The constructor sets the layout, stores
 * both listeners and then calls initView, which looks up the views and picks the text. Styles 1
 * and 2 build spannable bodies through setContext1 or setContext2, whose linked titles open an
 * in-app agreement screen or a web page, while style 3 sets plain text. Nothing in this class
 * dismisses the dialog, so closing it is left to the two listeners.
 */
package com.app.quaner.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.UrlWebClientActivity;
import com.app.quaner.activity.XieYiActivity;

/**
 * Confirmation dialog whose wording depends on the style passed in. The first listener goes to the
 * cancel button and the second to the confirm button in every style.
 */
public class PrivacyDialog extends BaseDialog {

    private  TextView title;
    private  TextView tvConfirm;
    private  TextView tv_cancle;
    private  TextView tvContent;
    private String friendGroupId;
    private final View.OnClickListener cancelListener;
    private final View.OnClickListener confirmListener;

    /**
     * setContentView has to run before initView, because the findViewById calls in initView need
     * the inflated layout. The listeners are stored first because initView attaches them.
     */
    public PrivacyDialog(Context context,int style,View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        super(context);
        setContentView(R.layout.popupwindow_privacy_dialog);
        this.cancelListener=cancelListener;
        this.confirmListener=confirmListener;
        initView(style);
    }

    /**
     * Listeners are attached before the style branch, so they work in every style. A style other
     * than 1, 2 or 3 keeps the title, button and body text the layout defines and sets no links.
     */
    private void initView(int style) {
        title=findViewById(R.id.title);
        tvConfirm=findViewById(R.id.tv_confirm);
        tv_cancle=findViewById(R.id.tv_cancle);
        tvContent=findViewById(R.id.context);
        tv_cancle.setOnClickListener(cancelListener);
        tvConfirm.setOnClickListener(confirmListener);
        if(style==1){
            title.setText("温馨提示");
            title.setGravity(Gravity.CENTER);
            tv_cancle.setText("不同意");
            tvConfirm.setText("同意");
            setContext1(tvContent);
        }else if(style==2){
            title.setText("温馨提示");
            title.setGravity(Gravity.CENTER);
            tv_cancle.setText("仍不同意");
            tvConfirm.setText("同意并继续使用");
            setContext2(tvContent);
        }else if(style==3){
            title.setText("您需要同意本隐私政策才能继续使用圈尔");
            // Style 3 left-aligns its title, while styles 1 and 2 center theirs.
            title.setGravity(Gravity.LEFT);
            tv_cancle.setText("退出应用");
            tvConfirm.setText("再次查看");
            tvContent.setText("若您不同意本隐私政策，很遗憾我们将无法为您提供服务。");
        }

    }

    /**
     * Joins five pieces into one spannable: leading text, the agreement link, a joining word, the
     * privacy link and closing text. Each link is built in its own builder so that its spans cover
     * exactly its own characters.
     */
    private void setContext1(TextView tvContent) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String cont1 = "亲爱的用户，感谢您信任并使用圈尔!\r\n" +
                "\r\n" +
                "请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。你可阅读";
        SpannableStringBuilder protocolLink = new SpannableStringBuilder();
        SpannableStringBuilder privacyLink = new SpannableStringBuilder();
        protocolLink.append("《服务协议》");
        ClickableSpan protocolClick = new ClickableSpan() {
            // The empty override drops ClickableSpan's default drawing of an underline and link
            // color, so the link's look comes only from the ForegroundColorSpan set below.
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                // Opens XieYiActivity with no extras.
                Intent intent = new Intent(getContext(), XieYiActivity.class);

                getContext().startActivity(intent);
            }
        };
        // The span runs from 0 to length, so it covers the whole link, and EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge outside it. Appending this builder to the outer one
        // carries its spans along, with their offsets shifted.
        protocolLink.setSpan(protocolClick, 0, protocolLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolLink.setSpan(new ForegroundColorSpan(Color.parseColor("#0066FF")), 0, protocolLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyLink.append("《隐私政策》");
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                // Opens the web screen with a title extra and the privacy page address under the
                // "url" key. setContext2 sends the same extras.
                Intent intent = new Intent(getContext(), UrlWebClientActivity.class);
                intent.putExtra("key_UrlWebClientActivity_title","示例企业");
                intent.putExtra("url","http://app.example/ysxy.php");
                getContext().startActivity(intent);

            }
        };
        privacyLink.setSpan(privacyClick, 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyLink.setSpan(new ForegroundColorSpan(Color.parseColor("#0066FF")), 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String cont3 = "与";
        String cont4 = "了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。";
        builder.append(cont1)
                .append(protocolLink)
                .append(cont3)
                .append(privacyLink)
                .append(cont4);

        // LinkMovementMethod is what routes taps on the text to the ClickableSpans. Without it,
        // onClick never fires.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // append adds the text after whatever the TextView already holds instead of replacing it.
        tvContent.append(builder);
    }

    /**
     * Same structure as setContext1, but with only the privacy-policy link. protocolLink stays
     * empty, so appending it adds nothing.
     */
    private void setContext2(TextView tvContent) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String cont1 = "亲爱的用户，您的信任对我们非常重要!\r\n" +
                "\r\n" +
                "我们深知个人信息对您的重要性，我们将按法律法规要求，采取相应安全的保护措施，尽力保护您的个人信息安全可空控。\r\n" +
                "\r\n";
        String cont2 = "在使用圈尔之前请您务必阅读同意";
        String cont3 = "了解详细信息。\r\n" +
                "\r\n" +
                "若您仍不同意本隐私政策，很遗憾我们将无法为您提供服务。";
        SpannableStringBuilder protocolLink = new SpannableStringBuilder();
        SpannableStringBuilder privacyLink = new SpannableStringBuilder();
        privacyLink.append("《隐私政策》");
        // Same click target and extras as the privacy link in setContext1.
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {

            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), UrlWebClientActivity.class);
                intent.putExtra("key_UrlWebClientActivity_title","示例企业");
                intent.putExtra("url","http://app.example/ysxy.php");
                getContext().startActivity(intent);

            }
        };
        privacyLink.setSpan(privacyClick, 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyLink.setSpan(new ForegroundColorSpan(Color.parseColor("#0066FF")), 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(cont1)
                .append(cont2)
                .append(protocolLink)
                .append(privacyLink)
                .append(cont3);

        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.append(builder);
    }


}
