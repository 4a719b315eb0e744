/*
 * Opens driving directions to a place in the first installed map app out of three, trying their
 * URI schemes in order and showing a toast when none can handle them. appName goes into each URI
 * as the calling application's name.
 */
package ehu.helpapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.github.carecluse.superutil.ToastUtils;

/**
 * Route to a place in the first installed map app (Baidu, Gaode, Tencent). An empty start means
 * the current location.
 */
public class MapUtil {

    public static void openMapDirection(Context context, String fromLongitude, String fromLatitude, String fromName,
                                        String longitude, String latitude, String placeName, String appName) {
        String name = StringUtil.getNotEmpty(placeName);
        // Both start coordinates are needed; if either is missing, the start parts are left out of
        // every URI.
        boolean hasFrom = !TextUtils.isEmpty(fromLongitude) && !TextUtils.isEmpty(fromLatitude);
        String from = StringUtil.getNotEmpty(fromName);
        // Each URI puts the destination, and the start when hasFrom is true, under that app's own
        // parameter names; every coordinate pair is latitude first, then longitude.
        String[] uris = {
                "baidumap://map/direction?"
                        + (hasFrom ? "origin=latlng:" + fromLatitude + "," + fromLongitude + "|name:" + from + "&" : "")
                        + "destination=latlng:" + latitude + "," + longitude + "|name:" + name
                        + "&coord_type=bd09ll&mode=driving&src=" + appName,
                "androidamap://route?sourceApplication=" + appName
                        + (hasFrom ? "&slat=" + fromLatitude + "&slon=" + fromLongitude + "&sname=" + from : "")
                        + "&dlat=" + latitude + "&dlon=" + longitude
                        + "&dname=" + name + "&dev=0&t=0",
                "qqmap://map/routeplan?type=drive&tocoord=" + latitude + "," + longitude + "&to=" + name
                        + (hasFrom ? "&fromcoord=" + fromLatitude + "," + fromLongitude + "&from=" + from : "")
                        + "&referer=" + appName
        };
        for (String uri : uris) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // resolveActivity is null when no installed app handles the scheme, so the next URI is
            // tried; calling startActivity for an unhandled intent would throw.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        // Reached only when no URI resolved; the toast asks the user to install a map app first.
        ToastUtils.showShortToast("请先安装地图应用");
    }
}
