/*
 * Shows a list of groups as rows of a round-cornered logo and a name. getView reuses rows through
 * a ViewHolder tag and reads the GroupBean at the given position from the inherited list. The name
 * falls back from the set name to a default name, and the logo falls back to a bundled head image.
 * Both images are loaded through GlideUtils with mContext.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;

import java.util.List;

public class QuanerListAdapter extends SetBaseAdapter<GroupBean> {

    public QuanerListAdapter(Context context, List<GroupBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quanerlist,null);
            holder = new ViewHolder();
            holder.ivQuaner = convertView.findViewById(R.id.iv_quaner);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GroupBean bean = mList.get(position);
        // The custom name wins; the default name is used only when the custom one is empty, and
        // when both are empty the text is left untouched.
        if(!CommonUtils.isEmpty(bean.getName())){
            holder.tvName.setText(bean.getName());
        }else if (!CommonUtils.isEmpty(bean.getDefName())){
            holder.tvName.setText(bean.getDefName());
        }
        if(!CommonUtils.isEmpty(bean.getLogoUrl())){
            // The logo goes through CommonUtils.dealUrl and GlideUtils.glideRound3; with no URL
            // the default head is loaded.
            GlideUtils.glideRound3(mContext,CommonUtils.dealUrl(bean.getLogoUrl()),holder.ivQuaner);
        }else{
            // A resource id, not a URL, goes through the same Glide helper, so a recycled row's
            // earlier logo request is replaced in either branch.
            GlideUtils.glideRound3(mContext,R.drawable.icon_quaner_head,holder.ivQuaner);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView ivQuaner;
        private TextView tvName;
    }
}
