/*
 * Maps each subscriber class in the app to a fixed list of its EventBus handler methods, so
 * EventBus can find handlers without scanning each class for annotated methods. A static block
 * fills one map once, when the class loads, by passing a SimpleSubscriberInfo per subscriber to
 * putIndex. When this index is added to an EventBus builder, EventBus calls getSubscriberInfo with
 * each class being registered. Every entry names a method, the single event type it takes and the
 * thread it runs on. A handler that is renamed, retyped or added must be changed here as well.
 */
package ehu.helpapp.main.eventbus.info;

import ehu.helpapp.main.HomeTabActivity;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.DefaultStoreChange;
import ehu.helpapp.main.eventbus.EaseMessageReceive;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.eventbus.HomeTabIconRefresh;
import ehu.helpapp.main.eventbus.HomeTabScrollTop;
import ehu.helpapp.main.eventbus.Login;
import ehu.helpapp.main.eventbus.NoticeAction;
import ehu.helpapp.main.eventbus.OnTabChangeEvent;
import ehu.helpapp.main.eventbus.OrderSuccess;
import ehu.helpapp.main.eventbus.RedPacketNumRefresh;
import ehu.helpapp.main.eventbus.RefreshOrder;
import ehu.helpapp.main.eventbus.RefreshUserInfo;
import ehu.helpapp.main.eventbus.RequestLocation;
import ehu.helpapp.main.eventbus.RequestOrderDetailsSuccess;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.eventbus.StoreRequestRefresh;
import ehu.helpapp.main.eventbus.WeiXinPayEvent;
import ehu.helpapp.main.express.ExpressArrivedAct;
import ehu.helpapp.main.homepager.HomePagerAct;
import ehu.helpapp.main.homepager.HomeSearchGoodsActivity;
import ehu.helpapp.main.homepager.ScanBuyActivity;
import ehu.helpapp.main.server.ServerGoodsAct;
import ehu.helpapp.main.server.ServerHomeAct;
import ehu.helpapp.main.server.ServerOrderConfirmAct;
import ehu.helpapp.main.shop.confirmorder.OrderConfirmActivity2;
import ehu.helpapp.main.shop.online.WeiXinModle;
import ehu.helpapp.main.shop.order.OrderDetailsActivity;
import ehu.helpapp.main.shop.order.OrderListActivity;
import ehu.helpapp.main.shop.order.fragment.MarketOrderFragment;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.shop.shopcart.ShopCartHolder;
import ehu.helpapp.main.shop.store.GoodsInfoActivity;
import ehu.helpapp.main.shop.store.merchant.SingleStoreAct;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.main.shop.supermarket.MarketsActivity;
import ehu.helpapp.main.shop.supermarket.SearchMarketActivity;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.main.usercenter.UserCenterActivity;
import ehu.helpapp.main.usercenter.UserInfoActivity;
import ehu.helpapp.main.usercenter.home.SearchCommunityActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the library's SubscriberInfoIndex contract, which has the single lookup method
 * getSubscriberInfo; the class keeps no state per instance.
 */
public class MEventIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. It is written only from the static block through putIndex and
     * only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Each subscriber class below appears once, so no put replaces an earlier entry; a second
        // entry for the same class would silently replace the first one.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to also look up handlers on the superclass after this
        // class, whether through this index or by reflection. Every entry here passes true.
        putIndex(new SimpleSubscriberInfo(WeiXinModle.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWeiXinPay", WeiXinPayEvent.class, ThreadMode.MAIN),
        }));

        // Each SubscriberMethodInfo is resolved later by method name plus parameter type. For
        // example, "onRefreshStore" with DefaultStoreChange needs a method
        // onRefreshStore(DefaultStoreChange) declared in this class.
        putIndex(new SimpleSubscriberInfo(HomeSearchGoodsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshGoods", ShopCartUpDate.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeTabEvent", ChangeTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShopCartRefresh", ShopCartRefreshing.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshStore", DefaultStoreChange.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MarketOrderFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshOrder", RefreshOrder.class, ThreadMode.MAIN),
        }));

        // onRefreshGoods is listed twice with different event types, so the class must declare two
        // overloads, one for ShopCartUpDate and one for ShopCartRefreshing. A ShopCartRefreshing
        // post therefore calls both onRefreshGoods and onShopCartRefresh on this class.
        putIndex(new SimpleSubscriberInfo(SingleStoreAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshGoods", ShopCartUpDate.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshGoods", ShopCartRefreshing.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFirstOrder", FirstOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRequestRefreshStore", StoreRequestRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShopCartRefresh", ShopCartRefreshing.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onComeToCart", ChangeTabEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GoodsInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshGoods", ShopCartUpDate.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onComeToCart", ChangeTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshStore", DefaultStoreChange.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UserInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshUserInfo", RefreshUserInfo.class, ThreadMode.MAIN),
        }));

        // Six handlers, one per event type, all run on the Android main thread. This lets them
        // touch views no matter which thread posted the event.
        putIndex(new SimpleSubscriberInfo(ShopCartAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShopCartRefresh", ShopCartRefreshing.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShopCartUpdate", ShopCartUpDate.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventChange", ChangeTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshStore", DefaultStoreChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeTab", OnTabChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshLogin", FirstOrderEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchCommunityActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTabChange", ChangeTabEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ServerGoodsAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeTabEvent", ChangeTabEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ServerHomeAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshStore", DefaultStoreChange.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ServerOrderConfirmAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeTabEvent", ChangeTabEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OrderListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTabChange", ChangeTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginChange", Login.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OrderConfirmActivity2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOrderSuccess", OrderSuccess.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeTabEvent", ChangeTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogin", Login.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchMarketActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeTabEvent", ChangeTabEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OrderDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOrderDetailsRequest", RequestOrderDetailsSuccess.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ExpressArrivedAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageReceive", EaseMessageReceive.class, ThreadMode.MAIN),
        }));

        // The last entry uses the two-argument constructor, so onNoticeAction gets the default
        // ThreadMode.POSTING, priority 0 and not sticky. It runs on whichever thread posts
        // NoticeAction, not necessarily the main thread, so its body must not assume UI-thread
        // access.
        putIndex(new SimpleSubscriberInfo(HomePagerAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshStore", DefaultStoreChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onScrollToTop", HomeTabScrollTop.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshGoods", ShopCartUpDate.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGrantLocation", RequestLocation.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShopCartRefresh", ShopCartRefreshing.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoticeAction", NoticeAction.class),
        }));

        // Login is also handled by OrderListActivity and OrderConfirmActivity2; each registered
        // instance receives every posted Login.
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginChange", Login.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(StoreMerchantAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshGoods", ShopCartUpDate.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshStore", DefaultStoreChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFirstOrder", FirstOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRequestRefreshStore", StoreRequestRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShopCartRefresh", ShopCartRefreshing.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MarketsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTabChange", OnTabChangeEvent.class, ThreadMode.MAIN),
        }));

        // A ShopCartRefreshing post reaches this holder as well as any registered activity listed
        // above that handles it.
        putIndex(new SimpleSubscriberInfo(ShopCartHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShopCartRefresh", ShopCartRefreshing.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShopRefreshLogin", FirstOrderEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ScanBuyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMerchantChange", DefaultStoreChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShopCartRefresh", ShopCartRefreshing.class, ThreadMode.MAIN),
        }));

        // onNoticeAction here has priority 1, and like HomePagerAct's handler it runs in POSTING
        // mode. So when both are registered, a NoticeAction post calls this one before
        // HomePagerAct's priority-0 handler on the same thread. The false means it does not
        // receive sticky events on registration.
        putIndex(new SimpleSubscriberInfo(HomeTabActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeTabEvent", ChangeTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoticeAction", NoticeAction.class, ThreadMode.POSTING,1,false),
            new SubscriberMethodInfo("onRefreshHomeIcon", HomeTabIconRefresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshUserCenterTag", RedPacketNumRefresh.class, ThreadMode.MAIN),
        }));

        // Same handler and event as UserInfoActivity, so one RefreshUserInfo post updates both
        // screens if both are registered.
        putIndex(new SimpleSubscriberInfo(UserCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshUserInfo", RefreshUserInfo.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys by the class the info itself reports, so the key and the info always agree.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the entry for exactly this class, with no superclass walk here. EventBus does the
     * superclass walk itself when the entry's check flag is true.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class with no entry yields null. EventBus then falls back to finding that class's
        // handlers by reflection, unless it was configured otherwise.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
