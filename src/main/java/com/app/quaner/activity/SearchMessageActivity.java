/*
 * Searches the text messages of one group conversation and jumps back to a chosen hit. The
 * Hyphenate group id comes in as KEY_HXGROUPID, and onCreate fetches the conversation, creating it
 * if absent. Each keystroke reruns a database search. An empty query hides the result list and
 * shows the img_to entry, which loads the stored history and opens SearchImgVideoActivity over it.
 * Choosing a result posts the message id on the default EventBus and closes both this screen and
 * any open QuanerSetActivity.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.SearchMessageAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchMessageActivity extends BaseActivity {

    @ViewInject(R.id.list)
    private ListView list;

    @ViewInject(R.id.calcle)
    private TextView calcle;
    @ViewInject(R.id.search)
    private EditText search;
    @ViewInject(R.id.img_to)
    private TextView img_to;

    private EMConversation conversation;
    private String groupId;
    private SearchMessageAdapter adapter;

    private ArrayList<EMMessage> searchMessages = new ArrayList<EMMessage>();
    public static final String KEY_HXGROUPID = "KEY_HXGROUPID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId=getIntent().getStringExtra(KEY_HXGROUPID);
        // The final true asks the client to create the conversation when none exists, so that
        // conversation is available to the handlers below.
        conversation=EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, true);
        initView();
    }


    private void initView() {
        adapter=new SearchMessageAdapter(this, searchMessages);
        list.setAdapter(adapter);
        img_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMMessage[] messages = conversation.getAllMessages().toArray(new EMMessage[]{});//获取全部历史消息
                // The total count is used as the page size, so a single load can bring in the
                // whole stored history and not just what is already in memory.
                int count =conversation.getAllMsgCount();//获取消息总数
                if (messages.length > 0) {
                    String startMsgId = messages[messages.length-1].getMsgId();//获取最后一条消息的id
                    conversation.loadMoreMsgFromDB(startMsgId,count);//设置id和条数
                }
                Intent intent = new Intent(SearchMessageActivity.this,SearchImgVideoActivity.class);
                // This is read after the load, so the static list handed over includes the
                // messages just pulled from the database.
                SearchImgVideoActivity.allMessage =conversation.getAllMessages();
                context.startActivity(intent);

            }
        });
        calcle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMessageActivity.this.finish();

            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchMessage(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = new Message();
                message.what = -1;
                // The position maps straight into searchMessages because the adapter shows that
                // same list.
                message.obj = searchMessages.get(position).getMsgId();
                EventBus.getDefault().post(message);
                SearchMessageActivity.this.finish();
                if (QuanerSetActivity.activity != null){
                    QuanerSetActivity.activity.finish();
                }

            }
        });
    }
    private void searchMessage(CharSequence query) {
        if (query.toString().length()>0){
            list.setVisibility(View.VISIBLE);
            img_to.setVisibility(View.GONE);
            // Searches stored messages older than now, up to 100, from any sender, moving back in
            // time. Non-text hits are dropped next, so fewer than 100 rows may appear.
            List<EMMessage> messages = conversation.searchMsgFromDB(query.toString(), System.currentTimeMillis(),
                    100, null, EMConversation.EMSearchDirection.UP);
            Log.e("search",messages.size()+"str:"+query.toString());
            // The adapter was built on this same list object, so the list is cleared and refilled
            // in place before setData.
            searchMessages.clear();
            for (EMMessage emMessage : messages) {
                if(emMessage.getType() == EMMessage.Type.TXT){
                    searchMessages.add(emMessage);
                }
            }
            adapter.setData(searchMessages);
        }else {
            list.setVisibility(View.GONE);
            img_to.setVisibility(View.VISIBLE);
        }
    }
}
