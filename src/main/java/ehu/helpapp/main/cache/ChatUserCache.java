/*
 * Looks up chat profiles, first in the cached ChatUser list and otherwise through a
 * GetChatInfoRequest to the server. A getUser variant that finds a cached user calls the
 * DataResponse synchronously and returns that user. Otherwise it returns null and answers the
 * DataResponse later from the request. getLoginUser finds the logged-in user's profile by matching
 * cId to the guid held in UserCache.
 */
package ehu.helpapp.main.cache;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.main.entry.user.ChatUser;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.main.request.im.GetChatInfoRequest;
import ehu.helpapp.main.request.im.UserChatResult;

public class ChatUserCache extends BaseListCache<ChatUser>{
	
	private ChatUser loginUser;
	
	private static ChatUserCache instance;
	
	public static synchronized ChatUserCache getInstance() {
		if(instance == null){
			instance = new ChatUserCache();
		}
		return instance;
	}
	/**
     * 禁止直接创建该类
     */
	private ChatUserCache(){
	}
	
	/**
	 * The callers here pass at most one non-null key among chatUserName, guid and smiid. A
	 * non-empty result calls onSuccess, then gives its first item to onResponse.
	 */
	private void requestChatUser(String chatUserName, String guid, String smiid, final DataResponse dataResponse) {
		GetChatInfoRequest request = new GetChatInfoRequest(chatUserName, guid, smiid, new Response.Listener<UserChatResult>() {
			
			@Override
			public void onResponse(UserChatResult response) {
				if(dataResponse == null) return;
				if(response.data != null && !response.data.isEmpty()){
					dataResponse.onSuccess();
					dataResponse.onResponse(response.data.get(0));
				}else{
					// Failures reach the caller as message strings rather than the VolleyError. A
					// null dataResponse discards the result.
					dataResponse.onError("用户未开通聊天服务");
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if(dataResponse == null) return;
				dataResponse.onError("请求聊天信息失败");
			}
		});
		AsyncHttp.getInstance().addRequest(request);
	}
	
	/** 登录用户信息*/
	public ChatUser getLoginUser(){
		// The database lookup runs only when a guid and a token exist. If it is skipped, finds
		// nothing or throws, a blank ChatUser is returned, and because its chatUserName stays
		// empty the lookup repeats on the next call.
		if(loginUser == null || TextUtils.isEmpty(loginUser.getChatUserName())){
			loginUser = new ChatUser();
			User user = UserCache.getInstance().getEntry();
			if(user.guid != 0 && !TextUtils.isEmpty(user.token)){
				try {
					ChatUser mUser = dbUtil.getDbManager().selector(ChatUser.class).where("cId", "=", user.guid).findFirst();
					if(mUser != null){
						loginUser = mUser;
					}
				} catch (Exception e) {
					Log.e("dbUtil", "select by id error:" + e.getMessage());
				}
			}
		}
		return loginUser;
	}
	
	public void setLoginUser(ChatUser user){
		loginUser = user;
		addToCacheList(loginUser);
	}
	
	/**
	 * 获取聊天用户信息，没有返回为空
	 */
	public ChatUser getUser(String chatUserName, int guid, int smiid, final DataResponse dataResponse) {
		// The name takes priority over guid, and guid over smiid. With none usable, null is
		// returned and no callback fires.
		if(!TextUtils.isEmpty(chatUserName)){
			return getUser(chatUserName, dataResponse);
		}else if(guid > 0){
			return getUser(guid, dataResponse);
		}else if(smiid > 0){
			return getStoreUser(smiid, dataResponse);
		}
		return null;
	}
	
	/**
	 * 获取聊天用户信息，没有返回为空
	 */
	public ChatUser getUser(String chatUserName) {
		return getUser(chatUserName, null);
	}
	
	/**
	 * 获取聊天用户信息，没有返回为空
	 */
	public ChatUser getUser(String chatUserName, final DataResponse dataResponse) {
		// chatUserName must not be null, because equals is called on it.
		getList();
		for(ChatUser chatUser : mList){
			if(chatUserName.equals(chatUser.getChatUserName())){
				return onSuccess(chatUser, dataResponse);
			}
		}
		requestChatUser(chatUserName, null, null, dataResponse);
		return null;
	}
	
	/**
	 * 获取聊天用户信息，没有返回为空
	 */
	public ChatUser getUser(int guid) {
		return getUser(guid, null);
	}
	
	/**
	 * 获取聊天用户信息，没有返回为空
	 */
	public ChatUser getUser(int guid, final DataResponse dataResponse) {
		getList();
		for(ChatUser chatUser : mList){
			if(guid == chatUser.getGuid()){
				return onSuccess(chatUser, dataResponse);
			}
		}
		// A guid of 0 or less is sent as null.
		requestChatUser(null, guid > 0 ? String.valueOf(guid) : null, null, dataResponse);
		return null;
	}
	
	public ChatUser getStoreUser(int smiid, final DataResponse dataResponse) {
		getList();
		for(ChatUser chatUser : mList){
			// ChatUser holds smiid as a string, so the int is compared in decimal form; for
			// example, 15 matches "15".
			if(String.valueOf(smiid).equals(chatUser.getSmiid())){
				return onSuccess(chatUser, dataResponse);
			}
		}
		requestChatUser(null, null, String.valueOf(smiid), dataResponse);
		return null;
	}
	
	private ChatUser onSuccess(ChatUser chatUser, DataResponse dataResponse){
		if(dataResponse != null){
			dataResponse.onSuccess();
			dataResponse.onResponse(chatUser);
		}
		return chatUser;
	}
	
	@Override
	public void addToCacheList(ChatUser chatUser) {
		if(chatUser == null) return;
		// Removing first replaces an equal element with the new object and moves it to the end.
		// The base version instead keeps the old element.
		if(mList.contains(chatUser)){
			mList.remove(chatUser);
		}
		mList.add(chatUser);
		dbUtil.saveOrUpdate(chatUser);
	}
	
	@Override
	protected Class<ChatUser> getThisClass() {
		return ChatUser.class;
	}
}
