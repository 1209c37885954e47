/*
 * Binds each circle post to a recycled list row: the poster's name, the post text (Base64-decoded,
 * with emoticons), an absolute and a relative time, a picture grid or a single video cell, a
 * location line, and likes and comments. The logged-in user is loaded once in the constructor, and
 * getView compares its id to decide whether the delete button shows and whether tapping a comment
 * may start a reply. Delete, comment and reply taps go to the UpdateListener set through
 * setListener. A like tap sends its own request through the event manager and calls refreshUI on
 * success. When a post has coordinates but no stored address, the address is filled in later by an
 * asynchronous reverse geocode.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
 * 圈子适配器
 *
 * Adapter for a user's circle posts. Delete, comment and reply taps go to UpdateListener; the
 * like request is sent from here directly.
 */

public class MyCircleAdapter extends SetBaseAdapter<CircleBean> {

    /**
     * Null until setListener is called. Every callback checks it first, so taps made before then
     * are ignored.
     */
    private UpdateListener mListener;
    /**
     * The logged-in user, read once at construction from stored preferences under LOGIN_USER_KEY.
     * getView dereferences it to compare its id with the ids of post and comment authors.
     */
    private LoginOrRegisterResponseInfoBean loginBean;

    public MyCircleAdapter(Context context, List<CircleBean> data) {
        super(context, data);
        loginBean = PreManager.get(context.getApplicationContext(),
                "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
    }

    /**
     * Rows are recycled, so most views get a value or visibility in both branches of each check.
     * Otherwise a reused row would keep the previous post's content.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On a row's first use the layout is inflated and its child views are cached in a
        // ViewHolder stored as the tag. Later binds reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mycircle, null);
            holder = new ViewHolder();
            holder.tvFormTime = convertView.findViewById(R.id.tv_formtime);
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
        if (!CommonUtils.isEmpty(bean.getNickName())) {
            holder.tvName.setText(bean.getNickName());
        } else {
            holder.tvName.setText("");
        }
        if (!CommonUtils.isEmpty(bean.getDescription())) {
            // The description is stored Base64-encoded. It is decoded to a String with the
            // platform default charset, then converted so that emoticon codes render as images.
            holder.tvContent.setText(EaseSmileUtils.getSmiledText(mContext, new String(Base64.decode(bean.getDescription()))));
        } else {
            holder.tvContent.setText("");
        }
        if (!CommonUtils.isEmpty(bean.getCreateDate())) {
            // createDate holds epoch milliseconds as a string, so Long.valueOf throws on
            // non-numeric text. tvTime shows the formatted timestamp and tvFormTime shows the
            // relative age.
            holder.tvTime.setText(DateUtils.getTimestampString(new Date(Long.valueOf(bean.getCreateDate()))));
            holder.tvFormTime.setText(CommonUtils.getTimeAgo(bean.getCreateDate()));
        } else {
            holder.tvTime.setText("");
            holder.tvFormTime.setText("");
        }
        if (!CommonUtils.isEmpty(bean.getUserId())) {
            // Only the post's own author sees the delete button. Its click passes the post id to
            // the listener.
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
        // The grid is hidden first, so it stays hidden when a post has neither a video nor
        // pictures.
        holder.mgvContent.setVisibility(View.GONE);
        if (bean.getVideos() == null) {
            //图片资源
            if (!CommonUtils.isEmpty(bean.getResources())) {
                holder.mgvContent.setVisibility(View.VISIBLE);
                // resources is a JSON-array-like string: brackets and quotes are stripped and the
                // rest is split on commas. For example, ["a.jpg","b.jpg"] gives a.jpg and b.jpg.
                String[] split = bean.getResources().replace("[", "").replace("]", "").replace("\"", "").split(",");
                List<String> data = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    data.add(split[i]);
                }
                // One entry gets a single full-width column, and two or more get three columns. A
                // non-empty string always splits into at least one entry, so no other case arises.
                if (data.size() == 1) {
                    holder.mgvContent.setNumColumns(1);
                } else if (data.size() >= 2) {
                    holder.mgvContent.setNumColumns(3);
                }
                CircleGridAdapter adapter = new CircleGridAdapter(mContext, data, this);
                holder.mgvContent.setAdapter(adapter);
            }
        } else {
            //视频资源
            holder.mgvContent.setVisibility(View.VISIBLE);
            // A non-null videos value takes precedence over resources. The grid then shows exactly
            // one cell in video mode.
            List<String> data = new ArrayList<>();
            data.add(bean.getVideos());
            holder.mgvContent.setNumColumns(1);
            CircleGridAdapter adapter = new CircleGridAdapter(mContext, data, this);
            adapter.setVideos(true);
            holder.mgvContent.setAdapter(adapter);
        }
        // Captured so that the asynchronous geocode callback and the map click both write to or
        // read from this row's TextView.
        final TextView tv = holder.tvLocation;
        // A stored address is shown as it is. Otherwise the coordinates, if both are present, are
        // reverse geocoded, and if not, the location line is hidden.
        if (!CommonUtils.isEmpty(bean.getAddress())) {
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(bean.getAddress());
        } else {
            if (!CommonUtils.isLocationEmpty(bean.getLat()) && !CommonUtils.isLocationEmpty(bean.getLng())) {
                holder.tvLocation.setVisibility(View.VISIBLE);
                // Only reverse results are used. When one arrives, the address is written into the
                // captured view, and a null result leaves the text unchanged. Each request has a
                // GeoCoder of its own, so its answer reaches this row and not the row bound last.
                final GeoCoder geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        if (reverseGeoCodeResult != null) {
                            tv.setText(reverseGeoCodeResult.getAddress());
                        }
                        geoCoder.destroy();
                    }
                });
                // The coordinate strings are parsed to doubles, and a non-numeric value throws
                // NumberFormatException.
                LatLng ptCenter = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
// 反Geo搜索
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(ptCenter);
                geoCoder.reverseGeoCode(option);
            } else {
                holder.tvLocation.setVisibility(View.GONE);
            }
        }
        // The map tap is wired only when both coordinates are non-empty. It opens the map screen
        // with the parsed coordinates and whatever address text the row shows at the moment of the
        // tap.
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
        // The likes-and-comments block shows if either list has entries. The likes line and the
        // comment list inside it are then toggled separately.
        if ((bean.getEvaluates() != null && bean.getEvaluates().size() > 0) || (bean.getCommends() != null && bean.getCommends().size() > 0)) {
            holder.llDianZanPingLun.setVisibility(View.VISIBLE);
        } else {
            holder.llDianZanPingLun.setVisibility(View.GONE);
        }
        if (bean.getCommends() != null && bean.getCommends().size() > 0) {
            holder.rlDianZan.setVisibility(View.VISIBLE);
            // The count comes from commendCount, not from the list size. The joined names keep
            // their trailing comma, so names A and B with a count of 5 give "A,B,等5人点赞".
            holder.tvDianZan.setText(getDianZanName(bean.getCommends()) + "等" + bean.getCommendCount() + "人点赞");
        } else {
            holder.rlDianZan.setVisibility(View.GONE);
        }
        if (bean.getEvaluates() != null && bean.getEvaluates().size() > 0) {
            holder.mlvPingLun.setVisibility(View.VISIBLE);
            // A fresh EvaluateAdapter is built on every bind from this post's comment list.
            EvaluateAdapter adapter = new EvaluateAdapter(mContext, bean.getEvaluates());
            holder.mlvPingLun.setAdapter(adapter);
            holder.mlvPingLun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping one's own comment does nothing. Any other comment gives the listener
                    // the post id and that comment author's id so a reply can start.
                    if (loginBean.getId().equals(bean.getEvaluates().get(position).getEvalUserId())) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.huifu(bean.getId(), bean.getEvaluates().get(position).getEvalUserId());
                    }
                }
            });
        } else {
            holder.mlvPingLun.setVisibility(View.GONE);
        }
        holder.rlStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                CircleIdInfoBean request = new CircleIdInfoBean();
                request.setCircleId(bean.getId());
                // The like request carries only the circle id and completes asynchronously. On
                // success the listener refreshes the list, on failure the event's fail message is
                // toasted, and nothing in the row changes locally.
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
                }, CommonUtils.getParams(request, ActionType.COMMENDFRIENDCIRCLE));
            }
        });
        // The comment tap hands only the post id to the listener, which takes care of the input.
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
     * Uses each entry's commend name when present and otherwise its nickname. Every name, the last
     * included, is followed by a comma, and an empty list yields an empty string.
     */
    private String getDianZanName(List<CommendsBean> list) {
        StringBuffer sb = new StringBuffer();
        for (CommendsBean commendsBean : list) {
            if (CommonUtils.isEmpty(commendsBean.getComenCommendName())) {
                sb.append(commendsBean.getComenNickName());
                sb.append(",");
            } else {
                sb.append(commendsBean.getComenCommendName());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Caches a row's child views so that findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        private RelativeLayout rlAdd, rlStar, rlPingLun, rlDianZan;
        private LinearLayout llKuoZhan, llDianZanPingLun;
        private TextView tvName, tvLocation, tvContent, tvTime, tvFormTime, tvDianZan, tvDelete;
        private MyGridView mgvContent;
        private MyListView mlvPingLun;
    }

    public void setListener(UpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * Actions the hosting screen carries out. delete, pingLun and huifu receive ids taken from the
     * bound post, and refreshUI follows a successful like.
     */
    public interface UpdateListener {
        void delete(String circleId);

        void pingLun(String circleId);

        void huifu(String circleId, String evalUserId);

        void refreshUI();
    }
}
