/*
 * Shows one forum topic with its replies and lets the user reply, like, share and report it. The
 * topic id arrives in the launch intent. requestTopicDetail loads the topic and its first replies,
 * and updateDetail fills the header and the adapter. Load-more then fetches further reply pages
 * through requestReplies, with pageNo as the shared page cursor. A successful reply reloads the
 * whole topic. Like and share requests update the header or the reply row in place and show any
 * reward the server returns.
 */
package ehu.helpapp.main.forum.topic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.carecluse.superutil.ConvertUtils;
import com.github.carecluse.superutil.EncodeUtils;
import com.github.carecluse.superutil.KeyboardUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.gyf.barlibrary.BarParams;
import com.sollefen.ehu.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.BBSForumsCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.bbs.ForumData;
import ehu.helpapp.main.entry.bbs.ForumLabel;
import ehu.helpapp.main.entry.bbs.ForumReplay;
import ehu.helpapp.main.forum.BBSUserActivity;
import ehu.helpapp.main.forum.InformActivity;
import ehu.helpapp.main.forum.ShareModel;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.bbs.BBSLikeRequest;
import ehu.helpapp.main.request.bbs.BBSShareRequest;
import ehu.helpapp.main.request.bbs.GetReplyListRequest;
import ehu.helpapp.main.request.bbs.ReplyTopicRequest;
import ehu.helpapp.main.request.bbs.TopicInfoRequest;
import ehu.helpapp.views.LikeView;
import ehu.helpapp.views.RichEditor;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

import java.util.List;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, ShareModel.ShareSponsor {

    /**
     * Intent extra key under which callers pass the topic id.
     */
    public static final String POST_ID = "post_id";

    /**
     * Id of the topic shown; 0 when the intent carries no POST_ID extra.
     */
    private int postId;

    private SwipeRefreshDefaultLayout refreshLayout;
    private EditText etTopicDetailReply;
    private LinearLayout llTopicDetailReply;
    private ImageView ivTopicDetailLike;
    private ImageView ivTopicDetailShare;
    private Button tvReplySend;
    private TopicDetailReplyAdapter adapter;
    private RecyclerView rvTopicDetailReply;
    private TextView tvTopicDetailTitle;
    private SimpleDraweeView ivTopicDetailAvatar;
    private TextView tvTopicDetailNickname;
    private TextView tvTopicAddress;
    private TextView tvTopicDetailTime;
    private RichEditor wvTopicContent;
    private TextView tvTopicDetailViewCount;
    private TextView tvReplyCount;
    private TextView tvLikeCount;
    private View dividerTopicDetail2;

    /**
     * Last topic loaded from the server, or null until the first successful load; like, share,
     * report and avatar actions do nothing while it is null.
     */
    private ForumData topicDetail;
    /**
     * Reply page cursor: requestTopicDetail resets it to 1, load-more increments it, and a failed
     * page request decrements it again.
     */
    private int pageNo;
    /**
     * Header view built by initHeader and added above the replies in the adapter.
     */
    private View header;
    private View isEssence, isTop;
    private ImageView ivTotalLike;
    private View dividerTopicDetail1;
    private ImageView ivMenu;
    private ShareModel shareModel;

    /**
     * Set when the share SDK reports a share starting and cleared when it reports a result;
     * onResume checks it to dismiss the progress shown at share start.
     */
    public boolean startShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist before the base class's
        // creation code runs.
        setContentView(R.layout.activity_topic_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDelivery(Intent intent) {
        // A missing extra yields 0, and that id is still sent in the topic request.
        postId = intent.getIntExtra(POST_ID, 0);
    }

    @Override
    protected void initView() {
        initToolbar();
        // The header is inflated here but only attached to the adapter in initAction.
        header = initHeader();
        immersionBar.keyboardEnable(true).init();
        refreshLayout = (SwipeRefreshDefaultLayout) findViewById(R.id.topic_detail_refresh_layout);
        rvTopicDetailReply = (RecyclerView) findViewById(R.id.rv_topic_detail_reply);
        dividerTopicDetail2 = findViewById(R.id.divider_topic_detail_2);
        etTopicDetailReply = (EditText) findViewById(R.id.et_topic_detail_reply);
        llTopicDetailReply = (LinearLayout) findViewById(R.id.ll_topic_detail_reply);
        ivTopicDetailLike = (ImageView) findViewById(R.id.iv_topic_detail_like);
        ivTopicDetailShare = (ImageView) findViewById(R.id.iv_topic_detail_share);
        tvReplySend = (Button) findViewById(R.id.tv_topic_detail_reply_send);
    }

    private void initToolbar() {
        findViewById(R.id.topic_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivMenu = (ImageView) findViewById(R.id.topic_detail_menu_more);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
    }

    @Override
    protected void initAction() {
        ivTopicDetailLike.setOnClickListener(this);
        ivTopicDetailShare.setOnClickListener(this);
        tvReplySend.setOnClickListener(this);
        // The adapter is created here, after initView, and requestTopicDetail below uses it, so
        // views must already be looked up.
        rvTopicDetailReply.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicDetailReplyAdapter(this);
        adapter.bindToRecyclerView(rvTopicDetailReply);
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TopicDetailActivity.this, ReplyListActivity.class);
                // The tapped reply is passed whole to the reply thread screen as a Parcelable.
                intent.putExtra("ORIGINAL_REPLY", (Parcelable) adapter.getItem(position));
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ForumReplay replay = (ForumReplay) adapter.getItem(position);
                if (view.getId() == R.id.iv_topic_reply_avatar) {
                    Intent intent = new Intent(TopicDetailActivity.this, BBSUserActivity.class);
                    intent.putExtra("userId", replay.getFromUserId());
                    // The forum id comes from the cached forum entry, not from the reply.
                    intent.putExtra("forumId", BBSForumsCache.getInstance().getEntry().getForumId());
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_topic_detail_reply_like_count && !replay.isLike()) {
                    likeItem(null, replay.getReplyId(), position);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // An empty list on page 1 means there is nothing to page through, so load-more is
                // ended instead of requesting page 2.
                if (pageNo == 1 && adapter.getData().isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    // The first page comes with the topic detail, so the first load-more asks for
                    // page 2.
                    pageNo++;
                    requestReplies();
                }
            }
        }, rvTopicDetailReply);

        refreshLayout.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the topic without the blocking progress dialog.
                requestTopicDetail(false);
            }
        });
        setKeyboardListener();
        // The first load shows the progress dialog.
        requestTopicDetail(true);
    }

    @NonNull
    private View initHeader() {
        // Inflated with a null parent because the adapter attaches it as a header view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_topic_detail_header, null);
        tvTopicDetailTitle = (TextView) view.findViewById(R.id.tv_topic_detail_title);
        ivTopicDetailAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_topic_detail_avatar);
        tvTopicDetailNickname = (TextView) view.findViewById(R.id.tv_topic_detail_nickname);
        tvTopicAddress = (TextView) view.findViewById(R.id.tv_topic_detail_address);
        tvTopicDetailTime = (TextView) view.findViewById(R.id.tv_topic_detail_time);
        wvTopicContent = (RichEditor) view.findViewById(R.id.wv_topic_content);
        tvTopicDetailViewCount = (TextView) view.findViewById(R.id.tv_topic_detail_view_count);
        dividerTopicDetail1 = view.findViewById(R.id.divider_topic_detail_1);
        tvReplyCount = (TextView) view.findViewById(R.id.tv_topic_detail_reply_count);
        tvLikeCount = (TextView) view.findViewById(R.id.tv_topic_detail_like_count);
        ivTotalLike = (ImageView) view.findViewById(R.id.iv_topic_detail_like_count);
        isEssence = view.findViewById(R.id.is_essence);
        isTop = view.findViewById(R.id.tv_reply_status);
        ivTopicDetailAvatar.setOnClickListener(this);
        // The rich editor is used read-only to render the topic's HTML.
        wvTopicContent.setInputEnabled(false);
        wvTopicContent.setFontSize(20);
        return view;
    }

    private void showPopupMenu() {
        PopupMenu menu = new PopupMenu(this, ivMenu);
        menu.getMenuInflater().inflate(R.menu.topic_detail_popup, menu.getMenu());
        // Every item of the menu opens the report screen; the item that was tapped is not
        // inspected.
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (topicDetail == null) {
                    return true;
                }
                Intent intent = new Intent(TopicDetailActivity.this, InformActivity.class);
                intent.putExtra("report_post_id", topicDetail.getPostId());
                // Marks the report as being about a forum post and not an idle item.
                intent.putExtra("is_idle", false);
                TopicDetailActivity.this.startActivity(intent);
                return true;
            }
        });
        menu.show();
    }

    private void requestTopicDetail(boolean showLoading) {
        if (showLoading) {
            showProgress(null);
        }
        // Reloading starts paging over, and disabling load-more keeps a pending page from being
        // requested while the topic reloads; updateDetail decides whether to turn it back on.
        pageNo = 1;
        adapter.setEnableLoadMore(false);
        asyncHttp.addRequest(new TopicInfoRequest(postId, new Response.Listener<TopicInfoRequest.TopicDetailResult>() {
                     @Override
                     public void onResponse(TopicInfoRequest.TopicDetailResult response) {
                         dismissProgress();
                         refreshLayout.setRefreshing(false);
                         // An empty response leaves the previous content on screen and only shows
                         // a toast.
                         if (response == null || response.data == null) {
                             ToastUtils.showShortToastSafe("服务器打了个盹，请稍后重试！");
                             return;
                         }
                         topicDetail = response.data;
                         updateDetail(topicDetail);
                     }
                 }, new

                 CodeErrorListener(this) {
                     @Override

                     public void onErrorResponse(VolleyError error) {
                         super.onErrorResponse(error);
                         dismissProgress();
                         refreshLayout.setRefreshing(false);
                     }
                 }
        ));
    }

    private void requestReplies() {
        // The page number is captured so a response can be matched to the page that was current
        // when it was requested.
        final int page = pageNo;
        asyncHttp.addRequest(new GetReplyListRequest(postId, null, pageNo, null, new Response.Listener<ForumReplay>() {
            @Override
            public void onResponse(ForumReplay response) {
                // A refresh or a later page request moved pageNo, so this response is stale and is
                // dropped.
                if (page != pageNo) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // Page 1 replaces the list; later pages append, and a null page adds nothing.
                if (pageNo == 1) {
                    adapter.setNewData(response.data);
                    adapter.disableLoadMoreIfNotFullPage();
                } else if (response.data != null) {
                    adapter.addData(response.data);
                }
                // An empty or null page ends paging; any rows mark this page as done so the next
                // scroll asks for more.
                if (response.data == null || response.data.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }, new CodeErrorListener(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                refreshLayout.setRefreshing(false);
                // Rolls the cursor back so the next load-more retries the same page: if page 3
                // fails, pageNo returns to 2 and the next scroll increments it to 3 again.
                if (page == pageNo) {
                    pageNo--;
                }
                adapter.loadMoreFail();
            }
        }));
    }

    private void updateDetail(ForumData data) {
        tvTopicDetailTitle.setText(data.getTitle());
        ivTopicDetailAvatar.setImageURI(data.getAvatar());
        tvTopicDetailNickname.setText(data.getNickName());
        // An empty cell name falls back to a fixed placeholder, the same one used in the share
        // description.
        tvTopicAddress.setText(TextUtils.isEmpty(data.getCellName()) ? "来自火星" : data.getCellName());
        tvTopicDetailTime.setText(data.getCreateTime());
        tvTopicDetailViewCount.setText(getString(R.string.topic_view_count, data.getViewCount()));
        tvReplyCount.setText(getString(R.string.topic_comment_count, data.getReplyCount()));
        tvLikeCount.setText(getString(R.string.topic_like_count, data.getLikeCount()));
        // The topic body is Base64 text; the decoded bytes become a String in the platform default
        // charset and are rendered as HTML.
        wvTopicContent.setHtml(new String(EncodeUtils.base64Decode(data.getContent())));
        // Only the value 1 shows the top and essence badges; any other value hides them.
        isTop.setVisibility(data.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        isEssence.setVisibility(data.getIsEssence() == 1 ? View.VISIBLE : View.GONE);
        ivTopicDetailLike.setSelected(topicDetail.getIsLiked());
        setLabel(data.getLabels());
        // A first batch of at least 10 replies turns load-more on; fewer turn it off. For example,
        // 10 replies enable paging and the next scroll requests page 2, while 9 leave the list as
        // it is.
        if (data.getReplys() != null && data.getReplys().size() >= 10) {
            adapter.setEnableLoadMore(true);
            adapter.loadMoreComplete();
        } else {
            adapter.setEnableLoadMore(false);
        }
        adapter.setNewData(data.getReplys());
        // Load-more is also turned off when the rows do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
    }

    private void setLabel(List<ForumLabel> labels) {
        // The label row is found through the activity's view tree; if the lookup returns null the
        // labels are left untouched.
        LinearLayout layout = (LinearLayout) findViewById(R.id.lay_bbs_item_label);
        if (layout == null) {
            return;
        }
        if (labels == null || labels.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // Old chips are removed first so a refresh does not duplicate labels.
        layout.removeAllViews();
        for (ForumLabel label : labels) {
            layout.addView(addLabelText(label.getLabelName()));
        }
    }


    private TextView addLabelText(String text) {
        TextView label = new TextView(this);
        label.setTextColor(Color.parseColor("#ff9858"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        label.setSingleLine();
        label.setBackgroundResource(R.drawable.rect_radius_light_orange);
        label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sp_c_f95, 0, 0, 0);
        // One 2dp unit sets the icon gap and the right margin, and padding is twice that unit
        // horizontally and once vertically. At density 3 that is 6px, so padding is 12px left and
        // right and 6px top and bottom.
        int margin = ConvertUtils.dp2px(2);
        label.setCompoundDrawablePadding(margin);
        label.setPadding(2 * margin, margin, 2 * margin, margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = margin;
        label.setLayoutParams(params);
        label.setText(text);
        return label;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topic_detail_avatar:
                if (topicDetail == null) {
                    break;
                }
                Intent intent = new Intent(this, BBSUserActivity.class);
                intent.putExtra("userId", topicDetail.getUserId());
                intent.putExtra("forumId", BBSForumsCache.getInstance().getEntry().getForumId());
                startActivity(intent);
                break;
            case R.id.iv_topic_detail_like:
                // A topic the user has already liked is not liked again.
                if (topicDetail != null && !topicDetail.getIsLiked()) {
                    // The post id is sent with a null reply id; the position is unused for topic
                    // likes.
                    likeItem(topicDetail.getPostId(), null, 0);
                }
                break;
            case R.id.iv_topic_detail_share:
                shareItem();
                break;
            case R.id.tv_topic_detail_reply_send:
                submitReply();
                break;
            default:
                break;
        }
    }

    private void submitReply() {
        // Whitespace-only text is rejected, but the text that is sent keeps its surrounding
        // spaces.
        if (TextUtils.isEmpty(etTopicDetailReply.getText().toString().trim())) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        KeyboardUtils.hideSoftInput(TopicDetailActivity.this);
        ForumReplay reply = new ForumReplay();
        reply.setReplyContent(etTopicDetailReply.getText().toString());
        reply.setPostId(postId);
        reply.setFromUserId(UserCache.getInstance().getEntry().guid);
        showProgress(null);
        // On success the progress dialog stays open until the topic reload below dismisses it.
        asyncHttp.addRequest(new ReplyTopicRequest(reply,
                new Response.Listener<ReplyTopicRequest.ReplyResult>() {
                    @Override
                    public void onResponse(ReplyTopicRequest.ReplyResult response) {
                        // A null or unsuccessful result only closes the progress dialog, and the
                        // typed text is kept.
                        if (response == null || !response.isSuccess()) {
                            dismissProgress();
                            return;
                        }

                        // A data value of 0 shows a plain success toast; any other value is shown
                        // as a reward of that many units in the floating LikeView.
                        if (response.data == 0) {
                            ToastUtils.showShortToastSafe("回复成功");
                        } else {
                            showLikeView("易豆 + " + String.valueOf(response.data));
                        }
                        etTopicDetailReply.setText("");
                        etTopicDetailReply.clearFocus();
                        KeyboardUtils.hideSoftInput(TopicDetailActivity.this);
                        // The topic is reloaded so the new reply and the updated counts appear.
                        requestTopicDetail(false);
                    }
                }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    // Hides like/share and shows the send button while the soft keyboard covers more than a third of the screen.
    private void setKeyboardListener() {
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(rect);
                        int screenHeight = rootView.getRootView().getHeight();
                        // The keyboard height is the part of the root view below the visible
                        // frame. With a 1920px root and a visible bottom of 1000px that is 920px,
                        // which is more than 640px, so the like and share icons hide and the send
                        // button shows.
                        int keyboardHeight = screenHeight - rect.bottom;
                        ivTopicDetailLike.setVisibility(keyboardHeight > screenHeight / 3 ? View.GONE : View.VISIBLE);
                        ivTopicDetailShare.setVisibility(keyboardHeight > screenHeight / 3 ? View.GONE : View.VISIBLE);
                        tvReplySend.setVisibility(keyboardHeight > screenHeight / 3 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void showLikeView(String text) {
        LikeView likeView = new LikeView(this);
        likeView.setText(text, ContextCompat.getDrawable(this, R.drawable.yd), null, null, null);
        // The floating reward view is shown anchored on the window's decor view.
        likeView.showAtLocation(getWindow().getDecorView());
    }

    /**
     * Exactly one of the two ids is set: the postId parameter, which shadows the field, for a
     * topic like and replyId for a reply like. The position is the reply's index in the adapter
     * data and is used only for reply likes.
     */
    private void likeItem(final Integer postId, final Integer replyId, final int position) {
        showProgress(null);
        AsyncHttp.getInstance().addRequest(new BBSLikeRequest(postId, replyId, new Response.Listener<BBSLikeRequest.LikeResult>() {
            @Override
            public void onResponse(BBSLikeRequest.LikeResult response) {
                dismissProgress();
                // The topic's like state and count are changed locally, adding 1, instead of
                // reloading the topic.
                if (postId != null && topicDetail != null) {
                    topicDetail.setIsLiked(true);
                    ivTopicDetailLike.setSelected(topicDetail.getIsLiked());
                    topicDetail.setLikeCount(topicDetail.getLikeCount() + 1);
                    tvLikeCount.setText(getString(R.string.topic_like_count, topicDetail.getLikeCount()));
                } else if (replyId != null) {
                    ForumReplay replay = adapter.getItem(position);
                    if (replay != null) {
                        replay.setLike(true);
                        replay.setLikeCount(replay.getLikeCount() + 1);

                        // Adapter positions count the header rows, so the header count is added to
                        // the data index: with one header, reply 0 sits at adapter position 1.
                        RecyclerView.ViewHolder holder = rvTopicDetailReply.
                                findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount());
                        // The row is updated only if it is currently bound; otherwise the changed
                        // ForumReplay fields are shown when it is next bound.
                        if (holder != null && holder instanceof BaseViewHolder) {
                            BaseViewHolder baseHolder = (BaseViewHolder) holder;
                            baseHolder.getView(R.id.tv_topic_detail_reply_like_count).setSelected(true);
                            baseHolder.setText(R.id.tv_topic_detail_reply_like_count, getString(R.string.topic_like_count, replay.getLikeCount()));
                        }
                    }
                }
                // The same reward handling as after a reply: 0 shows a toast, other values show
                // the LikeView.
                if (response.data == 0) {
                    ToastUtils.showShortToastSafe("点赞成功");
                } else {
                    showLikeView("易豆 + " + String.valueOf(response.data));
                }
            }
        }, new CodeErrorListener(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }

            @Override
            public boolean onCodeError(CodeError error) {
                // Result code 1003 shows a toast and marks the topic or reply as liked locally
                // without changing its count; other codes go to the default handling.
                if (error.getResultCode() == 1003) {
                    ToastUtils.showShortToastSafe("已经赞过了");
                    if (postId != null && topicDetail != null) {
                        topicDetail.setIsLiked(true);
                        ivTopicDetailLike.setSelected(topicDetail.getIsLiked());
                    } else if (replyId != null) {
                        ForumReplay replay = adapter.getItem(position);
                        if (replay != null) {
                            replay.setLike(true);
                            RecyclerView.ViewHolder holder = rvTopicDetailReply.
                                    findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount());
                            if (holder != null && holder instanceof BaseViewHolder) {
                                BaseViewHolder baseHolder = (BaseViewHolder) holder;
                                baseHolder.getView(R.id.tv_topic_detail_reply_like_count).setSelected(true);
                            }
                        }
                    }
                    // Returning true reports the code as handled here.
                    return true;
                }
                return super.onCodeError(error);
            }
        }));
    }

    private void shareItem() {
        if (topicDetail == null) {
            return;
        }
        // The share model is created once and reused for later shares.
        if (shareModel == null) {
            // The activity acts both as the context and as the ShareSponsor that supplies
            // shareData.
            shareModel = new ShareModel(shareListener, this, this);
        }
        shareModel.show(rvTopicDetailReply);

    }

    /**
     * Sends the share to the server after the share SDK reports a result, and shows any reward the
     * response carries.
     */
    private void shareSuccessRequest() {
        if (topicDetail == null) {
            return;
        }
        showProgress(null);
        AsyncHttp.getInstance().
                addRequest(new BBSShareRequest(topicDetail.getPostId(), new Response.Listener<BBSShareRequest.ShareResult>() {
                    @Override
                    public void onResponse(BBSShareRequest.ShareResult response) {
                        dismissProgress();
                        // 0 shows a plain toast; other values are shown as a reward in the
                        // LikeView.
                        if (response.data == 0) {
                            ToastUtils.showShortToastSafe("分享成功");
                        } else {
                            showLikeView("易豆 + " + String.valueOf(response.data));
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

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            startShare = true;
            showProgress(null);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissProgress();
            startShare = false;
            // Only a reported result triggers the server share request; errors and cancels do not.
            shareSuccessRequest();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissProgress();
            Toast.makeText(TopicDetailActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissProgress();
            Toast.makeText(TopicDetailActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public ShareModel.ShareData shareData() {
        ShareModel.ShareData data = new ShareModel.ShareData();
        // The shared link is the static web page of the post, built from the web static domain and
        // the post id.
        data.url = Domain.getWebStatic() + "static/post/index.html?postId=" + topicDetail.getPostId();
        data.title = topicDetail.getTitle();
        if (!TextUtils.isEmpty(topicDetail.getCellName()))
            data.description = topicDetail.getCellName();
        else
            data.description = "来自火星";
        // The first attachment, if any, becomes the share image; without attachments imgUrl is not
        // set.
        if (topicDetail.getAttachments() != null && !topicDetail.getAttachments().isEmpty()) {
            data.imgUrl = topicDetail.getAttachments().get(0).getLocationUrl();
        }
        return data;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The keyboard handling is set up again on each start because onStop removes it.
        immersionBar.keyboardEnable(true).init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BarParams params = immersionBar.getBarParams();
        // The keyboard patch is disabled and dropped when the activity stops, and onStart installs
        // a new one.
        if (params.keyboardPatch != null) {
            params.keyboardPatch.disable();
            params.keyboardPatch = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user returns while a share that has not reported a result is still flagged, the
        // progress dialog from share start is closed.
        if (startShare) {
            dismissProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
