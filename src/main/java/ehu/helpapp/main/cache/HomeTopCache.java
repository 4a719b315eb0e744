/*
 * Singleton list cache of home-page icons. The holder class creates it on first getInstance, when
 * the base constructor loads the stored icons.
 */
package ehu.helpapp.main.cache;

import ehu.helpapp.main.entry.homepager.HomeStartInfo;

public class HomeTopCache extends BaseListCache<HomeStartInfo.HomeIcon> {
	/**
	 * 禁止直接创建该类
	 */
	private HomeTopCache() {
	}

	public static final HomeTopCache getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 私有静态内部类
	 */
	private static class SingletonHolder {
		private static final HomeTopCache INSTANCE = new HomeTopCache();
	}

	@Override
	protected Class<HomeStartInfo.HomeIcon> getThisClass() {
		return HomeStartInfo.HomeIcon.class;
	}

}
