/*
 * Shows a grid of the image, video and custom GIF messages taken from a list that the caller must
 * place in the static allMessage before starting this activity. initData filters that list once
 * into imgvideoMssages, which backs the adapter. Tapping a cell passes the tapped message's id and
 * hands the whole unfiltered list to ChatShowActivity through its static field.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.SearchImgVideoAdapter;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SearchImgVideoActivity extends BaseActivity {

    @ViewInject(R.id.gridView)
    private GridView gridView;

    private SearchImgVideoAdapter adapter;

    protected static final int REQUEST_CODE_LOCAL = 3;
    /**
     * Must be assigned before the activity starts, because initData reads its size in onCreate.
     */
    public static List<EMMessage>  allMessage;
    private List<EMMessage> imgvideoMssages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        imgvideoMssages = new ArrayList<EMMessage>();
        for (int i =0;i<allMessage.size();i++){
            EMMessage message = allMessage.get(i);
            switch (message.getType()){
                case IMAGE://图片消息
                    imgvideoMssages.add(message);
                    break;
                case FILE://文件消息
                    // A file message counts only when its type attribute equals CustomGif. Other
                    // file messages, and any message type not listed in the switch, are skipped.
                    String type = message.getStringAttribute("type",null);
                    if (null!=type&&type.equals("CustomGif")){
                        imgvideoMssages.add(message);
                    }
                    break;
                case VIDEO://视频消息

                    imgvideoMssages.add(message);
                    break;
            }
        }
    }

    private void initView() {
        addBack(R.id.rl_back);
        setTitle("图片/视频");
        setStatusBarTintResource(R.drawable.bg_banner);
        adapter=new SearchImgVideoAdapter(this, imgvideoMssages);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position ,long id) {
                Intent intent = new Intent(SearchImgVideoActivity.this,ChatShowActivity.class);
                // The position indexes the filtered list, while the id lets ChatShowActivity find
                // the message in the full list. For example, cell 0 may be the fifth message
                // overall.
                intent.putExtra("currentId",imgvideoMssages.get(position).getMsgId());
                ChatShowActivity.allMessage =allMessage;
                context.startActivity(intent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
