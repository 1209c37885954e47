/*
 * Hosts a single `ImageGridFragment` in the `rl_content` container under a titled bar with a back
 * button, so the screen's picking behaviour lives in that fragment.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;

public class ImageGridActivity extends BaseActivity {
    private static final String TAG = "ImageGridActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBack(R.id.rl_back);
        setTitle("选择视频");
        setStatusBarTintResource(R.drawable.bg_banner);
        ImageGridFragment imageGridFragment = new ImageGridFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.rl_content,imageGridFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
