/*
 * Lets the user search for a place by keyword within a chosen city and returns the tapped point of
 * interest to the caller as a result. The city label starts from the intent extra or a default.
 * Tapping the label loads a province and city list from a bundled JSON asset on a background
 * thread, builds a two-level picker once and reuses it. Search, pull-to-refresh and load-more all
 * go through searchPlace, which tracks the page in pageNo. The one listener on the search object
 * replaces the list when pageNo is 1 and appends to it otherwise.
 */
package ehu.helpapp.main.forum

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils

import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.github.carecluse.superutil.JsonUtils
import com.github.carecluse.superutil.KeyboardUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.entry.ProvinceCity
import ehu.helpapp.utils.TitleHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlinx.android.synthetic.main.activity_search_address_in_map.*

class SearchAddressInMapActivity : BaseActivity() {
    private val adapter by lazy {
        MapAddressAdapter()
    }
    private var city: String? = null
    // Its result listener is registered in initAction, and it is released in onDestroy.
    private val search by lazy {
        PoiSearch.newInstance()
    }
    // Page number counted from 1; searchPlace sends pageNo - 1 to the search, so page 1 requests
    // page 0.
    private var pageNo = 1
    private var ll: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        //不使用沉浸式
        isUseImmersion = false
        //不使用DataBinding布局
        useBinding = false
        SDKInitializer.initialize(applicationContext)
        setContentView(R.layout.activity_search_address_in_map)
        // super.onCreate runs last, after the flags, SDK setup and content view are in place.
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery(intent: Intent?) {
        // Stays null without the extra, and initView then shows the default city.
        city = intent?.getStringExtra(EXTRAS_CITY)
    }

    override fun initView() {
        TitleHolder.initSimpleTitle(this, "邀约地点选择")
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(recycler_view)
        adapter.setEmptyView(R.layout.layout_empty)
        // searchPlace uses this label's text as the search city.
        tv_city.text = if (city.isNullOrBlank()) "北京市" else city
    }

    override fun initAction() {
        tv_city.setOnClickListener {
            showProgress(null)
            // Both lists being filled means an earlier load already built the picker, so it is
            // shown at once; otherwise the asset is loaded first, and the progress dialog closes
            // once the picker is ready.
            if (options1Items.isNotEmpty() && options2Items.isNotEmpty()) {
                dismissProgress()
                showPicView()
            } else {
                initCityPicker()
            }
        }
        refresh_layout.setOnRefreshListener {
            pageNo = 1
            searchPlace()
        }
        adapter.setOnLoadMoreListener({
            // The page is advanced before searching; searchPlace rolls it back if the keyword is
            // empty.
            pageNo++
            searchPlace()
        }, recycler_view)
        adapter.setOnItemClickListener { adapter, view, position ->
            setResult(RESULT_OK, Intent().putExtra(EXTRAS_ADDRESS, adapter.data[position] as PoiInfo))
            finish()
        }
        search.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(result: PoiResult?) {
                KeyboardUtils.hideSoftInput(this@SearchAddressInMapActivity)
                // On a null or failed result, the first page clears the list and stops the
                // spinner, while later pages mark load-more as ended so no further page is
                // requested.
                if (result == null || result.error !== SearchResult.ERRORNO.NO_ERROR) {
                    if (pageNo == 1) {
                        refresh_layout.isRefreshing = false
                        adapter.setNewData(null)
                        ToastUtils.showShortToast("没有找到您要搜索的场所，请尝试其他关键字！")
                    } else {
                        adapter.loadMoreEnd()
                    }
                    return
                }
                // The first page replaces the data and turns load-more off when the items don't
                // fill the screen; later pages are appended.
                if (pageNo == 1) {
                    refresh_layout.isRefreshing = false
                    adapter.setNewData(result.allPoi)
                    adapter.disableLoadMoreIfNotFullPage()
                } else {
                    adapter.loadMoreComplete()
                    adapter.addData(result.allPoi)
                }
            }

            override fun onGetPoiDetailResult(result: PoiDetailResult?) {

            }

            override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {

            }
        })
        tv_search.setOnClickListener {
            refresh_layout.isRefreshing = true
            pageNo = 1
            searchPlace()
        }
        // 软键盘弹出时关闭城市选择器
        root_view.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root_view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = root_view.rootView.height
            // This is the window height hidden below the visible frame; for example, a screen of
            // 1920 with a visible bottom of 1000 gives 920, above 640, so it is taken as the
            // keyboard.
            val keyboardHeight = screenHeight - rect.bottom
            if (keyboardHeight > screenHeight / 3) {
                pickerView?.dismiss()
            }
        }
    }

    // Holds the provinces, with each province's city names at the same index in options2Items;
    // these are the picker's first and second columns.
    var options1Items = mutableListOf<ProvinceCity>()
    var options2Items = mutableListOf<MutableList<String>>()

    private var pickerView: OptionsPickerView<Any>? = null

    private fun initCityPicker() {
        Observable.just("province.json")
                .subscribeOn(Schedulers.io())
                .map {
                    val stringBuilder = StringBuilder()
                    // Reads the asset line by line, joining the lines without separators, and use
                    // closes the reader.
                    BufferedReader(InputStreamReader(assets.open(it))).use { bf ->
                        do {
                            val line = bf.readLine()
                            line?.run {
                                stringBuilder.append(line)
                            }
                        } while (line != null)
                    }
                    stringBuilder.toString()
                }
                .map {
                    JsonUtils.parseArray(it, ProvinceCity::class.java)
                }
                .map {
                    // Runs on the io thread; each province adds one list of its city names to
                    // options2Items.
                    options1Items = it.toMutableList()
                    for (i in options1Items.indices) {//遍历省份
                        val cityList = ArrayList<String>()//该省的城市列表（第二级）
                        val city = options1Items[i].city

                        for (c in city.indices) {//遍历该省份的所有城市
                            cityList.add(options1Items[i].city[c].name)//添加城市
                        }
                        options2Items.add(cityList)//添加城市列表

                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    pickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                        tv_city.text = options1Items[options1].city[options2].name
                        pickerView?.dismissImmediately()
                    })
                            .setTitleText("请选择城市")
                            .build<Any>()
                    // Passing null leaves the picker with no third column.
                    pickerView?.setPicker(options1Items as List<Any>, options2Items, null)
                    dismissProgress()

                    showPicView()
                }
    }

    internal fun showPicView() {
        // The keyboard is hidden first because the layout listener dismisses the picker while the
        // keyboard is up.
        KeyboardUtils.hideSoftInput(this)
        pickerView?.show()
    }

    private fun searchPlace() {
        // With no keyword, a load-more call undoes its page step and reports failure; for example,
        // pageNo 2 goes back to 1.
        if (TextUtils.isEmpty(et_search.text.toString())) {
            ToastUtils.showShortToast("请输入关键字")
            refresh_layout.isRefreshing = false
            if (pageNo > 1) {
                pageNo--
                adapter.loadMoreFail()
            }
            return
        }
        // No request is made without a city.
        if (TextUtils.isEmpty(tv_city.text)) {
            return
        }
        // Asks for 10 items per page; for example, pageNo 3 requests page index 2.
        search.searchInCity(PoiCitySearchOption()
                .keyword(et_search.text.toString())
                .city(tv_city.text.toString())
                .pageNum(pageNo - 1)
                .pageCapacity(10))
    }

    override fun onDestroy() {
        search.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Intent keys: the city is read on entry, and the address carries the PoiInfo result.
         */
        const val EXTRAS_CITY = "city"

        const val EXTRAS_ADDRESS = "address"
    }
}
