/*
 * Wraps the store page reply in a nested data object and exposes its three parts through getters.
 */
package ehu.helpapp.main.request.shop.store;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;
import ehu.helpapp.main.entry.menu.StoreSortBean;

import java.util.List;

public class FirstGetStoreInfoResult extends Result
{

	private FirstGetStoreInfoData data;
	
	/**
	 * Each getter returns null when data is absent, and also when that part itself is missing, so
	 * callers must check for null.
	 */
	public StoreMerchant getStoreShopInfo()
	{
		return data == null ? null : data.storeShopInfo;
	}
	
	public List<StoreSortBean> getStoreGoodsSorts(){
		return data == null ? null : data.storeGoodsSorts;
	}
	
	public List<StoreGoodsMenuBean> getMenuFirstResponses(){
		return data == null ? null : data.menuFirstResponses;
	}
	/**
	 * Non-static inner holder whose private fields are read only by the outer getters.
	 */
	public class FirstGetStoreInfoData{
		private StoreMerchant storeShopInfo;
		private List<StoreSortBean> storeGoodsSorts;
		private List<StoreGoodsMenuBean> menuFirstResponses;
	}
}
