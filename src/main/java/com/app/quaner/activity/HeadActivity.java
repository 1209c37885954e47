/*
 * Shows the user's avatar as a full-width square and lets them replace it from the gallery or the
 * camera. The chain is: dialog choice, permission request, camera or picker, onActivityResult,
 * CropActivity, then the CROP_IMAGE branch, which turns the cropped bitmap into a file and sends
 * HTTP_UPLOAD. A successful upload triggers HTTP_UPDATEUSERINFO with the new relative path, and
 * its success redisplays the image and closes the screen. The request codes route each return
 * through onActivityResult, and cameraFile carries the capture target from launch to result.
 */
package com.app.quaner.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.im.EaseCommonUtils;
import com.app.quaner.im.utils.ImageUtil;
import com.app.quaner.im.utils.PictureUtils;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.UpdateUserInfoBean;
import com.app.quaner.net.response.UploadResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.ImageLoaderUtil;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.app.quaner.view.ChangeHeadDialog;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HeadActivity extends BaseActivity {
    /**
     * Request codes 2, 3 and 20 are distinct so onActivityResult can tell camera, gallery and crop
     * returns apart.
     */
    private static final int CROP_IMAGE = 20; // 裁切图片返回
    protected static final int REQUEST_CODE_LOCAL = 3; // 选择本地图片
    /**
     * Set when the camera is launched and read when it returns; it is null if no capture was
     * started.
     */
    protected File cameraFile;// 选择拍照之后的图片
    public static final String KEY_DATA = "key_HeadActivity_data";
    /**
     * Holds the intent's URL at first; after an upload it becomes the full URL that is shown once
     * the profile update succeeds.
     */
    private String headUrl;
    @ViewInject(R.id.iv_head)
    private ImageView ivHead;
    protected static final int REQUEST_CODE_CAMERA = 2;
    private ChangeHeadDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        headUrl = getIntent().getStringExtra(KEY_DATA);
        // With no URL passed in, the image view keeps whatever the layout gives it.
        if (!CommonUtils.isEmpty(headUrl)) {
            ImageLoaderUtil.display(headUrl, ivHead);
        }
    }

    private void initView() {
        setTitle("个人头像");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        // Width is used for both sides, giving a centred square of screen width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(this), CommonUtils.getScreenWidth(this));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivHead.setLayoutParams(params);
        setRightResource(R.drawable.icon_updatehead);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused; its listener is set again on each tap.
                if (dialog == null) {
                    dialog = new ChangeHeadDialog(HeadActivity.this);
                }
                dialog.setListener(new ChangeHeadDialog.ChangeHeadDialogListener() {
                    @Override
                    public void pic() {
                        selectPicFromLocal();
                    }

                    @Override
                    public void capture() {
                        selectPicFromCamera();
                    }
                });
                dialog.show();
            }
        });
    }

    protected void selectPicFromCamera() {
        // The storage check runs before the camera permission request, so a missing card stops the
        // flow without any prompt.
        if (!EaseCommonUtils.isExitsSdcard()) {
            Toast.makeText(HeadActivity.this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        new UsesPermission(this, permissions) {

            @Override
            protected void onFalse(ArrayList<String> denied, ArrayList<String> rationale, ArrayList<String> never) {
                super.onFalse(denied, rationale, never);
                CommonUtils.showToast("请允许访问您的相机.(打开相机权限)");
            }

            @Override
            protected void onTrue(ArrayList<String> grantPermissions) {
                super.onTrue(grantPermissions);
                // The name is the IM user id, then the current milliseconds, then ".jpg", e.g.
                // user "abc" at 12345 gives "abc12345.jpg", in the app's own pictures folder.
                cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
                try {
                    cameraFile.createNewFile();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
                    } else {
                        Uri uri = FileProvider.getUriForFile(HeadActivity.this, "com.app.quaner.provider", cameraFile);
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                uri), REQUEST_CODE_CAMERA);
                    }
                } catch (IOException e) {
                    // If the file cannot be created, the camera is not opened and the error is
                    // only logged.
                    e.printStackTrace();
                }
            }

            @Override
            protected String onTips(int requestCode, ArrayList<String> allPermissions, boolean explanation) {
                return null;
            }
        };
    }

    protected void selectPicFromLocal() {
        String[] permissions = FileStorageUtils.getStoragePermissions();
        new UsesPermission(this, permissions) {

            @Override
            protected void onFalse(ArrayList<String> denied, ArrayList<String> rationale, ArrayList<String> never) {
                super.onFalse(denied, rationale, never);
                CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
            }

            @Override
            protected void onTrue(ArrayList<String> grantPermissions) {
                super.onTrue(grantPermissions);
                // The picker returns a content URI, which the REQUEST_CODE_LOCAL branch resolves
                // to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_LOCAL);
            }

            @Override
            protected String onTips(int requestCode, ArrayList<String> allPermissions, boolean explanation) {
                return null;
            }
        };
    }

    /**
     * Uses the system crop action for a 1:1 crop at 320 by 320, with "return-data" set so the
     * bitmap comes back in the "data" extra that getImageToView reads. On KitKat and older it
     * passes a file URI built from the resolved path.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            String path = CommonUtils.getPath(context, uri);
            File file = new File(path);
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, CROP_IMAGE);
    }

    /**
     * Sends the image URI as the "url" extra to CropActivity; its result comes back under
     * CROP_IMAGE, which reads a bitmap from the "data" extra.
     */
    public void startPhotoZoom2(Uri uri) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("url", uri);
        startActivityForResult(intent, CROP_IMAGE);
    }

    /**
     * The bitmap is previewed at once, then compressed at quality 90 into a stream; no extras or
     * any exception gives null, which ends the flow without uploading.
     */
    private InputStream getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo;
            try {
                photo = extras.getParcelable("data");
                ivHead.setImageBitmap(photo);
                return ImageUtil.bitmap2InputStream(photo, 90);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from camera, picker or crop are ignored, so the current
        // avatar stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                if (cameraFile != null && cameraFile.exists()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        startPhotoZoom2(Uri.fromFile(cameraFile));
                    } else {
                        // The same authority as at capture time, so the URI points at the file the
                        // camera wrote.
                        Uri uri = FileProvider.getUriForFile(this, "com.app.quaner.provider", cameraFile);
                        startPhotoZoom2(uri);
                    }
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) { // 选择本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // The gallery URI is turned into a file path through the media DATA
                        // column.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            boolean hasRow = cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            // No row, no DATA column, a null path and the text "null" all count as
                            // missing.
                            if (picturePath == null || picturePath.equals("null")) {
                                CommonUtils.showToast(getResources().getString(R.string.cant_find_pictures));
                                return;
                            }
                            startPhotoZoom2(Uri.parse(PictureUtils.instance().getUriPath(picturePath)));
                        } else {
                            // Without a cursor, the URI's own path is tried as a file path and
                            // must exist on disk.
                            File file = new File(selectedImage.getPath());
                            if (!file.exists()) {
                                CommonUtils.showToast(getResources().getString(R.string.cant_find_pictures));
                                return;
                            }
                            startPhotoZoom2(Uri.parse(PictureUtils.instance().getUriPath(file.getAbsolutePath())));
                        }
                    }
                }
            } else if (requestCode == CROP_IMAGE) {
                if (data != null) {
                    InputStream cropped = getImageToView(data);
                    if (cropped == null) {
                        return;
                    }
                    // The cropped image is written to a file, and the upload event receives its
                    // absolute path.
                    File file = ImageUtil.inputStreamToFile(HeadActivity.this, cropped);
                    pushEventBlock(EventCode.HTTP_UPLOAD, file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isSuccess()) {
            if (event.getEventCode() == EventCode.HTTP_UPLOAD) {
                UploadResponseParams params = (UploadResponseParams) event.getReturnParamAtIndex(0);
                if (params != null && !CommonUtils.isEmpty(params.getInfo().get(0).getUrl())) {
                    // The displayed URL is a fixed media base address plus the returned relative
                    // path, while the profile update sends only the relative path.
                    headUrl = "http://www.media-site.example/res/" + params.getInfo().get(0).getUrl();
                    UpdateUserInfoBean bean = new UpdateUserInfoBean();
                    bean.setPortraitUrl(params.getInfo().get(0).getUrl());
                    pushEventBlock(EventCode.HTTP_UPDATEUSERINFO, CommonUtils.getParams(bean, ActionType.UPDATEUSERINFO));
                }
            }
            // Only once the profile update succeeds is the new image shown and the screen closed;
            // failed events get no handling here beyond the base class.
            if (event.getEventCode() == EventCode.HTTP_UPDATEUSERINFO) {
                CommonUtils.showToast("修改成功");
                ImageLoaderUtil.display(headUrl, ivHead);
                finish();
            }
        }
    }
}
