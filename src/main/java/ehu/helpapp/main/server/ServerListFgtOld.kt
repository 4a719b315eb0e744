/*
 * Shows a paged, pull-to-refresh list of server goods for one menu, built on BaseFragment with its
 * layout named through xUtils' @ContentView. onCreateView reuses the cached contentView after
 * detaching it from its old parent. initDelivery and initAction are BaseFragment hooks: the first
 * reads the menu id and resets paging, and the second wires the adapter and immediately loads the
 * first page. requestServerList fetches a page and replaces or appends data. update restarts from
 * page one at once, with the refresh indicator shown.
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

import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.server.GetTotalServerGoodsRequest
import ehu.helpapp.main.request.server.ServerListResult
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

import java.io.Serializable

import org.xutils.view.annotation.ContentView

/**
 * The layout is named here for injection, and onCreateView returns whatever contentView holds
 * after super.onCreateView runs.
 */
@ContentView(R.layout.frg_recycler)
class ServerListFgtOld : BaseFragment() {

    private val adapter: ServerGoodsAdapter? by lazy { ServerGoodsAdapter() }

    private var pageNum = 1
    private var menuId: Int = 0
    private var position:Int = 0

    private var requestResume = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A cached view is returned as-is, so initAction's wiring and first load are not repeated.
        if (contentView != null) {
            // Reuse the cached view after detaching it from its previous parent
            if (contentView!!.parent != null) {
                if (contentView!!.parent is ViewGroup) (contentView!!.parent as ViewGroup).removeView(contentView)
            }
            return contentView
        }
        super.onCreateView(inflater, container, savedInstanceState)
        return contentView
    }

    override fun initDelivery() {
        // This is only a starting value; requestServerList reads it again and may replace it with
        // the host's menu entry.
        menuId = arguments?.getInt("menuId") ?: throw  NullPointerException()
        pageNum = 1
    }

    override fun initAction() {
        contentView!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(contentView!!.findViewById<RecyclerView>(R.id.recycler))
        adapter?.setEmptyView(R.layout.item_server_list_empty)
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { requestServerList() }, contentView!!.findViewById<RecyclerView>(R.id.recycler))

        adapter?.setOnItemClickListener { _, _, i -> startActivity(Intent(activity,ServerGoodsAct::class.java).putExtra("goods",adapter!!.data[i] as Serializable)) }
        contentView!!.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).setOnRefreshListener(object : SwipeRefreshDefaultLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNum = 1
                requestServerList()
            }
        })
        // The first page loads as soon as wiring finishes, with the refresh indicator shown.
        contentView!!.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).setRefreshing(true)
        requestServerList()
    }

    private fun requestServerList() {

        // The argument menuId is replaced by the host's menu entry at this pager position when
        // that position is within menuList; otherwise the argument value stays.
        menuId = arguments?.getInt("menuId") ?: throw  NullPointerException()
        if (activity is ServerHomeAct) {
            position = arguments?.getInt("FragmentPagerItem:Position") ?: throw NullPointerException()
            if(position < (activity as ServerHomeAct).menuList.size) {
                menuId = (activity as ServerHomeAct).menuList[position].sgmfid
            }
        }
        // Both listeners compare against this value, so a response for a page that a refresh has
        // since reset is ignored.
        val requestedPage = pageNum
        asyncHttp.addRequest(GetTotalServerGoodsRequest(pageNum, menuId, 0, object : Response.Listener<ServerListResult> {
            override fun onResponse(result: ServerListResult?) {
                if (requestedPage != pageNum) return
                contentView!!.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).setRefreshing(false)
                // Null data means there are no more pages; on the first page the list is also
                // cleared so the empty view appears.
                result?.data?.also {
                    if (pageNum == 1) {
                        adapter?.setNewData(it)
                        // The first page replaces the list, and load-more is turned off if that
                        // page does not fill the screen.
                        adapter?.disableLoadMoreIfNotFullPage()
                    } else {
                        adapter?.addData(it)
                    }
                    // The page advances only after data arrives, so the next load-more asks for
                    // the following page.
                    pageNum++
                    adapter?.loadMoreComplete()
                } ?: run{
                    if(pageNum == 1){
                        adapter?.setNewData(null)
                    }
                    adapter?.loadMoreEnd()
                }
            }
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                // A stale failure is dropped so that it cannot stop the indicator of a newer
                // refresh.
                if (requestedPage != pageNum) return
                contentView!!.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).setRefreshing(false)
                // pageNum stays the same, so a retry asks for the failed page again.
                adapter?.loadMoreFail()
            }
        }))

    }

    /**
     * While a load is in progress nothing happens; otherwise page one is requested straight away
     * with the indicator shown.
     */
    override fun update(data: Any?) {
        if (view != null) {
                if (!view!!.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).isRefreshing) {
                    pageNum = 1
                    contentView!!.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).setRefreshing(true)
                    requestServerList()
                }
        }
    }
}
