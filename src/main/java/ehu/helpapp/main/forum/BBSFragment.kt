/*
 * Shows a paged, pull-to-refresh list of posts from one forum, optionally narrowed to one user's
 * replies or to posts near an address. initAction wires both the refresh gesture and the adapter's
 * load-more callback into requestList, which fetches the page held in pageNo. requestList needs a
 * BBSForums entry first: it takes one from BBSForumsCache, or asks the cache to fetch one and
 * retries on success, and update can also supply it. Page 1 replaces the adapter data and later
 * pages append to it, while a failed later page rolls pageNo back.
 */
package ehu.helpapp.main.forum

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sollefen.ehu.R
import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.BaseListCache
import ehu.helpapp.main.entry.bbs.BBSForums
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.forum.topic.BBSListAdapter
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.RequestCode
import ehu.helpapp.main.request.bbs.ForumListRequest
import ehu.helpapp.main.request.bbs.ForumListResult
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.item_bbs_recycler)
class BBSFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Sent to the server as postTag.
     */
    private var BBSType:Int = 0
    /**
     * When set, the request carries this userId with isUserReplied = 1.
     */
    private var userId:Int? = null
    /**
     * Forum whose posts are listed; it stays null until the cache or update supplies it.
     */
    private var data: BBSForums? = null
    /**
     * When set, the request asks for posts within nearbyKm = 1000 of these coordinates.
     */
    private var address: Address? = null

    /**
     * One-based number of the next page to request.
     */
    private var pageNo = 1
    private var adapter: BBSListAdapter? = null
    override fun initAction() {
        contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).let {
            it?.setOnRefreshListener {
                pageNo = 1
                requestList()
            }
        }
        contentView?.findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(context)
        adapter = BBSListAdapter()
        contentView.findViewById<RecyclerView>(R.id.recycler)?.let {
            adapter?.bindToRecyclerView(it)
            adapter?.setOnLoadMoreListener(this, it)
        }
        // A preload count of 0 means load-more fires only when the end of the list is reached.
        adapter?.setPreLoadNumber(0)
        requestList()
    }

    override fun onLoadMoreRequested() {
        // An empty first page means there is nothing further to page, so load-more is ended
        // instead of asking for page 2.
        if (pageNo == 1 && adapter?.data?.isEmpty() == true) {
            adapter!!.loadMoreEnd()
        } else {
            pageNo++
            requestList()
        }
    }

    fun setBBSType(type:Int){
        this.BBSType = type
    }
    fun setUserId(userId:Int){
        this.userId = userId
    }
    fun setAddress(address: Address):BBSFragment{
        this.address = address
        return this
    }
    fun setPageNo(pageNo: Int):BBSFragment{
        this.pageNo = pageNo
        return this
    }

    fun requestList() {
        if (data == null) {
            data = BBSForumsCache.getInstance().entry
        }
        if (data == null) {
            // When the cache has no entry, it fetches one; onSuccess runs requestList again to
            // pick it up, and the other callbacks only clear the refresh indicator.
            BBSForumsCache.getInstance().getList(object : BaseListCache.DataResponse {
                override fun onSuccess() {
                    requestList()
                }

                override fun onResponse(result: Any) {
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing =
                            false
                }

                override fun onError(error: Any) {
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing =
                            false
                }

            })
            // No post request is sent until a forum entry exists.
            return
        }
        if (pageNo == 1) {
            contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = true
        }
        val requestData = ForumListRequest.RequestData()
        requestData.forumId = data!!.forumId
        userId?.let {
            requestData.userId = it
            requestData.isUserReplied = 1
        }
        address?.let {
            requestData.latitude = it.latitude
            requestData.longitude = it.longitude
            requestData.nearbyKm = 1000
        }
        requestData.postType = 0
        requestData.postTag = BBSType
        // Captures the page this request is for, because pageNo can change before the response
        // arrives.
        val page = pageNo
        asyncHttp.addRequest(RequestCode.GET_FORUMS_LIST,
                ForumListRequest(requestData, pageNo, null,
                        Response.Listener<ForumListResult> {
                            contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing =
                                    false
                            if (page == 1) {
                                adapter?.setNewData(it.data)
                                // Hides the load-more footer when the first page does not fill the
                                // screen.
                                adapter?.disableLoadMoreIfNotFullPage()
                                // The new manager is not attached to the list, so both visible
                                // positions checked in moveToPosition come back negative and it
                                // falls through to scrollToPosition(0).
                                contentView?.findViewById<RecyclerView>(R.id.recycler)?.let { it1 -> moveToPosition(LinearLayoutManager(context), it1, 0) }

                            } else {
                                it.data?.let { it1 -> adapter?.addData(it1) }
                            }
                            // A null or empty page ends paging; otherwise load-more is re-armed
                            // for the next page.
                            if (it.data != null && !it.data.isEmpty()) {
                                adapter?.loadMoreComplete()
                            } else {
                                adapter?.loadMoreEnd()
                            }
                        },
                        object : CodeErrorListener(context) {
                            override fun onErrorResponse(error: VolleyError) {
                                super.onErrorResponse(error)
                                contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing =false
                                if (page != 1) {
                                    // Example: loading page 3 set pageNo to 3, the request fails,
                                    // and pageNo drops to 2, so the next load-more asks for page 3
                                    // again. If a refresh has already reset pageNo, it is left
                                    // alone.
                                    if (pageNo == page) pageNo--
                                    adapter?.loadMoreFail()
                                }
                            }
                        }))
    }

    // Scrolls the list so that item n comes into view, aligning it to the top when it is already visible
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            // getChildAt counts only attached children, starting at firstItem, so with firstItem 3
            // and n 5 this reads child 2. Scrolling by its top moves it to the top edge.
            val top = mRecyclerView.getChildAt(n - firstItem).top
            mRecyclerView.scrollBy(0, top)
        } else {
            mRecyclerView.scrollToPosition(n)
        }
    }

    override fun onStart() {
        super.onStart()
        // When the adapter's startShare flag is set, coming back to the started state clears it
        // and dismisses the progress indicator.
        adapter?.let {
            if (it.startShare) {
                it.startShare = false
                dismissProgress()
            }
        }
    }

    override fun update(data: Any?) {
        // Takes a BBSForums only while none is held and ignores later ones. When the view exists,
        // the list reloads from page 1; otherwise the next requestList uses the stored entry.
        if(this.data == null && data!=null && data is BBSForums){
            this.data = data
            if(getContentView()!=null){
                pageNo = 1
                requestList()
            }
        }
    }
}
