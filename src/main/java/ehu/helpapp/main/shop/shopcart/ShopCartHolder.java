/*
 * Drives the bottom shopping-cart bar of a store page: the cart icon with its count badge, the
 * price and shipping-fee texts, the settle button, a popup listing the cart, and a small image
 * that flies along a curve to the cart icon. Totals come from a ShopCartCache and fees and
 * minimums from a StoreMerchant. The bar is redrawn by the same three steps (button text, price
 * area, icon) on construction, when the cache or merchant is replaced, and on ShopCartRefreshing
 * or FirstOrderEvent bus events. The constructor registers on two event buses, so unRegister must
 * be called when the page goes away. Settling checks login, a non-empty cart and the minimum order
 * amount, then sends a request whose result code decides between closing the page, syncing the
 * cart and opening order confirmation.
 */
package ehu.helpapp.main.shop.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.AlertServer;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.ResultCodeConstants;
import ehu.helpapp.main.request.shop.ToSettleAccountsRequest;
import ehu.helpapp.main.request.shop.ToSettleAccountsResult;
import ehu.helpapp.main.shop.confirmorder.OrderConfirmActivity2;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.utils.FrescoUtil;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.BadgeView;
import ehu.helpapp.views.CircleImageView;
import ehu.helpapp.views.CommonDialog;
import ehu.helpapp.views.TribeAvatar;
import ehu.helpapp.views.bezier.BezierAnimation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the popup's listener: ShopCartPop calls show, dismiss and confirm here, which fade
 * a cover view in and out and defer a settle request until the popup has finished hiding.
 */
public class ShopCartHolder implements ShopCartPop.onPopViewChangeListener {

    /**
     * Side in pixels of the flying image; start and end points subtract half of it so the image's
     * center lands on the centers of the source view and the cart icon.
     */
    public static final int DIAMETER = ScreenUtils.dpToPx(35);
    private RelativeLayout priceLay;
    private TextView shipRates, totalPriceText, lastTotalPriceText,
            shipRatesSmall, confirm;
    public RelativeLayout shopCartContent;
    private View cover, shopCartFrame, bottomDivide;
    private BadgeView shopMark;
    private ShopCartPop shopCartPop;
    private AlphaAnimation hideAnimation;
    private ShopCartCache shopCartCache;
    private StoreMerchant storeMerchant;
    private ShopCartContent content;
    /**
     * Set by confirm() from the popup and consumed once when the hide animation ends, so the
     * settle request starts only after the popup is gone.
     */
    private boolean requestConfirm = false;
    private ImageView shopCart;
    // x, y of the cart icon and the child count of shopCartContent
    private int[] endLoc = new int[3];
    /**
     * Status-bar height in pixels, read on the first animation and subtracted from window y values
     * for both the start point and the end point.
     */
    private int contentTop;

    /**
     * Order matters: the views must be found before setShopCartCache, because initViews writes to
     * them, and the click listeners need shopCartFrame and confirm to exist.
     */
    public ShopCartHolder(ShopCartContent content, ShopCartCache shopCartCache,
                          StoreMerchant storeMerchant) {
        this.content = content;
        assignViews();
        setShopCartCache(shopCartCache, storeMerchant);
        initAction();
        ShopCartCache.getEventBus().register(this);
        BaseApplication.getDefault().register(this);
    }

    /**
     * Every view is looked up through content, so the layout must contain all these ids.
     */
    private void assignViews() {
        shopCartContent = (RelativeLayout) content.findView(R.id.shop_cart_content);
        cover = content.findView(R.id.cover);
        priceLay = (RelativeLayout) content.findView(R.id.price_lay);
        shipRates = (TextView) content.findView(R.id.ship_rates);
        totalPriceText = (TextView) content.findView(R.id.total_price);
        lastTotalPriceText = (TextView) content.findView(R.id.last_total_price);
        shipRatesSmall = (TextView) content.findView(R.id.ship_rates_small);
        confirm = (TextView) content.findView(R.id.confirm);
        bottomDivide = content.findView(R.id.bottom_divide);
        shopCart = (ImageView) content.findView(R.id.shop_cart);
        shopCartFrame = content.findView(R.id.shop_cart_frame);

        // The badge needs shopCart to sit in a ViewGroup; otherwise shopMark stays null and
        // refreshShopIcon cannot run.
        if (shopCart != null && shopCart.getParent() != null
                && shopCart.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) shopCart.getParent();
            // With a single child a new BadgeView is made for the icon; otherwise the child at
            // index 1 is cast to BadgeView and reused, which requires that child to be a badge.
            if (parent.getChildCount() == 1) {
                shopMark = new BadgeView(content.getContext(),
                        shopCart);
                shopMark.setBadgePosition(2);
                shopMark.setTextSize(8);
                shopMark.setBadgeMargin(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    shopMark.setElevation(ScreenUtils.dpToPx(2));
            } else {
                shopMark = (BadgeView) parent.getChildAt(1);
            }
        }
    }

    /**
     * Replaces both data sources and redraws. The popup is created only once; later calls just
     * pass it the new cache, so its listener binding to this holder is kept.
     */
    public void setShopCartCache(ShopCartCache shopCartCache,
                                 StoreMerchant storeMerchant) {
        this.shopCartCache = shopCartCache;
        this.storeMerchant = storeMerchant;
        if (shopCartPop == null) {
            shopCartPop = new ShopCartPop(content,
                    shopCartCache);
            shopCartPop.setListener(this);
        } else
            shopCartPop.setShopCartCache(shopCartCache);

        initViews();
    }

    private void initViews() {
        confirm.setText(getConfirmText());
        // setFlags replaces all paint flags with these two; the strike-through marks the second
        // price as crossed out.
        lastTotalPriceText.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        refreshPriceLay();
        refreshShopIcon();
    }

    private void initAction() {
        shopCartFrame.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    requestConfirm();
                    break;
                case R.id.shop_cart_frame:
                    // An empty cart ignores taps on the cart frame, so the popup never opens with
                    // nothing in it.
                    if (shopCartCache.getTotalCount() == 0)
                        break;
                    shopCartPop.show(shopCartContent);
                    break;
            }
        }
    };

    /**
     * Zero items hides the badge and unselects the icon. Any other count shows the number and
     * selects the icon, which lets a selector drawable switch its image.
     */
    private void refreshShopIcon() {
        shopMark.setText(String.valueOf(shopCartCache.getTotalCount()));
        if (shopCartCache.getTotalCount() == 0) {
            shopCart.setSelected(false);
            shopMark.hide();
        } else {
            shopCart.setSelected(true);
            shopMark.show();
        }
    }

    /**
     * Three layouts. An empty cart shows only the large shipping-fee line. A cart below the
     * free-shipping threshold, or one with no threshold (getSmiWithFree of 0), shows the totals
     * plus a small fee line when the fee is above 0. A cart at or above the threshold shows the
     * totals without a fee line.
     */
    private void refreshPriceLay() {
        double firmedPrice = shopCartCache.getTotalPrice();
        double groupPrice = shopCartCache.getFirmTotalPrice();
        int shopcartCount = shopCartCache.getTotalCount();
        if (shopcartCount == 0) {
            String ship = content.getContext().getString(
                    R.string.also_need_shipping_fee)
                    + MoneyTextUtil
                    .getNoZeroMoneyText(storeMerchant.getSmiDistribution());
            shipRates.setText(ship);
            shipRates.setVisibility(View.VISIBLE);
            totalPriceText.setVisibility(View.GONE);
            lastTotalPriceText.setVisibility(View.GONE);
            shipRatesSmall.setVisibility(View.GONE);
            return;
        }
        // Example: threshold 30 and fee 5. A total of 25 takes this branch and shows the small fee
        // line. A total of 35 goes to the else branch and shows no fee. A threshold of 0 always
        // lands here.
        if (storeMerchant.getSmiWithFree() == 0
                || shopCartCache.getTotalPrice() < storeMerchant
                .getSmiWithFree()) {
            shipRates.setVisibility(View.GONE);
            totalPriceText.setVisibility(View.VISIBLE);
            MoneyTextUtil.setText(firmedPrice, totalPriceText);
            // totalPriceText shows getTotalPrice and this struck-through text shows
            // getFirmTotalPrice; it is hidden when the two doubles are exactly equal.
            lastTotalPriceText
                    .setVisibility(groupPrice == firmedPrice ? View.GONE
                            : View.VISIBLE);
            MoneyTextUtil.setText(groupPrice, lastTotalPriceText);
            if (storeMerchant.getSmiDistribution() > 0) {
                String ship = content.getContext().getString(
                        R.string.also_need_shipping_fee)
                        + MoneyTextUtil
                        .getNoZeroMoneyText(storeMerchant.getSmiDistribution());
                shipRatesSmall.setVisibility(View.VISIBLE);
                shipRatesSmall.setText(ship);
            } else
                shipRatesSmall.setVisibility(View.GONE);
        } else {
            shipRates.setVisibility(View.GONE);
            totalPriceText.setVisibility(View.VISIBLE);
            MoneyTextUtil.setText(firmedPrice, totalPriceText);
            lastTotalPriceText
                    .setVisibility(groupPrice == firmedPrice ? View.GONE
                            : View.VISIBLE);
            MoneyTextUtil.setText(groupPrice, lastTotalPriceText);
            shipRatesSmall.setVisibility(View.GONE);
        }
    }

    /**
     * Besides returning the text, this sets the confirm button's selected state, so callers put
     * the result on confirm.
     */
    public String getConfirmText() {
        StringBuilder sb = new StringBuilder();
        // The total is formatted by getNoZeroText and parsed back, so comparisons use the
        // formatted value rather than the raw double; requestConfirm parses the same way, so the
        // button state and the settle check agree.
        double cost = Double.parseDouble(MoneyTextUtil
                .getNoZeroText(shopCartCache.getTotalPrice()));
        // Example: with a minimum of 20, a cost of 0 shows the minimum plus start_send_up, a cost
        // of 15 shows has_short plus 5, and a cost of 20 or more shows to_settle_accounts with the
        // button selected.
        if (cost == 0) {
            sb.append(MoneyTextUtil.getNoZeroMoneyText(storeMerchant
                    .getSmiSendUp()));
            sb.append(content.getContext().getString(R.string.start_send_up));
            confirm.setSelected(false);
        } else if (cost < storeMerchant.getSmiSendUp()) {
            sb.append(content.getContext().getString(R.string.has_short));
            sb.append(MoneyTextUtil.getNoZeroMoneyText(storeMerchant
                    .getSmiSendUp() - cost));
            confirm.setSelected(false);
        } else {
            sb.append(content.getContext().getString(R.string.to_settle_accounts));
            confirm.setSelected(true);
        }
        return sb.toString();
    }

    /**
     * A null merchant finishes the host when it is an Activity. Otherwise the holder is rebound to
     * the singleton cache, replacing any cache given earlier.
     */
    public void refreshStoreMerchant(StoreMerchant storeMerchant) {
        if (storeMerchant == null) {
            if (content.getContext() instanceof Activity)
                ((Activity) content.getContext()).finish();
            return;
        }
        ShopCartCache shopCartCache = ShopCartCache.getInstance();
        setShopCartCache(shopCartCache, storeMerchant);
    }

    /**
     * Runs on the main thread because it touches views; it repeats the redraw steps of initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartRefresh(ShopCartRefreshing event) {
        confirm.setText(getConfirmText());
        refreshPriceLay();
        refreshShopIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopRefreshLogin(FirstOrderEvent event) {
        confirm.setText(getConfirmText());
        refreshPriceLay();
        refreshShopIcon();
    }


    /**
     * Undoes both registrations made in the constructor; without it the buses keep referencing
     * this holder and its views.
     */
    public void unRegister() {
        ShopCartCache.getEventBus().unregister(this);
        BaseApplication.getDefault().unregister(this);
    }

    /**
     * Animates every visible child of the avatar, so each visible child must be an ImageView or
     * the cast fails.
     */
    public void bindBezierAnimation(TribeAvatar imageView) {
        for (int i = 0; i < imageView.getChildCount(); i++) {
            if (imageView.getChildAt(i).getVisibility() == View.VISIBLE) {
                bindBezierAnimation((ImageView) imageView.getChildAt(i));
            }
        }
    }

    public void bindBezierAnimation(final ImageView imageView) {
        // The end point is computed lazily on first use, after layout, and cached; an x of 0 marks
        // it as not yet computed. Example: an icon at window x 300 with width 100 and DIAMETER 105
        // gives 300 + 50 - 52 = 298.
        if (endLoc[0] == 0) {
            contentTop = ScreenUtils.getStatusHeight(content.getContext());
            int[] location = new int[2];
            shopCart.getLocationInWindow(location);
            endLoc[0] = location[0] + shopCart.getWidth() / 2 - DIAMETER / 2;
            // The icon's height gives the vertical offset. The status-bar height is
            // subtracted so window coordinates match margins inside shopCartContent.
            endLoc[1] = location[1] + shopCart.getHeight() / 2 - DIAMETER / 2
                    - contentTop;
            // The child count is recorded when the end point is first computed and is not updated
            // later.
            endLoc[2] = shopCartContent.getChildCount();
        }
        // The image URL must be stored under the R.id.img_url tag by whoever binds this ImageView.
        String url = (String) imageView.getTag(R.id.img_url);
        int[] startLocation = new int[2];
        imageView.getLocationInWindow(startLocation);
        // Compound assignment narrows the double result back to int, dropping any fraction.
        startLocation[0] += 0.5 * imageView.getWidth() - 0.5 * DIAMETER;
        startLocation[1] += 0.5 * imageView.getHeight() - 0.5 * DIAMETER;
        startLocation[1] -= contentTop;

        final CircleImageView imageAnim = new CircleImageView(
                content.getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DIAMETER, DIAMETER);
        lp.leftMargin = startLocation[0];
        lp.topMargin = startLocation[1];
        try {
            // Index 0 puts the flying image first among the children, so it is drawn before the
            // others. If adding throws, the view is removed and added once more; a second failure
            // propagates.
            shopCartContent.addView(imageAnim, 0, lp);
        } catch (Exception e) {
            shopCartContent.removeView(imageAnim);
            shopCartContent.addView(imageAnim, 0, lp);
        }

        // Only Fresco's in-memory cache is consulted, so an image that is not already decoded
        // falls back to the app logo instead of loading.
        String notEmpty = StringUtil.getNotEmpty(url);
        Bitmap bitmap = FrescoUtil.getMemoryCache(notEmpty, "BezierAnimImage", DIAMETER,
                DIAMETER);
        if (bitmap != null) {
            imageAnim.setImageBitmap(bitmap);
        } else {
            imageAnim.setImageResource(R.drawable.logo);
        }

        // Runs for one second along the curve from startLocation to the shared endLoc; fillAfter
        // is false so the view does not hold its final position.
        BezierAnimation bezierAnimation = new BezierAnimation(startLocation,
                endLoc);
        bezierAnimation.setDuration(1000);
        bezierAnimation.setFillAfter(false);
        imageAnim.startAnimation(bezierAnimation);
        bezierAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                imageAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The temporary image is removed at the end so repeated taps do not pile up
                // children; any exception here is ignored.
                try {
                    imageAnim.setVisibility(View.GONE);
                    shopCartContent.removeView(imageAnim);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same lazy computation as in bindBezierAnimation. It returns the cached array itself, so a
     * caller that changes it also moves the target of later animations.
     */
    public int[] getEndLocation() {
        if (endLoc[0] == 0) {
            contentTop = ScreenUtils.getStatusHeight(content.getContext());
            int[] location = new int[2];
            shopCart.getLocationInWindow(location);
            endLoc[0] = location[0] + shopCart.getWidth() / 2 - DIAMETER / 2;
            endLoc[1] = location[1] + shopCart.getHeight() / 2 - DIAMETER / 2
                    - contentTop;
            endLoc[2] = shopCartContent.getChildCount();
        }
        return endLoc;
    }

    public void showPop() {
        // Opens the popup after 500 ms; any exception thrown by show is swallowed.
        shopCartContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shopCartPop.show(shopCartContent);
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @Override
    public void show() {
        // Popup callback: hides the bar's cart frame and fades the cover in over 300 ms.
        shopCartFrame.setVisibility(View.GONE);
        cover.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        cover.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // The fade-out is built once and reused; its end listener does the remaining work.
        if (hideAnimation == null)
            initHideAnimation();
        cover.startAnimation(hideAnimation);
    }

    private void initHideAnimation() {
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cover.setVisibility(View.GONE);
                shopCartFrame.setVisibility(View.VISIBLE);
                content.onShopCartDismiss();
                if (requestConfirm) {
                    requestConfirm = false;
                    requestConfirm();
                }
            }
        });
    }

    private int getColor(int resId) {
        return content.getContext().getResources().getColor(resId);
    }

    @Override
    public void confirm() {
        requestConfirm = true;
    }

    /**
     * Checks run in this order: login, then a non-empty cart, then the minimum order amount. A
     * failed cart or minimum check returns silently, while a missing login shows a dialog whose
     * confirm opens LoginActivity.
     */
    private void requestConfirm() {
        if (!UserCache.isLogin()) {
            new CommonDialog(content.getContext(), "您还未登录,是否前往登录?") {
                @Override
                public void confirm() {
                    Intent i = new Intent(ShopCartHolder.this.content.getContext(),
                            LoginActivity.class);
                    ShopCartHolder.this.content.getContext().startActivity(i);
                    dismiss();
                }
            }.show();
            return;
        }
        if (shopCartCache.getTotalCount() <= 0)
            return;
        if (storeMerchant.getSmiSendUp() > Double.parseDouble(MoneyTextUtil
                .getNoZeroText(shopCartCache.getTotalPrice()))) {
            return;
        }
        // requestStart is paired with requestOver, which runs after every response branch and in
        // the error listener, so the loading state always ends. The context is cast to Activity,
        // so the holder must live in one.
        content.requestStart();
        AsyncHttp.getInstance().addRequest(
                new ToSettleAccountsRequest(shopCartCache,
                        (Activity) content.getContext(),
                        new Response.Listener<ToSettleAccountsResult>() {
                            @Override
                            public void onResponse(ToSettleAccountsResult response) {
                                // The result code picks the outcome; any code not listed,
                                // including success, reaches the default branch.
                                switch (response.resultCode) {
                                    // store can no longer take the order: close the page
                                    case ResultCodeConstants.MARKET_SMI_REST_ERROR:
                                        AlertServer.show(ResultCodeConstants
                                                .getCodeMessage(response))
                                                .addOndissmissListener(
                                                        new AlertServer.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss() {
                                                                if (content.getContext() instanceof Activity)
                                                                    ((Activity) content
                                                                            .getContext())
                                                                            .finish();
                                                            }
                                                        });
                                        break;
                                    // cart goods changed on the server: sync and refresh the cart
                                    case ResultCodeConstants.MARKET_SGI_NOT_EXIST_ERROR:
                                    case ResultCodeConstants.MARKET_SGI_PRICE_ERROR:
                                    case ResultCodeConstants.MARKET_SGI_NAME_ERROR:
                                        // The cache is synced to the server's goods before the
                                        // alert shows. ShopCartUpDate(true) is posted only after
                                        // the user dismisses the alert.
                                        shopCartCache
                                                .syncToCartGoods(response
                                                        .getMerchantResponses());
                                        AlertServer.show(
                                                ResultCodeConstants
                                                        .getCodeMessage(response))
                                                .addOndissmissListener(
                                                        new AlertServer.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss() {
                                                                ShopCartCache.getEventBus()
                                                                        .post(new ShopCartUpDate(
                                                                                true));
                                                            }
                                                        });
                                        break;
                                    default:
                                        // Order confirmation receives the merchant and the whole
                                        // settle response as extras under the keys "store" and
                                        // "result".
                                        Intent intent = new Intent(content
                                                .getContext(),
                                                OrderConfirmActivity2.class);
                                        intent.putExtra("store", storeMerchant);
                                        intent.putExtra("result", response);
                                        content.getContext()
                                                .startActivity(intent);
                                        break;
                                }
                                // Runs right after the switch, so loading ends before any alert is
                                // dismissed.
                                content.requestOver();
                            }
                        }, new CodeErrorListener(content.getContext()) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The base listener handles the error first; requestOver then ends the
                        // loading state started by requestStart.
                        super.onErrorResponse(error);
                        ShopCartHolder.this.content.requestOver();
                    }
                }));
    }
}
