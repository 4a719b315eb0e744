/*
 * Tracks cart list items by type index and ensures a BaseViewHolder is held by only one reduce
 * model at a time, so a recycled holder is redrawn only by the model now shown in it.
 */
package ehu.helpapp.main.shop.shopcart;

import android.util.SparseArray;

import com.chad.library.adapter.base.BaseViewHolder;

import ehu.helpapp.main.entry.shop.CartListMultiple;

public class ShopCartReduceArray {

    private SparseArray<CartListMultiple> reduceArray = new SparseArray<>();

    public void putItem(CartListMultiple multiple) {
        // A later item with the same type index replaces the earlier one.
        reduceArray.put(multiple.getTypeIndex(), multiple);
    }

    public void resetReduceShow(CartListMultiple multiple, BaseViewHolder helper) {
        // Every stored item's info must be a ShopCartReduceModel. Other models using this holder
        // are detached first, then the given item rebinds it and recomputes.
        for (int i = 0; i < reduceArray.size(); i++) {
            CartListMultiple currentMultiple = reduceArray.valueAt(i);
            ShopCartReduceModel currentModel = (ShopCartReduceModel) currentMultiple.getItemInfo();
            if (!(currentMultiple == multiple) && currentModel.getHelper() == helper)
                currentModel.setHelper(null);
        }
        ShopCartReduceModel reduceModel = (ShopCartReduceModel) multiple.getItemInfo();
        reduceModel.resetReduceShow(helper);
    }

    public ShopCartReduceArray() {
    }
}
