/*
 * Sends one image, plus the login fields when a user is logged in, as a multipart form to the
 * upload endpoint. The JSON reply becomes either a success that carries the image URL or a
 * CodeError.
 */
package ehu.helpapp.main.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.utils.ApplicationUtil;

import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * Uploads one image as the multipart part "file" and answers the URL it is served at (picUrl).
 */
public class ImageUploadRequest extends MultipartRequest<ImageUploadRequest.ImageUploadResult> {

    public ImageUploadRequest(String fileName, byte[] imageBytes, Response.Listener<ImageUploadResult> listener, Response.ErrorListener errorListener) {
        super("upload/image", listener, errorListener);
        // A null or empty fileName is replaced by image.jpg, so the part always has a name. The
        // content type is always image/jpeg, whatever the bytes are.
        entity.addPart("file", new ByteArrayBody(imageBytes, "image/jpeg", TextUtils.isEmpty(fileName) ? "image.jpg" : fileName));
        // guid and token are added only while logged in; otherwise the upload goes out without
        // them.
        if (UserCache.isLogin()) {
            addStringEntity("guid", UserCache.getInstance().getEntry().guid);
            addStringEntity("token", UserCache.getInstance().getEntry().token);
        }
        // The RequestCode.UPLOAD_IMAGE tag lets the Volley queue find or cancel this request by
        // tag.
        setTag(RequestCode.UPLOAD_IMAGE);
    }

    @Override
    protected Response<ImageUploadResult> parseNetworkResponse(NetworkResponse response) {
        try {
            ImageUploadResult result = ApplicationUtil.fromJson(getResponseData(response), ImageUploadResult.class);
            // A null parse result and a non-success code both become a CodeError; when the result
            // is null, the error keeps code -1.
            if (result == null || !result.isSuccess()) {
                return Response.error(new CodeError(result));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception while parsing is logged and falls through to a CodeError with code -1.
            Log.e("Request", "parseNetworkResponse: ", e);
        }
        return Response.error(new CodeError());
    }

    public static class ImageUploadResult extends Result {
        public String picUrl;
    }
}
