/*
 * Registers a user with phone, password and SMS code, or logs an existing user in with phone and
 * password, then signs into the Hyphenate chat client before opening MainActivity. A button click
 * runs doRegister or doLogin, which push a network event; onEventRunEnd handles the reply, saves
 * account and user data, and calls loginEM. The chat login callbacks post messages to mHandler,
 * which loads chat data, fetches joined groups on a worker thread, and finally starts
 * MainActivity. loginResult is shared between the event reply and the delayed chat login, and
 * count is shared between the SMS countdown and the get-code button.
 */
package com.app.quaner.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.bean.ValidCodeType;
import com.app.quaner.im.MyConnectionListener;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GetValidShortCodeInfo;
import com.app.quaner.net.request.LoginOrRegisterInfo;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.MatchUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.utils.SmsTimer;
import com.app.quaner.view.GetBackPwdDialog;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Screen that switches between a register panel and a login panel, using the radio group's checked
 * button.
 */
public class LoginOrRegisterActivity extends BaseActivity {

    /**
     * Its checked id decides which panel is visible and whether the main button registers or logs
     * in.
     */
    @ViewInject(R.id.rg_mode)
    private RadioGroup rgMode;
    @ViewInject(R.id.tv_service)
    private TextView tvService;
    @ViewInject(R.id.tv_yinsi)
    private TextView tvYinsi;

    /**
     * Must be checked before either register or login is allowed to run.
     */
    @ViewInject(R.id.rb_check_protocol)
    private RadioButton checkProtocol;

    @ViewInject(R.id.rb_user_new)
    private RadioButton rbUserNew;
    @ViewInject(R.id.rb_user_old)
    private RadioButton rbUserOld;

    @ViewInject(R.id.ll_user_new)
    private LinearLayout llUserNew;
    @ViewInject(R.id.ll_user_old)
    private LinearLayout llUserOld;

    /**
     * Login panel phone field, prefilled in initView from the saved account.
     */
    @ViewInject(R.id.edt_phone)
    private EditText edtPhone;
    @ViewInject(R.id.edt_pwd)
    private EditText edtPwd;
    /**
     * Register panel phone field; the SMS code request also reads this field.
     */
    @ViewInject(R.id.edt_phone_new)
    private EditText edtPhoneNew;
    @ViewInject(R.id.edt_pwd_new)
    private EditText edtPwdNew;
    @ViewInject(R.id.edt_code)
    private EditText edtCode;

    @ViewInject(R.id.btn_loginregister)
    private Button btnLoginRegister;
    @ViewInject(R.id.tv_get_code)
    private TextView tvGetCode;
    @ViewInject(R.id.tv_getbackpwd)
    private TextView tvGetBackPwd;
    @ViewInject(R.id.tv_cancellation)
    private TextView tv_cancellation;

    /**
     * Countdown for the SMS code button; started after a successful code request and cancelled in
     * onDestroy.
     */
    private SmsTimer timer;
    /**
     * Seconds left on the SMS countdown; zero means a new code may be requested.
     */
    private int count = 0;

    @ViewInject(R.id.tv_protocol)
    private TextView protocol;

    /**
     * Set by a successful login or register reply; loginEM reads its first info entry later, when
     * its delayed task runs.
     */
    private LoginRegisterResponseParams loginResult;
    /**
     * Created lazily on the first "512" failure and reused afterwards, so at most one instance
     * exists.
     */
    private GetBackPwdDialog getBackPwdDialog;





    /**
     * Permissions checked by hasBasePhoneAuth; if any one is missing, initRight requests the whole
     * array at once.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,

            Manifest.permission.VIBRATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,


    };

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int authBaseRequestCode = 1;


    /**
     * Message codes for mHandler; the chat login steps report their outcome through these values.
     */
    private static final int ERROR_LOGOUT = 1;
    private static final int ERROR_LOGIN = 2;
    private static final int SUCCESS = 3;
    private static final int EM_CLIENT_SUCCESS = 4;


    /**
     * A Handler built with no looper argument binds to the thread that creates it, here the
     * activity's main thread, so chat callbacks and the worker thread get their results back on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the message, then retries the chat login with the same loginResult.
                case ERROR_LOGOUT:
                    CommonUtils.showToast((String) msg.obj);
                    loginEM();
                    break;
                // Ends the flow: hides the progress dialog and shows the error, leaving the user
                // on this screen.
                case ERROR_LOGIN:
                    LoginOrRegisterActivity.this.dismissProgressDialog();
                    CommonUtils.showToast((String) msg.obj);
                    break;
                // Chat login succeeded: marks the user as logged in, loads cached groups and
                // conversations, and adds a connection listener before it fetches groups from the
                // server.
                case SUCCESS:
                    PreManager.saveLogin(getApplicationContext(), true);
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();

                    EMClient.getInstance().addConnectionListener(new MyConnectionListener(getApplicationContext()));
                    // getJoinedGroupsFromServer is a blocking server call that can throw, so it
                    // runs on its own thread and reports back through mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses a new Message, because the one being handled belongs to the
                            // Handler while it is dispatched.
                            Message msg = new Message();
                            try {
                                EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                                msg.what = EM_CLIENT_SUCCESS;
                                mHandler.sendMessage(msg);
                            } catch (HyphenateException e) {
                                msg.what = ERROR_LOGIN;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                // Last step of the chain: opens MainActivity and finishes this screen so it is not
                // on the back stack.
                case EM_CLIENT_SUCCESS:
                    LoginOrRegisterActivity.this.dismissProgressDialog();
                    Intent i = new Intent(LoginOrRegisterActivity.this , MainActivity.class);
                    startActivity(i );
                    finish();
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // Lets the window paint the system bar backgrounds, which the navigation bar colour below
        // depends on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setNavigationBarColor exists only from API 21, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(getResources().getColor(R.color.login_green));
        }
        super.onCreate(savedInstanceState);
        setStatusBarTintResource(R.color.white);
        initView();
        setProtocolText(protocol);

    }

    private void initView() {
        // Both values prefill the login panel; a successful login or register writes null to
        // KEY_PWD, so the password field is normally empty.
        String account = PreManager.getString(getApplicationContext(), "KEY_ACCOUNT");
        String pwd = PreManager.getString(getApplicationContext(), "KEY_PWD");
        edtPhone.setText(account);
        edtPwd.setText(pwd);
        btnLoginRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Gate: neither action runs unless the agreement box is checked; otherwise a toast asks the user
// to check it.
if (checkProtocol.isChecked()){
    if(rgMode.getCheckedRadioButtonId() == rbUserNew.getId()){//注册
        doRegister();
    }else if(rgMode.getCheckedRadioButtonId() == rbUserOld.getId()){
        doLogin();
    }
}else {
    Toast.makeText(LoginOrRegisterActivity.this, "请仔细阅读用户协议条款并勾选", Toast.LENGTH_SHORT).show();
}

            }
        });

        // Opens the password recovery screen, passing its title as an extra.
        tvGetBackPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginOrRegisterActivity.this,
                        GetBackPwdActivity.class);
                i.putExtra(
                        "key_GetBackPwdActivity_title",
                        "找回密码");
                startActivity(i);

            }
        });

        // Opens the account cancellation screen; it uses the same title extra key as the recovery
        // screen.
        tv_cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginOrRegisterActivity.this,
                        CancellationActivity.class);
                i.putExtra(
                        "key_GetBackPwdActivity_title",
                        "注销账号");
                startActivity(i);
            }
        });
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginOrRegisterActivity.this , XieYiActivity.class);
                startActivity(i);
            }
        });

        tvYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in the in-app web view; the same intent is built
                // from the protocol text's second link.
                Intent i = new Intent(LoginOrRegisterActivity.this, UrlWebClientActivity.class);
                i.putExtra("key_UrlWebClientActivity_title",
                        "示例科技有限公司");
                i.putExtra("url", "http://app.example/ysxy.php");
                startActivity(i);
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the countdown runs, count is above zero and clicks are ignored, which
                // stops repeated code requests.
                if (count == 0) {
                    if (TextUtils.isEmpty(edtPhoneNew.getText().toString())) {
                        CommonUtils.showToast("请输入手机号");
                        return;
                    }
                    if (MatchUtils.matchPhone(edtPhoneNew.getText().toString())) {
                        GetValidShortCodeInfo info = new GetValidShortCodeInfo();
                        info.setMobile(edtPhoneNew.getText().toString());
                        // The code is requested with the LOGIN type, and no progress dialog is
                        // shown; onEventRunEnd starts the countdown on success.
                        info.setType(ValidCodeType.LOGIN.getType());
                        pushEventNoProgress(EventCode.HTTP_GETVALIDSHORTCODE,
                                CommonUtils.getParams(info,
                                        ActionType.GETVALIDSHORTCODE));
                    } else {
                        CommonUtils.showToast("您输入的号码格式不正确");
                    }

                }
            }
        });
        // timerPlaying keeps count and the label in step each tick; timerFinish sets count back to
        // 0 and restores the black text, which enables the button again.
        timer = new SmsTimer(new SmsTimer.TimerInterface() {

            @Override
            public void timerPlaying(int time) {
                count = time;
                tvGetCode.setText("重新获取（" + count + "）");
            }

            @Override
            public void timerFinish() {
                count = 0;
                tvGetCode.setTextColor(getResources().getColor(
                        R.color.black_text));
                tvGetCode.setText("重新获取");

            }
        });

        // Shows one panel and hides the other, and sets the button label to match the chosen mode.
        rgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(checkedId == R.id.rb_user_new){
                    llUserNew.setVisibility(View.VISIBLE);
                    llUserOld.setVisibility(View.GONE);
                    btnLoginRegister.setText("注册并登录");
                }else if(checkedId == R.id.rb_user_old){
                    llUserNew.setVisibility(View.GONE);
                    llUserOld.setVisibility(View.VISIBLE);
                    btnLoginRegister.setText("登录");
                }
            }
        });

        // The listener above is already set, so this initial check also sets up the panels.
        // Example: after one successful login KEY_ACCOUNT holds the phone, so the next launch
        // opens in login mode.
        if(!TextUtils.isEmpty(account)){
            rgMode.check(rbUserOld.getId());
        }else{
            rgMode.check(rbUserNew.getId());
        }
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Both fields must be non-empty and the phone must pass matchPhone; otherwise a toast is
        // shown and no request is sent.
        if (TextUtils.isEmpty(edtPhone.getText().toString())
                || TextUtils.isEmpty(edtPwd.getText().toString())) {
            CommonUtils.showToast("请输入完整");
            return;
        }
        if (!MatchUtils.matchPhone(edtPhone.getText().toString())) {
            CommonUtils.showToast("您输入的号码格式不正确");
            return;
        }
        LoginOrRegisterInfo info = new LoginOrRegisterInfo();
        info.setUsername(edtPhone.getText().toString());
        info.setPassword(edtPwd.getText().toString());
        // The device id and brand are sent with the credentials.
        info.setDeviceId(CommonUtils.getAndroidId(this));
        info.setMobileBrand(Build.BRAND);
        pushEvent(EventCode.HTTP_LOGINPASSSYSTEM,
                CommonUtils.getParams(info, ActionType.LOGINPASSSYSTEM));
        // The dialog is dismissed either in onEventRunEnd or later by mHandler, depending on how
        // far the login gets.
        showProgressDialog();
    }

    /**
     * 注册
     */
    private void doRegister() {
        // All three register fields are required; the phone then goes through the same format
        // check as login.
        if (TextUtils.isEmpty(edtPhoneNew.getText().toString())
                || TextUtils.isEmpty(edtPwdNew.getText().toString())
                || TextUtils.isEmpty(edtCode.getText().toString())) {
            CommonUtils.showToast("请输入完整");
            return;
        }
        if (!MatchUtils.matchPhone(edtPhoneNew.getText().toString())) {
            CommonUtils.showToast("您输入的号码格式不正确");
            return;
        }

        // Registration also sends the code, the device's first non-loopback IPv4 address (empty if
        // none) and the brand.
        String ip = getLocalIPAddress();
        LoginOrRegisterInfo info = new LoginOrRegisterInfo();
        info.setUsername(edtPhoneNew.getText().toString());
        info.setPassword(edtPwdNew.getText().toString());
        info.setCode(edtCode.getText().toString());
        info.setIpAddr(ip);
        info.setMobileBrand(Build.BRAND);
        info.setDeviceId(CommonUtils.getAndroidId(this));

        pushEvent(EventCode.HTTP_REGISTERSYSTEM,
                CommonUtils.getParams(info, ActionType.REGISTERSYSTEM));
        showProgressDialog();
    }

    /**
     * Appends the consent sentence with two clickable titles to the given TextView.
     */
    private void setProtocolText(TextView tvContent) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableStringBuilder protocol = new SpannableStringBuilder();
        SpannableStringBuilder privacy = new SpannableStringBuilder();

        protocol.append("《服务协议》");
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(LoginOrRegisterActivity.this , XieYiActivity.class);
                startActivity(i);

            }

            // The empty override skips ClickableSpan's default underline and link colour; the
            // colour comes from the ForegroundColorSpan instead.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 0, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setSpan(new ForegroundColorSpan(Color.parseColor("#0066FF")), 0, protocol.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacy.append("《隐私政策》");
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(LoginOrRegisterActivity.this, UrlWebClientActivity.class);
                i.putExtra("key_UrlWebClientActivity_title",
                        "示例科技有限公司");
                i.putExtra("url", "http://app.example/ysxy.php");
                startActivity(i);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new ForegroundColorSpan(Color.parseColor("#0066FF")), 0, privacy.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending SpannableStringBuilders keeps their spans, so both titles stay clickable and
        // coloured in the combined text.
        sb.append("已阅读并同意").append(protocol).append(privacy);
        // ClickableSpan only gets clicks when the TextView uses LinkMovementMethod.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // append adds to any text already in the view instead of replacing it.
        tvContent.append(sb);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initRight() {
        // Runtime permission requests exist only from API 23; older versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!hasBasePhoneAuth()) {
                this.requestPermissions(authBaseArr, authBaseRequestCode);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        // Returns false at the first permission not granted; true only when every entry is
        // granted.
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied result; when all are granted the loop ends and nothing further
        // happens.
        if (requestCode == authBaseRequestCode) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);

        // Only login, register and SMS code events are handled here; any other event code is left
        // to the base class.
        int code = event.getEventCode();
        if (code == EventCode.HTTP_LOGINPASSSYSTEM
                || code == EventCode.HTTP_REGISTERSYSTEM) {
            Log.e("response","获取到了登陆信息"+ event.isSuccess());
            if (event.isSuccess()) {
                // The first return parameter holds the parsed login or register reply.
                loginResult = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);

                // Saves the phone from whichever panel made the request, so the next launch opens
                // in login mode with that account.
                if (code == EventCode.HTTP_LOGINPASSSYSTEM) {
                    PreManager.putString(getApplicationContext(), "KEY_ACCOUNT", edtPhone.getText().toString());
                    PreManager.putString(getApplicationContext(), "KEY_PWD", null);
                } else {
                    PreManager.putString(getApplicationContext(), "KEY_ACCOUNT", edtPhoneNew.getText().toString());
                    PreManager.putString(getApplicationContext(), "KEY_PWD", null);
                }

                // Chat login goes ahead only if the reply carries a first info entry; if not, the
                // dialog is closed and the user stays here.
                if (loginResult != null && loginResult.getInfo() != null && loginResult.getInfo().get(0) != null) {

                    // Saves the user info and refreshes the local database copy of the user before
                    // the chat login starts.
                    PreManager.put(MyApplication.instance
                                    .getApplicationContext(), "LOGIN_USER_KEY",
                            loginResult.getInfo().get(0));
                    MyDatabaseOperator myDatabaseOperator = new MyDatabaseOperator(getApplicationContext());
                    myDatabaseOperator.refreshUser(loginResult.getInfo().get(0).getUserBean());
                    Log.e("response","获取到了登陆信息");
                    // Both chat credentials must be non-empty; they are saved and loginEM runs. If
                    // either is empty, the dialog is closed and no navigation happens.
                    if (!CommonUtils.isEmpty(loginResult
                            .getInfo().get(0).getHxUsername()) && !CommonUtils.isEmpty(loginResult
                            .getInfo().get(0).getHxPassword())) {
                        Log.e("response","获取到了登陆信息 不为空");
                        PreManager.put(MyApplication.instance
                                        .getApplicationContext(), "HX_USERNAME",
                                loginResult.getInfo().get(0).getHxUsername());
                        PreManager.put(MyApplication.instance
                                        .getApplicationContext(), "HX_PWD",
                                loginResult.getInfo().get(0).getHxPassword());

                        loginEM();
                    }else {
                        LoginOrRegisterActivity.this.dismissProgressDialog();
                    }
                } else {
                    LoginOrRegisterActivity.this.dismissProgressDialog();
                }

            }else {
                // On failure the dialog is closed. Error code "512" also shows the password
                // recovery dialog, and the failure message is shown in every failure case.
                LoginOrRegisterActivity.this.dismissProgressDialog();
                if ("512".equals(event.getErrorCode())) {
                    // 提示是否修改密码的对话框
                    if (getBackPwdDialog == null) {
                        getBackPwdDialog = new GetBackPwdDialog(this);
                    }
                    if (!getBackPwdDialog.isShowing()) {
                        getBackPwdDialog.show();
                    }
                }
                CommonUtils.showToast(event.getFailMessage());
            }
        } else if (code == EventCode.HTTP_GETVALIDSHORTCODE) {
            if (event.isSuccess()) {
                // The isStart check keeps a second success from restarting a countdown that is
                // already running; the gray colour stays until timerFinish turns it black again.
                if (!timer.isStart()) {
                    timer.start();
                }
                tvGetCode.setTextColor(getResources().getColor(
                        R.color.gray_pressed));
            }else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
/**
 * Waits 2000 ms on the main looper, then logs into the chat client with the credentials from
 * loginResult's first info entry. Both callbacks post to mHandler, so the next step runs on the
 * main thread.
 */
private void loginEM(){
    new Handler(getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
            // Logs only whether each credential is empty, never its value.
            Log.e("?s?","?"+(TextUtils.isEmpty(loginResult.getInfo().get(0)
                    .getHxUsername()) ? "" : "***"));
            Log.e("??s","?"+(TextUtils.isEmpty(loginResult.getInfo().get(0)
                    .getHxPassword()) ? "" : "***"));
            EMClient.getInstance().login(loginResult.getInfo().get(0)
                    .getHxUsername(), loginResult.getInfo().get(0)
                    .getHxPassword(), new EMCallBack() {

                @Override
                public void onSuccess() {
                    // Hands off to the SUCCESS case, which loads chat data and fetches groups.
                    Log.e("response","环信成功");
                    Message msg = new Message();
                    msg.what = SUCCESS;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, final String error) {
                    // Reports the SDK error text through ERROR_LOGIN, which closes the dialog and
                    // shows the text.
                    Log.e("response","环信失败"+code+"|"+error);
                    Message msg = new Message();
                    msg.what = ERROR_LOGIN;
                    msg.obj = error;
                    mHandler.sendMessage(msg);

                }
            });
        }
    }, 2000);
    }

    @Override
    protected void onDestroy() {
        Log.e("finish","000000");
        super.onDestroy();
        // Stops the countdown so its callbacks do not touch views after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    public String getLocalIPAddress() {
        String ip = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        ip = inetAddress.getHostAddress();
                        // Leaves the address loop for this interface; the check below then leaves
                        // the interface loop too.
                        break;
                    }
                }
                if (!TextUtils.isEmpty(ip)) {
                    break;
                }
            }
        } catch (Exception ex) {
            ip = "";
        }
        return ip;
    }







}
