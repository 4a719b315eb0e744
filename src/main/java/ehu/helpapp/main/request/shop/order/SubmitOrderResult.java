/*
 * Holds the submitted order's number, its total price, the goods it contains and a receive code,
 * exposed through getters only.
 */
package ehu.helpapp.main.request.shop.order;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.CartFresh;

import java.util.ArrayList;

public class SubmitOrderResult extends Result{

	private int orderNo;
	private double totalPrice;
	private ArrayList<CartFresh> goods;
	private String receiveCode;
	
	public int getOrderNo() {
		return orderNo;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public ArrayList<CartFresh> getGoods() {
		return goods;
	}

	public String getReceiveCode(){
		return receiveCode;
	}
	
}
