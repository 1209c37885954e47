/*
 * Lists group members using the same row layout as InUserAdapter, with a rounded portrait and the
 * nick, or the id when the nick is empty. A tap on a row reports that member's nick to the
 * listener set through setOnItemClickListener. Views are recycled through a ViewHolder that also
 * keeps the row's root view, so getView can rebind the click handler on each call.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;

import java.util.List;

public class MarkUserAdapter extends SetBaseAdapter<GetGroupUsersResponseBean> {

    public MarkUserAdapter(Context context, List<GetGroupUsersResponseBean> list) {
        super(context, list);
    }
    /**
     * Null until setOnItemClickListener is called; until then, row taps do nothing.
     */
    private OnItemClickListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inuser, null);
            viewHolder = new ViewHolder();
            // Keeps the root so the whole row is clickable, not just one of its children.
            viewHolder.item=convertView;
            viewHolder.ivHead = convertView.findViewById(R.id.iv_head);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvDetail = convertView.findViewById(R.id.tv_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GetGroupUsersResponseBean bean = mList.get(position);
        GlideUtils.glideRound3(mContext, CommonUtils.dealUrl(bean.getPortraitUrl()), viewHolder.ivHead);
        if(CommonUtils.isEmpty(bean.getUserNick())){
            viewHolder.tvName.setText(bean.getId());
        }else {
            viewHolder.tvName.setText(bean.getUserNick());
        }
        // Re-registering on every bind keeps a recycled row reporting the member it currently
        // shows, not the one it first showed.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Passes the nick even when it is empty, although the row then displays the
                    // id.
                    listener.onClick(bean.getUserNick());
                }
            }
        });
        return convertView;
    }
    public void setOnItemClickListener( OnItemClickListener listener){
        this.listener=listener;
    }

    private class ViewHolder {
        private View item;
        private ImageView ivHead;
        private TextView tvName,tvDetail;
    }
    public interface OnItemClickListener{
        void onClick(String userNick);
    }
}
