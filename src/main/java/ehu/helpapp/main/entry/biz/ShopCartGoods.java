package ehu.helpapp.main.entry.biz;

import com.github.carecluse.superutil.ToastUtils;

import ehu.helpapp.main.entry.biz.actgoods.ShopActMode;
import ehu.helpapp.utils.Valid;

import java.util.Locale;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 店铺商品购物车清单
 */
@Table(name = "shop_cart_goods")
public class ShopCartGoods extends MerchantGoods {

    @Column(name = "id", isId = true, autoGen = true)
    private Integer shopGoodsId;
    @Valid
    @Column(name = "count")
    private int buyCount = 0;


    private ShopCartGoods goodsOrderDetailsResponse;

    private double totalPrice;
    private double allPrice;

    public int getShopGoodsId() {
        // A row not yet saved has a null id, which is reported as 0.
        return shopGoodsId == null ? 0 : shopGoodsId;
    }

    public void setShopGoodsId(int shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
    }

    public int getCount() {
        return buyCount;
    }

    public void setCount(int count) {
        this.buyCount = count;
    }

    public ShopCartGoods getGoodsOrderDetailsResponse() {
        return goodsOrderDetailsResponse;
    }

    public boolean addCount() {

        if (getTheSmgStatus()) {
            ToastUtils.showShortToast("商品补货中");
            return false;
        }
        // Stock above a tiny epsilon counts as present; stock minus the count below 1 means no
        // whole unit is left, for example stock 3 with 3 already in the cart.
        if (getInventory() > 0.0001) {

            if (getInventory() - buyCount < 1) {
                ToastUtils.showShortToast("该商品库存不足");
                return false;
            } else if (isFavorableGoods() && !isUnlimitedCount()) {

                // Warns when this step crosses the limit, for example limit 2 with 2 already in
                // the cart, but still adds the item.
                if (buyCount <= getRestrictCount() && getRestrictCount() < buyCount + 1) {
                    ToastUtils.showShortToast("超过优惠商品购买数量限制,恢复商品原价");
                }
            }

            if (buyCount < 99) {
                ++buyCount;
                // The count is raised first so that a rebuilt total includes the new unit; a zero
                // cache is rebuilt in full, otherwise one unit price is added.
                if (totalPrice == 0) {
                    totalPrice = getTotalPrice(false);
                } else
                    totalPrice += getUnitPrice();

                return true;
            } else {
                ToastUtils.showShortToast("购物车已满");
                return false;
            }
        } else {
            ToastUtils.showShortToast("该商品库存不足");
            return false;
        }
    }

    public boolean reduceCount() {
        if (buyCount > 0) {

            // The total is adjusted before the count drops, so a rebuild uses the old count: 3
            // units at 5 give 15 - 5 = 10, and then the count becomes 2.
            if (totalPrice == 0)
                totalPrice = getTotalPrice(false) - getUnitPrice();
            else
                totalPrice -= getUnitPrice();

            --buyCount;
            return true;
        }

        return false;
    }

    public double getFirmTotalPrice() {

        return allPrice = getSmgPrice() * buyCount;
    }

    public double getTotalPrice(boolean refresh) {
        if (totalPrice == 0 || refresh) {
            if (isFavorableGoods()) {
                totalPrice = getActGoods().getTotalPrice();
            }else
                totalPrice = getUnitPrice() * buyCount;

            // round to four decimals
            if (totalPrice != 0)
                totalPrice = Double.parseDouble(String.format(Locale.US, "%.4f", totalPrice));
        }
        return totalPrice;
    }

    @Override
    public double getUnitPrice() {
        if (isFavorableGoods()) {
            return getActGoods().getUnitPrice();
        } else
            return getSmgPrice();
    }

    @Override
    protected ShopActMode getActGoods(MerchantGoods goods) {
        // Ignores the argument and always resolves activity pricing for this cart line.
        return super.getActGoods(this);
    }
}
