package com.baidu.location;

import android.content.Context;

/** Stand-in for Baidu's location SDK (a location service, not rebuilt): it never delivers a fix. */
public class LocationClient {
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }
}
