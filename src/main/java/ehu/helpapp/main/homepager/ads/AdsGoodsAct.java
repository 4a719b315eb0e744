/*
 * Shows an ad campaign page: a header image, a tiled background and the merchant whose goods take
 * part. It has two entry modes. With an "aiid" extra it acts as a push entry, and the ad data
 * arrives with the server response. Otherwise it reads a serialized AdsActData "data" extra, so
 * the title and images load before the request returns. Fresco image callbacks post to a Handler,
 * which resizes the header or sets the background on the main thread. onDestroy clears and nulls
 * that Handler so late callbacks post nothing.
 */
package ehu.helpapp.main.homepager.ads;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.sollefen.ehu.R;
import com.umeng.analytics.MobclickAgent;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.homepager.AdsActData;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.homepager.AdsInfoResult;
import ehu.helpapp.main.request.homepager.GetAdsInfoRequest;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_ads_goods)
public class AdsGoodsAct extends BaseActivity {
    /**
     * 0 means the non-push entry; any other value marks a push and is sent with the request.
     */
    private int aiid;
    private ListView listView;
    private View listBack;
    private AdsGoodsAdapter adapter;
    private SimpleDraweeView icon;
    private AdsActData data;
    private boolean isPushState;
    private String url;
    private Handler handler;
    /**
     * Caller context passed with the background image fetch.
     */
    private String callerContext = "BACK_IMG" ;

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.ehu);
        assignViews();
    }

    private void assignViews() {
        icon = (SimpleDraweeView) findViewById(R.id.icon);
        listView = (ListView) findViewById(R.id.list_view);
        listBack = findViewById(R.id.list_back);
    }

    @Override
    protected void initDelivery() {
        // A missing extra yields 0 and falls into the non-push path.
        aiid = getIntent().getIntExtra("aiid", 0);
        if (aiid == 0) {
            isPushState = false;
            data = (AdsActData) getIntent().getSerializableExtra("data");
        } else {
            isPushState = true;
            // In push mode no image URL is known until the response supplies the ad data.
            url = "";
        }
    }

    @Override
    protected void initAction() {
        // The adapter must exist before the request, because onResponse fills it.
        adapter = new AdsGoodsAdapter(this, aiid);
        listView.setAdapter(adapter);

        // In push mode data is still null here, so this does nothing until the response arrives.
        refreshAdsActDataInfo();

        requestAdsInfo();
    }

    // 刷新一下广告信息地址
    private void refreshAdsActDataInfo() {
        if (data != null) {
            if (data.getAdUrl() != null) {
                // Only the first of a comma-separated list is used: "a.jpg,b.jpg" gives "a.jpg".
                url = data.getAdUrl().split(",")[0];
            } else {
                url = "";
            }
            titleHolder.titleText.setText(StringUtil.getNotEmpty(data.getBannerName()));
            // Each call creates a fresh Handler and starts both image loads.
            initNetImageAbout();
        }
    }

    private void requestAdsInfo() {
        showProgress(null);
        // Exactly one of data or a non-zero aiid is meaningful, depending on the entry mode.
        asyncHttp.addRequest(new GetAdsInfoRequest(data, aiid, new Response.Listener<AdsInfoResult>() {
            @Override
            public void onResponse(AdsInfoResult response) {
                dismissProgress();
                // With no merchant, or one reporting empty content, the page shows a toast and
                // closes instead of showing an empty list.
                if (response.getMerchantResponses() == null || response.getMerchantResponses().isEmptyContent()) {
                    Toast.makeText(mySelf, "附近的店铺无此活动", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    if (isPushState) {
                        // Push mode only: the ad data comes from the response, and title and
                        // images load now.
                        data = response.getAdBean();
                        refreshAdsActDataInfo();
                    }
                    // The single merchant is wrapped in a one-item list for the adapter.
                    ArrayList<StoreMerchant> datas = new ArrayList<>();
                    datas.add(response.getMerchantResponses());
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                    // null makes the method measure the list's top from the icon's on-screen
                    // position.
                    refreshListViewHeight(null);
                }
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    private void refreshListViewHeight(Integer iconHeight) {
        int lvTop;
        if (iconHeight == null) {
            int[] locations = new int[2];
            icon.getLocationOnScreen(locations);
            lvTop = locations[1];
        } else {
            lvTop = iconHeight;
        }
        // The list rows are measured at screen width minus 30dp to size the list to its content.
        ViewsUtils.setListViewHeightBasedOnChildren(listView, ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30), null, null);
    }

    private void initNetImageAbout() {
        // Created on the main thread, since initAction and Volley responses run there, so messages
        // are handled on the UI thread.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what){
                    // what 0 carries the image's height/width ratio. For a 750x375 image on a
                    // 1080px screen the ratio is 0.5, so the icon becomes 1080x540 and the list
                    // gets 540 plus 75dp.
                    case 0 :
                        float ratio = (Float) msg.obj;
                        ViewGroup.LayoutParams params = icon.getLayoutParams();
                        params.width = ScreenUtils.getScreenWidth();
                        params.height = (int) (params.width * ratio);
                        icon.requestLayout();
                        int height = params.height ;
                        refreshListViewHeight(height + ScreenUtils.dpToPx(75));
                        break ;
                    case 1 :
                        // setBackground exists only from API 16; older devices use
                        // setBackgroundDrawable.
                        if(Build.VERSION.SDK_INT >= 16){
                            listBack.setBackground((Drawable) msg.obj);
                        }else{
                            listBack.setBackgroundDrawable((Drawable) msg.obj);
                        }
                        break ;
                }
            }
        };
        setNetImg();
        setNetBackgroundImg();
    }

    private void setNetImg() {
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Null info or zero width is skipped, which also avoids dividing by zero.
                if (imageInfo == null) {
                    return;
                }
                if (imageInfo.getWidth() != 0) {
                    float height = imageInfo.getHeight() * 1.0f / imageInfo.getWidth();
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = height;
                    // A null handler means the activity was destroyed, so the result is dropped.
                    if (handler != null) {
                        handler.sendMessageDelayed(msg, 300);
                    }
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }
        };
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();
        icon.setController(draweeController);
    }


    private void setNetBackgroundImg() {
        // data is never null here, because both callers of initNetImageAbout run only after data
        // is set.
        ImageRequest imageRequest = ImageRequest.fromUri(StringUtil.getNotEmpty(data.getBackgroupUrl()));
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, callerContext);
        BaseBitmapDataSubscriber baseBitmapDataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                int screenWidth = ScreenUtils.getScreenWidth();
                int needWidth = 0;
                int bitHeight = bitmap.getHeight();
                if (bitmap.getWidth() != 0) {
                    // The variable holds a height, not a width: the bitmap is scaled to screen
                    // width and keeps its aspect. 750x1500 on a 1080px screen gives
                    // 1080/750*1500=2160. With zero width it falls back to the original height.
                    needWidth = (int) (screenWidth * 1.0f / bitmap.getWidth() * bitmap.getHeight());
                } else {
                    needWidth = bitHeight;
                }
                Bitmap bitmapNeed = Bitmap.createScaledBitmap(bitmap, screenWidth, needWidth, true);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmapNeed);
                // Vertical repeat lets the background cover a list taller than one image.
                bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
                // A local copy keeps the null check and the send on the same reference if
                // onDestroy nulls the field in between.
                Handler currentHandler = handler;
                if (currentHandler != null) {
                    currentHandler.obtainMessage(1, bitmapDrawable).sendToTarget();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        };
        // CallerThreadExecutor runs the subscriber on whichever thread delivers the bitmap, hence
        // the handoff through the Handler.
        dataSource.subscribe(baseBitmapDataSubscriber, CallerThreadExecutor.getInstance());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(this, "banner_back");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // Pending resize and background messages are dropped, and the field is nulled so image
            // callbacks stop posting.
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler = null ;
        }
    }

}
