/*
 * Shows a forum user's profile: a header with avatar, nickname, location label and follow, fan and
 * reply counts, above a three-tab pager of posts, idle goods and group/activity pages. The user
 * id, forum id and start tab come from the intent; initAction builds the fragments, writes those
 * values into their arguments and calls refreshUserInfo. refreshUserInfo draws from the cached own
 * user or waits for the server profile, and requestUserInfo calls it again once the response
 * arrives. The avatar is also fetched through the image pipeline, scaled, and passed to MHandler,
 * which blurs it into the header background. onNewIntent reuses the same page for another user by
 * clearing both cached results and refreshing every fragment.
 */
package ehu.helpapp.main.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prinorio.tencentim.ui.ChatActivity;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.sollefen.ehu.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.umeng.socialize.UMShareAPI;

import ehu.helpapp.api.ChatHelper;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.PhotoPreviewActivity;
import ehu.helpapp.main.cache.ChatUserCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.BBSUser;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.main.forum.groupon.GrouponFragment;
import ehu.helpapp.main.forum.idle.IdleFragment;
import ehu.helpapp.main.forum.topic.BBSListActivity;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.bbs.AttentionUserRequest;
import ehu.helpapp.main.request.bbs.UserInfoRequest;
import ehu.helpapp.main.request.bbs.UserInfoResult;
import ehu.helpapp.utils.CopyObjectUtil;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.image.ImageResizer;
import ehu.helpapp.views.lazyviewpager.LazyFragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BBSUserActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private SimpleDraweeView icon;
    private TextView name, address;
    private TextView fans, attention, attentionNum, fansNum, attentionTA,replay,replayNum;
    private TextView letter;

    /**
     * Server profile data; null until the first response and reset by onNewIntent, and the counts
     * and tab titles are drawn only while it is set.
     */
    private UserInfoResult userInfoResult;
    private RelativeLayout controlLay;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Caller context tag given to the image pipeline for the header avatar fetch.
     */
    private String callerContext = "BBS_HEAD_ICON";
    /**
     * MHandler holds this activity only weakly, so a bitmap message arriving late does not keep a
     * finished activity reachable.
     */
    private final MHandler handler = new MHandler(this);
    private SmartTabLayout viewPagerTab;
    private ViewPager viewPager;
    /**
     * Pages in tab order, index 0 posts, 1 idle goods, 2 groups; built once in initAction and kept
     * for later intents.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    /**
     * User shown in the header; null until copied from the own-user cache or taken from the server
     * response.
     */
    BBSUser bbsUser;
    /**
     * Defaults before initDelivery; postType -1 means no tab is preselected.
     */
    int bbsUserId = -1;
    int forumId;
    int postType=-1;

    private void assignViews() {
        backIcon = (ImageView) findViewById(R.id.back_icon);
        icon = (SimpleDraweeView) findViewById(R.id.icon);
        name =  findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        attentionNum = (TextView) findViewById(R.id.attention_num);
        fansNum = (TextView) findViewById(R.id.fans_num);
        replayNum=findViewById(R.id.replay_num);
        attention = (TextView) findViewById(R.id.attention);
        fans = (TextView) findViewById(R.id.fans);
        replay=findViewById(R.id.replay);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        controlLay = (RelativeLayout) findViewById(R.id.control_lay);
        attentionTA = (TextView) findViewById(R.id.attention_ta);
        letter = (TextView) findViewById(R.id.letter);
        viewPagerTab=findViewById(R.id.viewpagertab);
        viewPager=findViewById(R.id.view_page);
        collapsingToolbarLayout=findViewById(R.id.collapsing_toolbar_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useBinding=true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Order matters here: the new ids are read first, then both old results are dropped so
        // refreshUserInfo starts a new request, and only after updateArgs has rewritten the
        // arguments is each fragment told to update.
        super.onNewIntent(intent);
        initDelivery(intent);
        bbsUser=null;
        userInfoResult=null;
        refreshUserInfo();
        updateArgs();
        updateFragment();
    }

    @Override
    protected void init() {
        // The layout is inflated and view fields bound before the base init continues.
        setContentView(R.layout.act_bbs_user2);
        assignViews();
        super.init();
    }

    @Override
    protected void initDelivery(Intent intent) {
        // A missing userId or forumId reads as 0, while a missing postType stays -1 and so skips
        // tab preselection.
        bbsUserId = intent.getIntExtra("userId",0);
        forumId = intent.getIntExtra("forumId",0);
        postType=intent.getIntExtra("postType",-1);
    }

    /**
     * Writes the current userId, forumId and postType into each fragment's arguments. An existing
     * bundle is reused, so extra keys such as the idle page's showUserInfo flag survive each
     * update.
     */
    private void updateArgs(){
        for (Fragment fragment:fragments){
            Bundle b=fragment.getArguments();
            if(b==null){
                b=new Bundle();
            }
            b.putInt("userId",bbsUserId);
            b.putInt("forumId",forumId);
            b.putInt("postType",postType);
            fragment.setArguments(b);
        }
    }

    /**
     * Casts every page to BaseFragment, so each entry added to fragments must extend it;
     * update(null) runs after updateArgs has written the new ids.
     */
    private void updateFragment(){
        for (Fragment fragment:fragments){
           BaseFragment baseFragment= (BaseFragment) fragment;
           baseFragment.update(null);
        }
    }

    @Override
    protected void initAction() {
        immersionBar.fitsSystemWindows(false)
                .statusBarDarkFont(true, 0.2f).init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        toolbar.setNavigationIcon(R.drawable.seller_iocn_leftarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // List order fixes the tab index, and postType from the intent is used directly as that
        // index.
        fragments.add(new BBSUserSendFragment());
        IdleFragment idleFragment=new IdleFragment();
        Bundle b=new Bundle();
        // Only the idle page gets showUserInfo=false on top of the shared ids written by
        // updateArgs.
        b.putBoolean("showUserInfo",false);
        idleFragment.setArguments(b);
        fragments.add(idleFragment);
        fragments.add(new GrouponFragment());
        updateArgs();
        // The custom tab layout is set before setViewPager, which creates the tabs from the
        // adapter's page titles.
        viewPagerTab.setCustomTabView(R.layout.item_bbs_user_tab,R.id.tab_text);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPagerTab.setViewPager(viewPager);
        attentionTA.setOnClickListener(this);
        letter.setOnClickListener(this);
        attentionNum.setOnClickListener(this);
        fansNum.setOnClickListener(this);
        replayNum.setOnClickListener(this);
        attention.setOnClickListener(this);
        replay.setOnClickListener(this);
        fans.setOnClickListener(this);
        icon.setOnClickListener(this);
        refreshUserInfo();
        // Only a postType given in the intent moves the pager; for example 2 opens the
        // group/activity page and marks its tab selected.
        if(postType!=-1){
            viewPager.setCurrentItem(postType);
            viewPagerTab.getTabAt(postType).setSelected(true);
        }
    }

    /**
     * Works in two phases. With no bbsUser, another user's page shows the follow and message
     * controls, requests the profile and returns without drawing; the own page copies the cached
     * user into a BBSUser, hides those controls, still requests the profile for its counts, and
     * draws at once. When the response arrives, requestUserInfo sets both fields and calls this
     * again to fill the counts and tab titles.
     */
    private void refreshUserInfo() {
        if (bbsUser == null) {
            // For another user there is nothing to draw until the server answers, so the method
            // returns here.
            if (bbsUserId != UserCache.getInstance().getEntry().guid) {
                controlLay.setVisibility(View.VISIBLE);
                requestUserInfo();
                return;
            }
            bbsUser = CopyObjectUtil.copy(BBSUser.class, UserCache.getInstance().getEntry());
            controlLay.setVisibility(View.GONE);
            requestUserInfo();
        }
        icon.setImageURI(bbsUser.avatar);
        name.setText(StringUtil.getNotEmpty(bbsUser.nickName));
        collapsingToolbarLayout.setTitle(StringUtil.getNotEmpty(bbsUser.nickName));
        if (userInfoResult != null) {
            // An empty label falls back to a fixed placeholder text.
            address.setText(TextUtils.isEmpty(userInfoResult.getLabel()) ? "来自火星" : userInfoResult.getLabel());
            attentionNum.setText(showCount(userInfoResult.getFocusCount()));
            fansNum.setText(showCount(userInfoResult.getFanCount()));
            replayNum.setText(showCount(userInfoResult.getReplyCount()));
            // The adapter first built the tab titles with counts of 0, so each tab text is
            // rewritten here once the counts are known.
            for (int i=0;i<fragments.size();i++){
                ((TextView)viewPagerTab.getTabAt(i).findViewById(R.id.tab_text)).setText(viewPager.getAdapter().getPageTitle(i));
            }
        }
        // The follow button text mirrors the follow state.
        attentionTA.setText(bbsUser.isFocused() ? "已关注" : "关注TA");
        refreshUserInfoHeadIcon();
    }

    /**
     * Requests the profile for bbsUserId. On response the whole result is stored, bbsUser is
     * replaced by the server's user, the follow state is copied onto it and the header is redrawn;
     * if the result has no user, the data is stored but nothing is redrawn. Errors go to
     * CodeErrorListener.
     */
    protected void requestUserInfo() {
        asyncHttp.addRequest(new UserInfoRequest(bbsUserId,
                new Response.Listener<UserInfoResult>() {
                    @Override
                    public void onResponse(UserInfoResult response) {
                        userInfoResult = response.data;
                        BBSUser user = userInfoResult.getUser();
                        if(user!=null){
                            bbsUser = user;
                            bbsUser.setIsFocused(userInfoResult.isFocused());
                            refreshUserInfo();
                        }
                    }
                }, new CodeErrorListener(this)));
    }

    /**
     * Decodes the avatar through Fresco and posts it to MHandler as message 0; a null avatar posts
     * a null bitmap, so the default background is shown.
     */
    private void refreshUserInfoHeadIcon() {
        if (bbsUser.avatar != null) {
            DataSource<CloseableReference<CloseableImage>> dataSource;
            ImageRequest imageRequest = ImageRequest.fromUri(bbsUser.avatar);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            dataSource = imagePipeline.fetchDecodedImage(imageRequest, callerContext);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // The bitmap is scaled to a square of the head-icon diameter, so for example a
                    // 600x400 image becomes diameter by diameter before it is blurred.
                    int width = getResources().getDimensionPixelSize(R.dimen.user_headicon_diameter);
                    int height = width;
                    if (bitmap != null) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                    // With CallerThreadExecutor this callback runs on whichever thread delivers
                    // the result, so the bitmap goes to the handler created with the activity
                    // instead of touching views here.
                    handler.obtainMessage(0, bitmap).sendToTarget();
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            }, CallerThreadExecutor.getInstance());
        } else {
            handler.obtainMessage(0, null).sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so its share and login flows receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Intent i;
        // Every button except the message button reads bbsUser, so these clicks are ignored until
        // the profile is known.
        if (bbsUser == null && view.getId() != R.id.letter) return;
        switch (view.getId()) {
            case R.id.icon:
                // The photo preview opens only when an avatar URL exists.
                if (!TextUtils.isEmpty(bbsUser.avatar)) {
                    i = new Intent(this, PhotoPreviewActivity.class);
                    i.putExtra("photo_url", bbsUser.avatar);
                    startActivity(i);
                }
                break;
            case R.id.attention_ta:
                attentionUser();
                break;
            case R.id.letter:
                letter();
                break;
            case R.id.attention_num:
            case R.id.attention:
                i=new Intent(this,BBSUserListActivity.class);
                // The attention views send userType 0 and the fans views send userType 1, both
                // with the shown user's guid.
                i.putExtra("userType",0);
                i.putExtra("userId",bbsUser.guid);
                startActivity(i);
                break;
            case R.id.fans:
            case R.id.fans_num:
                i=new Intent(this,BBSUserListActivity.class);
                i.putExtra("userType",1);
                i.putExtra("userId",bbsUser.guid);
                startActivity(i);
                break;
            case R.id.replay:
            case R.id.replay_num:
                i=new Intent(this,BBSListActivity.class);
                // The reply list is given a User copy built from bbsUser.
                i.putExtra("user",CopyObjectUtil.copy(User.class, bbsUser));
                startActivity(i);
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * Requires login and returns before showing progress otherwise. ChatHelper prepares a chat
     * with bbsUserId; only on success is a one-to-one chat opened, using the chat name that
     * ChatUserCache holds for that id, while an error just closes the progress dialog.
     */
    private void letter() {
        if(!UserCache.checkIsLogin()){
            return;
        }
        showProgress(null);
        ChatHelper.getInstance().chatUser(null, bbsUserId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                dismissProgress();
            }

            @Override
            public void onSuccess() {
                dismissProgress();
                ChatActivity.navToChat(BBSUserActivity.this, ChatUserCache.getInstance().getUser(bbsUserId).getChatUserName(), TIMConversationType.C2C);
            }
        });
    }

    /**
     * Sends a follow or unfollow request, chosen by the current isFocused state.
     */
    private void attentionUser(){
        showProgress(null);
        asyncHttp.addRequest(AttentionUserRequest
                .attentionUserRequestBuild(bbsUser.guid, bbsUser.isFocused(), new Response.Listener<Result>() {
                    @Override
                    public void onResponse(Result response) {
                        dismissProgress();
                        // The toast text is picked from the old state before the flip below.
                        String msg=bbsUser.isFocused()?"取消关注":"关注成功";
                        Toast toast = Toast.makeText(BBSUserActivity.this, msg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        bbsUser.setIsFocused(!bbsUser.isFocused());
                        attentionTA.setText(bbsUser.isFocused() ? "已关注" : "关注TA");
                        // A follow adds one fan and an unfollow removes one, so 12 fans become 13
                        // after following.
                        userInfoResult.setFanCount(userInfoResult.getFanCount()+(bbsUser.isFocused()?1:-1));
                        fansNum.setText(showCount(userInfoResult.getFanCount()));
                    }
                }, new CodeErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }

            @Override
            public boolean onCodeError(CodeError codeError) {
                // Result code 1003 is handled as already followed: the local state flips and the
                // button text changes, but the fan count stays the same. Returning true marks the
                // error as handled.
                if(codeError.getResultCode()==1003){
                    Toast toast = Toast.makeText(BBSUserActivity.this, "已关注", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    bbsUser.setIsFocused(!bbsUser.isFocused());
                    attentionTA.setText(bbsUser.isFocused() ? "已关注" : "关注TA");
                    return true;
                }
                return super.onCodeError(codeError);
            }
        }));
    }

    /**
     * Returns the prebuilt fragments instead of creating pages, so a page index always equals its
     * list index.
     */
    private class MyAdapter extends LazyFragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        protected Fragment getItem(ViewGroup container, int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Each title ends with a count, 0 until userInfoResult arrives; any position after 1
            // gets the group/activity title.
            switch (position){
                case 0:return "发帖 "+(userInfoResult!=null?userInfoResult.getPostCount():0);
                case 1:return "闲置 "+(userInfoResult!=null?userInfoResult.getGoodsCount():0);
                default:return "邀团/活动 "+(userInfoResult!=null?userInfoResult.getGroupCount():0);
            }
        }
    }

    private static class MHandler extends Handler {
        private final WeakReference<BBSUserActivity> mActivity;

        public MHandler(BBSUserActivity activity) {
            mActivity = new WeakReference<BBSUserActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            BBSUserActivity activity = mActivity.get();
            if (activity != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap != null) {
                    // On API levels above JELLY_BEAN the bitmap is blurred with radius 25 and used
                    // as the header background; otherwise, or with no bitmap, the fixed default
                    // drawable is used.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        activity.backIcon.setBackground(
                                new BitmapDrawable(activity.getResources(),
                                        new ImageResizer().blurBitmap(activity,bitmap, 25)));
                    } else {
                        activity.backIcon.setBackgroundResource(R.drawable.mine_image);
                    }
                } else {
                    activity.backIcon.setBackgroundResource(R.drawable.mine_image);
                }
            }
        }
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are divided by 10000 and followed by
     * the 万 unit, so 25000 passes 2.5f to MoneyTextUtil.getNoZeroText.
     */
    private String showCount(int count){
        if(count<10000){
            return String.valueOf(count);
        }else{
            return MoneyTextUtil.getNoZeroText(count*1.0f/10000)+"万";
        }
    }
}
