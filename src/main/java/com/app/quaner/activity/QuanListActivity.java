/*
 * Lists the user's groups; a tap either opens that group's chat or, in select mode, sends a stored
 * place to it as a location message. Select mode is fixed in onCreate by parsing KEY_DATA into
 * place, and the click handler checks only whether place is non-null. The group list arrives from
 * LISTMYGROUP in onEventRunEnd and is handed to the adapter, which was built over dataList.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.QuanerListAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.net.response.ListMyGroupResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups (LISTMYGROUP); a tap opens the group's chat. In select mode (KEY_TYPE =
 * TYPE_SELECT, from ChongSheJuDianDialog) a tap forwards the meet place given in KEY_DATA to the
 * chosen group's chat as a location message instead.
 */
public class QuanListActivity extends BaseActivity {

    public static final String KEY_TYPE = "key_QuanListActivity_type";
    public static final String TYPE_SELECT = "key_QuanListActivity_select";
    /** JSON list of the place: chat id, group id, lat, lng, lng, notice (ChongSheJuDianDialog's order). */
    public static final String KEY_DATA = "key_QuanListActivity_data";

    @ViewInject(R.id.lv_quaner)
    private ListView lvQuaner;

    /**
     * The click handler reads rows from this list by position, so it must hold the same rows the
     * adapter shows.
     */
    private final List<GroupBean> dataList = new ArrayList<>();
    private QuanerListAdapter adapter;
    private List<String> place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // place is parsed only in select mode and stays null otherwise, which is what sends a tap
        // to the chat instead.
        boolean select = TYPE_SELECT.equals(getIntent().getStringExtra(KEY_TYPE));
        if (select) {
            place = new Gson().fromJson(getIntent().getStringExtra(KEY_DATA), new TypeToken<List<String>>() {
            }.getType());
        }
        setTitle(select ? "选择群聊" : "群聊");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        adapter = new QuanerListAdapter(this, dataList);
        lvQuaner.setAdapter(adapter);
        lvQuaner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupBean group = dataList.get(position);
                if (place != null) {
                    forward(group);
                } else {
                    Intent intent = new Intent(QuanListActivity.this, ChatActivity.class);
                    // The group's Hyphenate id goes to ChatActivity under this literal extra key.
                    intent.putExtra("key_ChatActivity_id", group.getHuanXinGroupId());
                    startActivity(intent);
                }
            }
        });
        pushEvent(EventCode.HTTP_LISTMYGROUP, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTMYGROUP));
    }

    /** Sends the place to the group's chat and closes. */
    private void forward(GroupBean group) {
        // The list needs at least six entries, with latitude at index 2 and longitude at index 3
        // both set. A four-entry list, for instance, is refused here before any index past its end
        // is read.
        if (place.size() < 6 || CommonUtils.isLocationEmpty(place.get(2)) || CommonUtils.isLocationEmpty(place.get(3))) {
            CommonUtils.showToast("尚未设置据点位置");
            return;
        }
        // The notice at index 5 serves as the address, with a fixed fallback text when it is
        // empty.
        String address = CommonUtils.isEmpty(place.get(5)) ? "聚点" : place.get(5);
        EMMessage message = EMMessage.createLocationSendMessage(Double.parseDouble(place.get(2)),
                Double.parseDouble(place.get(3)), address, group.getHuanXinGroupId());
        // Marking the message as a group chat makes the Hyphenate id be treated as a group rather
        // than a single user.
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
        // The toast and finish follow right after sendMessage; they do not wait for the send to
        // complete.
        CommonUtils.showToast("已转发");
        finish();
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_LISTMYGROUP) {
            if (event.isSuccess()) {
                adapter.updateData(((ListMyGroupResponseParams) event.getReturnParamAtIndex(0)).getInfo());
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
