// Stand-in for the Baidu map SDK (BitmapDescriptor): a marker image, by resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor(int resourceId) {
    }

    public void recycle() {
    }
}
