/*
 * Same pattern for sort options in the table store_sort: sortType is the caller-supplied primary
 * key, so there is one row per sort type, and saving a known type targets the existing row.
 */
package ehu.helpapp.main.entry.menu;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//超市商品的排序项
@Table(name = "store_sort")
public class StoreSortBean implements Serializable {
    @Column(name = "sortType", isId = true, autoGen = false)
    private int sortType;
    @Column(name = "sortName")
    private String sortName;

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

}
