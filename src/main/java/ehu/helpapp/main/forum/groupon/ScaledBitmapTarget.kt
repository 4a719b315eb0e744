/*
 * Sizes an `ImageView` from the loaded bitmap while keeping its aspect ratio. Bitmaps at least
 * 720px wide fill `imgMaxWidth`. For example, with `imgMaxWidth` 1080, a 1440x960 bitmap gives
 * 1080x720, and a 360x240 bitmap gives 540x360.
 */
package ehu.helpapp.main.forum.groupon

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ScaledBitmapTarget(private val img: ImageView, private val imgMaxWidth: Int) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val ratio = resource.width.toFloat() / resource.height.toFloat()
        val layoutParams = img.layoutParams
        if (resource.width>=720) {
            layoutParams.width = imgMaxWidth
            layoutParams.height = (layoutParams.width / ratio).toInt()
        } else {
            // Narrower images are scaled against a 720px reference width
            val scaled = imgMaxWidth / 720f
            layoutParams.width = (resource.width * scaled).toInt()
            layoutParams.height = (layoutParams.width / ratio).toInt()
        }
        img.setImageBitmap(resource)
    }

    /**
     * Shows Glide's error drawable, which may be null.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {

        img.setImageDrawable(errorDrawable)
    }

    /**
     * Without a placeholder, the view keeps whatever image it already showed.
     */
    override fun onLoadStarted(placeholder: Drawable?) {
        if (placeholder != null) {
            img.setImageDrawable(placeholder)
        }
    }


}
