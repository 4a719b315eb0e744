/*
 * Wraps the balance info in a private nested data object and exposes it through accessors that
 * fall back to null, 0 or an empty string when data is absent.
 */
package ehu.helpapp.main.request.shop;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.user.RedPacket;

import java.io.Serializable;
import java.util.ArrayList;

public class ToSettleAccountsResult extends Result {
	private ToSettleAccountsData data;

	public RedPacket getRedPaper(){
		return data==null?null:data.redPaper;
	}

	public int getUseRedPaper(){
		return data==null?0:data.useRedPaper;
	}

	public String getSmiShippingTime(){
		return data==null?"":data.smiShippingTime;
	}

	public ArrayList<StoreMerchant> getMerchantResponses(){
		return data==null?null:data.merchantResponses;
	}

	/**
	 * Clears only the red packet inside data, and does nothing when data is null.
	 */
	public void setRedPaperNull(){
		if(data != null)
			data.redPaper = null;
	}

	private class ToSettleAccountsData implements Serializable{
		public RedPacket redPaper;
		public int useRedPaper;
		public String smiShippingTime;
		public ArrayList<StoreMerchant> merchantResponses;
	}
}
