/*
 * Holds one StoreMerchant from the order-again reply under data.
 */
package ehu.helpapp.main.request.shop.order;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;

public class MoreOrderInfoResult extends Result {
	public StoreMerchant data;
}
