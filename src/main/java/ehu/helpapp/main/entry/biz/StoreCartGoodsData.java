/*
 * Per-store cart that holds the cart lines of one StoreMerchant and derives item counts,
 * discounted and undiscounted totals, and the delivery fee from them. The refreshing methods
 * rebuild their cached field from every line on each call. getDistribution(true) compares that
 * rebuilt total with the store's free-delivery threshold.
 */
package ehu.helpapp.main.entry.biz;

import java.util.ArrayList;

/**
 * 店铺购物车数据
 */

public class StoreCartGoodsData {
	public int smiId;
	public StoreMerchant storeMerchant;
	public ArrayList<ShopCartGoods> shopCartGoods;

	private double distribution;   //配送费

	private double totalPrice; //店铺进行优化后的商品总金额,不包括配送费
	private double firmTotalPrice;  //没有进行优惠策划前的金额

	private int totalCount;

	public StoreCartGoodsData(StoreMerchant storeMerchant) {
		this.storeMerchant = storeMerchant;
		shopCartGoods = new ArrayList<>();
	}
	public boolean isEmpty () {
		return shopCartGoods.isEmpty();
	}

	public double getTotalPrice() {
		return totalPrice <= 0 ? getTotalPrice(true) : totalPrice;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalCount(boolean refresh) {
		totalCount = 0;
		for (ShopCartGoods shopCartGood : shopCartGoods) {
			totalCount += shopCartGood.getCount();
		}

		return totalCount;
	}

	public double getTotalPrice(boolean refresh) {
		// The flag is not read: each call rebuilds from every line's refreshed total, and a
		// negative sum is stored as is but returned as 0.
		totalPrice = 0;

		for (ShopCartGoods storeCartGoods : shopCartGoods) {
			totalPrice += storeCartGoods.getTotalPrice(true);
		}

		return totalPrice < 0 ? 0 : totalPrice;
	}

	public double getFirmTotalPrice() {
		// Rebuilds only when the cache is negative; otherwise the cached sum is returned, which is
		// 0 until getFirmTotalPrice(true) runs.
		return firmTotalPrice < 0 ? getFirmTotalPrice(true) : firmTotalPrice;
	}

	public double getFirmTotalPrice(boolean refresh) {
		firmTotalPrice = 0;

		for (ShopCartGoods shopCartGood : shopCartGoods) {
			firmTotalPrice += shopCartGood.getFirmTotalPrice();
		}

		return firmTotalPrice < 0 ? 0 : firmTotalPrice;
	}

	public ArrayList<ShopCartGoods> getSpecialList() {

		if (shopCartGoods == null || shopCartGoods.isEmpty()) {
			// A null or empty list is returned as the same object, not a copy.
			return shopCartGoods;
		}

		ArrayList<ShopCartGoods> specialGoods = new ArrayList<>();

		ShopCartGoods goods;
		for (int j = 0; j < shopCartGoods.size(); j++) {

			goods = shopCartGoods.get(j);

			if (goods.isFavorableGoods()) {
				// A promoted line is replaced by whatever its activity's splitSpaceGoods()
				// returns.
				specialGoods.addAll(goods.getActGoods().splitSpaceGoods());

			}
			else
				specialGoods.add(goods);

		}

		return specialGoods;
	}

	public double getDistribution(boolean refresh) {

		if (refresh) {

			// Free delivery applies only when a threshold is set and the rebuilt total reaches it:
			// threshold 30 with total 35 gives 0, and total 20 gives the store's fee.
			if (storeMerchant.getSmiWithFree() != 0 && getTotalPrice(refresh) >= storeMerchant.getSmiWithFree()) {
				distribution = 0;
			} else {
				distribution = storeMerchant.getSmiDistribution();
			}
		}

		return distribution;
	}

	public void resetCurrentData() {

		// Clears the lines and cached totals but keeps storeMerchant and smiId.
		shopCartGoods.clear();
		totalPrice = 0;
		firmTotalPrice = 0;
		distribution = 0;
		totalCount = 0;
	}
}
