/*
 * Builds a request for the /uploadDeviceInfo path on top of PostJsonResultRequest that reports the
 * default store id, an optional location and device details, and decodes the reply into a Result.
 * The constructor fills mRequestArgs in a fixed order: verify code, ids, coordinates, then
 * getDeviceInfo. getDeviceInfo reads telephony ids and the app version, then resolves a local IP
 * and its interface's hardware address through getLocalIpAddress and byte2hex.
 */
package ehu.helpapp.main.request;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.baidu.location.BDLocation;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.utils.MLog;
import ehu.helpapp.utils.ViewsUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class UploadDeviceInfoRequest extends PostJsonResultRequest<Result> {

    public UploadDeviceInfoRequest(long sgoId, BDLocation location,Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super("/uploadDeviceInfo", listener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("sgoid", sgoId);
        mRequestArgs.put("source", 2);
        long smiid = MerchantCache.getInstance().getDefaultStoreId();
        mRequestArgs.put("smiid", smiid);
        // Coordinates are added only when a location is passed. With null, the keys are absent
        // rather than zero.
        if (location != null) {
            mRequestArgs.put("longitude", location.getLongitude());
            mRequestArgs.put("latitude", location.getLatitude());
        }
        // Any runtime exception in getDeviceInfo is logged and stops the device lookups, such as a
        // SecurityException from the telephony calls or a null interface or hardware address.
        // Arguments put before that point stay in the request.
        try {
            getDeviceInfo();
        } catch (Exception e) {
            MLog.e("GET_DEVICE_INFO",e.getMessage());
        }
    }


    private void getDeviceInfo() {

        TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            mRequestArgs.put("androidId", tm.getDeviceId());
            mRequestArgs.put("imei", tm.getSubscriberId());
        }

        mRequestArgs.put("version", ViewsUtils.getVersionName(BaseApplication.getInstance()));

        try {
            String ipAddress = getLocalIpAddress();
            mRequestArgs.put("ipAddress", ipAddress);
            // If getLocalIpAddress returned null, getByName resolves to the loopback address.
            byte[] newbytes = NetworkInterface.getByInetAddress(InetAddress.getByName(ipAddress)).getHardwareAddress();
            String deviceMac = byte2hex(newbytes);
            mRequestArgs.put("mac", deviceMac);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes two lowercase hex digits per byte with no separators, padding single digits with a
     * leading 0, so {0x0A, 0xFF} gives "0aff". 0xFF & b[i] first turns a negative byte into a
     * value from 0 to 255.
     */
    public String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length);
        String sTemp;
        for (int i = 0; i < b.length; i++) {
            sTemp = Integer.toHexString(0xFF & b[i]);
            if (sTemp.length() == 1) sb.append("0");
            sb.append(sTemp);
        }
        return String.valueOf(sb);
    }

    // first non-loopback address of any network interface
    public String getLocalIpAddress() {
        // Returns the first address found in enumeration order, whether IPv4 or IPv6. Returns null
        // when every address is loopback or when listing the interfaces throws.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    public String getUUID() {
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File("");
        return "";
    }


    /**
     * Decoding is left to the base class helper parseSimpleResponse, with Result.class as the
     * target type.
     */
    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

}
