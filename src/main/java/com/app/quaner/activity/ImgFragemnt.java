/*
 * Fragment that shows one drawable resource given by `setImg`. When `isOver(true)` was called,
 * tapping the image opens `LoginOrRegisterActivity` and finishes the host activity. Both setters
 * must be called before the fragment's activity is created, because `initView` reads `imgId` once
 * there and the click handler reads `over` on each tap.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.quaner.BaseFragment;
import com.app.quaner.R;

public class ImgFragemnt extends BaseFragment {
    private static final String TAG = "ShowBigImage";
    private ImageView image;
    private int imgId;
    private boolean over;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_img);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after `onCreate` has set the layout that `contentView` refers
        // to.
        initView();
    }

    private void initView() {
        image = contentView.findViewById(R.id.img);
        image.setImageResource(imgId);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the `over` flag, taps on the image do nothing.
                if (over) {
                    Intent intent = new Intent(getContext(), LoginOrRegisterActivity.class);
                    startActivity(intent);
                    // The host is finished so going back from the login screen does not return
                    // here.
                    getActivity().finish();
                }
            }
        });
    }

    public void setImg(int imgId) {
        this.imgId = imgId;
    }

    public void isOver(boolean over) {
        this.over = over;
    }
}
