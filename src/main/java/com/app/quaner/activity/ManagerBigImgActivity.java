/*
 * Manages the user's saved image list: a grid whose first cell adds pictures from the gallery,
 * plus an edit mode for selecting, moving to the front and deleting. The ordered file paths live
 * in imgs and are written as JSON under KEY_BIG_IMG by save(), which every change calls.
 * Selections are kept in adapter.selectImgPosition as string indexes into imgs, and each change
 * re-maps them. Picked images are copied into app-specific storage before their path is added. If
 * anything was saved, onDestroy posts a Message with what 111 on the default EventBus.
 */
package com.app.quaner.activity;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.app.quaner.AppContext;
import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.BigImgAdapter;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.baidu.tts.tools.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.pictureselector.pictureselector.GlideEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManagerBigImgActivity extends BaseActivity {
    protected static final int REQUEST_CODE_LOCAL = 3;
    /**
     * Grid cell 0 is the add action, so grid position p refers to index p - 1 here.
     */
    private ArrayList<String> imgs;
    private BigImgAdapter adapter;

    @ViewInject(R.id.gridView)
    private GridView gridView;

    @ViewInject(R.id.manager)
    private View manager;

    @ViewInject(R.id.move)
    private View move;

    @ViewInject(R.id.del)
    private View del;

    /**
     * Set by save(); it tells onDestroy whether to notify.
     */
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        addBack(R.id.rl_back);
        setTitle("表情管理");
        setStatusBarTintResource(R.drawable.bg_banner);

        // Installs the manage button without saving, since nothing has changed yet.
        endEdit(false);

        // With no saved JSON yet, the list starts empty.
        String savedPaths = SharedPreferencesUtils.getString(context, AppContext.KEY_BIG_IMG);
        if (savedPaths != null) {
            imgs = new Gson().fromJson(savedPaths, ArrayList.class);
        } else {
            imgs = new ArrayList<String>();
        }

        adapter = new BigImgAdapter(this, imgs);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Other cells toggle the selection of index position - 1. indexOf returns the
                // entry's slot, so remove(int) drops that slot and not a value.
                if (position == 0)
                    selectPicFromLocal();
                else {
                    int index = adapter.selectImgPosition.indexOf("" + (position - 1));
                    if (index >= 0) {
                        adapter.selectImgPosition.remove(index);
                    } else {
                        adapter.selectImgPosition.add("" + (position - 1));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Moves the selected images to the front, keeping their relative order, then reselects
        // them at indexes 0 to n - 1.
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.selectImgPosition.size() == 0)
                    return;
                int[] sel = new int[adapter.selectImgPosition.size()];
                for (int i = 0; i < adapter.selectImgPosition.size(); i++) {
                    sel[i] = Integer.parseInt(adapter.selectImgPosition.get(i));
                }

                // Sorting ascending means each earlier removal shifts the later targets left by
                // exactly one, which is why the code removes at sel[i] - i.
                Arrays.sort(sel);

                List<String> moved = new ArrayList<String>();
                for (int i = 0; i < sel.length; i++) {

                    // With {1, 4} selected, i = 0 removes index 1, then i = 1 removes 4 - 1 = 3,
                    // which was index 4 before.
                    moved.add(imgs.get(sel[i] - i));
                    imgs.remove(sel[i] - i);
                }
                // Inserting back to front at 0 restores the order: moved [a, b] inserts b, then a,
                // giving a, b, and the rest.
                for (int i = moved.size() - 1; i >= 0; i--) {
                    imgs.add(0, moved.get(i));
                }
                adapter.selectImgPosition.clear();
                for (int i = 0; i < moved.size(); i++) {
                    adapter.selectImgPosition.add(i + "");
                }
                save();
            }
        });

        // Uses the same sorted, shifted-index removal as the move button, then clears the
        // selection, since the selected images no longer exist.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.selectImgPosition.size() == 0)
                    return;
                int[] sel = new int[adapter.selectImgPosition.size()];
                for (int i = 0; i < adapter.selectImgPosition.size(); i++) {
                    sel[i] = Integer.parseInt(adapter.selectImgPosition.get(i));
                }

                Arrays.sort(sel);

                for (int i = 0; i < sel.length; i++) {
                    imgs.remove(sel[i] - i);
                }

                adapter.selectImgPosition.clear();
                save();
            }
        });
    }

    /**
     * Asks for storage permission. On grant it opens the gallery picker for 1 to 9 images, four
     * per row, in portrait, with GIFs shown and the camera button hidden. On denial it shows a
     * toast asking for storage access.
     */
    protected void selectPicFromLocal() {
        String permission[] = FileStorageUtils.getStoragePermissions();//获取手机存储权限
        new UsesPermission(ManagerBigImgActivity.this, permission) {
            @Override
            protected void onTrue(ArrayList<String> list) {
                super.onTrue(list);
                // 进入相册 以下是例子：不需要的api可以不写
                PictureSelector.create(ManagerBigImgActivity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .isWithVideoImage(true)//是否可同时选择图片和视频
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && enableCrop(false);有效,默认处理
                        .maxSelectNum(9)// 可选择图片的数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选
                        .isCamera(false)// 是否显示拍照按钮
                        .isGif(true)// 是否显示gif图片
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // 结果回调
                                for (LocalMedia media : result) {
                                    // Each picked path is parsed as a Uri and copied in turn. The
                                    // success toast follows the loop whether or not each item was
                                    // copied.
                                    savePicByUri(Uri.parse(media.getPath()));
                                }
                                Toast.makeText(ManagerBigImgActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                // 取消
                            }
                        });
            }

            @Override
            protected String onTips(int a, ArrayList<String> list, boolean b) {
                return null;
            }

            @Override
            protected void onFalse(ArrayList<String> arrayList, ArrayList<String> t, ArrayList<String> list) {
                super.onFalse(arrayList, t, list);
                CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
            }
        };
    }

    //本地图库选择结束编辑
    private void endEdit(boolean isSave) {
        setRightTextClickListener("管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEdit();
                manager.setVisibility(View.VISIBLE);
                adapter.isEdit = true;
                adapter.notifyDataSetChanged();
            }
        });
        if (isSave) {
            save();
        }
    }

    /**
     * Switches the right button to done, whose click calls endEdit(true); the two methods keep
     * swapping the listener.
     */
    private void startEdit() {
        setRightTextClickListener("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endEdit(true);
                manager.setVisibility(View.GONE);
                adapter.isEdit = false;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rewrites the whole list on each call so storage always matches the grid, then refreshes the
     * grid and marks that a notification is due.
     */
    private void save() {
        SharedPreferencesUtils.putString(this, AppContext.KEY_BIG_IMG, new Gson().toJson(imgs));
        adapter.notifyDataSetChanged();
        isUpdate = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts only when something was saved while this activity was open.
        if (isUpdate) {
            android.os.Message m = new android.os.Message();
            m.what = 111;
            EventBus.getDefault().post(m);
        }
    }

    private void saveImg(String path) {// 保存本地图库选择的表情到相应路径
        try {
            // Copies into the app-specific Pictures folder under a millisecond-timestamp name. The
            // new path goes to the front of the list, and the selected indexes move up with their
            // images. If an IOException is thrown, the list is left unchanged.
            new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/quaner/localbigimg/").mkdirs();
            InputStream input = new FileInputStream(path);
            String fileName = "bigimg" + System.currentTimeMillis();
            String savePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/quaner/localbigimg/" + fileName;
            FileOutputStream output = new FileOutputStream(savePath);
            // Copies in 1444-byte chunks until read returns -1.
            byte buffer[] = new byte[1444];
            while (true) {
                int count = input.read(buffer);
                if (count == -1) {
                    break;
                }
                System.out.println(count);
                output.write(buffer, 0, count);
            }
            input.close();
            output.close();
            imgs.add(0, savePath);
            // The new image takes index 0, so every selected index moves up by one; a selection of
            // {"0", "2"} becomes {"1", "3"}.
            for (int i = 0; i < adapter.selectImgPosition.size(); i++)
                adapter.selectImgPosition.set(i, (Integer.parseInt(adapter.selectImgPosition.get(i)) + 1) + "");
            save();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the file-system path in MediaStore's DATA column. If the resolver returns no
     * cursor, the Uri's own path is treated as the file. A path that cannot be found shows a
     * centered toast and copies nothing.
     */
    protected void savePicByUri(Uri uri) {
        Cursor cursor = null;
        String path = null;
        File file = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int column = cursor.getColumnIndex(filePathColumn[0]);
            path = cursor.getString(column);//获取选中图片的路径
            cursor.close();

            // The text "null" is treated the same as a missing path.
            if (null == path || path.equals("null")) {
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            saveImg(path);
        } else {
            file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            saveImg(file.getAbsolutePath());
        }
    }
}
