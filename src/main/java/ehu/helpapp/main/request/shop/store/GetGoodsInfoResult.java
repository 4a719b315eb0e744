/*
 * Goods detail reply whose data is typed as a StoreMerchant.
 */
package ehu.helpapp.main.request.shop.store;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;

public class GetGoodsInfoResult extends Result
{

	public StoreMerchant data;
}
