/*
 * Fetches a cart message string: the body is parsed into the nested MsgResult, and only its hint
 * is handed to the listener.
 */
package ehu.helpapp.main.request.shop;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.PostDataRequest;
import ehu.helpapp.utils.ApplicationUtil;

import java.io.UnsupportedEncodingException;

/**
 * 获取购物车消息
 */
public class GetShopCartRequest extends
		PostDataRequest<String, GetShopCartRequest.MsgResult> {

	public GetShopCartRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super("getShopCart.do", listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// A null parse result, or one whose isSuccess is false, becomes a CodeError built from
			// that result, which may itself be null.
			MsgResult result = ApplicationUtil.fromJson(getResponseData(response), MsgResult.class);
			if(result != null && result.isSuccess()){
				return Response.success(result.hint, HttpHeaderParser.parseCacheHeaders(response));
			}
			
			return Response.error(new CodeError(result));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// This line is reached only when decoding the body throws UnsupportedEncodingException, so
		// the error carries no result.
		return Response.error(new CodeError());
	}
	
	/**
	 * Gives the hint as the listener value, matching what parseNetworkResponse delivers.
	 */
	@Override
	protected String onSuccess(MsgResult msgResult) {
		return msgResult.hint;
	}
	
	/**
	 * Result plus the hint text, and hint is the only field this request reads.
	 */
	class MsgResult extends Result{
		public String hint;
	}
}
