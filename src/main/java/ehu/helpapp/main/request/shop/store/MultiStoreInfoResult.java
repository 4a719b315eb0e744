/*
 * Reply for several stores that holds their merchant info and first-level goods menus as lists,
 * typed through NResult with itself.
 */
package ehu.helpapp.main.request.shop.store;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;

import java.util.ArrayList;

public class MultiStoreInfoResult extends
NResult<MultiStoreInfoResult>
{
	public ArrayList<StoreMerchant> merchantResponses;
	public ArrayList<StoreGoodsMenuBean> menuFirstResponses;
}
