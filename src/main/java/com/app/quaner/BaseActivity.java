package com.app.quaner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.app.quaner.activity.CropActivity;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventManager;
import com.app.quaner.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;

import java.io.File;
import java.io.IOException;

/**
 * Base of every screen. onCreate sets the layout named "activity_" + the class name in snake case
 * without "Activity" (RemarkActivity → activity_remark) and injects the @ViewInject fields, so they
 * exist when super.onCreate returns; a screen that sets its layout itself is injected after that.
 * Requests pushed here come back to onEventRunEnd on the main thread.
 */
public class BaseActivity extends FragmentActivity implements EventManager.OnEventListener {

    public static final String KEY_DATA = "key_data";
    public static final String KEY_RESPONSE = "key_response";
    public static final int RESPONSE_FINISH = 100;

    protected static final int REQUEST_PIC_LOCAL = 1001;
    protected static final int REQUEST_PIC_CAMERA = 1002;
    protected static final int REQUEST_PIC_CROP = 1003;

    /** Draw under a transparent status bar. Set before super.onCreate. */
    protected boolean fullWindow;

    /** This screen, as the screens pass it where a Context is wanted. */
    protected Context context;
    protected Gson gson = new Gson();
    /** Runs what an off-thread callback hands back on the main thread. */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The shape a picked picture is cropped to (a screen sets it before picking). */
    protected int aspectX = 1;
    protected int aspectY = 1;

    private ProgressDialog requestDialog;
    private int requests;
    private ProgressDialog progressDialog;
    private ImageView pickTarget;
    private boolean pickCrop;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        if (fullWindow) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int layout = getResources().getIdentifier(layoutName(getClass().getSimpleName()), "layout", getPackageName());
        if (layout != 0) {
            setContentView(layout);
        }
    }

    static String layoutName(String className) {
        String name = className.endsWith("Activity") ? className.substring(0, className.length() - "Activity".length()) : className;
        return "activity_" + name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewUtils.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewUtils.inject(this);
    }

    public void onClick(View v) {
    }

    public void showToast(String text) {
        CommonUtils.showToast(text);
    }

    // ---- title bar ----

    /** A tap on the view closes the screen. */
    public void addBack(int viewId) {
        View back = findViewById(viewId);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitleTextColor(int color) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    public void setHeaderBg(int color) {
        View header = findViewById(R.id.rl_header);
        if (header != null) {
            header.setBackgroundColor(color);
        }
    }

    /** Tints the status bar with a colour resource, or with the colour of a plain drawable. */
    public void setStatusBarTintResource(int resId) {
        int color;
        if ("color".equals(getResources().getResourceTypeName(resId))) {
            color = getResources().getColor(resId);
        } else {
            Drawable drawable = getResources().getDrawable(resId);
            if (drawable instanceof ColorDrawable) {
                color = ((ColorDrawable) drawable).getColor();
            } else if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
                color = ((GradientDrawable) drawable).getColor().getDefaultColor();
            } else {
                color = Color.TRANSPARENT;
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    public void setRightResource(int drawableRes) {
        ImageView right = findViewById(R.id.iv_right);
        if (right != null) {
            right.setImageResource(drawableRes);
            right.setVisibility(View.VISIBLE);
        }
    }

    public void setRightClickListener(View.OnClickListener listener) {
        View right = findViewById(R.id.iv_right);
        if (right != null) {
            right.setOnClickListener(listener);
        }
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        View right = findViewById(R.id.tv_right);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
    }

    public void setRightTextClickListener(String text, View.OnClickListener listener) {
        TextView right = findViewById(R.id.tv_right);
        if (right != null) {
            right.setText(text);
        }
        setRightTextClickListener(listener);
    }

    // ---- requests ----

    /** Pushes a request with a progress indicator, closed when the answer is in. */
    public void pushEvent(int eventCode, Object... params) {
        pushWithProgress(true, this::deliver, eventCode, params);
    }

    /** Pushes a request behind a modal progress indicator that the user can't close. */
    public void pushEventBlock(int eventCode, Object... params) {
        pushWithProgress(false, this::deliver, eventCode, params);
    }

    public void pushEventNoProgress(int eventCode, Object... params) {
        AndroidEventManager.getInstance().pushEventEx(eventCode, this::deliver, params);
    }

    /** Shows the progress indicator while the request runs; it closes with the last open request. */
    void pushWithProgress(boolean cancelable, final EventManager.OnEventListener listener, int eventCode, Object... params) {
        if (requestDialog == null) {
            requestDialog = new ProgressDialog(this);
            requestDialog.setMessage("请稍候…");
        }
        requestDialog.setCancelable(cancelable);
        requests++;
        requestDialog.show();
        AndroidEventManager.getInstance().pushEventEx(eventCode, event -> {
            if (--requests == 0 && requestDialog.isShowing()) {
                requestDialog.dismiss();
            }
            listener.onEventRunEnd(event);
        }, params);
    }

    /**
     * Hands the answer to the screen; one that comes before the screen's first frame waits for it,
     * as the views of pages (tabs) are made when the screen is first laid out.
     */
    private void deliver(Event event) {
        View decor = getWindow().getDecorView();
        if (!decor.isLaidOut() && !isFinishing()) {
            decor.post(() -> deliver(event));
        } else if (!isDestroyed()) {
            onEventRunEnd(event);
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
    }

    /** A progress indicator the screen opens and closes itself. */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候…");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ---- pictures ----

    /** Lets the user pick a picture from the gallery; returnPicpath gets its path. */
    protected void selectPicFromLocal(boolean crop, ImageView target) {
        pickTarget = target;
        pickCrop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PIC_LOCAL);
    }

    /** Lets the user take a picture with the camera; returnPicpath gets its path. */
    protected void selectPicFromCamera(boolean crop, ImageView target) {
        pickTarget = target;
        pickCrop = crop;
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, "com.app.quaner.provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_PIC_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_PIC_LOCAL && data != null) {
            path = CommonUtils.getPath(this, data.getData());
        } else if (requestCode == REQUEST_PIC_CAMERA && cameraFile != null && cameraFile.exists()) {
            path = cameraFile.getAbsolutePath();
        } else if (requestCode == REQUEST_PIC_CROP && data != null) {
            path = saveCropped(data.getParcelableExtra("data"));
        }
        if (path == null) {
            return;
        }
        if (pickCrop && requestCode != REQUEST_PIC_CROP) {
            Intent crop = new Intent(this, CropActivity.class);
            crop.putExtra("url", Uri.fromFile(new File(path)));
            crop.putExtra("aspectX", aspectX);
            crop.putExtra("aspectY", aspectY);
            startActivityForResult(crop, REQUEST_PIC_CROP);
            return;
        }
        if (pickTarget != null) {
            Glide.with(this).load(new File(path)).into(pickTarget);
        }
        returnPicpath(requestCode, path);
    }

    private String saveCropped(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            CommonUtils.saveFile(this, bitmap, file.getName(), file.getParentFile());
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Called with the local path of a picture picked through selectPicFrom*. */
    protected void returnPicpath(int requestCode, String picPath) {
    }
}
