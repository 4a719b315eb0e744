/*
 * Requests the balance info for the cart before an order is placed: the constructor sends the
 * isNewUser flag, the first store's smiid and every store group as subOrderRequests, and the reply
 * is parsed into ToSettleAccountsResult. Code 810034 flips the cached isNewUser flag and posts a
 * FirstOrderEvent, while a SUCCESS result logs an analytics event valued at the cart total.
 */
package ehu.helpapp.main.request.shop;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.umeng.analytics.MobclickAgent;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreCartGoodsData;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.util.ArrayList;
import java.util.HashMap;
import ehu.helpapp.main.request.ResultCodeConstants;

/**
 * 去结算
 */
public class ToSettleAccountsRequest extends
		PostJsonResultRequest<ToSettleAccountsResult> {

	/**
	 * Kept only to report the analytics event in onSuccess, where it is then set to null.
	 */
	private Activity activity;

	public ToSettleAccountsRequest(ShopCartCache cartCache, Activity activity,
			Response.Listener<ToSettleAccountsResult> listener, Response.ErrorListener errorListener) {
		super("order/v7/getOrderBalanceInfo", listener,
				errorListener);

        putUserVerifyCode();
		putTokenToHeader();
		mRequestArgs.put("isNewUser", UserCache.getInstance().getEntry().isNewUser);
		for(ShopCartGoods goods : cartCache.getList()){
			goods.getTotalPrice(true);
		}
		ArrayList<StoreCartGoodsData> storelist = ShopCartCache.getInstance().getStoreGoodsMap();
		ArrayList<StoreMerchant> stores = new ArrayList<>();
		for(StoreCartGoodsData goodsData : storelist){
			goodsData.storeMerchant.setGoodsInfoRequests(goodsData.shopCartGoods);
			stores.add(goodsData.storeMerchant);
		}

		// smiid comes from the first store group, so the cart must hold at least one group,
		// because get(0) throws on an empty list.
		mRequestArgs.put("smiid", storelist.get(0).storeMerchant.getSmiid());
		mRequestArgs.put("subOrderRequests", stores);

		this.activity = activity;
	}

	@Override
	protected Response<ToSettleAccountsResult> parseNetworkResponse(
			NetworkResponse response) {
		return parseSimpleResponse(response, ToSettleAccountsResult.class);
	}
	
	@Override
	protected int[] getSuccessCode() {
		// Same four success codes as ConfirmOrderRequest.
		return new int[]{81008,81009,81010,810011};
	}

	@Override
	protected void onError(ToSettleAccountsResult result) {
		// Same toggle as ConfirmOrderRequest: 0 becomes 1 and 1 becomes 0, then the user is saved
		// and a FirstOrderEvent is posted.
		if(result != null && result.resultCode == 810034){
			User user = UserCache.getInstance().getEntry();
			user.isNewUser+=1;
			user.isNewUser = (short) (user.isNewUser % 2);
			UserCache.getInstance().saveEntry();
			BaseApplication.getDefault().post(new FirstOrderEvent());
		}
	}

	@Override
	protected void onSuccess(ToSettleAccountsResult result) {
		if(result.resultCode==ResultCodeConstants.SUCCESS){
			HashMap<String, String> map = new HashMap<String, String>();

			// The value is the cart total in hundredths, truncated by the int cast, so 25.5 gives
			// 2550 and 0.999 gives 99; the attribute map is empty.
			MobclickAgent.onEventValue(activity, "settle_accounts",map, (int)(ShopCartCache.getInstance().getTotalPrice(false)*100));
			// Dropping the Activity after use keeps this request from holding on to it.
			activity = null;
		}
	}


}
