/*
 * Gates app start on privacy consent and a battery-optimization exemption, then hands off to
 * StartActivity. With consent already stored, onCreate forwards at once when the exemption is held
 * or the API level is below 23; otherwise it shows a 20-second countdown that reveals a button.
 * Without consent, three chained privacy dialogs run first, and agreeing stores the flag, starts
 * the SDK and starts the countdown. A tap on the button asks for the exemption, and onResume
 * forwards on return once it is granted. A config request sent from onCreate can set
 * configAndroidOpen to 0, which makes that return forward even without the exemption.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.splashscreen.SplashScreen;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.GetConfigBean;
import com.app.quaner.net.response.GetConfigResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.PrivacyDialog;

public class OperationInstructionActivity extends BaseActivity {

    private TextView time_view;
    private ImageView btn;
    private LinearLayout content_view;
    /**
     * Seconds left on the countdown. Each handler message lowers it by one, so the button appears
     * about 20 seconds after the first message is posted.
     */
    private int time = 20;

    /**
     * Built only when privacy consent is not stored yet, so they stay null on the consented path;
     * onDestroy checks for that.
     */
    private PrivacyDialog dialog1, dialog2, dialog3;

    private boolean askedForBatteryExemption = false;

    /**
     * Every message it receives counts as one tick, whatever its what value, and it posts the next
     * tick itself until time reaches 0. Example: starting from 20, the twentieth tick sets 0,
     * hides the number and shows the button.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            time--;
            time_view.setText(time + "");
            if (time == 0) {
                time_view.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
            } else {
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

    };

    /**
     * Defaults to 1, which makes onResume wait for the exemption. The config response may replace
     * it with the server's value; 0 lets onResume forward without the exemption, and any other
     * value keeps waiting.
     */
    private int configAndroidOpen = 1;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("configAndroidOpen", "onResume");
        // askedForBatteryExemption is set only after the button asked for the exemption, so this
        // runs when the user comes back from that system prompt, not on the first resume.
        if (!askedForBatteryExemption) {
            return;
        }

        // With any value but 0, a user who declined the prompt stays on this screen, and the next
        // tap asks again.
        if (configAndroidOpen == 0) {
            Log.e("configAndroidOpen", "configAndroidOpen xxxx");
            startActivity(new Intent(OperationInstructionActivity.this, StartActivity.class));
            finish();
        } else {
            // Below API 23 nothing happens here, and the button never asks for the exemption there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (MyApplication.instance.keepLive.isIgnoringBatteryOptimizations(MyApplication.instance)) {
                    Log.e("configAndroidOpen", "configAndroidOpen dddd");
                    startActivity(new Intent(OperationInstructionActivity.this, StartActivity.class));
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("configAndroidOpen", "onCreate");
        fullWindow = true;
        // installSplashScreen has to run before super.onCreate, as the AndroidX splash-screen
        // library requires.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // With consent stored, the activity forwards straight away when nothing more is needed.
        // Below API 23 there is no battery-optimization exemption to ask for.
        if (PreManager.getBoolean(getApplicationContext(), "hasAgreePrivacy")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.e("configAndroidOpen", "configAndroidOpen rrrrr");
                startActivity(new Intent(OperationInstructionActivity.this, StartActivity.class));
                finish();
                return;
            } else {
                if (MyApplication.instance.keepLive.isIgnoringBatteryOptimizations(MyApplication.instance)) {
                    Log.e("configAndroidOpen", "configAndroidOpen eeeee");
                    startActivity(new Intent(OperationInstructionActivity.this, StartActivity.class));
                    finish();
                    return;
                }
            }
            // Reached only with consent and without the exemption. The first tick arrives a second
            // later, after setContentView below has already set time_view and btn.
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            // For dialog1 and dialog2, the second listener counts as agreeing: it stores
            // hasAgreePrivacy, initializes the SDK and starts the countdown. The first listener
            // moves on, from dialog1 to dialog2 and from dialog2 to dialog3. In dialog3, the first
            // listener closes the activity and the second goes back to dialog1.
            dialog1 = new PrivacyDialog(this, 1, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                    dialog2.show();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    PreManager.putBoolean(getApplicationContext(), "hasAgreePrivacy", true);
                    MyApplication.instance.initSdk();
                }
            });
            dialog2 = new PrivacyDialog(this, 2, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog2.dismiss();
                    dialog3.show();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog2.dismiss();
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    PreManager.putBoolean(getApplicationContext(), "hasAgreePrivacy", true);
                    MyApplication.instance.initSdk();
                }
            });
            dialog3 = new PrivacyDialog(this, 3, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog3.dismiss();
                    finish();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog3.dismiss();
                    dialog1.show();
                }
            });
            dialog1.show();
        }

        // The layout is set up on both paths, so the countdown and the button exist even while the
        // privacy dialogs are showing.
        setContentView(R.layout.activity_operation_instruction);
        time_view = findViewById(R.id.time);
        btn = findViewById(R.id.btn);
        content_view = findViewById(R.id.content_view);
        // Sizes scale with screen width. Example: a width of 1080 gives content_width 442 and
        // viewWidth 150. viewHeight is then 150/142*87 ≈ 91.9, cast to 91. The button and the
        // countdown text get 150×91, and the content box gets 442×96.
        float width = CommonUtils.getScreenWidth(this);
        float content_width = 0.40925926f * width;
        float viewWidth = width * 0.1388889f;

        Log.e("eeeeeeeeeeeeeeeeeeeea", "content_width:" + content_width + "viewWidth:" + viewWidth);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content_view.getLayoutParams();
        params.width = (int) (content_width);
        int viewHeight = (int) (viewWidth / 142f * 87f);
        params.height = viewHeight + 5;
        content_view.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) btn.getLayoutParams();
        params1.width = (int) (viewWidth);
        params1.height = viewHeight;
        btn.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) time_view.getLayoutParams();
        params2.width = (int) (viewWidth);
        params2.height = viewHeight;
        time_view.setLayoutParams(params2);

        // Below API 23, or when the exemption is already held, a tap goes straight to
        // StartActivity.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("configAndroidOpen", "configAndroidOpen aaaaaa");

                // Without the exemption this opens the system prompt, and askedForBatteryExemption
                // makes onResume continue on return.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isIgnoring = MyApplication.instance.keepLive.isIgnoringBatteryOptimizations(MyApplication.instance);
                    Log.e("keepLive", "dianliang:" + isIgnoring);
                    if (!isIgnoring) {
                        Log.e("keepLive", "dianliang:requestIgnoreLimit");
                        MyApplication.instance.keepLive.requestIgnoreLimit();
                        askedForBatteryExemption = true;
                        return;
                    }
                }
                startActivity(new Intent(OperationInstructionActivity.this, StartActivity.class));
                finish();
            }
        });

        // Only the first info entry is read, and the value takes effect at the next onResume. On
        // failure configAndroidOpen stays 1, with a toast when an exception is present; without an
        // entry it stays 1 too.
        GetConfigBean bean = new GetConfigBean();
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETCONFIG, new EventManager.OnEventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                if (event.isSuccess()) {
                    if (event.getEventCode() == EventCode.HTTP_GETCONFIG) {
                        GetConfigResponseParams res = (GetConfigResponseParams) event.getReturnParamAtIndex(0);
                        if (res != null && res.getInfo() != null && !res.getInfo().isEmpty()) {
                            GetConfigResponseParams.InfoBean infoBean = res.getInfo().get(0);
                            configAndroidOpen = infoBean.getConfigAndroidOpen();
                        }
                    }
                } else {
                    Exception exception = event.getFailException();
                    if (exception != null) {
                        CommonUtils.showToast(exception.getMessage());
                    }
                }
            }
        }, CommonUtils.getParams(bean, ActionType.GETCONFIG));
    }

    /**
     * Dismisses any dialog still showing before the activity is destroyed, so its window does not
     * outlive the activity. The null checks cover the consented path, where no dialogs were built.
     */
    @Override
    protected void onDestroy() {
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
        if (dialog3 != null && dialog3.isShowing()) {
            dialog3.dismiss();
        }
        super.onDestroy();
        Log.e("---location", "onDestroy");
    }

}
