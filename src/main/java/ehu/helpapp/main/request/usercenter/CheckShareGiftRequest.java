/*
 * Asks the red packet domain, with a GET to inviteReward/isActive, whether the invite share reward
 * is active, and parses the reply into ShareGiftResult. No token or user verify code is put on
 * this request.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class CheckShareGiftRequest extends PostJsonResultRequest<CheckShareGiftRequest.ShareGiftResult> {

	public CheckShareGiftRequest(Response.Listener<ShareGiftResult> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET,Domain.getRedPacket(),"inviteReward/isActive", listener, errorListener);
	}

	@Override
	protected Response<ShareGiftResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, ShareGiftResult.class);
	}

	/**
	 * Holds the two URLs returned with the active check.
	 */
	public class ShareGiftResult extends NResult<ShareGiftResult>{
		public String activeUrl;
		public String shareUrl;
	}

}
