package ehu.helpapp.main.request;

import com.android.volley.VolleyError;

/**
 * Given to the error listener at once when there is no network; the request is never queued.
 */
public class NullNetWorkError extends VolleyError {
    public NullNetWorkError() {
        super("网络不可用");
    }
}
