/*
 * Shows a paged, pull-to-refresh list of forum posts for one post tag, optionally limited to posts
 * near an address, under the forum entry held by BBSForumsCache. initAction wires the refresh
 * gesture and the adapter's load-more callback to requestList and makes the first call.
 * requestList first makes sure the forum entry is present, then sends a list request for the
 * current pageNo. pageNo is the state all of these share: refresh sets it to 1, load-more raises
 * it, a failed later page lowers it again, and a response whose page no longer matches pageNo is
 * dropped. The setters only affect requests sent after they are called.
 */
package ehu.helpapp.main.forum.groupon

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
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.BaseListCache
import ehu.helpapp.main.entry.bbs.BBSForums
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.RequestCode
import ehu.helpapp.main.request.bbs.ForumListRequest
import ehu.helpapp.main.request.bbs.ForumListResult
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

class GrouponFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * If page 1 came back empty, paging ends here instead of asking for page 2; otherwise the next
     * page is fetched.
     */
    override fun onLoadMoreRequested() {
        if (pageNo == 1 && adapter.data.isEmpty())
            adapter.loadMoreEnd()
        else {
            pageNo++
            requestList()
        }
    }

    private val adapter by lazy { GrouponAdapter() }

    private var data: BBSForums? = null

    private var BBSType = 0

    /**
     * 1-based page of the latest request; page 1 replaces the adapter's data and any higher page
     * appends to it.
     */
    private var pageNo = 1

    fun setBBSType(type: Int) {
        BBSType = type
    }

    private var address: Address? = null
    /**
     * Returns this so calls can be chained; a non-null address turns on the nearby filter in
     * requestList.
     */
    fun setAddress(address: Address): GrouponFragment {
        this.address = address
        return this
    }

    fun setPageNo(pageNo: Int): GrouponFragment {
        this.pageNo = pageNo
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.item_bbs_recycler, container, false)
        init()
        return contentView
    }

    override fun initAction() {
        contentView?.findViewById<SwipeRefreshDefaultLayout?>(R.id.refresh_layout)?.run {
            onRefreshListener = object : SwipeRefreshDefaultLayout.OnRefreshListener {
                override fun onRefresh() {
                    pageNo = 1
                    requestList()
                }
            }
        }
        contentView?.findViewById<RecyclerView>(R.id.recycler)?.run {
            layoutManager = LinearLayoutManager(this@GrouponFragment.context)
        }
        contentView!!.findViewById<RecyclerView?>(R.id.recycler)?.let { view ->
            adapter.run {
                bindToRecyclerView(view)
                setOnLoadMoreListener(this@GrouponFragment, view)
            }
        }
        // With a preload number of 0, load-more is requested only when the very end of the list is
        // reached.
        adapter.setPreLoadNumber(0)
        requestList()
    }

    private var avatar: String? = null

    private var isUserReplied: Int? = null
    fun requestList() {
        // The forum entry is taken from the cache once. If it is still null below, the cache loads
        // its list, onSuccess calls requestList again, and this call returns without sending
        // anything.
        data ?: kotlin.run {
            data = BBSForumsCache.getInstance().entry
        }
        data ?: kotlin.run {
            BBSForumsCache.getInstance().getList(object : BaseListCache.DataResponse {
                override fun onSuccess() {
                    requestList()
                }

                // These two callbacks only stop the refresh spinner, so the list is only retried
                // through onSuccess.
                override fun onResponse(`object`: Any) {
                    contentView?.findViewById<SwipeRefreshDefaultLayout?>(R.id.refresh_layout)?.run {
                        isRefreshing = false
                    }
                }

                override fun onError(error: Any) {
                    contentView?.findViewById<SwipeRefreshDefaultLayout?>(R.id.refresh_layout)?.run {
                        isRefreshing = false
                    }
                }

            })
            return
        }
        // The spinner is shown only for page 1; later pages rely on the adapter's load-more
        // footer.
        if (pageNo == 1)
            contentView?.findViewById<SwipeRefreshDefaultLayout?>(R.id.refresh_layout)?.run {
                isRefreshing = true
            }
        // This local shadows the field, so this.data below refers to the cached forum entry.
        val data = ForumListRequest.RequestData()
        data.forumId = this.data!!.forumId
        // Bundle.getInt returns 0 for a missing key, so userId is null only when there are no
        // arguments.
        val userId = arguments?.getInt("userId")
        userId?.run {
            data.userId = this
        }
        if (address != null) {
            data.latitude = address!!.latitude
            data.longitude = address!!.longitude
            data.nearbyKm = 1000
        }
        data.postType = 3
        data.postTag = BBSType
        // Captures the page this request is for. Example: a refresh sets pageNo to 1 while page 3
        // is still in flight, so the page 3 result is ignored.
        val requestPage = pageNo
        asyncHttp.addRequest(RequestCode.GET_FORUMS_LIST, ForumListRequest(data, pageNo, null,
                Response.Listener<ForumListResult> { result ->
                    if (requestPage != pageNo) return@Listener
                    contentView?.findViewById<SwipeRefreshDefaultLayout?>(R.id.refresh_layout)?.run {
                        isRefreshing = false
                    }
                    // A first page replaces the list and scrolls back to the top.
                    if (pageNo == 1) {
                        adapter.setNewData(result.data)
                        adapter.disableLoadMoreIfNotFullPage()
                        contentView?.findViewById<RecyclerView?>(R.id.recycler)?.run {
                            moveToPosition(LinearLayoutManager(this@GrouponFragment.context), this, 0)
                        }
                    } else
                        result.data?.run {
                            adapter.addData(this)
                        }
                    // A null or empty page ends paging; otherwise the footer is reset so that the
                    // next load-more can fire.
                    if (result.data == null || result.data!!.isEmpty()) {
                        adapter.loadMoreEnd()
                    } else
                        adapter.loadMoreComplete()
                }, object : CodeErrorListener(context) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                if (requestPage != pageNo) return
                contentView?.findViewById<SwipeRefreshDefaultLayout?>(R.id.refresh_layout)?.run {
                    isRefreshing = false
                }
                // A failed later page rolls pageNo back, so the next load-more asks for that same
                // page again; a failed page 1 only stops the spinner.
                if (pageNo != 1) {
                    pageNo--
                    adapter.loadMoreFail()
                }
            }
        }))
    }

    /**
     * Scrolls position n to view. If n is at or before the first visible item, or after the last
     * one, scrollToPosition is used. If it is already visible, the list scrolls by that child's
     * top offset; for example, first = 2 and n = 4 reads child index 2.
     */
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView?, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView!!.scrollToPosition(n)
        } else if (n <= lastItem) {
            val top = mRecyclerView!!.getChildAt(n - firstItem).top
            mRecyclerView.scrollBy(0, top)
        } else {
            mRecyclerView!!.scrollToPosition(n)
        }
    }

    /**
     * A null argument drops the cached forum reference, resets to page 1 and reloads. Any non-null
     * value is ignored, and so is a call made before the content view exists.
     */
    override fun update(data: Any?) {
        data ?: kotlin.run {
            getContentView() ?: return
            this.data = null
            pageNo = 1
            requestList()
        }
    }
}
