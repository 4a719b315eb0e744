/*
 * Shows the user's collected forum posts as a paged list with pull-to-refresh and load-more.
 * pageNo is the shared cursor: refresh resets it to 1, onLoadMoreRequested increments it, and
 * requestCollection fetches the page it holds. A reply is applied only if pageNo still equals the
 * page it was sent for. A failed later page steps pageNo back so the next load-more retries it.
 */
package ehu.helpapp.main.usercenter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sollefen.ehu.R
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.forum.idle.IdleAdapter
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.ForumListResult
import ehu.helpapp.main.request.bbs.GetCollectionRequest
import ehu.helpapp.utils.TitleHolder
import kotlinx.android.synthetic.main.act_recycler.*

class MyCollectionActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    private val adapter: IdleAdapter by lazy {
        IdleAdapter()
    }
    private var pageNo = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = true
        setContentView(R.layout.act_recycler)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, "我的收藏")

    }

    override fun initAction() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(recycler_view)
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(this, recycler_view)
        refresh.setOnRefreshListener {
            pageNo = 1
            adapter.setOnLoadMoreListener(this, recycler_view)
            requestCollection()
        }
        refresh.isRefreshing = true
        requestCollection()
    }

    private fun requestCollection() {
        // Snapshot of the requested page, compared in both callbacks. Example: page 3 is in
        // flight, the user refreshes and pageNo becomes 1, so the page-3 reply is ignored.
        val page = pageNo
        asyncHttp.addRequest(
            GetCollectionRequest(pageNo,
                Response.Listener<ForumListResult> {
                    if (page != pageNo) return@Listener
                    refresh.isRefreshing = false
                    if (pageNo == 1) {
                        adapter.setNewData(it.data)
                        // Stops load-more when the first page does not fill the list, then clears
                        // any pending load-more state.
                        adapter.disableLoadMoreIfNotFullPage()
                        adapter.loadMoreComplete()
                    }
                    // An empty or null page, first or later, marks the end of the list.
                    if (it.data == null || it.data.isEmpty()) {
                        adapter.loadMoreEnd()
                    } else {
                        if (pageNo > 1) {
                            adapter.loadMoreComplete()
                            adapter.addData(it.data)
                        }
                    }
                },
                object : CodeErrorListener(this) {
                    override fun onErrorResponse(error: VolleyError?) {
                        super.onErrorResponse(error)
                        if (page != pageNo) return
                        refresh.isRefreshing = false
                        if (pageNo > 1) {
                            // Step back so the next load-more asks for the same page again; a
                            // failed first page only stops the spinner.
                            pageNo--
                            adapter.loadMoreFail()
                        }
                    }
                }
            )
        )
    }

    override fun onLoadMoreRequested() {
        // Nothing loaded on page 1 means there is nothing more to fetch.
        if (pageNo == 1 && adapter.data.isEmpty()) {
            adapter.loadMoreEnd()
        } else {
            pageNo++
            requestCollection()
        }
    }
}
