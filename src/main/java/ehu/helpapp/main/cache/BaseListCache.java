/*
 * Caches every row of one entity class in mList and reloads from the database whenever the list is
 * empty. getList(DataResponse) serves the cached rows. When there are none, it calls asyncGetList,
 * which subclasses override to fetch from the server and fill the list through setList.
 */
package ehu.helpapp.main.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：多对象缓存的基类，该类为单例，具体业务缓存继承自该类并且是一个单例类.
 */
public abstract class BaseListCache<T> extends BaseCache<T> {

	protected List<T> mList = new ArrayList<T>();

	protected BaseListCache() {
		getList();
	}

	/**
	 * 提供该方法主要是让子类可以覆写该方法实现不同类里缓存的业务逻辑。
	 * 
	 */
	public List<T> getList() {
		// An empty list triggers a reload on each call, so a table with no rows is queried every
		// time.
		if (mList == null || mList.isEmpty()) {
			List<T> all = dbUtil.selectAll(getThisClass());
			if (all != null) {
				mList = all;
			} else {
				if (mList == null) {
					mList = new ArrayList<T>();
				}
				mList.clear();
			}
		}
		return mList;
	}
	
	public List<T> getList(final DataResponse dataResponse) {
		getList();
		if(mList.isEmpty()){
		    asyncGetList(dataResponse);
		}else{
			dataResponse.onSuccess();
		}
		return mList;
	}
	
	public void asyncGetList(final DataResponse dataResponse) {
		
	}
	
	public void setList(List<T> list, boolean save) {
		// With save true, the given list replaces mList, and null just empties it. With save
		// false, it is appended through setList(list).
		if (save) {
			if (list == null) {
				mList.clear();
			}else{
				mList = list;
			}
			saveList();
		} else {
			setList(list);
		}
	}

	public void saveList() {
		dbUtil.clearTable(getThisClass());
		dbUtil.run(new Runnable() {

			@Override
			public void run() {
				dbUtil.saveBindingId(mList);
			}
		});
	}

	public void updateList(final T t) {
		dbUtil.replace(t);
	}

	/**
	 * 更新缓存里对象 如果为空直接return
	 */
	public void addToCacheList(T t) {
		if (t == null) {
			return;
		} else {
			// Matching uses equals. An equal element stays in the list, while the new object is
			// written to the database.
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).equals(t)) {
					dbUtil.saveOrUpdate(t);
					return;
				}
			}
			mList.add(t);
			dbUtil.saveOrUpdate(t);
		}

	}

	public void setList(List<T> list) {
		if (mList == null) {
			getList();
		}
		if (list != null) {
			mList.addAll(list);
		
			saveList();
		}
	}

	public void clearCache() {
		dbUtil.clearTable(getThisClass());
		mList.clear();
	}

	public static interface DataResponse {
		public void onSuccess();

		public void onError(Object error);
		
		public void onResponse(Object object);
	}
	
	/**
	 * Lets callers implement only onResponse, leaving onSuccess and onError empty.
	 */
	public static abstract class SimpleDataResponse implements DataResponse {

		public void onSuccess() {
			
		}

		public void onError(Object error) {
			
		}

		public abstract void onResponse(Object object);
		
	}
}
