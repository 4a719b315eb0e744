/*
 * Fetches the user's usable red packets. Type 1 sends only the type. Type 2, the order page, also
 * sends smiid and one merchant entry per store built from the shop cart cache. The token header
 * and user verify code are added in both cases, and the reply's data field is a list of RedPacket.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreCartGoodsData;
import ehu.helpapp.main.entry.user.RedPacket;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.util.ArrayList;

/**
 * 获取可用红包及张数
 * 
 */
public class GetRedPacketRequest extends PostJsonResultRequest<GetRedPacketRequest.GetRedPacketResult> {
    
    /**
     * type:1不属外送，在易购点中获取红包列表 2.下单页面获取
     * @param type
     * @param smiid
     * @param shopCartListener
     * @param errorListener
     */
    public GetRedPacketRequest(int type,int smiid,Response.Listener<GetRedPacketResult> shopCartListener,
            Response.ErrorListener errorListener) {
        super("order/v5/getUserRedPackByGuid", shopCartListener, errorListener);
        putTokenToHeader();
        putUserVerifyCode();
        mRequestArgs.put("type", String.valueOf(type));
        // Any type other than 2 sends neither smiid nor cart data, and the smiid argument is then
        // unused.
        if (type == 2) {
            mRequestArgs.put("smiid", String.valueOf(smiid));
            // Each cart item's getTotalPrice(true) runs before the store list is built, and its
            // return value is discarded.
            for (ShopCartGoods g : ShopCartCache.getInstance().getList()) {
                g.getTotalPrice(true);
            }
            ArrayList<Object> stores = new ArrayList<Object>();
            for (StoreCartGoodsData data : ShopCartCache.getInstance().getStoreGoodsMap()) {
                // Each store's merchant object is given that store's cart goods and then added to
                // subOrderRequests. The merchant object itself, not a copy, is what goes into the
                // list.
                data.storeMerchant.setGoodsInfoRequests(data.shopCartGoods);
                stores.add(data.storeMerchant);
            }
            mRequestArgs.put("subOrderRequests", stores);
        }
    }

    @Override
    protected Response<GetRedPacketResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, GetRedPacketResult.class);
    }
    
    public class GetRedPacketResult extends Result{
        public ArrayList<RedPacket> data;
    }

}
