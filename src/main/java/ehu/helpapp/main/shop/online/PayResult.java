/*
 * Splits a raw payment reply into its three braced values with one regex. A value ends only at a
 * closing brace that is followed by ";key={" for a known key or by the end of the string, so
 * braces and semicolons inside a value stay part of it.
 */
package ehu.helpapp.main.shop.online;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 resultStatus={..};memo={..};result={..}。
 */
public class PayResult {
    /**
     * Example: resultStatus={1};memo={};result={a;b} gives resultStatus "1", an empty memo and
     * result "a;b". DOTALL lets a value span several lines.
     */
    private static final Pattern ITEM = Pattern.compile(
            "(resultStatus|result|memo)=\\{(.*?)\\}(?=;(?:resultStatus|result|memo)=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) return;
        Matcher m = ITEM.matcher(rawResult);
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            } else if ("result".equals(key)) {
                result = m.group(2);
            } else {
                // If a key appears more than once, the last value wins.
                memo = m.group(2);
            }
        }
    }

    public String getPayResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
