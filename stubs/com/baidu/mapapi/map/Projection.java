// Stand-in for the Baidu map SDK (Projection): map points to view pixels around the view's centre
// (256 px per 360 degrees at zoom 0, doubling per zoom level).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final int centerX;
    private final int centerY;
    private final MapStatus status;

    Projection(int centerX, int centerY, MapStatus status) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.status = status;
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null || status.target == null) {
            return new Point(centerX, centerY);
        }
        double pxPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        return new Point((int) (centerX + (latLng.longitude - status.target.longitude) * pxPerDegree),
                (int) (centerY - (latLng.latitude - status.target.latitude) * pxPerDegree));
    }
}
