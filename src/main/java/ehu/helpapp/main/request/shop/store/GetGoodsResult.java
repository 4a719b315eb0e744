/*
 * Goods search reply that holds the matching goods as a list in data.
 */
package ehu.helpapp.main.request.shop.store;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.MerchantGoods;

import java.util.ArrayList;

public class GetGoodsResult extends Result{
	public ArrayList<MerchantGoods> data;
}
