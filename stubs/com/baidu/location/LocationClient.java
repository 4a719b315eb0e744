// Stand-in for Baidu location (LocationClient), a device: start() reports one fix to the registered
// listeners on the main thread (stop() before it arrives drops it). Where the phone is comes from
// system properties, set for the run (-D...) or by a test (System.setProperty) before start():
//   baidu.location.latitude, baidu.location.longitude  (bd09ll degrees, both needed)
//   baidu.location.city, baidu.location.address        (optional, e.g. "杭州市")
//   baidu.location.type                                (optional location type, default 161
//                                                       network fix; e.g. 62 = no fix)
// Without latitude/longitude the phone is at the first place of the place list (baidu-places.json,
// see PlaceList); with no place list either, the fix is type 62 (no fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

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
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = where();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation where() {
        BDLocation l = new BDLocation();
        String lat = System.getProperty("baidu.location.latitude");
        String lng = System.getProperty("baidu.location.longitude");
        if (lat != null && lng != null) {
            l.latitude = Double.parseDouble(lat);
            l.longitude = Double.parseDouble(lng);
            l.city = System.getProperty("baidu.location.city");
            l.addrStr = System.getProperty("baidu.location.address");
        } else if (!PlaceList.all().isEmpty()) {
            PoiInfo p = PlaceList.all().get(0);
            l.latitude = p.location.latitude;
            l.longitude = p.location.longitude;
            l.city = p.city;
            l.addrStr = p.address;
        } else {
            return l;
        }
        l.locType = Integer.getInteger("baidu.location.type", BDLocation.TypeNetWorkLocation);
        return l;
    }
}
