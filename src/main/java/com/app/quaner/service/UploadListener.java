package com.app.quaner.service;

import com.baidu.location.BDLocation;

/** What the location upload does with each fix, and when the device can't be located. */
public interface UploadListener {

    void update(BDLocation location);

    void closeLocation();
}
