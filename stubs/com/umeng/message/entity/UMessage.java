// Stand-in for Umeng push (UMessage): a push message read from its JSON, e.g.
// {"body":{"custom":"..."}}; a top-level "custom" is read as well.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("body");
        custom = (body != null ? body : json).optString("custom", null);
    }
}
