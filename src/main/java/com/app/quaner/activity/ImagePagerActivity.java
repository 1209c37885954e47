/*
 * Displays one image whose URL arrives under `EXTRA_IMAGE_URL`, with zoom gestures from a
 * `PhotoViewAttacher` and a tap on the photo closing the screen. `ImageLoader` fetches the
 * picture, showing the progress bar while it loads and hiding it when loading completes or fails.
 * On failure a toast explains the cause according to the failure type.
 */
package com.app.quaner.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.view.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImagePagerActivity extends BaseActivity {

	/**
	 * Intent extra key under which callers pass the image URL.
	 */
	public static final String EXTRA_IMAGE_URL = "image_url";

    private PhotoViewAttacher mAttacher;
    private ImageView mImageView;
    private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		mImageView = findViewById(R.id.image);
		progressBar = findViewById(R.id.loading);
        // The attacher is created before loading starts so gestures are in place as soon as the
        // bitmap arrives.
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });

		ImageLoader.getInstance().displayImage(imageUrl, mImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Stays null when the failure type matches none of the cases below.
                String message = null;
				switch (failReason.getType()) {
					case IO_ERROR:
                        // Only an I/O error also closes the screen; the toast below is still
                        // shown.
                        finish();
						message = "下载错误,图片无法显示";
						break;
					case DECODING_ERROR:
						message = "图片无法显示";
						break;
					case NETWORK_DENIED:
						message = "网络有问题，无法下载";
						break;
					case OUT_OF_MEMORY:
						message = "图片太大无法显示";
						break;
					case UNKNOWN:
						message = "未知的错误";
						break;
				}
				Toast.makeText(ImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();

				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
                // Lets the attacher refresh against the newly set bitmap now that it has replaced
                // the placeholder.
                mAttacher.update();
			}
		});
	}
}
