/*
 * Form-encoded POST whose delivered value is the parsed Result itself. parseSimpleResponse decodes
 * and validates the reply. onSuccess or onError runs as a hook, and the entry is delivered
 * unchanged.
 */
package ehu.helpapp.main.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.utils.ApplicationUtil;

public abstract class PostResultRequest<T extends Result> extends PostRequest<T> {
    public PostResultRequest(String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(uri, listener, errorListener);
    }

    public PostResultRequest(String host, String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(host, uri, listener, errorListener);
    }

    protected Response parseSimpleResponse(NetworkResponse response, Class<T> clazz) {
        try {
            String data = getResponseData(response);
            T entry = ApplicationUtil.fromJson(data, clazz);
            // A deserialization that yields null also reaches onError, so overrides must accept
            // null.
            if (entry == null || !entry.isSuccess(getSuccessCode())) {
                onError(entry);
                return Response.error(new CodeError(entry));
            }
            // Runs before delivery; if it throws, the reply ends as a CodeError.
            onSuccess(entry);
            return Response.success(entry, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when decoding or parsing throws; the error carries no entry.
        return Response.error(new CodeError());
    }

    protected int[] getSuccessCode() {
        return null;
    }

    protected void onSuccess(T entry) {
    }

    protected void onError(T entry) {
    }
}
