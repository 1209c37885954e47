/*
 * Lets the user rotate, reset and crop an image passed in by Uri, then returns the crop to the
 * caller. The Uri from the "url" extra is loaded into the crop view with Glide. The buttons share
 * one click handler. Done puts a 320 by 320 bitmap in the "data" extra with RESULT_OK, and cancel
 * finishes with no result set.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.view.CropImageView;
import com.bumptech.glide.Glide;

import java.io.FileDescriptor;
import java.io.IOException;

	/**
	 * 裁剪页面
	 */
	public class CropActivity extends BaseActivity implements View.OnClickListener {
		private CropImageView cropImage;
		private TextView cropCancel, cropReduce, cropDone;
		private ImageButton clockwise, counterclockwise;
		/**
		 * Source image Uri, read in initData; it must be set before initView loads it.
		 */
		private Uri url;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initData();
			initView();
		}
		
		protected void initData() {
			url = getIntent().getParcelableExtra("url");
		}
		
		/**
		 * Opens the Uri read-only through the content resolver, decodes the whole image at full
		 * size, and closes the descriptor. The decoded bitmap is null if the data is not an image.
		 */
		private Bitmap getBitmapFromUri(Uri uri) throws IOException {
			ParcelFileDescriptor parcelFileDescriptor =
					getContentResolver().openFileDescriptor(uri, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
			parcelFileDescriptor.close();
			return bitmap;
		}
		
		protected void initView() {
			cropImage = findViewById(R.id.crop_image);
			cropCancel = findViewById(R.id.crop_cancel);
			cropReduce = findViewById(R.id.crop_reduce);
			cropDone = findViewById(R.id.crop_done);
			clockwise = findViewById(R.id.clockwise);
			counterclockwise = findViewById(R.id.counterclockwise);
			
			cropCancel.setOnClickListener(this);
			cropReduce.setOnClickListener(this);
			cropDone.setOnClickListener(this);
			clockwise.setOnClickListener(this);
			counterclockwise.setOnClickListener(this);
			Glide.with(this).load(url).into(cropImage);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.clockwise:
					cropImage.clockwiseRotate();
					break;
				case R.id.counterclockwise:
					cropImage.counterclockwiseRotate();
					break;
				case R.id.crop_cancel:
					finish();
					break;
				case R.id.crop_reduce:
					cropImage.reset();
					break;
				case R.id.crop_done:
					//设置裁剪区域 长宽
					Bitmap croppedImage = cropImage.getCropBitmap(320, 320,true);
					Intent intent=new Intent();
					intent.putExtra("data",croppedImage);
					setResult(RESULT_OK,intent);
					finish();
					break;
			}
		}
		
	}
