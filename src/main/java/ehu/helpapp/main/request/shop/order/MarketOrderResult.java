/*
 * Holds a parsed list of OrderInfo entries under the data field.
 */
package ehu.helpapp.main.request.shop.order;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.OrderInfo;

import java.util.ArrayList;

public class MarketOrderResult extends Result {

	public ArrayList<OrderInfo> data;
}
