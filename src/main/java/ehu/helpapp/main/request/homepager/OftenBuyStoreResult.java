/*
 * Reply model listing the StoreMerchant entries for often-bought goods; the getter returns the
 * stored list as is, null when absent.
 */
package ehu.helpapp.main.request.homepager;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;

import java.util.List;

/**
 * @ClassName: OftenBuyStoreResult
 * @Description: 常购的数据推荐店铺的结果
 */
public class OftenBuyStoreResult extends Result {
    private List<StoreMerchant> storeShopInfos;

    public List<StoreMerchant> getStoreShopInfos() {
        return storeShopInfos;
    }
}
