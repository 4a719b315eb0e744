/*
 * Tracks the versions of the store menu data in the "Version" preferences and stores fetched menus
 * into the screen, sort and goods-menu caches. The versions are kept as one "menu;sort;screen"
 * string, which saveVersions writes and getVersions reads back as an int array. requestMenus
 * clears the stored versions before asking the server for the menus again.
 */
package ehu.helpapp.main.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.main.request.shop.menu.GetStoreMenusRequest;
import ehu.helpapp.main.request.shop.menu.StoreMenuResult;

/**
 * 商品菜单的控制类
 *
 */
public class MenuControl {
	
	/**
	 * Preference key that holds the joined version string.
	 */
	private final static String KEY = "MenuVersion";
	private SharedPreferences preferences;
	private Context context;
	
	public MenuControl(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("Version", Context.MODE_PRIVATE);
	}
	
	/**
	 * 菜单版本统一使用版本id<br>
	 * [0]为菜品数据版本<br>
	 * [1]为分类数据版本<br>
	 * [2]为screen数据版本<br>
	 * 
	 * <p>举例：返回数据之后，将数据保存到缓存之后需要使用{@link #saveMenu(StoreMenuResult)}保存到数据中
	 * <br>在{@link #saveMenu(StoreMenuResult)}之后不需要使用{@link #saveVersions(int, int, int)}
	 */
	public int[] getVersions() {
		int[] versions = new int[3];
		String preference = preferences.getString(KEY, "");
		// A missing or cleared value, or one without exactly three parts, yields [0,0,0]; "12;4;7"
		// yields [12,4,7]. A non-numeric part makes parseInt throw a NumberFormatException.
		if (!TextUtils.isEmpty(preference)) {
			String[] splits = preference.split(";");
			if(splits.length == 3){
				for (int i = 0; i < 3; i++) {
					versions[i] = Integer.parseInt(splits[i]);
				}
				
			}
		}
		return versions;
	}
	
	/**
	 * 保存返回的菜单数据
	 */
	public void saveMenu(StoreMenuResult menuResult) {
		// A null or empty list leaves its cache as it was, while the versions below are saved
		// regardless.
		if(menuResult.getStoreScreens() != null && !menuResult.getStoreScreens().isEmpty()){
			StoreScreenCache.init(menuResult.getStoreScreens());
		}
		
		if(menuResult.getStoreSorts() != null && !menuResult.getStoreSorts().isEmpty()){
			StoreSortCache.init(menuResult.getStoreSorts());
		}
		
		if(menuResult.getStoreGoodsMenus() != null && !menuResult.getStoreGoodsMenus().isEmpty()){
			StoreMenuCache.init(menuResult.getStoreGoodsMenus());
		}
		saveVersions(menuResult.getMenuVersion(), menuResult.getSortVersion(), menuResult.getScreenVersion());
	}
	
	/**
	 * 商品菜单数据版本
	 * @param menuVersion 菜品数据版本
	 * @param sortVersion 分类数据版本
	 * @param screenVersion screen数据版本
	 */
	public void saveVersions(int menuVersion, int sortVersion, int screenVersion) {
		preferences.edit().putString(KEY, menuVersion + ";" + sortVersion + ";" + screenVersion).commit();
	}
	
	public void clearVersion() {
		preferences.edit().putString(KEY, "").commit();
	}

	/**
	 * 请求菜单，并保存到本地
	 */
	public void requestMenus(final Response.Listener<StoreMenuResult> dataResponse) {
		// After this, getVersions reads [0,0,0] until a response is saved.
		clearVersion();
		GetStoreMenusRequest request = new GetStoreMenusRequest(this, true, dataResponse, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		AsyncHttp.getInstance().addRequest(request);
	}
}
