/*
 * Response for GetHalfPriceRequest, where data holds one ShopActStore rather than a list.
 */
package ehu.helpapp.main.request.promotion;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.ShopActStore;

/**
 * 获取半价列表
 */
public class HalfPriceResult extends Result {
	public ShopActStore data;
}
