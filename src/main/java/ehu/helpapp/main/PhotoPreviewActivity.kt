/*
 * Shows one image, given by URL, full screen in a zoomable PhotoView with a close button.
 * initDelivery stores the URL from the EXTRAS_PHOTO_URL extra, and initView needs it already set,
 * since it loads that URL as a bitmap with Glide and places the result or the error drawable into
 * the PhotoView.
 */
package ehu.helpapp.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity

class PhotoPreviewActivity : BaseActivity() {

    companion object {
        const val EXTRAS_PHOTO_URL = "photo_url"
    }

    private var photoUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // No binding here; the layout is set directly before super.onCreate.
        useBinding = false
        setContentView(R.layout.activity_photo_preview)
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery(intent: Intent?) {
        photoUrl = intent?.getStringExtra(EXTRAS_PHOTO_URL)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        // A custom SimpleTarget is used instead of into(ImageView), so both the bitmap and the
        // failure drawable are set on the PhotoView by hand.
        Glide.with(this).asBitmap()
                .load(photoUrl)
                .apply(RequestOptions().error(R.drawable.image_load_faile))
                .into(object : SimpleTarget<Bitmap>() {
                    // errorDrawable is the image_load_faile drawable from RequestOptions and may
                    // be null.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        findViewById<PhotoView>(R.id.iv_photo).setImageDrawable(errorDrawable)
                    }

                    // The transition is ignored, so the bitmap appears without animation.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        findViewById<PhotoView>(R.id.iv_photo).setImageBitmap(resource)
                    }
                })
    }

}
