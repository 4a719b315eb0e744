/*
 * Lets the user compose a forum post with a title, rich HTML body, one tag and an optional nearby
 * community, then submits it and returns to the caller. Tags are fetched on start into the tags
 * list, shown as selectable views, and can also be picked from SelectTagActivity;
 * lastSelectedTagIndex and each Tags.isSelected flag must stay in step. Images go gallery or
 * camera, then crop, then compress, then upload, and are inserted into the editor. A location fix
 * looks up the closest community as the default address. On submit, postData and forumPost are
 * filled, image URLs are read from the editor, and savePost sends them.
 */
package ehu.helpapp.main.forum.topic

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.github.carecluse.superutil.ConvertUtils
import com.github.carecluse.superutil.EncodeUtils
import com.github.carecluse.superutil.KeyboardUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.analytics.MobclickAgent
import com.yalantis.ucrop.UCrop
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.utils.MediaStoreCompat

import ehu.helpapp.app.AlertServer
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.baidulbs.LocationUtil
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.entry.Community
import ehu.helpapp.main.entry.bbs.ForumPost
import ehu.helpapp.main.entry.bbs.Tags
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.forum.SelectPermanentActivity
import ehu.helpapp.main.request.CodeError
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.ImageUploadRequest
import ehu.helpapp.main.request.address.getcommunity.CommunityListResult
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListRequest
import ehu.helpapp.main.request.bbs.GetTagsRequest
import ehu.helpapp.main.request.bbs.SavePostRequest
import ehu.helpapp.main.request.bbs.SaveResult
import ehu.helpapp.utils.CopyObjectUtil
import ehu.helpapp.utils.GlideEngine
import ehu.helpapp.utils.TitleHolder
import ehu.helpapp.views.RichEditor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_edit_topic.*

import top.zibin.luban.Luban
import ehu.helpapp.main.request.ResultCodeConstants

class EditTopicActivity : BaseActivity(),View.OnClickListener {

    companion object {
        const val TAG = "EditTopicActivity"
        /**
         * Request codes are matched in onActivityResult to route each returning screen; crop
         * results arrive under UCrop's own code instead.
         */
        const val REQUEST_CODE_SELECT_TAG = 100
        const val REQUEST_CODE_SELECT_NEARBY = 200
        const val REQUEST_CODE_CHOOSE_PIC = 300
        const val REQUEST_CODE_CAPTURE = 400

        /**
         * Result extra under which savePost hands the server's returned data back to the caller.
         */
        const val EXTRAS_GAIN_EDOU_COUNT = "edou_count"
    }

    private val mediaStoreCompat by lazy { MediaStoreCompat(this) }
    private var imgPath:String? = null
    /**
     * Reused between submits: cleared and refilled from the editor's image list each time, so
     * stale images never carry over.
     */
    private var attaches:MutableList<ForumPost.PostAttach>? = null

    /**
     * Index into tags of the currently selected entry. It starts at 0, which matches the
     * placeholder tag that getTags inserts at position 0 already selected.
     */
    private var lastSelectedTagIndex = 0
    /**
     * Set either from the first community found for the location fix or from
     * SelectPermanentActivity; null means no address is attached to the post.
     */
    private var address:Community? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so views from it exist by the time the base
        // class runs.
        setContentView(R.layout.activity_edit_topic)
        super.onCreate(savedInstanceState)

        // Registered here and removed in onDestroy; the fix itself is requested later in
        // initAction.
        LocationUtil.registerLocationListener(locationListener)
    }

    override fun onDestroy() {
        LocationUtil.unRegisterLocationListener(locationListener)
        super.onDestroy()
    }

    override fun initView() {
        immersionBar.keyboardEnable(true).init()
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.screen_title_edit_topic)
        titleHolder.initBtns(R.string.edit_topic_submit, View.OnClickListener { submitTopic() })
        topic_content.setOnClickListener(this)
        iv_keyboard.setOnClickListener(this)
        iv_gallery.setOnClickListener(this)
        iv_camera.setOnClickListener(this)
        nearby_change.setOnClickListener(this)
        topic_tag_more.setOnClickListener(this)

        topic_content.setPlaceholder("填写正文")
        topic_content.setPlaceholderTextColor(Color.parseColor("#CACBCC"))
        val padding = ConvertUtils.dp2px(4F)
        topic_content.setPadding(padding, padding, padding, padding)

        // Runs on every layout pass, so it also refreshes the tag label after any tag change.
        // Keyboard test example: root height 1920 and visible bottom 1000 give 920 hidden pixels,
        // above 1920/3 = 640, so the keyboard counts as shown.
        root_view.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            //获取root在窗体的可视区域
            root_view.getWindowVisibleDisplayFrame(rect)
            //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
            val rootInvisibleHeight = root_view.rootView.height - rect.bottom
            //若不可视区域高度大于屏幕高度的1/3，则说明键盘弹起了
            val isKeyboardShow = rootInvisibleHeight > root_view.rootView.height / 3
            cl_editor_tools_value.visibility = if(isKeyboardShow) View.VISIBLE else View.GONE
            cl_editor_tools_set.visibility = if(isKeyboardShow) View.GONE else View.VISIBLE

            val selectedTag = tags.firstOrNull{it.isSelected}
            // Covers both no selected tag and the placeholder, whose id is -1; either way the gray
            // "no tag" text is shown.
            if(selectedTag?.labelId?:-1 == -1){
                tag_value.text = "未选择标签"
                tag_value.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
            }else{
                tag_value.text = "# ${selectedTag?.labelName}"
                tag_value.setTextColor(ContextCompat.getColor(this, R.color.orange))
            }

        }

        nearby.setOnClickListener {
            val intent = Intent(this, SelectPermanentActivity::class.java)
            intent.putExtra("is_show_no_location",true)
            address?.let { intent.putExtra("permanent_id", it.ciid) }
            startActivityForResult(intent, REQUEST_CODE_SELECT_NEARBY)
        }

        tag_value.setOnClickListener {
            val intent = Intent(this, SelectTagActivity::class.java)
            // singleOrNull yields null when zero or more than one tag is selected, so the picker
            // then gets no preselected id.
            intent.putExtra("selected_tag_id", tags.singleOrNull{it.isSelected}?.labelId)
            startActivityForResult(intent, REQUEST_CODE_SELECT_TAG)
        }
    }

    /**
     * Marks only the entry at selectedIndex selected; an index outside 0 until tags.size clears
     * every flag.
     */
    private fun selectTag(selectedIndex:Int){
        for (i in 0 until tags.size) {
            tags[i].isSelected = selectedIndex == i
        }
    }

    override fun initAction() {
        // Starts the location client under this screen's TAG; MyLocationClientListener stops it
        // again after the first result.
        LocationUtil.start(TAG)
        getTags()
    }

    private fun submitTopic() {
        val title = edit_topic_title.text.toString()
        // Title and body are both required; each check returns before any field of postData is
        // touched.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showLongToast("帖子标题不能为空！")
            return
        }
        // The editor's HTML is sent Base64-encoded; toByteArray uses UTF-8, so non-ASCII text
        // survives the encoding.
        val postContent = topic_content.html
        if (TextUtils.isEmpty(postContent)) {
            ToastUtils.showLongToast("帖子内容不能为空！")
            return
        }
        postData.postType = 0
        postData.title = title
        postData.forumId = BBSForumsCache.getInstance().entry!!.forumId

        val bytes = postContent.toByteArray()

        val base64String = EncodeUtils.base64Encode2String(bytes)
        postData.content = base64String

        val cTags = tags.filter { it.isSelected }
        // labelIds is only overwritten when some tag is selected; otherwise the previous value on
        // postData stays.
        if (cTags.isNotEmpty()) {
            postData.labelIds = cTags.map { it.labelId }.toIntArray()
        }

        address?.let {
            postData.longitude = it.longitude
            postData.latitude = it.latitude
            postData.cellName = it.cellName
            postData.ciid = it.ciid
        }

        forumPost.post = postData
        // The progress shown here stays up across the asynchronous image lookup and is dismissed
        // only in savePost's listeners.
        showProgress(null)

        // Reading the images is asynchronous through the editor's JavaScript bridge, so savePost
        // must be called from inside the callback, after attachments are set.
        topic_content.getImages(object : RichEditor.OnJsCallbackListener {
            override fun onGotImages(images: Array<out String>?) {
                if(images!=null && images.isNotEmpty()){
                    if(attaches==null) attaches = mutableListOf()
                    attaches!!.clear()

                    for (image in images) {
                        // Each image URL found in the HTML becomes an attachment with type 0.
                        attaches!!.add(ForumPost.PostAttach(image, 0))
                    }

                    forumPost.attachments = attaches
                } else {
                    forumPost.attachments = null
                }

                savePost()
            }
        })
    }

    private fun uploadImage(imgBytes: ByteArray) {
        showProgress(null)
        // On success the returned URL is inserted into the editor at the focused position.
        asyncHttp.addRequest(ImageUploadRequest(null, imgBytes, Response.Listener<ImageUploadRequest.ImageUploadResult> {response->
            dismissProgress()

            val picUrl = response.picUrl
            topic_content.focusEditor()

            // The name passed with the image is the part from the last slash on, slash included:
            // "img/abc.jpg" gives "/abc.jpg".
            val headIndex = picUrl.lastIndexOf("/")
            val picName = picUrl.substring(headIndex)

            topic_content.insertImage(picUrl, picName)
        }, object : CodeErrorListener(this@EditTopicActivity) {
            override fun onErrorResponse(error: VolleyError) {
                dismissProgress()
                super.onErrorResponse(error)
            }

            override fun onCodeError(codeError: CodeError): Boolean {
                // Only the image-upload failure code is handled here, with an alert, and returning
                // true marks it handled; every other code goes to the base listener.
                if (codeError.getResultCode() != ResultCodeConstants.IMAGE_UPLOAD_FAILED_ERROR) {
                    return super.onCodeError(codeError)
                }

                AlertServer.show("图片上传失败")
                return true
            }
        }))
    }

    private fun savePost() {
        // On success the screen finishes with RESULT_OK; the data extra is added only when the
        // server returned a value.
        asyncHttp.addRequest(SavePostRequest(forumPost, Response.Listener<SaveResult> {result->
            dismissProgress()
            val intent = Intent()
            result.data?.let {
                intent.putExtra(EXTRAS_GAIN_EDOU_COUNT,it)
            }

            setResult(Activity.RESULT_OK,intent)
            finish()
        },object : CodeErrorListener(this@EditTopicActivity) {

            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
            }

        }))
    }

    private fun getTags() {
        showProgress(null)
        // Both the success and error paths add the placeholder tag at index 0 and inflate, so the
        // list always starts with "no tag" selected.
        asyncHttp.addRequest(GetTagsRequest(0, 2, Response.Listener<Tags>{response->
            dismissProgress()
            response.data?.let{
                // A non-empty server list replaces the current tags; an empty or missing one keeps
                // the existing list.
                if(it.isNotEmpty()) tags = it as MutableList<Tags>
            }

            tags.add(0, Tags(-1,"无标签",true))
            inflateTags()

        }, object :CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()

                tags.add(0, Tags(-1,"无标签",true))
                inflateTags()
            }
        }))
    }

    /**
     * Rebuilds all tag views from tags; must be called after any insertion, because each view's
     * tag is its list index and indexes shift.
     */
    private fun inflateTags(){
        topic_tags.removeAllViews()
        for ((index,item) in tags.withIndex()) {
            val tagView = TextView(this)
            tagView.text = item.labelName
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14F)
            tagView.setTextColor(Color.WHITE)
            tagView.setPadding(ConvertUtils.dp2px(8F),ConvertUtils.dp2px(4F)
                    ,ConvertUtils.dp2px(8F),ConvertUtils.dp2px(4F))
            tagView.setBackgroundResource(R.drawable.topic_tag_selector)
            tagView.tag = index
            tagView.isSelected = item.isSelected
            tagView.setOnClickListener {
                // Selection is exclusive: the previous entry and its view, found by index tag, are
                // cleared before the clicked one is set.
                if (lastSelectedTagIndex != index) {
                    tags[lastSelectedTagIndex].isSelected = false
                    tags[index].isSelected = true
                    val lastTagView = topic_tags.findViewWithTag<TextView>(lastSelectedTagIndex)
                    lastTagView?.isSelected = false
                    it.isSelected = true
                    lastSelectedTagIndex = index
                }
            }

            topic_tags.addView(tagView)
        }
    }

    /**
     * Shared by the layout listener, the tag views, both tag pickers and submitTopic; position 0
     * holds the placeholder once getTags has run.
     */
    private var tags:MutableList<Tags> = mutableListOf()
    /**
     * Sent whole by savePost; submitTopic sets its post and attachments just before.
     */
    private var forumPost:ForumPost = ForumPost()
    private var postData:ForumPost.PostData = ForumPost.PostData()
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_gallery -> {
                // 1 and 2 are the operation codes requestPermission maps to gallery and camera.
                requestPermission(1)
            }
            R.id.iv_camera -> {
                requestPermission(2)
            }
            R.id.iv_keyboard->{
                KeyboardUtils.toggleSoftInput()
            }
            R.id.nearby_change->{
                MobclickAgent.onEvent(this, "post_change_address")
                val intent = Intent(this, SelectPermanentActivity::class.java)
                intent.putExtra("is_show_no_location",true)
                address?.let { intent.putExtra("permanent_id",it.ciid) }
                startActivityForResult(intent,REQUEST_CODE_SELECT_NEARBY)
            }
            R.id.topic_tag_more->{
                MobclickAgent.onEvent(this, "post_browse_tag")
                val intent = Intent(this, SelectTagActivity::class.java)
                intent.putExtra("selected_tag_id", tags.singleOrNull{it.isSelected}?.labelId)
                // Unlike the tag label's click handler, this path also asks the picker to offer a
                // no-tag choice.
                intent.putExtra("show_no_tag",true)
                startActivityForResult(intent,REQUEST_CODE_SELECT_TAG)
            }
        }
    }

    private fun chooseFromGallery() {
        // Picks a single image; its Uri comes back under REQUEST_CODE_CHOOSE_PIC and is sent to
        // cropImg.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .thumbnailScale(0.85f)
                .capture(true)
                .captureStrategy(CaptureStrategy(false, "com.sollefen.ehu.fileProvider"))
                .theme(R.style.MatisseStyle)
                .imageEngine(GlideEngine()).forResult(REQUEST_CODE_CHOOSE_PIC)
    }

    /**
     * 拍照获取
     */
    private fun chooseFromCamera() {
        // The same MediaStoreCompat instance must be used in onActivityResult, since it remembers
        // the Uri of the photo being taken.
        mediaStoreCompat.let {
            it.setCaptureStrategy(CaptureStrategy(false,"com.sollefen.ehu.fileProvider"))
            it.dispatchCaptureIntent(this, REQUEST_CODE_CAPTURE)
        }
    }

    // operType: 1 从相册选择, 2 拍照
    private fun requestPermission(operType:Int) {
        // Storage and camera are requested together for both operations; the operation only runs
        // once both are granted.
        AndPermission.with(this)
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted{
                    if (operType == 1) {
                        chooseFromGallery()
                    } else if(operType == 2){
                        chooseFromCamera()
                    }
                }
                .onDenied {
                    ToastUtils.showShortToast("授权失败！")
                    // When a permission is permanently denied, the dialog offers to open the
                    // system settings screen, as a plain request can no longer show the prompt.
                    if (AndPermission.hasAlwaysDeniedPermission(this@EditTopicActivity, it)) {
                        val permissionNames = Permission.transformText(this@EditTopicActivity, it)
                        val message = getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames))
                        val setting = AndPermission.permissionSetting(this@EditTopicActivity)
                        AlertDialog.Builder(this@EditTopicActivity).setCancelable(false)
                                .setTitle(R.string.title_dialog)
                                .setMessage(message)
                                .setPositiveButton(R.string.setting) { _, _ -> setting.execute() }
                                .setNegativeButton(R.string.cancel) { _, _ -> setting.cancel() }
                                .create().show()
                    }
                }
                .rationale { context, denyPermissions, executor ->
                    val permissionNames = Permission.transformText(context, denyPermissions)
                    val message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames))
                    AlertDialog.Builder(this@EditTopicActivity)
                            .setCancelable(false)
                            .setTitle(R.string.title_dialog)
                            .setMessage(message)
                            .setPositiveButton(R.string.resume) { _, _ -> executor.execute() }
                            .setNegativeButton(R.string.cancel) { _, _ -> executor.cancel() }
                            .create().show()
                }
                .start()
    }

    /**
     * 监听所有Activity的返回数据
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent（有数据）
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 回调OK，并且请求码相符
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_TAG){
            data?.let {
                // Tags already in the list are reselected in place; a new tag is inserted at index
                // 1, right after the placeholder. Example: with [none, A, B] and B selected, a new
                // C clears B and gives [none, C, A, B] with index 1 selected.
                val selectedTag = it.getSerializableExtra("selected_tag") as Tags

                val dTag = tags.firstOrNull{it1-> selectedTag.labelId == it1.labelId}
                if(dTag == null){
                    tags[lastSelectedTagIndex].isSelected = false
                    tags.add(1, selectedTag)
                    lastSelectedTagIndex = 1
                    tags[lastSelectedTagIndex].isSelected = true
                }else{
                    tags[lastSelectedTagIndex].isSelected = false
                    lastSelectedTagIndex = tags.indexOf(dTag)
                    tags[lastSelectedTagIndex].isSelected = true
                }

                // Re-inflating is needed because an insertion shifts the index each view uses as
                // its tag.
                inflateTags()
                // Returns early only when data was present; a null intent falls through to the
                // end.
                return
            }
        }else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_NEARBY){
            // The returned Address is copied into a Community so it has the same type as the
            // automatically located one; with no cell name the fixed fallback label is shown.
            address = (data?.getSerializableExtra("extras_nearby") as Address?)?.let { CopyObjectUtil.copy(Community::class.java, it) }
            setNearby(false,address?.cellName?:"来自火星")
        }else if(requestCode == REQUEST_CODE_CHOOSE_PIC && resultCode == RESULT_OK){
            // Only the first chosen Uri is used; Matisse is limited to one image anyway.
            cropImg(Matisse.obtainResult(data)[0])
        }else if(requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK){
            val filePath = if (data == null) null else {
                val resultUri = UCrop.getOutput(data)
                resultUri?.path
            }

            // Compression runs on the IO thread, and the upload starts back on the main thread
            // because it touches progress and editor views. Any failure in the chain shows a
            // single "image processing failed" toast.
            Observable.fromCallable { filePath!! }
                    .subscribeOn(Schedulers.io())
                    .map { filePathStr-> Luban.with(this).load(filePathStr).get()[0] }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ imgFile-> uploadImage(imgFile.readBytes()) },
                            { ToastUtils.showShortToast("图片处理失败！") })
        }else if(requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK){
            val photoUri = mediaStoreCompat.getCurrentPhotoUri()
            cropImg(photoUri)
        }
    }

    /**
     * Every crop writes to a new file in the external cache, named by the current millisecond
     * time, so earlier crops are not overwritten.
     */
    private fun cropImg(uri:Uri){
        val dest = Uri.fromFile(File(externalCacheDir, "${System.currentTimeMillis()}.jpg"))
        val uCrop = UCrop.of(uri, dest)

        UCrop.Options().let {
            it.setToolbarColor(ContextCompat.getColor(this, R.color.mcolor))
            it.setStatusBarColor(ContextCompat.getColor(this, R.color.mcolor))
            it.setFreeStyleCropEnabled(true)
            uCrop.withOptions(it).start(this)
        }

    }

    /**
     * Builds the community lookup for the last fix; the caller must queue it, and it may only be
     * built after bdLocation has been assigned.
     */
    private fun getLocation(): GetCommunityListRequest {
        val request: GetCommunityListRequest
        val longitude = bdLocation.longitude
        val latitude = bdLocation.latitude
        val listener = Response.Listener<CommunityListResult> { communityListResult ->
            val communities = communityListResult.communitys
            if(communities != null && communities.isNotEmpty()){
                // The first community returned becomes the default address for the post.
                address = communities[0]
                setNearby(true,communities[0].cellName)
            }else setNearby(false,null)
        }
        val errorListener = object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                setNearby(false,null)
            }
        }
        request = GetCommunityListRequest(longitude, latitude, -1, listener, errorListener)
        return request
    }

    /**
     * The address parameter is display text and shadows the field. When isLocated is false, a null
     * text falls back to the "cannot get location" message.
     */
    private fun setNearby(isLocated:Boolean, address: String?){
        nearby_progress.visibility = View.GONE
        nearby_value.visibility = View.VISIBLE

        if(isLocated)nearby_value.text = address
        else nearby_value.text = address?:"无法获取当前位置！"

        // The nearby label mirrors the value label, so both show the same text.
        nearby.text = nearby_value.text
    }

    private lateinit var bdLocation: BDLocation
    private val locationListener = MyLocationClientListener()
    /**
     * Handles only the first fix, because it stops the client right away. Network, GPS, cache and
     * offline fixes trigger a community lookup; any other type just shows the failure text.
     */
    private inner class MyLocationClientListener : BDLocationListener {
        override fun onReceiveLocation(bdLocation: BDLocation) {
            LocationUtil.stop(TAG)
            // Stored on the activity because getLocation reads its coordinates.
            this@EditTopicActivity.bdLocation = bdLocation
            val locType = bdLocation.locType

            when(locType){
                BDLocation.TypeNetWorkLocation,
                BDLocation.TypeGpsLocation,
                BDLocation.TypeCacheLocation,
                BDLocation.TypeOffLineLocation->asyncHttp.addRequest(getLocation())
                else->{
                    nearby_progress.visibility = View.GONE
                    nearby_value.text = "无法获取当前位置！"
                }
            }
        }
    }

}
