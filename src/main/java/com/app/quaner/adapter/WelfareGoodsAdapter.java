/*
 * Shows welfare goods with a cover, a title and a price in a paged list. Tapping the cover opens
 * the image viewer on that single picture. Tapping buy opens the purchase screen with the stored
 * group id and the goods item. Binding the final row calls back into the activity for more data,
 * so the activity and this adapter share the growing list.
 */
package com.app.quaner.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.ImageViewActivity;
import com.app.quaner.activity.WelfareByGoodsActivity;
import com.app.quaner.activity.WelfareGoodsActivity;
import com.app.quaner.net.response.ListWelfareGoodsResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WelfareGoodsAdapter extends SetBaseAdapter<ListWelfareGoodsResponseParams.listWelfareGoodsBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
    private final WelfareGoodsActivity activity;
    private String groupId;

    /**
     * The activity is typed concretely because getView calls its getData method.
     */
    public WelfareGoodsAdapter(WelfareGoodsActivity activity, List<ListWelfareGoodsResponseParams.listWelfareGoodsBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_welfaregoods, null);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.cover);
            holder.title = convertView.findViewById(R.id.title);
            holder.money = convertView.findViewById(R.id.money);
            holder.buy = convertView.findViewById(R.id.buy);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ListWelfareGoodsResponseParams.listWelfareGoodsBean bean = mList.get(position);


        // Both listeners are recreated on every bind, so a recycled view always acts on its
        // current position.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element list with index 0 makes the viewer open directly on this cover.
                // The delete flag is false, so the viewer is not told to offer deletion.
                ArrayList<String> showList = new ArrayList();
                showList.add(CommonUtils.dealUrl(bean.getCover()));
                Intent intent = new Intent(activity, ImageViewActivity.class);
                intent.putExtra(ImageViewActivity.KEY_DATA, showList);
                intent.putExtra(ImageViewActivity.KEY_INDEX, 0);
                intent.putExtra(ImageViewActivity.KEY_NEEDELETE, false);
                activity.startActivity(intent);
            }
        });
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WelfareByGoodsActivity.class);
                // Sends whatever setGroupId last stored, which is null if it was never called.
                intent.putExtra("groupId", groupId);
                // Reads the item again through getData() at tap time. The cast needs the goods
                // bean to be Serializable, or the intent extra cannot hold it.
                intent.putExtra("goods", (Serializable) getData().get(position));
                activity.startActivity(intent);
            }
        });

        Glide.with(activity).load(CommonUtils.dealUrl(bean.getCover())).into(holder.cover);
        holder.title.setText(bean.getTitle());
        // The price is shown as delivered, with a currency sign placed in front.
        holder.money.setText("￥" + bean.getPrice());

        // Reaching the last row asks the activity for the next page
        if (position == mList.size() - 1) {
            // Runs each time the final row is bound, including when the user scrolls back to it,
            // so getData must handle repeated calls.
            activity.getData();
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView money;
        private TextView buy;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
