/*
 * Shows system notices as rows with a title, content text and an optional picture. A missing title
 * or content shows as empty text, and the picture view is taken out of the layout when the notice
 * has no picture URL.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.NoticeBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class SystemNoticeAdapter extends SetBaseAdapter<NoticeBean> {
    private SimpleDateFormat sdf = new SimpleDateFormat("MM:dd HH:mm");

    public SystemNoticeAdapter(Context context, List<NoticeBean> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_systemnotice, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvTime=convertView.findViewById(R.id.tv_time);
            holder.tvContent=convertView.findViewById(R.id.tv_content);
            holder.tvImg=convertView.findViewById(R.id.tv_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticeBean bean = mList.get(position);
        // Empty text is set explicitly so a recycled row does not keep the previous notice's
        // title.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.tvName.setText(bean.getTitle());
        } else {
            holder.tvName.setText("");
        }

        // GONE rather than INVISIBLE means a notice without a picture takes no space; VISIBLE is
        // set again for rows with one because views are recycled.
        if (!TextUtils.isEmpty(bean.getPic_url())) {
            holder.tvImg.setVisibility(View.VISIBLE);
            ImageLoaderUtil.display(CommonUtils.dealUrl(bean.getPic_url()),holder.tvImg);
        } else {
            holder.tvImg.setVisibility(View.GONE);
        }

        // Same clearing rule as the title, for the body text.
        if(!TextUtils.isEmpty(bean.getContent())){
            holder.tvContent.setText(bean.getContent());
        } else {
            holder.tvContent.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        public ImageView tvImg;
    }
}
