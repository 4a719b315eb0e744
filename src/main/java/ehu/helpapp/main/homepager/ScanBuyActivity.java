/*
 * Scans barcodes and looks up each decoded text with GetGoodsByBarcodeRequest. Matches are shown
 * in a GoodsDialog that pauses the camera while it is open. With no match or on error, a toast may
 * show and resetScanSame(1500) is called on capture. The header shows the default merchant from
 * MerchantCache and the badge shows ShopCartCache's total count; both refresh on
 * DefaultStoreChange and ShopCartRefreshing events. It also implements ShopCartContent and
 * GoodsContent, giving the shared cart and goods code its views, context and progress hooks.
 */
package ehu.helpapp.main.homepager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.BaseScanActivity;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.homepager.GoodsInfo;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.ComeActivityEvent;
import ehu.helpapp.main.eventbus.DefaultStoreChange;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.shop.store.GetGoodsByBarcodeRequest;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.shop.shopcart.ShopCartContent;
import ehu.helpapp.main.shop.shopcart.ShopCartHolder;
import ehu.helpapp.main.shop.store.GoodsContent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_scan_buy)
public class ScanBuyActivity extends BaseScanActivity implements View.OnClickListener, ShopCartContent, GoodsContent {

    private static final String TAG = "ScanBuyActivity";


    private ShopCartCache shopCartCache;

    /**
     * Torch state, false at start, so the first press turns the torch on.
     */
    private boolean lightOpen;
    private ImageView mIvScanBuyBack;
    private ImageView mIvScanBuyLight;
    private SimpleDraweeView mIvScanBuyStation;
    private TextView mTvScanBuyStationName;
    private TextView mTvScanBuyStationAddress;

    private ShopCartHolder shopCartHolder;
    private View shopCart;
    private TextView shopCartNum;


    @Override
    public ShopCartHolder getCartHolder() {
        return shopCartHolder;
    }

    @Override
    protected void onDestroy() {
        // Undoes the ShopCartCache event bus registration made in initAction.
        ShopCartCache.getEventBus().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Makes the status bar transparent with light icons over the camera view.
        immersionBar.transparentStatusBar().statusBarDarkFont(false).init();
        mIvScanBuyBack = findViewById(R.id.iv_scan_buy_back);
        mIvScanBuyBack.setOnClickListener(this);
        mIvScanBuyLight = findViewById(R.id.iv_scan_buy_light);
        mIvScanBuyLight.setOnClickListener(this);
        mIvScanBuyStation = findViewById(R.id.tv_scan_buy_station);
        mTvScanBuyStationName = findViewById(R.id.tv_scan_buy_station_name);
        mTvScanBuyStationName.setOnClickListener(this);
        mTvScanBuyStationAddress = findViewById(R.id.tv_scan_buy_station_address);
        mTvScanBuyStationAddress.setOnClickListener(this);
        shopCart = findViewById(R.id.shopCart);
        shopCart.setOnClickListener(this);
        shopCartNum = findViewById(R.id.discardNum);

        // Fills the header once here; later merchant changes arrive through onMerchantChange.
        setStation(MerchantCache.getInstance().getDefaultMerchant());
    }

    @Override
    protected void initDelivery(Intent intent) {
        shopCartCache = ShopCartCache.getInstance();
    }

    @Override
    protected void initAction() {
        // Sets the badge once here; later counts come from onShopCartRefresh.
        shopCartNum.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount()));
        capture.setScanResultListener(new CaptureManager.ScanResultListener() {
            @Override
            public void returnResult(BarcodeResult result) {
                // The raw decoded barcode text is the lookup key.
                String tag = result.getText();
                requestGoodsInfo(tag);
            }

            @Override
            public void returnResultTimeout() {

            }
        });
        // Two registrations: registEvent from the base class and the ShopCartCache bus, which
        // onDestroy unregisters.
        registEvent();
        ShopCartCache.getEventBus().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_buy_back:
                finish();
                break;
            case R.id.iv_scan_buy_light:
                if (!lightOpen) {
                    barcodeScannerView.setTorchOn();
                } else {
                    barcodeScannerView.setTorchOff();
                }
                // Flipped after acting, so each press alternates torch on and off.
                lightOpen = !lightOpen;
                break;
            case R.id.shopCart:
                // Posts a ChangeTabEvent for tab 3, carrying a ComeActivityEvent for ShopCartAct,
                // on the application bus, then closes this screen.
                BaseApplication.getDefault().post(new ChangeTabEvent(3,new ComeActivityEvent(ShopCartAct.class)));

                finish();
                break;
            default:break;
        }
    }
    private void setStation(StoreMerchant storeMerchant) {
        // A null merchant leaves the header as it was.
        if (storeMerchant==null){return;}
        mTvScanBuyStationName.setText(storeMerchant.getSmiName());
        mTvScanBuyStationAddress.setText(storeMerchant.getSmiAddress());
        // The avatar is set only for a non-empty URL, so otherwise the view keeps its current
        // image.
        if(!TextUtils.isEmpty(storeMerchant.getSmiAvatar())) {
            mIvScanBuyStation.setImageURI(Uri.parse(storeMerchant.getSmiAvatar()));
        }
    }

    private void requestGoodsInfo(String tag) {
        // Progress is dismissed on both the success and error paths.
        showProgress(null);
        asyncHttp.addRequest(new GetGoodsByBarcodeRequest(tag, new Response.Listener<GoodsInfo>() {
            @Override
            public void onResponse(GoodsInfo response) {
                dismissProgress();
                if (response.data != null && !response.data.isEmpty()) {
                    // The raw List cast lets response.data pass as List<ShopCartGoods>, so its
                    // elements must really be ShopCartGoods.
                    showGoodsDialog((List) response.data);
                } else {
                    Toast.makeText(mySelf, "查不到该商品", Toast.LENGTH_SHORT).show();
                    capture.resetScanSame(1500);
                }
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base listener handles the error first, then progress is closed and capture
                // is reset so scanning can continue.
                super.onErrorResponse(error);
                dismissProgress();
                capture.resetScanSame(1500);
            }
        }));
    }

    private void showGoodsDialog(List<ShopCartGoods> list) {
        // Capture is reset before the dialog opens; onStart then pauses it and dismiss resumes it,
        // so each dialog pairs one pause with one resume.
        capture.resetScanSame(1500);
        // pause scanning while the dialog is shown
        GoodsDialog dialog = new GoodsDialog(this, list) {
            @Override
            public void dismiss() {
                capture.onResume();
                super.dismiss();
            }

            @Override
            protected void onStart() {
                super.onStart();
                capture.onPause();
            }
        };
        dialog.show();
    }

    private void refreshUI() {
        setStation(MerchantCache.getInstance().getDefaultMerchant());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerchantChange(DefaultStoreChange changeEvent) {
        refreshUI();
    }

    /**
     * Reads the total from the cache rather than the event, so the badge always matches the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartRefresh(ShopCartRefreshing refreshEvent) {
        shopCartNum.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount()));
    }

    /**
     * GoodsContent and ShopCartContent hooks: views come from this activity, and request start and
     * end map to the progress dialog.
     */
    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public void requestStart() {
        showProgress(null);
    }

    @Override
    public void requestOver() {
        dismissProgress();
    }

    @Override
    public Activity getContext() {
        return this;
    }

        @Override
    public void onShopCartDismiss() {

    }
}
