/*
 * Posts the chosen CartFresh goods to v/settleAccount.do as a list parameter built by
 * HttpAinUtil.getListParams, and parses the reply into SettleAccountsResult.
 */
package ehu.helpapp.main.request.shop;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.shop.CartFresh;
import ehu.helpapp.main.request.PostResultRequest;
import ehu.helpapp.utils.HttpAinUtil;

import java.util.ArrayList;

/**
 * 去结算
 */
public class SettleAccountsRequest extends
		PostResultRequest<SettleAccountsResult> {

	public SettleAccountsRequest(ArrayList<CartFresh> goods,
			Response.Listener<SettleAccountsResult> listener, Response.ErrorListener errorListener) {
		super("v/settleAccount.do", listener, errorListener);
		// The parameter list is created first, before putUserVerifyCode and the goods entry are
		// added.
		mParamsList = new ArrayList<>();
		putUserVerifyCode();
		mParamsList.add(HttpAinUtil.getListParams(goods, "goods"));
	}

	@Override
	protected Response<SettleAccountsResult> parseNetworkResponse(
			NetworkResponse response) {
		return parseSimpleResponse(response, SettleAccountsResult.class);
	}
	
	/**
	 * Codes 31003, 31004 and 11015 are offered as success codes for this call.
	 */
	@Override
	protected int[] getSuccessCode() {
		return new int[]{31003, 31004, 11015};
	}

}
