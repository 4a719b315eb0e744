/*
 * Shows one order in two swipeable pages, its state and its details, switched by swiping or by
 * tapping the two header tabs, and offers a red-packet share. Order data reaches setData through
 * the RequestOrderDetailsSuccess event, which fills the merchant name, phone and order type and,
 * on the first response only, picks the starting page. getOrderRedPacketInfo loads packet info
 * into redPacketResult; a valid result shows the share button and prepares the dialog. The
 * dialog's image opens a popup of platforms, and sharePacket sends the link through the Umeng
 * share API. A successful share reloads the packet info, so the count and the button follow the
 * server's new answer.
 */
package ehu.helpapp.main.shop.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.OrderDetails;
import ehu.helpapp.main.entry.shop.OrderIntentData;
import ehu.helpapp.main.entry.shop.OrderStatus;
import ehu.helpapp.main.eventbus.RequestOrderDetailsSuccess;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.shop.order.OrderRedPacketRequest;
import ehu.helpapp.main.request.shop.order.OrderRedPacketResult;
import ehu.helpapp.main.shop.order.fragment.OrderDetailsFragment;
import ehu.helpapp.main.shop.order.fragment.OrderStateFragment;
import ehu.helpapp.utils.CallUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity {
    @ViewInject(R.id.title_text)
    TextView title;
    @ViewInject(R.id.tv_order_state)
    TextView orderState;
    @ViewInject(R.id.tv_order_details)
    TextView orderDetails;


    @ViewInject(R.id.order_bar)
    View orderBar;
    @ViewInject(R.id.details_bar)
    View detailsBar;

    @ViewInject(R.id.cover)
    public View cover;
    @ViewInject(R.id.chat)
    public ImageView chat;
    @ViewInject(R.id.chat_num)
    public TextView chatNum;
    @ViewInject(R.id.share)
    public View share;
    @ViewInject(R.id.content_lay)
    public View content;
    @ViewInject(R.id.view_pager)
    public ViewPager viewPager;
    /**
     * Created by show on first use and reused after that; when it is dismissed, cover is hidden.
     */
    private PopupWindow sharePop;

    private long foId;
    private int state,orderType;
    private String phone,smiName;
    private int smiid;
    @ViewInject(R.id.phone)
    View phone_view;
    @ViewInject(R.id.back)
    View back;
    /**
     * Page order matters: index 0 is the state page and 1 the details page, matching the tab tags
     * and the page numbers used by setData.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Comes from the intent and is cleared after the first packet response, success or error, so
     * the dialog opens by itself at most once per load.
     */
    private boolean showDialogFirst = false;
    /**
     * Stays true until setData handles a response; onNewIntent sets it again so a newly delivered
     * order also chooses its starting page.
     */
    private boolean firstRequest = true;
    /**
     * Set when a share starts so onResume can close the progress dialog when the user comes back.
     */
    private boolean startShare = false;
    private Dialog shareDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        firstRequest = true;
        initDelivery(intent);
        // Only fragments already attached receive the current foId; unattached ones are skipped.
        for (BaseFragment fragment : fragments) {
            if (fragment.isAdded())
                fragment.update(foId);
        }
        getOrderRedPacketInfo();
    }

    @Override
    protected void initDelivery(Intent intent) {
        // Reads the order id, starting state, order type and auto-dialog flag from the serialized
        // OrderIntentData stored under "data"; if the extra is absent, orderId is null and the
        // next line throws.
        OrderIntentData orderId = (OrderIntentData) getIntent().getSerializableExtra("data");
        foId = orderId.getFoId();
        state = orderId.getState();
        orderType = orderId.getOrderType();
        showDialogFirst = orderId.getShowDialogFirst();
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, 0);

    }

    @Override
    protected void initAction() {
        initViewPagerAbout();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        phone_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.call(OrderDetailsActivity.this, phone, "联系商家").show();
            }
        });
        registEvent();
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until packet info has loaded, because initShareDialog reads the
                // red-packet count from redPacketResult.
                if(redPacketResult == null) return;
                initShareDialog();
                shareDialog.show();
            }
        });
    }

    private void initViewPagerAbout() {
        orderDetails.setOnClickListener(orderListener);
        // Each tab's tag holds the page index it selects, and orderListener reads it back.
        orderDetails.setTag(1);
        orderState.setOnClickListener(orderListener);
        orderState.setTag(0);
        fragments.add(new OrderStateFragment());
        fragments.add(new OrderDetailsFragment());
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                isSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // The order state from the intent is used as the first page index: 0 selects the state
        // page, and any other value selects the details page, because isSelected only tests for 0.
        isSelected(state);
    }
    private OrderRedPacketResult redPacketResult;
    public void getOrderRedPacketInfo(){
        asyncHttp.addRequest(new OrderRedPacketRequest(foId, new Response.Listener<OrderRedPacketResult>() {
            @Override
            public void onResponse(OrderRedPacketResult response) {
                redPacketResult = response;
                // The valid flag decides whether the share button shows; the dialog is built now
                // so it can pop up at once when showDialogFirst asks for it.
                if(redPacketResult.getValidFlag()) {
                    share.setVisibility(View.VISIBLE);
                    initShareDialog();
                    if(showDialogFirst) shareDialog.show();//直接弹出对话框
                } else {
                    share.setVisibility(View.GONE);
                }
                showDialogFirst =false;
            }
        }, new CodeErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showDialogFirst =false;
            }
        }.showCodeConstant(false)));
    }
    View.OnClickListener orderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isSelected((Integer) v.getTag());
        }
    };

    private void isSelected(int position) {
        // Position 0 colours the state tab yellow and shows its bar; any other position does the
        // same for the details tab.
        if (position == 0) {
            orderState.setSelected(false);
            orderDetails.setSelected(true);
            orderState.setTextColor(getResources().getColor(R.color.ehu_yellow));
            orderDetails.setTextColor(getResources().getColor(R.color.black));
            detailsBar.setVisibility(View.INVISIBLE);
            orderBar.setVisibility(View.VISIBLE);
        } else {
            orderState.setSelected(true);
            orderDetails.setSelected(false);
            orderDetails.setTextColor(getResources().getColor(R.color.ehu_yellow));
            orderState.setTextColor(getResources().getColor(R.color.black));
            orderBar.setVisibility(View.INVISIBLE);
            detailsBar.setVisibility(View.VISIBLE);
        }
        // Share button visibility is applied again on every switch from the last packet result,
        // and the button stays hidden while no result has loaded.
        if(redPacketResult != null &&redPacketResult.getValidFlag()) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
        // ViewPager fires onPageSelected only when the page really changes, so this call back into
        // isSelected does not loop.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress dialog shown in onStart is closed here when the user returns, in case no
        // share callback has closed it.
        if (startShare) {
            startShare = false;
            dismissProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share API's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the order list for the current orderType before finishing; setData may
        // have replaced the intent's orderType with the one from the server.
        startActivity(new Intent(this, OrderListActivity.class).putExtra("orderType", orderType));
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results coming back from the platform apps to the share SDK, which needs them to
        // deliver its callbacks to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    protected void setData(OrderDetails response) {

        // An order without sub-orders leaves the title and phone unchanged.
        if (response.getGoodsOrderSubResponses() == null || response.getGoodsOrderSubResponses().isEmpty()) return;
        StoreMerchant storeMerchant = null;
        // A single sub-order gives its own merchant; otherwise the last sub-order whose merchant
        // has mctType 1 wins, with the first as a fallback. For example, types 2, 1, 1 pick the
        // third, and types 2, 3 pick the first.
        if (response.getGoodsOrderSubResponses().size() == 1) {
            storeMerchant = response.getGoodsOrderSubResponses().get(0).getMerchantResponse();
        } else {
            for (int i = 0; i < response.getGoodsOrderSubResponses().size(); i++) {
                if (response.getGoodsOrderSubResponses().get(i).getMerchantResponse().getMctType() == 1) {
                    storeMerchant = response.getGoodsOrderSubResponses().get(i).getMerchantResponse();
                }
            }
            if(storeMerchant ==null){
                storeMerchant = response.getGoodsOrderSubResponses().get(0).getMerchantResponse();
            }
        }
        if (storeMerchant == null) {
            return;
        }
        // Concatenating an empty string turns the phone value into the String that CallUtil dials.
        phone = storeMerchant.getSmiPhone() + "";
        smiName = storeMerchant.getSmiName();
        smiid = storeMerchant.getSmiid();
        orderType = response.getOrderType();
        title.setText(smiName);
        // Only the first response after creation or a new intent moves the pager: an order in
        // state ORDER_SUCCESS_OVER opens details, and any other state opens the state page. Later
        // refreshes keep the page the user is on.
        if (firstRequest) {
            if (response.getSgoStatus() == OrderStatus.ORDER_SUCCESS_OVER) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
        firstRequest = false;
    }
    private void initShareDialog() {
        // The dialog and its click handlers are built once; only the packet count text is
        // refreshed on each call, so redPacketResult must be set first.
        if(shareDialog == null) {
            shareDialog = new Dialog(this, R.style.CommonDialog);
            shareDialog.setContentView(R.layout.dlg_share_packet);
            shareDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
            shareDialog.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    // Opens the platform popup at the bottom of the window, anchored to content.
                    show(content);
                }
            });
        }
        TextView remind = (TextView) shareDialog.findViewById(R.id.remind);
        remind.setText("恭喜获得" + redPacketResult.getRedPaperCount()+"个红包");
    }
    private void initPopView() {
        View view = LayoutInflater.from(this).inflate(R.layout.ipop_share_icons, null);
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePacket(1);
            }
        });
        view.findViewById(R.id.pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePacket(2);
            }
        });
        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePacket(3);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
            }
        });
       // The popup is full width at the bottom, and it is focusable with an outside-touchable
       // transparent background, so a tap outside it or the back key dismisses it.
       sharePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePop.setFocusable(true);
        sharePop.setOutsideTouchable(true);
        sharePop.setAnimationStyle(R.style.DefaultBottomPopWindow);
        sharePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sharePop.update();
        // However it is dismissed, the dim cover that show made visible is hidden again.
        sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cover.setVisibility(View.GONE);
            }
        });
    }

    protected void show(View parent) {
        if (sharePop == null) {
            initPopView();
        }
        sharePop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        cover.setVisibility(View.VISIBLE);
    }

    //分享方法
    private void sharePacket(int tag) {
        // Tags 1, 2 and 3 map to WeChat, WeChat Moments and QQ; any other value falls back to
        // WeChat.
        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
        switch (tag) {
            case 1:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                share_media = SHARE_MEDIA.QQ;
                break;

        }
        // The tag and the order id are added as extra query parameters, so the share URL must
        // already carry a query string; for tag 2 and foId 88 the suffix is "&source=2&sgoid=88".
        String shareUrl = StringUtil.getNotEmpty(redPacketResult.getShareUrl())+ "&source="
                +tag +"&sgoid="+foId;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(StringUtil.getNotEmpty(redPacketResult.getShareUrlTitle()));
        web.setThumb(new UMImage(this, StringUtil.getNotEmpty(redPacketResult.getShareUrlicon())));
        web.setDescription(StringUtil.getNotEmpty(redPacketResult.getShareUrlContent()));
        new ShareAction(this)
                .withText(StringUtil.getNotEmpty(redPacketResult.getShareUrlContent()))
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
        // The popup closes right after the share is handed off; progress and outcome are reported
        // through shareListener.
        sharePop.dismiss();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            startShare = true;
            showProgress(null);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissProgress();
            startShare = false;
            Toast.makeText(OrderDetailsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            // A successful share reloads the packet info, which may change the count or hide the
            // share button.
            getOrderRedPacketInfo();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancel close the progress dialog but leave startShare set; onResume
            // clears it later.
            dismissProgress();
            Toast.makeText(OrderDetailsActivity.this, "分享失败"+ t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissProgress();
            Toast.makeText(OrderDetailsActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }

    };
    /**
     * Runs on the main thread because setData updates views and the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsRequest(RequestOrderDetailsSuccess event) {
        setData(event.response);
    }
    /**
     * Pages come straight from fragments, so adding or reordering entries changes which tab maps
     * to which page.
     */
    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
