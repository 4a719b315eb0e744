/*
 * Reply model for the express list request: a hint string and a list of arrived express entries,
 * reached through plain getters and setters.
 */
package ehu.helpapp.main.request.express.getexpress;

import ehu.helpapp.main.entry.ArrivedExpress;
import ehu.helpapp.main.entry.Result;

import java.util.ArrayList;

public class GetExpressListResult extends Result {
	
	/**hint*/
	private String hint;
	/**快递到达信息数组容器*/
	private ArrayList<ArrivedExpress> expressArriveds;
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	public void setExpressArriveds(ArrayList<ArrivedExpress> expressArriveds) {
		this.expressArriveds = expressArriveds;
	}
	public String getHint() {
		return hint;
	}
	/**
	 * Returns the stored list as is, so null when it was never set.
	 */
	public ArrayList<ArrivedExpress> getExpressArriveds() {
		return expressArriveds;
	}
	
}
