/*
 * Shows a paged, pull-to-refresh list of server goods for one menu inside a lazily loaded
 * fragment. initViews inflates the layout once, caches it in contentView and wires the adapter and
 * listeners through initAction. initData starts the first page load unless a refresh is already
 * showing. requestServerList resolves the menu id, requests the current page, then either replaces
 * or appends the adapter data and advances pageNum. Pull-to-refresh resets pageNum to 1, and
 * update only marks the fragment so that it reloads from page one the next time it is shown.
 */
package ehu.helpapp.main.server

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sollefen.ehu.R

import ehu.helpapp.api.AsyncHttp
import ehu.helpapp.app.LazyFragent
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.server.GetTotalServerGoodsRequest
import ehu.helpapp.main.request.server.ServerListResult
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

import java.io.Serializable

class ServerListFgt : LazyFragent() {

    /**
     * Created on first access and bound to the RecyclerView once, in initAction.
     */
    private val adapter: ServerGoodsAdapter? by lazy { ServerGoodsAdapter() }

    /**
     * The 1-based page to request next; it only advances after a response that carries data.
     */
    private var pageNum = 1
    private var menuId: Int = 0
    private var position: Int = 0

    /**
     * Set by update so that a reused view still reloads; requestServerList clears it again.
     */
    private var resumeFirst = false
    private var contentView: View? = null

    override fun initViews(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (contentView != null) {
            // Reuse the cached view after detaching it from its previous parent
            if (contentView!!.parent is ViewGroup) (contentView!!.parent as ViewGroup).removeView(contentView)
            // On reuse without a pending update, the fragment is marked as already loaded so lazy
            // loading does not fetch again.
            if (!resumeFirst) setIsFirstLoad(false)
            return contentView!!
        }
        contentView = inflater?.inflate(R.layout.frg_recycler, container, false)
        initAction()
        return contentView!!
    }

    override fun initData() {
        // A missing refresh layout throws here; an active refresh skips the load so that a second
        // request for the same page is not sent.
        if (contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing ?: throw NullPointerException()) {
        } else {
            contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.setRefreshing(true)
            requestServerList()
        }

    }

    fun initAction() {
        contentView?.findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(contentView?.findViewById<RecyclerView>(R.id.recycler))
        adapter?.setEmptyView(R.layout.item_server_list_empty)
        // Load-more requests whatever page pageNum currently holds.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { requestServerList() }, contentView?.findViewById<RecyclerView>(R.id.recycler))

        // The tapped item goes to ServerGoodsAct under "goods"; the cast throws if the item is not
        // Serializable.
        adapter?.setOnItemClickListener { _, _, i -> startActivity(Intent(activity, ServerGoodsAct::class.java).putExtra("goods", adapter!!.data[i] as Serializable)) }
        contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.setOnRefreshListener(object : SwipeRefreshDefaultLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNum = 1
                requestServerList()
            }
        })
    }

    private fun requestServerList() {
        resumeFirst = false
        // The argument menuId is replaced by the host's menu entry at this pager position when
        // that position is in range; for example, position 2 with three menus uses
        // menuList[2].sgmfid, while position 3 keeps the argument value.
        menuId = arguments?.getInt("menuId") ?: throw  NullPointerException()
        if (activity is ServerHomeAct) {
            position = arguments?.getInt("FragmentPagerItem:Position") ?: throw NullPointerException()
            if (position < (activity as ServerHomeAct).menuList.size) {
                menuId = (activity as ServerHomeAct).menuList[position].sgmfid
            }
        }
        // Captured so that late responses are dropped: if a refresh resets pageNum to 1 while page
        // 3 is loading, the page 3 response sees 3 != 1 and returns.
        val requestedPage = pageNum
        AsyncHttp.getInstance().addRequest(GetTotalServerGoodsRequest(pageNum, menuId, 0, object : Response.Listener<ServerListResult> {
            override fun onResponse(result: ServerListResult?) {
                if (requestedPage != pageNum) return
                contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.setRefreshing(false)
                result?.data?.also {
                    // The first page replaces the list, and load-more is turned off when that page
                    // does not fill the screen.
                    if (pageNum == 1) {
                        adapter?.setNewData(it)
                        adapter?.disableLoadMoreIfNotFullPage()
                    } else {
                        adapter?.addData(it)
                    }
                    pageNum++
                    adapter?.loadMoreComplete()
                } ?: run {
                    // Null data ends paging; on the first page it also clears the list so the
                    // empty view appears.
                    if (pageNum == 1) {
                        adapter?.setNewData(null)
                    }
                    adapter?.loadMoreEnd()
                }
            }
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.setRefreshing(false)
                // pageNum is left unchanged, so retrying load-more requests the same page again.
                adapter?.loadMoreFail()
            }
        }))

    }

    /**
     * This does nothing while there is no view or a refresh is running, and it never requests
     * immediately.
     */
    fun update(data: Any?) {
        if (view != null) {
            // Reload from the first page the next time the fragment is shown
            if (!(view?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing ?: throw NullPointerException())) {
                pageNum = 1
                resumeFirst = true
                setIsFirstLoad(true)
            }
        }
    }
}
