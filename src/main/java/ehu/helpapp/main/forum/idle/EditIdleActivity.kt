/*
 * Lets the user write and publish a second-hand goods post, either selling (goods type 1, the
 * default) or asking to buy (type 2). A three-column grid shows the picked photo paths between a
 * header holding the title and content fields and a footer holding the price and neighbourhood
 * controls. The price screen, the neighbourhood picker and the photo picker all report back
 * through onActivityResult. A single Baidu location fix is turned into a nearby community that
 * preselects the address. On submit the input is checked, photos are compressed off the main
 * thread and uploaded one at a time, and the post is sent only after the last URL arrives, after
 * which the activity finishes with RESULT_OK.
 */
package ehu.helpapp.main.forum.idle

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.github.carecluse.superutil.EncodeUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.baidulbs.LocationUtil
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.entry.Community
import ehu.helpapp.main.entry.bbs.ForumPost
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.forum.SelectPermanentActivity
import ehu.helpapp.main.request.CodeError
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.ImageUploadRequest
import ehu.helpapp.main.request.address.getcommunity.CommunityListResult
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListRequest
import ehu.helpapp.main.request.bbs.PublishIdleRequest
import ehu.helpapp.main.request.bbs.SaveResult
import ehu.helpapp.utils.CopyObjectUtil
import ehu.helpapp.utils.GlideEngine
import ehu.helpapp.utils.TitleHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_edit_idle.*

import top.zibin.luban.Luban
import ehu.helpapp.main.request.ResultCodeConstants

class EditIdleActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created lazily; initView binds it to the grid and hands it photoList, so later
     * notifyDataSetChanged calls redraw that list.
     */
    private val photoAdapter by lazy {
        PhotoAdapter(ArrayList())
    }

    private lateinit var header: View
    private lateinit var footer: View
    /**
     * 1 sells and 2 asks to buy; read from the launching intent. Only type 1 requires photos and
     * prices in verifyData.
     */
    private var goodsType: Int = 0
    private var isNew = false
    /**
     * isNew and isPresent come back from the price screen; isPresent marks a free item, which
     * drops the price checks and sends goods type 0.
     */
    private var isPresent = false
    /**
     * A price of 0 means not set yet: it is left out of the extras for the price screen and
     * refused by verifyData for a paid sale.
     */
    private var originalPrice: Float = 0.0f
    private var salePrice: Float = 0.0f
    /**
     * Photo paths shown in the grid; a blank entry is the add-photo slot and is kept last while
     * fewer than nine photos are chosen. So nine is the cap, and a size above 1 means at least one
     * real photo.
     */
    private var photoList = ArrayList<String>().apply {
        add("")
    }

    /**
     * fileList holds the compressed files, urlList the uploaded URLs in the same order, and
     * uploadIndex the file being uploaded; submitIdle resets all three before each attempt.
     */
    private var fileList = ArrayList<File>()
    private val urlList = ArrayList<String>()
    private var uploadIndex: Int = 0
    /**
     * Registered in onCreate, started in initView and stopped by the listener on its first
     * callback, so only one fix is used.
     */
    private val mLocationClient = LocationUtil.getLocationClient()
    private val locationListener = MyLocationClientListener()
    /**
     * Assigned by the listener just before it queues getLocation, the only reader.
     */
    private lateinit var bdLocation: BDLocation
    /**
     * Chosen neighbourhood, filled by the first community near the fix or by the picker;
     * submission is refused while it is null.
     */
    private var address: Community? = null

    /**
     * Request body reused across attempts and filled in by requestPublishIdle.
     */
    private var forumPost = ForumPost()
    private var postData = ForumPost.PostData()
    private var attaches = mutableListOf<ForumPost.PostAttach>()

    private val progresDlg by lazy {
        ProgressDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit_idle)
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy so the listener lives only as long as the
        // activity.
        mLocationClient.registerLocationListener(locationListener)
    }

    override fun onDestroy() {
        mLocationClient.unRegisterLocationListener(locationListener)
        super.onDestroy()
    }

    override fun initDelivery(intent: Intent?) {
        intent?.apply {
            // A missing extra falls back to 1, the sale form.
            goodsType = getIntExtra(EXTRAS_GOODS_TYPE, 1)
        }
    }

    override fun initView() {
        TitleHolder.initSimpleTitle(
            this,
            if (goodsType == 1) R.string.screen_title_sale_idle else R.string.screen_title_buy_idle
        )
        // Header and footer are added as adapter views, so the whole form scrolls as one grid
        // list.
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        photoAdapter.bindToRecyclerView(recycler_view)
        val inflater = LayoutInflater.from(this)
        header = inflater.inflate(R.layout.header_edit_idle, recycler_view, false)
        footer = inflater.inflate(R.layout.footer_edit_idle, recycler_view, false)

        // For a buy request the hints change and every price control in the footer is hidden,
        // matching verifyData, which asks for prices only when goodsType is 1.
        if (goodsType == 2) {
            header.findViewById<EditText>(R.id.et_title).hint = "求购闲置宝贝标题（关键字信息可以是卖家爱搜的）"
            header.findViewById<EditText>(R.id.et_content).hint = "请详细介绍下您想要的这款闲置宝贝细节，丰富的图文更能吸引卖家"
            footer.findViewById<View>(R.id.space_1).visibility = View.GONE
            footer.findViewById<TextView>(R.id.tv_price_label).visibility = View.GONE
            footer.findViewById<TextView>(R.id.tv_sale_price).visibility = View.GONE
            footer.findViewById<TextView>(R.id.tv_change_price).visibility = View.GONE
            footer.findViewById<View>(R.id.space_2).visibility = View.GONE
        }

        photoAdapter.let {
            it.addHeaderView(header)
            it.addFooterView(footer)
            // Items are reordered by dragging from the iv_content view through ItemTouchHelper.
            val callBack = ItemDragAndSwipeCallback(it)
            val itemTouchHelper = ItemTouchHelper(callBack)
            itemTouchHelper.attachToRecyclerView(recycler_view)
            it.enableDragItem(itemTouchHelper, R.id.iv_content, true)
            it.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_del -> {
                        // Deleting from a full grid of nine photos leaves eight with no add slot,
                        // so the blank slot is appended again; when a slot is already there, only
                        // the entry is removed.
                        photoList.removeAt(position)
                        if (photoList.size == 8 && !photoList.contains("")) {
                            photoList.add("")
                        }
                        photoAdapter.notifyDataSetChanged()
                    }
                    // Tapping a cell asks for storage and camera permissions; the picker opens
                    // only once they are granted.
                    R.id.iv_idle_photo -> {
                        requestPermission()
                    }
                }
            }
            it.setNewData(photoList)
        }
        // Starts the one-shot location lookup handled by MyLocationClientListener.
        mLocationClient.start()
    }

    override fun initAction() {
        footer.apply {
            findViewById<TextView>(R.id.tv_change_price).setOnClickListener(this@EditIdleActivity)
            findViewById<TextView>(R.id.tv_change_location).setOnClickListener(this@EditIdleActivity)
            findViewById<TextView>(R.id.tv_original_price).setOnClickListener(this@EditIdleActivity)
            findViewById<TextView>(R.id.tv_sale_price).setOnClickListener(this@EditIdleActivity)
        }
        btn_submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // All three price views open the same price screen, seeded with the current flags and
            // any non-zero prices.
            R.id.tv_change_price, R.id.tv_original_price, R.id.tv_sale_price -> {
                val intent = Intent(this, IdlePriceActivity::class.java)
                if (originalPrice != 0.0f) {
                    intent.putExtra("original_price", "$originalPrice")
                }
                if (salePrice != 0.0f) {
                    intent.putExtra("sale_price", "$salePrice")
                }
                intent.putExtra("is_present", isPresent)
                intent.putExtra("is_new", isNew)
                startActivityForResult(intent, REQUEST_CODE_SET_PRICE)
                this.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
            }
            R.id.tv_change_location -> {
                MobclickAgent.onEvent(this, "post_change_address")
                val intent = Intent(this, SelectPermanentActivity::class.java)
                // The picker is told to hide its no-location choice and, when an address is set,
                // which community is current.
                intent.putExtra("is_show_no_location", false)
                address?.apply {
                    intent.putExtra("permanent_id", ciid)
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_NEARBY)
            }
            R.id.btn_submit -> {
                submitIdle()
            }
        }
    }

    private fun submitIdle() {
        if (!verifyData()) return
        // More than one entry means at least one real photo besides the add slot; otherwise the
        // post is sent without attachments.
        if (photoList.size > 1) {
            fileList.clear()
            urlList.clear()
            uploadIndex = 0
            progresDlg.apply {
                setMessage("正在处理图片...")
                show()
            }
            // The blank add slot is dropped so Luban gets only real paths; with nine photos there
            // is no slot and nothing is removed.
            if (photoList.last().isBlank()) {
                photoList.removeAt(photoList.size - 1)
            }
            // Compression runs on an IO thread; the files then move to the main thread, where the
            // first upload starts and uploadImage chains the rest.
            Observable.just(photoList).subscribeOn(Schedulers.io()).map {
                Luban.with(this).load(it).get()
            }.observeOn(AndroidSchedulers.mainThread()).map {
                fileList.addAll(it)
                uploadImage(fileList[uploadIndex].readBytes())
            }.subscribe({}, {
                progresDlg.dismiss()
                if (photoList.size < 9) photoList.add("")
                ToastUtils.showShortToast("图片处理失败，请重新发布！")
            })
        } else {
            progresDlg.setMessage("正在发布闲置宝贝...")
            progresDlg.show()
            requestPublishIdle()
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: title, content, a
     * photo for a sale, address, then for a paid sale the sale price before the original price.
     */
    private fun verifyData(): Boolean {
        header.findViewById<EditText>(R.id.et_title).let {
            if (it.text.toString().isBlank()) {
                ToastUtils.showShortToast("请输入闲置宝贝标题！")
                return false
            }
        }
        header.findViewById<EditText>(R.id.et_content).let {
            if (it.text.toString().isBlank()) {
                ToastUtils.showShortToast("请输入闲置宝贝细节\n丰富的细节描述更能吸引买家哦^_^")
                return false
            }
        }
        // With no photo picked, photoList holds only the blank slot, so its size is 1.
        if (goodsType == 1 && photoList.size < 2) {
            ToastUtils.showShortToast("请选择闲置宝贝图片\n丰富的图片更能吸引买家哦^_^")
            return false
        }
        if (address == null) {
            ToastUtils.showShortToast("请选择您的附近小区！")
            return false
        }
        if (goodsType == 1 && !isPresent) {
            if (salePrice == 0.0f) {
                ToastUtils.showShortToast("请选择您想要的售价！")
                return false
            } else if (originalPrice == 0.0f) {
                ToastUtils.showShortToast("请选择宝贝原价！")
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Picked paths go in front so the add slot stays last. maxSelectable is 9 minus the
        // current count plus 1, so the list reaches at most 10: picking 9 into an empty grid gives
        // 10 entries, and removing index 9 drops the add slot, leaving nine photos.
        if (requestCode == REQUEST_CODE_CHOOSE_PIC && resultCode == RESULT_OK) {
            val paths = Matisse.obtainPathResult(data)
            photoList.addAll(0, paths)
            if (photoList.size > 9) photoList.removeAt(9)
            photoAdapter.setNewData(photoList)
        } else if (requestCode == REQUEST_CODE_SET_PRICE && resultCode == RESULT_OK) {
            // Each price is applied only when the screen returned a non-blank string. The original
            // price is shown struck through, and either value hides the change-price link, so the
            // price views themselves become the tap targets.
            var str: String? = data?.getStringExtra("original_price")
            if (!str.isNullOrBlank()) {
                originalPrice = str!!.toFloat()
                footer.findViewById<TextView>(R.id.tv_original_price).apply {
                    text = "￥$originalPrice"
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    visibility = View.VISIBLE
                }
                footer.findViewById<TextView>(R.id.tv_change_price).visibility = View.GONE
            }
            str = data?.getStringExtra("sale_price")
            if (!str.isNullOrBlank()) {
                salePrice = str!!.toFloat()
                footer.findViewById<TextView>(R.id.tv_sale_price).apply {
                    text = "￥$salePrice"
                    visibility = View.VISIBLE
                }
                footer.findViewById<TextView>(R.id.tv_change_price).visibility = View.GONE
            }
            // Both flags are overwritten on every OK result and default to false when missing.
            isNew = data?.getBooleanExtra("is_new", false) ?: false
            isPresent = data?.getBooleanExtra("is_present", false) ?: false
        } else if (requestCode == REQUEST_CODE_SELECT_NEARBY && resultCode == RESULT_OK) {
            // The picker returns an Address, copied by CopyObjectUtil into a Community for the
            // post location; a missing extra sets address back to null.
            address = data?.getSerializableExtra("extras_nearby")?.let {
                CopyObjectUtil.copy(Community::class.java, it as Address)
            }
            setNearby(false, address?.cellName ?: "来自火星")
        }
    }

    /**
     * Fills postData from the form and the current state and sends it. It is called directly for a
     * post without photos, or from uploadImage after the last URL arrives.
     */
    private fun requestPublishIdle() {
        postData.postType = 0
        header.findViewById<EditText>(R.id.et_title).apply {
            postData.title = text.toString()
        }
        // Uses the forum entry held in BBSForumsCache; the !! throws if that cache has no entry.
        postData.forumId = BBSForumsCache.getInstance().entry!!.forumId
        header.findViewById<EditText>(R.id.et_content).apply {
            // The content text is sent as Base64 of its UTF-8 bytes.
            val contentBase64 = EncodeUtils.base64Encode2String(text.toString().toByteArray())
            postData.content = contentBase64
        }
        address?.let {
            postData.longitude = it.longitude
            postData.latitude = it.latitude
            postData.cellName = it.cellName
            postData.ciid = it.ciid
        }
        postData.goodsType = goodsType
        // condition 100 is set only for new items; otherwise whatever postData already holds is
        // kept.
        if (isNew) {
            postData.condition = 100
        }
        postData.price = salePrice
        postData.originalPrice = originalPrice
        // A free item overrides the goods type set above with 0, so these two assignments must
        // stay in this order.
        if (isPresent) {
            postData.goodsType = 0
        }
        forumPost.post = postData
        // Attachments are rebuilt with one entry per uploaded URL, in upload order; with no URLs
        // the field is left untouched.
        if (urlList.size > 0) {
            attaches.clear()
            for (url in urlList) {
                attaches.add(ForumPost.PostAttach(url, 0))
            }
            forumPost.attachments = attaches
        }
        asyncHttp.addRequest(
            PublishIdleRequest(forumPost, Response.Listener<SaveResult> {
                progresDlg.dismiss()
                val intent = Intent()
                it.data?.let { count ->
                    intent.putExtra("edou_count", count)
                }
                setResult(RESULT_OK, intent)
                finish()
            }, object : CodeErrorListener() {
                override fun onErrorResponse(error: VolleyError?) {
                    super.onErrorResponse(error)
                    progresDlg.dismiss()
                }
            })
        )
    }

    /**
     * Uploads one compressed image and, on success, either starts the next file or publishes. For
     * example, with 3 files the first URL makes urlList 1 of 3, so the message reads 1/3,
     * uploadIndex becomes 1 and file 1 is sent; after the third URL the sizes match and
     * requestPublishIdle runs.
     */
    private fun uploadImage(bytes: ByteArray) {
        asyncHttp.addRequest(
            ImageUploadRequest(
                null,
                bytes,
                Response.Listener {
                    val url = it.picUrl
                    urlList.add(url!!)
                    if (urlList.size == fileList.size) {
                        progresDlg.setMessage("正在发布闲置宝贝...")
                        requestPublishIdle()
                    } else {
                        progresDlg.setMessage("正在上传图片${urlList.size}/${fileList.size}...")
                        uploadIndex++
                        uploadImage(fileList[uploadIndex].readBytes())
                    }
                },
                object : CodeErrorListener() {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        progresDlg.dismiss()
                    }

                    // An image-upload failure code shows its own toast and puts back the add slot
                    // removed in submitIdle; returning true marks it handled, and other codes go
                    // to the base handler.
                    override fun onCodeError(codeError: CodeError): Boolean {
                        return when (codeError.resultCode) {
                            ResultCodeConstants.IMAGE_UPLOAD_FAILED_ERROR -> {
                                ToastUtils.showShortToast("图片上传失败，请重新发布！")
                                photoList.add("")
                                true
                            }
                            else -> super.onCodeError(codeError)
                        }
                    }
                }
            )
        )
    }

    /**
     * Builds, without sending, a request for communities near the last fix; the listener queues
     * it.
     */
    private fun getLocation(): GetCommunityListRequest {
        val longitude = bdLocation.longitude
        val latitude = bdLocation.latitude
        val successListener = Response.Listener<CommunityListResult> {
            val communities = it.communitys
            // The first returned community becomes the address and is shown as located; an empty
            // or missing list, or a network error, shows the fallback text instead.
            if (communities != null && communities.isNotEmpty()) {
                address = communities[0]
                setNearby(true, communities[0].cellName)
            } else {
                setNearby(false, null)
            }
        }
        val errorListener = object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                setNearby(false, null)
            }
        }
        return GetCommunityListRequest(longitude, latitude, -1, successListener, errorListener)
    }

    /**
     * Swaps the footer spinner for the location text. When located, the name is shown as given;
     * otherwise a given name is shown, or the fixed fallback message when it is null.
     */
    private fun setNearby(isLocated: Boolean, address: String?) {
        footer.findViewById<ProgressBar>(R.id.progress_location).visibility = View.GONE
        footer.findViewById<TextView>(R.id.tv_location).apply {
            visibility = View.VISIBLE
            if (isLocated) text = address
            else text = address ?: "无法获取当前位置！"
        }
    }

    private inner class MyLocationClientListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation) {
            // Stopping on the first callback means only one fix is handled.
            mLocationClient.stop()
            bdLocation = location
            when (location.locType) {
                // These four location types carry usable coordinates and lead to a community
                // lookup; any other type hides the spinner and shows the fallback text.
                BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation,
                BDLocation.TypeCacheLocation, BDLocation.TypeOffLineLocation -> {
                    asyncHttp.addRequest(getLocation())
                }
                else -> {
                    footer.findViewById<ProgressBar>(R.id.progress_location).apply {
                        visibility = View.GONE
                    }
                    footer.findViewById<TextView>(R.id.tv_location).apply {
                        text = "无法获取当前位置！"
                    }
                }
            }
        }
    }

    /**
     * Opens the Matisse picker with camera capture; the selectable count leaves room so that,
     * after onActivityResult trims the list, the grid never holds more than nine photos.
     */
    private fun choosePhoto() {
        Matisse.from(this).choose(MimeType.ofImage()).countable(true)
            .maxSelectable(9 - photoAdapter.data.size + 1).thumbnailScale(0.75f).capture(true)
            .captureStrategy(CaptureStrategy(false, "com.sollefen.ehu.fileProvider")).theme(R.style.MatisseStyle)
            .imageEngine(GlideEngine()).forResult(REQUEST_CODE_CHOOSE_PIC)
    }

    /**
     * Requests storage and camera access. If granted, the picker opens; the rationale dialog lets
     * the user continue or cancel; if denied, a toast is shown, plus a dialog leading to system
     * settings for permissions that are denied permanently.
     */
    private fun requestPermission() {
        AndPermission.with(this)
            .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
            .onGranted(object : Action<List<String>> {
                override fun onAction(data: List<String>?) {
                    choosePhoto()
                }
            })
            .onDenied(object : Action<List<String>> {
                override fun onAction(data: List<String>?) {
                    ToastUtils.showShortToast("授权失败！")
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(this@EditIdleActivity, data)) {
                        // 获取永远拒绝了的权限申请组的名字。
                        val groupNames = Permission.transformText(this@EditIdleActivity, data)
                        val message = getString(R.string.message_permission_always_failed, TextUtils.join("\n", groupNames))
                        // 引导用户到设置中去修改权限的对话框。
                        val setting = AndPermission.permissionSetting(this@EditIdleActivity)
                        AlertDialog.Builder(this@EditIdleActivity)
                            .setCancelable(false)
                            .setTitle(R.string.title_dialog)
                            .setMessage(message)
                            .setPositiveButton(R.string.setting) { _, _ ->
                                setting.execute()
                            }
                            .setNegativeButton(R.string.cancel) { _, _ ->
                                setting.cancel()
                            }
                            .create()
                            .show()
                    }
                }
            })
            .rationale(object : Rationale<MutableList<String>> {
                override fun showRationale(context: Context?, permissions: MutableList<String>?, executor: RequestExecutor?) {
                    val groupNames = Permission.transformText(context, permissions)
                    val message = context!!.getString(R.string.message_permission_rationale, TextUtils.join("\n", groupNames))
                    AlertDialog.Builder(this@EditIdleActivity)
                        .setCancelable(false)
                        .setTitle(R.string.title_dialog)
                        .setMessage(message).setPositiveButton(R.string.resume) { _, _ -> executor?.execute() }.setNegativeButton(R.string.cancel) { _, _ ->
                            executor?.cancel()
                        }
                        .create()
                        .show()
                }
            })
            .start()
    }

    companion object {
        const val EXTRAS_GOODS_TYPE = "goods_type"
        /**
         * Request codes that tell apart the three results handled in onActivityResult.
         */
        const val REQUEST_CODE_CHOOSE_PIC = 100
        const val REQUEST_CODE_SET_PRICE = 200
        const val REQUEST_CODE_SELECT_NEARBY = 300
    }
}
