/*
 * Lets the user pick a community and returns it to the caller as an Address under EXTRAS_NEARBY.
 * The user can pick the cached permanent address shown in a header, a community found through the
 * search screen, or a row from a paged list of communities near the current Baidu location. A
 * refresh resets pageId to -1, asks for the location permission and starts the location client.
 * The listener then stores the fix and calls requestCommunity, whose response either replaces or
 * extends the list. pageId is shared by every callback: a negative value marks a refresh, and each
 * failed load-more decrements it to undo its earlier increment.
 */
package ehu.helpapp.main.forum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.android.volley.Response
import com.android.volley.VolleyError
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.baidulbs.LocationUtil
import ehu.helpapp.main.cache.AddressCache
import ehu.helpapp.main.entry.Community
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListRequest
import ehu.helpapp.main.usercenter.home.MyAddressActivity
import ehu.helpapp.main.usercenter.home.SearchCommunityActivity
import ehu.helpapp.utils.CopyObjectUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_select_permanent.*
import kotlinx.android.synthetic.main.activity_select_permanent.view.*
import kotlinx.android.synthetic.main.header_select_permanent.view.*

class SelectPermanentActivity : BaseActivity() {

    // One client is shared with the listener below; the listener is registered in onCreate and
    // unregistered in onDestroy.
    private val mLocationClient = LocationUtil.getLocationClient()
    private val myListener = MyLocationClientListener()

    // Assigned only in onReceiveLocation, just before requestCommunity reads it, so
    // requestCommunity must not run before the first location arrives.
    private lateinit var bdLocation: BDLocation

    // Compared with each row's ciid to show the select tag; it stays 0 when the caller passes no
    // id.
    private var selectPermanentId = 0
    // Set when MyAddressActivity returns OK, so that a back press hands the cached permanent
    // address back to the caller.
    private var permanentChanged = false

    // 已经请求到的页数 默认为-1 是上拉刷新的页数
    private var pageId = -1

    // The adapter is an inner class, so its convert can read selectPermanentId.
    private val adapter = PermanentAdapter()

    // Inflated in initView; the listeners in initAction and showPermanent need it to be assigned
    // first.
    private lateinit var header: View

    /**
     * 是否显示 不显示常住位置 的选项
     */
    private val isShowNoLocation by lazy { intent.getBooleanExtra(EXTRAS_IS_SHOW_NO_LOCATION, false) }

    companion object {
        const val EXTRAS_FROM_BBS = "extras_from_bbs"
        const val EXTRAS_PERMANENT_ID = "permanent_id"
        const val EXTRAS_NEARBY = "extras_nearby"
        const val EXTRAS_IS_SHOW_NO_LOCATION = "is_show_no_location"

        const val REQUEST_CODE_SELECT_PERMANENT = 100
        const val REQUEST_CODE_SEARCH_PERMANENT = 200
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the layout already exists while the
        // base class's onCreate runs.
        setContentView(R.layout.activity_select_permanent)
        super.onCreate(savedInstanceState)
        mLocationClient.registerLocationListener(myListener)
    }

    override fun onDestroy() {
        mLocationClient.unRegisterLocationListener(myListener)
        super.onDestroy()
    }

    override fun initDelivery() {
        selectPermanentId = intent.getIntExtra(EXTRAS_PERMANENT_ID, 0)
    }

    override fun initView() {
        // 初始化列表
        refresh_layout.rv_resident.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rv_resident)

        header = LayoutInflater.from(this).inflate(R.layout.header_select_permanent, null)
        adapter.setHeaderView(header)
        // Stays hidden until showPermanent finds a cached permanent address.
        header.layout_resident.visibility = View.GONE
        header.tv_not_show_location.visibility = if (isShowNoLocation) View.VISIBLE else View.GONE
    }

    override fun initAction() {

        iv_select_resident_back.setOnClickListener { onBackPressed() }
        iv_select_resident_search.setOnClickListener {
            startActivityForResult(Intent(this, SearchCommunityActivity::class.java), REQUEST_CODE_SEARCH_PERMANENT) }

        // 小区按钮
        header.ll_choose_cell_resident.setOnClickListener {
            // The result of this screen is handled in onActivityResult, which marks the permanent
            // address as changed and redraws the header.
            val intent = Intent(this, MyAddressActivity::class.java)
            intent.putExtra(EXTRAS_FROM_BBS, true)
            startActivityForResult(intent, REQUEST_CODE_SELECT_PERMANENT)
        }

        // The cached permanent address may be null, and selectAddress then finishes with RESULT_OK
        // but no EXTRAS_NEARBY extra.
        header.tv_resident_value.setOnClickListener { selectAddress(AddressCache.getInstance().permanent) }

        header.tv_not_show_location.setOnClickListener {
            // Returns RESULT_OK with no data at all, so the caller can tell this choice apart from
            // one that carries an address.
            setResult(Activity.RESULT_OK)
            finish()
        }

        refresh_layout.setOnRefreshListener {
            // Resetting to -1 makes every result handler treat the coming response as a refresh;
            // showPermanent also re-reads the cache so the header stays current.
            pageId = -1
            requestLocation()
            showPermanent()
        }

        adapter.setOnLoadMoreListener ( {
            if (pageId == -1 && adapter.data.isEmpty()) { // 页数为 -1 且列表为空 说明服务器没返回数据
                adapter.loadMoreEnd()
            } else {
                // The page is incremented before the request; the denial, no-fix and error paths
                // each decrement it again, so a failed page is retried with the same number.
                pageId ++
                requestLocation()
            }
        }, rv_resident)

        adapter.setOnItemClickListener { adapter, _, position ->
            selectAddress(CopyObjectUtil.copy(Address::class.java, (adapter.getItem(position) as Community)))
        }

        // Starts the first load through the refresh listener set above.
        refresh_layout.autoRefresh(500)

    }

    // A null address still finishes with RESULT_OK, only without the EXTRAS_NEARBY extra.
    private fun selectAddress(address: Address?) {
        val intent = Intent()
        address?.run {
            intent.putExtra(EXTRAS_NEARBY, this)
        }
        setResult(Activity.RESULT_OK,intent)
        finish()
    }


    // The row and the choose-cell label both show the permanent address's cellName; the whole
    // block is hidden when the cache holds none.
    private fun showPermanent() {
        val address = AddressCache.getInstance().permanent
        if (address != null) {
            header.layout_resident.visibility = View.VISIBLE
            header.tv_resident_value.text = address.cellName
            header.tv_choose_cell_resident.text = getString(R.string.choose_cell_permanent, address.cellName)
        } else {
            header.layout_resident.visibility = View.GONE
        }
    }

    private inner class MyLocationClientListener : BDLocationListener {

        override fun onReceiveLocation(location: BDLocation) {
            // The client is stopped after each callback, so every refresh or load-more gets
            // exactly one fix and triggers one request.
            mLocationClient.stop()
            bdLocation = location

            when (location.locType) {
                // Only these four location types count as a usable fix and lead to
                // requestCommunity.
                BDLocation.TypeGpsLocation,
                BDLocation.TypeCacheLocation,
                BDLocation.TypeOffLineLocation,
                BDLocation.TypeNetWorkLocation-> {
                    requestCommunity()
                }
                else -> {
                    ToastUtils.showShortToast(R.string.remind_location_faild)
                    // Any other location type yields no coordinates, so no community request is
                    // sent and the refresh or load-more just ends.
                    if (pageId < 0) {
                        refresh_layout.finishRefresh()
                    } else {
                        // Undoes the increment made by the load-more listener.
                        pageId --
                        adapter.loadMoreFail()
                    }
                }
            }
        }
    }

    // Sends the stored longitude, latitude and the current pageId; -1 asks for a fresh first page.
    private fun requestCommunity() {
        asyncHttp.addRequest(GetCommunityListRequest(bdLocation.longitude, bdLocation.latitude, pageId,
                Response.Listener { result ->

                    if (result.data == null || result.communitys.isEmpty()) {
                        // An empty refresh clears the list and disables load-more; an empty
                        // load-more marks the end. In both cases pageId keeps its current value.
                        if (pageId < 0) {
                            refresh_layout.finishRefresh()
                            adapter.setNewData(null)
                            adapter.disableLoadMoreIfNotFullPage()
                        } else {
                            adapter.loadMoreEnd()
                        }
                        return@Listener
                    }

                    if (pageId < 0) { // id 小于0 是刷新
                        refresh_layout.finishRefresh()
                        adapter.setNewData(result.communitys)
                        adapter.disableLoadMoreIfNotFullPage()
                        ToastUtils.showShortToast("加载完成")
                    } else {
                        adapter.loadMoreComplete()
                        adapter.addData(result.communitys)
                    }

                    // The server's page number replaces the local counter; for example, if a
                    // refresh is answered with pageId 0, the next load-more sends 1.
                    pageId = result.data!!.pageId

                    // The location hint and its divider become visible only once at least one
                    // non-empty page has arrived.
                    header.location_hint.visibility = View.VISIBLE
                    header.location_hint_divider.visibility = View.VISIBLE
                },
                object : CodeErrorListener() {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        if (pageId < 0) {
                            refresh_layout.finishRefresh(false)
                            ToastUtils.showShortToast("加载失败")
                        } else {
                            // Rolls the page back so that the retry asks for the same page.
                            pageId --
                            adapter.loadMoreFail()
                        }
                    }
                }
        ))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_PERMANENT && resultCode == Activity.RESULT_OK) {
            permanentChanged = true
            showPermanent()
        } else if (requestCode == REQUEST_CODE_SEARCH_PERMANENT && resultCode == Activity.RESULT_OK) {
            // When the search screen returns no data, nothing is set and the activity finishes
            // with whatever result it already had.
            data?.let {
                // The searched Community is copied into an Address under the "Community" key and
                // passed straight back to the caller.
                val address = CopyObjectUtil.copy(Address::class.java, it.getSerializableExtra("Community"))
                val intent = Intent()
                intent.putExtra(EXTRAS_NEARBY, address as Serializable)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        // When the permanent address was changed in MyAddressActivity, selectAddress sets the
        // cached address as the result before the normal back handling runs.
        if(permanentChanged) {
            selectAddress(AddressCache.getInstance().permanent)
        }
        super.onBackPressed()
    }

    private fun requestLocation() {
        // When permission is granted the client starts, and the rest of the flow continues in
        // onReceiveLocation.
        AndPermission.with(this)
                .permission(Permission.Group.LOCATION)
                .onGranted {
                    mLocationClient.start()
                }.onDenied { permissions ->
                    ToastUtils.showShortToast(R.string.remind_location_faild)
                    // No location callback will follow a denial, so the refresh spinner or the
                    // load-more footer has to be stopped here.
                    if (pageId < 0) {
                        refresh_layout.finishRefresh()
                    } else {
                        pageId --
                        adapter.loadMoreFail()
                    }

                    // When the permission is denied for good, a non-cancelable dialog lists the
                    // permission names and offers to open the settings screen.
                    if (AndPermission.hasAlwaysDeniedPermission(this@SelectPermanentActivity, permissions)) {
                        val permissionNames = Permission.transformText(this@SelectPermanentActivity, permissions)
                        val message = getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames))

                        val setting = AndPermission.permissionSetting(this@SelectPermanentActivity)
                        AlertDialog.Builder(this@SelectPermanentActivity)
                                .setCancelable(false)
                                .setTitle(R.string.title_dialog)
                                .setMessage(message)
                                .setPositiveButton(R.string.setting, { _, _ -> setting.execute() })
                                .setNegativeButton(R.string.cancel, { _, _ -> setting.cancel() })
                                .create()
                                .show()
                    }
                }
                .rationale { _, _, executor ->
                    AlertDialog.Builder(this@SelectPermanentActivity)
                            .setCancelable(false)
                            .setTitle(R.string.title_dialog)
                            .setMessage("为了更好为您服务，我们需要定位权限来获取您的附近位置")
                            .setPositiveButton("去打开", { _, _ -> executor.execute() })
                            .setNegativeButton("狠心拒绝", { _, _ -> executor.cancel() })
                            .create().show()
                }
                .start()
    }

    // Each row shows the community's name and address and marks the one whose ciid equals
    // selectPermanentId.
    private inner class PermanentAdapter : BaseQuickAdapter<Community, BaseViewHolder>(R.layout.item_select_comm_list) {

        override fun convert(helper: BaseViewHolder, item: Community) {
            helper.setText(R.id.comm_name, item.cellName)
                    .setText(R.id.comm_address, item.address)
                    .setVisible(R.id.select_tag, item.ciid == selectPermanentId)
        }
    }
}
