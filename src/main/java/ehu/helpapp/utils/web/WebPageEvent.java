package ehu.helpapp.utils.web;

import com.just.agentweb.AgentWeb;

import org.json.JSONObject;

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
    public AgentWeb webView;

    public static WebPageEvent parseWebPageData(String message) {
        try {
            JSONObject json = new JSONObject(message);
            WebPageEvent event = new WebPageEvent();
            event.type = json.optString("type", null);
            event.params = json.has("params") ? json.get("params").toString() : null;
            event.callback = json.optString("callback", null);
            return event;
        } catch (Exception e) {
            return null;
        }
    }
}
