/*
 * Shows a paged list of points records filtered by three tabs: all (1), earned (2) and spent (3).
 * The "type" extra picks the starting tab. initAction wires swipe-refresh, load-more and the tab
 * clicks, then calls onClick on that tab to trigger the first load. Each request captures the page
 * and type it was sent for, and its callbacks drop results once either has changed. This keeps a
 * slow reply from an earlier tab or page from overwriting the list.
 */
package ehu.helpapp.main.usercenter.integral

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.entry.user.IntegralRecord
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.usercenter.integral.GetIntegralRecordRequest
import ehu.helpapp.utils.TitleHolder

import kotlinx.android.synthetic.main.act_integral_record.*

class IntegralRecordAct : BaseActivity(), View.OnClickListener{



    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_integral_record)
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery() {
        super.initDelivery()
        // A missing extra means type 1, and any value other than 1 or 2 later selects the spent
        // tab.
        detailType = intent.getIntExtra("type",1)
    }
    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this,R.string.integral_detail)

    }

    override fun initAction() {
        refresh?.setOnRefreshListener{
            // Pull-to-refresh restarts at page 1 for the current tab.
            pageNum= 1
            requestData()
        }
        recycler.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(recycler)
        adapter.setLoadMoreView(SimpleLoadMoreView())
        adapter.setOnLoadMoreListener({
            // The page is advanced before the request, and the failure callback steps it back.
            pageNum ++
            requestData()
        }, recycler)
        all_detail.setOnClickListener(this)
        get_detail.setOnClickListener(this)
        use_detail.setOnClickListener(this)
        // Selects the starting tab and performs the first load through the same path as a user
        // tap.
        onClick(when(detailType){
            1-> all_detail
            2 -> get_detail
            else -> use_detail
        })
    }

    override fun onClick(view: View) {
        all_detail.isSelected = false
        get_detail.isSelected = false
        use_detail.isSelected = false
        view.isSelected = true
        when(view.id){
            R.id.all_detail -> detailType = 1
            R.id.get_detail -> detailType = 2
            R.id.use_detail -> detailType = 3
        }
        // Any tab tap, including the current tab, shows the spinner and reloads from page 1.
        refresh.isRefreshing = true
        pageNum = 1
        requestData()
    }
    private fun requestData(){
        val requestPage = pageNum
        val requestType = detailType
        asyncHttp.addRequest(GetIntegralRecordRequest(pageNum,detailType,Response.Listener<IntegralRecord>{
            // Example: page 2 of tab 1 is in flight, the user taps tab 2, and pageNum becomes 1
            // with type 2, so the late page-2 reply is ignored.
            if(requestPage != pageNum || requestType != detailType) return@Listener
            // An empty first page clears the list, while an empty later page only marks load-more
            // as finished.
            if(it.data.isNullOrEmpty()){
                if(pageNum == 1){
                    refresh.isRefreshing = false
                    adapter.setNewData(null)
                }else{
                    adapter.loadMoreEnd()
                }
                return@Listener
            }
            refresh.isRefreshing = false
            // The second argument tells the adapter whether this is the first page.
            adapter.setData(it.data,pageNum == 1)
        },object :CodeErrorListener(this){
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                if(requestPage != pageNum || requestType != detailType) return
                if(pageNum == 1){
                    refresh.isRefreshing = false
                    ToastUtils.showShortToast("加载失败")
                }else{
                    // Stepping back lets the next load-more retry the same page; for example, a
                    // failed page 3 sets pageNum to 2, and the retry asks for 3 again.
                    pageNum--
                    adapter.loadMoreFail()
                }
            }
        }))
    }
    
    // Created on first use, which is the bindToRecyclerView call in initAction.
    private val adapter by lazy { IntegralRecordApt() }
    // 1, 2 and 3 are sent as the request type and match the three tab views.
    private var detailType: Int = 1
    // Callbacks compare this with the page captured when the request was sent.
    private var pageNum  =  1
}
