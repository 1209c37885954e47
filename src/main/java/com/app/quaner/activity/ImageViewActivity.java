/*
 * Swipeable viewer for the image URLs passed under `KEY_DATA`, opening at position `KEY_INDEX`.
 * `getData` builds one `ImageView` per URL, each with its own tap-to-close attacher and an
 * `ImageLoader` request, and `initView` hands those views to `ViewImageAdapter`, so `getData` has
 * to run first. Page changes update `selectIndex` and the "n / total" label. When `KEY_NEEDELETE`
 * is true, a right-hand delete action drops the current image and returns the remaining URLs under
 * `KEY_RESULE` with `RESULT_OK`. A static reference to the live instance lets `over()` close it
 * from outside.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.ViewImageAdapter;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.photoview.PhotoViewAttacher;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class ImageViewActivity extends BaseActivity {
	public static final String KEY_RESULE = "key_ImageViewActivity_result";
	public static String KEY_INDEX="key_ImageViewActivity_index";
	public static String KEY_DATA="key_ImageViewActivity_data";
	public static String KEY_NEEDELETE="key_ImageViewActivity_delete";
	/**
	 * Set in `onCreate` and cleared in `onDestroy`, so `over()` only acts while an instance
	 * exists.
	 */
	private static ImageViewActivity activity;
	private int index;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.tv_index)
	private TextView tvIndex;
	private ViewImageAdapter adapter;
	private List<View> viewList=new ArrayList<>();
	private ArrayList<String> dataList=new ArrayList<>();
	/**
	 * Index of the page on screen, used by the delete action to pick which view and URL to remove.
	 */
	private int selectIndex=0;
	private boolean needDelete=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		initView();
		activity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity =null;
	}

	private void getData() {
		index=getIntent().getIntExtra(KEY_INDEX,0);
		dataList  = getIntent().getStringArrayListExtra(KEY_DATA);
		// Without a list nothing is built and `viewList` stays empty.
		if(dataList==null){
			return;
		}
		// One params object, screen-wide and full height, is shared by every image view.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(this), ViewGroup.LayoutParams.MATCH_PARENT);
		for (String url : dataList) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final PhotoViewAttacher pAttacher = new PhotoViewAttacher(imageView);
			pAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			ImageLoader.getInstance().displayImage(CommonUtils.dealUrl(url), imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					pAttacher.update();
				}
			});
			viewList.add(imageView);
		}
	}

	private void initView() {
		setStatusBarTintResource(R.drawable.bg_banner);
		addBack(R.id.rl_back);
		setTitle("图片浏览");
		adapter = new ViewImageAdapter(viewList);
		viewPager.setAdapter(adapter);
		needDelete=getIntent().getBooleanExtra(KEY_NEEDELETE,false);
		if(needDelete){
			setRightTextClickListener("删除", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// View and URL are removed at the same index, keeping `viewList` and
					// `dataList` aligned.
					viewPager.removeView(viewList.get(selectIndex));
					viewList.remove(selectIndex);
					dataList.remove(selectIndex);
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					// Returns the shortened URL list to the caller, then closes straight away.
					intent.putExtra(KEY_RESULE,dataList);
					setResult(RESULT_OK,intent);
					finish();
				}
			});
		}
		// Registered before `setCurrentItem` so that jumping to the start page fires
		// `onPageSelected` and `selectIndex` matches it.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				selectIndex=position;
				// Display is 1-based: position 0 of 3 views shows "1 / 3".
				tvIndex.setText((position+1)+" / "+viewList.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		viewPager.setCurrentItem(index);
		// Set directly because starting at page 0 fires no page-selected callback.
		tvIndex.setText((index+1)+" / "+viewList.size());
	}

	/**
	 * Closes the current viewer if one is open; does nothing otherwise.
	 */
	public static void over(){
		if(null!=activity){
			activity.finish();
		}
	}
}
