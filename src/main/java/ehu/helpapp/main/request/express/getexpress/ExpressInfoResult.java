/*
 * Result subclass carrying a page number and a list of express info entries for one page.
 */
package ehu.helpapp.main.request.express.getexpress;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.express.ExpressInfo;

import java.util.List;

public class ExpressInfoResult extends Result {
	
	public int pageNum;
	public List<ExpressInfo> data;
	
	public ExpressInfoResult(){
		
	}
}
