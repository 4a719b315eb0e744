/*
 * Shows a paged list of idle orders, bought or sold according to the buyOrSell argument, with
 * pull-to-refresh and load-more. pageNo is the shared cursor: refresh and update reset it to 1,
 * load-more raises it, and each request captures it so that a reply arriving after the cursor has
 * moved is dropped. The first page replaces the list and later pages are appended. A failed later
 * page rolls the cursor back, so the next load-more asks for the same page again.
 */
package ehu.helpapp.main.forum.idle.order.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.Response
import com.android.volley.VolleyError
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.forum.idle.IdleAdapter
import ehu.helpapp.main.forum.idle.order.IdleOrderActivity
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.ForumListResult
import ehu.helpapp.main.request.bbs.idle.IdleOrderListRequest
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

class IdleOrderListFragment : BaseFragment() {
    /**
     * Defaults to true when there are no arguments or the key is missing.
     */
    private val adapter by lazy { IdleAdapter(arguments?.getBoolean("showUserInfo", true) ?: true) }
    private val buyOrSell by lazy { arguments?.getInt("buyOrSell", 0) ?: 0 }
    private var pageNo = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and reused, so init runs only on the first creation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_bbs_recycler, container, false)
            init()
        }
        return contentView
    }

    override fun initAction() {
        contentView.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.setOnRefreshListener(object : SwipeRefreshDefaultLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNo = 1
                requestList()
            }
        })
        contentView.findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.recycler)?.let {
            adapter.bindToRecyclerView(it)
            adapter.setOnLoadMoreListener({
                pageNo++
                requestList()
            }, it)
        }
        // With a preload number of 0, load-more fires only once the last item is reached.
        adapter.setPreLoadNumber(0)
        adapter.setOnItemClickListener { _, _, position -> startActivity(Intent(context, IdleOrderActivity::class.java).putExtra("foId", adapter.getItem(position)!!.orderId)) }
        requestList()
    }

    fun requestList() {
        // Snapshot of the page this request is for. If a refresh resets pageNo to 1 while page 3
        // is loading, the page-3 reply sees 3 != 1 and is ignored.
        val page = pageNo
        // Only the first page shows the refresh spinner; later pages rely on the adapter's
        // load-more footer.
        if (pageNo == 1) {
            contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = true
        }
        asyncHttp.addRequest(
            IdleOrderListRequest(
                pageNo, buyOrSell,
                Response.Listener<ForumListResult> { result ->
                    if (page != pageNo) return@Listener
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                    if (pageNo == 1) {
                        result.data?.forEach { it.goodsType = 1 }
                        adapter.setNewData(result.data)
                        // Turns load-more off when the first page does not fill the screen.
                        adapter.disableLoadMoreIfNotFullPage()
                        contentView?.findViewById<RecyclerView>(R.id.recycler)?.let { moveToPosition(LinearLayoutManager(context), it, 0) }
                    } else {
                        result.data?.let { adapter?.addData(it) }
                    }
                    // A null or empty page marks the end so that no further load-more is
                    // triggered; otherwise the footer is reset for the next page.
                    if (result.data.isNullOrEmpty()) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                },
                object : CodeErrorListener(context) {
                    override fun onErrorResponse(error: VolleyError) {
                        // The base error handling runs before the stale check, so it also runs for
                        // replies that are then ignored.
                        super.onErrorResponse(error)
                        if (page != pageNo) return
                        contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                        if (pageNo != 1) {
                            pageNo--
                            adapter.loadMoreFail()
                        }
                    }
                }
            )
        )
    }

    /**
     * Item n is above, inside or below the visible range. Outside that range it jumps with
     * scrollToPosition; inside, it scrolls by that child's top offset so the item lands at the
     * top. For example, with first 3, last 8 and n 5, child 2 is used.
     */
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        when {
            n <= firstItem -> mRecyclerView.scrollToPosition(n)
            n <= lastItem -> {
                val top = mRecyclerView.getChildAt(n - firstItem).top
                mRecyclerView.scrollBy(0, top)
            }
            else -> mRecyclerView.scrollToPosition(n)
        }
    }

    /**
     * Reloads from page 1, but only once the view exists.
     */
    override fun update(data: Any?) {
        if (contentView != null) {
            pageNo = 1
            requestList()
        }
    }
}
