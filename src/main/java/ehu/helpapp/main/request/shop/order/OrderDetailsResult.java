/*
 * Holds the OrderDetails object parsed from the data field.
 */
package ehu.helpapp.main.request.shop.order;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.OrderDetails;

public class OrderDetailsResult  extends Result {
	public OrderDetails data;
}
