/*
 * Shows each meeting user as a row with an avatar, a nickname and two switches, one for the
 * visitor role and one for the joiner role, which are never both turned on by this code. getView
 * sets the switches from the bean's role and attaches click handlers that flip them and report
 * each change to the AddMemberListener given through setListener. Turning one switch on also turns
 * the other off and reports both changes, while turning one off reports only that switch. While no
 * listener is set, the click handlers do nothing.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.MeetUserRoleType;
import com.app.quaner.net.response.ListMeetUserResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.view.MySwitchButton;

import java.util.List;

public class AddMemeberAdapter extends SetBaseAdapter<ListMeetUserResponseBean> {

    private AddMemberListener mListener;

    public AddMemeberAdapter(Context context, List<ListMeetUserResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The bean is read before the holder is set up so that the final click handlers below
        // capture this row's user.
        final ListMeetUserResponseBean bean = mList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_addmember, null);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_quaner);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.msbObserver = convertView.findViewById(R.id.switch_observer);
            holder.msbJoin = convertView.findViewById(R.id.switch_join);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!CommonUtils.isEmpty(bean.getPortraitUrl())) {
            GlideUtils.glideRound3(mContext, CommonUtils.dealUrl(bean.getPortraitUrl()), holder.ivHead);
        } else {
            GlideUtils.glideRound3(mContext, R.drawable.ease_default_avatar, holder.ivHead);
        }
        holder.tvName.setText(bean.getUserNick());

        // The three role checks are independent. A role that matches none of the three types, null
        // included, leaves both switches as the reused row last had them.
        if(MeetUserRoleType.VISITOR.getType().equals(bean.getMeetUserRole())){
            holder.msbObserver.openSwitch();
            holder.msbJoin.closeSwitch();
        }
        if(MeetUserRoleType.JOINER.getType().equals(bean.getMeetUserRole())){
            holder.msbObserver.closeSwitch();
            holder.msbJoin.openSwitch();
        }
        if (MeetUserRoleType.NOTHING.getType().equals(bean.getMeetUserRole())) {
            holder.msbObserver.closeSwitch();
            holder.msbJoin.closeSwitch();
        }

        // Handlers are attached again on every bind, so a recycled row always acts on the bean and
        // holder of its current position.
        holder.msbObserver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The switch's state before the click decides the direction. An open switch is
                    // closed, and a closed one is opened along with closing its partner.
                    if (holder.msbObserver.isSwitchOpen()) {
                        mListener.openVistor(bean, false);
                        holder.msbObserver.closeSwitch();
                    } else {
                        // Turning visitor on leads to two listener calls in order:
                        // openVistor(bean, true) and then openJoin(bean, false).
                        mListener.openVistor(bean, true);
                        holder.msbObserver.openSwitch();
                        holder.msbJoin.closeSwitch();
                        mListener.openJoin(bean, false);
                    }
                }
            }
        });

        holder.msbJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (holder.msbJoin.isSwitchOpen()) {
                        mListener.openJoin(bean, false);
                        holder.msbJoin.closeSwitch();
                    } else {
                        // This mirrors the visitor branch: openJoin(bean, true) first, then
                        // openVistor(bean, false).
                        mListener.openJoin(bean, true);
                        holder.msbJoin.openSwitch();
                        mListener.openVistor(bean, false);
                        holder.msbObserver.closeSwitch();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Cached in the row view's tag so a reused row skips the findViewById lookups.
     */
    private class ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private MySwitchButton msbObserver;
        private MySwitchButton msbJoin;
    }

    public void setListener(AddMemberListener listener) {
        this.mListener = listener;
    }

    /**
     * isOpen is true when the matching switch was just turned on and false when it was turned off,
     * including when it is turned off because its partner was turned on.
     */
    public interface AddMemberListener {

        void openVistor(ListMeetUserResponseBean user, boolean isOpen);

        void openJoin(ListMeetUserResponseBean user, boolean isOpen);
    }
}
