/*
 * Fetches the store's navigation menus, sort options and screen filters together with their
 * version numbers. The constructor sends either all-zero versions or the versions held by the
 * given MenuControl. On success, the parsed StoreMenuResult is handed back to that same
 * MenuControl to save.
 */
package ehu.helpapp.main.request.shop.menu;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.MenuControl;
import ehu.helpapp.main.request.PostResultRequest;

public class GetStoreMenusRequest extends PostResultRequest<StoreMenuResult>{

	private MenuControl menuControl;
	public GetStoreMenusRequest(MenuControl menuControl, boolean reset, Response.Listener<StoreMenuResult> listener,
			Response.ErrorListener errorListener) {
		super("getStoreNavigation.do", listener, errorListener);
		this.menuControl = menuControl;
		
		// Index 0 is the menu version, 1 the sort version and 2 the screen version; a versions
		// array shorter than three throws ArrayIndexOutOfBoundsException.
		int[] versions;
		// reset sends 0,0,0 in place of the cached versions, for example {0,0,0} rather than
		// {3,5,1}.
		if(reset){
			versions = new int[]{0,0,0};
		} else {
			versions = menuControl.getVersions();
		}
		
		mRequestArgs.put("menuVersion", String.valueOf(versions[0]));
		mRequestArgs.put("sortVersion", String.valueOf(versions[1]));
		mRequestArgs.put("screenVersion", String.valueOf(versions[2]));
	}

	@Override
	protected Response<StoreMenuResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, StoreMenuResult.class);
	}

	@Override
	protected void onSuccess(StoreMenuResult data) {
		menuControl.saveMenu(data);
	}

}
