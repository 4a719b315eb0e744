/*
 * Reply model for the often-bought request exposing the list of OftenBuyList entries; the getter
 * returns null when the reply carried none.
 */
package ehu.helpapp.main.request.homepager;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.homepager.OftenBuyList;

import java.util.List;

/**
 * @ClassName: OftenBuyResult
 * @Description: 我常购的数据推荐结果
 */
public class OftenBuyResult extends
        Result {
    private List<OftenBuyList> oftenBuys;

    public List<OftenBuyList> getOftenBuys() {
        return oftenBuys;
    }
}
