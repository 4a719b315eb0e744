/*
 * Shows one reply with its sub-replies and lets the user answer it. The original reply arrives as
 * a Parcelable extra, is drawn into a header view, and fixes the post id and parent reply id used
 * both to fetch and to send. Sub-replies load in pages through requestReplyList, driven by
 * pull-to-refresh, load-more and a reload after each successful send. One shared ForumReplay,
 * replay, collects the outgoing reply: tapping the header or a row sets whom it answers, and the
 * send button fills in text, post and sender before submitReply posts it.
 */
package ehu.helpapp.main.forum.topic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.carecluse.superutil.KeyboardUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.gyf.barlibrary.BarParams;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.BBSForumsCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.bbs.ForumReplay;
import ehu.helpapp.main.forum.BBSUserActivity;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.bbs.GetReplyListRequest;
import ehu.helpapp.main.request.bbs.ReplyTopicRequest;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.LikeView;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

public class ReplyListActivity extends BaseActivity {
    /**
     * Page of sub-replies currently requested; reset to 1 by refresh and after a send, raised by
     * load-more.
     */
    private int pageNo = 1;

    private View header;

    private SwipeRefreshDefaultLayout refreshLayout;
    private RecyclerView             rvReply;
    private ReplyAdapter             adapter;
    private EditText                 etReply;

    /**
     * The reply whose thread is shown; read from the intent and used without a null check by
     * initView and initAction.
     */
    private ForumReplay originalReply;
    /**
     * Reused for every send; only toUserId changes between sends, and it keeps the last chosen
     * target until another row or the header is tapped.
     */
    private ForumReplay replay = new ForumReplay();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDelivery(Intent intent) {
        originalReply = intent.getParcelableExtra("ORIGINAL_REPLY");
    }

    @Override
    protected void initView() {
        TitleHolder.initSimpleTitle(this, 0).titleText
                .setText(getString(R.string.reply_screen_title, originalReply.getReplyCount()));

        // Lets the input area move with the soft keyboard.
        immersionBar.keyboardEnable(true).init();

        // Inflated without a parent; it becomes the adapter's header in initAction.
        header = LayoutInflater.from(this).inflate(R.layout.reply_list_header, null);
        initOriginalReply(header);

        refreshLayout = findViewById(R.id
                .reply_refresh_layout);
        rvReply = findViewById(R.id.rv_reply);
        etReply = findViewById(R.id.et_topic_detail_reply);
    }

    private void initOriginalReply(View header) {
        SimpleDraweeView draweeView = header.findViewById(R.id.iv_treply_avatar);
        TextView tvName = header.findViewById(R.id.tv_reply_username);
        TextView tvContent = header.findViewById(R.id.tv_reply_content);
        TextView tvTime = header.findViewById(R.id.tv_reply_time);
        draweeView.setImageURI(originalReply.getFromUserAvatar());
        tvName.setText(originalReply.getFromUser());
        // Unlike the list rows, the header shows the content as plain text with no reply-to
        // template.
        tvContent.setText(originalReply.getReplyContent());
        tvTime.setText(getString(R.string.topic_reply_time, originalReply.getUpdateTime()));
    }

    @Override
    protected void initAction() {
        // By default a new reply answers the author of the original reply, under that reply's id.
        replay.setToUserId(originalReply.getFromUserId());
        replay.setPreplyId(originalReply.getReplyId());
        findViewById(R.id.btn_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input shows a toast and nothing is sent.
                if (verifyData()) {
                    replay.setReplyContent(etReply.getText().toString().trim());
                    replay.setPostId(originalReply.getPostId());
                    // The sender id is read from the logged-in user cache at the moment of
                    // sending.
                    replay.setFromUserId(UserCache.getInstance().getEntry().guid);
                    KeyboardUtils.hideSoftInput(ReplyListActivity.this);
                    submitReply(replay);
                }
            }
        });

        rvReply.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReplyAdapter(this);
        adapter.bindToRecyclerView(rvReply);
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row aims the next reply at that row's author and opens the keyboard on
                // the input.
                ForumReplay replay = (ForumReplay) adapter.getItem(position);
                etReply.setHint("回复 " + replay.getFromUser());
                KeyboardUtils.showSoftInput(etReply);
                // The local variable shadows the field, so the outer instance is named explicitly.
                ReplyListActivity.this.replay.setToUserId(replay.getFromUserId());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the avatar is registered as a child click; it opens that user's forum page
                // with the cached forum id.
                switch (view.getId()) {
                    case R.id.iv_treply_avatar:
                        final Intent intent = new Intent(ReplyListActivity.this, BBSUserActivity.class);
                        ForumReplay replay = (ForumReplay) adapter.getItem(position);
                        intent.putExtra("userId", replay.getFromUserId());
                        intent.putExtra("forumId", BBSForumsCache.getInstance().getEntry().getForumId());
                        startActivity(intent);
                        break;
                }
            }
        });

        // Tapping the header aims the reply back at the original author.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReply.setHint("回复 " + originalReply.getFromUser());
                KeyboardUtils.showSoftInput(etReply);
                ReplyListActivity.this.replay.setToUserId(originalReply.getFromUserId());
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // If page 1 returned nothing there is no next page, so paging ends instead of
                // asking for page 2.
                if (pageNo == 1 && adapter.getData().isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    pageNo++;
                    requestReplyList();
                }
            }
        }, rvReply);

        refreshLayout.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                requestReplyList();
            }
        });
        // Initial load of page 1.
        requestReplyList();
    }

    private void requestReplyList() {
        // The captured page lets stale responses be told apart. Example: page 3 is loading when
        // the user pulls to refresh and pageNo becomes 1; the page-3 response has page 3 ≠ 1 and
        // is dropped.
        final int page = pageNo;
        asyncHttp.addRequest(new GetReplyListRequest(originalReply.getPostId(), originalReply.getReplyId(), pageNo, 10,
                new Response.Listener<ForumReplay>() {
                    @Override
                    public void onResponse(ForumReplay response) {
                        if (page != pageNo) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        if (page == 1) {
                            // Page 1 replaces the list, and a short first page switches load-more
                            // off.
                            adapter.setNewData(response.data);
                            adapter.disableLoadMoreIfNotFullPage();
                        } else if (response.data != null) {
                            adapter.addData(response.data);
                        }
                        // A null or empty page ends paging; otherwise this page is marked
                        // complete.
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
                // Rolls the page back only if this request is still current and was not page 1, so
                // a retry asks for the same page; stale failures leave pageNo alone.
                if (page == pageNo && page > 1) {
                    pageNo--;
                }
                refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
            }
        }));
    }

    private boolean verifyData() {
        if (TextUtils.isEmpty(etReply.getText().toString().trim())) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void submitReply(ForumReplay replay) {
        showProgress(null);
        asyncHttp.addRequest(new ReplyTopicRequest(replay, new Response.Listener<ReplyTopicRequest.ReplyResult>() {
            @Override
            public void onResponse(ReplyTopicRequest.ReplyResult result) {
                // Only a successful result clears the input and reloads; result.data holds a
                // reward amount, 0 giving a plain toast and any other value a popup showing that
                // number.
                if (result != null) {
                    if (result.isSuccess()) {
                        dismissProgress();
                        if (result.data == 0)
                            ToastUtils.showShortToastSafe("回复成功");
                        else
                            showLikeView("易豆 + " + String.valueOf(result.data));

                        etReply.setText("");
                        etReply.clearFocus();

                        // Reloads from page 1 so the new reply appears in the list.
                        pageNo = 1;
                        requestReplyList();
                    }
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

    private void showLikeView(String txt) {
        // Builds a LikeView with the reward icon and text and shows it over the window's decor
        // view.
        LikeView likeView = new LikeView(this);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.yd);
        likeView.setText(txt, drawable, null, null, null);
        likeView.showAtLocation(getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Turns keyboard handling back on each time the screen returns, pairing with the teardown
        // in onStop.
        immersionBar.keyboardEnable(true).init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disables and drops the keyboard patch so it stops acting while the screen is hidden;
        // onStart sets it up again.
        BarParams barParams = immersionBar.getBarParams();
        if (barParams.keyboardPatch != null) {
            barParams.keyboardPatch.disable();
            barParams.keyboardPatch = null;
        }
    }
}
