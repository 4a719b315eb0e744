/*
 * Store list reply whose stores sit inside a nested data object.
 */
package ehu.helpapp.main.request.shop.store;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;

import java.util.List;

public class GetStoresResult extends Result
{

	private GetStoresData data;
	
	/**
	 * Returns null when data is missing, and the storeShopInfos list otherwise.
	 */
	public List<StoreMerchant> getData()
	{
		return data == null ? null : data.storeShopInfos;
	}
	
	public class GetStoresData
	{
		public List<StoreMerchant> storeShopInfos;
		
	}
}
