/*
 * Volley request that posts a multipart form body to a path under the shared endpoint and hands
 * the result to a listener. The constructor creates one random boundary, and that same string goes
 * into both the body entity and the Content-Type header, so the two match. Subclasses add text
 * fields with addStringEntity before the request is sent, and getBody then writes the whole entity
 * into memory.
 */
package ehu.helpapp.main.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import ehu.helpapp.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Random;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest<T> extends Request<T> {

    /**
     * The multi-part request boundary.
     */
    private String mBoundary;
    /**
     * The multipart entity holding the request parts.
     */
    public MultipartEntity entity;
    /**
     * The current charset
     */
    public Charset charset;
    /**
     * Constants for forming random string generation for a random part of
     * the multipart boundary string.
     */
    private static final char[] MULTIPART_CHARS
        = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private Response.Listener<T> mListener;

    public MultipartRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The given url is relative and is appended to the endpoint, so "v1/x" becomes the
        // endpoint followed by "v1/x".
        super(Method.POST, Domain.getENDPOINT() + url, errorListener);
        mListener = listener;
        // The charset follows Volley's params encoding, UTF-8 by default, and is used both for the
        // entity and for each text part.
        charset = Charset.forName(getParamsEncoding());
        mBoundary = generateBoundary();
        entity = new MultipartEntity(HttpMultipartMode.STRICT, mBoundary, charset);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // On an IOException only a log line is written, and whatever bytes were written so far
            // are returned as the body.
            this.entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    protected String getResponseData(NetworkResponse response) throws UnsupportedEncodingException {

        // Decodes the raw body with the charset named in the response headers and logs the text
        // under the tag "Request".
        String status = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        MLog.i(Request.class.getSimpleName(), status);
        return status;
    }

    /**
     * The content type for the request.
     */
    @Override
    public String getBodyContentType() {
        StringBuilder stringBuilder = new StringBuilder()
                .append("multipart/form-data; charset=")
                .append(getParamsEncoding())
                .append("; boundary=")
                .append(mBoundary);
        return stringBuilder.toString();
    }

    /**
     * The value is turned into a string and URL-encoded before it becomes a part, so a null value
     * is sent as "null" and a space as "+".
     */
    protected void addStringEntity(String name, Object body) {
        try {
            entity.addPart(name, new StringBody(URLEncoder.encode(String.valueOf(body), getParamsEncoding()), charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    /**
     * Creates a purely random boundary string for the request.
     * @return The boundary string.
     */
    protected String generateBoundary() {
        final StringBuilder buf = new StringBuilder();
        final Random rand = new Random();
        final int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++) {
            // Each character is drawn uniformly from the 64 symbols in MULTIPART_CHARS.
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buf.toString();
    }
}
