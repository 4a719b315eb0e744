package ehu.helpapp.baidulbs;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import ehu.helpapp.app.BaseApplication;

/**
 * The app's one Baidu location client (bd09ll coordinates, with address). Locating is started on
 * behalf of a tag; only that tag's listener takes the result and stops it.
 */
public class LocationUtil {

    private static LocationClient locationClient;

    private static String valueTag;

    public static synchronized LocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new LocationClient(BaseApplication.getInstance());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
        }
        return locationClient;
    }

    public static void registerLocationListener(BDLocationListener listener) {
        getLocationClient().registerLocationListener(listener);
    }

    public static void unRegisterLocationListener(BDLocationListener listener) {
        getLocationClient().unRegisterLocationListener(listener);
    }

    /**
     * Starts a new location for tag; a running one is restarted.
     */
    public static void start(String tag) {
        valueTag = tag;
        LocationClient client = getLocationClient();
        if (client.isStarted()) {
            client.stop();
        }
        client.start();
    }

    /**
     * Stops locating if it was started under tag.
     */
    public static void stop(String tag) {
        if (isValueTag(tag)) {
            valueTag = null;
            getLocationClient().stop();
        }
    }

    public static boolean isValueTag(String tag) {
        return tag != null && tag.equals(valueTag);
    }
}
