/*
 * Builds the screen for publishing a group invitation: title, meeting place, meeting time, head
 * count, fee option, one tag, description, cover photos and contact phone. Clicks open pickers or
 * other activities, and their results come back through onActivityResult into fields such as
 * groupAddress, address, selectCost and tags. On submit, verifyData gates the flow. Photos are
 * compressed with Luban, then uploaded one at a time through uploadImage, and requestPublish sends
 * the post only after the last URL arrives. photoList keeps a trailing empty string as the
 * add-photo slot and is capped at nine entries; several steps remove or restore that slot. A
 * location fix at start looks up the nearest community for the author line.
 */
package ehu.helpapp.main.forum.groupon

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.mapapi.search.core.PoiInfo
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.github.carecluse.superutil.ConvertUtils
import com.github.carecluse.superutil.EncodeUtils
import com.github.carecluse.superutil.TimeUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.GlideApp
import ehu.helpapp.baidulbs.LocationUtil
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.Community
import ehu.helpapp.main.entry.bbs.BBSForums
import ehu.helpapp.main.entry.bbs.Cost
import ehu.helpapp.main.entry.bbs.ForumPost
import ehu.helpapp.main.entry.bbs.Tags
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.eventbus.RefreshUserInfo
import ehu.helpapp.main.forum.SelectAddressInMapActivity
import ehu.helpapp.main.forum.SelectPermanentActivity
import ehu.helpapp.main.forum.idle.PhotoAdapter
import ehu.helpapp.main.forum.topic.SelectTagActivity
import ehu.helpapp.main.request.CodeError
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.ImageUploadRequest
import ehu.helpapp.main.request.address.getcommunity.CommunityListResult
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListRequest
import ehu.helpapp.main.request.bbs.GetGroupFeeRequest
import ehu.helpapp.main.request.bbs.GetTagsRequest
import ehu.helpapp.main.request.bbs.PublishGrouponRequest
import ehu.helpapp.main.usercenter.UserInfoActivity
import ehu.helpapp.utils.CopyObjectUtil
import ehu.helpapp.utils.GlideEngine
import ehu.helpapp.utils.TitleHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_edit_groupon.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.zibin.luban.Luban
import ehu.helpapp.main.request.ResultCodeConstants

/**
 * Activity behind the activity_edit_groupon layout; it handles its own view clicks through
 * onClick.
 */
class EditGrouponActivity : BaseActivity(), View.OnClickListener {

    /**
     * Fee option chosen in the cost picker. Its feeId is sent on publish, and no fee id is set
     * while it is null.
     */
    private var selectCost: Cost? = null
    /**
     * Author's community. It is filled from the first result of the nearby lookup or replaced from
     * the community picker. When non-null, its coordinates, cellName and ciid go into the post.
     */
    private var address: Community? = null
    /**
     * Meeting place picked on the map screen. Its name is shown in tv_address, and its coordinates
     * become the group latitude and longitude, with 0.0 used when it is absent.
     */
    private var groupAddress: PoiInfo? = null
    /**
     * Assigned only inside the location listener, just before getLocation reads it, so getLocation
     * must not run before a fix arrives.
     */
    private lateinit var bdLocation: BDLocation
    private var costList: ArrayList<Cost> = ArrayList()
    /**
     * Index in tags of the selected tag. It starts at 0, matching the no-tag entry that getTags
     * puts first, already selected.
     */
    private var lastSelectedTagIndex = 0
    private var tags: MutableList<Tags> = ArrayList()
    private var pickerCostView: OptionsPickerView<Cost>? = null
    private var pickerTimeView: OptionsPickerView<String>? = null
    private val locationListener = MyLocationClientListener()
    private val photoAdapter by lazy { PhotoAdapter(ArrayList<String>()) }
    /**
     * Image paths for the grid. The empty string is the add-photo slot and stays last. The list
     * never holds more than nine entries, so with nine photos the slot is gone.
     */
    private val photoList: MutableList<String> = mutableListOf("")
    private val progressDlg by lazy { ProgressDialog(this@EditGrouponActivity) }
    /**
     * Position in fileList of the image being uploaded; each successful upload advances it by one.
     */
    private var uploadIndex = 0
    /**
     * Compressed files for the current submit, filled from Luban's output and cleared at the start
     * of each submit.
     */
    private var fileList: MutableList<File> = ArrayList()
    /**
     * URLs returned by the uploads. They come back in fileList order because uploads run one after
     * another, and publishing starts when this list is as long as fileList.
     */
    private val urlList: MutableList<String> = ArrayList()

    /**
     * Picker columns filled once by initDatePicker: day labels from today to the end of the year,
     * hours 00 to 23 and minutes 00 to 59.
     */
    private val dateList = ArrayList<String>()
    private val hourList: ArrayList<String> = ArrayList()
    private val minuteList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = false
        isUseImmersion = false
        setContentView(R.layout.activity_edit_groupon)
        super.onCreate(savedInstanceState)
        registEvent()
    }

    override fun initView() {
        TitleHolder.initSimpleTitle(this, R.string.screen_title_edit_groupon)
        // Author name, phone and avatar come from UserCache. The avatar falls back to the default
        // drawable if loading fails and is cropped to a circle.
        tv_author_name.text = UserCache.getInstance().entry.nickName
        et_phone.setText("${UserCache.getInstance().entry.phone}")
        GlideApp.with(this).load(UserCache.getInstance().entry.avatar).error(R.drawable.ease_default_avatar)
                .circleCrop().into(iv_author_avatar)
    }

    override fun initAction() {
        tv_address.setOnClickListener(this)
        tv_no_address.setOnClickListener(this)
        tv_time.setOnClickListener(this)
        tv_no_time.setOnClickListener(this)
        tv_fee_category.setOnClickListener(this)
        tv_author_location.setOnClickListener(this)
        tv_more_tag.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        tv_change_author.setOnClickListener(this)
        // Three-column photo grid. The adapter is bound to the RecyclerView before drag support is
        // attached to it.
        rv_images.layoutManager = GridLayoutManager(this@EditGrouponActivity, 3)
        photoAdapter.bindToRecyclerView(rv_images)

        val itemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(photoAdapter))
        itemTouchHelper.attachToRecyclerView(rv_images)
        //开启拖拽
        photoAdapter.enableDragItem(itemTouchHelper, R.id.iv_photo, true)
        photoAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}

            // Position 0 holds the cover, marked by its cover_sheet view. While an item moves into
            // or out of slot 0, the sheet is hidden on both items involved. For example, moving
            // item 0 to 1 hides it on the source, and moving item 2 to 0 hides it on the item
            // being pushed out of slot 0.
            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int,
                                          target: RecyclerView.ViewHolder?, to: Int) {
                if (from == 0) {
                    (source as BaseViewHolder).getView<View>(R.id.cover_sheet).visibility = if (to == 0) View.VISIBLE else View.GONE
                }

                if (to == 0) {
                    (target as BaseViewHolder).getView<View>(R.id.cover_sheet).visibility = if (from == 0) View.VISIBLE else View.GONE
                }
            }

            // Rebinding position 0 after the drop lets the adapter draw the cover mark on whatever
            // item now sits first.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                photoAdapter.notifyItemChanged(0)
            }
        })

        photoAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                // Deleting from a full list of nine photos leaves eight entries with no empty
                // slot, so the add slot is appended again. With fewer photos the slot is already
                // present, and nothing is added.
                R.id.iv_del -> {
                    photoList.removeAt(i)
                    if (photoList.size == 8 && !photoList.contains("")) {
                        photoList.add("")
                    }
                    photoAdapter.notifyDataSetChanged()
                }
                // Tapping the add slot first asks for storage and camera permission; choosePhoto
                // runs only after they are granted.
                R.id.iv_idle_photo -> {
                    requestPermission()
                }
            }
        }
        // At this point photoList holds only the add slot, so the grid starts with just that cell.
        photoAdapter.setNewData(photoList)
        // Tag chips are requested first, then location starts. The listener stops location again
        // after the first fix.
        getTags()

        // The listener is removed in onDestroy. TAG identifies this caller to LocationUtil for
        // both start and stop.
        LocationUtil.registerLocationListener(locationListener)
        LocationUtil.start(TAG)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_address -> {
                val intent = Intent(this@EditGrouponActivity, SelectAddressInMapActivity::class.java)
                startActivityForResult(intent, REQUET_CODE_SELECT_ADDRESS)
            }
            R.id.tv_no_address -> {
                // No-address toggle. verifyData reads tv_no_address.isSelected to waive the place
                // requirement, and requestPublish reads it to send a null place with group type 0.
                tv_no_address.isSelected = !v.isSelected
                tv_address.isSelected = !v.isSelected
            }
            R.id.tv_time -> showPickerTime()
            R.id.tv_no_time -> {
                // No-time toggle. When tv_no_time is selected, verifyData accepts an empty time
                // and requestPublish sends a null due time.
                tv_no_time.isSelected = !v.isSelected
                tv_time.isSelected = !v.isSelected
            }
            R.id.tv_fee_category -> showPickerCost()
            R.id.tv_author_location -> {
                val intent = Intent(this, SelectPermanentActivity::class.java)
                intent.putExtra("is_show_no_location", true)
                // The current community's ciid is passed only when a community is known.
                if (address != null) {
                    intent.putExtra("permanent_id", address!!.ciid)
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_NEARBY)
            }
            R.id.tv_more_tag -> {
                val intent = Intent(this, SelectTagActivity::class.java)
                // singleOrNull gives the selected tag's id only when exactly one tag is selected,
                // and null otherwise.
                intent.putExtra("selected_tag_id", tags.singleOrNull { it.isSelected }?.labelId)
                intent.putExtra("post_type", 3)
                intent.putExtra("show_sub", true)
                startActivityForResult(intent, REQUEST_CODE_SELECT_TAG)
            }
            R.id.btn_submit -> {
                sublitGroupon()
            }
            R.id.tv_change_author -> {
                val intent = Intent(this@EditGrouponActivity, UserInfoActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * 提交发布邀团数据
     */
    private fun sublitGroupon() {
        // Nothing is sent when any form check fails.
        if (!verifyData()) {
            return
        }
        // More than one entry means at least one real photo besides the add slot.
        if (photoList.size > 1) {
            fileList.clear()
            urlList.clear()
            uploadIndex = 0
            progressDlg.setMessage("正在处理图片...")
            progressDlg.show()
            // The add slot is dropped so that only real paths reach Luban. The error paths put it
            // back so the user can retry.
            if (photoList.last().isBlank()) {
                photoList.removeAt(photoList.size - 1)
            }
            // Compression runs on an IO thread. The files are appended to fileList on the main
            // thread, and uploading the first file starts the chain that continues in uploadImage.
            Observable.just(photoList)
                    .subscribeOn(Schedulers.io())
                    .map {
                        //开始压缩图片
                        Luban.with(this@EditGrouponActivity).load(it).get()
                    }.observeOn(AndroidSchedulers.mainThread())
                    .map {
                        fileList.addAll(it)
                        uploadImage(fileList[uploadIndex].readBytes())
                    }.subscribe({}, {
                        progressDlg.dismiss()
                        // After a compression failure the add slot is restored only if fewer than
                        // nine entries remain, which keeps the nine-entry cap.
                        if (photoList.size < 9) photoList.add("")
                        ToastUtils.showShortToast("图片处理失败，请重新发布！")
                    })

        } else {
            // 直接发布
            progressDlg.setMessage("正在发布闲置宝贝...")
            // With no photos the post is sent at once, with no attachments.
            progressDlg.show()
            requestPublish()
        }
    }

    /**校验数据*/
    private fun verifyData(): Boolean {
        // Checks run in form order, and the first failure shows its toast and stops. Place and
        // time may be empty when their no-place or no-time toggle is selected.
        if (et_title.text.isBlank()) {
            ToastUtils.showShortToast("请输入邀团主题！")
            return false
        }

        if (tv_address.text.isBlank() && !tv_no_address.isSelected) {
            ToastUtils.showShortToast("请选择邀团地点！")
            return false
        }

        if (tv_time.text.isBlank() && !tv_no_time.isSelected) {
            ToastUtils.showShortToast("请选择邀团时间！")
            return false
        }

        if (et_people.text.isBlank()) {
            ToastUtils.showShortToast("请确定你的团队人数！")
            return false
        }

        if (tv_fee_category.text.isBlank()) {
            ToastUtils.showShortToast("请选择邀团费用！")
            return false
        }

        // Fails when no tag is selected, for example when the tag list is empty because getTags
        // failed. Otherwise the no-tag entry from getTags normally counts as a selection.
        if (tags.find { it.isSelected } == null) {
            ToastUtils.showShortToast("请选择邀团标签！")
            return false
        }

        if (et_desc.text.isBlank()) {
            ToastUtils.showShortToast("请介绍一下你发起的邀团！")
            return false
        }

        // One entry or fewer means only the add slot is left, so there is no cover photo.
        if (photoAdapter.data.size <= 1) {
            ToastUtils.showShortToast("请给你的邀团至少设置一张封面！")
            return false
        }

        if (et_phone.text.isBlank()) {
            ToastUtils.showShortToast("请填写你的联系方式！")
            return false
        }

        return true
    }

    /*发布接口调用*/
    private fun requestPublish() {
        // Builds the post from the form. BBSForumsCache must hold a forum, because its id is read
        // with !!.
        val post = ForumPost()
        val postData = ForumPost.PostData()
        postData.setTitle(et_title.text.toString())
        val forum: BBSForums? = BBSForumsCache.getInstance().entry
        postData.setForumId(forum!!.forumId)

        // The description is sent as Base64 of its UTF-8 bytes.
        postData.setContent(EncodeUtils.base64Encode2String(et_desc.text.toString().toByteArray()))
        if (address != null) {
            postData.setLongitude(address!!.longitude)
            postData.setLatitude(address!!.latitude)
            postData.setCellName(address!!.cellName)
            postData.setCiid(address!!.ciid)
        }
        // tv_time holds a minute-precision time from the picker, so ":00" adds the seconds; "...
        // 09:05" becomes "... 09:05:00".
        postData.setDueTime(if (tv_no_time.isSelected) null else "${tv_time.text}:00")
        postData.setGroupPlace(if (tv_no_address.isSelected) null else "${tv_address.text}")
        // Coordinates fall back to 0.0 both when no place is wanted and when no map place was
        // picked.
        postData.setGroupLatitude(if (tv_no_address.isSelected) 0.0 else (groupAddress?.location?.latitude ?: 0.0))
        postData.setGroupLongitude(if (tv_no_address.isSelected) 0.0 else (groupAddress?.location?.longitude ?: 0.0))
        // Group type is 0 when there is no fixed place and 1 otherwise.
        postData.setGroupType(if (tv_no_address.isSelected) 0 else 1)
        // If the no-tag entry is the selected one, the label id sent is -1.
        tags.find { it.isSelected }?.let {
            postData.setGroupLabelId(it.labelId)
        }
        postData.setNeedPeople("${et_people.text}".toInt())

        if (selectCost != null) {
            postData.setFeeId(selectCost!!.feeId)
        }
        post.setPost(postData)
        //url转成对应的获取对象
        if (urlList.isNotEmpty()) {
            post.attachments = ArrayList()
            urlList.forEach {
                val postAttach = ForumPost.PostAttach(it, 0)
                post.attachments.add(postAttach)
            }
        }
        //发起网络数据请求
        asyncHttp.addRequest(PublishGrouponRequest(post, Response.Listener<PublishGrouponRequest.PublishResult> { result ->
            progressDlg.dismiss()
            // The success screen opens for a result under REQUEST_CODE_EDIT_GROUPON. When it
            // returns RESULT_OK, onActivityResult closes this screen with RESULT_OK as well. The
            // first uploaded URL is passed as the cover image.
            startActivityForResult(Intent(this@EditGrouponActivity, PublishGrouponSuccessActivity::class.java).apply {
                result.data?.let {
                    putExtra("edou", it.edou)
                }
                result.data?.post?.let {
                    putExtra("post_id", it.postId)
                    putExtra("title", it.title)
                    putExtra("img_url", urlList[0])
                }
            }, REQUEST_CODE_EDIT_GROUPON)
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                progressDlg.dismiss()
            }
        }))
    }

    /*上传图片*/
    private fun uploadImage(bytes: ByteArray) {
        // Uploads one image. On success it records the URL, then either publishes, when every file
        // has a URL, or uploads the next file. With three files, the first URL makes the count 1
        // of 3, so index 1 is sent, then index 2, and the third URL triggers requestPublish.
        asyncHttp.addRequest(ImageUploadRequest(null, bytes, Response.Listener<ImageUploadRequest.ImageUploadResult> { result ->
            urlList.add(result.picUrl)
            if (urlList.size == fileList.size) {
                progressDlg.setMessage("正在发布邀团信息...")
                requestPublish()
            } else {
                // The progress text shows how many URLs have arrived out of the total, such as
                // 2/3.
                progressDlg.setMessage("正在上传图片${urlList.size}/${fileList.size}...")
                uploadImage(fileList[++uploadIndex].readBytes())
            }
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                progressDlg.dismiss()
            }

            // The image-upload failure code restores the add slot and is reported as handled. Any
            // other code goes to the base listener.
            override fun onCodeError(codeError: CodeError): Boolean {
                when (codeError.resultCode) {
                    ResultCodeConstants.IMAGE_UPLOAD_FAILED_ERROR -> {
                        ToastUtils.showShortToast("图片上传失败，请重新发布！")
                        photoList.add("")
                        return true
                    }
                    else -> {
                        return super.onCodeError(codeError)
                    }
                }
            }
        }))
    }

    override fun onDestroy() {
        // Removes the listener that initAction registered.
        LocationUtil.unRegisterLocationListener(locationListener)
        super.onDestroy()
    }

    //区分回调来自哪个Activity（小区选择或者地址）
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, so a cancelled picker leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CHOOSE_PIC -> {
                    // New paths go in front of the existing ones, so the add slot stays last. If
                    // that pushes the list past nine, index 9 is the add slot and is removed. For
                    // example, one photo plus the slot (2 entries) with eight picked gives 10, and
                    // removing index 9 leaves nine photos.
                    photoList.addAll(0, Matisse.obtainPathResult(data))
                    //超出图片长度需要去掉最后一个添加图片的按钮
                    if (photoList.size > 9) {
                        photoList.removeAt(9)
                    }
                    photoAdapter.setNewData(photoList)
                }
                REQUET_CODE_SELECT_ADDRESS -> {
                    /*地址选择*/
                    if (data != null) {
                        // The place arrives as the Parcelable "address" extra. The label and
                        // toggles change only when a place is present.
                        groupAddress = data.getParcelableExtra("address")
                    }
                    if (groupAddress != null) {
                        tv_address.text = groupAddress!!.name
                        tv_address.isSelected = true
                        tv_no_address.isSelected = false
                    }
                }
                REQUEST_CODE_SELECT_NEARBY -> {
                    /*小区选择*/
                    val add: Address? = data?.getSerializableExtra("extras_nearby") as Address?

                    address = if (add != null) {
                        // The returned Address is copied into a Community. With no extra, the
                        // community is cleared and a fixed fallback name is shown.
                        CopyObjectUtil.copy(Community::class.java, add)
                    } else {
                        null
                    }

                    setNearby(false, address?.cellName ?: "来自火星")
                }
                REQUEST_CODE_EDIT_GROUPON -> {
                    /*发布成功*/
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                REQUEST_CODE_SELECT_TAG -> {
                    //选择标签
                    data?.let {
                        // A tag not yet in the list is inserted at index 1, right after the no-tag
                        // entry, and selected; a tag already listed is simply selected. For
                        // example, [no-tag, A, B] with C returned becomes [no-tag, C, A, B] with
                        // index 1 selected. The chips are then rebuilt.
                        val tag = it.getSerializableExtra("selected_tag") as Tags
                        val found = tags.find { t -> t.labelId == tag.labelId }
                        if (found == null) {
                            if (tags.isNotEmpty()) {
                                tags[lastSelectedTagIndex].setSelected(false)
                                tags.add(1, tag)
                                lastSelectedTagIndex = 1
                            } else {
                                tags.add(tag)
                                lastSelectedTagIndex = 0
                            }
                            tags[lastSelectedTagIndex].setSelected(true)
                        } else {
                            tags[lastSelectedTagIndex].setSelected(false)
                            val index = tags.indexOf(found)
                            tags[index].setSelected(true)
                            lastSelectedTagIndex = index
                        }
                        inflateTags()
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "EditGrouponActivity"
        /**
         * Request codes 10, 20, 30, 40 and 50 are distinct, so onActivityResult can route each
         * result.
         */
        const val REQUET_CODE_SELECT_ADDRESS = 0x00A
        const val REQUEST_CODE_SELECT_NEARBY = 0x014
        const val REQUEST_CODE_CHOOSE_PIC = 0x01E
        const val REQUEST_CODE_EDIT_GROUPON = 0x028
        const val REQUEST_CODE_SELECT_TAG = 0x032
    }

    //选择图片
    private fun choosePhoto() {
        // photoList.size includes the add slot, so 9 - size + 1 is the number of free photo
        // places. With only the slot (size 1), nine photos can be picked; with three photos plus
        // the slot (size 4), six can be picked. Camera capture goes through the given file
        // provider authority.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(9 - photoList.size + 1)
                .thumbnailScale(0.75f)
                .capture(true)
                .captureStrategy(CaptureStrategy(false, "com.sollefen.ehu.fileProvider"))
                .theme(R.style.MatisseStyle)
                .imageEngine(GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE_PIC)
    }

    /**相册和拍照权限*/
    private fun requestPermission() {
        // Requests storage and camera access, and the picker opens when access is granted. On
        // denial a toast is shown, and if the permissions are permanently denied, a dialog offers
        // the settings screen. The rationale dialog lets the user continue or cancel the request.
        AndPermission.with(this)
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted { choosePhoto() }
                .onDenied {
                    ToastUtils.showShortToast("授权失败！")
                    if (AndPermission.hasAlwaysDeniedPermission(this, it)) {
                        // 这些权限被用户总是拒绝。
                        val permissionNames = Permission.transformText(this, it)
                        val message = getString(R.string.message_permission_always_failed,
                                TextUtils.join("\n", permissionNames))

                        val settingService = AndPermission.permissionSetting(this)

                        val cancel = { _: DialogInterface, _: Int -> settingService.cancel() }
                        val setting = { _: DialogInterface, _: Int -> settingService.execute() }

                        AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle(R.string.title_dialog)
                                .setMessage(message)
                                .setPositiveButton(R.string.setting, setting)
                                .setNegativeButton(R.string.cancel, cancel)
                                .create()
                                .show()
                    }
                }
                .rationale { context, permissions, executor ->
                    val permissionNames = Permission.transformText(context, permissions)
                    val message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames))

                    val yes = { _: DialogInterface, _: Int -> executor.execute() }
                    val no = { _: DialogInterface, _: Int -> executor.cancel() }

                    AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle(R.string.title_dialog)
                            .setMessage(message)
                            .setPositiveButton(R.string.resume, yes)
                            .setNegativeButton(R.string.cancel, no)
                            .create()
                            .show()
                }
                .start()
    }

    /*获取标签*/
    private fun getTags() {
        // Loads tags while a progress indicator is shown. The server list replaces tags only when
        // it is non-empty. A no-tag entry with id -1 is then put first, already selected, which
        // matches lastSelectedTagIndex 0.
        showProgress(null)
        asyncHttp.addRequest(GetTagsRequest(1, 1, Response.Listener { response ->
            dismissProgress()

            if (!(response.data == null || response.data.isEmpty())) {
                tags = response.data
            }
            tags.add(0, Tags(-1, "无标签", true))
            inflateTags()
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    /**填充标签*/
    private fun inflateTags() {
        // Rebuilds every chip from tags. Each view's tag is its index, so the previously selected
        // chip can be found with findViewWithTag. Clicking an unselected chip moves the selection
        // in both the list and the two views without a rebuild.
        flow_tag.removeAllViews()
        tags.forEachIndexed { index, tag ->
            val tv = TextView(this@EditGrouponActivity).apply {
                this.text = tag.labelName
                textSize = 14f
                setTextColor(Color.WHITE)
                setPadding(ConvertUtils.dp2px(8f), ConvertUtils.dp2px(4f), ConvertUtils.dp2px(8f), ConvertUtils.dp2px(4f))
                setBackgroundResource(R.drawable.topic_tag_selector)
                this.tag = index
                this.isSelected = tag.isSelected
                this.setOnClickListener {
                    if (lastSelectedTagIndex != index) {
                        tags[lastSelectedTagIndex].setSelected(false)
                        tags[index].setSelected(true)
                        flow_tag.findViewWithTag<TextView>(lastSelectedTagIndex)?.isSelected = false
                        it.isSelected = true
                        this@EditGrouponActivity.lastSelectedTagIndex = index
                    }
                }
            }
            flow_tag.addView(tv)
        }
    }

    /**打开时间选择器*/
    private fun showPickerTime() {
        // The picker and its lists are built only once, on first open.
        if (pickerTimeView == null) {
            initDatePicker()
        }
        pickerTimeView?.show()
    }

    /**打开费用选择器*/
    private fun showPickerCost() {
        // Fees are fetched when no picker exists yet or the list is empty, and later opens reuse
        // the built picker. An empty result shows a toast and leaves the picker unbuilt.
        if (pickerCostView == null || costList.isEmpty()) {
            showProgress(null)
            asyncHttp.addRequest(GetGroupFeeRequest(object : Response.Listener<GetGroupFeeRequest.GetGroupFeeResult> {
                override fun onResponse(result: GetGroupFeeRequest.GetGroupFeeResult) {
                    dismissProgress()
                    if (result.data != null && result.data!!.isNotEmpty()) {
                        costList = result.data!!
                        initCostPicker()
                        pickerCostView?.setPicker(costList)
                        pickerCostView?.show()
                    } else {
                        Toast.makeText(this@EditGrouponActivity, "没有查询到费用信息", Toast.LENGTH_SHORT).show()
                    }
                }
            }, object : CodeErrorListener() {
                override fun onErrorResponse(error: VolleyError?) {
                    super.onErrorResponse(error)
                    dismissProgress()
                }
            }))
        } else {
            pickerCostView?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfo(event: RefreshUserInfo) {
        GlideApp.with(this).load(UserCache.getInstance().entry.avatar).error(R.drawable.ease_default_avatar)
                .circleCrop().into(iv_author_avatar)
        tv_author_name.text = UserCache.getInstance().entry.nickName
    }

    /**初始化费用选择器*/
    private fun initCostPicker() {
        pickerCostView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // The chosen row indexes costList. Its feeName is shown, and the Cost is kept for
                // publishing.
                selectCost = costList[options1]
                tv_fee_category.text = selectCost?.feeName
            }

        })
                .setTitleText("邀团人员费用需求")
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build()
    }

    /**初始化时间选择器*/
    private fun initDatePicker() {

        // Builds one label per day from today through the last day of the current year.
        val dtList = mutableListOf<Date>()

        val cal = Calendar.getInstance()
        // maxRange is the last day of the year, so maxRange - dayOfYear more days are added. On
        // day 360 of a 365-day year that is five days, giving six entries that end on the last
        // day. cal finishes on that day, still within the current year, which the selection string
        // and title use.
        val maxRange = if (TimeUtils.isLeapYear(cal.time)) 366 else 365
        //第一天是今天
        dtList.add(cal.time)
        //获取今天是今年的第几天
        val dayOfYear = cal.get(Calendar.DAY_OF_YEAR)

        for (i in 0 until maxRange - dayOfYear) {
            cal.add(Calendar.DAY_OF_YEAR, 1)
            dtList.add(cal.time)
        }

        // Labels use the "M月d日 EEE" pattern with 星期 shortened to 周. Today's label has its last two
        // characters replaced by 今天. Days in the current week of the year get 本周, and days in the
        // next week get 下周.
        dtList.forEachIndexed { index, date ->
            /*时间比较这里会有一个问题，就是如果系统时间不对，会导致判断如同虚设*/
            var string = TimeUtils.date2String(date, "M月d日 EEE").replace("星期", "周")//对时间进行格式化，把星期几改为周几
            if (TimeUtils.isSameDay(date)) {
                string = string.substring(0, string.length - 2) + "今天"
            } else if (TimeUtils.getWeekOfYear(TimeUtils.getNowTimeDate()) - TimeUtils.getWeekOfYear(date) == 0) {
                string = string.replace("周", "本周")
            } else if (TimeUtils.getWeekOfYear(TimeUtils.getNowTimeDate()) - TimeUtils.getWeekOfYear(date) == -1) {
                string = string.replace("周", "下周")
            }
            dateList.add(string)
        }

        // Hours and minutes are zero-padded to two digits, so 5 becomes "05".
        for (i in 0..23) {
            if (i < 10) {
                hourList.add("0$i")
            } else {
                hourList.add("$i")
            }
        }

        for (i in 0..59) {
            if (i < 10) {
                minuteList.add("0$i")
            } else {
                minuteList.add("$i")
            }
        }

        /*时间选择器*/
        pickerTimeView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val str = "${cal.get(Calendar.YEAR)}-${dateList[options1].split(" ")[0].replace("月", "-").replace("日", "")} ${hourList[option2]}:${minuteList[options3]}"
            // The selection string joins the year, the first word of the day label (月 becomes a
            // dash and 日 is dropped) and the chosen hour and minute. A time before now is refused
            // with a toast; any other time fills tv_time and clears the no-time toggle.
            if (TimeUtils.string2Date(str, "yyyy-M-dd HH:mm").before(TimeUtils.getNowTimeDate())) {
                ToastUtils.showShortToast("邀团时间不能小于当前时间！")
            } else {
                tv_time.text = str
                tv_time.isSelected = true
                tv_no_time.isSelected = false
            }
        }).setLabels("", "点", "分")
                .isCenterLabel(true)
                .setTitleText("${cal.get(Calendar.YEAR)}年")
                .build()
        // Three independent columns: day, hour and minute.
        pickerTimeView?.setNPicker(dateList, hourList, minuteList)
    }

    /*定位监听*/
    private inner class MyLocationClientListener : BDLocationListener {
        override fun onReceiveLocation(bdLocation: BDLocation) {
            // Location stops on the first callback, so only the first fix is used. Network, GPS,
            // cache and offline fixes start the community lookup, and any other type shows the
            // failure text.
            LocationUtil.stop(TAG)
            this@EditGrouponActivity.bdLocation = bdLocation

            when (bdLocation.locType) {
                BDLocation.TypeNetWorkLocation, BDLocation.TypeGpsLocation,
                BDLocation.TypeCacheLocation, BDLocation.TypeOffLineLocation -> {
                    //定位成功，设置
                    asyncHttp.addRequest(getLocation())
                }

                else -> {
                    //定位失败
                    nearby_progress.visibility = View.GONE
                    tv_author_location.text = "无法获取当前位置！"
                }
            }
        }
    }

    private fun getLocation(): GetCommunityListRequest {
        // Looks up communities around the stored fix. The first one becomes the author's
        // community, while an empty result or a network error shows the failure text.
        return GetCommunityListRequest(bdLocation.longitude, bdLocation.latitude, -1,
                Response.Listener<CommunityListResult> { result ->
                    if (result.communitys.isNullOrEmpty()) {
                        setNearby(false, null)
                    } else {
                        this@EditGrouponActivity.address = result.communitys[0]
                        setNearby(true, result.communitys[0].cellName)
                    }
                }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                setNearby(false, null)
            }
        })
    }

    /*设置周边*/
    private fun setNearby(isLocated: Boolean, address: String?) {
        // Hides the spinner and shows the location line. When not located, a null name falls back
        // to the failure message.
        nearby_progress.visibility = View.GONE
        tv_author_location.visibility = View.VISIBLE
        if (isLocated) {
            tv_author_location.text = address
        } else {
            tv_author_location.text = address ?: "无法获取当前位置！"
        }
    }
}
