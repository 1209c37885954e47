package com.app.quaner.service;

import com.app.quaner.MyApplication;
import com.app.quaner.utils.PreManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * The location client's listener for the position upload. A good fix is stored as the device's
 * last position (prefs "latitude" / "longtitude", decimal strings, read by the map screens) and
 * handed to the upload; a failed fix closes the position sharing, once until a fix succeeds again.
 */
public class UploadLocationListener implements BDLocationListener {

    private static UploadLocationListener instance;

    private UploadListener uploadListener;
    private boolean failed;

    /** The one listener, handing on to the given upload. */
    public static synchronized UploadLocationListener getInstance(UploadListener uploadListener) {
        if (instance == null) {
            instance = new UploadLocationListener();
        }
        instance.uploadListener = uploadListener;
        return instance;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || location.getLocType() == BDLocation.TypeCriteriaException) {
            if (!failed) {
                failed = true;
                uploadListener.closeLocation();
            }
            return;
        }
        failed = false;
        PreManager.putString(MyApplication.instance, "latitude", location.getLatitude() + "");
        PreManager.putString(MyApplication.instance, "longtitude", location.getLongitude() + "");
        uploadListener.update(location);
    }
}
