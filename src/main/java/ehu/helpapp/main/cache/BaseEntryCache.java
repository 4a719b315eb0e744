/*
 * Caches a single object of the entity class. It is loaded lazily from the first database row or,
 * if none exists, created fresh. Each save clears the table before storing the held object.
 */
package ehu.helpapp.main.cache;

/**
 *    功能说明：BaseEntryCache 一个缓存一个对象的基类
 *    <p>
 *    注意：除了单例和多例Id相同的对象缓存之外，慎用。
 */
public abstract class BaseEntryCache<T> extends BaseCache<T> {

	protected T mEntry;

	protected BaseEntryCache() {
		// getThisClass runs here, during superclass construction, so subclass overrides must not
		// depend on their own fields.
		getEntry();
	}

	public T getEntry() {
		if (mEntry == null) {
			mEntry = dbUtil.selectFrist(getThisClass());
			if (mEntry == null) {
				mEntry = newThisEntry();
			}
		}
		return mEntry;
	}

	public void setEntry(T entry, boolean isChange){
		if(isChange){
			mEntry = entry;
			saveEntry();
		}else {
			this.setEntry(entry);
		}
	}

	public void saveEntry(){
		dbUtil.clearTable(getThisClass());
		dbUtil.saveBindingId(mEntry);
	}

	public void setEntry(T entry){
		if(mEntry == null){
			getEntry();
		}
		if(entry != null){
			// The hook does nothing here. Unless a subclass overrides it to copy fields from entry
			// into mEntry, the held object is saved unchanged.
			compareAndChangeEntry(entry);
			saveEntry();
		}
	}
	
	protected void compareAndChangeEntry(T entry) {
	}

	public void updateEntry(final T entry, String...excludes){
		if(entry != null){
			compareAndChangeEntry(entry);
			dbUtil.update(entry, excludes);
		}
	}

	protected T newThisEntry(){
		try {
			// This needs an accessible no-argument constructor. On failure it returns null, and
			// getEntry or clearCache then hold null.
			return getThisClass().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void clearCache(){
		dbUtil.clearTable(getThisClass());
		mEntry = newThisEntry();
	}

}
