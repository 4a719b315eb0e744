/*
 * Caches the store merchants and chooses a default one, whose smiid is kept through SPUtils under
 * DEFAULT_SP. getDefaultMerchant prefers the merchant with the saved id, then the first in the
 * list, then a placeholder with smiid 0. refreshDefaultInfo replaces the default, stores it and
 * passes its smiid to ShopCartCache. setList and addToCacheList keep the default in step with list
 * changes.
 */
package ehu.helpapp.main.cache;

import android.text.TextUtils;

import com.github.carecluse.superutil.SPUtils;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.eventbus.DefaultStoreChange;

import java.util.List;

public class MerchantCache extends BaseListCache<StoreMerchant>{

	private static final String DEFAULT_SP = "DEFAULT_MERCHANT";

	/**
	 * 默认的商家信息
	 */
	private StoreMerchant defaultStore;

	private MerchantCache() {

	}

	public static final MerchantCache getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 私有静态内部类
	 */
	private static class SingletonHolder {
		private static final MerchantCache INSTANCE = new MerchantCache();
	}

	@Override
	protected Class<StoreMerchant> getThisClass() {
		return StoreMerchant.class;
	}

	/**
	 * 获取默认商家
	 */
	public StoreMerchant getDefaultMerchant(){
		// A new default is chosen when none is held or the held one reports empty content. Only
		// mList, as already loaded, is searched.
		if(defaultStore == null || defaultStore.isEmptyContent()){
			int defaultId = SPUtils.getInt(DEFAULT_SP, 0);
			if(defaultId > 0){
				for (StoreMerchant store : mList) {
					if(store.getSmiid() == defaultId){
						defaultStore = store;
						return defaultStore;
					}
				}

			}
			if(!mList.isEmpty()){
				defaultStore = mList.get(0);
			}
			// Only a non-zero smiid is saved. With an empty list, the placeholder StoreMerchant(0)
			// becomes the default.
			if(defaultStore != null && defaultStore.getSmiid() != 0){
				SPUtils.put(DEFAULT_SP, defaultStore.getSmiid());
			}else{
				defaultStore = new StoreMerchant(0);
			}
		}
		return defaultStore;
	}

	/**
	 * 获取默认商家id
	 */
	public int getDefaultStoreId(){
		if(defaultStore == null || defaultStore.isEmptyContent()){
			getDefaultMerchant();
		}
		return defaultStore.getSmiid();
	}

	/**
	 * 刷新默认商家信息
	 * @param merchant
	 * 如果为空则重新设置默认商家
	 */
	public void refreshDefaultInfo(StoreMerchant merchant){
		// A null merchant recomputes the default from the list, updates the cart and posts
		// DefaultStoreChange(1), without saving a merchant row.
		if(merchant == null){
			defaultStore = getDefaultMerchant();
			ShopCartCache.getInstance().setSmiId(defaultStore.getSmiid());
			BaseApplication.getDefault().post(new DefaultStoreChange(1));
			return;
		}
		// For the same merchant, the new object takes over the held one's id, area code and, if
		// its own is empty, promotion JSON before it is saved.
		if(defaultStore != null && defaultStore.getSmiid() == merchant.getSmiid()){
			merchant.setId(defaultStore.getId());
			merchant.setAreaCode(defaultStore.getAreaCode());
			if(TextUtils.isEmpty(merchant.getJsonPromotionActivities())){
				merchant.setJsonPromotionActivities(defaultStore.getJsonPromotionActivities());
			}
			if(defaultStore.getSmiStatus() != merchant.getSmiStatus()){
				defaultStore = merchant;
			}
		}
		defaultStore = merchant;
		ShopCartCache.getInstance().setSmiId(defaultStore.getSmiid());
		dbUtil.saveOrUpdate(merchant);
		SPUtils.put(DEFAULT_SP, defaultStore.getSmiid());
	}

	/**
	 * 根据id获取商家信息，需要判断是否为null
	 */
	public StoreMerchant getStore(int smiId) {
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getSmiid() == smiId){
				return mList.get(i);
			}
		}
		return null;
	}

	/**
	 * 获取默认商家的配送距离，如果默认商家为空将返回0
	 */
	public double getMaxSmiDistribution(){
		// Returns 0 when no default is held; it does not trigger a choice.
		if(defaultStore != null){
			return defaultStore.maxSmiDistribution;
		}else{
			return 0;
		}
	}

	@Override
	public void setList(List<StoreMerchant> list, boolean isChange) {
		// isChange true drops the current default. If the saved id is then found in the new list,
		// that merchant becomes the default; otherwise, the next getDefaultMerchant chooses again.
		if(isChange){
			defaultStore = null;
		}
		if(list != null && !list.isEmpty()){
			int defaultId = SPUtils.getInt(DEFAULT_SP, 0);
			if(defaultId != 0){
				for (StoreMerchant merchant : list) {
					if(merchant.getSmiid() == defaultId){
						defaultStore = merchant;
						break;
					}
				}
			}
		}
		super.setList(list, isChange);
	}

	public void addToCacheList(List<StoreMerchant> list){
		if(list == null || list.isEmpty()) return;
		getList();
		for (int i = 0; i < list.size(); i++) {
			boolean isExist = false;
			for (int j = 0; j < mList.size(); j++) {
				// Merchants are matched by smiid. The incoming one takes the old one's place and
				// inherits its relation responses and area code when its own are missing. For
				// example, mList [A(1), B(2)] merged with [B'(2), C(3)] becomes [A, B', C].
				if(mList.get(j).getSmiid() == list.get(i).getSmiid()){
					if(list.get(i).getRelationMerchantResponses()==null){
						list.get(i).setRelationMerchantResponses(mList.get(j).getRelationMerchantResponses());
					}
					if(TextUtils.isEmpty(list.get(i).getAreaCode())){
						list.get(i).setAreaCode(mList.get(j).getAreaCode());
					}
					mList.remove(j);
					mList.add(j, list.get(i));
					isExist = true;
				}
			}
			if (!isExist) {
				mList.add(list.get(i));
			}
		}
		// Passing true re-reads the default from the merged list and rewrites the whole table.
		setList(mList, true);
	}

}
