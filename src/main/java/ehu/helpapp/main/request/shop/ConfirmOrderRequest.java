/*
 * Places an order for the whole cart: the constructor turns the chosen address, payment mode,
 * optional red packet, prices and every cached cart store group into JSON arguments, and
 * parseNetworkResponse maps the reply to ConfirmOrderResult. On success it waits for one location
 * fix and uploads device info for the new order. On result code 810034 it flips the stored
 * isNewUser flag and posts a FirstOrderEvent. ToSettleAccountsRequest builds its subOrderRequests
 * from the cart in the same way.
 */
package ehu.helpapp.main.request.shop;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.baidulbs.LocationUtil;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreCartGoodsData;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.entry.user.RedPacket;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.ConfirmOrderResult;
import ehu.helpapp.main.request.PostJsonResultRequest;
import ehu.helpapp.main.request.UploadDeviceInfoRequest;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;

/**
 * 购物车下单
 */
public class ConfirmOrderRequest extends
		PostJsonResultRequest<ConfirmOrderResult> {

	public ConfirmOrderRequest(int smiId, boolean isNetPay,RedPacket redPacket,double allPrice,double totalPrice,Address address,
			final Response.Listener<ConfirmOrderResult> listener, Response.ErrorListener errorListener) {
		super("order/v8/generatorGoodsOrder", listener, errorListener);
		putUserVerifyCode();
		putTokenToHeader();
		mRequestArgs.put("smiid", String.valueOf(smiId));
		// payType is 2 for online payment and 1 for cash on delivery.
		mRequestArgs.put("payType", String.valueOf((isNetPay?2:1)));
		// Without a red packet the urpid argument is left out entirely.
		if(redPacket != null)
		mRequestArgs.put("urpid", redPacket.getUrpid());
		if(isNetPay){
			//在线支付字段
			//最低0.1元
			mRequestArgs.put("allPrice", String.valueOf(allPrice<=0.1?0.1:allPrice));
			mRequestArgs.put("totalPrice", String.valueOf(totalPrice<=0.1?0.1:totalPrice));
		}else{
			//货到付款
			mRequestArgs.put("allPrice", String.valueOf(allPrice));
			mRequestArgs.put("totalPrice", String.valueOf(totalPrice));
		}
		mRequestArgs.put("uaid", String.valueOf(address.getUaid()));
		mRequestArgs.put("ciid", String.valueOf(address.getCiid()));
		mRequestArgs.put("linkName", StringUtil.getNotEmpty(address.getLinkman()));
		mRequestArgs.put("linknamePhone", String.valueOf(address.getPhone()));
		mRequestArgs.put("receiveAddress", address.getFullAddress());
		mRequestArgs.put("isNewUser", UserCache.getInstance().getEntry().isNewUser);
		for(ShopCartGoods goods : ShopCartCache.getInstance().getList()){
			goods.getTotalPrice(true);
		}
		// Each store group gets its own cart goods attached as goods info requests, and the store
		// merchant objects themselves are what goes out as subOrderRequests.
		ArrayList<StoreMerchant> stores = new ArrayList<>();
		for (StoreCartGoodsData data : ShopCartCache.getInstance().getStoreGoodsMap()) {
			data.storeMerchant.setGoodsInfoRequests(data.shopCartGoods);
			stores.add(data.storeMerchant);
		}
		mRequestArgs.put("subOrderRequests", stores);

		// With a ten-second timeout and zero retries, Volley sends the order once and reports a
		// timeout to the error listener instead of posting it again.
		setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

	}

	@Override
	protected Response<ConfirmOrderResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, ConfirmOrderResult.class);
	}
	
	/**
	 * These are the four codes this order call offers as success codes, and
	 * ToSettleAccountsRequest returns the same set.
	 */
	@Override
	protected int[] getSuccessCode(){
		return new int[]{81008,81009,81010,810011};
	}

	@Override
	protected void onSuccess(final ConfirmOrderResult result) {
		super.onSuccess(result);
		// Any exception from location setup is caught here, after super.onSuccess has already run,
		// so it never reaches the caller.
		try {
			// The anonymous listener removes itself on the first fix, so device info is uploaded
			// once per order, with that location and result.data.
			LocationUtil.registerLocationListener(new BDLocationListener() {
				public void onReceiveLocation(BDLocation location) {
					LocationUtil.unRegisterLocationListener(this);
					// The upload's response is ignored, and its error listener is built with
					// showCodeConstant(false) and setComeLogin(false).
					AsyncHttp.getInstance().addRequest(new UploadDeviceInfoRequest(result.data, location, new Response.Listener<Result>(){
						public void onResponse(Result response) {

						}
					}, new CodeErrorListener().showCodeConstant(false).setComeLogin(false)));
				}
			});

			// Location is started only after the listener is registered, so the first fix reaches
			// it.
			LocationUtil.start("OrderSuccess");
		} catch (Exception e) {

		}
	}

	@Override
	protected void onError(ConfirmOrderResult result) {
		// Code 810034 toggles isNewUser between 0 and 1: a 1 becomes 2 % 2 = 0 and a 0 becomes 1.
		// The change is saved and a FirstOrderEvent is posted.
		if(result != null && result.resultCode == 810034){
			User user = UserCache.getInstance().getEntry();
			user.isNewUser+=1;
			user.isNewUser = (short) (user.isNewUser % 2);
			UserCache.getInstance().saveEntry();
			BaseApplication.getDefault().post(new FirstOrderEvent());
		}
	}
}
