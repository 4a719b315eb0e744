/*
 * Base for form-encoded POST requests. Volley turns the map from getParams into the key=value
 * body. Strings in mParamsList are then appended verbatim by getBody. Subclasses add both kinds of
 * parameters by overriding addParams, which each constructor calls. deliverResponse passes the
 * parsed value to the listener.
 */
package ehu.helpapp.main.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.utils.ApplicationUtil;
import ehu.helpapp.utils.MLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class PostRequest<T> extends Request<T> {

    private Response.Listener<T> mListener;

    /**
     * Volley encodes these with getParamsEncoding, writing '&' after every pair, including the
     * last.
     */
    protected Map<String, String> mRequestArgs = new HashMap<>();

    /**
     * Items are appended with no encoding or separator added. Example: args {a=1} encode to
     * "a=1&", and the item "b=2" makes "a=1&b=2".
     */
    protected ArrayList<String> mParamsList = new ArrayList<>();

    public PostRequest(String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Domain.getENDPOINT() + uri, errorListener);
        this.mListener = listener;
        // addParams runs inside this constructor, before any subclass field initializers.
        // mParamsList is already assigned at this point, so raw items can be added to it.
        addParams(mRequestArgs, mParamsList);
    }

    public PostRequest(String host, String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, host + uri, errorListener);
        this.mListener = listener;
        addParams(mRequestArgs, mParamsList);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mRequestArgs;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    protected String getResponseData(NetworkResponse response) throws UnsupportedEncodingException {
        String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        MLog.i("mRequest", getClass().getSimpleName() + "->" + data);
        return data;
    }

    @Override
    abstract protected Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * 添加用户验证码
     */
    public void putUserVerifyCode() {
        // Always writes source, appVersion and guid, replacing earlier values; token is added only
        // when non-empty.
        mRequestArgs.put("source", "1");
        mRequestArgs.put("appVersion", ApplicationUtil.getApplicationVersionName(BaseApplication.getInstance()));
        mRequestArgs.put("guid", String.valueOf(UserCache.getInstance().getEntry().guid));
        if (!TextUtils.isEmpty(UserCache.getInstance().getEntry().token)) {
            mRequestArgs.put("token", UserCache.getInstance().getEntry().token);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no raw items, the plain form body is sent.
        if (mParamsList == null || mParamsList.isEmpty())
            return super.getBody();
        byte[] contentBytes = super.getBody();
        // The encoded form bytes are turned back into text so raw items can follow them; a null
        // body starts from an empty string.
        StringBuffer paramsbffer = new StringBuffer(contentBytes == null ? "" : new String(contentBytes));
        for (String item : mParamsList) {
            paramsbffer.append(item);
        }
        try {
            MLog.i("PostParams", paramsbffer.toString());
            return paramsbffer.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If re-encoding fails, the form body is sent without the raw items.
        return super.getBody();
    }

    /**
     * 添加特殊的post请求参数需要重写这个方法
     */
    public void addParams(Map<String, String> mRequestArgs, ArrayList<String> mParamsList) {
    }
}
