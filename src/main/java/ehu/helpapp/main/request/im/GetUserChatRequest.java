/*
 * Builds the chat-info request for one user, sending the verify code plus a guid and a chat user
 * name where given, and stores each successful result's data in the shared chat user cache.
 */
package ehu.helpapp.main.request.im;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.ChatUserCache;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetUserChatRequest extends PostJsonResultRequest<ChatInfoResult>{
	
	public GetUserChatRequest(String chatUserName, int guid,
			Response.Listener<ChatInfoResult> listener, Response.ErrorListener errorListener) {
		super(Method.GET, "v3/getChatInfo", listener, errorListener);
		putUserVerifyCode();
		// A guid of 0 or a null name means that argument is left out of the request.
		if (guid != 0)
			mRequestArgs.put("guid", guid);
		if (chatUserName != null)
			mRequestArgs.put("chatUserName", chatUserName);
	}

	@Override
	protected void onSuccess(ChatInfoResult result) {
		ChatUserCache.getInstance().addToCacheList(result.data);
	}

	@Override
	protected Response<ChatInfoResult> parseNetworkResponse(
			NetworkResponse response) {
		return parseSimpleResponse(response, ChatInfoResult.class);
	}
	
}
