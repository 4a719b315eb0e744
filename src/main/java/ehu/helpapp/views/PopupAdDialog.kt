/*
 * Shows a modal popup with a supplied bitmap, a close button and an optional tap callback on the
 * image. onCreate inflates the layout and calls initView, which sizes the image view from the
 * bitmap's aspect ratio and wires the listeners. show then sets the window to 90% of the screen
 * width. Call setOnClickImgListener before the dialog is first created, because initView only
 * attaches the image click handler if a listener is already set.
 */
package ehu.helpapp.views

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.sollefen.ehu.R
import ehu.helpapp.utils.ScreenUtils

class PopupAdDialog(context: Context, private val bitmap: Bitmap) :
    Dialog(context, R.style.AdDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dlg_popup_ad)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        val mIvAd = findViewById<ImageView>(R.id.iv_ad)

        // Keep the bitmap's aspect ratio, capped at 90% of the screen width
        val ratio = bitmap.width.toFloat() / bitmap.height
        val layoutParams = mIvAd.layoutParams
        if (bitmap.width > ScreenUtils.getScreenWidth() * 0.9) {
            layoutParams.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
            // For example, a 2000x1000 bitmap on a 1080-pixel-wide screen gets width 972 and
            // height 486.
            layoutParams.height = (layoutParams.width / ratio).toInt()
        } else {
            layoutParams.width = bitmap.width
            layoutParams.height = (layoutParams.width / ratio).toInt()
        }
        mIvAd.setImageBitmap(bitmap)

        if (mOnClickImgListener != null) {
            mIvAd.setOnClickListener { mOnClickImgListener?.onClick(this) }
        }
    }

    override fun show() {
        super.show()
        if (window != null) {
            // Assigning the attributes back applies the changed width to the window.
            window!!.attributes = if (window != null && window!!.attributes != null) {
                val params = window!!.attributes
                params.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
                params
            } else null
        }
    }

    private var mOnClickImgListener: OnClickImgListener? = null
    fun setOnClickImgListener(listener: OnClickImgListener) {
        this.mOnClickImgListener = listener
    }

    interface OnClickImgListener {
        fun onClick(dialog: Dialog?)
    }
}
