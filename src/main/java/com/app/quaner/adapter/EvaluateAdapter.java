/*
 * Lists comment entries, each shown as a name prefix and a body. The body is stored
 * Base64-encoded. It is decoded with the project's Base64 class, turned into a String, and passed
 * through EaseSmileUtils.getSmiledText before display.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.EvalType;
import com.app.quaner.bean.EvaluatesBean;
import com.app.quaner.im.EaseSmileUtils;
import com.app.quaner.utils.Base64;
import com.app.quaner.utils.CommonUtils;

import java.util.List;

public class EvaluateAdapter extends SetBaseAdapter<EvaluatesBean> {

    public EvaluateAdapter(Context context, List<EvaluatesBean> evaluates) {
        super(context, evaluates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluate, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvContent = convertView.findViewById(R.id.tv_cotent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EvaluatesBean evaluatesBean = mList.get(position);
        // Cleared first, because a recycled view would otherwise keep the previous row's name when
        // the type is empty or unmatched.
        holder.tvName.setText("");
        if (!CommonUtils.isEmpty(evaluatesBean.getEvalType())) {
            // EVALUATE shows "name:". REVERT shows the replier, 回复, and the target. Any other type
            // leaves tvName empty.
            if (evaluatesBean.getEvalType().equals(EvalType.EVALUATE.getType()))
                holder.tvName.setText(evaluatesBean.getEvalNickName()+":");
            else if (evaluatesBean.getEvalType().equals(EvalType.REVERT.getType()))
                holder.tvName.setText(evaluatesBean.getRevertNickName()+"回复"+evaluatesBean.getEvalNickName()+":");
        }

        if (!CommonUtils.isEmpty(evaluatesBean.getEvalContent())) {
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
            holder.tvContent.setText(EaseSmileUtils.getSmiledText(mContext,new String(Base64.decode(evaluatesBean.getEvalContent()))));
        } else {
            // Cleared so that a recycled view drops the previous row's text.
            holder.tvContent.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvContent;
    }
}
