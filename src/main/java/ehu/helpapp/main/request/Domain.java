/*
 * Picks the base address of each backend (main API, payment, red packet, BBS, static web pages)
 * from the values stored in SPUtils, and falls back to the first preset of each group when nothing
 * is stored. Every getter reads storage again on each call, so a server switch made at runtime
 * reaches the next caller of that getter. The static fields are set once when the class loads and
 * change only when their getter runs again.
 */
package ehu.helpapp.main.request;

import android.text.TextUtils;

import com.github.carecluse.superutil.SPUtils;

/**
 * Server base addresses, all ending with "/". Each getter reads the key that
 * ChangeServerAddressAct writes (SPUtils default file), with the official preset as default. The
 * public fields mirror the last value read, for Kotlin callers.
 */
public class Domain {

    /**
     * The first preset of each group is the default. isFormalServer compares the chosen address
     * with ENDPOINT1 by exact string equality, so a stored address that differs even by the
     * trailing slash counts as not formal.
     */
    public static final String ENDPOINT1 = "https://web.service.example/ehu/";
    public static final String ENDPOINT2 = "https://test.service.example/ehu/";
    public static final String ENDPOINT3 = "http://dev3.service.example/ehu/";
    public static final String ENDPOINT4 = "http://dev5.service.example/ehu/";
    public static final String ENDPOINT5 = "http://dev8.service.example/ehu/";
    public static final String ENDPOINT6 = "http://dev10.service.example/ehu/";
    public static final String ENDPOINT7 = "http://dev12.service.example/ehu/";

    public static final String PAYDPOINT1 = "https://web.service.example/ehu-pay/";
    public static final String PAYDPOINT2 = "https://test.service.example/ehu-pay/";
    public static final String PAYDPOINT3 = "http://dev3.service.example/ehu-pay/";
    public static final String PAYDPOINT4 = "http://dev5.service.example/ehu-pay/";
    public static final String PAYDPOINT5 = "http://dev8.service.example/ehu-pay/";
    public static final String PAYDPOINT6 = "http://dev10.service.example/ehu-pay/";
    public static final String PAYDPOINT7 = "http://dev12.service.example/ehu-pay/";

    public static final String RED_PACKET1 = "https://web.service.example/ehu-redpacket/";
    public static final String RED_PACKET2 = "https://test.service.example/ehu-redpacket/";
    public static final String RED_PACKET3 = "http://dev3.service.example/ehu-redpacket/";
    public static final String RED_PACKET4 = "http://dev5.service.example/ehu-redpacket/";
    public static final String RED_PACKET5 = "http://dev8.service.example/ehu-redpacket/";
    public static final String RED_PACKET6 = "http://dev10.service.example/ehu-redpacket/";
    public static final String RED_PACKET7 = "http://dev12.service.example/ehu-redpacket/";

    public static final String BBS_POINT1 = "https://web.service.example/ehu-bbs/";
    public static final String BBS_POINT2 = "https://test.service.example/ehu-bbs/";
    public static final String BBS_POINT5 = "http://dev8.service.example/ehu-bbs/";
    public static final String BBS_POINT6 = "http://dev10.service.example/ehu-bbs/";
    public static final String BBS_POINT7 = "http://dev12.service.example/ehu-bbs/";

    public static final String WEB_STATIC1 = "http://web.app-host.example/static/matrix/";
    public static final String WEB_STATIC2 = "http://test.app-host.example/static/matrix/";

    /**
     * Prefix of the API mock server, put before the BBS address by the debug screen.
     */
    public static final String RAP_HEAD = "http://rap2.app-host.example/app/mock/";

    /**
     * These initializers run in declaration order when the class loads; the constants they read
     * are compile-time constants, so they are already set. Code that reads PAYDPOINT or redPacket
     * directly sees the value from class load or from the last getter call, not what storage holds
     * now.
     */
    public static String PAYDPOINT = getPAYDPOINT();

    public static String redPacket = getRedPacket();

    /**
     * getENDPOINT also assigns isFormalServer as a side effect, and this initializer then stores
     * the same result, so the two agree. Example: nothing stored under end_point gives ENDPOINT1,
     * so isFormalServer starts as true.
     */
    public static boolean isFormalServer = ENDPOINT1.equals(getENDPOINT());

    /**
     * TextUtils.isEmpty treats null and "" alike, so a key that was never written and a key
     * cleared to "" both fall back to def.
     */
    private static String get(String key, String def) {
        String value = SPUtils.getString(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    /**
     * Reads end_point again on each call and refreshes isFormalServer, so the flag follows a newly
     * stored choice only after this getter has run.
     */
    public static String getENDPOINT() {
        String endPoint = get("end_point", ENDPOINT1);
        isFormalServer = ENDPOINT1.equals(endPoint);
        return endPoint;
    }

    public static String getPAYDPOINT() {
        // The assignment inside return updates the mirrored field and returns the same value in
        // one step.
        return PAYDPOINT = get("pay_point", PAYDPOINT1);
    }

    public static String getRedPacket() {
        return redPacket = get("red_packet", RED_PACKET1);
    }

    /**
     * Unlike the getters above, the BBS and static-web getters update no field, so callers must
     * read these addresses through the methods.
     */
    public static String getBBSPoint() {
        return get("bbs_point", BBS_POINT1);
    }

    public static String getWebStatic() {
        return get("web_point", WEB_STATIC1);
    }
}
