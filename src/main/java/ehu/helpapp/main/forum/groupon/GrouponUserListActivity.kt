/*
 * Lists the people who joined a neighbourhood group invite and lets the current user join it. The
 * intent extras filled in by initDelivery drive requestUserList. requestUserList puts the "user"
 * extra at the head of the fetched list and decides whether the join bar is shown. Tapping the bar
 * opens a confirm dialog, and its positive button runs attendGroup. attendGroup enrolls the user,
 * opens the completion screen and closes this one. The list is reloaded on every swipe.
 */
package ehu.helpapp.main.forum.groupon

import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout

import com.android.volley.Response
import com.android.volley.VolleyError
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.main.forum.BBSUserActivity
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.EnrollGroupRequest
import ehu.helpapp.main.request.bbs.GetGroupUserListRequest
import ehu.helpapp.utils.TitleHolder
import ehu.helpapp.views.AppDialog

/**
 * 此界面用于展示邻里邀团的参与者列表
 */
class GrouponUserListActivity : BaseActivity() {
    /**
     * Lazy, so needUserCount is read only on first access; that field must be set before the
     * adapter is first used.
     */
    private val adapter by lazy { GrouponUserAdapter(needUserCount) }
    private val bbsUser: BBSUser by lazy { intent.getSerializableExtra("user") as BBSUser }

    private var groupId: Int = 0    //团id
    private var needUserCount: Int = 0  //需要的人数
    private var isOverdue: Boolean = false  //是否已过期
    /**
     * A value of 1 hides the join bar in both branches of requestUserList.
     */
    private var groupStatus: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = false
        setContentView(R.layout.act_group_on_user_list)
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery() {
        groupId = intent.getIntExtra("groupId", 0)
        needUserCount = intent.getIntExtra("needUserCount", 0)
        isOverdue = intent.getBooleanExtra("isOverdue", false)
        groupStatus = intent.getIntExtra("groupStatus", 0)
    }

    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, "此次邻里邀团参与者")
    }

    override fun initAction() {
        val recycler: RecyclerView = findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(recycler)
        adapter.setOnItemChildClickListener { _, _, position ->
            startActivity(Intent(this, BBSUserActivity::class.java).let {
                // Needs a cached forum entry; a null entry throws here.
                it.putExtra("forumId", BBSForumsCache.getInstance().entry!!.forumId)
                it.putExtra("userId", adapter.data[position].userId)
            })
        }
        findViewById<FrameLayout>(R.id.attend).setOnClickListener {
            AppDialog.createAppDialog(this)
                    .addMessage("是否确认加入这个邀团？")
                    .addNegativeBtn("取消，再看看") { dialog -> dialog.dismiss() }
                    .addPositiveBtn("确认加入") { attendGroup() }
                    .show()
        }
        findViewById<SwipeRefreshLayout>(R.id.refresh)
                .setOnRefreshListener { requestUserList() }
        // Shows the spinner for the first load, which the refresh listener alone would not start.
        findViewById<SwipeRefreshLayout>(R.id.refresh)
                .isRefreshing = true
        requestUserList()
    }


    private fun requestUserList() {
        asyncHttp.addRequest(GetGroupUserListRequest(groupId,
                Response.Listener<GetGroupUserListRequest.GroupUserListResult> {
                    if (it.data != null) {
                        // The "user" extra is put at index 0, so the participant count used below
                        // is size - 1.
                        it.data!!.add(0, bbsUser)
                        var currentUser: BBSUser? = null
                        for (user in it.data!!) {
                            // The inserted user is checked too, so that user never gets the join
                            // bar.
                            if (user.userId == UserCache.getInstance().entry.guid) {
                                currentUser = user
                                break
                            }
                        }
                        findViewById<FrameLayout>(R.id.attend).visibility =
                                // 当前用户未加入时才可能显示加入框
                                if (currentUser == null) {
                                    // Example: needUserCount 3 and the server returns 2 users.
                                    // After the insert the size is 3, and 3 - 1 = 2 < 3, so the
                                    // bar shows if the invite is not overdue and its status is not
                                    // 1. With 3 returned, 3 < 3 fails and the bar is hidden.
                                    if (it.data!!.size - 1 < needUserCount && !isOverdue && groupStatus != 1) {
                                        View.VISIBLE
                                    } else View.GONE
                                } else View.GONE
                        adapter.setNewData(it.data)
                    } else {
                        // With no data, the list shows only the "user" extra. needUserCount is not
                        // checked in this branch.
                        adapter.setNewData(null)
                        adapter.addData(bbsUser)
                        findViewById<FrameLayout>(R.id.attend).visibility =
                                if (!isOverdue && groupStatus != 1 && bbsUser.userId != UserCache.getInstance().entry.guid) {
                                    View.VISIBLE
                                } else View.GONE
                    }

                    // Stops the spinner after a successful load; the error listener below does the
                    // same on failure.
                    findViewById<SwipeRefreshLayout>(R.id.refresh)
                            .isRefreshing = false
                }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                findViewById<SwipeRefreshLayout>(R.id.refresh)
                        .isRefreshing = false
            }
        }))
    }

    fun attendGroup() {
        showProgress(null)
        // The cached guid is widened to Long for the enroll request.
        asyncHttp.addRequest(EnrollGroupRequest(groupId, UserCache.getInstance().entry.guid.toLong(),
                Response.Listener<EnrollGroupRequest.EnrollResult> {
                    dismissProgress()
                    // Passes the enroll result and the "user" extra on to the completion screen.
                    startActivity(Intent(this@GrouponUserListActivity, CompleteEnrollGrouponActivity::class.java).apply {
                        putExtra("enroll_info", it.data)
                        putExtra("bbs_user", bbsUser)
                    })
                    // Closes this list so that Back does not return to it after enrolling.
                    finish()
                },
                object : CodeErrorListener() {
                    override fun onErrorResponse(error: VolleyError?) {
                        super.onErrorResponse(error)
                        // On failure only the progress is dismissed; the screen and the join bar
                        // stay as they were.
                        dismissProgress()
                    }
                }
        ))
    }
}
