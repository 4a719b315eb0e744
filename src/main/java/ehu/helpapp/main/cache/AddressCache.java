/*
 * Caches the user's addresses in the local database and keeps one selected address, whose cellName
 * and ciid are stored in the "Cell" preferences so the choice survives restarts. getEntry rebuilds
 * the selection from those preferences. setEntry writes or clears them and posts a ChangeAddress
 * event. The list methods use the base list cache and fetch from the server when the stored list
 * looks incomplete.
 */
package ehu.helpapp.main.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.eventbus.ChangeAddress;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.address.AddressListResult;
import ehu.helpapp.main.request.address.getaddress.GetAddressListRequest;

import java.util.List;

public class AddressCache extends BaseListCache<Address>{
	
	protected static AddressCache instance;
	
	/**选择地址的缓存信息*/
	private Address mSelectEntry;
	private SharedPreferences mSelectEntrySp;
	
	public static synchronized AddressCache getInstance() {
		if(instance == null){
			instance = new AddressCache();
		}
		return instance;
	}
	/**
     * 禁止直接创建该类
     */
	private AddressCache(){
	}

	@Override
	public void asyncGetList(final DataResponse dataResponse) {
		GetAddressListRequest request = new GetAddressListRequest(new Response.Listener<AddressListResult>() {
			
			@Override
			public void onResponse(AddressListResult response) {
				dataResponse.onSuccess();
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				dataResponse.onError(error);
			}
		});
		AsyncHttp.getInstance().addRequest(RequestCode.GET_ADDRESS_LIST, request);
	}
	
	public Address getEntry(){
		// A ciid of 0 counts as no selection. When the preferences hold nothing, the rebuilt
		// Address keeps ciid 0, so every call reads the preferences again.
		if(mSelectEntry == null || mSelectEntry.getCiid() == 0){
			mSelectEntry = new Address();
			if(mSelectEntrySp == null){
				mSelectEntrySp = BaseApplication.getInstance().getSharedPreferences("Cell", Context.MODE_PRIVATE);
			}
			mSelectEntry.setCellName(mSelectEntrySp.getString("cellName", null));
			mSelectEntry.setCiid(mSelectEntrySp.getInt("ciid", 0));
		}
		return mSelectEntry;
	}
	
	public Address getPermanent() {
		List<Address> list = dbUtil.selectByColumn(Address.class,
				"permanent", true);
		if(list!=null && !list.isEmpty()){
		    return list.get(0); 
		}
	    return null;
	}
	
	@Override
	public List<Address> getList(final DataResponse dataResponse) {
		getList();
		// A server fetch is also made when the only stored address is the permanent one with an
		// empty linkman, since such a list is treated as not yet loaded.
		if(mList.isEmpty() || (mList.size()==1 && mList.get(0).isPermanent() && TextUtils.isEmpty(mList.get(0).getLinkman()))){
		    asyncGetList(dataResponse);
		}else{
			dataResponse.onSuccess();
		}
		return mList;
	}
	
	
	public void setEntry(Address entry){
		mSelectEntry = entry;
		// Passing null clears every "Cell" preference, so the next getEntry yields an Address with
		// a null cellName and ciid 0.
		if(mSelectEntry != null){
			if(mSelectEntrySp == null){
				mSelectEntrySp = BaseApplication.getInstance().getSharedPreferences("Cell", Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor edit = mSelectEntrySp.edit();
			edit.putString("cellName", mSelectEntry.getCellName());
			edit.putInt("ciid", mSelectEntry.getCiid());
			edit.commit();
		}else{
			if(mSelectEntrySp == null){
				mSelectEntrySp = BaseApplication.getInstance().getSharedPreferences("Cell", Context.MODE_PRIVATE);
			}
			mSelectEntrySp.edit().clear().commit();
		}
		BaseApplication.getDefault().post(new ChangeAddress());
	}
	
	public void deleteEntry(Address address) {
		dbUtil.deleteById(Address.class, address);
		// Clearing the in-memory list makes the next getList reload from the database, which no
		// longer holds the deleted row.
		mList.clear();
		getEntry();
	}
	
	public void saveIdleAddress(Address address) {
		// A uaid of -1 marks the idle address that getIdleAddress searches for. addToCacheList
		// lists it unless an equal address is present, and saves it to the database either way.
		address.setUaid(-1);
		addToCacheList(address);
	}
	
	public Address getIdleAddress() {
		getList();
		for (Address addr : mList) {
			if (addr.getUaid() == -1) {
				return addr;
			}
		}
		return null;
	}
	
	@Override
	protected Class<Address> getThisClass() {
		return Address.class;
	}
}
