/*
 * Screen for one group invitation post. It reads the post id from the intent and loads the post
 * through TopicInfoRequest. Each successful load is stored in info and redraws a header view above
 * the reply list. The bottom button lets the owner close the group, a participant leave and anyone
 * else join, each after a confirm dialog and followed by a quiet reload. Replies, reply likes and
 * a share report go through the same request queue.
 */
package ehu.helpapp.main.forum.groupon

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.drawee.view.SimpleDraweeView
import com.github.carecluse.superutil.EncodeUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.socialize.UMShareListener

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.main.entry.bbs.ForumData
import ehu.helpapp.main.entry.bbs.ForumReplay
import ehu.helpapp.main.forum.ShareModel
import ehu.helpapp.main.forum.topic.TopicDetailReplyAdapter
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.BBSLikeRequest
import ehu.helpapp.main.request.bbs.BBSShareRequest
import ehu.helpapp.main.request.bbs.EnrollGroupRequest
import ehu.helpapp.main.request.bbs.ReplyTopicRequest
import ehu.helpapp.main.request.bbs.ShutGrouponRequest
import ehu.helpapp.main.request.bbs.TopicInfoRequest
import ehu.helpapp.main.request.bbs.UnEnrollGroupRequest
import ehu.helpapp.views.AppDialog
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

import java.io.Serializable

/**
 * 邀团详情：参加、退出、参与人、分享、关闭，以及回复。
 */
class GrouponDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Inflated in initView, then set as the adapter header in initAction; updateDetail refills its
     * views on every load.
     */
    private var header: View? = null
    val adapter by lazy { TopicDetailReplyAdapter(this) }
    val shareListener: UMShareListener = ShareResultListener(this)
    /**
     * Built on first use, which happens only from the share button after info has loaded.
     */
    private val shareModel by lazy { ShareModelProvider(this).invoke() }
    var startShare = false
    /**
     * Defaults to 0 when the intent has no post_id; every detail, reply and share request uses
     * this id.
     */
    var postId = 0
    /**
     * Null until the first successful load; while it is null, the join, share and participant
     * actions do nothing.
     */
    var info: ForumData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_groupon_detail)
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery(intent: Intent?) {
        postId = intent?.getIntExtra("post_id", 0) ?: 0
    }

    override fun initView() {
        // The recycler is passed as parent only for layout params, with attachToRoot false,
        // because the adapter places the header itself.
        header = LayoutInflater.from(this).inflate(R.layout.header_groupon_detail, findViewById(R.id.recycler_view), false)
    }

    override fun initAction() {
        val recycler = findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(recycler)
        adapter.setHeaderView(header)
        // Load-more is off because replies arrive only with the detail response, and updateDetail
        // replaces them as a whole.
        adapter.setEnableLoadMore(false)
        // Only taps on a reply's like count are handled; position is the data index, so getItem
        // returns that reply.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_topic_detail_reply_like_count) likeItem(adapter.getItem(position)!!, position)
        }
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.iv_share).setOnClickListener(this)
        findViewById<View>(R.id.btn_send).setOnClickListener(this)
        findViewById<View>(R.id.tv_join).setOnClickListener(this)
        header?.findViewById<View>(R.id.ll_enroll_users)?.setOnClickListener(this)
        findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).setOnRefreshListener(object : SwipeRefreshDefaultLayout.OnRefreshListener {
            override fun onRefresh() {
                requestDetail(false)
            }
        })
        // The first load shows a progress dialog; pull-to-refresh reloads without one, since the
        // refresh indicator is already visible.
        requestDetail(true)
    }

    /**
     * Both outcomes dismiss the dialog and stop the refresh spinner. A response without data only
     * shows a toast and keeps the previous info and header.
     */
    private fun requestDetail(showProgress: Boolean) {
        if (showProgress) showProgress(null)
        asyncHttp.addRequest(TopicInfoRequest(postId, Response.Listener<TopicInfoRequest.TopicDetailResult> { result ->
            dismissProgress()
            findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).isRefreshing = false
            if (result?.data == null) {
                ToastUtils.showShortToastSafe("服务器打了个盹，请稍后重试！")
                return@Listener
            }
            info = result.data
            updateDetail(result.data)
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()
                findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).isRefreshing = false
            }
        }))
    }

    /**
     * With a null info, the left side is null and never equals the cached guid, so the post counts
     * as not mine.
     */
    private fun isMine(): Boolean = info?.userId == UserCache.getInstance().entry.guid

    private fun isEnrolled(): Boolean {
        val guid = UserCache.getInstance().entry.guid
        // Either id may match: an entry with userId 0 and guid 42 still counts for user 42. A null
        // list yields null, and the comparison with true turns that into false.
        return info?.enrollUsers?.any { it.userId == guid || it.guid == guid } == true
    }

    private fun updateDetail(data: ForumData) {
        header?.findViewById<SimpleDraweeView>(R.id.iv_avatar)?.setImageURI(data.avatar)
        header?.findViewById<TextView>(R.id.tv_nickname)?.text = data.nickName
        header?.findViewById<TextView>(R.id.tv_create_time)?.text = data.createTime
        header?.findViewById<TextView>(R.id.tv_title)?.text = data.title
        // A null content shows as empty instead of reaching the Base64 decoder.
        header?.findViewById<TextView>(R.id.tv_content)?.text =
                if (data.content == null) "" else EncodeUtils.base64Decode(data.content).toString(Charsets.UTF_8)
        header?.findViewById<TextView>(R.id.tv_group_place)?.text = data.groupPlace ?: "不限地点"
        header?.findViewById<TextView>(R.id.tv_fee_name)?.text = data.feeName
        // Enrolled over needed, e.g. "2/5"; a null participant list shows 0.
        header?.findViewById<TextView>(R.id.tv_enroll_count)?.text = "${data.enrollUsers?.size ?: 0}/${data.needPeople}"
        val join = findViewById<TextView>(R.id.tv_join)
        // Closed means groupStatus is 1 or GrouponAdapter.isOverdue reports the due time as
        // passed.
        val closed = data.groupStatus == 1 || GrouponAdapter.isOverdue(data.dueTime)
        // Ownership is checked before closed so the owner sees the close option while the group is
        // open; the enrolled check only matters for someone else's open group.
        join.text = when {
            isMine() -> if (closed) "邀团已结束" else "关闭邀团"
            closed -> "邀团已结束"
            isEnrolled() -> "退出邀团"
            else -> "参加邀团"
        }
        // A closed group disables the button for everyone, the owner included, so no dialog can
        // open after the end.
        join.isEnabled = !closed
        adapter.setNewData(data.replys)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_share -> if (info != null) shareModel.show(v)
            R.id.btn_send -> sendReply()
            R.id.ll_enroll_users -> info?.let { startUserList(it) }
            // Ownership and enrollment are evaluated again at tap time from the latest info, so
            // the dialog matches what the last reload returned.
            R.id.tv_join -> info?.let {
                when {
                    isMine() -> AppDialog.createAppDialog(this).addMessage("确定关闭这个邀团吗？")
                            .addNegativeBtn("取消", DismissClickListener)
                            .addPositiveBtn("关闭", AppDialog.OnClickListener { d -> d.dismiss(); closeGroup(it.groupId) }).show()
                    isEnrolled() -> AppDialog.createAppDialog(this).addMessage("确定退出这个邀团吗？")
                            .addNegativeBtn("取消", DismissClickListener)
                            .addPositiveBtn("退出", AppDialog.OnClickListener { d -> d.dismiss(); leaveGroup(it.groupId) }).show()
                    else -> AppDialog.createAppDialog(this).addMessage("确定参加这个邀团吗？")
                            .addNegativeBtn("取消", DismissOtherClickListener)
                            .addPositiveBtn("参加", AttendGroupClickListener(it.groupId, this)).show()
                }
            }
        }
    }

    /**
     * Sends the poster rather than the current user as user, along with the group id, needed
     * count, overdue flag and status taken from info.
     */
    private fun startUserList(item: ForumData) {
        val user = BBSUser()
        user.avatar = item.avatar
        user.nickName = item.nickName
        user.userId = item.userId
        startActivity(Intent(this, GrouponUserListActivity::class.java)
                .putExtra("user", user as Serializable)
                .putExtra("groupId", item.groupId)
                .putExtra("needUserCount", item.needPeople)
                .putExtra("isOverdue", GrouponAdapter.isOverdue(item.dueTime))
                .putExtra("groupStatus", item.groupStatus))
    }

    fun attendGroup(groupId: Int) {
        showProgress(null)
        asyncHttp.addRequest(EnrollGroupRequest(groupId, UserCache.getInstance().entry.guid.toLong(),
                Response.Listener<EnrollGroupRequest.EnrollResult> {
                    dismissProgress()
                    // The poster is copied into a BBSUser for the result screen, with userId 0 if
                    // info is null.
                    val user = BBSUser()
                    user.avatar = info?.avatar
                    user.nickName = info?.nickName
                    user.userId = info?.userId ?: 0
                    startActivity(Intent(this, CompleteEnrollGrouponActivity::class.java).apply {
                        putExtra("enroll_info", it.data)
                        putExtra("bbs_user", user)
                    })
                    // A quiet reload after the result screen starts, so the button and count
                    // reflect the new enrollment.
                    requestDetail(false)
                }, dismissOnError()))
    }

    private fun leaveGroup(groupId: Int) {
        showProgress(null)
        asyncHttp.addRequest(UnEnrollGroupRequest(groupId, Response.Listener<Result> {
            dismissProgress()
            ToastUtils.showShortToastSafe("已退出邀团")
            // The reload rebuilds the header, so the button text switches from leave back to join.
            requestDetail(false)
        }, dismissOnError()))
    }

    private fun closeGroup(groupId: Int) {
        showProgress(null)
        asyncHttp.addRequest(ShutGrouponRequest(groupId, Response.Listener<Result> {
            dismissProgress()
            ToastUtils.showShortToastSafe("邀团已关闭")
            requestDetail(false)
        }, dismissOnError()))
    }

    /**
     * A fresh listener for each request; it runs CodeErrorListener's own handling first and then
     * hides the progress dialog.
     */
    private fun dismissOnError() = object : CodeErrorListener(this) {
        override fun onErrorResponse(error: VolleyError?) {
            super.onErrorResponse(error)
            dismissProgress()
        }
    }

    private fun likeItem(replay: ForumReplay, position: Int) {
        // An already liked reply is skipped, so a second tap neither unlikes it nor sends a
        // request.
        if (replay.isLike) return
        showProgress(null)
        asyncHttp.addRequest(BBSLikeRequest(null, replay.replyId, Response.Listener<BBSLikeRequest.LikeResult> {
            dismissProgress()
            replay.isLike = true
            // The flag and count change locally with no reload. The redraw adds the header count
            // to the data index, so reply 2 under one header is redrawn at adapter position 3.
            replay.likeCount++
            adapter.notifyItemChanged(position + adapter.headerLayoutCount)
        }, LikeItemErrorListener(this, replay, position, this)))
    }

    private fun sendReply() {
        val input = findViewById<EditText>(R.id.et_reply)
        // Whitespace-only input is rejected, but the text sent is untrimmed, so "  ok " goes out
        // with its spaces.
        if (input.text.toString().trim().isEmpty()) {
            ToastUtils.showShortToastSafe("回复内容不能为空")
            return
        }
        val replay = ForumReplay()
        replay.replyContent = input.text.toString()
        replay.postId = postId
        // Only content, post id and sender id are set; preplyId and toUserId keep their default 0.
        replay.fromUserId = UserCache.getInstance().entry.guid
        showProgress(null)
        asyncHttp.addRequest(ReplyTopicRequest(replay, Response.Listener<ReplyTopicRequest.ReplyResult> {
            // The input clears only on success, so a failed send keeps the text.
            // requestDetail(false) opens no dialog of its own, so this dismiss closes the one
            // opened above.
            input.setText("")
            requestDetail(false)
            dismissProgress()
        }, dismissOnError()))
    }

    /**
     * 分享成功后上报一次分享
     */
    fun shareSuccessRequest() {
        asyncHttp.addRequest(BBSShareRequest(postId, Response.Listener<BBSShareRequest.ShareResult> {
            // Only the local count changes and no view is redrawn here; a null info makes this a
            // no-op.
            info?.shareCount = (info?.shareCount ?: 0) + 1
        }, CodeErrorListener(this)))
    }
}
