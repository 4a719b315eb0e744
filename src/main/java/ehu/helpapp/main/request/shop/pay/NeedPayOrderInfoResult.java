/*
 * Holds an unpaid order's total price and its remaining time in seconds.
 */
package ehu.helpapp.main.request.shop.pay;

import ehu.helpapp.main.entry.Result;

public class NeedPayOrderInfoResult extends
Result{

	public double totalPrice;
	public int leftTimeSecond;
}
