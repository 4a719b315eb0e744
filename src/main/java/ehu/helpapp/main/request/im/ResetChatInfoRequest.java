/*
 * Asks the server to reset the logged-in user's chat info with a GET that carries the token header
 * and the cached user's guid, and parses the reply into ChatInfoResult.
 */
package ehu.helpapp.main.request.im;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.ChatUserCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.user.ChatUser;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 重置聊天信息
 */
public class ResetChatInfoRequest extends PostJsonResultRequest<ChatInfoResult> {

	public ResetChatInfoRequest(Response.Listener<ChatInfoResult> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, "v3/resetChatInfo", listener, errorListener);
		putTokenToHeader();
		mRequestArgs.put("guid", UserCache.getInstance().getEntry().guid);
	}

	@Override
	protected Response<ChatInfoResult> parseNetworkResponse(
			NetworkResponse response) {
		return parseSimpleResponse(response, ChatInfoResult.class);
	}
	
	/**
	 * The returned ChatUser keeps its server fields but takes avatar, nickname, phone and guid
	 * from the cached login user before replacing that user in ChatUserCache, so both the cached
	 * login user and result.data must be non-null here.
	 */
	@Override
	protected void onSuccess(ChatInfoResult result) {
		ChatUser chatUser = ChatUserCache.getInstance().getLoginUser();
		result.data.setAvatar(chatUser.getAvatar());
		result.data.setNickName(chatUser.getNickName());
		result.data.setPhone(chatUser.getPhone());
		result.data.setGuid(chatUser.getGuid());
		ChatUserCache.getInstance().setLoginUser(result.data);
	}
}
