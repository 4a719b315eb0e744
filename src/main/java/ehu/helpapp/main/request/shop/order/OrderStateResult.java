/*
 * Holds the parsed order status: the store contact, the current status, the pay and order types,
 * timestamps, and a list of StateMessage entries. It extends NResult with itself as the type
 * argument. It offers getters only and no setters.
 */
package ehu.helpapp.main.request.shop.order;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.entry.shop.StateMessage;

import java.util.List;

public class OrderStateResult extends NResult<OrderStateResult> {

	private int smiid;
	private String smiPhone;
	private int sgoStatus;
	private int payType;
	private List<StateMessage> orderStatusResponses;
	private String appointmentTime;
	private int orderType;
	private String updateTime;

	public int getSmiid() {
		return smiid;
	}

	public String getSmiPhone() {
		return smiPhone;
	}

	public int getSgoStatus() {
		return sgoStatus;
	}

	public int getPayType() { return payType; }

	public List<StateMessage> getOrderStatusResponses() {
		return orderStatusResponses;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public int getOrderType() {
		return orderType;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
