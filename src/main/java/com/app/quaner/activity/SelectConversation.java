/*
 * Hosts a ConversationListFragment in selection mode under a title for choosing a recent chat. Its
 * arguments set chatType to 2 and select to true, and it is placed in rl_quanercontent.
 */
package com.app.quaner.activity;

import android.os.Bundle;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.im.ui.ConversationListFragment;

public class SelectConversation extends BaseActivity {
    private ConversationListFragment mConversationListFragment;
    public static String KEY_TYPE="key_type";
    public static String KEY_USERNAME="key_username";
    public static int TYPE_SELECT=10086;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBack(R.id.rl_back);
        setTitle("选择最近聊天");
        setStatusBarTintResource(R.color.white);
        // A recreated activity already holds its restored list.
        if (getSupportFragmentManager().findFragmentById(R.id.rl_quanercontent) != null) return;
        // After a recreation, mConversationListFragment stays null because the early return skips
        // this assignment.
        mConversationListFragment = new ConversationListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("chatType",2);
        bundle.putBoolean("select", true);
        mConversationListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.rl_quanercontent, mConversationListFragment).commit();
    }


}
