/*
 * JSON request whose delivered value is itself the parsed Result. parseSimpleResponse decodes the
 * reply and checks success codes. It runs onSuccess or onError before Volley delivers. User
 * credentials can go into the args with putUserVerifyCode or into headers with putTokenToHeader.
 * getHeaders sends exactly what mHeader holds.
 */
package ehu.helpapp.main.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.utils.ApplicationUtil;

import java.util.Map;

public abstract class PostJsonResultRequest<T extends Result> extends PostJsonRequest<T> {
    public PostJsonResultRequest(int method, String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, uri, listener, errorListener);
    }

    public PostJsonResultRequest(String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(uri, listener, errorListener);
    }

    public PostJsonResultRequest(String host, String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(host, uri, listener, errorListener);
    }

    public PostJsonResultRequest(int method, String host, String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, host, uri, listener, errorListener);
    }

    protected Response parseSimpleResponse(NetworkResponse networkResponse, Class<T> clazz) {
        try {
            String data = getResponseData(networkResponse);
            T entry = ApplicationUtil.fromJson(data, clazz);
            // A null entry (unparseable reply) also reaches onError, so overrides must accept
            // null.
            if (entry == null || !entry.isSuccess(getSuccessCode())) {
                onError(entry);
                return Response.error(new CodeError(entry));
            }
            // Runs on Volley's parsing thread before delivery; if it throws, the reply ends as a
            // CodeError.
            onSuccess(entry);
            return Response.success(entry, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            Log.e("Request", "parseSimpleResponse: ", e);
        }
        return Response.error(new CodeError());
    }

    /**
     * 添加用户验证码
     */
    public Request putUserVerifyCode() {
        // Adds guid and token only for a logged-in user. Returns this so the call can be chained
        // after construction.
        if (UserCache.isLogin()) {
            mRequestArgs.put("guid", String.valueOf(UserCache.getInstance().getEntry().guid));
            mRequestArgs.put("token", UserCache.getInstance().getEntry().token);
        }
        return this;
    }

    /**
     * Unlike putUserVerifyCode, it makes no login check, and all values are strings because
     * headers are text.
     */
    public void putTokenToHeader() {
        mHeader.put("guid", String.valueOf(UserCache.getInstance().getEntry().guid));
        mHeader.put("token", UserCache.getInstance().getEntry().token);
        mHeader.put("appVersion", ApplicationUtil.getApplicationVersionName(BaseApplication.getInstance()));
        mHeader.put("source", "1");
        mHeader.put("os", "1");
        mHeader.put("appType", "1");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The live map is returned, so headers stay empty unless putTokenToHeader or a subclass
        // has filled mHeader.
        return mHeader;
    }

    /**
     * Passed unchanged to isSuccess; subclasses override it to supply other codes.
     */
    protected int[] getSuccessCode() {
        return null;
    }

    protected void onSuccess(T entry) {
    }

    protected void onError(T result) {
    }
}
