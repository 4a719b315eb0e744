/*
 * Response parsed by GetDiscountRequest, where data carries the list of ShopActStore entries.
 */
package ehu.helpapp.main.request.promotion;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.ShopActStore;

import java.util.ArrayList;

/**
 * 专场
 */
public class DiscountResult extends Result {
	public ArrayList<ShopActStore> data;
}
