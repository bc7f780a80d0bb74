package com.baidu.location;

/** Stand-in for Baidu's location SDK (a location service, not rebuilt): gets each fix. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
