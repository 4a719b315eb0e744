/*
 * Serves a web page's "selectImage" JavaScript request end to end. onWebPageEvent stores the
 * event, requests storage and camera permissions, then opens the Matisse picker limited to the
 * requested count. The hosting activity must forward its results to onActivityResult. That method
 * compresses the chosen files with Luban and uploads them one at a time. When the last upload
 * finishes, the URL list is passed to the page's callback as JSON. The pending event lives on an
 * instance, and completion always goes through the lazy singleton, so requests must arrive through
 * that singleton for the page to receive results.
 */
package ehu.helpapp.utils.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import androidx.appcompat.app.AlertDialog
import com.alibaba.fastjson.JSONObject
import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.JsonUtils
import com.github.carecluse.superutil.ToastUtils
import com.just.agentweb.AgentWeb
import com.sollefen.ehu.R
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import ehu.helpapp.api.AsyncHttp
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.request.CodeError
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.ImageUploadRequest
import ehu.helpapp.utils.ClassUtil
import ehu.helpapp.utils.GlideEngine
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.json.JSONArray
import top.zibin.luban.Luban
import ehu.helpapp.main.request.ResultCodeConstants

class ChoseImageJsListener : LeJavaScriptListener {
    /**
     * Keyed by the AgentWeb hashCode, so registering again for the same web view replaces the
     * earlier listener. Null listeners are ignored.
     */
    private val mTypeListenerMap: SparseArray<LeJavaScriptListener> = SparseArray()

    /**
     * Holds the most recent selectImage request, so a newer request overwrites an older one and
     * only the newest callback receives URLs.
     */
    private var selectWebPageEvent: WebPageEvent? = null

    /**
     * 注册监听器
     */
    fun setJsListener(webView: AgentWeb, listener: LeJavaScriptListener?) {
        if (null != listener) {
            mTypeListenerMap.put(webView.hashCode(), listener)
        }
    }


    /**
     * 注销监听器
     */
    fun unRegistListener(webView: AgentWeb) {
        mTypeListenerMap.remove(webView.hashCode())
    }

    /**
     * Only SELF_LISTENER_TYPE is handled. Every call returns an empty string.
     */
    override fun onWebPageEvent(
        webView: AgentWeb,
        type: String,
        data: WebPageEvent
    ): String {
        if (SELF_LISTENER_TYPE == type) {
            data.webView = webView
            selectWebPageEvent = data
            // Empty params means one image. The Activity is read reflectively from the web view's
            // private mActivity field.
            if (TextUtils.isEmpty(data.params)) {
                val context =
                    ClassUtil.getPrivateParameter(webView, "mActivity") as Context
                requestPermission(context, 1)
            } else {
                val jsonObject: JSONObject? = JsonUtils.parseObject(data.params)
                //处理自己的逻辑
                val context =
                    ClassUtil.getPrivateParameter(webView, "mActivity") as Context
                // The count comes from the params: {"count":3} gives 3, while unparseable params
                // or a missing count gives 1.
                requestPermission(
                    context,
                    if (jsonObject == null) 1 else (jsonObject.getInteger("count") ?: 1)
                )
            }
        }
        return ""
    }

    fun onActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for REQUEST_CODE_CHOOSE_PIC is handled, and an empty selection
        // does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PIC) {
            val photoList = Matisse.obtainPathResult(data)
            if (photoList.isNotEmpty()) UploadImageTools(activity, photoList).submitIdle()
        }
    }

    /**
     * Compresses the whole selection first, then uploads the files sequentially. uploadIndex names
     * the file in flight, so urlList keeps the order of the selection.
     */
    @SuppressLint("CheckResult")
    private class UploadImageTools(
        val activity: BaseActivity, var photoList: MutableList<String>
    ) {
        val urlList = mutableListOf<String>()
        val fileList = mutableListOf<File>()
        var uploadIndex = 0
        fun submitIdle() {
            activity.showProgress("正在处理图片...")
            Observable.just(photoList)
                .subscribeOn(Schedulers.io())
                .map { return@map Luban.with(activity).load(it).get() }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    fileList.addAll(it)
                    // Only the first file is uploaded here. Each later upload is started from the
                    // success listener of the previous one.
                    uploadImage(fileList[uploadIndex].readBytes())
                }
                .subscribe({ }, { activity.dismissProgress() })
        }

        private fun uploadImage(bytes: ByteArray) {
            AsyncHttp.getInstance().addRequest(ImageUploadRequest(null, bytes,
                Response.Listener<ImageUploadRequest.ImageUploadResult> {
                    urlList.add(it.picUrl)
                    // The upload is complete once the URL count equals the file count. With 3
                    // files, the first result shows "1/3" and uploads index 1, and the third
                    // result delivers the list.
                    if (urlList.size == fileList.size) {
                        activity.showProgress("上传图片完成")
                        // Delivery goes through the singleton, not through the listener object
                        // that received the request.
                        instance.uploadImageSuccess(urlList)
                        activity.dismissProgress()
                    } else {
                        activity.showProgress("正在上传图片" + urlList.size + "/" + fileList.size + "...")
                        uploadImage(fileList[++uploadIndex].readBytes())
                    }
                }, object : CodeErrorListener() {
                    override fun onCodeError(codeError: CodeError): Boolean {
                        // The image-upload failure code gets its own toast and returns true rather
                        // than deferring to the base handling.
                        if (codeError.resultCode == ResultCodeConstants.IMAGE_UPLOAD_FAILED_ERROR) {
                            ToastUtils.showShortToast("图片上传失败，请重新发布！")
                            return true
                        }
                        return super.onCodeError(codeError)
                    }

                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        // After the base error handling, the progress dialog is dismissed and no
                        // later files are uploaded.
                        activity.dismissProgress()
                    }
                }))
        }
    }

    private fun uploadImageSuccess(urlList: MutableList<String>) {
        // Delivery requires a stored event with a web view. The page's callback receives a string
        // such as {"list":["u1","u2"]}.
        if (urlList.isNotEmpty() && selectWebPageEvent != null && selectWebPageEvent?.webView != null) {
            val jsonObjectInfo = org.json.JSONObject()
            jsonObjectInfo.put("list", JSONArray(urlList))
            selectWebPageEvent!!.webView!!.jsAccessEntrace.quickCallJs(
                selectWebPageEvent!!.callback,
                jsonObjectInfo.toString()
            )
        }
    }

    private fun requestPermission(context: Context, count: Int) {
        // Camera is requested together with storage because the picker enables photo capture.
        AndPermission.with(context)
            .runtime()
            .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
            .onGranted { _ -> choosePhoto(context, count) }
            .onDenied { permissions ->
                ToastUtils.showShortToast(R.string.remind_location_faild)
                // If the user has permanently denied a permission, a non-cancelable dialog offers
                // to open the app's permission settings page.
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    // 打开权限设置页
                    AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle(R.string.title_dialog)
                        .setMessage("缺少必需的相机和读取存储卡权限，去设置？")
                        .setPositiveButton(R.string.setting) { di, _ ->
                            di.dismiss()
                            AndPermission
                                .with(context)
                                .runtime()
                                .setting()
                                .start(REQUEST_CODE_OPEN_SETTING)
                        }
                        .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                        .create()
                        .show()
                }
            }
            .start()
    }

    private fun choosePhoto(context: Context, count: Int) {
        // context must be an Activity, and the picked paths return to its onActivityResult. The
        // capture authority must match a file provider declared by the app.
        Matisse.from(context as Activity)
            .choose(MimeType.ofImage())
            .countable(true)
            .maxSelectable(count)
            .thumbnailScale(0.75f)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    false,
                    "com.sollefen.ehu.fileProvider"
                )
            )
            .theme(R.style.MatisseStyle)
            .imageEngine(GlideEngine())
            .forResult(REQUEST_CODE_CHOOSE_PIC)
    }

    companion object {
        // 定义特定功能的处理类型
        val SELF_LISTENER_TYPE = "selectImage"

        private const val REQUEST_CODE_OPEN_SETTING = 100
        val REQUEST_CODE_CHOOSE_PIC = 100

        /**
         * This is the lazily created shared instance that upload results are always delivered to.
         */
        val instance: ChoseImageJsListener by lazy { ChoseImageJsListener() }
    }
}
