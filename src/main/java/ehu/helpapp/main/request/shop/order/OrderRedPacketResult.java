/*
 * Exposes the red-packet share reply through getters that read a private nested data object.
 */
package ehu.helpapp.main.request.shop.order;

import ehu.helpapp.main.entry.Result;

public class OrderRedPacketResult extends Result{
	
	/**
	 * The field starts as an empty instance, so the getters return 0, null or false when nothing
	 * replaces it.
	 */
	private OrderRedPacketData data = new OrderRedPacketData();
	
	public int getRedPaperCount(){
		return data.redPaperCount;
	}
	
	public String getShareUrl(){
		return data.shareUrl;
	}
	
	public String getShareUrlContent(){
		return data.shareUrlContent;
	}
	
	public String getShareUrlTitle(){
		return data.shareUrlTitle;
	}
	
	public String getShareUrlicon(){
		return data.shareUrlicon;
	}
	
	public boolean getValidFlag(){
		// Only a flag of exactly 1 gives true; 0, 2 or any other value gives false.
		return data.validFlag == 1;
	}
	private class OrderRedPacketData{
		private int redPaperCount;
		private String shareUrl;
		private String shareUrlContent;
		private String shareUrlTitle;
		private String shareUrlicon;
		private int validFlag;
	}
}
