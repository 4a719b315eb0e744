/*
 * Lets the user pick a place on a map and returns the chosen point of interest to the caller under
 * the "address" extra with RESULT_OK. A location fix centers the map on the device. Whenever the
 * map stops moving, its center is reverse-geocoded, and the nearby points of interest fill the
 * list, while a marker pinned to the screen center bounces. Tapping a row returns that item. The
 * search button opens SearchAddressInMapActivity with the last geocoded city and passes its result
 * straight back. The map view is paused, resumed and destroyed along with the activity.
 */
package ehu.helpapp.main.forum

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.animation.Animation
import com.baidu.mapapi.animation.Transformation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.utils.TitleHolder
import kotlinx.android.synthetic.main.activity_select_address_in_map.*

class SelectAddressInMapActivity : BaseActivity() {

    // Identifies the search screen's reply in onActivityResult.
    private val REQUEST_CODE = 1000

    // Last device position from the location client, used by the my-location button; it stays null
    // until the first fix, so the button does nothing before then.
    private var ll: LatLng? = null
    // City of the most recent successful reverse geocode, passed to the search screen; it may
    // still be null if no geocode has succeeded.
    private var city: String? = null
    private var llMarker: LatLng? = null
    private var mCurrentLon: Double = 0.toDouble()
    private var mCurrentLat: Double = 0.toDouble()
    private var targetLatlng: LatLng? = null
    // Screen pixel position of the map center, captured once the map loads; the marker is fixed
    // there and the bounce animation starts from it.
    private var mScreenCenterPoint: Point? = null
    private var locData: MyLocationData? = null
    private lateinit var map: BaiduMap
    private val locClient by lazy { LocationClient(this) }
    private val adapter by lazy { MapAddressAdapter() }
    private var marker: Marker? = null
    private val geoCoder by lazy { GeoCoder.newInstance() }
    private val markerRes by lazy { BitmapDescriptorFactory.fromResource(R.drawable.location_1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = false
        // Runs before setContentView because the layout contains the map view.
        SDKInitializer.initialize(applicationContext)
        setContentView(R.layout.activity_select_address_in_map)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Clicks on the adapter rows are handled in initAction.
        adapter.bindToRecyclerView(recycler_view)
    }

    override fun initAction() {
        TitleHolder.initSimpleTitle(this, "邀约地点选择")
        initMap()
        iv_my_location.setOnClickListener {
            if (ll != null) {
                val update = MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().overlook(0f).zoom(16f).target(ll).build())
                map.animateMapStatus(update)
            }
        }
        tv_search.setOnClickListener {
            val intent = Intent(this, SearchAddressInMapActivity::class.java)
            intent.putExtra("city", city)
            startActivityForResult(intent, REQUEST_CODE)
        }
        // Returns the tapped point of interest itself as the result.
        adapter.setOnItemClickListener { _, _, position ->
            setResult(RESULT_OK, Intent().putExtra("address", adapter.getItem(position)))
            finish()
        }
    }

    private fun initMap() {
        locClient.registerLocationListener(object : BDAbstractLocationListener() {

            override fun onReceiveLocation(location: BDLocation?) {
                // Skips fixes that arrive once the map view is gone.
                if (location == null || map_view == null) {
                    return
                }
                mCurrentLat = location!!.latitude
                mCurrentLon = location!!.longitude
                locData = MyLocationData.Builder()
                        .latitude(location!!.latitude)
                        .longitude(location!!.longitude)
                        .build()
                map.setMyLocationData(locData)
                ll = LatLng(location!!.latitude, location!!.longitude)
                val update = MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(ll).zoom(16f).overlook(0f).build())
                map.animateMapStatus(update)
                // Loads the list for the device position right away, without waiting for the user
                // to move the map.
                reverseGeoCode(ll!!)
            }
        })
        map = map_view.map
        map.isMyLocationEnabled = true
        // Waits for the map to load so that the projection gives a real screen point for the
        // current center.
        map.setOnMapLoadedCallback {
            if (map.mapStatus != null) {
                llMarker = map.mapStatus.target
                mScreenCenterPoint = map.projection.toScreenLocation(llMarker)
                // fixedScreenPosition keeps the marker at the screen center while the map pans, so
                // it always sits over the target that onMapStatusChangeFinish geocodes.
                val option = MarkerOptions().position(llMarker).icon(markerRes).perspective(true).fixedScreenPosition(mScreenCenterPoint)
                marker = map.addOverlay(option) as Marker?
            }
        }
        map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(mapStatus: MapStatus?) {
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?, i: Int) {
            }

            override fun onMapStatusChange(mapStatus: MapStatus?) {
            }

            // Fires on every settle, both the animation from a location fix and a user drag, and
            // each settle starts a new geocode.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                targetLatlng = mapStatus?.target
                targetLatlng?.let { reverseGeoCode(it) }
                // getTransformationPoint gives null until the map has loaded, because until then
                // there is no center point.
                marker?.setAnimation(getTransformationPoint())
                marker?.startAnimation()
            }
        })
        locClient.setLocOption(LocationClientOption().apply {
            setOpenGps(true)
            // Asks for coordinates in the bd09ll system, the same system the map's LatLng values
            // use, so fixes and geocodes line up with the map.
            coorType = "bd09ll"
            setIsNeedAddress(true)
        })
        locClient.start()
    }

    private fun reverseGeoCode(latLng: LatLng) {
        // The shared geoCoder gets a new listener on every call. A success replaces the whole list
        // and updates city. A failure shows a toast and keeps the old list.
        geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showShortToast("没有找到检索结果")
                } else {//获取地理编码结果
                    adapter.setNewData(reverseGeoCodeResult.poiList)
                    city = reverseGeoCodeResult.addressDetail.city
                }
            }

            override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            }
        })
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
    }

    /**
     * Marker掉落的动画效果
     */
    private fun getTransformationPoint(): Animation? {
        if (mScreenCenterPoint != null) {
            // For example, a center of (540, 900) gives (540, 800). The marker rises 100 pixels
            // and falls back over 500 ms.
            var endPoint = Point(mScreenCenterPoint!!.x, mScreenCenterPoint!!.y - 100)
            var endPoitns = arrayOf(mScreenCenterPoint, endPoint, mScreenCenterPoint)

            val transformation = Transformation(endPoitns)
            transformation.duration = 500
            transformation.repeatMode = Animation.RepeatMode.RESTART
            // A repeatCount of 0 makes the bounce play once per map settle.
            transformation.repeatCount = 0
            transformation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationCancel() {
                }

                override fun onAnimationEnd() {
                }

                override fun onAnimationStart() {
                }

                override fun onAnimationRepeat() {
                }
            })
            return transformation
        } else {
            return null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Casts the extra to PoiInfo so the caller gets the same type as from a list tap.
            setResult(RESULT_OK, Intent().putExtra("address", data.getParcelableExtra<Parcelable>("address") as PoiInfo))
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onResume() {
        map_view.onResume()
        super.onResume()
    }

    // Stops the location updates and the geocoder and frees the marker bitmap before the map view
    // is destroyed.
    override fun onDestroy() {
        locClient.stop()
        geoCoder.destroy()
        marker?.cancelAnimation()
        markerRes?.recycle()
        map_view.onDestroy()
        super.onDestroy()
    }
}
