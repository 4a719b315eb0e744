package ehu.helpapp.main.cache;

import android.util.SparseArray;

import com.github.carecluse.superutil.ToastUtils;

import ehu.helpapp.api.DbUtil;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreCartGoodsData;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.eventbus.info.MEventIndex;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

// 缓存 购物车数据
public class ShopCartCache extends BaseListCache<ShopCartGoods> {
    /**
     * Running totals: totalPrice sums unit prices, firmTotalPrice sums getSmgPrice, totalCount
     * sums item counts; each can also be rebuilt from mList.
     */
    private double totalPrice;
    private double firmTotalPrice;
    private int totalCount;
    /**
     * A bus separate from the default EventBus, built with the MEventIndex subscriber index; cart
     * events go only to subscribers registered on it.
     */
    private static EventBus mEventBusInstance;

    public static EventBus getEventBus(){
        // Double-checked creation so only the first caller builds the bus.
        if(mEventBusInstance==null){
            synchronized (ShopCartCache.class){
                if(mEventBusInstance==null){
                    mEventBusInstance= EventBus.builder().addIndex(new MEventIndex()).build();
                    return mEventBusInstance;
                }
            }
        }
        return mEventBusInstance;
    }

    private static class SingletonHolder{
        /**
         * Holder idiom: the single cart is built on the first getInstance call.
         */
        private static final ShopCartCache INSTANCE=new ShopCartCache();
    }

    public static ShopCartCache getInstance(){
        // The address id is compared on every call. With a cached ciId of 3 and an address ciid of
        // 5, memory is cleared without touching the database, ciId becomes 5, and the next getList
        // loads the rows for 5.
        if (SingletonHolder.INSTANCE.ciId != AddressCache.getInstance().getEntry().getCiid()) {
            SingletonHolder.INSTANCE.resetCurrentCache();
            SingletonHolder.INSTANCE.ciId =AddressCache.getInstance().getEntry().getCiid();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Deletes cart rows for every address, then clears the current address's memory and totals.
     */
    public static void clearAllCache(){
        DbUtil.getInstance().clearTable(ShopCartGoods.class);
        getInstance().clearCurrentCache();
    }


    private ShopCartCache(){
        getList();
    }

    /**
     * -1 means no address is bound yet; getList returns null until getInstance assigns a real
     * ciid.
     */
    private int ciId=-1;
    /**
     * Default store id, written into goods whose smiid is 0.
     */
    private int smiId;

    @Override
    public List<ShopCartGoods> getList(){
        if(ciId==-1){
            return null;
        }
        // The database is read only when the in-memory list is null or empty; a non-empty list is
        // returned as is. An empty result zeroes the totals, and a loaded one has its totals
        // recomputed.
        if (mList == null || mList.isEmpty()) {
            List<ShopCartGoods> cache = selectorFromCache();
            if (cache == null || cache.isEmpty()) {
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                mList.clear();
                totalCount = 0;
                totalPrice = 0;
                firmTotalPrice = 0;
            } else {
                mList = cache;
                getTotalCount(false);
                getTotalPrice(false);
                getFirmTotalPrice(false);
            }
        }
        return mList;
    }

    private List<ShopCartGoods> selectorFromCache() {
        List<ShopCartGoods> result = null;
        try {
            // Only top-level rows (is_group_child false) for the current ciId are read. For each
            // type 4 row, the child rows whose groupId equals its shopGoodsId are attached. A
            // DbException is printed, and result may then be null.
            result = dbUtil.getDbManager().selector(ShopCartGoods.class).where(WhereBuilder
                    .b("ciid", "=", ciId)
                    .and("is_group_child", "=", false))
                    .findAll();
            if (result != null && !result.isEmpty()) {
                for (ShopCartGoods goods : result) {
                    if (goods.getType() == 4) {
                        goods.setGoodsInfoResponses((ArrayList) dbUtil.getDbManager().selector(ShopCartGoods.class)
                                .where("groupId",
                                        "=", goods.getShopGoodsId())
                                .and("is_group_child", "=",
                                        true).findAll());
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<ShopCartGoods> getSpecialList() {
        return getSpecialList(getList());
    }

    /**
     * Favorable goods are replaced by the items their getActGoods().splitSpaceGoods() returns;
     * other goods are copied in order. A null or empty list is returned unchanged.
     */
    public List<ShopCartGoods> getSpecialList(List<ShopCartGoods> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<ShopCartGoods> specialList = new ArrayList<>();
        ShopCartGoods cartGoods;
        for (int i = 0; i < list.size(); i++) {
            cartGoods = list.get(i);
            if (cartGoods.isFavorableGoods()) {
                specialList.addAll(cartGoods.getActGoods().splitSpaceGoods());
            } else {
                specialList.add(cartGoods);
            }
        }
        return specialList;
    }

    @Override
    protected Class<ShopCartGoods> getThisClass() {
        return ShopCartGoods.class;
    }

    public boolean hasCartGoods(ShopCartGoods entry) {
        getList();
        return mList.contains(entry);
    }

    /**
     * Each incoming item gets its count from the equal cart item (matched by
     * ShopCartGoods.equals), or 0 if none matches, plus the current ciId. The same list is
     * returned, mutated in place, and the cart itself is left untouched.
     */
    public List<ShopCartGoods> updateCartGoods(List<ShopCartGoods> data) {
        if (data == null) {
            return null;
        }
        List<ShopCartGoods> newList = new ArrayList<>(mList.size());
        newList.addAll(mList);
        ShopCartGoods cartGoods;
        ShopCartGoods shopGoods;
        boolean needCount = false;
        for (int i = 0; i < data.size(); i++) {
            cartGoods = data.get(i);
            if (newList.size() > 0) {
                needCount = false;
                for (int j = 0; j < newList.size(); j++) {
                    shopGoods = newList.get(j);
                    if (cartGoods.equals(shopGoods)) {
                        cartGoods.setCount(shopGoods.getCount());
                        cartGoods.setCiid(ciId);
                        needCount = true;
                        break;
                    }
                }
            }

            if (!needCount) {
                cartGoods.setCiid(ciId);
                cartGoods.setCount(0);
            }
        }
        newList.clear();
        return data;
    }

    /**
     * Same matching for one item, but ciid is only stamped when no cart item matches.
     */
    public ShopCartGoods updateCartGoods(ShopCartGoods cartGoods) {
        boolean needCount = false;
        for (int j = 0; j < mList.size(); j++) {
            ShopCartGoods shopGoods = mList.get(j);
            if (cartGoods.equals(shopGoods)) {
                cartGoods.setCount(shopGoods.getCount());
                needCount = true;
                break;
            }
        }
        if (!needCount) {
            cartGoods.setCiid(ciId);
            cartGoods.setCount(0);
        }
        return cartGoods;
    }


    /**
     * Produces one result per input. A matching cart item is overwritten through writeTo, and is
     * marked by isNew becoming true. Otherwise a new item is built for ciId and is not added to
     * mList. Goods with smiid 0 first get the default store id. Totals are then recomputed from
     * mList, an event is posted, and the whole list is saved.
     */
    public ArrayList<ShopCartGoods> syncGoodsInfo(List<MerchantGoods> datas) {
        ArrayList<ShopCartGoods> results = new ArrayList<>();
        if (datas == null || datas.isEmpty()) {
            return results;
        }
        List<ShopCartGoods> newList = new ArrayList<>(mList.size());
        newList.addAll(mList);
        MerchantGoods data;
        ShopCartGoods shopGoods;
        boolean isNew;
        for (int i = 0; i < datas.size(); i++) {
            data = datas.get(i);
            if (data.smiid == 0) {
                data.smiid = smiId;
            }
            isNew = false;
            for (int j = 0; j < newList.size(); j++) {
                shopGoods = newList.get(j);
                if (data.equals(shopGoods)) {
                    isNew = true;
                    shopGoods = data.writeTo(shopGoods);
                    results.add(shopGoods);
                    break;
                }
            }

            if (!isNew) {
                shopGoods = data.buildBy(ciId);
                results.add(shopGoods);
            }
        }
        newList.clear();
        getTotalPrice(false);
        getFirmTotalPrice(false);
        getTotalCount(false);
        updateShopCart();
        saveList();
        return results;
    }

    // 只同步商品信息,不刷新统计也不保存
    public ArrayList<ShopCartGoods> syncGoodsInfoJust(List<MerchantGoods> datas) {
        ArrayList<ShopCartGoods> results = new ArrayList<>();
        if (datas == null || datas.isEmpty()) {
            return results;
        }
        List<ShopCartGoods> newList = new ArrayList<>(mList.size());
        newList.addAll(mList);
        MerchantGoods data;
        ShopCartGoods shopGoods;
        boolean isNew;

        for (int i = 0; i < datas.size(); i++) {
            data = datas.get(i);
            if (data.smiid == 0) {
                data.smiid = smiId;
            }
            isNew = false;
            for (int j = 0; j < newList.size(); j++) {
                shopGoods = newList.get(j);
                if (data.equals(shopGoods)) {
                    isNew = true;
                    shopGoods = data.writeTo(shopGoods);
                    results.add(shopGoods);
                    break;
                }
            }

            if (!isNew) {
                shopGoods = data.buildBy(ciId);
                results.add(shopGoods);
            }
        }
        newList.clear();
        return results;
    }

    /**
     * Recomputes all totals from mList, notifies subscribers and rewrites the stored list.
     */
    public void refresh() {
        getTotalPrice(false);
        getFirmTotalPrice(false);
        getTotalCount(false);
        updateShopCart();
        saveList();
    }

    /**
     * Only the first equal cart item is updated. Count is recomputed with a reload check, prices
     * from mList, and the item is saved with isNew true, so group children are rewritten too.
     */
    public void syncToCartGoods(MerchantGoods data) {
        ShopCartGoods shopGoods;
        for (int i = 0; i < mList.size(); i++) {
            shopGoods = mList.get(i);
            if (data.equals(shopGoods)) {
                data.setCiid(shopGoods.getCiid());
                data.writeTo(shopGoods);
                getTotalCount(true);
                getTotalPrice(false);
                getFirmTotalPrice(false);
                saveToCache(shopGoods, true);
                updateShopCart(shopGoods);
                break;
            }
        }
    }
    //完全替换
    public void syncToCartGoods(List<StoreMerchant> datas) {
        // Empty input empties the cart, zeroes the totals and persists the empty list through
        // setList.
        if (datas == null || datas.isEmpty()) {
            mList.clear();
            totalCount = 0;
            totalPrice = 0;
            firmTotalPrice = 0;
            setList(mList, true);
            updateShopCart();
            return;
        }
        List<ShopCartGoods> results = new ArrayList<>();
        MerchantGoods data;
        ShopCartGoods shopGoods;
        for (StoreMerchant store : datas) {
            if (store.getGoodsInfoResponses() == null ||
                    store.getGoodsInfoResponses().isEmpty()) {
                continue;
            }

            // Matched cart items keep the order of the input and are removed from mList, so a
            // repeated input cannot match twice. Cart A,B,C with input C,A becomes C,A. Unmatched
            // inputs are not added.
            for (MerchantGoods merchantGoods : store.getGoodsInfoResponses()) {
                data = merchantGoods;
                for (int j = 0; j < mList.size(); j++) {
                    shopGoods = mList.get(j);
                    if (data.equals(shopGoods)) {
                        shopGoods = data.writeTo(shopGoods);
                        results.add(shopGoods);
                        mList.remove(shopGoods);
                        break;
                    }

                }
            }
        }
        mList = results;
        // needSync is true, so if no goods matched, getList reloads rows from the database before
        // the totals are summed.
        getTotalPrice(true);
        getFirmTotalPrice(true);
        getTotalCount(true);
        saveList();
        updateShopCart();
    }



    public boolean add(MerchantGoods entry) {
        // syncGoodsInfo returns either the cart item or a new one. If that is a different object,
        // entry is treated as a ShopCartGoods and its count is raised too, so the caller's copy
        // shows the same count.
        ShopCartGoods shopGoods = syncGoodsInfo(entry);
        ShopCartGoods original = null;
        if (entry != shopGoods) {
            original = (ShopCartGoods) entry;
        }
        // The 99 cap applies to the total item count across the cart, checked before any
        // increment.
        if (totalCount == 99) {
            ToastUtils.showShortToast("购物车已满");
            return false;
        } else {
            if (shopGoods.addCount()) {
                if (original != null) {
                    original.addCount();
                }
                // A count of 1 after adding means the item was not yet in the cart. It is appended
                // and saved with isNew true so group children are stored. The totals grow by
                // exactly one unit.
                if (shopGoods.getCount() == 1) {
                    mList.add(shopGoods);
                    saveToCache(shopGoods, true);
                } else {
                    saveToCache(shopGoods, false);
                }
                totalPrice += shopGoods.getUnitPrice();
                firmTotalPrice += shopGoods.getSmgPrice();
                totalCount++;
                updateShopCart(shopGoods);

                return true;
            }
        }
        return false;
    }


    /**
     * Loads the list, then returns the equal cart item, refreshed from entry through writeTo when
     * entry is a separate object. If none is found, the result is entry itself (when it is a
     * ShopCartGoods) or a new item built for ciId, with smiid defaulted; it is never added to
     * mList here.
     */
    public ShopCartGoods syncGoodsInfo(MerchantGoods entry) {
        getList();
        ShopCartGoods shopGoods;
        for (int i = 0; i < mList.size(); i++) {
            shopGoods = mList.get(i);
            if (shopGoods.equals(entry)) {
                if (shopGoods == entry) {
                    return shopGoods;
                } else {
                    return entry.writeTo(shopGoods);
                }
            }
        }
        if (entry.smiid == 0) {
            entry.setSmiid(smiId);
        }

        if (entry instanceof ShopCartGoods) {
            entry.setCiid(ciId);
            shopGoods = (ShopCartGoods) entry;
        } else {
            shopGoods = entry.buildBy(ciId);
        }
        return shopGoods;
    }

    /**
     * Returns the count of the first cart item with this sgiid, or 0 when none matches.
     */
    public double getCartGoodsCount(int sgiId) {
        getList();
        for (ShopCartGoods shopGoods : mList) {
            if (shopGoods.getSgiid() == sgiId) {
                return shopGoods.getCount();
            }
        }
        return 0;
    }

    public double getTotalPrice() {
        // Negative running totals are reported as 0.
        return totalPrice < 0 ? 0 : totalPrice;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Rebuilds totalCount as the sum of item counts; with needSync the list may first be reloaded
     * from the database.
     */
    public int getTotalCount(boolean needSync) {
        if (needSync) {
            getList();
        }
        totalCount = 0;
        for (ShopCartGoods shopGoods : mList) {
            totalCount += shopGoods.getCount();
        }
        return totalCount;
    }

    public void updateShopCart() {
        getEventBus().post(new ShopCartRefreshing(this));
    }

    public void updateShopCart(ShopCartGoods cartGoods) {
        // refreshReason tells subscribers which item changed; the no-argument overload leaves it
        // unset.
        ShopCartRefreshing refreshing = new ShopCartRefreshing(this);
        refreshing.refreshReason = cartGoods;
        getEventBus().post(refreshing);
    }

    /**
     * Applies the same 99-item cap as add, but only counts up the given object and never adds it
     * to mList.
     */
    public boolean addCount(ShopCartGoods entry) {
        if (totalCount == 99) {
            ToastUtils.showShortToast("购物车已满");
            return false;
        } else {
            if (entry.addCount()) {
                totalPrice += entry.getUnitPrice();
                firmTotalPrice += entry.getSmgPrice();
                totalCount++;
                updateShopCart(entry);
                saveToCache(entry, false);
                return true;
            }
        }

        return false;
    }

    public ShopCartGoods deleteCount(MerchantGoods entry) {
        ShopCartGoods shopGoods = syncGoodsInfo(entry);
        ShopCartGoods original = null;
        if(entry!=shopGoods){
            original = (ShopCartGoods) entry;
        }
        // The unit price is read before the count drops and subtracted afterwards.
        double price = shopGoods.getUnitPrice();

        if (shopGoods.reduceCount()) {
            if (original != null) {
                original.reduceCount();
            }
            // At count 0 the item leaves mList and the database, with a type 4 item's child rows
            // (groupId equal to its shopGoodsId) deleted first. Otherwise the new count is saved.
            if (shopGoods.getCount() == 0) {
                mList.remove(shopGoods);
                try {
                    if (shopGoods.getType() == 4) {
                        dbUtil.getDbManager()
                                .delete(ShopCartGoods.class, WhereBuilder
                                        .b("groupId", "=", shopGoods.getShopGoodsId()));
                    }
                    dbUtil.getDbManager().deleteById(ShopCartGoods.class, shopGoods.getShopGoodsId());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                saveToCache(shopGoods, false);
            }
            totalPrice -= price;
            firmTotalPrice -= shopGoods.getSmgPrice();
            totalCount--;
            updateShopCart(shopGoods);
        }

        return shopGoods;

    }

    /**
     * Removes the whole line: it leaves mList and the database, and the totals drop by the item's
     * full price, firm price and count.
     */
    public void deleteGoods(MerchantGoods entry) {
        ShopCartGoods shopGoods;
        if (entry instanceof ShopCartGoods) {
            shopGoods = (ShopCartGoods) entry;
        } else {
            shopGoods = syncGoodsInfo(entry);
        }
        mList.remove(shopGoods);
        try {
            if (shopGoods.getType() == 4) {
                dbUtil.getDbManager().delete(ShopCartGoods.class, WhereBuilder
                        .b("groupId", "=", shopGoods.getShopGoodsId()));
            }
            dbUtil.getDbManager().deleteById(ShopCartGoods.class, shopGoods.getShopGoodsId());
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The totals must be reduced before setCount(0) below; otherwise the count subtracted
        // would already be 0.
        totalPrice -= shopGoods.getTotalPrice(true);
        firmTotalPrice -= shopGoods.getFirmTotalPrice();
        totalCount -= shopGoods.getCount();
        shopGoods.setCount(0);
        updateShopCart(shopGoods);
    }

    public double getTotalPrice(boolean needSync) {
        if (needSync) {
            getList();
        }
        totalPrice = 0;
        for (ShopCartGoods shopGoods : mList) {
            totalPrice += shopGoods.getTotalPrice(true);
        }
        return totalPrice < 0 ? 0 : totalPrice;
    }

    public double getFirmTotalPrice() {
        return firmTotalPrice < 0 ? 0 : firmTotalPrice;
    }

    /**
     * Rebuilds firmTotalPrice from each item's firm total; negative sums are reported as 0.
     */
    public double getFirmTotalPrice(boolean needSync) {
        if (needSync) {
            getList();
        }
        firmTotalPrice = 0;
        for (ShopCartGoods shopGoods : mList) {
            firmTotalPrice += shopGoods.getFirmTotalPrice();
        }
        return firmTotalPrice < 0 ? 0 : firmTotalPrice;
    }

    /**
     * Deletes this address's rows and clears memory, then posts ShopCartUpDate(true);
     * resetCurrentCache keeps the rows.
     */
    public void clearCurrentCache() {
        try {
            dbUtil.getDbManager().delete(ShopCartGoods.class,
                    WhereBuilder.b("ciid", "=", ciId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        mList.clear();
        totalPrice = 0;
        firmTotalPrice = 0;
        totalCount = 0;
        updateShopCart();
        getEventBus().post(new ShopCartUpDate(true));
    }

    /**
     * 重置但是不删除数据,只是将mList的:totalPrice,firmTotalPrice,totalCount等清零
     */
    public void resetCurrentCache() {
        mList.clear();
        totalPrice = 0;
        firmTotalPrice = 0;
        totalCount = 0;
        updateShopCart();
        // Posts ShopCartUpDate without the flag that clearCurrentCache sets.
        getEventBus().post(new ShopCartUpDate());
    }

    @Override
    public void clearCache() {
        super.clearCache();
        // Zeroes the totals after the base clear so they match the emptied list.
        totalPrice = 0;
        firmTotalPrice = 0;
        totalCount = 0;
        updateShopCart();
        getEventBus().post(new ShopCartUpDate());
    }

    @Override
    public void saveList() {
        // Runs through dbUtil.run. It deletes every row for ciId, saves the top-level goods, then
        // gathers each item's children, stamped with the parent's shopGoodsId as groupId and its
        // smiid and ciId, and saves them in one batch. Children that are not already ShopCartGoods
        // are converted with buildBySelf.
        dbUtil.run(new Runnable() {
            @Override
            public void run() {
                try {
                    dbUtil.getDbManager().delete(ShopCartGoods.class, WhereBuilder.b
                            ("ciid", "=", ciId));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                dbUtil.saveBindingId(mList);
                ShopCartGoods goods;
                List<MerchantGoods> gs = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    goods = mList.get(i);
                    goods.setCiid(ciId);
                    ArrayList<MerchantGoods> gList;
                    gList = goods.getGoodsInfoResponses();
                    if (gList == null || gList.isEmpty()) {
                        continue;
                    } else {
                        for (MerchantGoods g : gList) {
                            g.setGroupId(goods.getShopGoodsId());
                            g.setSmiid(goods.smiid);
                            g.setCiid(ciId);
                            if (g instanceof ShopCartGoods) {
                                gs.add(g);
                            } else {
                                gs.add(g.buildBySelf());
                            }
                        }
                    }
                }
                dbUtil.saveBindingId(gs);
            }
        });
    }

    public void saveNewList(List<ShopCartGoods> shopCartGoods) {
        // Replaces and persists the list through setList, then recomputes the totals from the new
        // mList and notifies.
        setList(shopCartGoods, true);
        getTotalCount(false);
        getTotalPrice(false);
        getFirmTotalPrice(false);
        updateShopCart();
    }



    public void saveToCache(ShopCartGoods shopCartGoods, boolean isNew) {
        dbUtil.saveOrUpdate(shopCartGoods);
        // The item is read back by shopGoodsId and saved again if that lookup finds nothing.
        ShopCartGoods fromDB = dbUtil.selectById(ShopCartGoods.class, shopCartGoods.getShopGoodsId());
        if (fromDB == null) {
            dbUtil.saveOrUpdate(shopCartGoods);
        }
        if (isNew) {
            // For a newly added group item, old child rows with its groupId are deleted, and the
            // current children are restamped with its store, id and ciId and saved, so stored
            // children match memory.
            if (shopCartGoods.getType() == 4) {
                try {
                    dbUtil.getDbManager().delete(ShopCartGoods.class, WhereBuilder
                            .b("groupId", "=", shopCartGoods.getShopGoodsId()).and
                                    ("is_group_child", "=", true));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                ArrayList<MerchantGoods> goodsInfoResponses = shopCartGoods.getGoodsInfoResponses();
                if (goodsInfoResponses != null && !goodsInfoResponses.isEmpty()) {
                    for (MerchantGoods childGoods : goodsInfoResponses) {
                        childGoods.setSmiid(shopCartGoods.smiid);
                        childGoods.setGroupId(shopCartGoods.getShopGoodsId());
                        childGoods.setCiid(ciId);
                        if (childGoods instanceof ShopCartGoods) {
                            dbUtil.saveBindingId(childGoods);
                        } else {
                            dbUtil.saveBindingId(childGoods.buildBySelf());
                        }
                    }
                }
            }
        }
    }


    public void setSmiId(int smiID) {
        this.smiId = smiID;
    }

    public int getSmiId() {
        return smiId;
    }

    /**
     * storeGoodsMap is the ordered output, rebuilt on each getStoreGoodsMap call. storeCartMap
     * keeps one group per store id across calls and is reset rather than recreated.
     */
    private ArrayList<StoreCartGoodsData> storeGoodsMap;
    private SparseArray<StoreCartGoodsData> storeCartMap;

    public ArrayList<StoreCartGoodsData> getStoreGoodsMap() {
        splitStoreGoodsMap();
        return storeGoodsMap;
    }

    private void splitStoreGoodsMap() {
        if (storeGoodsMap == null) {
            storeGoodsMap = new ArrayList<>();
        } else {
            //当storeGoodsMap 不为空 清空storeGoodsMap
            storeGoodsMap.clear();
        }
        if (getList().isEmpty()) {
            return;
        }

        if (storeCartMap == null) {//用于统计merchant 对应goods 对应store
            storeCartMap = new SparseArray<>();
        }

        // Existing groups are reset before refilling; groups that end up with no goods are skipped
        // below.
        for (int i = 0; i < storeCartMap.size(); i++) {
            storeCartMap.valueAt(i).resetCurrentData();
        }

        ShopCartGoods cartGoods;
        StoreCartGoodsData currentData;

        for (int i = 0; i < mList.size(); i++) {
            cartGoods = mList.get(i);
            // Goods with smiid 0 are assigned to the default store in place, so the change
            // persists on the cart item.
            if (cartGoods.smiid == 0)
                cartGoods.smiid = smiId;
            currentData = storeCartMap.get(cartGoods.smiid);
            if (currentData == null) {
                currentData = new StoreCartGoodsData(MerchantCache.getInstance().getStore
                        (cartGoods.smiid));
                storeCartMap.put(cartGoods.smiid, currentData);
            }
            currentData.smiId = cartGoods.smiid;
            currentData.shopCartGoods.add(cartGoods);
        }

        for (int i = 0; i < storeCartMap.size(); i++) {
            currentData = storeCartMap.valueAt(i);
            if (currentData.shopCartGoods == null || currentData.shopCartGoods.isEmpty()) {
                continue;
            }
            // SparseArray iterates in ascending key order, and the default store's group is moved
            // to the front. With smiId 7 and groups 3, 7, 9, the result is 7, 3, 9.
            currentData.storeMerchant = MerchantCache.getInstance().getStore(currentData.smiId);
            // Unknown stores fall back to a StoreMerchant built from the group's own smiId.
            if (currentData.storeMerchant == null) {
                currentData.storeMerchant = new StoreMerchant(currentData.smiId);
            }
            if (currentData.smiId == smiId) {
                storeGoodsMap.add(0, currentData);
            } else {
                storeGoodsMap.add(currentData);
            }
        }
    }


}
