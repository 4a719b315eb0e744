/*
 * Shows a paged, pull-to-refresh list of forum posts, filtered by the forum id of the cached forum
 * entry, an optional "userId" argument, an optional location and the tag set through setBBSType.
 * Every path (first load, refresh, load-more and update) sets pageNo and then calls requestList.
 * If no forum entry is cached yet, requestList asks the cache to load one and calls itself again
 * on success. A page-1 response replaces the adapter's data and scrolls to the top, later pages
 * are appended, and an empty or null page stops further loading.
 */
package ehu.helpapp.main.forum.idle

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

class IdleFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * A missing "showUserInfo" argument, or null arguments, gives true; lazy creation means
     * arguments are read on first use, not at construction.
     */
    private val adapter by lazy { IdleAdapter(arguments?.getBoolean("showUserInfo", true) ?: true) }

    //页码
    private var pageNo: Int = 1
    //位置
    private var address: Address? = null
    private var isUserReplied: Int? = null
    /**
     * Supplies the forumId for every request; update(null) clears it so the next request reads the
     * cache again.
     */
    private var data: BBSForums? = null

    private var BBSType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The inflated view is kept and reused, so init() runs only the first time the view is
        // inflated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_bbs_recycler, container, false)
            init()
        }
        return contentView
    }

    override fun initAction() {
        contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            // Going back to page 1 makes the response replace the list instead of appending to it.
            pageNo = 1
            requestList()
        }
        contentView?.findViewById<RecyclerView>(R.id.recycler)?.apply {
            layoutManager = LinearLayoutManager(this@IdleFragment.context)
        }

        contentView.findViewById<RecyclerView>(R.id.recycler)?.let {
            adapter.bindToRecyclerView(it)
            adapter.setOnLoadMoreListener(this, it)
        }
        adapter.setPreLoadNumber(0)
        requestList()
    }

    override fun onLoadMoreRequested() {
        // If page 1 returned nothing, paging stops here instead of asking for page 2.
        if (pageNo == 1 && adapter.data.isEmpty()) {
            adapter.loadMoreEnd()
        } else {
            pageNo += 1
            requestList()
        }
    }

    fun setBBSType(BBSType: Int) {
        this.BBSType = BBSType
    }

    fun setAddress(address: Address): IdleFragment {
        this.address = address
        return this
    }



    fun setPageNo(pageNo: Int): IdleFragment {
        this.pageNo = pageNo
        return this
    }

    fun requestList() {
        //先放缓存上
        var data = data
        // This local copy shadows the field; a value found in the cache singleton is also stored
        // in the field for later calls.
        if (data == null) {
            data = BBSForumsCache.getInstance().entry
            data?.let {
                this@IdleFragment.data = it
            }
        }
        if (data == null) {
            // On success the cache now holds the entry, so the repeated requestList call takes the
            // request branch; the other callbacks only stop the spinner.
            BBSForumsCache.getInstance().getList(object : BaseListCache.DataResponse {
                override fun onSuccess() {
                    requestList()
                }

                override fun onResponse(`object`: Any) {
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false

                }

                override fun onError(error: Any) {
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                }
            })
        } else {
            if (pageNo == 1) {
                contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = true
            }

            //真正请求
            val forums = ForumListRequest.RequestData()
            forums.forumId = data.forumId
            this.arguments?.getInt("userId")?.let {
                forums.userId = it
            }
            if (address != null) {
                forums.latitude = address!!.latitude
                forums.longitude = address!!.longitude
                // A location restricts results to a radius of 1000 around the address.
                forums.nearbyKm = 1000
            }

            forums.postType = 2
            forums.postTag = BBSType
            // Records which page this response answers, because pageNo can change while the
            // request is in flight, for example through a refresh.
            val requestedPage = pageNo
            asyncHttp.addRequest(RequestCode.GET_FORUMS_LIST, ForumListRequest(forums, pageNo, null, Response.Listener<ForumListResult> {
                contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                if (requestedPage == 1) {
                    adapter.setNewData(it.data)
                    adapter.disableLoadMoreIfNotFullPage()
                    contentView?.findViewById<RecyclerView>(R.id.recycler)?.let {
                        moveToPosition((LinearLayoutManager(context)), it, 0)
                    }
                } else {
                    it.data?.let {
                        adapter?.addData(it)
                    }
                }
                // A null or empty page ends load-more; any other page lets the adapter ask for the
                // next one.
                if (it.data != null && !it.data.isEmpty()) {
                    adapter.loadMoreComplete()
                } else {
                    adapter.loadMoreEnd()
                }
            }, object : CodeErrorListener(context) {
                override fun onErrorResponse(error: VolleyError) {
                    super.onErrorResponse(error)
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                    if (requestedPage != 1) {
                        // The page number is rolled back only if nothing changed it meanwhile.
                        // Example: a request for page 3 fails while pageNo is still 3, so pageNo
                        // becomes 2 and the next load-more asks for page 3 again. If a refresh has
                        // already reset pageNo to 1, it is left alone.
                        if (pageNo == requestedPage) pageNo -= 1
                        adapter.loadMoreFail()
                    }
                }
            }))
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     * @param manager 设置RecyclerView对应的manager
     * @param mRecyclerView 当前的RecyclerView
     * @param n  要跳转的位置
     */
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView?, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        when {
        //然后区分情况
            n <= firstItem -> //当要置顶的项在当前显示的第一个项的前面时
                mRecyclerView!!.scrollToPosition(n)
            n <= lastItem -> //当要置顶的项已经在屏幕上显示时
            {
                // Child views are indexed from the first visible item, so n - firstItem selects
                // item n, and scrolling by its top offset brings it to the top.
                val top = mRecyclerView!!.getChildAt(n - firstItem).top
                mRecyclerView.scrollBy(0, top)
            }
            else -> //当要置顶的项在当前显示的最后一项的后面时
                mRecyclerView!!.scrollToPosition(n)
        }
    }

    /**
     * Only a null update on a fragment whose view exists has an effect: it drops the forum entry
     * and reloads from page 1.
     */
    override fun update(data: Any?) {
        if (data == null && contentView != null) {
            this.data = null
            pageNo = 1
            requestList()

        }
    }
}
