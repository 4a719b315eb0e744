/*
 * Payment channels, each carrying the string that is sent as payType.
 */
package ehu.helpapp.main.request.shop.pay;

public enum PayType
{
	ALIPAY("ALIPAY") , WEXINPAY("WECHATPAY");
	
	
	private PayType(String type)
	{
		this.type = type;
	}

	public String type;
}
