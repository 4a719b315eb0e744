/*
 * Reply model holding a page number, a public list of StoreExpress entries and a package-private
 * ExpressInfo list.
 */
package ehu.helpapp.main.request.express.getexpress;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.express.ExpressInfo;
import ehu.helpapp.main.express.StoreExpress;

import java.util.List;

public class StoreExpressResult extends Result {

	List<ExpressInfo> storeExpress;
	public List<StoreExpress> data;
	
	int pageNum;
}
