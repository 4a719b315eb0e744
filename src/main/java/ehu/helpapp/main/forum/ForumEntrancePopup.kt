/*
 * Shows a full-screen popup with a set of publishing entries and a close button, and forwards
 * every tap on them to a single listener. The constructor sizes the window, inflates the layout
 * and wires the clicks. Each of the four show overrides first lets the base window show itself,
 * then replays the entrance animation, so the entries animate again on every show. The only state
 * kept is the caller's context and the listener, which can be set or replaced at any time.
 */
package ehu.helpapp.main.forum

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.github.carecluse.superutil.ConvertUtils
import com.sollefen.ehu.R

class ForumEntrancePopup : PopupWindow {

    /**
     * Shared by all six clickable views, so callers tell entries apart by the clicked view's id;
     * while it is null, taps are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null

    val context: Context?

    constructor(context: Context?) : super(context) {
        this.context = context
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Setting a background drawable makes the full-screen window paint a translucent white
        // backdrop behind the entries.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#F0FFFFFF")))
        animationStyle = R.style.QuickAlphaPopWindow

        // The contentView has to be set before the findViewById calls below, because they all look
        // up views inside it.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_publish_entrance, null, false)

        contentView.findViewById<TextView>(R.id.tv_post)
                .setOnClickListener { onItemClickListener?.onItemClick(it) }

        contentView.findViewById<TextView>(R.id.tv_sale)
                .setOnClickListener { onItemClickListener?.onItemClick(it) }

        contentView.findViewById<TextView>(R.id.tv_buy)
                .setOnClickListener { onItemClickListener?.onItemClick(it) }

        contentView.findViewById<TextView>(R.id.tv_groupon)
                .setOnClickListener { onItemClickListener?.onItemClick(it) }

        contentView.findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener { onItemClickListener?.onItemClick(it) }

        // The container fills the popup, so a tap on the backdrop reaches the same listener as the
        // entries and the close button.
        contentView.findViewById<ConstraintLayout>(R.id.cl_popup_container)
                .setOnClickListener { onItemClickListener?.onItemClick(it) }
    }

    /**
     * Each show entry point calls super first and then starts the animation.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        showAnimator()
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        showAnimator()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        showAnimator()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        showAnimator()
    }

    // Slides the entries up and fades them in one after another, while the close button rotates.
    private fun showAnimator() {
        // The slide goes from the layout position up by 128 dp, converted to pixels. The overshoot
        // tension of 3 carries each entry past that target before it settles, over 500 ms.
        val animator = ObjectAnimator.ofFloat(contentView.findViewById<TextView>(R.id.tv_post), "translationY", 0f,
                ConvertUtils.dp2px(-128f).toFloat()).apply {
            duration = 500L
            interpolator = OvershootInterpolator(3f)
            startDelay = 150L
        }
        // The fade lasts 200 ms, much less than the 500 ms slide, so each entry is fully visible
        // early in its movement.
        val aniAlpha = ObjectAnimator.ofFloat(contentView.findViewById<TextView>(R.id.tv_post), "alpha", 0f, 1f)
                .apply {
                    duration = 200L
                    interpolator = AccelerateDecelerateInterpolator()
                }
                .apply {
                    startDelay = 150L
                }
        // A clone copies the duration, interpolator and the 150 ms delay. Only its target changes
        // here, and the delays are overridden below.
        val animator1 = animator.clone().apply {
            setTarget(contentView.findViewById<TextView>(R.id.tv_sale))
        }
        val animator2 = animator.clone().apply {
            setTarget(contentView.findViewById<TextView>(R.id.tv_buy))
        }
        val animator3 = animator.clone().apply {
            setTarget(contentView.findViewById<TextView>(R.id.tv_groupon))
        }

        val alphaAnimator1 = aniAlpha.clone().apply {
            setTarget(contentView.findViewById<TextView>(R.id.tv_sale))
        }
        val alphaAnimator2 = aniAlpha.clone().apply {
            setTarget(contentView.findViewById<TextView>(R.id.tv_buy))
        }
        val alphaAnimator3 = aniAlpha.clone().apply {
            setTarget(contentView.findViewById<TextView>(R.id.tv_groupon))
        }

        // The close button rotates a quarter turn in 400 ms with no start delay, so it begins
        // before any entry moves.
        val closeAnimator = ObjectAnimator.ofFloat(contentView.findViewById<AppCompatImageView>(R.id.iv_close),
                "rotation", 0f, 90f)
                .setDuration(400L)

        // The delays step by 50 ms: post at 150, sale at 200, buy at 250, groupon at 300. So
        // groupon finishes sliding at 300 + 500 = 800 ms.
        animator1.startDelay = 200L
        alphaAnimator1.startDelay = 200L

        animator2.startDelay = 250L
        alphaAnimator2.startDelay = 250L

        animator3.startDelay = 300L
        alphaAnimator3.startDelay = 300L

        // playTogether starts every animator at once. Only the per-animator start delays produce
        // the cascade.
        AnimatorSet().apply {
            playTogether(closeAnimator, animator, aniAlpha, animator1, alphaAnimator1, animator2, alphaAnimator2, animator3, alphaAnimator3)
            start()
        }
    }

    /**
     * There is one callback for entries, close button and backdrop alike.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View)
    }
}
