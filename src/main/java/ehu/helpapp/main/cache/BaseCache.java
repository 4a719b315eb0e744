/*
 * Gives each cache the shared DbUtil and makes subclasses name their stored entity class and
 * define how storage is cleared.
 */
package ehu.helpapp.main.cache;

import ehu.helpapp.api.DbUtil;

/**
 *    功能说明：缓存服务的基类，该类为单例，具体业务缓存继承自该类并且是一个单例类。
 *
 */
public abstract class BaseCache<T> {
	public DbUtil dbUtil;
	protected BaseCache() {
		dbUtil = DbUtil.getInstance();
	}
	public abstract void clearCache();
	protected abstract Class<T> getThisClass();
}
