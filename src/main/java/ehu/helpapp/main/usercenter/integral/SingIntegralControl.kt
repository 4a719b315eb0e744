package ehu.helpapp.main.usercenter.integral

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sollefen.ehu.databinding.ActMyIntegralBinding

import ehu.helpapp.utils.ScreenUtils

class SingIntegralControl(val binding: ActMyIntegralBinding) {

    /**
     * Entry i stands for day i+1, and both lists hold four views spaced 50dp apart.
     */
    private val numIconList: ArrayList<ImageView> by lazy { arrayListOf(binding.number1, binding.number2, binding.number3, binding.number4) }
    private val numIntegralList by lazy { arrayListOf(binding.integral5, binding.integral10, binding.integral15, binding.integral20) }

    fun initDefaultShow() {
        binding.signSuccess.visibility = View.INVISIBLE
    }

    fun showSignSelectDay(signDays: Int) {
        var days = signDays
        // Streaks longer than four still show the full four-marker strip.
        if (days > numIconList.size) days = numIconList.size
        for (i in days until numIconList.size) {
            numIconList[i].visibility = View.INVISIBLE
        }
        for (i in 0 until days) {
            numIconList[i].visibility = View.VISIBLE
        }
        // Example: 3 days give a width of 100dp, spanning the first to the third marker; 0 or 1
        // days hide the line.
        if (days > 1) {
            val layout = binding.signLine.layoutParams as RelativeLayout.LayoutParams
            layout.width = ScreenUtils.dpToPx(50) * (days - 1)
            binding.signLine.requestLayout()
            binding.signLine.visibility = View.VISIBLE
        } else {
            binding.signLine.visibility = View.INVISIBLE
        }
    }

    fun signInToday(signedDays: Int) {
        var singedDays = signedDays
        // Hidden while the badge and labels are repositioned, then shown again at the end.
        binding.signLayout.visibility = View.GONE
        showSignSelectDay(singedDays)
        if (singedDays > numIconList.size) {
            singedDays = numIconList.size
        }
        // Turns the capped count into a zero-based index: 3 days give index 2 and a left margin of
        // 100dp.
        singedDays--
        val layout = binding.signSuccess.layoutParams as RelativeLayout.LayoutParams
        layout.leftMargin = ScreenUtils.dpToPx(50) * singedDays
        binding.signSuccess.visibility = View.VISIBLE

        for (i in 0 until numIntegralList.size) {
            if (i == singedDays) {
                // Only today's reward label is drawn in yellow; the others are reset to red.
                numIntegralList[i].setTextColor(Color.argb(255, 0xFF, 0xEA, 0x58))
            } else {
                numIntegralList[i].setTextColor(Color.argb(255, 0xF2, 0x30, 0x30))
            }
        }

        binding.signLayout.visibility = View.VISIBLE
    }
}
