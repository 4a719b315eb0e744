/*
 * Loads one page of the user's points history with a GET, filtered by one of the three record
 * types below, and parses it into IntegralRecord. The token header and user verify code are added.
 */
package ehu.helpapp.main.request.usercenter.integral;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.user.IntegralRecord;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetIntegralRecordRequest extends PostJsonResultRequest<IntegralRecord> {
	/** 全部积分记录 */
	public static final int ALL_RECORD = 1;
	/** 获得积分 */
	public static final int GET_RECORD = 2;
	/** 消费积分 */
	public static final int COST_RECORD = 3;

	public GetIntegralRecordRequest(int pageNum, int recordType,Response.Listener<IntegralRecord> listener,Response.ErrorListener errorListener) {
		super(Method.GET,"v3/edou/getEdouRecordList", listener, errorListener);
		putTokenToHeader();
		putUserVerifyCode();
		// These values go in as Integer objects, not as strings as in GetCodeRequest. The page
		// size is fixed at 20, so each call asks for at most 20 records.
		mRequestArgs.put("pageNum", pageNum);
		mRequestArgs.put("pageSize", 20);
		mRequestArgs.put("recordType", recordType);
	}

	@Override
	protected Response<IntegralRecord> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, IntegralRecord.class);
	}

}
