/*
 * Renders the chat conversation list, building each row as either a plain row or an expandable map
 * row. A map row is used when MainActivity.groupInfos holds member data for that conversation id.
 * Plain rows take names and avatars from the local database and otherwise fire HTTP requests whose
 * callbacks fill the row later. Map rows show the latest messages and a Baidu map of member
 * positions, and their click targets ask for location permissions before opening ChatActivity.
 * Filtering searches a snapshot list that notifyDataSetChanged keeps in step, and writes the
 * matches back into the caller's list.
 */
package com.app.quaner.im.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.im.EaseCommonUtils;
import com.app.quaner.im.EaseSmileUtils;
import com.app.quaner.im.EaseUserUtils;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.im.dao.QuanerBean;
import com.app.quaner.im.dao.UserBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.GetGroupInfoBean;
import com.app.quaner.net.request.IDSInfoBean;
import com.app.quaner.net.response.GetGroupInfoByIdParams;
import com.app.quaner.net.response.GetMyMeetGroupsResponseParams;
import com.app.quaner.net.response.GetUserByIdsResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * im 组idlist adapter
 */
public class MyEaseConversationAdapater extends ArrayAdapter<EMConversation> {

    private static final String TAG = "ChatAllHistoryAdapter";
    /**
     * The list getView and getCount read. It is the same object passed to the constructor, so
     * filtering changes the caller's list too.
     */
    private List<EMConversation> conversationList;
    /**
     * Snapshot of every conversation, which the filter searches. It is only cleared and refilled,
     * never reassigned, so the filter's reference to it stays current.
     */
    private List<EMConversation> copyConversationList;
    /**
     * Conversation id to whether its map row is expanded. An id gets true the first time its map
     * row is built, and the switch button flips it.
     */
    private HashMap<String, Boolean> group_open_status = new HashMap<>();
    /**
     * The map view of the last map row built for each conversation id. A rebuilt row replaces it,
     * and the replaced one is destroyed.
     */
    private HashMap<String, MapView> mapViews = new HashMap<>();
    /**
     * Created lazily by getFilter and reused afterwards.
     */
    private ConversationFilter conversationFilter;
    /**
     * Set by publishResults just before it calls notifyDataSetChanged, so that one call skips the
     * snapshot refresh. The refresh would otherwise overwrite the full snapshot with the filtered
     * subset.
     */
    private boolean notiyfyByFilter;
    /**
     * These style values are stored by the setters at the end of the class. No code shown here
     * reads them.
     */
    protected int primaryColor;
    protected int secondaryColor;
    protected int timeColor;
    protected int primarySize;
    protected int secondarySize;
    protected float timeSize;

    /**
     * Read only while a map row is being built. A change through setPause reaches map views only
     * when their rows are rebuilt.
     */
    private boolean pause = false;
    /**
     * Width and height in pixels for each member icon that setMap places on a map.
     */
    protected int zuoqiWidth;

    /**
     * objects is held by reference as conversationList, which getView reads and the filter
     * rewrites. copyConversationList is a separate copy, refreshed on every notifyDataSetChanged
     * that filtering did not trigger, and the filter searches it.
     */
    public MyEaseConversationAdapater(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
        zuoqiWidth = CommonUtils.dip2px(context, 55f);
        conversationList = objects;
        copyConversationList = new ArrayList<EMConversation>();
        copyConversationList.addAll(objects);
    }

    @Override
    public int getCount() {
        return conversationList.size();
    }

    @Override
    public EMConversation getItem(int i) {
        return i < conversationList.size() ? conversationList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Picks the row type from MainActivity.groupInfos. getItem returns null for an index past the
     * end, and the id lookup below would then fail, so the position must be within getCount.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final EMConversation conversation = getItem(position);
        // Expects a map row only for conversations that have an entry in groupInfos. All other
        // conversations get the plain row built in the else branch.
        if (MainActivity.groupInfos != null && MainActivity.groupInfos.containsKey(conversation.conversationId()))
            view = getMapItemView(conversation, MainActivity.groupInfos.get(conversation.conversationId()));
        else {
            // A fresh row is inflated on every call and convertView is not used. The tag lookup
            // below therefore normally finds no holder, and one is built here.
            view = LayoutInflater.from(getContext()).inflate(R.layout.ease_my_row_chat_history, parent, false);
            // 获取item布局控件
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.name = view.findViewById(R.id.name);
                holder.unreadLabel = view.findViewById(R.id.unread_msg_number);
                holder.message = view.findViewById(R.id.message);
                holder.tvMsgName = view.findViewById(R.id.msg_name);
                holder.time = view.findViewById(R.id.time);
                holder.avatar = view.findViewById(R.id.avatar);
                holder.msgState = view.findViewById(R.id.msg_state);
                holder.list_itease_layout = view.findViewById(R.id.list_itease_layout);
                view.setTag(holder);
            }
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                String groupId = conversation.conversationId();
                EMMessage lastMessage = conversation.getLastMessage();// 会话最后一条消息
                String nickname = "";
                String imgUrl = "";
                String senderName = "";
                // The group's name and logo come from the local record keyed by the conversation
                // id. An empty name falls back to getDefName.
                MyDatabaseOperator myDatabaseOperator = new MyDatabaseOperator(getContext().getApplicationContext());
                QuanerBean quanerBean = myDatabaseOperator.queryQuanerByHXID(conversation.conversationId());
                if (quanerBean != null) {
                    imgUrl = quanerBean.getLogoUrl();
                    nickname = CommonUtils.isEmpty(quanerBean.getName()) ? quanerBean.getDefName() : quanerBean.getName();
                }
                // The sender label comes from the local user record of the last message's sender.
                // If there is no such record, a last message from "admin" gets the fixed
                // system-message label, and any other sender gets no label.
                UserBean userBean = myDatabaseOperator.quryUserByHXID(conversation.getLastMessage().getFrom());
                if (userBean != null) {
                    senderName = userBean.getNickName();
                } else if ("admin".equals(conversation.getLastMessage().getUserName())) {
                    senderName = "系统消息";
                }
                // The default head drawable is used whenever there is no stored logo URL.
                if (CommonUtils.isEmpty(imgUrl))
                    GlideUtils.glideRound3(getContext(), R.drawable.icon_quaner_head, holder.avatar);
                else
                    GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(imgUrl), holder.avatar);
                // When there is no sender label, tvMsgName keeps whatever text the layout gives
                // it.
                if (!CommonUtils.isEmpty(senderName))
                    holder.tvMsgName.setText(senderName + ":");
                if (!TextUtils.isEmpty(nickname))
                    holder.name.setText(nickname);
                else {
                    // No local name was found, so the group is fetched by its id. The callback
                    // writes into the views of the row built in this call, even if the list has
                    // since rebuilt that row. It changes the name and the avatar only when the
                    // response carries non-empty values.
                    GetGroupInfoBean getGroupInfoBean = new GetGroupInfoBean();
                    getGroupInfoBean.setHxGroupId(groupId);
                    // Copied into a local variable so the anonymous listener can capture it,
                    // because holder itself is reassigned above.
                    ViewHolder finalHolder = holder;
                    AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETGROUPBYID, new EventManager.OnEventListener() {
                        @Override
                        public void onEventRunEnd(Event event) {
                            if (event.isSuccess()) {
                                GetGroupInfoByIdParams getGroupInfoByIdParams = (GetGroupInfoByIdParams) event.getReturnParamAtIndex(0);
                                if (getGroupInfoByIdParams != null && getGroupInfoByIdParams.getInfo() != null && getGroupInfoByIdParams.getInfo().size() > 0) {
                                    if (!TextUtils.isEmpty(getGroupInfoByIdParams.getInfo().get(0).getName()))
                                        finalHolder.name.setText(getGroupInfoByIdParams.getInfo().get(0).getName());
                                    if (!TextUtils.isEmpty(getGroupInfoByIdParams.getInfo().get(0).getLogoUrl()))
                                        GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(getGroupInfoByIdParams.getInfo().get(0).getLogoUrl()), finalHolder.avatar);
                                }

                            }
                        }
                    }, CommonUtils.getParams(getGroupInfoBean, ActionType.GETGROUPBYID));
                }


            } else if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                // A last message from "admin" is shown as the system notification entry, with the
                // notification icon and a fixed label instead of a user lookup.
                if (conversation.getLastMessage().getUserName().equals("admin")) {
                    GlideUtils.glideRound3(getContext(), R.drawable.icon_notifycation, holder.avatar);
                    holder.name.setText("系统消息");
                } else {
                    String nickname = "";
                    String imgUrl = "";
                    MyDatabaseOperator myDatabaseOperator = new MyDatabaseOperator(getContext().getApplicationContext());
                    // The contact is looked up by the last message's user name. Both nickname and
                    // avatar URL stay empty when there is no local record.
                    UserBean userBean = myDatabaseOperator.quryUserByHXID(conversation.getLastMessage().getUserName());
                    if (userBean != null) {
                        nickname = userBean.getNickName();
                        imgUrl = userBean.getPortraitUrl();
                    }
                    if (CommonUtils.isEmpty(imgUrl))
                        GlideUtils.glideRound3(getContext(), R.drawable.icon_quaner_head, holder.avatar);
                    else
                        GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(imgUrl), holder.avatar);
                    // With no local nickname, the user is requested from the server by a
                    // one-element id list. Success fills the name and avatar. Failure shows the
                    // server's failure message as a toast.
                    if (CommonUtils.isEmpty(nickname)) {
                        IDSInfoBean idsInfoBean = new IDSInfoBean();
                        List<String> ids = new ArrayList<>();
                        ids.add(conversation.getLastMessage().getUserName());
                        idsInfoBean.setIds(ids);
                        ViewHolder finalHolder = holder;
                        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETUSERBYIDS, new EventManager.OnEventListener() {
                            @Override
                            public void onEventRunEnd(Event event) {
                                if (event.isSuccess()) {
                                    GetUserByIdsResponseParams getUserByIdsResponseParams = (GetUserByIdsResponseParams) event.getReturnParamAtIndex(0);
                                    if (getUserByIdsResponseParams != null && getUserByIdsResponseParams.getInfo() != null && getUserByIdsResponseParams.getInfo().size() > 0) {
                                        if (!TextUtils.isEmpty(getUserByIdsResponseParams.getInfo().get(0).getName()))
                                            finalHolder.name.setText(getUserByIdsResponseParams.getInfo().get(0).getName());
                                        if (!TextUtils.isEmpty(getUserByIdsResponseParams.getInfo().get(0).getPortraitUrl()))
                                            GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(getUserByIdsResponseParams.getInfo().get(0).getPortraitUrl()), finalHolder.avatar);
                                    }

                                } else {
                                    CommonUtils.showToast(event.getFailMessage());
                                }
                            }
                        }, CommonUtils.getParams(idsInfoBean, ActionType.GETUSERBYIDS));
                    } else {
                        holder.name.setText(nickname);
                    }
                }
            } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {

                GlideUtils.glideRound3(getContext(), R.drawable.icon_quaner_head, holder.avatar);
                // Uses the room name when the SDK knows the room and the name is non-empty.
                // Otherwise it shows the raw conversation id.
                EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(conversation.conversationId());
                holder.name.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : conversation.conversationId());
            } else {
                EaseUserUtils.setUserAvatar(getContext()
                        , conversation.conversationId()
                        , holder.avatar);
                EaseUserUtils.setUserNick(conversation.conversationId(), holder.name);
            }

            // The unread badge is set to INVISIBLE rather than GONE when there is nothing unread,
            // so it keeps its space in the layout.
            if (conversation.getUnreadMsgCount() > 0) {
                // 显示与此用户的消息未读数
                holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
                holder.unreadLabel.setVisibility(View.VISIBLE);
            } else {
                holder.unreadLabel.setVisibility(View.INVISIBLE);
            }
            // Runs only for conversations that hold messages. Otherwise the message and time views
            // keep their layout defaults.
            if (conversation.getAllMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容

                EMMessage lastMessage = conversation.getLastMessage();

                holder.message.setText(EaseSmileUtils.getSmiledText(getContext(),
                        EaseCommonUtils.getMessageDigest(lastMessage, (this.getContext()))),
                        TextView.BufferType.SPANNABLE);

                holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failure marker shows only for an outgoing message whose status is FAIL.
                // Incoming or successfully sent messages hide it.
                if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                    holder.msgState.setVisibility(View.VISIBLE);
                } else {
                    holder.msgState.setVisibility(View.GONE);
                }
            }

        }

        return view;
    }

    /**
     * Builds one map row for a group conversation. It fills the header, and when the row is
     * expanded it also fills the recent-message strip and the member map. It registers the row's
     * MapView in mapViews and applies the current pause flag to it.
     */
    private View getMapItemView(EMConversation conversation, GetMyMeetGroupsResponseParams.GroupInfoBean groupInfoBean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ease_my_map_row_chat_history, null, false);
        // The first build for an id stores true, so a new group starts expanded. Later builds read
        // the stored value.
        final boolean open;
        if (group_open_status.containsKey(conversation.conversationId())) {
            open = Boolean.TRUE.equals(group_open_status.get(conversation.conversationId()));
        } else {
            group_open_status.put(conversation.conversationId(), true);
            open = true;
        }


        MapViewHolder mapViewHolder = (MapViewHolder) view.getTag();
        if (mapViewHolder == null) {
            mapViewHolder = new MapViewHolder();
            mapViewHolder.name = view.findViewById(R.id.name);
            mapViewHolder.unreadLabel = view.findViewById(R.id.unread_msg_number);
            mapViewHolder.time = view.findViewById(R.id.time);
            mapViewHolder.avatar = view.findViewById(R.id.avatar);
            mapViewHolder.msgs = view.findViewById(R.id.msgs);
            mapViewHolder.mv_map = view.findViewById(R.id.mv_map);
            mapViewHolder.switch_open = view.findViewById(R.id.switch_open);
            mapViewHolder.map_content = view.findViewById(R.id.map_content);
            mapViewHolder.list_itease_layout = view.findViewById(R.id.list_itease_layout);
            mapViewHolder.message_layout = view.findViewById(R.id.message_layout);
            mapViewHolder.map_view = view.findViewById(R.id.map_view);
            view.setTag(mapViewHolder);
        }
        MapView replaced = mapViews.put(conversation.conversationId(), mapViewHolder.mv_map);
        if (replaced != null)
            replaced.onDestroy();
        final MapViewHolder finalMapViewHolder = mapViewHolder;
        // The click flips the stored state and calls notifyDataSetChanged. The list then rebuilds
        // the row, and the rebuilt row shows the other state.
        mapViewHolder.switch_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxing is safe here because the entry was stored before this listener was
                // created.
                boolean isOpen = group_open_status.get(conversation.conversationId());
                group_open_status.put(conversation.conversationId(), !isOpen);
                notifyDataSetChanged();
            }
        });

        if (conversation.getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            mapViewHolder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
            mapViewHolder.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            mapViewHolder.unreadLabel.setVisibility(View.INVISIBLE);
        }

        String nickname = "";
        String imgUrl = "";
        // Takes the name and logo the same way as the plain group row: getName, falling back to
        // getDefName, and the default head drawable when no logo is stored.
        MyDatabaseOperator myDatabaseOperator = new MyDatabaseOperator(getContext().getApplicationContext());
        QuanerBean quanerBean = myDatabaseOperator.queryQuanerByHXID(conversation.conversationId());
        if (quanerBean != null) {
            imgUrl = quanerBean.getLogoUrl();
            nickname = CommonUtils.isEmpty(quanerBean.getName()) ? quanerBean.getDefName() : quanerBean.getName();
        }
        if (CommonUtils.isEmpty(imgUrl))
            GlideUtils.glideRound3(getContext(), R.drawable.icon_quaner_head, mapViewHolder.avatar);
        else
            GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(imgUrl), mapViewHolder.avatar);

        if (conversation.getAllMsgCount() != 0) {
            EMMessage lastMessage = conversation.getLastMessage();
            mapViewHolder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        }

        // Without a local name, the group is requested by id, and the response fills this row's
        // name and avatar if it has them.
        if (!TextUtils.isEmpty(nickname)) {
            mapViewHolder.name.setText(nickname);
        } else {
            GetGroupInfoBean getGroupInfoBean = new GetGroupInfoBean();
            getGroupInfoBean.setHxGroupId(conversation.conversationId());
            AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETGROUPBYID, new EventManager.OnEventListener() {
                @Override
                public void onEventRunEnd(Event event) {
                    if (event.isSuccess()) {
                        GetGroupInfoByIdParams getGroupInfoByIdParams = (GetGroupInfoByIdParams) event.getReturnParamAtIndex(0);
                        if (getGroupInfoByIdParams != null && getGroupInfoByIdParams.getInfo() != null && getGroupInfoByIdParams.getInfo().size() > 0) {
                            if (!TextUtils.isEmpty(getGroupInfoByIdParams.getInfo().get(0).getName()))
                                finalMapViewHolder.name.setText(getGroupInfoByIdParams.getInfo().get(0).getName());
                            if (!TextUtils.isEmpty(getGroupInfoByIdParams.getInfo().get(0).getLogoUrl()))
                                GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(getGroupInfoByIdParams.getInfo().get(0).getLogoUrl()), finalMapViewHolder.avatar);
                        }
                    }
                }
            }, CommonUtils.getParams(getGroupInfoBean, ActionType.GETGROUPBYID));
        }
        // Only an expanded row gets click handlers, messages and a populated map. A collapsed row
        // keeps the layout's defaults for these views.
        if (open) {
            mapViewHolder.map_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the map goes through the permission flow and opens the chat with
                    // map_type "all".
                    getPermission("all", conversation);
                }

            });

            // The message area opens the chat directly, with no permission request and no map_type
            // extra.
            mapViewHolder.message_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // start chat acitivity
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("key_ChatActivity_id", conversation.conversationId());
                    getContext().startActivity(intent);
                }
            });
            mapViewHolder.msgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the message strip goes through the permission flow and opens the
                    // chat with map_type "chat".
                    getPermission("chat", conversation);

                }
            });
            // Returning false leaves these long clicks unconsumed, so they are not treated as
            // handled by these views.
            mapViewHolder.msgs.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            mapViewHolder.message_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            mapViewHolder.map_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // Loads up to 4 messages from the local store. setMessages then shows only as many as
            // fit its height budget.
            setMessages(mapViewHolder.msgs, conversation.loadMoreMsgFromDB(null, 4));
            setMap(groupInfoBean, mapViewHolder.mv_map);
            // Moves the new MapView to the state last given through setPause, so a rebuilt map
            // does not run while the host is paused.
            if (pause) {
                mapViewHolder.mv_map.onPause();
                Log.e("xxxddd", "pause");
            } else {
                mapViewHolder.mv_map.onResume();
                Log.e("xxxddd", "resume");
            }

        } else {
            // A collapsed row pauses its map and hides the whole map area, so no markers or
            // messages are added.
            mapViewHolder.mv_map.onPause();
            Log.e("xxxddd", "xx pause");
            mapViewHolder.map_content.setVisibility(View.GONE);
        }

        // An expanded row shows the group_map_item_close image, and a collapsed row shows
        // group_map_item_open.
        if (open)
            mapViewHolder.switch_open.setImageResource(R.drawable.group_map_item_close);
        else
            mapViewHolder.switch_open.setImageResource(R.drawable.group_map_item_open);
        return view;
    }

    /**
     * Asks for location permissions and opens ChatActivity for the conversation with type as the
     * map_type extra. Denial does nothing, and onTips returns null.
     */
    private void getPermission(String type, EMConversation conversation) {
        String[] permission;
        // Above Android 10 the background permission is left out here and asked for afterwards. On
        // Android 10 it is requested together with coarse and fine. Below 10 only coarse and fine
        // are requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            permission = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
            permission = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
        else
            permission = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

        // The cast requires the adapter to be built with a FragmentActivity context. Any other
        // context type throws ClassCastException here.
        new UsesPermission((FragmentActivity) getContext(), permission) {
            @Override
            protected void onTrue(ArrayList<String> grantedList) {
                super.onTrue(grantedList);
                // On versions above Android 10, the chat opens only after the separate
                // background-location request is also granted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    new UsesPermission((FragmentActivity) MyEaseConversationAdapater.this.getContext(), new String[]{
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    }) {
                        @Override
                        protected void onTrue(ArrayList<String> grantedList) {
                            super.onTrue(grantedList);

                            Intent intent = new Intent(MyEaseConversationAdapater.this.getContext(), ChatActivity.class);
                            intent.putExtra("key_ChatActivity_id", conversation.conversationId());
                            intent.putExtra("map_type", type);
                            MyEaseConversationAdapater.this.getContext().startActivity(intent);
                        }
                    };
                } else {
                    Intent intent = new Intent(MyEaseConversationAdapater.this.getContext(), ChatActivity.class);
                    intent.putExtra("key_ChatActivity_id", conversation.conversationId());
                    intent.putExtra("map_type", type);
                    MyEaseConversationAdapater.this.getContext().startActivity(intent);
                }
            }

            @Override
            protected void onFalse(ArrayList<String> grantedList, ArrayList<String> denialList, ArrayList<String> willDenialList) {
                super.onFalse(grantedList, denialList, willDenialList);

            }

            @Override
            protected String onTips(int dealType, ArrayList<String> tipsList, boolean isfalse) {
                return null;
            }
        };
    }

    /**
     * Sets up a static preview map. The markers and the camera move are deferred to onMapLoaded,
     * so they are applied only once the map has finished loading.
     */
    private void setMap(GetMyMeetGroupsResponseParams.GroupInfoBean groupInfoBean, MapView mv_map) {
        mv_map.showZoomControls(false);
        mv_map.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // All gestures are turned off, so the user cannot pan or zoom and taps reach the
                // row's click handling instead.
                mv_map.getMap().getUiSettings().setAllGesturesEnabled(false);
                final ArrayList<LatLng> points = new ArrayList<>();
                Log.e("图片显示", "groupInfoBean:" + groupInfoBean.getUserList().size());
                for (GetMyMeetGroupsResponseParams.GroupInfoBean.UserListBean userListBean : groupInfoBean.getUserList()) {
                    // Latitude and longitude arrive as strings and are parsed as float. A
                    // non-numeric value throws NumberFormatException. Float keeps about 7
                    // significant digits, so 116.404269 becomes roughly 116.40427.
                    LatLng point = new LatLng(Float.valueOf(userListBean.getLat()), Float.valueOf(userListBean.getLng()));
                    points.add(point);

                    // The member icon is a square zuoqiWidth pixels wide, pinned to the point in
                    // map mode so it moves with the map.
                    MapViewLayoutParams zuoqi = new MapViewLayoutParams.Builder().position(point).width(zuoqiWidth).height(zuoqiWidth).layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build();
                    ImageView icon = new ImageView(getContext());
                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mv_map.addView(icon, 1, zuoqi);


                    // mrzq takes precedence over mrzq2
                    String iconUrl = !TextUtils.isEmpty(userListBean.getMrzq2()) ? userListBean.getMrzq2() : "";
                    if (!TextUtils.isEmpty(userListBean.getMrzq()))
                        iconUrl = userListBean.getMrzq();
                    String portrait_url = userListBean.getPortrait_url();


                    // The portrait view is 40 by 40 at the same point, shifted 120 pixels up, so
                    // it sits above the member icon.
                    MapViewLayoutParams head = new MapViewLayoutParams.Builder().position(point).width(40).height(40).layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).yOffset(-120).build();

                    View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_chathead, null);
                    ImageView head_image = headView.findViewById(R.id.iv_head);
                    mv_map.addView(headView, 1, head);
                    mv_map.refreshDrawableState();

                    Glide.with(getContext()).load(CommonUtils.dealUrl(iconUrl)).into(icon);
                    Glide.with(getContext()).load(CommonUtils.dealUrl(portrait_url)).into(head_image);
                }
                // The camera is fitted only when at least one member exists. The padding is 10
                // pixels on the left, right and bottom and 150 on the top.
                if (points.size() > 0) {
                    ArrayList<LatLng> corners = getMaxMinLatLng(points);
                    if (corners != null && corners.size() >= 2) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(corners.get(0));
                        builder.include(corners.get(1));
                        LatLngBounds latLngBounds = builder.build();
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds,
                                10, 150, 10, 10);
                        mv_map.getMap().animateMapStatus(mapStatusUpdate);
                    }
                }


            }
        });
    }

    /**
     * Returns the southwest and northeast corners of the points, each widened by a margin in
     * degrees. points must be non-empty, because the first element seeds the extremes, and setMap
     * checks this before calling.
     */
    private ArrayList<LatLng> getMaxMinLatLng(ArrayList<LatLng> points) {
        ArrayList<LatLng> res = new ArrayList<>();
        double maxLat = points.get(0).latitude;
        double maxLng = points.get(0).longitude;
        double minLat = points.get(0).latitude;
        double minLng = points.get(0).longitude;
        for (LatLng p : points) {
            if (p.latitude > maxLat)
                maxLat = p.latitude;
            if (p.longitude > maxLng)
                maxLng = p.longitude;
            if (p.latitude < minLat)
                minLat = p.latitude;
            if (p.longitude < minLng)
                minLng = p.longitude;
        }
        // The margin sizes in pixels: 50dp for each side.
        int height = CommonUtils.dip2px(MyApplication.instance.getApplicationContext(), 50f);
        int width = CommonUtils.dip2px(MyApplication.instance.getApplicationContext(), 50f);

        // The assumed map size in pixels: 200dp tall, and half the screen width after 15dp is
        // taken off.
        double mapHeight = CommonUtils.dpToPx(getContext().getResources(), 200f);
        double mapWidth = (MainActivity.screenWidth - CommonUtils.dip2px(MyApplication.instance.getApplicationContext(), 15f)) / 2;

        // degrees per pixel, used to pad the bounds by a fixed margin
        double h0 = (maxLat - minLat) / mapHeight;
        double w0 = (maxLng - minLng) / mapWidth;
        // Example with mapHeight 600, mapWidth 500, height 150, latitudes 30..31 and longitudes
        // 120..122: h0 = 1/600 and w0 = 2/500 = 0.004, so min becomes (29.75, 119.4) and max about
        // (31.25, 122.6). With a single member both spans are 0, so no margin is added.
        LatLng min = new LatLng(minLat - (height * h0), minLng - (height * w0));
        LatLng max = new LatLng(maxLat + (width * h0), maxLng + (height * w0));
        res.add(min);
        res.add(max);

        return res;
    }

    /**
     * Fills the strip with message bubbles, working from the last list entry backwards. It stops
     * once their total measured height would pass 120dp, and the last entry is always shown.
     */
    private void setMessages(LinearLayout msgContent, List<EMMessage> messages) {
        float height = 0;
        float maxHeight = CommonUtils.dpToPx(getContext().getResources(), 120f);
        // Bubbles are measured at exactly half the screen width, with unlimited height.
        int maxWidth = MainActivity.screenWidth / 2;
        for (int i = messages.size() - 1; i >= 0; i--) {

            EMMessage message = messages.get(i);
            View item;
            ImageView head;
            TextView msg;
            // Outgoing messages use the right-side bubble layout, and all others use the left-side
            // one.
            if (message.direct() == EMMessage.Direct.SEND) {
                item = LayoutInflater.from(getContext()).inflate(R.layout.map_chat_item_r, null, false);


            } else {
                item = LayoutInflater.from(getContext()).inflate(R.layout.map_chat_item_l, null, false);
            }
            head = item.findViewById(R.id.head);
            if(message.direct() == EMMessage.Direct.SEND) {
            // The avatar for outgoing messages is the logged-in user's portrait from stored
            // preferences. No image is set if nothing is stored.
            LoginOrRegisterResponseInfoBean user = PreManager.get(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
                if (user != null)
                    GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(user.getPortraitUrl()), head);
            } else {
                // Incoming messages from "admin" get the notification icon. Others get the
                // sender's portrait from the local database, or no image if the sender is not
                // stored.
                if (message.getUserName().equals("admin")) {
                    GlideUtils.glideRound3(getContext(), R.drawable.icon_notifycation, head);

                } else {

                    MyDatabaseOperator myDatabaseOperator = new MyDatabaseOperator(getContext().getApplicationContext());
                    UserBean userBean = myDatabaseOperator.quryUserByHXID(message.getUserName());
                    if (userBean != null)
                        GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(userBean.getPortraitUrl()), head);
                }
            }
            // Only the listed types set text. A message of any other type keeps the layout's
            // default text in its bubble.
            switch (message.getType()) {
                case TXT://文本消息
                    //处理表情
                    Spannable span = EaseSmileUtils.getSmiledText(getContext(), ((EMTextMessageBody) message.getBody()).getMessage());
                    msg = item.findViewById(R.id.msg);
                    msg.setText(span, TextView.BufferType.SPANNABLE);
                    break;
                case LOCATION:
                    msg = item.findViewById(R.id.msg);
                    msg.setText("[位置]");
                    break;
                case FILE: //普通文件消息
                    msg = item.findViewById(R.id.msg);
                    // A file message whose "type" attribute is "CustomGif" gets the image label,
                    // and any other file gets the file label.
                    msg.setText(message.getStringAttribute("type", null) != null && message.getStringAttribute("type", null).equals("CustomGif") ? "[图片]" : "[文件]");
                    break;
                case IMAGE:
                    msg = item.findViewById(R.id.msg);
                    msg.setText("[图片]");
                    break;
                case VOICE:
                    msg = item.findViewById(R.id.msg);
                    msg.setText("[语音]");
                    break;
                case VIDEO:
                    msg = item.findViewById(R.id.msg);
                    msg.setText("[视频]");
                    break;
            }
            item.measure(View.MeasureSpec.makeMeasureSpec(maxWidth,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
            // Example with bubbles of 50px each and a 120px budget: the first is added at 50, the
            // second at 100, and the third reaches 150 and stops the loop. The first bubble is
            // added even if it alone passes the budget.
            if (height > maxHeight && i != messages.size() - 1)
                break;
            // Inserting at index 0 while walking backwards keeps list order on screen, so the last
            // list entry ends up at the bottom.
            msgContent.addView(item, 0);
        }
    }

    /**
     * Caches the views of a plain row. getView keeps it in the row's tag.
     */
    private static class ViewHolder {
        /**
         * who you chat with
         */
        TextView name;
        /**
         * unread message count
         */
        TextView unreadLabel;
        /**
         * content of last message
         */
        TextView message;

        /**
         * Shows the last sender's name with a trailing colon in group rows.
         */
        TextView tvMsgName;
        /**
         * time of last message
         */
        TextView time;
        ImageView avatar;
        RelativeLayout list_itease_layout;
        /**
         * status of last message
         */
        View msgState;
    }

    /**
     * Caches the views of a map row. getMapItemView keeps it in the row's tag.
     */
    private static class MapViewHolder {
        /**
         * who you chat with
         */
        TextView name;
        /**
         * unread message count
         */
        TextView unreadLabel;
        /**
         * time of last message
         */
        TextView time;
        ImageView avatar;
        public RelativeLayout list_itease_layout;

        /**
         * Container that setMessages fills with message bubbles.
         */
        public LinearLayout msgs;
        /**
         * The row's map. It is also recorded in mapViews, and a later build for the same id
         * destroys it.
         */
        public MapView mv_map;
        public ImageView switch_open;
        /**
         * The area hidden when the row is collapsed.
         */
        public LinearLayout map_content;
        public RelativeLayout message_layout;
        public RelativeLayout map_view;
    }

    /**
     * Every call not triggered by the filter copies conversationList into the snapshot. This makes
     * new or removed conversations searchable.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!notiyfyByFilter) {
            copyConversationList.clear();
            copyConversationList.addAll(conversationList);
        }
        // The flag is cleared after each call, so it skips the refresh for exactly one
        // notification.
        notiyfyByFilter = false;
    }

    @Override
    public Filter getFilter() {
        // Created once and bound to the snapshot, so every prefix searches all conversations.
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter(copyConversationList);
        }
        return conversationFilter;
    }

    private class ConversationFilter extends Filter {
        /**
         * Holds the same list object as copyConversationList. An empty list is put in its place
         * only if null was passed.
         */
        List<EMConversation> mOriginalValues = null;

        public ConversationFilter(List<EMConversation> mList) {
            mOriginalValues = mList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<EMConversation>();
            }
            // An empty prefix returns the snapshot list itself, so every conversation comes back.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyConversationList;
                results.count = copyConversationList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalValues.size();
                final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();

                for (int i = 0; i < count; i++) {
                    final EMConversation value = mOriginalValues.get(i);
                    String username = value.conversationId();

                    // A conversation matches by its group name when the SDK knows the group.
                    // Otherwise it matches by its raw conversation id.
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                    if (group != null) {
                        username = group.getGroupName();
                    } else {
                        EaseUserUtils.getUserInfo(username);
                    }

                    // First match against the whole ,non-splitted value
                    if (username.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // conversationList is the caller's list, so publishing changes it in place. Every
            // prefix, empty or not, is matched against the snapshot, not the entries shown now.
            conversationList.clear();
            if (results.values != null) {
                conversationList.addAll((List<EMConversation>) results.values);
            }
            // With matches, the flag is set so the notification leaves the snapshot alone. With
            // none, the list is invalidated while conversationList stays empty.
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public void setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
    }

    public void setSecondarySize(int secondarySize) {
        this.secondarySize = secondarySize;
    }

    public void setTimeSize(float timeSize) {
        this.timeSize = timeSize;
    }

    /**
     * Only stores the flag. getMapItemView reads it for maps built afterwards, and maps already on
     * screen keep their state.
     */
    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
