package ehu.helpapp.utils;

/**
 * String helpers.
 */
public class StringUtil {

    public static String getNotEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * "13812341234" → "138****1234".
     */
    public static String hidePhoneMiddle(String phone) {
        if (phone == null || phone.length() < 11) return getNotEmpty(phone);
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The push alias of a user, made from the login token.
     */
    public static String getAliasFromToken(String token) {
        return getNotEmpty(token);
    }
}
