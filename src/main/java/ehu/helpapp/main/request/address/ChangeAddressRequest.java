/*
 * Updates an existing address on the server with a PUT carrying a token header and the user verify
 * code, then mirrors the change locally. Arguments are stored as typed values. onSuccess reads
 * them back to build an Address, which replaces the cached one through AddressCache's database
 * helper before a ChangeAddress event is posted.
 */
package ehu.helpapp.main.request.address;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.eventbus.ChangeAddress;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class ChangeAddressRequest extends PostJsonResultRequest<Result> {

    private AddressCache addressCache = AddressCache.getInstance();
    private Community community;
    public ChangeAddressRequest(int uaid,Community community,String roomAddress,String linkman,
                              String phone,Response.Listener<Result> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.PUT, "v3/updateUserAddress", responseListener, errorListener);
        this.community = community;
        putTokenToHeader();
        putUserVerifyCode();
        // uaid is boxed to Integer here and onSuccess unboxes it with an int cast, so storing any
        // other type would throw ClassCastException.
        mRequestArgs.put("uaid",uaid);
        mRequestArgs.put("ciid", community.getCiid());
        mRequestArgs.put("roomAddress", roomAddress);
        mRequestArgs.put("linkman", linkman);
        mRequestArgs.put("phone",phone);
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

    @Override
    protected void onSuccess(Result result) {
        Address address = new Address();
        address.setUaid((int)mRequestArgs.get("uaid"));
        address.setCiid(community.getCiid());
        address.setLinkman(mRequestArgs.get("linkman").toString());
        // The phone string is recovered with toString and must parse as a long, unlike the uaid,
        // which keeps its numeric type.
        address.setPhone(Long.parseLong(mRequestArgs.get("phone").toString()));
        address.setAddress(mRequestArgs.get("roomAddress").toString());
        address.setCellName(community.getCellName());
        addressCache.dbUtil.replace(address);
        BaseApplication.getDefault().post(new ChangeAddress());
    }
}
