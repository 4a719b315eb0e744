/*
 * Fetches the repair list from v/getRepairList.do with the user verify code, parses it into a
 * GetRepairResult, and in onSuccess hands the repairs to the shared RepairInfoCache.
 */
package ehu.helpapp.main.request.commnuity.getrepair;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.RepairInfoCache;
import ehu.helpapp.main.request.PostResultRequest;

public class GetRepairRequest extends PostResultRequest<GetRepairResult> {

    public GetRepairRequest(Response.Listener<GetRepairResult> listener, Response.ErrorListener errorListener) {
        super("v/getRepairList.do", listener, errorListener);
        putUserVerifyCode();
    }

    @Override
    protected Response<GetRepairResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, GetRepairResult.class);
    }

    @Override
    protected void onSuccess(GetRepairResult r) {
        // Passes the fetched repairs, with the flag true, to the cache singleton, so code reading
        // RepairInfoCache sees this list once the request succeeds.
        RepairInfoCache.getInstance().setList(r.getRepairs(), true);
    }


}
