package com.app.quaner.bean;

import com.baidu.mapapi.model.LatLng;

/** The meet point (聚点) shown on the live map. */
public class MyJuDian {
    private LatLng position;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
