/*
 * Decides in onCreate between playing at once and downloading first; either way playback goes
 * through play. The download runs through xUtils' HttpUtils, whose callbacks update the spinner
 * and the percentage text and start playback from the saved file.
 */
package com.app.quaner.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * Plays a video: the local file (extra "localpath") when it is there, else the one at "remotepath",
 * downloaded first to the local path (or the cache). "secret" is not needed by the chat server.
 */
public class EaseShowVideoActivity extends BaseActivity {

    @ViewInject(R.id.video_view)
    private VideoView videoView;
    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;
    @ViewInject(R.id.tv_progress)
    private TextView tvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String localPath = getIntent().getStringExtra("localpath");
        String remotePath = getIntent().getStringExtra("remotepath");
        // A local path is used for playback only if it names an existing regular file; otherwise
        // it still serves as the download target.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
            play(localPath);
        } else if (!TextUtils.isEmpty(remotePath)) {
            // Without a local path the file goes to the app's cache dir, named from the URL's hash
            // code, so repeated downloads of one URL write the same file.
            File target = TextUtils.isEmpty(localPath) ? new File(getCacheDir(), "video_" + remotePath.hashCode()) : new File(localPath);
            download(remotePath, target);
        } else {
            CommonUtils.showToast("视频不存在");
            finish();
        }
    }

    private void download(String url, File target) {
        // Only the spinner is made visible here; the percentage text keeps whatever visibility the
        // layout gives it.
        progressBar.setVisibility(View.VISIBLE);
        new HttpUtils().download(url, target.getAbsolutePath(), new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                progressBar.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                // Plays from the path the library reports for the saved file.
                play(responseInfo.result.getAbsolutePath());
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // A total of 0 or less means the size is unknown, and dividing by it would fail; 3
                // of 12 MB shows 25%.
                if (total > 0) {
                    tvProgress.setText(current * 100 / total + "%");
                }
            }

            @Override
            public void onFailure(HttpException e, String message) {
                progressBar.setVisibility(View.GONE);
                // On failure the screen stays open with the progress text as it was, and nothing
                // is retried.
                CommonUtils.showToast("视频下载失败");
            }
        });
    }

    private void play(String path) {
        // A new MediaController on each play gives the player its play, pause and seek controls.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }
}
