/*
 * Shows a full-width popup holding a single-choice sort list and a three-column multi-choice type
 * grid. The two inner adapters read the window's selection state, selectSortPosition and
 * selectTypePositions, while binding rows, so they can mark the chosen sort and highlight the
 * chosen types. setFilterData replaces both lists, and isSelectFilter reports whether any choice
 * differs from the default.
 */
package ehu.helpapp.main.forum.idle

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollefen.ehu.R

import ehu.helpapp.utils.StringUtil

import java.util.ArrayList
import java.util.HashMap

class IdleFilterPopWindow(contentView: View, val listener: FilterDataListener) : PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    private val sortAdapter: SortAdapter
    private val typeAdapter: TypeAdapter
    /**
     * Index of the chosen sort row. Position 0, the first row, is the default and does not count
     * as an active filter.
     */
    private var selectSortPosition: Int = 0                         // 所有
    /**
     * Maps type row positions to their selected state; an absent key and a false value both mean
     * unselected.
     */
    private val selectTypePositions: HashMap<Int,Boolean> = HashMap()

    init {

        sortAdapter = SortAdapter()
        typeAdapter = TypeAdapter()

        initContentView()

        // 设置弹出窗体可点击
        setFocusable(true)
        // Focusable and outside-touchable, together with the background set next, let a tap
        // outside the popup dismiss it.
        setOutsideTouchable(true)
        // 设置弹出窗体的背景
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // update applies the changed window settings.
        update()
    }

    /**
     * Existing selections are not reset, so positions stored earlier now refer to rows of the new
     * lists.
     */
    fun setFilterData(sortItems: ArrayList<String>, typeItems: ArrayList<String>) {
        sortAdapter.setNewData(sortItems)
        typeAdapter.setNewData(typeItems)
    }

    private fun initContentView() {
    }

    fun isSelectFilter(): Boolean {
        // A sort choice counts only when the sort list holds data; any type entry set to true also
        // counts.
        if (!sortAdapter.data.isEmpty() && selectSortPosition > 0)
            return true
        selectTypePositions.keys.forEach {
            if (selectTypePositions[it]!!)
                return true
        }
        return false
    }

    interface FilterDataListener {
        fun onFilterData(sort: String, types: ArrayList<String>)
    }

    private inner class SortAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_filter_sort) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.sort_text, StringUtil.getNotEmpty(item))
                    .setVisible(R.id.selected, helper.layoutPosition == selectSortPosition)
            helper.getView<View>(R.id.sort_text).isSelected = helper.layoutPosition == selectSortPosition
        }
    }

    private inner class TypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_filter_type) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            val textView = helper.getView<View>(R.id.type_text)
            val lp = textView.layoutParams as FrameLayout.LayoutParams
            // Rows are laid out three per line: column 0 aligns to the start, column 2 to the end
            // and column 1 to the center, e.g. position 4 gives 1 and is centered.
            val m = helper.layoutPosition % 3
            lp.gravity = if (m == 0) Gravity.START else if (m == 2) Gravity.END else Gravity.CENTER

            helper.setText(R.id.type_text, StringUtil.getNotEmpty(item))
            if ((selectTypePositions[helper.layoutPosition]?:false))
                helper.setBackgroundRes(R.id.type_text, R.drawable.sdac_mcolor_3dp)
            else
                helper.setBackgroundRes(R.id.type_text, R.drawable.sd_white)
        }
    }
}
