package ehu.helpapp.main.forum.idle.order;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinorio.tencentim.ui.ChatActivity;
import com.sollefen.ehu.R;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.umeng.socialize.UMShareAPI;

import ehu.helpapp.api.ChatHelper;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.cache.BaseListCache;
import ehu.helpapp.main.cache.ChatUserCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.user.ChatUser;
import ehu.helpapp.main.eventbus.EaseMessageReceive;
import ehu.helpapp.main.eventbus.RequestIdleOrderDetailsSuccess;
import ehu.helpapp.main.forum.idle.order.fragment.OrderDetailsFragment;
import ehu.helpapp.main.request.bbs.idle.IdleOrderDetails;
import ehu.helpapp.main.shop.order.fragment.IdleStateFragment;
import ehu.helpapp.utils.CallUtil;
import ehu.helpapp.utils.TitleHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 闲置订单界面管理
 */
@ContentView(R.layout.activity_order_details)
public class IdleOrderActivity extends BaseActivity {

    @ViewInject(R.id.content_lay)
    public View content;

    @ViewInject(R.id.cover)
    public View cover;

    @ViewInject(R.id.back)
    View back;

    @ViewInject(R.id.share)
    public View share;

    @ViewInject(R.id.view_pager)
    public ViewPager viewPager;

    @ViewInject(R.id.tv_order_details)
    TextView orderDetails;

    @ViewInject(R.id.tv_order_state)
    TextView orderState;

    @ViewInject(R.id.order_bar)
    View orderBar;

    @ViewInject(R.id.details_bar)
    View detailsBar;

    @ViewInject(R.id.chat)
    public ImageView chat;

    @ViewInject(R.id.chat_num)
    public TextView chatNum;

    @ViewInject(R.id.phone)
    View phone_view;

    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    /**
     * Re-reads the extras and resets firstRequest, so the next order-details response picks the
     * page again. Only fragments already attached are told the new foId.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        firstRequest = true;
        initDelivery(intent);
        for (BaseFragment base : this.fragments) {
            if (base.isAdded()) {
                base.update(foId);
            }
        }
        /*
         * 聊天未读消息
         */
        refreshAllUnread();
    }
    @ViewInject(R.id.title_text)
    TextView title;

    /**
     * The page is chosen from the order status only on the first details response after create or
     * a new intent. Later responses do not override the tab the user picked.
     */
    private boolean firstRequest = true;
    private int state;
    private long foId;
    private String phone;
    /**
     * This stays 0 until the first order-details event arrives. The unread count and the chat
     * button use 0 until then.
     */
    private int bbsUserId;

    /***
     * 处理切换按钮切换ViewPager子标签
     */
    View.OnClickListener orderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab's tag holds its page index: orderState is 0 and orderDetails is 1.
            isSelected((int) v.getTag());
        }
    };

    @Override
    protected void initDelivery(Intent delivery) {
        foId = delivery.getLongExtra("foId", 0);
        state = delivery.getIntExtra("state", 0);

    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, "闲置订单");
    }

    @Override
    protected void initAction() {
        initViewPagerAbout();
        //设置聊天未读消息数
        refreshAllUnread();
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                letter();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        registEvent();
    }

    /**
     * The fragment order fixes the page indices: 0 is IdleStateFragment and 1 is
     * OrderDetailsFragment. The tab tags and isSelected rely on this order.
     */
    private void initViewPagerAbout() {

        orderDetails.setOnClickListener(orderListener);
        orderDetails.setTag(1);
        orderState.setOnClickListener(orderListener);
        orderState.setTag(0);

        fragments.add(new IdleStateFragment());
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
        // The "state" extra is used as the starting page. ViewPager clamps an out-of-range index
        // to 0..1, and any non-zero value styles the details tab.
        isSelected(state);

    }


    private void refreshAllUnread() {
        // The lookup answers through a callback. The count is updated only when a ChatUser comes
        // back, and errors leave the old text as it is.
        ChatUserCache.getInstance().getUser(bbsUserId, new BaseListCache.DataResponse() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof ChatUser)
                    chatNum.setText(String.valueOf(ChatHelper.getInstance().getUnreadMessageNum(((ChatUser) response).getChatUserName())));
            }

            @Override
            public void onError(Object error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    private void letter() {
        if (!UserCache.checkIsLogin()) {
            return;
        }

        showProgress(null);
        // The chat is opened only after chatUser succeeds. On error, only the progress is
        // dismissed.
        ChatHelper.getInstance().chatUser(null, bbsUserId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                IdleOrderActivity.this.dismissProgress();
            }

            @Override
            public void onSuccess() {
                IdleOrderActivity.this.dismissProgress();

                ChatActivity.navToChat(IdleOrderActivity.this, ChatUserCache.getInstance().getUser(bbsUserId).getChatUserName(), TIMConversationType.C2C);
            }
        });
    }

    /**
     * Position 0 colors orderState and shows orderBar; any other position colors orderDetails and
     * shows detailsBar.
     */
    private void isSelected(int position) {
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
        // ViewPager fires onPageSelected only when the page actually changes. The re-entry through
        // the page listener therefore runs once and stops.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded so UMShareAPI can finish share flows started from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    protected void setData(IdleOrderDetails data) {
        // A null response is ignored and leaves the earlier contact data in place.
        if (data == null) return;
        // The current user is the seller when their guid equals the order's userId. The seller
        // gets the buyer's phone and id, and the buyer gets the seller's.
        final boolean isSeller = UserCache.getInstance().getEntry().guid == data.getUserId();
        phone = isSeller ? data.getBuyerPhone() : data.getPhone();
        bbsUserId = isSeller ? data.getBuyerId() : data.getUserId();
        // The listener reads the phone field when clicked, so a later setData call changes whom it
        // dials.
        phone_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.call(IdleOrderActivity.this, phone,
                        isSeller ? "联系买家" : "联系卖家").show();
            }
        });
        if (firstRequest) {
            // Status 3, ORDER_ENSURE_SENT (completed), opens page 1. Every other status opens page
            // 0.
            if (data.getOrderStatus() == 3)
                viewPager.setCurrentItem(1);
            else
                viewPager.setCurrentItem(0);
        }
        firstRequest = false;
    }

    /**
     * Serves the same fragment instances held in the fragments list.
     */
    class MyAdapter extends FragmentPagerAdapter {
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

    /**
     * Subscribers run on the main thread, so they may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(EaseMessageReceive receive) {
        refreshAllUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsRequest(RequestIdleOrderDetailsSuccess detailsSuccess) {
        setData(detailsSuccess.response);
    }
}
