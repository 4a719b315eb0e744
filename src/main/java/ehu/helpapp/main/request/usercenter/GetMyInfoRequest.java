/*
 * Loads the user-center summary for the cached user. A GET to v3/getMyInfo carries the token
 * header and the cached guid. The reply is parsed into MyInfoResult, which holds coupon counts,
 * the red packet count, the balance and the withdrawal account. Unlike most sibling requests, it
 * adds no user verify code.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.math.BigDecimal;

/**
 * 个人中心拉取用户信息
 *
 */
public class GetMyInfoRequest extends PostJsonResultRequest<GetMyInfoRequest.MyInfoResult> {

    public GetMyInfoRequest(Response.Listener<MyInfoResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET,"v3/getMyInfo", listener, errorListener);
        putTokenToHeader();
        // The guid is read from UserCache when the request is built, so a user entry must already
        // be cached or this line throws.
        mRequestArgs.put("guid", UserCache.getInstance().getEntry().guid);
    }

    @Override
    protected Response<MyInfoResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, MyInfoResult.class);
    }

    public class MyInfoResult extends NResult<MyInfoResult>{
    	/**
    	 * 易购券数量
    	 */
    	public int edou;
    	/**
    	 * 上一笔购物所使用的易购券数量
    	 */
    	public int lastShoppingEdou;
    	/**
    	 * 可用红包数量
    	 */
    	public int redPaperCount;
    	/**
    	 * 余额
    	 */
    	public BigDecimal balance;
    	
    	/**
    	 * 提现账号（支付宝）的账号
    	 */
    	public String aliPayAccount;
    }

}
