/*
 * Stand-in for the Baidu location SDK (a device service, not rebuilt): reports the position given
 * by the system properties quaner.location.lat and quaner.location.lng (decimal degrees, gcj02),
 * read at each fix. A missing or unreadable property gives a failed fix (type
 * TypeCriteriaException). The first fix comes right after start, then one each scan interval, to
 * every registered listener on the main thread. With "bd09ll" the position is converted to Baidu's
 * coordinates; with the address asked for, it is that of the nearest place of the POI data.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String PROPERTY_LAT = "quaner.location.lat";
    private static final String PROPERTY_LNG = "quaner.location.lng";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : listeners) {
                if (started) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(fix);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(System.getProperty(PROPERTY_LAT));
            lng = Double.parseDouble(System.getProperty(PROPERTY_LNG));
        } catch (NullPointerException | NumberFormatException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null);
        }
        String address = option.isNeedAddress ? PoiData.around(new LatLng(lat, lng)).get(0).address : null;
        if ("bd09ll".equals(option.coorType)) {
            // gcj02 to Baidu's bd09 coordinates.
            double x = lng;
            double y = lat;
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
            lng = z * Math.cos(theta) + 0.0065;
            lat = z * Math.sin(theta) + 0.006;
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, address);
    }
}
