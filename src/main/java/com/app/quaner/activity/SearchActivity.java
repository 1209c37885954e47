/*
 * Shows a screen whose only wired behaviour is closing itself from the right_cancel control
 * through addBack.
 */
package com.app.quaner.activity;

import android.os.Bundle;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;

public class SearchActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        addBack(R.id.right_cancel);
    }

}
