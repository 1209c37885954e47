/*
 * A pop-up menu dialog whose rows hand each tap to a NewQuanerDialogListener and then close. A
 * share row instead builds a ShareSDK OnekeyShare from the JSON string in MainActivity.shareData.
 * The logged-in user bean is read from PreManager under "LOGIN_USER_KEY" once in onCreate and
 * again on every show(), and its open-position value picks which of two location labels tvLocation
 * shows. Set the listener before the user taps: a row tapped without one does nothing and leaves
 * the dialog open.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.app.quaner.R;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.bean.OpenPosType;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.mob.MobSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewQuanerDialog extends BaseTranslateDialog {

    private RelativeLayout rlFaqi;
    private RelativeLayout rlAddFriend;
    private RelativeLayout rlLocation;
    private NewQuanerDialogListener mListener;
    private RelativeLayout rlAddGroup;
    private RelativeLayout rl_share;
    /**
     * Cached login user, replaced on each show() so the location label follows the latest stored
     * open-position value rather than the one seen at creation.
     */
    private LoginOrRegisterResponseInfoBean userBean;
    private TextView tvLocation;

    public NewQuanerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_newquaner);
        // Must run before initView, which reads userBean.getOpenPos() to pick the label.
        userBean = PreManager.get(mContext.getApplicationContext(),
                "LOGIN_USER_KEY",
                LoginOrRegisterResponseInfoBean.class);
        initView();
    }

    private void initView() {
        addClickCancel();
        rlFaqi = findViewById(R.id.rl_faqi);
        rlAddFriend = findViewById(R.id.rl_addfriend);
        rlLocation = findViewById(R.id.rl_location);
        tvLocation = findViewById(R.id.tv_location);
        rlAddGroup = findViewById(R.id.rl_add_group);
        rl_share = findViewById(R.id.rl_share);
        // The CLOSE type is compared against the stored value with equals, so any other value,
        // including null, selects the second label.
        if (OpenPosType.CLOSE
                .getType()
                .equals(userBean.getOpenPos())) {
            tvLocation.setText("位置开");
        }
        else {
            tvLocation.setText("位置关");
        }
        rlFaqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside the null check, so with no listener set the tap is ignored
                // and the dialog stays up.
                if (mListener != null) {
                    mListener.faQi();
                    dismiss();
                }
            }
        });

        rlAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.addGroup();
                    dismiss();
                }
            }
        });
        rlAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.addFriend();
                    dismiss();
                }
            }
        });
        rlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.location();
                    dismiss();
                }
            }
        });
        // Share row: does nothing while MainActivity.shareData is null; otherwise it parses that
        // string as a JSON object that must hold the keys title, url, desc and img.
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                    if (MainActivity.shareData != null) {
                        try {
                            JSONObject object = new JSONObject(MainActivity.shareData);
                            oks.setTitle(object.getString("title"));
                            // The same url value feeds both the title link and the shared link.
                            oks.setTitleUrl(object.getString("url"));
                            oks.setText(object.getString("desc"));
                            // img is passed through CommonUtils.dealUrl before it is used as the
                            // image address.
                            oks.setImageUrl(CommonUtils.dealUrl(object.getString("img")));
                            oks.setUrl(object.getString("url"));
                            // The callback only logs the outcome under the tag share; nothing in
                            // the dialog reacts to success, failure or cancel.
                            oks.setCallback(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    Log.e("share", "onComplete" + platform.getName());
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    Log.e("share", platform.getName() + throwable.getMessage());
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    Log.e("share", "onCancel" + platform.getName());
                                }
                            });
                            // Shown with MobSDK's context rather than the dialog's own, and only
                            // then does the dialog close.
                            oks.show(MobSDK.getContext());

                            dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

            }
        });
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it is what runs onCreate and builds
        // the views; the tvLocation check skips the refresh when they do not exist.
        super.show();
        if (tvLocation != null) {
            userBean = PreManager.get(mContext.getApplicationContext(),
                    "LOGIN_USER_KEY",
                    LoginOrRegisterResponseInfoBean.class);
            if (OpenPosType.CLOSE
                    .getType()
                    .equals(userBean.getOpenPos())) {
                tvLocation.setText("位置开");
            }
            else {
                tvLocation.setText("位置关");
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setListener(NewQuanerDialogListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callbacks for the four menu rows; each one is invoked before the dialog dismisses itself.
     */
    public interface NewQuanerDialogListener {
        void faQi();

        void addFriend();

        void location();

        void addGroup();
    }
}
