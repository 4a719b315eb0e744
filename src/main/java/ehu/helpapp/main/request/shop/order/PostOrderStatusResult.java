/*
 * Holds the reply's data field as a plain string.
 */
package ehu.helpapp.main.request.shop.order;

import ehu.helpapp.main.entry.Result;

public class PostOrderStatusResult  extends Result {
	public String data;
}
