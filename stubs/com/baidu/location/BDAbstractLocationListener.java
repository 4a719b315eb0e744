// Stand-in for Baidu location (BDAbstractLocationListener): receives the fixes LocationClient reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
