/*
 * Shows a three-page image guide in a swipeable pager, with only the last page marked as the end
 * of the guide. The pages and adapter are built on first creation and rebuilt from scratch
 * whenever a new intent reaches the running activity.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.app.quaner.BaseActivity;
import com.app.quaner.BaseFragment;
import com.app.quaner.R;
import com.app.quaner.view.CustomViewPager;
import com.app.quaner.view.TabPagerAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	private ArrayList<BaseFragment> mFragments = new ArrayList<>();
	@ViewInject(R.id.viewpager)
	private CustomViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These window settings come before super.onCreate(); the navigation bar colour is applied
		// only from Lollipop on, where that call exists.
		fullWindow = true;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setNavigationBarColor(getResources().getColor(R.color.guide_green));
		}
		super.onCreate(savedInstanceState);
		initView();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored so later getIntent() calls see it rather than the one that
		// first started the activity.
		setIntent(intent);
		initView();
	}


	private void initView() {
		// Clearing first keeps the list at exactly three pages when onNewIntent rebuilds it,
		// instead of growing to six; a fresh adapter then replaces the old one.
		mFragments.clear();
		ImgFragemnt imgFragemnt = new ImgFragemnt();
		imgFragemnt.setImg(R.drawable.yindao1);
		mFragments.add(imgFragemnt);
		ImgFragemnt imgFragemnt2 = new ImgFragemnt();
		imgFragemnt2.setImg(R.drawable.yindao2);
		mFragments.add(imgFragemnt2);
		ImgFragemnt imgFragemnt3 = new ImgFragemnt();
		imgFragemnt3.setImg(R.drawable.yindao3);
		// Only the third page gets isOver(true), so it alone acts as the closing page of the
		// guide.
		imgFragemnt3.isOver(true);
		mFragments.add(imgFragemnt3);
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(adapter);
	}
}
