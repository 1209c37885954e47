/*
 * Shows group members in a grid whose last cell is an add-member button. getView inflates a new
 * cell each time. Every position except the last shows that member's portrait and nick and reports
 * a tap through click(bean). The last position shows the add icon and calls addMember(). The list
 * given to the constructor must therefore end with an entry that stands for the add cell.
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

public class MeetUserGridAdapter extends SetBaseAdapter<GetGroupUsersResponseBean> {

    /**
     * Null until setListener is called; until then, taps on any cell are ignored.
     */
    private MeetUsersGridListener mListener;

    public MeetUserGridAdapter(Context context, List<GetGroupUsersResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_meetusergrid, null);
        ViewHolder myHolder = new ViewHolder();

        myHolder.imageHead = view.findViewById(R.id.iv_avatar);
        myHolder.tvName = view.findViewById(R.id.tv_name);
        // Example: with 4 entries, positions 0 to 2 are members and position 3 is the add cell.
        // The entry at index 3 is never read.
        if (position != mList.size() - 1) {
            final GetGroupUsersResponseBean bean = mList.get(position);
            // An empty URL leaves the layout's default image on the avatar.
            if(!CommonUtils.isEmpty(bean.getPortraitUrl())){
                GlideUtils.glideRound3(mContext, CommonUtils.dealUrl(bean.getPortraitUrl()), myHolder.imageHead);
            }
            myHolder.tvName.setText(bean.getUserNick());
            myHolder.imageHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.click(bean);
                    }
                }
            });
        } else {
            // Sets the view's background rather than its image source.
            myHolder.imageHead.setBackgroundResource(R.drawable.icon_addperson);
            myHolder.tvName.setText("");
            myHolder.imageHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.addMember();
                    }
                }
            });
        }


        return view;
    }

    public void setListener(MeetUsersGridListener listener) {
        mListener = listener;
    }

    private class ViewHolder {
        private ImageView imageHead;
        private TextView tvName;
    }

    /**
     * click receives the member shown in the cell that was tapped; addMember comes only from the
     * trailing add cell.
     */
    public interface MeetUsersGridListener {
        void click(GetGroupUsersResponseBean bean);

        void addMember();
    }
}
