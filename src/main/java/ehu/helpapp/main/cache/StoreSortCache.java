/*
 * Singleton cache for the shop sort-option list; storage is delegated to BaseListCache with
 * StoreSortBean as the table type.
 */
package ehu.helpapp.main.cache;

import ehu.helpapp.main.entry.menu.StoreSortBean;

import java.util.List;

/**
 * 店铺排序列表缓存
 */
public class StoreSortCache extends BaseListCache<StoreSortBean> {
    private static StoreSortCache instance;

    /**
     * First call creates the instance; later calls clear the cached entries before setting the new
     * list.
     */
    public static void init(List<StoreSortBean> list) {
        if (instance == null) {
            instance = new StoreSortCache();
        } else {
            instance.clearCache();
        }
        instance.setList(list, true);
    }

    public static StoreSortCache getInstance() {
        if (instance == null) {
            instance = new StoreSortCache();
        }
        return instance;
    }

    @Override
    protected Class<StoreSortBean> getThisClass() {
        return StoreSortBean.class;
    }
}
