/*
 * Singleton list cache of home-page bottom buttons. The holder class creates it on first
 * getInstance, when the base constructor loads the stored buttons.
 */
package ehu.helpapp.main.cache;

import ehu.helpapp.main.entry.homepager.HomeStartInfo;

public class HomeBottomCache extends BaseListCache<HomeStartInfo.BottomBtn>{
	/**
     * 禁止直接创建该类
     */
	private HomeBottomCache(){
	}
	
	public static final HomeBottomCache getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
   /**
    * 私有静态内部类
    */
	private static class SingletonHolder {
		private static final HomeBottomCache INSTANCE = new HomeBottomCache();
	}
	
	@Override
	protected Class<HomeStartInfo.BottomBtn> getThisClass() {
		return HomeStartInfo.BottomBtn.class;
	}
}
