/*
 * Shows the user's collected idle items as a paged list with pull-to-refresh and load-more. The
 * view is inflated once and cached in contentView; initAction wires the RecyclerView, the adapter
 * and the refresh listener, then loads page 1. requestCollection fetches the page held in pageNo,
 * which onLoadMoreRequested advances and the refresh listener resets to 1. Both request callbacks
 * drop replies for pages that are no longer current.
 */
package ehu.helpapp.main.request.bbs.idle

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.forum.idle.IdleAdapter
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.ForumListResult
import ehu.helpapp.main.request.bbs.GetCollectionRequest
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

import kotlinx.android.synthetic.main.item_bbs_recycler.view.*

/**
 * Description:我的闲置收藏页面
 */
class MyIdleCollectionFragment: BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    private var pageNo = 1
    private val adapter: IdleAdapter by lazy { IdleAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reusing the cached contentView keeps init from running again when the fragment's view is
        // recreated.
        if(contentView == null){
            contentView = inflater.inflate(R.layout.item_bbs_recycler, container, false)
            init()
        }
        return contentView
    }

    override fun initAction() {
        contentView.recycler.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(contentView.recycler)
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(this, contentView.recycler)
        contentView.refresh_layout.setOnRefreshListener(object : SwipeRefreshDefaultLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting pageNo before the request makes any later page still in flight stale,
                // so its reply is ignored.
                pageNo = 1
                adapter.setOnLoadMoreListener(this@MyIdleCollectionFragment, contentView.recycler)
                requestCollection()
            }

        })
        contentView.refresh_layout.isRefreshing = true
        requestCollection()
    }

    private fun requestCollection(){
        // Captures the page at send time. For example, if page 3 is pending and the user
        // refreshes, pageNo becomes 1 and the page-3 reply returns early.
        val page = pageNo
        asyncHttp.addRequest(GetCollectionRequest(pageNo, object : Response.Listener<ForumListResult> {
            override fun onResponse(response: ForumListResult) {
                if (page != pageNo) return
                contentView.refresh_layout.isRefreshing = false
                // Page 1 replaces the list instead of appending to it; an empty first page then
                // also reaches loadMoreEnd below.
                if(pageNo == 1){
                    adapter.setNewData(response.data)
                    adapter.disableLoadMoreIfNotFullPage()
                    adapter.loadMoreComplete()
                }
                if(response.data == null || response.data.isEmpty()){
                    adapter.loadMoreEnd()
                }else if(pageNo > 1){
                    adapter.loadMoreComplete()
                    adapter.addData(response.data)
                }
            }
        }, object : CodeErrorListener(context) {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                if (page != pageNo) return
                contentView.refresh_layout.isRefreshing = false
                if(pageNo > 1){
                    // Rolls pageNo back so the next load-more retries the same page; for example,
                    // a failed page 3 leaves pageNo at 2.
                    pageNo -= 1
                    adapter.loadMoreFail()
                }
            }
        }))
    }

    override fun onLoadMoreRequested() {
        // An empty first page means there is nothing more to fetch, so load-more ends without
        // sending a request.
        if(pageNo == 1 && adapter.data.isEmpty()){
            adapter.loadMoreEnd()
        }else{
            pageNo += 1
            requestCollection()
        }
    }
}
