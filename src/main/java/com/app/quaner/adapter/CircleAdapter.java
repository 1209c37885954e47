/*
 * Binds each CircleBean post into a row with an avatar, a nickname, a Base64-decoded description,
 * a timestamp, an image or video grid through CircleGridAdapter, a location label, a like summary
 * and a comment list through EvaluateAdapter. The location label shows the stored address, or else
 * an address looked up asynchronously from lat and lng. Liking a post pushes an
 * HTTP_COMMENDFRIENDCIRCLE event through AndroidEventManager and, on success, asks the
 * UpdateListener to refresh. Commenting, replying and deleting only pass the post and user ids to
 * the UpdateListener. The delete button appears only on posts whose userId equals the login user's
 * id.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.CommendsBean;
import com.app.quaner.im.EaseSmileUtils;
import com.app.quaner.im.ui.EaseBaiduMapActivity;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.CircleIdInfoBean;
import com.app.quaner.net.response.CircleBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.Base64;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.MyGridView;
import com.app.quaner.view.MyListView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Feed of posts. Each reverse-geocode request has a GeoCoder of its own, and the login user is
 * read once when the adapter is built.
 */
public class CircleAdapter extends SetBaseAdapter<CircleBean> {
    private UpdateListener mListener;
    /**
     * Read from PreManager under "LOGIN_USER_KEY". The delete check and the comment-click check
     * call getId() on it without a null check, so a stored login user is expected whenever those
     * paths run.
     */
    private LoginOrRegisterResponseInfoBean loginBean;

    public CircleAdapter(Context context, List<CircleBean> list) {
        super(context, list);
        loginBean = PreManager.get(context.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle, null);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvContent = convertView.findViewById(R.id.tv_content);
            holder.mgvContent = convertView.findViewById(R.id.mgv_pic);
            holder.tvLocation = convertView.findViewById(R.id.tv_location);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.rlAdd = convertView.findViewById(R.id.rl_add);
            holder.llKuoZhan = convertView.findViewById(R.id.ll_kuozhan);
            holder.rlStar = convertView.findViewById(R.id.rl_star);
            holder.rlPingLun = convertView.findViewById(R.id.rl_pinglun);
            holder.llDianZanPingLun = convertView.findViewById(R.id.ll_dianzan_pinglun);
            holder.rlDianZan = convertView.findViewById(R.id.rl_dianzan);
            holder.tvDianZan = convertView.findViewById(R.id.tv_dianzan);
            holder.mlvPingLun = convertView.findViewById(R.id.mlv_pingliun);
            holder.tvDelete = convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CircleBean bean = mList.get(position);
        if (!CommonUtils.isEmpty(bean.getPortraitUrl()))
            GlideUtils.glideRound3(mContext, CommonUtils.dealUrl(bean.getPortraitUrl()), holder.ivHead);
        else
            GlideUtils.glideRound3(mContext, R.drawable.icon_quaner_head, holder.ivHead);
        if (!CommonUtils.isEmpty(bean.getNickName()))
            holder.tvName.setText(bean.getNickName());
        else
            holder.tvName.setText("");
        // The description is stored Base64-encoded. Its decoded bytes become a String in the
        // platform default charset and then go through getSmiledText before display.
        if (!CommonUtils.isEmpty(bean.getDescription()))
            holder.tvContent.setText(EaseSmileUtils.getSmiledText(mContext, new String(Base64.decode(bean.getDescription()))));
        else
            holder.tvContent.setText("");
        // createDate must be a numeric string of milliseconds since the epoch. Any other text
        // makes Long.valueOf throw NumberFormatException.
        if (!CommonUtils.isEmpty(bean.getCreateDate()))
            holder.tvTime.setText(DateUtils.getTimestampString(new Date(Long.valueOf(bean.getCreateDate()))));
        else
            holder.tvTime.setText("");

        // The delete click handler is attached only when the button is shown. A reused row keeps
        // its old handler, but the view stays GONE in that case.
        if (!CommonUtils.isEmpty(bean.getUserId())) {
            if (bean.getUserId().equals(loginBean.getId())) {
                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.delete(bean.getId());
                        }
                    }
                });
            } else {
                holder.tvDelete.setVisibility(View.GONE);
            }
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }

        // The grid is hidden first so that a post with neither videos nor resources shows nothing
        // left over from a reused row.
        holder.mgvContent.setVisibility(View.GONE);
        // A non-null videos value takes priority over resources. It is shown as a single-entry,
        // single-column grid flagged as video.
        if (bean.getVideos() == null) {
            if (!CommonUtils.isEmpty(bean.getResources())) {
                holder.mgvContent.setVisibility(View.VISIBLE);
                // resources is a string that looks like an array. Brackets and quotes are removed
                // and the rest is split on commas, so ["a.jpg","b.jpg"] becomes a.jpg and b.jpg.
                // Any space after a comma is kept.
                String[] resources = bean.getResources().replace("[", "").replace("]", "").replace("\"", "").split(",");
                List<String> pictures = new ArrayList<>();
                for (int i = 0; i < resources.length; i++) {
                    pictures.add(resources[i]);
                }
                // split always returns at least one element, so one picture gets one column and
                // two or more get three. For example, two pictures are laid out in a three-column
                // grid.
                if (pictures.size() == 1) {
                    holder.mgvContent.setNumColumns(1);
                } else if (pictures.size() >= 2) {
                    holder.mgvContent.setNumColumns(3);
                }
                // A new CircleGridAdapter is created on every bind, and this adapter is passed to
                // it as the third argument.
                CircleGridAdapter adapter = new CircleGridAdapter(mContext, pictures, this);
                holder.mgvContent.setAdapter(adapter);
            }
        } else {
            holder.mgvContent.setVisibility(View.VISIBLE);
            List<String> videos = new ArrayList<>();
            videos.add(bean.getVideos());
            holder.mgvContent.setNumColumns(1);
            CircleGridAdapter adapter = new CircleGridAdapter(mContext, videos, this);
            adapter.setVideos(true);
            holder.mgvContent.setAdapter(adapter);
        }

        // Kept final so the geocode callback and the location click handler can write to and read
        // this row's label.
        final TextView tv = holder.tvLocation;
        if (!CommonUtils.isEmpty(bean.getAddress())) {
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(bean.getAddress());
        } else {
            // Only when there is no stored address and both coordinates pass isLocationEmpty is an
            // address looked up. Otherwise the label is hidden.
            if (!CommonUtils.isLocationEmpty(bean.getLat()) && !CommonUtils.isLocationEmpty(bean.getLng())) {
                holder.tvLocation.setVisibility(View.VISIBLE);
                // Each request has a GeoCoder of its own, so its answer reaches this row's label
                // and not the listener of the row bound last.
                final GeoCoder geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        // A null result leaves the label text unchanged. The GeoCoder is destroyed
                        // after its first answer either way, so each instance serves one request.
                        if (reverseGeoCodeResult != null) {
                            tv.setText(reverseGeoCodeResult.getAddress());
                        }
                        geoCoder.destroy();
                    }
                });

                // The coordinates are parsed with Double.valueOf, which throws on text that is not
                // a number.
                LatLng ptCenter = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(ptCenter);
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
            } else {
                holder.tvLocation.setVisibility(View.GONE);
            }
        }
        // This check uses isEmpty, not the isLocationEmpty used above. The map screen receives the
        // label's current text as the address, whether that text came from the stored address or
        // from the geocode result.
        if (!CommonUtils.isEmpty(bean.getLat()) && !CommonUtils.isEmpty(bean.getLng())) {
            holder.tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EaseBaiduMapActivity.class);
                    intent.putExtra("latitude", Double.valueOf(bean.getLat()));
                    intent.putExtra("longitude", Double.valueOf(bean.getLng()));
                    intent.putExtra("address", tv.getText().toString());
                    mContext.startActivity(intent);
                }
            });
        }

        // The whole like-and-comment area is hidden only when both the evaluates list and the
        // commends list are null or empty.
        if ((bean.getEvaluates() == null || bean.getEvaluates().size() <= 0) && (bean.getCommends() == null || bean.getCommends().size() <= 0)) {
            holder.llDianZanPingLun.setVisibility(View.GONE);
        } else {
            holder.llDianZanPingLun.setVisibility(View.VISIBLE);
        }

        if (bean.getCommends() != null && bean.getCommends().size() > 0) {
            holder.rlDianZan.setVisibility(View.VISIBLE);
            // The names from getDianZanName end with a comma, then the count from getCommendCount
            // is appended. Names A and B with a count of 5 give "A,B,等5人点赞".
            holder.tvDianZan.setText(getDianZanName(bean.getCommends()) + "等" + bean.getCommendCount() + "人点赞");
        } else {
            holder.rlDianZan.setVisibility(View.GONE);
        }

        if (bean.getEvaluates() != null && bean.getEvaluates().size() > 0) {
            holder.mlvPingLun.setVisibility(View.VISIBLE);
            EvaluateAdapter adapter = new EvaluateAdapter(mContext, bean.getEvaluates());
            holder.mlvPingLun.setAdapter(adapter);

            // Here position indexes the comment list and shadows the row position. Clicking one's
            // own comment does nothing, and clicking anyone else's calls huifu with the post id
            // and that commenter's id.
            holder.mlvPingLun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!loginBean.getId().equals(bean.getEvaluates().get(position).getEvalUserId())) {
                        if (mListener != null) {
                            mListener.huifu(bean.getId(), bean.getEvaluates().get(position).getEvalUserId());
                        }
                    }
                }
            });
        } else {
            holder.mlvPingLun.setVisibility(View.GONE);
        }

        holder.rlStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleIdInfoBean circleIdInfoBean = new CircleIdInfoBean();
                circleIdInfoBean.setCircleId(bean.getId());
                // The like changes nothing locally. The request parameters come from getParams
                // with the post id and COMMENDFRIENDCIRCLE. On success the listener's refreshUI
                // reloads the data, and on failure the event's fail message is shown as a toast.
                AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_COMMENDFRIENDCIRCLE, new EventManager.OnEventListener() {
                    @Override
                    public void onEventRunEnd(Event event) {
                        if (event.isSuccess()) {
                            if (mListener != null) {
                                mListener.refreshUI();
                            }
                        } else {
                            CommonUtils.showToast(event.getFailMessage());
                        }
                    }
                }, CommonUtils.getParams(circleIdInfoBean, ActionType.COMMENDFRIENDCIRCLE));
            }
        });
        holder.rlPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.pingLun(bean.getId());
                }
            }
        });

        return convertView;
    }

    /**
     * For each commend, the CommendName is used when present and the NickName otherwise, and every
     * name is followed by a comma, the last included. Names A and B give "A,B,", and an empty list
     * gives "".
     */
    private String getDianZanName(List<CommendsBean> commends) {
        StringBuffer buffer = new StringBuffer();
        for (CommendsBean bean : commends) {
            if (CommonUtils.isEmpty(bean.getComenCommendName())) {
                buffer.append(bean.getComenNickName());
                buffer.append(",");
            } else {
                buffer.append(bean.getComenCommendName());
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    private class ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvContent;
        private MyGridView mgvContent;
        private TextView tvLocation;
        private TextView tvTime;
        private RelativeLayout rlAdd;
        private LinearLayout llKuoZhan;
        private RelativeLayout rlStar;
        private RelativeLayout rlPingLun;
        private LinearLayout llDianZanPingLun;
        private RelativeLayout rlDianZan;
        private TextView tvDianZan;
        private MyListView mlvPingLun;
        private TextView tvDelete;
    }

    public void setListener(UpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * Actions the row passes to its host, identified by post id. huifu also gets the id of the
     * user whose comment was clicked, and refreshUI is called only after a successful like.
     */
    public interface UpdateListener {

        void pingLun(String circleId);

        void huifu(String circleId, String userId);

        void refreshUI();

        void delete(String circleId);
    }
}
