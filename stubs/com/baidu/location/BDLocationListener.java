// Stand-in for Baidu location (BDLocationListener): receives the fixes LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
