/*
 * Shows a short label or image in a popup that rises and fades, then dismisses itself when the
 * animation ends. The constructor builds a bottom-centred TextView, sizes the popup to it and
 * prebuilds the animation from the companion defaults. Motion, alpha and duration setters only
 * mark the animation stale, and the next show rebuilds it. Text and image setters resize the popup
 * and add mDistance to its height.
 */
package ehu.helpapp.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

class LikeView(context: Context) : PopupWindow(context) {
    private val mContext: Context
    private val mTextView: TextView
    /**
     * Set whenever a motion, alpha or duration value changes, so that the next show rebuilds the
     * animation before running it.
     */
    private var mChanged: Boolean = false

    private var mText: String
    private var mTextColor: Int = 0
    private var mTextSize: Float = 0.toFloat()

    private var mFromY: Float = 0.toFloat()
    private var mToY: Float = 0.toFloat()

    private var mFromAlpha: Float = 0.toFloat()
    private var mToAlpha: Float = 0.toFloat()

    private var mDuration: Int = 0
    private var mDistance: Float = 0.toFloat()

    private var mAnimationSet: AnimationSet? = null

    init {
        mContext = context
        mTextView = TextView(mContext)
        mChanged = false

        mText = TEXT
        mTextColor = TEXT_COLOR
        mTextSize = TEXT_SIZE

        mFromY = FROM_Y_DELTA
        mToY = TO_Y_DELTA

        mFromAlpha = FROM_ALPHA
        mToAlpha = TO_ALPHA

        mDuration = DURATION
        mDistance = DISTANCE

        val view = RelativeLayout(mContext)
        val params = RelativeLayout.LayoutParams(-2, -2)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mTextView.setIncludeFontPadding(false)
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize)
        mTextView.setTextColor(mTextColor)
        mTextView.setText(mText)
        mTextView.setLayoutParams(params)
        view.addView(mTextView)
        setContentView(view)
        // Measuring with no size limit gives the label's natural size, and that size becomes the
        // popup's width and height.
        val w = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        mTextView.measure(w, h)
        setWidth(mTextView.measuredWidth)
        setHeight(mTextView.measuredHeight)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The popup takes neither focus nor touches, so taps reach the views beneath it.
        isFocusable = false
        isTouchable = false
        isOutsideTouchable = false
        mAnimationSet = createAnimation()
    }

    fun setText(
        text: String,
        drawableLeft: Drawable? = null,
        drawableTop: Drawable? = null,
        drawableRight: Drawable? = null,
        drawableBottom: Drawable? = null
    ) {
        if (TextUtils.isEmpty(text)) {
            throw IllegalArgumentException("text cannot be null")
        }

        mText = text

        mTextView.text = text
        mTextView.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mTextView.gravity = Gravity.BOTTOM
        mTextView.setCompoundDrawablesWithIntrinsicBounds(
            drawableLeft,
            drawableTop,
            drawableRight,
            drawableBottom
        )
        val paint = mTextView.paint
        // Width is the measured text width plus each compound drawable's intrinsic width plus the
        // drawable padding. For example, text 60, a 24-wide left icon and padding 4 give 88. The
        // text part falls back to 100 when there is no paint.
        var textWidth = 100
        if (paint != null) {
            textWidth = paint.measureText(text).toInt()
        }
        val dw = getTextViewDrawableWidth(mTextView)
        textWidth += dw
        textWidth += mTextView.compoundDrawablePadding
        setWidth(textWidth)

        // Height is measured at that width so that wrapped lines count, then mDistance is added. A
        // 30-high label with distance 100 gives a popup 130 high.
        val mHeight = getTextViewHeight(mTextView, textWidth)

        setHeight((mHeight + mDistance).toInt())
    }

    private fun getTextViewDrawableWidth(textView: TextView): Int {
        var width = 0
        val drawables = textView.compoundDrawables
        for (drawable in drawables) {
            if (drawable != null) {
                width += drawable.intrinsicWidth
            }
        }
        return width
    }

    private fun getTextViewHeight(textView: TextView, width: Int): Int {
        val w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        textView.measure(w, h)
        return textView.measuredHeight
    }


    private fun setTextColor(color: Int) {
        mTextColor = color
        mTextView.setTextColor(color)
    }

    private fun setTextSize(textSize: Float) {
        mTextSize = textSize
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    /**
     * Colour and size are applied before setText, so that its measurement uses the new text size.
     */
    fun setTextInfo(text: String, textColor: Int, textSize: Float) {
        setTextColor(textColor)
        setTextSize(textSize)
        setText(text)
    }

    fun setImage(resId: Int) {
        setImage(ContextCompat.getDrawable(mContext, resId))
    }

    fun setImage(drawable: Drawable?) {
        if (drawable == null) {
            throw IllegalArgumentException("drawable cannot be null.")
        }
        if (Build.VERSION.SDK_INT >= 16) {
            mTextView.background = drawable
        } else {
            mTextView.setBackgroundDrawable(drawable)
        }

        // The image replaces the text. The popup takes the drawable's intrinsic size, plus
        // mDistance in height.
        mTextView.text = ""

        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        setWidth(w)
        setHeight((h + mDistance).toInt())
    }

    /**
     * Sets the travel and the extra popup height together, using the label's last measured height.
     * The animation picks up the new value on the next show.
     */
    fun setDistance(dis: Float) {
        mDistance = dis
        mToY = dis
        mChanged = true
        setHeight((dis + mTextView.measuredHeight).toInt())
    }

    /**
     * Values are in pixels. toY is negated when the animation is built, so a positive value moves
     * the label up. The popup size is not changed.
     */
    fun setTranslateY(fromY: Float, toY: Float) {
        mFromY = fromY
        mToY = toY
        mChanged = true
    }

    fun setAlpha(fromAlpha: Float, toAlpha: Float) {
        mFromAlpha = fromAlpha
        mToAlpha = toAlpha
        mChanged = true
    }

    fun setDuration(duration: Int) {
        mDuration = duration
        mChanged = true
    }

    /**
     * Restores every setting from the companion values as they are now, which may differ from
     * those at construction. It then remeasures, resizes the popup and rebuilds the animation.
     */
    fun reset() {
        mText = TEXT
        mTextColor = TEXT_COLOR
        mTextSize = TEXT_SIZE
        mTextView.text = mText
        mTextView.setTextColor(mTextColor)
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize)

        mFromY = FROM_Y_DELTA
        mToY = TO_Y_DELTA

        mFromAlpha = FROM_ALPHA
        mToAlpha = TO_ALPHA

        mDuration = DURATION
        mDistance = DISTANCE

        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        mTextView.measure(spec, spec)
        setWidth(mTextView.measuredWidth)
        setHeight(mTextView.measuredHeight)

        mChanged = false
        mAnimationSet = createAnimation()
    }

    override fun showAsDropDown(v: View) {
        // Ignored while the popup is already showing, so repeated calls do not restart the
        // animation.
        if (!isShowing) {
            // Offsets are measured from the anchor's bottom-left. They centre the popup on the
            // anchor and lift the popup's bottom to the anchor's top: a 200x50 anchor and an
            // 88x130 popup give x = 56 and y = -180.
            val offsetY = -v.height - height
            showAsDropDown(v, v.width / 2 - width / 2, offsetY)
            if (mAnimationSet == null || mChanged) {
                mAnimationSet = createAnimation()
                mChanged = false
            }
            mTextView.startAnimation(mAnimationSet)
        }
    }

    fun showAtLocation(v: View) {
        if (!isShowing) {
            this.showAtLocation(v, Gravity.CENTER, 0, 0)
            if (mAnimationSet == null || mChanged) {
                mAnimationSet = createAnimation()
                mChanged = false
            }
            mTextView.startAnimation(mAnimationSet)
        }
    }

    private fun createAnimation(): AnimationSet {
        // Also stores the new set in mAnimationSet as a side effect. Passing true makes both
        // animations share one interpolator.
        mAnimationSet = AnimationSet(true)
        // Offsets are absolute pixels. Y goes from mFromY to -mToY, so the defaults move the label
        // 100 pixels up while alpha falls from 1 to 0 over 1500 ms.
        val translateAnimation = TranslateAnimation(
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            mFromY,
            Animation.ABSOLUTE,
            -mToY
        )

        val alphaAnimation = AlphaAnimation(mFromAlpha, mToAlpha)
        mAnimationSet!!.addAnimation(translateAnimation)
        mAnimationSet!!.addAnimation(alphaAnimation)
        mAnimationSet!!.duration = mDuration.toLong()
        mAnimationSet!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {

                if (isShowing) {
                    // Dismissal is posted to the current thread's looper rather than run inside
                    // the animation callback. The isShowing check skips it if the popup is already
                    // closed.
                    val handler = Handler()
                    handler.post { dismiss() }

                }
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

        })
        return mAnimationSet!!
    }

    companion object {
        /**
         * Mutable defaults shared by every LikeView. They are read at construction and by reset,
         * so changing them affects later instances and later resets.
         */
        var DISTANCE = 100f
        var FROM_Y_DELTA = 0f
        var TO_Y_DELTA = 100f
        var FROM_ALPHA = 1.0f
        var TO_ALPHA = 0.0f
        var DURATION = 1500
        var TEXT = ""
        var TEXT_SIZE = 18f
        var TEXT_COLOR = Color.parseColor("#ffff9c47")
    }
}
