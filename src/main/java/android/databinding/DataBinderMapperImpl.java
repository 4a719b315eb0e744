/*
 * Maps the app's layout resource ids to their binding classes and back. getDataBinder takes a
 * layout id and an inflated root view. It checks the view's tag against the one tag string
 * accepted for that layout, then builds the matching binding with the given component. getLayoutId
 * does the reverse lookup, from such a tag string to its layout id, and convertBrIdToString turns
 * a small integer index into a name from a fixed four-entry table. Both switches list the same 34
 * layouts, so a tag accepted by getDataBinder resolves through getLayoutId to that same layout id,
 * and no instance state is kept, so calls may come in any order.
 */
package android.databinding;

import android.view.View;

import com.sollefen.ehu.databinding.ActChooseCellBinding;
import com.sollefen.ehu.databinding.ActFreshStoreBinding;
import com.sollefen.ehu.databinding.ActHomepagerBinding;
import com.sollefen.ehu.databinding.ActMyAddressBinding;
import com.sollefen.ehu.databinding.ActMyIntegralBinding;
import com.sollefen.ehu.databinding.ActShopCartBinding;
import com.sollefen.ehu.databinding.ActStore3Binding;
import com.sollefen.ehu.databinding.ActStore4Binding;
import com.sollefen.ehu.databinding.ActStoreBinding;
import com.sollefen.ehu.databinding.ActivityChangeServerAddressBinding;
import com.sollefen.ehu.databinding.ActivityExpressHistoryBinding;
import com.sollefen.ehu.databinding.ActivityGameCenterBinding;
import com.sollefen.ehu.databinding.ActivityHomepagerBinding;
import com.sollefen.ehu.databinding.ActivityStoreModuleBinding;
import com.sollefen.ehu.databinding.IheadBuyActBinding;
import com.sollefen.ehu.databinding.ItemBuyactHeadBinding;
import com.sollefen.ehu.databinding.ItemChooseCellListheadBinding;
import com.sollefen.ehu.databinding.ItemConfirmOrderBottomBinding;
import com.sollefen.ehu.databinding.ItemConfirmOrderHeaderBinding;
import com.sollefen.ehu.databinding.ItemConfirmOrderReduceBinding;
import com.sollefen.ehu.databinding.ItemDiscountPagerBinding;
import com.sollefen.ehu.databinding.ItemFeedbackHeadBinding;
import com.sollefen.ehu.databinding.ItemHomeDiscountBinding;
import com.sollefen.ehu.databinding.ItemHomeFooterBinding;
import com.sollefen.ehu.databinding.ItemHomeHalfpriceBinding;
import com.sollefen.ehu.databinding.ItemHomepagerHeadBinding;
import com.sollefen.ehu.databinding.ItemHomepagerListheadBinding;
import com.sollefen.ehu.databinding.ItemListMyaddressBinding;
import com.sollefen.ehu.databinding.ItemOrderBottomBinding;
import com.sollefen.ehu.databinding.ItemShopcartBottomBinding;
import com.sollefen.ehu.databinding.ItemShopcartHeadBinding;
import com.sollefen.ehu.databinding.ItemSpecialPriceBinding;
import com.sollefen.ehu.databinding.ItemStoreViewpager2Binding;
import com.sollefen.ehu.databinding.ItemStoreViewpagerBinding;

/**
 * Overrides four lookups of DataBinderMapper, and every answer comes from a switch statement or
 * the static key table below. Because no field is written, any instance gives the same results as
 * any other.
 */
class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Takes no arguments and sets nothing, since each method reads only its parameters and static
   * data.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Chooses the case by layoutId first and only then checks the tag, so a view tagged for another
   * layout is rejected rather than bound to the wrong class. For example, layoutId act_store3 with
   * tag "layout/act_store_0" enters the act_store3 case, fails its equals test and throws
   * IllegalArgumentException. A layoutId that matches no case falls out of the switch and reaches
   * the null return at the end.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each case repeats the same three steps: read the tag, throw on null, then compare it with
    // one literal string and either construct the binding or throw. A new layout needs an entry
    // here and a matching entry in getLayoutId, or the two lookups stop agreeing.
    switch(layoutId) {
        case  com.sollefen.ehu.R.layout.act_choose_cell: {
                // The tag is read from the root view passed in, and that same view and component
                // go unchanged into the binding's constructor.
                Object tag = view.getTag();
                // A missing tag throws a plain RuntimeException. That is not an
                // IllegalArgumentException, so a caller catching only IllegalArgumentException
                // lets this case through.
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                // equals is called on the literal rather than on the tag, so a tag of any type can
                // be compared without a cast, and a non-String tag simply fails the test. Only the
                // variant ending in _0 is accepted; any other suffix reaches the throw below.
                if ("layout/act_choose_cell_0".equals(tag)) {
                  return new ActChooseCellBinding(component, view);
                }
                // The message includes the received tag through string concatenation, which uses
                // its toString, so a non-String tag is shown by that text.
                throw new IllegalArgumentException("The tag for act_choose_cell is invalid. Received: " + tag);
        }
        // act_fresh_store and the plain act_store case further down are separate entries with
        // separate tags, so a view tagged for one is refused by the other.
        case  com.sollefen.ehu.R.layout.act_fresh_store: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/act_fresh_store_0".equals(tag)) {
                  return new ActFreshStoreBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for act_fresh_store is invalid. Received: " + tag);
        }
        // act_homepager here and activity_homepager further down are distinct layouts. Which
        // binding is built depends only on layoutId, and the tag must then match that layout's
        // name exactly.
        case  com.sollefen.ehu.R.layout.act_homepager: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/act_homepager_0".equals(tag)) {
                  return new ActHomepagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for act_homepager is invalid. Received: " + tag);
        }
        // act_my_address builds the screen binding, while item_list_myaddress further down has its
        // own tag and binding class, so the two cannot be swapped.
        case  com.sollefen.ehu.R.layout.act_my_address: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/act_my_address_0".equals(tag)) {
                  return new ActMyAddressBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for act_my_address is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.act_my_integral: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/act_my_integral_0".equals(tag)) {
                  return new ActMyIntegralBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for act_my_integral is invalid. Received: " + tag);
        }
        // A tag such as "layout/act_shop_cart_1" or "layout/act_shop_cart" fails this test,
        // because equals compares the whole string, case included.
        case  com.sollefen.ehu.R.layout.act_shop_cart: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/act_shop_cart_0".equals(tag)) {
                  return new ActShopCartBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for act_shop_cart is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.act_store: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/act_store_0".equals(tag)) {
                  return new ActStoreBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for act_store is invalid. Received: " + tag);
        }
        // act_store3 and act_store4 each have their own case, tag and binding class. A view tagged
        // "layout/act_store4_0" passed with layoutId act_store3 throws IllegalArgumentException
        // here.
        case  com.sollefen.ehu.R.layout.act_store3: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/act_store3_0".equals(tag)) {
                  return new ActStore3Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for act_store3 is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.act_store4: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/act_store4_0".equals(tag)) {
                  return new ActStore4Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for act_store4 is invalid. Received: " + tag);
        }
        // The full layout name must appear in the tag, so only
        // "layout/activity_change_server_address_0" is accepted, and a shorter or differently
        // cased string is refused.
        case  com.sollefen.ehu.R.layout.activity_change_server_address: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_change_server_address_0".equals(tag)) {
                  return new ActivityChangeServerAddressBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_change_server_address is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.activity_express_history: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_express_history_0".equals(tag)) {
                  return new ActivityExpressHistoryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_express_history is invalid. Received: " + tag);
        }
        // Follows the same null check and exact match as the cases above, with no extra handling
        // for this layout.
        case  com.sollefen.ehu.R.layout.activity_game_center: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_game_center_0".equals(tag)) {
                  return new ActivityGameCenterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_game_center is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.activity_homepager: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_homepager_0".equals(tag)) {
                  return new ActivityHomepagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_homepager is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.activity_store_module: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_store_module_0".equals(tag)) {
                  return new ActivityStoreModuleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_store_module is invalid. Received: " + tag);
        }
        // ihead_buy_act and item_buyact_head below are distinct entries whose tags differ, so each
        // view is accepted only by its own case.
        case  com.sollefen.ehu.R.layout.ihead_buy_act: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/ihead_buy_act_0".equals(tag)) {
                  return new IheadBuyActBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ihead_buy_act is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_buyact_head: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_buyact_head_0".equals(tag)) {
                  return new ItemBuyactHeadBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_buyact_head is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_choose_cell_listhead: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_choose_cell_listhead_0".equals(tag)) {
                  return new ItemChooseCellListheadBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choose_cell_listhead is invalid. Received: " + tag);
        }
        // The confirm-order bottom, header and reduce layouts are three independent cases with
        // three binding classes, and none accepts another's tag.
        case  com.sollefen.ehu.R.layout.item_confirm_order_bottom: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_confirm_order_bottom_0".equals(tag)) {
                  return new ItemConfirmOrderBottomBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_confirm_order_bottom is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_confirm_order_header: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_confirm_order_header_0".equals(tag)) {
                  return new ItemConfirmOrderHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_confirm_order_header is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_confirm_order_reduce: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_confirm_order_reduce_0".equals(tag)) {
                  return new ItemConfirmOrderReduceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_confirm_order_reduce is invalid. Received: " + tag);
        }
        // item_discount_pager and item_home_discount further down are separate layouts, each
        // matched only by its own tag string.
        case  com.sollefen.ehu.R.layout.item_discount_pager: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_discount_pager_0".equals(tag)) {
                  return new ItemDiscountPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discount_pager is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_feedback_head: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_feedback_head_0".equals(tag)) {
                  return new ItemFeedbackHeadBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_feedback_head is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_home_discount: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_home_discount_0".equals(tag)) {
                  return new ItemHomeDiscountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_discount is invalid. Received: " + tag);
        }
        // Like every case here, this one either returns a new binding or throws, so it never falls
        // through into the next case.
        case  com.sollefen.ehu.R.layout.item_home_footer: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_home_footer_0".equals(tag)) {
                  return new ItemHomeFooterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_footer is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_home_halfprice: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_home_halfprice_0".equals(tag)) {
                  return new ItemHomeHalfpriceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_halfprice is invalid. Received: " + tag);
        }
        // item_homepager_head and item_homepager_listhead below differ only after
        // "item_homepager_", and the exact equals test keeps them apart.
        case  com.sollefen.ehu.R.layout.item_homepager_head: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_homepager_head_0".equals(tag)) {
                  return new ItemHomepagerHeadBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_homepager_head is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_homepager_listhead: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_homepager_listhead_0".equals(tag)) {
                  return new ItemHomepagerListheadBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_homepager_listhead is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_list_myaddress: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_list_myaddress_0".equals(tag)) {
                  return new ItemListMyaddressBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_list_myaddress is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_order_bottom: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_order_bottom_0".equals(tag)) {
                  return new ItemOrderBottomBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_order_bottom is invalid. Received: " + tag);
        }
        // item_shopcart_bottom and item_shopcart_head are matched independently, and a
        // bottom-tagged view passed with the head layout id throws in the head case.
        case  com.sollefen.ehu.R.layout.item_shopcart_bottom: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_shopcart_bottom_0".equals(tag)) {
                  return new ItemShopcartBottomBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_shopcart_bottom is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_shopcart_head: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_shopcart_head_0".equals(tag)) {
                  return new ItemShopcartHeadBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_shopcart_head is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_special_price: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_special_price_0".equals(tag)) {
                  return new ItemSpecialPriceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_special_price is invalid. Received: " + tag);
        }
        // Because equals compares whole strings, "layout/item_store_viewpager_0" never matches the
        // item_store_viewpager2 case below, and "layout/item_store_viewpager2_0" is refused here.
        case  com.sollefen.ehu.R.layout.item_store_viewpager: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_store_viewpager_0".equals(tag)) {
                  return new ItemStoreViewpagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_store_viewpager is invalid. Received: " + tag);
        }
        case  com.sollefen.ehu.R.layout.item_store_viewpager2: {
                Object tag = view.getTag();
                if (tag == null) {
                  throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_store_viewpager2_0".equals(tag)) {
                  return new ItemStoreViewpager2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_store_viewpager2 is invalid. Received: " + tag);
        }
      }
    // Reached only when layoutId matches none of the cases above. An unlisted layout id therefore
    // yields null here instead of an exception.
    return null;
  }

  /**
   * The overload for an array of root views returns null for every argument, so none of these
   * layouts is bound through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  /**
   * Inverse of the tag test in getDataBinder. For example, "layout/act_store4_0" yields
   * R.layout.act_store4, while "layout/act_store4_1" or any other unlisted string yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null is turned into 0 here before
    // the switch is reached.
    if (tag == null) {
      return 0;
    }
    // The order of the cases has no effect, since a string switch picks the one case whose text
    // equals the tag exactly, case included. Each case returns at once, so there is no
    // fall-through.
    switch(tag) {
      case "layout/item_special_price_0":
        return com.sollefen.ehu.R.layout.item_special_price;
      case "layout/item_home_halfprice_0":
        return com.sollefen.ehu.R.layout.item_home_halfprice;
      case "layout/item_confirm_order_bottom_0":
        return com.sollefen.ehu.R.layout.item_confirm_order_bottom;
      case "layout/activity_game_center_0":
        return com.sollefen.ehu.R.layout.activity_game_center;
      // The act_homepager and activity_homepager tags map to different layout ids, matching the
      // separate cases in getDataBinder.
      case "layout/act_homepager_0":
        return com.sollefen.ehu.R.layout.act_homepager;
      case "layout/act_choose_cell_0":
        return com.sollefen.ehu.R.layout.act_choose_cell;
      case "layout/item_order_bottom_0":
        return com.sollefen.ehu.R.layout.item_order_bottom;
      case "layout/item_confirm_order_header_0":
        return com.sollefen.ehu.R.layout.item_confirm_order_header;
      case "layout/activity_change_server_address_0":
        return com.sollefen.ehu.R.layout.activity_change_server_address;
      case "layout/activity_store_module_0":
        return com.sollefen.ehu.R.layout.activity_store_module;
      case "layout/item_buyact_head_0":
        return com.sollefen.ehu.R.layout.item_buyact_head;
      case "layout/item_confirm_order_reduce_0":
        return com.sollefen.ehu.R.layout.item_confirm_order_reduce;
      case "layout/item_shopcart_bottom_0":
        return com.sollefen.ehu.R.layout.item_shopcart_bottom;
      case "layout/item_homepager_head_0":
        return com.sollefen.ehu.R.layout.item_homepager_head;
      // The item_store_viewpager and item_store_viewpager2 tags are separate cases that return
      // different ids, so the trailing 2 decides the result.
      case "layout/item_store_viewpager_0":
        return com.sollefen.ehu.R.layout.item_store_viewpager;
      case "layout/act_my_integral_0":
        return com.sollefen.ehu.R.layout.act_my_integral;
      case "layout/act_store_0":
        return com.sollefen.ehu.R.layout.act_store;
      // act_store3 and act_store4 each map only to their own layout id, and the plain act_store
      // tag above maps to a third.
      case "layout/act_store3_0":
        return com.sollefen.ehu.R.layout.act_store3;
      case "layout/act_store4_0":
        return com.sollefen.ehu.R.layout.act_store4;
      case "layout/item_home_discount_0":
        return com.sollefen.ehu.R.layout.item_home_discount;
      case "layout/item_homepager_listhead_0":
        return com.sollefen.ehu.R.layout.item_homepager_listhead;
      case "layout/activity_express_history_0":
        return com.sollefen.ehu.R.layout.activity_express_history;
      case "layout/item_shopcart_head_0":
        return com.sollefen.ehu.R.layout.item_shopcart_head;
      case "layout/act_my_address_0":
        return com.sollefen.ehu.R.layout.act_my_address;
      case "layout/act_fresh_store_0":
        return com.sollefen.ehu.R.layout.act_fresh_store;
      case "layout/item_choose_cell_listhead_0":
        return com.sollefen.ehu.R.layout.item_choose_cell_listhead;
      case "layout/item_feedback_head_0":
        return com.sollefen.ehu.R.layout.item_feedback_head;
      case "layout/ihead_buy_act_0":
        return com.sollefen.ehu.R.layout.ihead_buy_act;
      case "layout/item_store_viewpager2_0":
        return com.sollefen.ehu.R.layout.item_store_viewpager2;
      case "layout/activity_homepager_0":
        return com.sollefen.ehu.R.layout.activity_homepager;
      case "layout/item_list_myaddress_0":
        return com.sollefen.ehu.R.layout.item_list_myaddress;
      case "layout/item_discount_pager_0":
        return com.sollefen.ehu.R.layout.item_discount_pager;
      case "layout/act_shop_cart_0":
        return com.sollefen.ehu.R.layout.act_shop_cart;
      case "layout/item_home_footer_0":
        return com.sollefen.ehu.R.layout.item_home_footer;
    }
    // 0 is returned both for a tag that no case matches and for null, so a caller cannot tell
    // those two results apart.
    return 0;
  }

  /**
   * Keeps the key table in a nested class, so the array is created when that class is first used,
   * which in this file means the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * The position in this array is the id passed to convertBrIdToString: 0 gives "_all", 1 gives
     * "goods", 2 gives "image" and 3 gives "type".
     */
    static String[] sKeys = new String[] {
      "_all"
      ,"goods"
      ,"image"
      ,"type"};
  }

  /**
   * Returns the key stored at index localId, or null when the index lies outside the table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Both ends of the range are checked. With four keys, localId 3 returns "type", while 4 or -1
    // returns null instead of throwing ArrayIndexOutOfBoundsException.
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[localId];
  }
}
