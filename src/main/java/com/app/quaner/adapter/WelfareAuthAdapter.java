/*
 * Lists the members asked to authorise a group welfare request, each with an avatar, a nickname
 * and a state button. The logged-in user, read once from stored preferences in the constructor,
 * can act only on their own pending row. Tapping it opens a shared confirmation dialog whose
 * answer is sent as a handle-apply request through the event manager. On success the activity
 * reloads the list. setData must be called before such a tap, because the dialog text is built
 * from that data.
 */
package com.app.quaner.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.activity.GropWelfareAuthActivity;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.WelfareHandleApplyBean;
import com.app.quaner.net.response.ListGroupWelfareApplyResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.BaseDialog;
import com.app.quaner.view.WelfareAuthDialog;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class WelfareAuthAdapter extends SetBaseAdapter<ListGroupWelfareApplyResponseParams.ListGroupWelfareApplyBean.ApplyUserData> {

    private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * Kept as the concrete activity so a successful answer can call getWelfareAuth to refresh the
     * list.
     */
    private final GropWelfareAuthActivity activity;
    private final LoginOrRegisterResponseInfoBean loginInfo;
    /**
     * Created on the first qualifying tap and reused afterwards. Each tap replaces its listener,
     * so an answer applies to the row tapped last.
     */
    private WelfareAuthDialog welfareAuthDialog;
    private ListGroupWelfareApplyResponseParams.ListGroupWelfareApplyBean.BeanData data;

    public WelfareAuthAdapter(GropWelfareAuthActivity activity, List<ListGroupWelfareApplyResponseParams.ListGroupWelfareApplyBean.ApplyUserData> list) {
        super(activity, list);
        this.activity = activity;
        loginInfo = PreManager.get(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_welfareauth, null);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.cover);
            holder.title = convertView.findViewById(R.id.title);
            holder.handle = convertView.findViewById(R.id.handle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ListGroupWelfareApplyResponseParams.ListGroupWelfareApplyBean.ApplyUserData bean = mList.get(position);
        Glide.with(activity).load(CommonUtils.dealUrl(bean.getPortrait_url())).into(holder.cover);

        holder.title.setText(bean.getNick_name());
        // Reset to the gray background on every bind, so a recycled view that was highlighted for
        // a pending row does not keep that look.
        holder.handle.setBackground(activity.getResources().getDrawable(R.drawable.shape_btn_gray));
        if (bean.getFlag().equals("true")) {
            holder.handle.setText("已授权");
        } else {
            holder.handle.setText("待处理");
            // Only the user being asked can act on a pending request
            if (bean.getUser_id().equals(loginInfo.getId())) {
                holder.handle.setBackground(activity.getResources().getDrawable(R.drawable.shape_btn_loginregister));
            }
        }

        holder.handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the display checks at tap time: the row must be pending and must belong
                // to the logged-in user.
                if (bean.getFlag().equals("false") && bean.getUser_id().equals(loginInfo.getId())) {
                    final String logId = bean.getLog_id();
                    // Without a log id there is nothing to answer, so no dialog is shown.
                    if (logId == null) return;

                    if (welfareAuthDialog == null) {
                        welfareAuthDialog = new WelfareAuthDialog(activity);
                    }
                    welfareAuthDialog.setData("是否同意" + data.getMark());
                    welfareAuthDialog.setListener(new BaseDialog.DialogListener() {
                        @Override
                        public void update(Object result) {
                            String answer = (String) result;
                            Log.e("result", "result" + answer);
                            // "hl" only closes the dialog. "ok" sends flag 1, and any other answer
                            // sends flag 0. For example, "no" sends a refusal with this row's
                            // logId.
                            if (answer.equals("hl")) {
                                welfareAuthDialog.dismiss();
                            } else {
                                final int flag = answer.equals("ok") ? 1 : 0;
                                WelfareHandleApplyBean request = new WelfareHandleApplyBean();
                                request.setFlag(flag);
                                request.setLogId(logId);

                                AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_HANDLEAPPLY, new EventManager.OnEventListener() {
                                    @Override
                                    public void onEventRunEnd(Event event) {
                                        if (event.isSuccess()) {
                                            // The message follows the flag that was sent: flag 0
                                            // gives the refusal toast, flag 1 the approval toast.
                                            CommonUtils.showToast(flag == 0 ? "已拒绝授权" : "已同意授权");
                                            // Reloads from the server rather than editing the
                                            // bean, so the row's state changes only once the list
                                            // comes back.
                                            activity.getWelfareAuth();
                                        } else {
                                            CommonUtils.showToast(event.getFailMessage());
                                        }
                                    }
                                }, CommonUtils.getParams(request, ActionType.HANDLEAPPLY));
                            }
                        }
                    });

                    welfareAuthDialog.show();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the parent request. Its mark is shown in the dialog question.
     */
    public void setData(ListGroupWelfareApplyResponseParams.ListGroupWelfareApplyBean.BeanData data) {
        this.data = data;
    }

    private class ViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView handle;
    }

}
