/*
 * Creates a user address on the server and mirrors it locally. The constructor packs the community
 * id, room address, contact and phone into mRequestArgs as strings. The reply parses into
 * AddAddressResult, and onSuccess rebuilds an Address from those same arguments plus the server's
 * uaid. It adds that Address to AddressCache and posts a ChangeAddress event.
 */
package ehu.helpapp.main.request.address;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.eventbus.ChangeAddress;
import ehu.helpapp.main.request.PostDataRequest;

public class AddAddressRequest extends PostDataRequest<Result, AddAddressRequest.AddAddressResult>{
    private UserCache userCache = UserCache.getInstance();
    private AddressCache addressCache = AddressCache.getInstance();
    /**
     * Kept so onSuccess can copy the community's ciid and cell name into the cached Address.
     */
    private Community community;

    public AddAddressRequest(Community community,String roomAddress,String linkman,String phone,Response.Listener<Result> responseListener, Response.ErrorListener errorListener) {
        super("v/addUserAddress.do", responseListener, errorListener);
        this.community = community;
        putUserVerifyCode();
        mRequestArgs.put("ciid", String.valueOf(community.getCiid()));
        mRequestArgs.put("roomAddress", roomAddress);
        mRequestArgs.put("linkman", linkman);
        mRequestArgs.put("phone",String.valueOf(phone));
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, AddAddressResult.class);
    }

    @Override
    protected Result onSuccess(AddAddressResult result) {
        Address address = new Address();
        address.setUaid(result.uaid);
        address.setCiid(community.getCiid());
        address.setLinkman(mRequestArgs.get("linkman"));
        // Phone travels as a string argument and is parsed back here, so it must be a decimal
        // number within long range or parseLong throws NumberFormatException.
        address.setPhone(Long.parseLong(mRequestArgs.get("phone")));
        address.setAddress(mRequestArgs.get("roomAddress"));
        address.setCellName(community.getCellName());
        addressCache.addToCacheList(address);
        BaseApplication.getDefault().post(new ChangeAddress());
        return result;
    }
    /**
     * Reply shape adding the new address id uaid to the common Result fields.
     */
    class AddAddressResult extends Result{
        public int uaid;
    }
}
