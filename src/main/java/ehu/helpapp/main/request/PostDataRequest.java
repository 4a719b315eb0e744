/*
 * Parses a Volley POST reply into a JSON Result subtype R and converts it into the delivered type
 * T. Subclasses implement parseNetworkResponse by calling parseSimpleResponse with R's class. That
 * method checks the reply with isSuccess, then hands it to onSuccess. A missing or failed reply
 * goes to onError and becomes a CodeError.
 */
package ehu.helpapp.main.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.utils.ApplicationUtil;

public abstract class PostDataRequest<T, R extends Result> extends PostRequest<T> {

    public PostDataRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public PostDataRequest(String baseUrl, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(baseUrl, url, listener, errorListener);
    }

    protected Response parseSimpleResponse(NetworkResponse response, Class<R> clazz) {
        try {
            String data = getResponseData(response);
            R entry = ApplicationUtil.fromJson(data, clazz);
            // A reply that fails to deserialize gives a null entry, which still reaches onError
            // and is wrapped in CodeError.
            if (entry == null || !entry.isSuccess(getSuccessCode())) {
                onError(entry);
                return Response.error(new CodeError(entry));
            }
            return Response.success(onSuccess(entry), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including one thrown by onSuccess, ends here as a CodeError with no
        // entry.
        return Response.error(new CodeError());
    }

    /**
     * Passed unchanged to isSuccess; subclasses override it to supply other codes.
     */
    protected int[] getSuccessCode() {
        return null;
    }

    protected void onError(R result) {
    }


    protected abstract T onSuccess(R result);
}
