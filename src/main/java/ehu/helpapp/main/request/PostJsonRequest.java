/*
 * Volley request base that sends mRequestArgs as a UTF-8 JSON body. Every constructor preloads
 * appVersion and source into those args. For GET and DELETE, getUrl instead moves the args into a
 * query string once, rewriting the request's URL. Subclasses parse replies in
 * parseNetworkResponse, and deliverResponse hands the parsed value to the listener.
 */
package ehu.helpapp.main.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.utils.ApplicationUtil;
import ehu.helpapp.utils.ClassUtil;
import ehu.helpapp.utils.HttpAinUtil;
import ehu.helpapp.utils.MLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PostJsonRequest<T> extends Request<T> {

    /**
     * Used both in the Content-Type header and when turning the JSON body into bytes, so the two
     * always agree.
     */
    protected static final String PROTOCOL_CHARSET = "UTF-8";

    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Receives the parsed value in deliverResponse; it is called without a null check.
     */
    private Response.Listener<T> mListener;
    /**
     * 请求参数
     */
    protected Map<String, Object> mRequestArgs = new HashMap<String, Object>();

    /**
     * 请求头
     */
    protected Map<String, String> mHeader = new HashMap<>();

    /**
     * True until getUrl has rewritten the URL; clearing it keeps repeated getUrl calls from
     * appending the query string again.
     */
    private boolean appendUrl = true;

    public PostJsonRequest(int method, String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The path is joined to the endpoint as is, with no separator added.
        super(method, Domain.getENDPOINT() + uri, errorListener);
        this.mListener = listener;
        // Runs after the maps are initialized, so the defaults exist before any subclass adds
        // args; a later put with the same key replaces them.
        initArgs();
    }

    public PostJsonRequest(int method, String host, String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, host + uri, errorListener);
        this.mListener = listener;
        initArgs();
    }

    public PostJsonRequest(String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Domain.getENDPOINT() + uri, errorListener);
        this.mListener = listener;
        initArgs();
    }

    public PostJsonRequest(String host, String uri, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, host + uri, errorListener);
        this.mListener = listener;
        initArgs();
    }

    private void initArgs() {
        mRequestArgs.put("appVersion", ApplicationUtil.getApplicationVersionName(BaseApplication.getInstance()));
        mRequestArgs.put("source", 1);
    }

    /**
     * Volley's older POST path reads this method, so it returns the same type as
     * getBodyContentType.
     */
    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * Returns "application/json; charset=UTF-8" according to PROTOCOL_CHARSET.
     */
    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    protected String getResponseData(NetworkResponse response) throws UnsupportedEncodingException {
        // Decodes with the charset named in the reply's Content-Type; Volley's parser falls back
        // to ISO-8859-1 when none is given.
        String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        MLog.i("mRequest", getClass().getSimpleName() + "->" + data);
        return data;
    }

    @Override
    abstract protected Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        String mBody = null;
        try {
            // The whole args map is serialized; a null result sends no body.
            mBody = ApplicationUtil.toJson(mRequestArgs);
            MLog.i("mRequestParams", getClass().getSimpleName() + "->" + mBody);
            return mBody == null ? null : mBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    getClass().getSimpleName(), PROTOCOL_CHARSET);
            // On failure the request is sent with no body instead of failing.
            return null;
        }
    }

    @Override
    public String getUrl() {
        // Returns the stored URL unchanged once the query string has been added.
        if (!appendUrl) return super.getUrl();
        if (mRequestArgs == null) return super.getUrl();
        int medth = getMethod();
        // Other methods keep the plain URL, and their args travel only in the JSON body.
        if (medth == Method.GET || medth == Method.DELETE) {
            if (mRequestArgs.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder(super.getUrl());
                stringBuilder.append('?');
                Set<Map.Entry<String, Object>> set = mRequestArgs.entrySet();
                for (Map.Entry<String, Object> entry : set) {
                    try {
                        if (entry == null) continue;
                        // Wrapper and String values become key=value pairs and Lists are expanded
                        // by HttpAinUtil. Other types are skipped. A null value throws inside the
                        // try and is skipped as well. Example: page=2 and name "a b" give
                        // "page=2&name=a+b&" before trimming, with order following the HashMap.
                        if (ClassUtil.isWrapClass(entry.getValue().getClass()) ||
                                entry.getValue() instanceof String) {
                            stringBuilder.append(
                                    URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                            stringBuilder.append('=');
                            stringBuilder.append(URLEncoder.encode(String.valueOf(entry.getValue()), getParamsEncoding()));
                            stringBuilder.append('&');
                        } else if (entry.getValue() instanceof List) {
                            // The key is URL-encoded here, before it is passed in.
                            String listUrl = HttpAinUtil.getListParams((List) entry.getValue(), URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                            stringBuilder.append(listUrl);
                            stringBuilder.append('&');
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Drops the trailing '&'; if every value was skipped, this removes the '?' itself.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                // Writes Volley's private mUrl field by reflection, so super.getUrl and any later
                // call return the URL with the query string.
                ClassUtil.setPrivateParameter(this, "mUrl", stringBuilder.toString());
                appendUrl = false;
            }
        }
        return super.getUrl();
    }

}
