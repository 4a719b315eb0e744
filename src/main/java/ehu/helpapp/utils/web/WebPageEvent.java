package ehu.helpapp.utils.web;

import com.just.agentweb.AgentWeb;

import ehu.helpapp.utils.ApplicationUtil;

/**
 * One call from a web page, sent as JSON through prompt(): {type, params, callback}.
 */
public class WebPageEvent {
    public String type;
    /**
     * JSON text of the call's arguments.
     */
    public String params;
    /**
     * Name of the JS function that receives the answer.
     */
    public String callback;
    public transient AgentWeb webView;

    public static WebPageEvent parseWebPageData(String message) {
        try {
            return ApplicationUtil.fromJson(message, WebPageEvent.class);
        } catch (Exception e) {
            return null;
        }
    }
}
