/*
 * RecyclerView adapter that lists members, each with a checkbox tied to the bean's navigation
 * flag. "1" means checked, and any other value, null included, means unchecked. Toggling a
 * checkbox writes "1" or "0" back into the bean and tells the OnAllCheckedListener whether every
 * member is now checked. setAllChecked writes all the flags in one pass. getStatusData turns the
 * current flags into NavigationStatus entries of user id and flag.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.quaner.R;
import com.app.quaner.bean.MeetUserPosSourceBean;
import com.app.quaner.net.request.SettingMyGroupInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberAdapter extends RecyclerView.Adapter<ChooseMemberAdapter.ChooseMemberHolder> {
    private Context context;
    private List<MeetUserPosSourceBean> userBeans = new ArrayList<>();
    private ChooseMemberAdapter.OnItemClickListener listener;
    private OnAllCheckedListener allCheckedListener;

    public ChooseMemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MeetUserPosSourceBean> userBeans) {
        // Keeps the caller's list object itself and does not notify the RecyclerView, so the
        // caller's later edits to that list are what this adapter shows.
        this.userBeans = userBeans;
    }

    public void setItemClick(ChooseMemberAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAllCheckedListener(OnAllCheckedListener allCheckedListener) {
        this.allCheckedListener = allCheckedListener;
    }

    /**
     * Builds one entry per member in list order and copies the flag as it is, so an unset flag
     * stays null here rather than becoming "0".
     */
    public List<SettingMyGroupInfoBean.NavigationStatus> getStatusData() {
        List<SettingMyGroupInfoBean.NavigationStatus> navigationStatusList = new ArrayList<>();
        for (MeetUserPosSourceBean userBean : userBeans) {
            SettingMyGroupInfoBean.NavigationStatus navigationStatus = new SettingMyGroupInfoBean.NavigationStatus();
            navigationStatus.setUserId(userBean.getUserId());
            navigationStatus.setNavigation(userBean.getNavigation());
            navigationStatusList.add(navigationStatus);
        }
        return navigationStatusList;
    }

    public List<MeetUserPosSourceBean> getData() {
        return userBeans;
    }

    /**
     * Each rebind from notifyItemChanged sets the checkbox while its listener is detached, so this
     * call never fires OnAllCheckedListener itself.
     */
    public void setAllChecked(boolean isChecked) {
        for (int i = 0; i < userBeans.size(); i++) {
            userBeans.get(i).setNavigation(isChecked ? "1" : "0");
            notifyItemChanged(i);
        }
    }

    /**
     * Stops at the first member whose flag is not "1". For flags "1", null, "1" it returns false
     * at the second member, and for an empty list it returns true.
     */
    private boolean isAllChecked() {
        boolean isAllChecked = true;
        for (MeetUserPosSourceBean userBean : userBeans) {
            if (userBean.getNavigation() != null && userBean.getNavigation().equals("1")) {
                isAllChecked = true;
            } else {
                isAllChecked = false;
            }
            if (!isAllChecked) {
                break;
            }
        }
        return isAllChecked;
    }

    @NonNull
    @Override
    public ChooseMemberAdapter.ChooseMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choosemember, parent, false);
        return new ChooseMemberAdapter.ChooseMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseMemberAdapter.ChooseMemberHolder holder, final int position) {
        holder.memberNickname.setText(userBeans.get(position).getNickName());
        GlideUtils.glideRound3(context, CommonUtils.dealUrl(userBeans.get(position).getPortraitUrl()), holder.memberAvatar);
        // Detach the recycled holder's listener so it doesn't write this state into its previous item
        holder.memberChoose.setOnCheckedChangeListener(null);
        // The null check comes first, so an unset flag shows as unchecked instead of throwing.
        holder.memberChoose.setChecked(userBeans.get(position).getNavigation() != null && userBeans.get(position).getNavigation().equals("1"));

        holder.memberChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // position is the index captured at bind time, and the new value goes to the bean
                // at that index.
                userBeans.get(position).setNavigation(isChecked ? "1" : "0");
                if (allCheckedListener != null) {
                    // Each toggle scans the whole list again to work out the all-checked state.
                    allCheckedListener.onChecked(isAllChecked());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userBeans.size();
    }

    public static class ChooseMemberHolder extends RecyclerView.ViewHolder {
        CheckBox memberChoose;
        ImageView memberAvatar;
        TextView memberNickname;

        public ChooseMemberHolder(View itemView) {
            super(itemView);
            memberChoose = itemView.findViewById(R.id.rb_member_choose);
            memberAvatar = itemView.findViewById(R.id.iv_member_avatar);
            memberNickname = itemView.findViewById(R.id.tv_member_nickname);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, int pos);
    }

    public interface OnAllCheckedListener {
        void onChecked(boolean isAllChecked);
    }
}
