/*
 * Shows the user's vows as rows, each with its creation time, count, place, content and fulfilled
 * mark, and lets each row be captured as an image. Tapping the mark passes the vow id and its
 * current complete flag to VowGardenActivity.setStatus. Tapping share opens a SaveVowGardenDialog.
 * Both of its choices ask for storage permission, hide the share icon, show the watermark layout,
 * snapshot the whole row from its drawing cache and then restore the icon. Saving writes a PNG
 * into CommonUtils.getSaveDir; forwarding writes a JPEG under external storage and opens
 * NewCircleActivity with that file's path.
 */
package com.app.quaner.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quaner.R;
import com.app.quaner.activity.NewCircleActivity;
import com.app.quaner.activity.VowGardenActivity;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.VowGardenBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.app.quaner.view.SaveVowGardenDialog;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VowGardenAdapter extends SetBaseAdapter<VowGardenBean> {

    private GeoCoder mGeoCoder;
    private VowGardenActivity vowGardenActivity;
    private LoginOrRegisterResponseInfoBean loginBean;

    /**
     * The activity serves as the base-class context, as the target of setStatus and as the starter
     * of later screens; the logged-in user is read from PreManager under "LOGIN_USER_KEY".
     */
    public VowGardenAdapter(VowGardenActivity vowGardenActivity, List<VowGardenBean> list) {
        super(vowGardenActivity, list);
        mGeoCoder = GeoCoder.newInstance();
        this.vowGardenActivity = vowGardenActivity;
        loginBean = PreManager.get(vowGardenActivity.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This is final so the share callbacks, which run later, can reach the same row's views.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vowgarden, null);
            holder = new ViewHolder();
            holder.tvFormTime = convertView.findViewById(R.id.tv_formtime);
            holder.num = convertView.findViewById(R.id.num);
            holder.time = convertView.findViewById(R.id.time);
            holder.address = convertView.findViewById(R.id.address);
            holder.content = convertView.findViewById(R.id.content);
            holder.status = convertView.findViewById(R.id.status);
            holder.share = convertView.findViewById(R.id.share);
            holder.status_ = convertView.findViewById(R.id.status_);
            holder.shuiyin_layout = convertView.findViewById(R.id.shuiyin_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VowGardenBean bean = mList.get(position);

        // createDate holds epoch milliseconds as a string and feeds both the absolute and the
        // relative time text; both are skipped when it is empty.
        if (!CommonUtils.isEmpty(bean.getCreateDate())) {
            holder.time.setText(timeToString(Long.parseLong(bean.getCreateDate())));
            holder.tvFormTime.setText(CommonUtils.getTimeAgo(bean.getCreateDate()));
        }
        holder.num.setText(bean.getTimes());
        String addressString = "";
        String place = bean.getPlace();
        String address = bean.getAddress();
        // For example, place "Park" with address "Park" shows "Park", and place "Park" with
        // address "North Gate" shows "Park(North Gate)".
        if(place.equals(address)){
            addressString = place;
        }else{
            addressString = place+"("+address+")";
        }
        // Only "0" counts as not fulfilled and shows the gray mark; any other value shows the red
        // mark.
        if(bean.getComplete().equals("0")){
            holder.status.setImageResource(R.drawable.xin_gray);
            holder.status_.setText("未了");
        }else{
            holder.status.setImageResource(R.drawable.xin_red);
            holder.status_.setText("已了");
        }
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current flag is passed as it stands, and the activity decides the new state.
                vowGardenActivity.setStatus(bean.getId(), bean.getComplete());
            }
        });
        // Kept in a final local so the dialog callbacks can snapshot this row's whole view.
        final View finalConvertView = convertView;
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVowGardenDialog saveVowGardenDialog = new SaveVowGardenDialog(vowGardenActivity);
                saveVowGardenDialog.setListener(new SaveVowGardenDialog.SaveVowGardenDialogListener() {
                    @Override
                    public void forward() {
                        // forward shares through a temporary file, while save stores into the save
                        // directory.
                        saveBitmap(finalConvertView, holder);
                    }

                    @Override
                    public void save() {
                        saveImageToSystem(finalConvertView, holder);
                    }
                });
                saveVowGardenDialog.show();
            }
        });
        holder.address.setText(addressString);
        holder.content.setText(bean.getContent());
        return convertView;
    }

    /**
     * Saves the row snapshot as a PNG in the directory given by CommonUtils.getSaveDir and
     * confirms with a toast; if storage permission is refused, only a hint toast appears.
     */
    private void saveImageToSystem(View convertView, ViewHolder holder) {
        new UsesPermission(vowGardenActivity, FileStorageUtils.getStoragePermissions()) {
            @Override
            protected void onTrue(ArrayList<String> storage_permissions) {
                super.onTrue(storage_permissions);
                // The share icon is hidden and the watermark shown before the capture, so the
                // saved image carries the watermark and not the share icon.
                holder.share.setVisibility(View.GONE);
                holder.shuiyin_layout.setVisibility(View.VISIBLE);
                // Posting delays the capture until the visibility changes above can be applied to
                // the layout.
                holder.shuiyin_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        // buildDrawingCache has to run before getDrawingCache so that the bitmap
                        // holds the row's current drawing.
                        convertView.buildDrawingCache();
                        Bitmap captureBitmap = convertView.getDrawingCache();
                        try {
                            String name = System.currentTimeMillis() + ".png";
                            CommonUtils.saveFile(vowGardenActivity, captureBitmap, name, CommonUtils.getSaveDir());
                            Toast.makeText(vowGardenActivity, "保存成功", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try block whether or not saving failed, so the row
                        // goes back to its normal look in both cases.
                        holder.share.setVisibility(View.VISIBLE);
                        holder.shuiyin_layout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            protected String onTips(int requestCode, ArrayList<String> permissions, boolean hasPermanentDenied) {
                return null;
            }

            @Override
            protected void onFalse(ArrayList<String> granted_PermissionList, ArrayList<String> denied_PermissionList, ArrayList<String> forebidden_PermissionList) {
                super.onFalse(granted_PermissionList, denied_PermissionList, forebidden_PermissionList);
                CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
            }
        };
    }

    /**
     * Writes the row snapshot as a JPEG at quality 100 into "quaner/image_temp" under external
     * storage, creating the folder if it is missing. It then opens NewCircleActivity with the
     * file's absolute path under "image_path".
     */
    private void saveBitmap(View convertView, ViewHolder holder) {
        new UsesPermission(vowGardenActivity, FileStorageUtils.getStoragePermissions()) {
            @Override
            protected void onTrue(ArrayList<String> storage_permissions) {
                super.onTrue(storage_permissions);
                holder.share.setVisibility(View.GONE);
                holder.shuiyin_layout.setVisibility(View.VISIBLE);
                holder.shuiyin_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        convertView.buildDrawingCache();
                        Bitmap captureBitmap = convertView.getDrawingCache();
                        try {
                            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/quaner/image_temp/";
                            File folder = new File(path);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            String fileName = System.currentTimeMillis() + ".jpg";
                            File file = new File(path, fileName);
                            FileOutputStream out = new FileOutputStream(file);
                            captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            // Here the row is restored and the next screen opened only after the
                            // file has been written and closed.
                            holder.share.setVisibility(View.VISIBLE);
                            holder.shuiyin_layout.setVisibility(View.GONE);
                            Intent intent = new Intent(vowGardenActivity, NewCircleActivity.class);
                            intent.putExtra("image_path", file.getAbsolutePath());
                            vowGardenActivity.startActivity(intent);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected String onTips(int requestCode, ArrayList<String> permissions, boolean hasPermanentDenied) {
                return null;
            }

            @Override
            protected void onFalse(ArrayList<String> granted_PermissionList, ArrayList<String> denied_PermissionList, ArrayList<String> forebidden_PermissionList) {
                super.onFalse(granted_PermissionList, denied_PermissionList, forebidden_PermissionList);
                CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
            }
        };

    }

    private class ViewHolder {
        private TextView tvFormTime;
        public TextView num;
        public TextView time;
        public TextView address;
        public TextView content;
        public ImageView status;
        public ImageView share;
        public TextView status_;
        public LinearLayout shuiyin_layout;
    }

    /**
     * Reads the value as milliseconds since the epoch and formats it in the device's default time
     * zone.
     */
    private String timeToString(long time) {
        return dateFormat(new Date(time), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按模板格式化时间
     *
     * @param times          时间
     * @param formatTemplate 格式化模板
     * @return
     */
    private String dateFormat(Date times, String formatTemplate) {
        // A new SimpleDateFormat is made on each call because that class cannot be shared safely
        // across threads; it uses the default locale.
        SimpleDateFormat format = new SimpleDateFormat(formatTemplate);
        return format.format(times);
    }
}
