/*
 * Builds and publishes a post that carries text, up to nine images or one video, and an optional
 * location and visibility setting, all gathered into one CircleSetInfoBean field. Images come from
 * the gallery, the camera or an "image_path" launch extra. Each image is compressed and sent as an
 * HTTP_UPLOAD event. onEventRunEnd adds the returned URL to the grid adapter and copies the
 * adapter's list, minus its first "add" entry, into the bean's resources. A gallery batch is
 * uploaded one file at a time: the currentUploadPaths and currentUploadIndex fields carry the
 * position between one upload result and the next. A picked video is compressed, uploaded as
 * HTTP_UPLOAD_VIDEO, and then replaces the image grid. The finish button sends the bean as
 * HTTP_PUBLISHMYFRIENDCIRCLE, and success of that event closes the screen with RESULT_OK.
 */
package com.app.quaner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.NewCirclePicAdapter;
import com.app.quaner.bean.PositionBean;
import com.app.quaner.im.EaseCommonUtils;
import com.app.quaner.im.ui.EaseShowVideoActivity;
import com.app.quaner.im.utils.PictureUtils;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CircleSetInfoBean;
import com.app.quaner.net.response.UploadResponseParams;
import com.app.quaner.net.response.UploadVideoResponseParams;
import com.app.quaner.utils.Base64;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.app.quaner.view.ChangeHeadDialog;
import com.app.quaner.view.MyGridView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.pictureselector.pictureselector.GlideEngine;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for composing a post. Its state lives in infoBean, and the grid adapter's list is the
 * source that each change to the image resources is copied from.
 */
public class NewCircleActivity extends BaseActivity {
    /**
     * Backing list handed to the grid adapter. It starts with the single "add" placeholder, so
     * every real image URL sits after index 0.
     */
    private List<String> picList = new ArrayList<>();
    @ViewInject(R.id.mgv_pic)
    private MyGridView mgvNew;
    @ViewInject(R.id.edt_newcircle)
    private EditText edtNew;
    @ViewInject(R.id.rl_location)
    private RelativeLayout rlLocation;
    @ViewInject(R.id.rl_set)
    private RelativeLayout rlSet;
    @ViewInject(R.id.tv_location)
    private TextView tvLocation;
    @ViewInject(R.id.videoContent)
    private View videoContent;
    @ViewInject(R.id.del_video)
    private ImageView del_video;
    @ViewInject(R.id.video_pic)
    private ImageView video_pic;

    /**
     * Request codes that onActivityResult switches on. REQUEST_CODE_LOCAL has an empty branch
     * there.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_DELETE = 4;
    protected static final int REQUEST_CODE_LOCATION = 5;
    protected static final int REQUEST_CODE_SET = 6;
    private NewCirclePicAdapter adapter;
    protected File cameraFile;
    /**
     * Accumulates resources, video URL, description, location, settings and status. The finish
     * button serialises it for the publish request.
     */
    private CircleSetInfoBean infoBean = new CircleSetInfoBean();
    private ChangeHeadDialog dialog;
    /**
     * Set to 1 before an image pick and to 2 before a video pick.
     */
    private int selectType = 0;
    /**
     * Output path of the compressed video. The preview click and the post-upload thumbnail both
     * read it, so it must be set before compression starts.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // A caller can pass an image to start with. It is compressed and uploaded immediately,
        // before the user touches anything.
        String path = getIntent().getStringExtra("image_path");
        Log.e("NewCirclePicAdapter","path"+path);
        if(path!=null){
            String newpath = PictureUtils.instance().compressFileToFile(path);
            pushEventBlock(EventCode.HTTP_UPLOAD,newpath);
        }
    }

    /**
     * Wires the grid, the video preview, the publish button and the location and settings rows.
     * Each of these leads to a later onActivityResult or onEventRunEnd callback.
     */
    private void initView() {
        addBack(R.id.rl_back);
        setTitle("发表心情");
        setStatusBarTintResource(R.drawable.bg_banner);
        // Placeholder that the adapter renders as the add tile. Every list later derived from
        // adapter data drops index 0 to remove it again.
        picList.add("add");
        adapter = new NewCirclePicAdapter(this,picList);
        mgvNew.setAdapter(adapter);
        // Plays the locally compressed file at videoPath, not the uploaded URL.
        videoContent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EaseShowVideoActivity.class);
                intent.putExtra("localpath", videoPath);
                startActivity(intent);
            }
        });
        del_video.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clearing the video URL and showing the grid again lets the user return to adding
                // images. The image resources were already emptied when the video upload
                // succeeded.
                infoBean.setVideos(null);
                videoContent.setVisibility(View.GONE);
                mgvNew.setVisibility(View.VISIBLE);
            }
        });
        mgvNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on the position equal to picList.size() - 1 opens the source dialog. Any
                // other position opens the full-screen viewer.
                if (picList != null && (i == (picList.size() - 1))) {
                    if (dialog == null) {
                        dialog = new ChangeHeadDialog(NewCircleActivity.this);
                    }
                    // The listeners are reassigned on each tap, although the dialog instance is
                    // created once and reused.
                    dialog.setVideoListener(new ChangeHeadDialog.SelectVideoListener() {
                        @Override
                        public void select() {
                            selectType = 2;
                            selectVideo();
                        }
                    });
                    dialog.setListener(new ChangeHeadDialog.ChangeHeadDialogListener() {
                        @Override
                        public void pic() {
                            selectType = 1;
                            selectPicFromLocal();
                        }

                        @Override
                        public void capture() {
                            selectType = 1;
                            selectPicFromCamera();
                        }
                    });
                    dialog.show();
                } else {
                    // A copy with index 0 removed gives the viewer only real images. The tapped
                    // position i is passed as the index unchanged.
                    ArrayList<String> datas = new ArrayList<>();
                    datas.addAll(picList);
                    datas.remove(0);
                    Intent intent = new Intent(NewCircleActivity.this, ImageViewActivity.class);
                    intent.putExtra(ImageViewActivity.KEY_DATA, datas);
                    intent.putExtra(ImageViewActivity.KEY_INDEX, i);
                    intent.putExtra(ImageViewActivity.KEY_NEEDELETE, true);
                    // The viewer can delete images and returns the remaining list under
                    // REQUEST_CODE_DELETE.
                    startActivityForResult(intent, REQUEST_CODE_DELETE);
                }
            }
        });
        //发送
        setRightResource(R.drawable.icon_finish);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs at least one uploaded image, a video URL or non-empty text.
                // Otherwise a toast says the content can't be empty.
                if ((infoBean.getResources() != null && infoBean.getResources().size() != 0) || (!CommonUtils.isEmpty(infoBean.getVideos())) ||!CommonUtils.isEmpty(edtNew.getText().toString())) {
                    // The text is turned into bytes with the platform default charset and
                    // Base64-encoded before it goes into the description.
                    infoBean.setDescription(Base64.encode(edtNew.getText().toString().getBytes()));
                    pushEventBlock(EventCode.HTTP_PUBLISHMYFRIENDCIRCLE, CommonUtils.getParams(infoBean, ActionType.PUBLISHMYFRIENDCIRCLE));
                } else {
                    CommonUtils.showToast("发表内容不能为空!");
                }
            }
        });
        //位置
        rlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] locationPermission = null;
                // Above Android 10 only the coarse and fine location permissions are requested.
                // Exactly on Android 10, background location is added to the request. Older
                // versions use the same pair as above 10.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    locationPermission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    locationPermission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                } else {
                    locationPermission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                }
                // Creating the UsesPermission object starts the check. onTrue opens the location
                // picker, and a denial does nothing beyond the base handling.
                new UsesPermission(NewCircleActivity.this, locationPermission) {
                    @Override
                    protected void onFalse(ArrayList<String> nopermission, ArrayList<String> forbidpermission, ArrayList<String> prohibitedpermission) {
                        super.onFalse(nopermission, forbidpermission, prohibitedpermission);
                    }

                    @Override
                    protected void onTrue(ArrayList<String> permissions) {
                        super.onTrue(permissions);
                        Intent intent_set_location = new Intent(NewCircleActivity.this, SetLocationActivity.class);
                        intent_set_location.putExtra("key_MeetLocationActivity_title", "我的位置");
                        startActivityForResult(intent_set_location, REQUEST_CODE_LOCATION);
                    }

                    @Override
                    protected String onTips(int requestCode, ArrayList<String> permissions, boolean isPromptUser) {
                        return null;
                    }
                };
            }
        });
        //设置
        rlSet.setOnClickListener(new View.OnClickListener() {
            // Opens the settings screen. Its result, under REQUEST_CODE_SET, copies only settings
            // and status into infoBean.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewCircleActivity.this, CircleSetActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET);
            }
        });
    }

    /**
     * Takes a photo into a new file. The result arrives in onActivityResult under
     * REQUEST_CODE_CAMERA, which uploads the photo.
     */
    protected void selectPicFromCamera() {
        if (!EaseCommonUtils.isExitsSdcard()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit is checked against uploaded resources. For example, with 9 already present the
        // camera is not opened at all.
        if ((infoBean.getResources() != null && infoBean.getResources().size() == 9)) {
            Toast.makeText(this, "最多只能添加9张图片", Toast.LENGTH_LONG).show();
            return;
        }
        String[] permission = new String[]{Manifest.permission.CAMERA};
        new UsesPermission(this, permission) {
            @Override
            protected void onFalse(ArrayList<String> nopermission, ArrayList<String> forbidpermission, ArrayList<String> prohibitedpermission) {
                super.onFalse(nopermission, forbidpermission, prohibitedpermission);
                CommonUtils.showToast("请允许访问您的相机.(打开相机权限)");
            }

            @Override
            protected void onTrue(ArrayList<String> permissions) {
                super.onTrue(permissions);
                // The file name joins the current chat user id and the current millisecond time,
                // with .jpg appended. The file sits in the chat library's image directory and is
                // created empty before the camera writes to it.
                cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                        + System.currentTimeMillis() + ".jpg");
                cameraFile.getParentFile().mkdirs();
                try {
                    cameraFile.createNewFile();
                    Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(cameraFile)
                            : FileProvider.getUriForFile(NewCircleActivity.this, "com.app.quaner.provider", cameraFile);
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CODE_CAMERA);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String onTips(int requestCode, ArrayList<String> permissions, boolean isPromptUser) {
                return null;
            }
        };
    }

    /**
     * 选择视频
     */
    protected void selectVideo() {
        // Asks for storage permission, then opens the picker limited to videos with exactly one
        // selection. The chosen file's path is handed to uploadVideo.
        String[] permission = FileStorageUtils.getStoragePermissions();
        new UsesPermission(this, permission) {
            @Override
            protected void onFalse(ArrayList<String> nopermission, ArrayList<String> forbidpermission, ArrayList<String> prohibitedpermission) {
                super.onFalse(nopermission, forbidpermission, prohibitedpermission);
                CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
            }

            @Override
            protected void onTrue(ArrayList<String> permissions) {
                super.onTrue(permissions);
                PictureSelector.create(NewCircleActivity.this)
                        .openGallery(PictureMimeType.ofVideo())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .isWithVideoImage(true)//图片和视频是否可以同选,只在ofAll()模式下有效
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横屏 或 竖屏
                        .isWeChatStyle(true)//是否用微信图片选择风格,主要是标题栏根据这个样式而改变
                        .isAndroidQTransform(false)
                        .maxSelectNum(1)// 最大选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(false)// 是否显示拍照按钮
                        .isGif(true)// 是否显示gif图片
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                ArrayList<String> uploadpicList = new ArrayList<>();
                                // An empty result ends the callback before anything is uploaded.
                                if (result.size() == 0) return;
                                for (LocalMedia localMedia : result) {
                                    // The picker path is parsed as a URI. The MediaStore DATA
                                    // column is queried to get a file-system path for it.
                                    Uri imageuri = Uri.parse(localMedia.getPath());
                                    if (imageuri != null) {
                                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                        // 查询选择的文件
                                        Cursor c = getContentResolver().query(imageuri, filePathColumn, null, null, null);
                                        // A null cursor means the URI could not be queried. The
                                        // URI's path is then used directly as a file path.
                                        if (c != null) {
                                            c.moveToFirst();
                                            // 获取路径
                                            int columnIndex = c.getColumnIndex(filePathColumn[0]);
                                            // A null value, or the literal text "null", in the
                                            // DATA column aborts the whole callback with a toast.
                                            // Nothing from this selection is uploaded.
                                            String picturePath = c.getString(columnIndex);
                                            c.close();
                                            if (picturePath == null
                                                    || picturePath.equals("null")) {
                                                CommonUtils.showToast(getResources().getString(R.string.cant_find_pictures));
                                                return;
                                            } else {
                                                uploadpicList.add(picturePath);
                                            }
                                        } else {
                                            File file = new File(imageuri.getPath());
                                            if (!file.exists()) {
                                                CommonUtils.showToast(getResources().getString(R.string.cant_find_pictures));
                                                return;
                                            } else {
                                                uploadpicList.add(file.getAbsolutePath());
                                            }
                                        }
                                    }

                                }
                                // Only the first resolved path is used, which matches the
                                // single-selection limit set above.
                                uploadVideo(uploadpicList.get(0));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            protected String onTips(int requestCode, ArrayList<String> permissions, boolean isPromptUser) {
                return null;
            }
        };
    }

    /**
     * Gallery picking for images. The selection limit is the space left out of nine.
     */
    protected void selectPicFromLocal() {
        int maxcount = 9;
        if (infoBean.getResources() != null) {
            int size = infoBean.getResources().size();
            if (size == 9) {
                Toast.makeText(this, "最多只能添加9张图片", Toast.LENGTH_LONG).show();
                return;
            } else {
                // For example, with 4 uploaded resources the picker allows 9 - 4 = 5 more. With no
                // resources list yet the full 9 are allowed.
                maxcount = 9 - infoBean.getResources().size();
            }
        }
        String[] permission = FileStorageUtils.getStoragePermissions();
        // A copy is made so the anonymous class can capture a value that does not change.
        int finalMaxcount = maxcount;
        new UsesPermission(this, permission) {
            @Override
            protected void onFalse(ArrayList<String> nopermission, ArrayList<String> forbidpermission, ArrayList<String> prohibitedpermission) {
                super.onFalse(nopermission, forbidpermission, prohibitedpermission);
                CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
            }

            @Override
            protected void onTrue(ArrayList<String> permissions) {
                super.onTrue(permissions);
                PictureSelector.create(NewCircleActivity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .isWithVideoImage(true)//图片和视频是否可以同选,只在ofAll()模式下有效
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横屏 或 竖屏
                        .isWeChatStyle(true)//是否用微信图片选择风格,主要是标题栏根据这个样式而改变
                        .isAndroidQTransform(false)
                        .maxSelectNum(finalMaxcount)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(false)// 是否显示拍照按钮
                        .isGif(true)// 是否显示gif图片
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                ArrayList<String> uploadpicList = new ArrayList<>();
                                // Path resolution follows the same steps as in selectVideo. One
                                // unresolved item aborts the whole batch before any upload starts.
                                if (result.size() == 0) return;
                                for (LocalMedia localMedia : result) {
                                    Uri imageuri = Uri.parse(localMedia.getPath());
                                    if (imageuri != null) {
                                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                        // 查询选择图片
                                        Cursor c = getContentResolver().query(imageuri, filePathColumn, null, null, null);
                                        if (c != null) {
                                            c.moveToFirst();
                                            // 获取路径
                                            int columnIndex = c.getColumnIndex(filePathColumn[0]);
                                            String picturePath = c.getString(columnIndex);
                                            c.close();
                                            if (picturePath == null
                                                    || picturePath.equals("null")) {
                                                CommonUtils.showToast(getResources().getString(R.string.cant_find_pictures));
                                                return;
                                            } else {
                                                uploadpicList.add(picturePath);
                                            }
                                        } else {
                                            File file = new File(imageuri.getPath());
                                            if (!file.exists()) {
                                                CommonUtils.showToast(getResources().getString(R.string.cant_find_pictures));
                                                return;
                                            } else {
                                                uploadpicList.add(file.getAbsolutePath());
                                            }
                                        }
                                    }

                                }
                                // Starts the chained upload at index 0. Each later image is sent
                                // only after the previous one's HTTP_UPLOAD result comes back.
                                uploadImg(uploadpicList, 0);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            protected String onTips(int requestCode, ArrayList<String> permissions, boolean isPromptUser) {
                return null;
            }
        };
    }

    /**
     * Results with any code other than RESULT_OK are ignored, so a cancelled camera or viewer
     * leaves the state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                if (cameraFile != null && cameraFile.exists()) {
                    //上传
                    String compress_path = PictureUtils.instance().compressFileToFile(cameraFile.getAbsolutePath());
                    // Camera photos are compressed and uploaded as a single HTTP_UPLOAD. They
                    // don't touch currentUploadPaths, so the chaining in onEventRunEnd depends on
                    // whatever those fields last held.
                    pushEventBlock(EventCode.HTTP_UPLOAD, compress_path);
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) {
            } else if (requestCode == REQUEST_CODE_DELETE) {// 删除图片
                if (data != null) {
                    ArrayList<String> array = (ArrayList<String>) data.getSerializableExtra("key_ImageViewActivity_result");
                    // The viewer returns images without the placeholder, so "add" is put back at
                    // index 0 before the list goes to the adapter.
                    array.add(0, "add");
                    adapter.updateData(array);
                    List<String> imgList = new ArrayList<>();
                    imgList.addAll(adapter.getData());
                    // Resources are rebuilt from the adapter's list rather than from the returned
                    // array. This keeps the bean and the grid in the same order.
                    imgList.remove(0);
                    infoBean.setResources(imgList);
                }
            } else if (requestCode == REQUEST_CODE_LOCATION) {//位置
                if (data != null) {
                    // Location text, latitude, longitude and address are all taken from the same
                    // PositionBean, so they stay consistent with each other.
                    PositionBean positionBean = (PositionBean) data.getSerializableExtra("key_MeetLocationActivity_data");
                    if (positionBean != null) {
                        tvLocation.setText(positionBean.getAddress());
                        infoBean.setLat(positionBean.getLat());
                        infoBean.setLng(positionBean.getLng());
                        infoBean.setAddress(positionBean.getAddress());
                    }
                }
            } else if (requestCode == REQUEST_CODE_SET) {//设置
                if (data != null) {
                    // Only settings and status are copied from the returned bean. The text,
                    // images, video and location already in infoBean are kept.
                    CircleSetInfoBean bean = (CircleSetInfoBean) data.getSerializableExtra("key_CircleSetActivity_result");
                    if (bean != null) {
                        infoBean.setSettings(bean.getSettings());
                        infoBean.setStatus(bean.getStatus());
                    }
                }
            }
        }
    }

    /**
     * 上传视频
     * @param localPath 本地视频路径
     */
    private void uploadVideo(String localPath) {
        // A frame taken from the local video supplies the target width and height for compression.
        Bitmap netVideoBitmap = GlideUtils.getNetVideoBitmap( localPath);
        // A video whose frame can't be read (an unsupported codec) gives no bitmap.
        if (netVideoBitmap == null) {
            CommonUtils.showToast("视频压缩失败");
            return;
        }
        int width = netVideoBitmap.getWidth();
        int height = netVideoBitmap.getHeight();
        // The compressed copy is written to a new path, and the picked file is left as it is. That
        // new path is both uploaded and shown as the preview.
        videoPath = PictureUtils.prepareVideoPath(localPath);
        // The compression callbacks show a progress dialog and dismiss it on success or failure.
        // Only success leads to the upload event.
        VideoCompress.compressVideoWH(localPath, videoPath, width, height, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                Log.e("asd", "start");
                showProgressDialog();
            }

            @Override
            public void onSuccess() {
                Log.e("asd", "onSuccess：");
                dismissProgressDialog();
                // The compressed file at videoPath is uploaded, not localPath. Its result is
                // handled under HTTP_UPLOAD_VIDEO in onEventRunEnd.
                pushEventBlock(EventCode.HTTP_UPLOAD_VIDEO, videoPath);
            }

            @Override
            public void onFail() {
                Log.e("asd", "onFail：");
                dismissProgressDialog();
                CommonUtils.showToast("视频压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                Log.e("asd", "percent：" + percent);
            }
        });
    }

    /**
     * State of the image batch shared between uploadImg and onEventRunEnd: the list of local paths
     * and the index of the image now being uploaded.
     */
    private ArrayList<String> currentUploadPaths;
    private int currentUploadIndex;

    /**
     * 上传图片
     */
    private void uploadImg(ArrayList<String> uploadpicList, int index) {
        // The index and list are stored before the event is pushed, so the result handler knows
        // which position just finished.
        currentUploadIndex = index;
        currentUploadPaths = uploadpicList;
        // Each file is compressed just before it is sent. For example, with three paths this runs
        // for indexes 0, 1 and 2 in turn.
        String compressPath = PictureUtils.instance().compressFileToFile(currentUploadPaths.get(index));
        pushEventBlock(EventCode.HTTP_UPLOAD, compressPath);
    }

    /**
     * Handles upload and publish results. A failed event is ignored apart from the base class
     * handling, so a failed image upload stops the chain.
     */
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isSuccess()) {
            // Each successful image upload appends the first returned URL to the grid. The bean's
            // resources are then rebuilt from the adapter list without the placeholder.
            if (event.getEventCode() == EventCode.HTTP_UPLOAD) {
                UploadResponseParams params = (UploadResponseParams) event.getReturnParamAtIndex(0);
                // A success that returns an empty URL neither adds an item nor continues the
                // batch.
                if (params != null && !CommonUtils.isEmpty(params.getInfo().get(0).getUrl())) {
                    Log.e("asd", "info:" + new Gson().toJson(params.getInfo()));
                    adapter.addItem(params.getInfo().get(0).getUrl());
                    List<String> imgList = new ArrayList<>();
                    imgList.addAll(adapter.getData());
                    imgList.remove(0);
                    infoBean.setResources(imgList);
                    //当前图片上传成功，继续上传下一张
                    if (currentUploadPaths != null && currentUploadIndex != (currentUploadPaths.size() - 1)) {
                        // The chain moves on while the finished index is not the last one. For
                        // example, with 3 paths it stops after index 2, because 2 == 3 - 1.
                        uploadImg(currentUploadPaths, currentUploadIndex + 1);
                    }
                }
            }
            if (event.getEventCode() == EventCode.HTTP_PUBLISHMYFRIENDCIRCLE) {
                // A successful publish returns RESULT_OK to the caller and closes the screen.
                setResult(RESULT_OK);
                finish();
            }
            if (event.getEventCode() == EventCode.HTTP_UPLOAD_VIDEO) {
                // A successful video upload swaps the post from images to video.
                UploadVideoResponseParams params = (UploadVideoResponseParams) event.getReturnParamAtIndex(0);
                if (params != null && !CommonUtils.isEmpty(params.getInfo().get(0).getUrl())) {
                    String url = params.getInfo().get(0).getUrl();
                    Log.e("video", "url:" + url);
                    // The grid is reset to only the placeholder, which leaves the resources list
                    // empty. This keeps a post from holding images and a video together.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(0,"add");
                    adapter.updateData(list);
                    List<String> imgList = new ArrayList<>();
                    imgList.addAll(adapter.getData());
                    imgList.remove(0);
                    infoBean.setResources(imgList);
                    // Stores the server URL for publishing. The preview frame below still comes
                    // from the local compressed file.
                    infoBean.setVideos(url);
                    videoContent.setVisibility(View.VISIBLE);
                    video_pic.setImageBitmap(GlideUtils.getNetVideoBitmap(videoPath));
                    mgvNew.setVisibility(View.GONE);
                }
            }
        }
    }
}
