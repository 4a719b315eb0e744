/*
 * Maps Android layout resource ids and root-view tags to the data-binding classes for this
 * module's layouts. getDataBinder turns a resource id into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one accepted string
 * for that layout and builds the matching binding. getLayoutId goes the other way, from tag string
 * to resource id, through InnerLayoutIdLookup, and convertBrIdToString turns the ids declared in
 * BR into names through InnerBrLookup. collectDependencies supplies the library's base adapters
 * mapper as the single extra mapper. All tables are static, filled in static initializers, and the
 * methods shown only read them.
 */
package com.sollefen.ehu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.databinding.ActChooseCellBindingImpl;
import com.sollefen.ehu.databinding.ActFreshStoreBindingImpl;
import com.sollefen.ehu.databinding.ActHomepagerBindingImpl;
import com.sollefen.ehu.databinding.ActMyAddressBindingImpl;
import com.sollefen.ehu.databinding.ActMyIntegralBindingImpl;
import com.sollefen.ehu.databinding.ActShopCartBindingImpl;
import com.sollefen.ehu.databinding.ActStore3BindingImpl;
import com.sollefen.ehu.databinding.ActStore4BindingImpl;
import com.sollefen.ehu.databinding.ActStoreBindingImpl;
import com.sollefen.ehu.databinding.ActivityChangeServerAddressBindingImpl;
import com.sollefen.ehu.databinding.ActivityExpressHistoryBindingImpl;
import com.sollefen.ehu.databinding.ActivityGameCenterBindingImpl;
import com.sollefen.ehu.databinding.ActivityHomepagerBindingImpl;
import com.sollefen.ehu.databinding.ActivityStoreModuleBindingImpl;
import com.sollefen.ehu.databinding.IheadBuyActBindingImpl;
import com.sollefen.ehu.databinding.ItemBuyactHeadBindingImpl;
import com.sollefen.ehu.databinding.ItemChooseCellListheadBindingImpl;
import com.sollefen.ehu.databinding.ItemConfirmOrderBottomBindingImpl;
import com.sollefen.ehu.databinding.ItemConfirmOrderHeaderBindingImpl;
import com.sollefen.ehu.databinding.ItemConfirmOrderReduceBindingImpl;
import com.sollefen.ehu.databinding.ItemDiscountPagerBindingImpl;
import com.sollefen.ehu.databinding.ItemFeedbackHeadBindingImpl;
import com.sollefen.ehu.databinding.ItemHomeDiscountBindingImpl;
import com.sollefen.ehu.databinding.ItemHomeFooterBindingImpl;
import com.sollefen.ehu.databinding.ItemHomeHalfpriceBindingImpl;
import com.sollefen.ehu.databinding.ItemHomepagerHeadBindingImpl;
import com.sollefen.ehu.databinding.ItemHomepagerListheadBindingImpl;
import com.sollefen.ehu.databinding.ItemListMyaddressBindingImpl;
import com.sollefen.ehu.databinding.ItemOrderBottomBindingImpl;
import com.sollefen.ehu.databinding.ItemShopcartBottomBindingImpl;
import com.sollefen.ehu.databinding.ItemShopcartHeadBindingImpl;
import com.sollefen.ehu.databinding.ItemSpecialPriceBindingImpl;
import com.sollefen.ehu.databinding.ItemStoreViewpager2BindingImpl;
import com.sollefen.ehu.databinding.ItemStoreViewpagerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout handled here appears in four places that must agree: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in the single-view getDataBinder, and a tag entry
 * in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run from 1 to 34 with no gaps and no zero, because SparseIntArray.get returns 0
   * for a missing key and getDataBinder treats 0 as "layout not handled here".
   */
  private static final int LAYOUT_ACTCHOOSECELL = 1;

  private static final int LAYOUT_ACTFRESHSTORE = 2;

  private static final int LAYOUT_ACTHOMEPAGER = 3;

  private static final int LAYOUT_ACTMYADDRESS = 4;

  private static final int LAYOUT_ACTMYINTEGRAL = 5;

  private static final int LAYOUT_ACTSHOPCART = 6;

  private static final int LAYOUT_ACTSTORE = 7;

  private static final int LAYOUT_ACTSTORE3 = 8;

  private static final int LAYOUT_ACTSTORE4 = 9;

  private static final int LAYOUT_ACTIVITYCHANGESERVERADDRESS = 10;

  private static final int LAYOUT_ACTIVITYEXPRESSHISTORY = 11;

  private static final int LAYOUT_ACTIVITYGAMECENTER = 12;

  private static final int LAYOUT_ACTIVITYHOMEPAGER = 13;

  private static final int LAYOUT_ACTIVITYSTOREMODULE = 14;

  private static final int LAYOUT_IHEADBUYACT = 15;

  private static final int LAYOUT_ITEMBUYACTHEAD = 16;

  private static final int LAYOUT_ITEMCHOOSECELLLISTHEAD = 17;

  private static final int LAYOUT_ITEMCONFIRMORDERBOTTOM = 18;

  private static final int LAYOUT_ITEMCONFIRMORDERHEADER = 19;

  private static final int LAYOUT_ITEMCONFIRMORDERREDUCE = 20;

  private static final int LAYOUT_ITEMDISCOUNTPAGER = 21;

  private static final int LAYOUT_ITEMFEEDBACKHEAD = 22;

  private static final int LAYOUT_ITEMHOMEDISCOUNT = 23;

  private static final int LAYOUT_ITEMHOMEFOOTER = 24;

  private static final int LAYOUT_ITEMHOMEHALFPRICE = 25;

  private static final int LAYOUT_ITEMHOMEPAGERHEAD = 26;

  private static final int LAYOUT_ITEMHOMEPAGERLISTHEAD = 27;

  private static final int LAYOUT_ITEMLISTMYADDRESS = 28;

  private static final int LAYOUT_ITEMORDERBOTTOM = 29;

  private static final int LAYOUT_ITEMSHOPCARTBOTTOM = 30;

  private static final int LAYOUT_ITEMSHOPCARTHEAD = 31;

  private static final int LAYOUT_ITEMSPECIALPRICE = 32;

  private static final int LAYOUT_ITEMSTOREVIEWPAGER = 33;

  private static final int LAYOUT_ITEMSTOREVIEWPAGER2 = 34;

  /**
   * Keys are R.layout resource ids and values are the local indices above; the capacity 34 matches
   * the number of put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Each resource id maps to a distinct index, so adding a layout means picking the next unused
    // index (35) and adding its case and tag entry as well.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_choose_cell, LAYOUT_ACTCHOOSECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_fresh_store, LAYOUT_ACTFRESHSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_homepager, LAYOUT_ACTHOMEPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_my_address, LAYOUT_ACTMYADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_my_integral, LAYOUT_ACTMYINTEGRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_shop_cart, LAYOUT_ACTSHOPCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_store, LAYOUT_ACTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_store3, LAYOUT_ACTSTORE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_store4, LAYOUT_ACTSTORE4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_server_address, LAYOUT_ACTIVITYCHANGESERVERADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_express_history, LAYOUT_ACTIVITYEXPRESSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game_center, LAYOUT_ACTIVITYGAMECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_homepager, LAYOUT_ACTIVITYHOMEPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_store_module, LAYOUT_ACTIVITYSTOREMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ihead_buy_act, LAYOUT_IHEADBUYACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_buyact_head, LAYOUT_ITEMBUYACTHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_cell_listhead, LAYOUT_ITEMCHOOSECELLLISTHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirm_order_bottom, LAYOUT_ITEMCONFIRMORDERBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirm_order_header, LAYOUT_ITEMCONFIRMORDERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirm_order_reduce, LAYOUT_ITEMCONFIRMORDERREDUCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discount_pager, LAYOUT_ITEMDISCOUNTPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feedback_head, LAYOUT_ITEMFEEDBACKHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_discount, LAYOUT_ITEMHOMEDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_footer, LAYOUT_ITEMHOMEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_halfprice, LAYOUT_ITEMHOMEHALFPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_homepager_head, LAYOUT_ITEMHOMEPAGERHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_homepager_listhead, LAYOUT_ITEMHOMEPAGERLISTHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_myaddress, LAYOUT_ITEMLISTMYADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_bottom, LAYOUT_ITEMORDERBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shopcart_bottom, LAYOUT_ITEMSHOPCARTBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shopcart_head, LAYOUT_ITEMSHOPCARTHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_special_price, LAYOUT_ITEMSPECIALPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_viewpager, LAYOUT_ITEMSTOREVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_viewpager2, LAYOUT_ITEMSTOREVIEWPAGER2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids not put in the table come back as 0 here rather than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive index proceeds; for index 0 the method skips the tag check entirely and
    // falls through to return null, so views from other layouts are never inspected.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled, and it is taken from the
      // view passed in, which must carry the layout's tag string.
      final Object tag = view.getTag();
      // A handled layout with no tag fails here with a RuntimeException before any case runs, so
      // no binding is built on an untagged view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch, but every index from 1 to 34 has a case and each case either
      // returns or throws, so a positive index never reaches the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTCHOOSECELL: {
          // The literal is the receiver of equals, so a tag that is not a String simply fails the
          // match and reaches the IllegalArgumentException rather than causing a cast error.
          if ("layout/act_choose_cell_0".equals(tag)) {
            return new ActChooseCellBindingImpl(component, view);
          }
          // The message names the expected layout and echoes the received tag, which helps tell a
          // view inflated from another layout apart from a missing binding.
          throw new IllegalArgumentException("The tag for act_choose_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFRESHSTORE: {
          if ("layout/act_fresh_store_0".equals(tag)) {
            return new ActFreshStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_fresh_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTHOMEPAGER: {
          if ("layout/act_homepager_0".equals(tag)) {
            return new ActHomepagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_homepager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMYADDRESS: {
          if ("layout/act_my_address_0".equals(tag)) {
            return new ActMyAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_my_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMYINTEGRAL: {
          if ("layout/act_my_integral_0".equals(tag)) {
            return new ActMyIntegralBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_my_integral is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSHOPCART: {
          if ("layout/act_shop_cart_0".equals(tag)) {
            return new ActShopCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_shop_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSTORE: {
          if ("layout/act_store_0".equals(tag)) {
            return new ActStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_store is invalid. Received: " + tag);
        }
        // act_store, act_store3 and act_store4 are separate layouts with separate indices 7, 8 and
        // 9 and separate binding classes; each case accepts only its own tag string.
        case  LAYOUT_ACTSTORE3: {
          if ("layout/act_store3_0".equals(tag)) {
            return new ActStore3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_store3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSTORE4: {
          if ("layout/act_store4_0".equals(tag)) {
            return new ActStore4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_store4 is invalid. Received: " + tag);
        }
        // Case bodies are uniform: one accepted tag, one binding constructor taking the component
        // and the view, otherwise an exception naming the layout.
        case  LAYOUT_ACTIVITYCHANGESERVERADDRESS: {
          if ("layout/activity_change_server_address_0".equals(tag)) {
            return new ActivityChangeServerAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_server_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXPRESSHISTORY: {
          if ("layout/activity_express_history_0".equals(tag)) {
            return new ActivityExpressHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_express_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMECENTER: {
          if ("layout/activity_game_center_0".equals(tag)) {
            return new ActivityGameCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEPAGER: {
          if ("layout/activity_homepager_0".equals(tag)) {
            return new ActivityHomepagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_homepager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTOREMODULE: {
          if ("layout/activity_store_module_0".equals(tag)) {
            return new ActivityStoreModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_store_module is invalid. Received: " + tag);
        }
        case  LAYOUT_IHEADBUYACT: {
          if ("layout/ihead_buy_act_0".equals(tag)) {
            return new IheadBuyActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ihead_buy_act is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUYACTHEAD: {
          if ("layout/item_buyact_head_0".equals(tag)) {
            return new ItemBuyactHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_buyact_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSECELLLISTHEAD: {
          if ("layout/item_choose_cell_listhead_0".equals(tag)) {
            return new ItemChooseCellListheadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_cell_listhead is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONFIRMORDERBOTTOM: {
          if ("layout/item_confirm_order_bottom_0".equals(tag)) {
            return new ItemConfirmOrderBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_confirm_order_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONFIRMORDERHEADER: {
          if ("layout/item_confirm_order_header_0".equals(tag)) {
            return new ItemConfirmOrderHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_confirm_order_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONFIRMORDERREDUCE: {
          if ("layout/item_confirm_order_reduce_0".equals(tag)) {
            return new ItemConfirmOrderReduceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_confirm_order_reduce is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISCOUNTPAGER: {
          if ("layout/item_discount_pager_0".equals(tag)) {
            return new ItemDiscountPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_discount_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDBACKHEAD: {
          if ("layout/item_feedback_head_0".equals(tag)) {
            return new ItemFeedbackHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feedback_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDISCOUNT: {
          if ("layout/item_home_discount_0".equals(tag)) {
            return new ItemHomeDiscountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_discount is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEFOOTER: {
          if ("layout/item_home_footer_0".equals(tag)) {
            return new ItemHomeFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEHALFPRICE: {
          if ("layout/item_home_halfprice_0".equals(tag)) {
            return new ItemHomeHalfpriceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_halfprice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEPAGERHEAD: {
          if ("layout/item_homepager_head_0".equals(tag)) {
            return new ItemHomepagerHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_homepager_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEPAGERLISTHEAD: {
          if ("layout/item_homepager_listhead_0".equals(tag)) {
            return new ItemHomepagerListheadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_homepager_listhead is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTMYADDRESS: {
          if ("layout/item_list_myaddress_0".equals(tag)) {
            return new ItemListMyaddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_myaddress is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERBOTTOM: {
          if ("layout/item_order_bottom_0".equals(tag)) {
            return new ItemOrderBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOPCARTBOTTOM: {
          if ("layout/item_shopcart_bottom_0".equals(tag)) {
            return new ItemShopcartBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shopcart_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOPCARTHEAD: {
          if ("layout/item_shopcart_head_0".equals(tag)) {
            return new ItemShopcartHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shopcart_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPECIALPRICE: {
          if ("layout/item_special_price_0".equals(tag)) {
            return new ItemSpecialPriceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_special_price is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTOREVIEWPAGER: {
          if ("layout/item_store_viewpager_0".equals(tag)) {
            return new ItemStoreViewpagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_viewpager is invalid. Received: " + tag);
        }
        // Last index, 34; a new layout would add its case after this one with index 35.
        case  LAYOUT_ITEMSTOREVIEWPAGER2: {
          if ("layout/item_store_viewpager2_0".equals(tag)) {
            return new ItemStoreViewpager2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_viewpager2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, that is for a layoutId not registered in
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check comes first so views[0] is never indexed on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views are not read at all.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout in this module has a case here, so even a matching tag produces no binding from
      // this method.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The null check avoids a lookup with a null key; HashMap would accept it but return null
    // anyway.
    if (tag == null) {
      return 0;
    }
    // Lookup goes through the nested holder class, so its table is built on the first call to this
    // method, not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing; returning tmpVal directly for an unknown tag would
    // throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    return InnerBrLookup.sKeys.get(localizedId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the base adapters mapper is created on each call rather than cached in a
    // field.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for BR id names, initialized on first access by convertBrIdToString; its keys and
   * strings must stay equal to the constants declared in BR.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 4 matches the four entries below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0, "_all", mirrors BR._all; the other three follow BR's order goods, image, type.
      sKeys.put(0, "_all");
      sKeys.put(1, "goods");
      sKeys.put(2, "image");
      sKeys.put(3, "type");
    }
  }

  /**
   * Holder for tag-to-resource-id lookups used by getLayoutId; each key must be the exact literal
   * that the matching getDataBinder case accepts, or a layout would bind by id but not resolve by
   * tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With 34 entries an initial capacity of 34 gives a table of 64 slots and a resize threshold
     * of 48, so filling it never triggers a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Keys use the "layout/" prefix plus the layout name plus "_0", the same form compared in
      // getDataBinder; values are the same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/act_choose_cell_0", R.layout.act_choose_cell);
      sKeys.put("layout/act_fresh_store_0", R.layout.act_fresh_store);
      sKeys.put("layout/act_homepager_0", R.layout.act_homepager);
      sKeys.put("layout/act_my_address_0", R.layout.act_my_address);
      sKeys.put("layout/act_my_integral_0", R.layout.act_my_integral);
      sKeys.put("layout/act_shop_cart_0", R.layout.act_shop_cart);
      sKeys.put("layout/act_store_0", R.layout.act_store);
      sKeys.put("layout/act_store3_0", R.layout.act_store3);
      sKeys.put("layout/act_store4_0", R.layout.act_store4);
      sKeys.put("layout/activity_change_server_address_0", R.layout.activity_change_server_address);
      sKeys.put("layout/activity_express_history_0", R.layout.activity_express_history);
      sKeys.put("layout/activity_game_center_0", R.layout.activity_game_center);
      sKeys.put("layout/activity_homepager_0", R.layout.activity_homepager);
      sKeys.put("layout/activity_store_module_0", R.layout.activity_store_module);
      sKeys.put("layout/ihead_buy_act_0", R.layout.ihead_buy_act);
      sKeys.put("layout/item_buyact_head_0", R.layout.item_buyact_head);
      sKeys.put("layout/item_choose_cell_listhead_0", R.layout.item_choose_cell_listhead);
      sKeys.put("layout/item_confirm_order_bottom_0", R.layout.item_confirm_order_bottom);
      sKeys.put("layout/item_confirm_order_header_0", R.layout.item_confirm_order_header);
      sKeys.put("layout/item_confirm_order_reduce_0", R.layout.item_confirm_order_reduce);
      sKeys.put("layout/item_discount_pager_0", R.layout.item_discount_pager);
      sKeys.put("layout/item_feedback_head_0", R.layout.item_feedback_head);
      sKeys.put("layout/item_home_discount_0", R.layout.item_home_discount);
      sKeys.put("layout/item_home_footer_0", R.layout.item_home_footer);
      sKeys.put("layout/item_home_halfprice_0", R.layout.item_home_halfprice);
      sKeys.put("layout/item_homepager_head_0", R.layout.item_homepager_head);
      sKeys.put("layout/item_homepager_listhead_0", R.layout.item_homepager_listhead);
      sKeys.put("layout/item_list_myaddress_0", R.layout.item_list_myaddress);
      sKeys.put("layout/item_order_bottom_0", R.layout.item_order_bottom);
      sKeys.put("layout/item_shopcart_bottom_0", R.layout.item_shopcart_bottom);
      sKeys.put("layout/item_shopcart_head_0", R.layout.item_shopcart_head);
      sKeys.put("layout/item_special_price_0", R.layout.item_special_price);
      sKeys.put("layout/item_store_viewpager_0", R.layout.item_store_viewpager);
      // Last of the 34 entries; its tag and resource id pair with index 34 and the final switch
      // case.
      sKeys.put("layout/item_store_viewpager2_0", R.layout.item_store_viewpager2);
    }
  }
}
