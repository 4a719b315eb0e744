/*
 * Lists forum posts by one user, paged with pull-to-refresh, using the forumId and userId from the
 * fragment arguments. A refresh also asks a hosting BBSUserActivity to reload the user's info.
 * requestList sends nothing while a GET_FORUMS_LIST request is pending on asyncHttp; otherwise it
 * fetches pageNo. Page 1 replaces the adapter data, later pages append, and a failed later page
 * rolls pageNo back.
 */
package ehu.helpapp.main.forum

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sollefen.ehu.R
import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.RequestCode
import ehu.helpapp.main.request.bbs.ForumListRequest
import ehu.helpapp.main.request.bbs.ForumListResult
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

class BBSUserSendFragment : BaseFragment() {
    /**
     * The adapter is created on first access.
     */
    private val adapter: BBSUserListAdapter by lazy { BBSUserListAdapter() }
    private var pageNo = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.item_bbs_recycler, container, false)
        super.init()
        return contentView
    }

    override fun initAction() {
        contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            val activity = activity
            // The user info is reloaded only when the host activity is a BBSUserActivity.
            if(activity is BBSUserActivity){
                activity.requestUserInfo()
            }
            pageNo = 1
            requestList()
        }
        contentView?.findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.recycler)?.let {
            adapter.bindToRecyclerView(it)
            adapter.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener{
                override fun onLoadMoreRequested() {
                    // An empty first page ends load-more instead of requesting page 2.
                    if (pageNo == 1 && adapter.data.isEmpty()) {
                        adapter.loadMoreEnd()
                    } else {
                        pageNo++
                        requestList()
                    }
                }
            }, it)
        }
        adapter.setPreLoadNumber(0)
        requestList()
    }

    private fun requestList() {
        // A second call made while a list request is still pending returns without sending
        // anything.
        if (asyncHttp.hasRequest(RequestCode.GET_FORUMS_LIST))
            return
        contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.let {
            if (pageNo == 1) {
                it.isRefreshing = true
            }
        }
        val requestData = ForumListRequest.RequestData()
        // With no arguments bundle, forumId 0 and userId -1 are sent; a bundle that lacks the key
        // yields 0 from getInt.
        requestData.forumId = arguments?.getInt("forumId")?:0
        requestData.userId = arguments?.getInt("userId")?:-1
        requestData.isUserReplied = 0
        requestData.postType = 0
        // Fixes the page for this request, since pageNo may move before the response arrives.
        val page = pageNo
        asyncHttp.addRequest(RequestCode.GET_FORUMS_LIST,
                ForumListRequest(requestData, pageNo, null,
                        Response.Listener<ForumListResult> {
                            contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing =false
                            if (page == 1) {
                                adapter.setNewData(it.data)
                                adapter.disableLoadMoreIfNotFullPage()
                            } else {
                                adapter.addData(it.data)
                            }
                            // A null or empty page ends paging; otherwise the adapter is ready for
                            // the next load-more.
                            if (it.data != null && !it.data.isEmpty()) {
                                adapter.loadMoreComplete()
                            } else {
                                adapter.loadMoreEnd()
                            }
                        },
                        object : CodeErrorListener(activity) {
                            override fun onErrorResponse(error: VolleyError) {
                                super.onErrorResponse(error)
                                contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing =false
                                if (page != 1) {
                                    // The rollback happens only if pageNo still names the failed
                                    // page. A refresh that has since reset pageNo to 1 is left
                                    // untouched.
                                    if (pageNo == page) pageNo--
                                    adapter.loadMoreFail()
                                }
                            }
                        }))
    }

    override fun update(data: Any?) {
        // A null argument triggers a reload from page 1 once the view exists; non-null values are
        // ignored.
        if (data == null && getContentView() != null) {
            pageNo = 1
            requestList()
        }
    }

    override fun onResume() {
        super.onResume()
        // The startShare flag is read but not cleared here, so every resume while it stays set
        // dismisses the progress indicator.
        if (adapter.startShare) {
            dismissProgress()
        }
    }
}
