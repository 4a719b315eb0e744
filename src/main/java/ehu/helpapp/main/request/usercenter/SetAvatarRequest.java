/*
 * Sets the user's avatar with a PUT to v3/setAvatar, sending the avatar string and the cached
 * user's guid along with the token header. The reply is parsed as a plain Result. There is no
 * onSuccess override, so nothing here writes the new avatar into UserCache.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class SetAvatarRequest extends PostJsonResultRequest<Result> {

    public SetAvatarRequest(String avatar, Response.Listener<Result> listener,Response.ErrorListener errorListener) {
        super(Method.PUT,"v3/setAvatar", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("avatar", avatar);
        // The guid comes from UserCache at construction, so a cached user entry is required.
        mRequestArgs.put("guid", UserCache.getInstance().getEntry().guid);
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

}
