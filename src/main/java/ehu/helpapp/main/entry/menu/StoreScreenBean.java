/*
 * xUtils maps this class to the table store_screen. screenType is the primary key and is not
 * generated, so each filter option needs its own screenType before it is saved, and two beans with
 * the same value address the same row.
 */
package ehu.helpapp.main.entry.menu;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//超市商品的筛选项
@Table(name = "store_screen")
public class StoreScreenBean implements Serializable {
    @Column(name = "screenType", isId = true, autoGen = false)
    private int screenType;
    @Column(name = "screenName")
    private String screenName;

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

}
