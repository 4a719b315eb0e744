/*
 * Shows a paged, pull-to-refresh list of forum posts in a RecyclerView and, for bbsType 2, mixes
 * game entries in at the positions the games give. requestList is the single entry point and
 * re-enters itself in stages: first it makes sure the forum category data is present, then it
 * fetches the games list once, then it requests page pageNo. Page 1 replaces the adapter contents
 * with posts merged with games, later pages append plain posts, and an empty page ends load-more.
 * The setters only store filters, which requestList reads each time it builds a request.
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
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.BaseListCache
import ehu.helpapp.main.entry.bbs.BBSForums
import ehu.helpapp.main.entry.bbs.BBSListData
import ehu.helpapp.main.entry.bbs.ForumData
import ehu.helpapp.main.entry.bbs.GameData
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.forum.topic.BBSListDataAdapter
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.RequestCode
import ehu.helpapp.main.request.bbs.ForumListRequest
import ehu.helpapp.main.request.bbs.ForumListResult
import ehu.helpapp.main.request.bbs.GamesListRequest
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.item_bbs_recycler)
class BBSWithGamesFragment : BaseFragment(),
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * When set, requests are limited to this user with isUserReplied set to 1.
     */
    private var userId: Int? = null
    private var bbsType: Int = 0
    /**
     * When set, requests carry its latitude and longitude with a nearbyKm radius of 1000.
     */
    private var address: Address? = null
    /**
     * Forum category data that supplies forumId; until the cache or update fills it, requestList
     * fetches it instead of loading posts.
     */
    private var data: BBSForums? = null

    private val adapter: BBSListDataAdapter by lazy { BBSListDataAdapter() }
    /**
     * Page to request next; a failed later page rolls it back by one.
     */
    private var pageNo = 1
    /**
     * Game entries merged only into page 1.
     */
    private var gamesList = ArrayList<GameData>()
    /**
     * Set before the games fetch, so the re-entry from its callback goes on to posts even when no
     * games came back, instead of fetching again.
     */
    private var crossRequest = false//保证请求不超过1次

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept, so init, and with it the first request, runs only once per
        // fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_bbs_recycler, container, false)
            init()
        }
        return contentView
    }

    override fun initAction() {
        contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.setOnRefreshListener(object : SwipeRefreshDefaultLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh restarts at page 1 and registers the load-more listener again before
                // reloading.
                pageNo = 1
                adapter.setOnLoadMoreListener(this@BBSWithGamesFragment, contentView?.findViewById<RecyclerView>(R.id.recycler))
                requestList()
            }
        })
        contentView?.findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(context)

        contentView?.findViewById<RecyclerView>(R.id.recycler)?.run {
            this@BBSWithGamesFragment.adapter.bindToRecyclerView(this@run)
            this@BBSWithGamesFragment.adapter.setOnLoadMoreListener(this@BBSWithGamesFragment, this@run)
        }
        // With zero, load-more is requested only when the last item is reached.
        adapter.setPreLoadNumber(0)
        requestList()
    }

    override fun onLoadMoreRequested() {
        // If page 1 produced nothing, paging stops instead of asking for page 2.
        if (pageNo == 1 && adapter.data.isEmpty()) {
            adapter.loadMoreEnd()
            return
        }
        // Incremented before the request; the error handler undoes it.
        pageNo++
        requestList()
    }

    fun setBBSType(bbsType: Int) {
        this.bbsType = bbsType
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    fun setAddress(address: Address): BBSWithGamesFragment {
        this.address = address
        return this
    }

    fun setPageNo(pageNo: Int): BBSWithGamesFragment {
        this.pageNo = pageNo
        return this
    }

    fun requestList() {
        /***获取分类板块数据缓存*/
        if (data == null) {
            data = BBSForumsCache.getInstance().entry
        }
        // Still no cached entry: fetch it, and on success re-enter, which reads the cache entry
        // again at the top.
        if (data == null) {
            BBSForumsCache.getInstance().getList(object : BaseListCache.DataResponse {
                override fun onSuccess() {
                    this@BBSWithGamesFragment.requestList()
                }

                override fun onResponse(response: Any) {
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                }

                override fun onError(error: Any) {
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                }
            })
        } else if (gamesList.isEmpty() && !crossRequest && bbsType == 2) {
            crossRequest = true
            requestGamesList()
        } else {
            if (gamesList.isEmpty()) {
                // With no games after the fetch, the flag is cleared so the next refresh tries the
                // games again.
                crossRequest = false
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
            requestData.postTag = bbsType
            // Captures the page this response belongs to, since pageNo may change through a
            // refresh or another load-more before the reply arrives.
            val page = pageNo
            asyncHttp.addRequest(RequestCode.GET_FORUMS_LIST, ForumListRequest(requestData, pageNo, null,
                    Response.Listener<ForumListResult> { result ->
                        contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                        if (page == 1) {
                            adapter.setNewData(addGamesToPosts(result.data ?: ArrayList()))
                            adapter.disableLoadMoreIfNotFullPage()
                            contentView?.findViewById<RecyclerView>(R.id.recycler)?.run {
                                //将第一个item置于顶部
                                moveToPosition(LinearLayoutManager(this@BBSWithGamesFragment.context), this@run, 0)
                            }
                        } else {
                            getDataList(result.data)?.let {
                                adapter.addData(it)
                            }
                        }
                        // A null or empty page ends load-more, even on page 1 when only games were
                        // shown.
                        if (result.data != null && !result.data.isEmpty()) {
                            adapter.loadMoreComplete()
                        } else {
                            adapter.loadMoreEnd()
                        }
                    }, object : CodeErrorListener(context) {
                override fun onErrorResponse(error: VolleyError) {
                    super.onErrorResponse(error)
                    contentView?.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout)?.isRefreshing = false
                    if (page != 1) {
                        // Rolls back only if pageNo still points at the failed page, so a refresh
                        // that reset it to 1 in the meantime is kept.
                        if (pageNo == page) pageNo--
                        adapter.loadMoreFail()
                    }
                }
            })
            )
        }
    }

    /**
     * Clears the held games and stores any returned list, then resumes requestList; on error it
     * resumes too, and posts load without games because crossRequest is already true.
     */
    private fun requestGamesList() {
        asyncHttp.addRequest(GamesListRequest(Response.Listener { result ->
            gamesList.clear()
            result.data?.let {
                gamesList = it
            }
            requestList()
        }, object : CodeErrorListener(context) {
            override fun onErrorResponse(error: VolleyError) {
                requestList()
            }

        }.showCodeConstant(false).setComeLogin(false)))
    }

    /**
     * Wraps each post for the adapter; null input gives null, so the caller adds nothing.
     */
    private fun getDataList(data: ArrayList<ForumData>?): ArrayList<BBSListData>? {
        data?.let { list ->
            val result = ArrayList<BBSListData>()
            (0 until list.size).forEach {
                result.add(BBSListData(list[it]))
            }
            return result
        }
        return null
    }

    /**
     * Before post i, the first remaining game whose location equals i is inserted; games left over
     * are appended. For posts A, B, C and games at locations 1 and 5 the result is A, G1, B, C,
     * G5. A second game with the same location, or one with a location outside the post range,
     * ends up at the end.
     */
    private fun addGamesToPosts(data: ArrayList<ForumData>): ArrayList<BBSListData> {
        val result = ArrayList<BBSListData>()
        val tempGamesList = ArrayList<GameData>()
        tempGamesList.addAll(gamesList)
        for (i in data.indices) {
            for (gameData in tempGamesList) {
                if (gameData.location == i) {
                    result.add(BBSListData(gameData))
                    tempGamesList.remove(gameData)
                    break
                }
            }
            result.add(BBSListData(data[i]))
        }
        if (tempGamesList.isNotEmpty()) {
            tempGamesList.forEach {
                result.add(BBSListData(it))
            }
        }
        return result
    }


    /**
     * A target before or after the visible range is reached with scrollToPosition. A visible
     * target is scrolled by its child's top offset, so it lines up with the top of the list.
     */
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            // Children are indexed from the first visible item, hence the offset by firstItem.
            val top = mRecyclerView.getChildAt(n - firstItem).top
            mRecyclerView.scrollBy(0, top)
        } else {
            mRecyclerView.scrollToPosition(n)
        }
    }

    override fun onStart() {
        super.onStart()
        // When the adapter has marked a share as started, the mark is cleared and the progress
        // indicator is dismissed on return.
        if (adapter.getStartShare()) {
            adapter.setStartShare(false)
            dismissProgress()
        }
    }

    override fun update(data: Any?) {
        // Only the first BBSForums received is taken. If the view already exists, page 1 is
        // reloaded with it; otherwise the first request in initAction uses it.
        if (this.data == null && data is BBSForums) {
            this.data = data
            if (contentView != null) {
                pageNo = 1
                requestList()
            }
        }
    }
}
