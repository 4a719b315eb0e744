/*
 * Holds the settlement quote read from the response's top level, next to Result's own fields, with
 * no data wrapper. It covers the fee, delivery date and time slots, goods, total, address, hint
 * and new-user discount. Every field is private and is reached only through the getters and
 * setters below.
 */
package ehu.helpapp.main.request.shop;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.CartFresh;

import java.util.ArrayList;

public class SettleAccountsResult extends Result {
	/**运费*/
	private int distributionFee;
	/**预计到达时间*/
	private String sendDate;
	/**商品*/
	private ArrayList<CartFresh> goods;
	/**总价*/
	private double totalPrice;
	/**预计到达时间段*/
	private ArrayList<String> sendTimes;
	/**地址*/
	private String address;
	/**起始语*/
	private String hint;
	/**新用户优惠*/
	private int newUserRedPacket;
	
	public int getDistributionFee() {
		return distributionFee;
	}
	public void setDistributionFee(int distributionFee) {
		this.distributionFee = distributionFee;
	}
	public int getNewUserRedPacket() {
		return newUserRedPacket;
	}
	public void setNewUserRedPacket(int newUserRedPacket) {
		this.newUserRedPacket = newUserRedPacket;
	}
	/**
	 * The list getters hand back the stored references, so changing goods or sendTimes from
	 * outside changes this result as well.
	 */
	public ArrayList<CartFresh> getGoods() {
		return goods;
	}
	public void setGoods(ArrayList<CartFresh> goods) {
		this.goods = goods;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setSendTimes(ArrayList<String> sendTimes) {
		this.sendTimes = sendTimes;
	}
	public String getAddress() {
		return address;
	}
	public String getHint() {
		return hint;
	}
	public String getSendDate() {
		return sendDate;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public ArrayList<String> getSendTimes() {
		return sendTimes;
	}
}
