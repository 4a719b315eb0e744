/*
 * Fetches one page of trade orders for the user held in the user cache with a GET to the
 * secondHand/orders path on the Domain.getPAYDPOINT() host, and parses the reply into a
 * ForumListResult.
 */
package ehu.helpapp.main.request.bbs.idle;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;
import ehu.helpapp.main.request.bbs.ForumListResult;

/*
 * @功能：获取买入或卖出的交易列表
 */
public class IdleOrderListRequest extends PostJsonResultRequest<ForumListResult> {

    /**
     * @param buyOrSell 区分购买和销售
     */
    public IdleOrderListRequest(int pageNum, int buyOrSell, Response.Listener<ForumListResult> listener, Response.ErrorListener errorListener) {
        // Unlike the requests that call the shorter constructor, this one passes Method.GET
        // explicitly along with the host and path.
        super(Method.GET, Domain.getPAYDPOINT(), "secondHand/orders", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("pageNum", pageNum);
        // The cached user's guid goes under the userId key, so the list is always for whoever is
        // in the user cache, and that entry must exist when the request is built.
        mRequestArgs.put("userId", UserCache.getInstance().getEntry().guid);
        mRequestArgs.put("buyOrSell", buyOrSell);
    }

    @Override
    protected Response<ForumListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, ForumListResult.class);
    }
}
