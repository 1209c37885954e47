package com.app.quaner.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures, stickers and videos among the messages the caller hands over in
 * allMessage, opened at the one with the extra "currentId": a picture in ChatShowImageFragemnt, a
 * video in ChatShowVideoFragment.
 */
public class ChatShowActivity extends BaseActivity {

    /** Set by the caller before starting; the messages of one chat, in order. */
    public static List<EMMessage> allMessage;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<EMMessage> shown = new ArrayList<>();
        String currentId = getIntent().getStringExtra("currentId");
        int current = 0;
        for (EMMessage message : allMessage) {
            if (shows(message)) {
                if (message.getMsgId().equals(currentId)) {
                    current = shown.size();
                }
                shown.add(message);
            }
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Fragment getItem(int position) {
                EMMessage message = shown.get(position);
                if (message.getType() == EMMessage.Type.VIDEO) {
                    ChatShowVideoFragment fragment = new ChatShowVideoFragment();
                    fragment.setMessage(message);
                    return fragment;
                }
                ChatShowImageFragemnt fragment = new ChatShowImageFragemnt();
                fragment.setMessage(message);
                return fragment;
            }
        });
        viewPager.setCurrentItem(current);
    }

    /** Whether the viewer shows the message: a picture, a video or a sticker (file with "type"="CustomGif"). */
    static boolean shows(EMMessage message) {
        return message.getType() == EMMessage.Type.IMAGE || message.getType() == EMMessage.Type.VIDEO
                || message.getType() == EMMessage.Type.FILE && "CustomGif".equals(message.getStringAttribute("type", null));
    }
}
