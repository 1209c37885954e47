/*
 * Shows the image attached to a chat message given through setMessage, and lets the user save it
 * to shared storage. initView picks the source in order: a cached or newly decoded local file,
 * then the remote URL through Glide, then a default drawable. A bitmap that has been loaded is
 * kept in the bitmap field. A tap finishes the host activity, and a long press opens a save dialog
 * whose save action asks for storage permissions. With permission granted, a held bitmap is
 * written out directly; otherwise the attachment is downloaded through the chat SDK and the file
 * at localUri is copied once the download succeeds.
 */
package com.app.quaner.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.app.quaner.BaseFragment;
import com.app.quaner.R;
import com.app.quaner.im.ui.EaseImageCache;
import com.app.quaner.im.ui.EaseLoadLocalBigImgTask;
import com.app.quaner.im.ui.photoview.EasePhotoView;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.app.quaner.view.SaveToPhoneDialog;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatShowImageFragemnt extends BaseFragment {
	private static final String TAG = "ShowBigImage";
	private ProgressDialog pd;
	private EasePhotoView image;
	/**
	 * Fallback drawable; initView replaces it with the activity's "default_image" intent extra, or
	 * with ease_default_avatar when that extra is absent.
	 */
	private int default_res = R.drawable.ease_default_image;
	private EMMessage message;
	private Uri localUri;
	private String remoteUrl;
	private String secret;
	private ProgressBar loadLocalPb;
	float touchX=0, touchY=0;
	/**
	 * Set either from EaseImageCache or by the load task's listener; checkPermissions uses it to
	 * choose between writing it out directly and downloading the attachment.
	 */
	private Bitmap bitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chatshowimage);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * setMessage must have been called first, because message.getBody() is read without a null
	 * check and cast to EMFileMessageBody.
	 */
	private void initView() {
		image = contentView.findViewById(R.id.image);
		loadLocalPb = contentView.findViewById(R.id.pb_load_local);
		default_res = getActivity().getIntent().getIntExtra("default_image", R.drawable.ease_default_avatar);
		EMFileMessageBody imgBody = (EMFileMessageBody) message.getBody();
		localUri = imgBody.getLocalUri();
		remoteUrl = imgBody.getRemoteUrl();
		secret = imgBody.getSecret();
		// The local path is used only if the file still exists on disk; a stale URI falls through
		// to the remote URL and then to the default drawable.
		if (localUri != null && new File(localUri.getPath()).exists()) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The cache is keyed by the local path, so a hit skips the load task and the bitmap is
			// shown at once.
			bitmap = EaseImageCache.getInstance().get(localUri.getPath());
			if (bitmap == null) {
				final EaseLoadLocalBigImgTask task = new EaseLoadLocalBigImgTask(getActivity(), localUri.getPath(), image, loadLocalPb, 640, 960,
						new EaseLoadLocalBigImgTask.PostListener() {
							@Override
							public void post(Bitmap t) {
								bitmap = t;
							}
						});
				// executeOnExecutor exists only from API 11, so older devices fall back to plain
				// execute().
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					task.execute();
				}
			} else {
				image.setImageBitmap(bitmap);
			}
		} else if (remoteUrl != null) {
			// 如果本地图片不存在的话，从服务器端拿
			Glide.with(this).load(remoteUrl).into(image);
		} else {
			image.setImageResource(default_res);
		}

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});

		image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The dialog is created once and reused, but its listener is set again on every
				// long press.
				if(saveDialog == null){
					saveDialog = new SaveToPhoneDialog(getActivity());
				}
				saveDialog.setListener(new SaveToPhoneDialog.SaveDialogListener() {
					@Override
					public void save() {
                        checkPermissions();
					}
				});
				saveDialog.show();
				// Returning true consumes the long press, so the click listener, which finishes
				// the activity, does not also fire.
				return true;
			}
		});
	}

	/**
	 * The UsesPermission instance is not kept; the result arrives only through onTrue or onFalse.
	 */
	private void checkPermissions(){
		String[] mPermissions = FileStorageUtils.getStoragePermissions();
		new UsesPermission(getActivity(),mPermissions){
			@Override
			protected void onTrue(ArrayList<String> truePermission) {
				super.onTrue(truePermission);
				// A bitmap already in memory is saved without network access; otherwise the
				// attachment is fetched first.
				if(bitmap != null){
					saveBitmap(bitmap);
				}else {
					Map<String, String> maps = new HashMap<String, String>();
					if (!TextUtils.isEmpty(secret)) {
						maps.put("share-secret", secret);
					}
					downloadImage();
				}
			}

			@Override
			protected void onFalse(ArrayList<String> truePermission, ArrayList<String> onFlag, ArrayList<String> FalsePermission) {
				super.onFalse(truePermission, onFlag, FalsePermission);
				CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
			}

			@Override
			protected String onTips(int requestCode, ArrayList<String> onFlag, boolean qualityful) {
				return null;
			}
		};
	}
	private SaveToPhoneDialog saveDialog;


	/**
	 * The file name is the current time in milliseconds, so each save creates a new entry; for
	 * example, a save at 123456789 ms is named "123456789".
	 */
	private void saveBitmap(Bitmap bitmap){
		InputStream bitmapIS = FileStorageUtils.bitmapToInputStream(bitmap);
		Uri uri = FileStorageUtils.getImageUri(""+System.currentTimeMillis());
		FileStorageUtils.write2File(uri ,bitmapIS);
		CommonUtils.showToast("成功保存到本地");
	}

	/**
	 * Copies the file at the path of the given Uri into a new image URI named by the current time;
	 * if the source file is missing, the exception is only printed and no toast is shown.
	 */
	private void saveFile(Uri path){
		Uri uri = FileStorageUtils.getImageUri(""+System.currentTimeMillis());
		try {
			FileStorageUtils.write2File(uri ,new FileInputStream(path.getPath() ));
			CommonUtils.showToast("成功保存到本地");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 下载图片
	 */
	private void downloadImage() {
		// Touching outside the spinner does not close it, so it stays up until onSuccess or
		// onError dismisses it.
		String downloadingText = getResources().getString(R.string.Download_the_pictures);
		pd = new ProgressDialog(getActivity());
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(downloadingText);
		pd.show();
		EMCallBack callback = new EMCallBack() {
			public void onSuccess() {
				// The update is posted to the view's thread before the dialog is touched, and it
				// is skipped once the fragment is detached or the activity is finishing or destroyed.
				image.post(new Runnable() {
					@Override
					public void run() {
						if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
							return;
						}
						if (pd != null) {
							pd.dismiss();
						}
						// saveFile copies the file at localUri, which initView captured before the
						// download started.
						saveFile(localUri);
						CommonUtils.showToast("图片保存成功");
					}
				});
			}

			public void onError(int error, String msg) {
				pd.dismiss();
			}

			@Override
			public void onProgress(final int progress, String status) {
				// The prefix is read on the callback's thread, and only the dialog update is
				// posted to the view; for example, progress 42 shows the prefix followed by "42%".
				final String progressPrefix = image.getResources().getString(R.string.Download_the_pictures_new);
				image.post(new Runnable() {
					@Override
					public void run() {
						if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
							return;
						}
						pd.setMessage(progressPrefix + progress + "%");
					}
				});
			}
		};
		// The callback is registered on the message before the download starts, so that progress
		// and completion both reach this fragment's dialog.
		message.setMessageStatusCallback(callback);
		EMClient.getInstance().chatManager().downloadAttachment(message);
	}

	/**
	 * Stores the message to display; nothing is read from it until initView runs.
	 */
	public void setMessage(EMMessage message) {
		this.message = message;
	}


}
