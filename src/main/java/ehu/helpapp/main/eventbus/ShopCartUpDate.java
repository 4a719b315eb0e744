/*
 * Carries requestGoods, which is false unless passed as true.
 */
package ehu.helpapp.main.eventbus;

public class ShopCartUpDate {
    public boolean requestGoods = false;

    public ShopCartUpDate() {
        super();
    }

    public ShopCartUpDate(boolean requestGoods) {
        super();
        this.requestGoods = requestGoods;
    }
}
