/*
 * Shows the thumbnail of a video chat message and sends the user either to playback or to saving
 * the video. A tap starts EaseShowVideoActivity with the local path, secret and remote URL, sends
 * a read ack for an unacknowledged received one-to-one message, and then finishes the host
 * activity. A long press posts to saveDialogHandler, which shows a reusable save dialog. Its save
 * action asks for storage permissions, downloads the remote URL into the app's Movies directory
 * with xUtils HttpUtils, and copies the result to a video URI named after the message's file name.
 */
package com.app.quaner.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.quaner.BaseFragment;
import com.app.quaner.R;
import com.app.quaner.im.ui.EaseShowVideoActivity;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.app.quaner.view.SaveToPhoneDialog;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ChatShowVideoFragment extends BaseFragment {

	private EMMessage message;
	private SaveToPhoneDialog saveDialog;
	float touct_x=0, touct_y = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chatshowvideo);
		Log.e("showFragment", "video");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * Builds MediaStore video columns for a file: title and display name from the file name, a
	 * fixed 3gp MIME type, the given time for the taken, modified and added dates, the absolute
	 * path, and the file length in bytes.
	 */
	private ContentValues getVideoContentValues(Context context, File videoFile, long takenTimeInMillis) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
		values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
		values.put(MediaStore.Video.Media.DATE_TAKEN, takenTimeInMillis);
		values.put(MediaStore.Video.Media.DATE_MODIFIED, takenTimeInMillis);
		values.put(MediaStore.Video.Media.DATE_ADDED, takenTimeInMillis);
		values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
		values.put(MediaStore.Video.Media.SIZE, videoFile.length());
		return values;
	}

	private void initView() {

		// setMessage must have been called first, because the body is cast to EMVideoMessageBody
		// without a check; it is final so that the click listener can read it.
		final EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
		ImageView img_video = contentView.findViewById(R.id.img);
		RelativeLayout click_ = contentView.findViewById(R.id.click_);
		click_.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatShowVideoFragment.this.getContext(), EaseShowVideoActivity.class);
				intent.putExtra("localpath", videoBody.getLocalUrl());
                intent.putExtra("secret", videoBody.getSecret());
                intent.putExtra("remotepath", videoBody.getRemoteUrl());
                // A read ack is sent only for a received, unacknowledged message in a one-to-one
                // chat; a failure is printed and does not stop the player from opening.
                if(message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat){
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                getActivity().startActivity(intent);
                // The host activity is finished after the player starts, so going back skips this
                // screen.
                getActivity().finish();
			}
		});

		// 长按保存视频
		click_.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// dispatchMessage never reads the message's what, so any message sent to this
				// handler shows the dialog.
				saveDialogHandler.sendEmptyMessage(1);
				return true;
			}
		});

		// The thumbnail comes from the body's thumbnail URL and is loaded through Glide using this
		// fragment's context.
		Glide.with(this.getContext()).load(videoBody.getThumbnailUrl()).into(img_video);

	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates the
	 * fragment.
	 */
	Handler saveDialogHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The dialog is built once and reused, and its listener is replaced each time it is
			// shown.
			if(saveDialog == null){
				saveDialog = new SaveToPhoneDialog(getActivity());
			}
			saveDialog.setListener(new SaveToPhoneDialog.SaveDialogListener() {
				@Override
				public void save() {
					EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
					final String url = videoBody.getRemoteUrl();
					// Only the last path component of the body's file name is kept, so
					// "a/b/clip.mp4" becomes "clip.mp4"; this name is used for both the download
					// target and the saved video.
					final String fileName = new File(videoBody.getFileName()).getName();
					// The download lands in app-specific external storage under Movies before it
					// is copied into a video URI.
					File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName);
					final String path = file.getAbsolutePath();

					Log.e("ulr:", "Path:"+path);

					final HttpUtils http = new HttpUtils();
					String[] mPermissions = FileStorageUtils.getStoragePermissions();
					new UsesPermission(getActivity(),mPermissions){
						@Override
						protected void onFalse(ArrayList<String> truePermission, ArrayList<String> onFlag, ArrayList<String> FalsePermission) {
							super.onFalse(truePermission, onFlag, FalsePermission);
							CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
						}

						@Override
						protected void onTrue(ArrayList<String> truePermission) {
							super.onTrue(truePermission);
							Toast.makeText(getActivity(), "开始下载视频", Toast.LENGTH_SHORT).show();
							// The download starts only after permission is granted; on success the
							// file is copied into a new video URI named fileName, and on failure a
							// toast is shown.
							http.download(url, path, new RequestCallBack<File>() {
								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									//下载完成后的一些操作
									File file = responseInfo.result;
									// The video URI reuses the downloaded file's name rather than
									// a timestamp.
									Uri uri = FileStorageUtils.getVideoUri(fileName);
									try {
										FileStorageUtils.write2File(uri,new FileInputStream(file));
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
									Toast.makeText(getActivity(), "视频已保存", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									super.onLoading(total, current, isUploading);
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									//下载失败处理
									Toast.makeText(getActivity(), "视频下载失败", Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						protected String onTips(int requestCode, ArrayList<String> onFlag, boolean qualityful) {
							// No custom tip text is supplied for the permission request.
							return null;
						}
					};
				}
			});
			saveDialog.show();
		}
	};

	/**
	 * Stores the message; initView reads it once the activity is created.
	 */
	public void setMessage(EMMessage message) {
		this.message = message;
	}
}
