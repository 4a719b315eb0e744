/*
 * Caches the two-level store menu in memory and the local database. Top-level menu beans are
 * loaded sorted, and each gets its sorted second-level entries by matching sgmfid. getList(fids,
 * sids) builds a filtered copy holding only the requested top-level ids and, under each, only the
 * requested second-level ids. saveList stamps each child with its parent's sgmfid before writing,
 * which is what lets getSecondMenu find the children again on the next load.
 */
package ehu.helpapp.main.cache;

import com.android.volley.Response;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuSecondBean;
import ehu.helpapp.main.request.shop.menu.StoreMenuResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreMenuCache extends BaseListCache<StoreGoodsMenuBean> {
    private static StoreMenuCache instance;

    /**
     * Replaces the singleton's contents: a fresh instance on first call, otherwise the existing
     * one is cleared, including the second-level table, before the new list is set.
     */
    public static synchronized void init(List<StoreGoodsMenuBean> list) {
        if (instance == null) {
            instance = new StoreMenuCache();
        } else {
            instance.clearCache();
        }
        instance.setList(list, true);
    }

    public static StoreMenuCache getInstance() {
        if (instance == null) {
            instance = new StoreMenuCache();
        }
        return instance;
    }

    @Override
    public List<StoreGoodsMenuBean> getList() {
        // An empty cached list counts as not loaded, so an empty table is queried again on every
        // call.
        if (mList == null || mList.isEmpty()) {
            List<StoreGoodsMenuBean> list = dbUtil.selectAll(getThisClass());
            if (list != null) {
                mList = list;
                Collections.sort(mList);
                // Must run after the sort so each top-level bean carries its children before the
                // list is returned.
                getSecondMenu();
            } else {
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                mList.clear();
            }
        }
        return mList;
    }

    @Override
    public void asyncGetList(final DataResponse dataResponse) {
        // Success is signalled once the menu request responds; the StoreMenuResult itself is not
        // read here.
        new MenuControl(BaseApplication.getInstance()).requestMenus(new Response.Listener<StoreMenuResult>() {
            @Override
            public void onResponse(StoreMenuResult response) {
                dataResponse.onSuccess();
            }
        });
    }

    private void getSecondMenu() {
        for (StoreGoodsMenuBean bean : mList) {
            // Children are linked to parents only by the sgmfid column; a null result becomes an
            // empty list so later code can iterate without null checks.
            List<StoreGoodsMenuSecondBean> list = dbUtil.selectByColumn(StoreGoodsMenuSecondBean.class, "sgmfid", bean.getSgmfid());
            if (list != null) {
                Collections.sort(list);
                bean.setMenuSecondResponses(list);
            } else {
                bean.setMenuSecondResponses(new ArrayList<StoreGoodsMenuSecondBean>());
            }
        }
    }

    /**
     * fids and sids are parallel: sids[i] holds the wanted second-level ids for fids[i], so sids
     * needs at least fids.length rows. Output follows the order of fids, and an id with no
     * matching bean is skipped. Each sids row is sorted in place.
     */
    public List<StoreGoodsMenuBean> getList(int[] fids, int[][] sids) {
        // Called for its side effect of loading mList (and its children) from the database if
        // needed.
        getList();
        ArrayList<StoreGoodsMenuBean> newList = new ArrayList<>(fids.length);
        for (int i = 0; i < fids.length; i++) {
            for (int j = 0; j < mList.size(); j++) {
                StoreGoodsMenuBean bean = mList.get(j);
                if (bean.getSgmfid() == fids[i]) {
                    StoreGoodsMenuBean newBean = bean.copy(false);
                    getSecondList(newBean.getMenuSecondResponses(), bean.getMenuSecondResponses(), sids[i]);
                    newList.add(newBean);
                    break;
                }
            }
        }
        return newList;
    }

    /**
     * Appends copies of the entries of sc whose sgmsid is in sids to tc. After sorting sids, each
     * id scans from just past the previous match to the end of sc, then resumes after its own last
     * match. Example: sids {5,2} becomes {2,5}; for sc ids [2,3,5], 2 matches at index 0, then the
     * scan from index 1 finds 5 at index 2, giving [2,5].
     */
    private void getSecondList(List<StoreGoodsMenuSecondBean> tc, List<StoreGoodsMenuSecondBean> sc, int[] sids) {
        // Sorts before the empty check, so the caller's array is reordered even when there is
        // nothing to match.
        twoInsertSort(sids);
        if (sc == null || sc.isEmpty()) {
            return;
        }

        for (int k = 0, j = 0; k < sids.length; k++) {
            // 下一轮从最后一次匹配之后开始查找
            int next = j;
            for (; j < sc.size(); j++) {
                StoreGoodsMenuSecondBean bean = sc.get(j);
                if (bean.getSgmsid() == sids[k]) {
                    tc.add(bean.copy());
                    next = j + 1;
                }
            }
            j = next;
        }
    }

    @Override
    public void saveList() {
        // Copies the parent id into every child, since the database lookup in getSecondMenu
        // selects children by this column.
        for (StoreGoodsMenuBean bean : mList) {
            List<StoreGoodsMenuSecondBean> list = bean.getMenuSecondResponses();
            if (list != null) {
                for (StoreGoodsMenuSecondBean bean1 : list) {
                    bean1.setSgmfid(bean.getSgmfid());
                }
            }
        }
        dbUtil.run(new Runnable() {
            @Override
            public void run() {
                // Both tables are emptied before saving, so the stored menu is exactly mList with
                // no leftover rows.
                dbUtil.clearTable(StoreGoodsMenuBean.class);
                dbUtil.clearTable(StoreGoodsMenuSecondBean.class);
                dbUtil.saveBindingId(mList);
                for (int i = 0; i < mList.size(); i++) {
                    StoreGoodsMenuBean bean = mList.get(i);
                    dbUtil.saveBindingId(bean.getMenuSecondResponses());
                }
            }
        });
    }

    @Override
    public void clearCache() {
        super.clearCache();
        // The second-level table is cleared as well, so children of a replaced menu are not
        // reattached on the next load.
        dbUtil.clearTable(StoreGoodsMenuSecondBean.class);
    }

    @Override
    protected Class<StoreGoodsMenuBean> getThisClass() {
        return StoreGoodsMenuBean.class;
    }

    /**
     * Binary insertion sort, ascending, in place. Equal values go after existing ones because ties
     * move low rightwards. Example {3,1,2}: 1 is inserted at index 0 giving {1,3,2}, then 2 is
     * found to belong at index 1, giving {1,2,3}.
     */
    public void twoInsertSort(int[] arr) {
        for (int i = 1; i < arr.length; i++) {
            // 记录要插入的数据
            int tmp = arr[i];
            // 从已经排序的序列最右边的开始比较，找到比其小的数
            int j = i - 1;
            // 在已排好序的数组中找到该插入元素的位置
            // 采用2分插找法
            int low = 0;
            int high = j;
            while (low <= high) {
                // j是有序数组的最后索引位置
                // i是无序数组的第一个索引位置
                // 取中间索引
                int mid = (low + high) / 2;
                // 小于往前找
                if (tmp < arr[mid]) {
                    high = mid - 1;
                } else {
                    // 大于等于往后找
                    low = mid + 1;
                }
            }
            // 有序数组往后滚动，留出空间插入无序数组
            for (j = j; j >= low; j--) {
                // Shifts the sorted part from j down to low one slot right, overwriting arr[i],
                // whose value is already kept in tmp.
                arr[j + 1] = arr[j];
            }
            // 插入无序数组
            arr[low] = tmp;
        }
    }
}
