/*
 * Singleton cache for the store filter list; loading and saving are handled by BaseListCache using
 * StoreScreenBean as the stored type.
 */
package ehu.helpapp.main.cache;

import ehu.helpapp.main.entry.menu.StoreScreenBean;

import java.util.List;

/**
 * 商店筛选列表缓存
 */
public class StoreScreenCache extends BaseListCache<StoreScreenBean> {
    private static StoreScreenCache instance;

    /**
     * Reuses the existing instance when there is one, clearing it before the new list is set.
     */
    public static void init(List<StoreScreenBean> list) {
        if (instance == null) {
            instance = new StoreScreenCache();
        } else {
            instance.clearCache();
        }
        instance.setList(list, true);
    }

    public static StoreScreenCache getInstance() {
        if (instance == null) {
            instance = new StoreScreenCache();
        }
        return instance;
    }

    @Override
    protected Class<StoreScreenBean> getThisClass() {
        return StoreScreenBean.class;
    }
}
