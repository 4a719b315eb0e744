/*
 * Shows a set of forum tags fetched from the server and returns the one the user taps to the
 * caller. initDelivery reads the post type, the preselected tag id and two display flags from the
 * launching intent. initAction then sets the title and starts requestTags. The response handler
 * builds views under root_view in one of two ways: a single flow of tags, or, when sub-categories
 * are shown, a titled divider row followed by a flow of sub-labels for each top-level tag. Tapping
 * a tag sets RESULT_OK with that Tags object under EXTRAS_SELECTED_TAG and closes the screen.
 */
package ehu.helpapp.main.forum.topic

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.ConvertUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.entry.bbs.Tags
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.GetTagsRequest
import ehu.helpapp.utils.TitleHolder
import ehu.helpapp.views.FlowLayout

import java.io.Serializable

/**
 * Description:标签选择界面
 */
class SelectTagActivity : BaseActivity(){

    private var postType = 0
    private var showNoTag = false
    private var showSubTag = false
    private var selectedTagId = -1
    companion object {
        const val EXTRAS_SELECTED_TAG = "selected_tag"
        const val EXTRAS_SELECTED_TAG_ID = "selected_tag_id"

        const val EXTRAS_POST_TYPE = "post_type"//发布的类型，发布帖子为 0，其他为邀团
        const val EXTRAS_SHOW_NO_TAG = "show_no_tag"
        const val EXTRAS_SHOW_SUB = "show_sub"//是否显示子分类
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_select_tag)
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery(intent: Intent?) {
        // Each extra falls back to the same default whether the intent is null or simply lacks the
        // key.
        postType = intent?.getIntExtra(EXTRAS_POST_TYPE, 0) ?: 0
        selectedTagId = intent?.getIntExtra(EXTRAS_SELECTED_TAG_ID, -1) ?: -1
        showNoTag = intent?.getBooleanExtra(EXTRAS_SHOW_NO_TAG, false) ?: false
        showSubTag = intent?.getBooleanExtra(EXTRAS_SHOW_SUB, false) ?: false
    }

    override fun initAction() {
        // The title depends only on whether postType is 0 (posts) or any other value (group
        // invitations).
        titleHolder = TitleHolder.initSimpleTitle(this, if(postType == 0)"选择帖子标签" else "选择邀团标签")
        requestTags()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /*
    * 获取标签请求
    * */
    private fun requestTags(){
        showProgress(null)
        // The second argument is 1 for posts and 0 for any other type; the progress shown above is
        // dismissed on both the success and error paths.
        asyncHttp.addRequest(GetTagsRequest(postType, if(postType == 0)1 else 0, object : Response.Listener<Tags> {
            override fun onResponse(response: Tags) {
                dismissProgress()
                // A missing or empty list leaves the screen without tags, and the optional no-tag
                // entry is not added either.
                if(response.data == null || response.data.isEmpty()) return
                // Copied into a mutable list so the no-tag entry can be inserted without altering
                // response.data.
                val data = response.data.toMutableList()

                // Inserted at index 0 so it appears first; its labelId of -1 equals the default
                // selectedTagId, so when the caller passes no id this entry is the one marked
                // selected.
                if(showNoTag) data.add(0, Tags(-1, "无标签", false))
                // singleOrNull marks a top-level tag only when exactly one tag matches; zero or
                // duplicate matches select nothing here.
                data.singleOrNull {it.labelId == selectedTagId}?.isSelected = true
                // Each top-level tag produces a title row followed by its own flow of sub-labels,
                // appended to root_view in response order; in this mode the top-level tags
                // themselves get no clickable chip.
                if(showSubTag){
                    data.forEach {
                        inflateTitle(it.labelName)
                        it.subLabels.find { it.labelId == selectedTagId }?.isSelected = true
                        inflateTags(it.subLabels)
                    }
                }else{
                    // find marks the first match even when ids repeat, which covers the duplicate
                    // case left unmarked above.
                    data.find { it.labelId == selectedTagId }?.isSelected = true
                    inflateTags(data)
                }
            }

        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    /**
     * Builds a full-width row with the title centred between two 0.5dp lines; each line has width
     * 0 and weight 1, so the two split the leftover width equally, each inset by 16dp on both
     * sides.
     */
    private fun inflateTitle(title: String){
        val container = LinearLayout(this)
        container.orientation = LinearLayout.HORIZONTAL
        var lp = LinearLayout.LayoutParams(-1, -2)
        lp.topMargin = ConvertUtils.dp2px(16f)
        container.layoutParams = lp
        container.gravity = Gravity.CENTER
        var divider = View(this)
        divider.setBackgroundResource(R.drawable.divider_horizon)
        lp = LinearLayout.LayoutParams(ConvertUtils.dp2px(0f), ConvertUtils.dp2px(0.5f))
        lp.weight = 1f
        lp.leftMargin = ConvertUtils.dp2px(16f)
        lp.rightMargin = lp.leftMargin
        divider.layoutParams = lp
        val name = TextView(this)
        name.layoutParams= LinearLayout.LayoutParams(-2, -2)
        name.text = title
        val divider1 = View(this)
        divider1.setBackgroundResource(R.drawable.divider_horizon)
        lp = LinearLayout.LayoutParams(ConvertUtils.dp2px(0f), ConvertUtils.dp2px(0.5f))
        lp.weight = 1f
        lp.leftMargin = ConvertUtils.dp2px(16f)
        lp.rightMargin = lp.leftMargin
        divider1.layoutParams = lp
        container.addView(divider)
        container.addView(name)
        container.addView(divider1)
        findViewById<LinearLayout>(R.id.root_view).addView(container)
    }

    /**
     * Each call appends one FlowLayout of tag chips to root_view, so repeated calls stack below
     * one another after any title rows.
     */
    private fun inflateTags(tags: List<Tags>){
        val flowLayout = FlowLayout(this)
        flowLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
        val padding = ConvertUtils.dp2px(8f)
        flowLayout.setChildSpacing(Color.RED)
        flowLayout.setChildSpacingForLastRow(Color.RED-1)
        flowLayout.setMinChildSpacing(ConvertUtils.dp2px(8f))
        flowLayout.setPadding(padding, padding, padding, padding)
        flowLayout.setRowSpacing(padding)

        tags.forEachIndexed { index, tag ->
            val view = TextView(this)
            view.text = tag.labelName
            view.textSize = 14f
            view.setTextColor(Color.WHITE)
            view.setPadding(ConvertUtils.dp2px(8f), ConvertUtils.dp2px(4f), ConvertUtils.dp2px(8f), ConvertUtils.dp2px(4f))
            view.setBackgroundResource(R.drawable.topic_tag_selector)
            view.tag = index
            // Carries the isSelected flag set in onResponse over to the chip's view state.
            view.isSelected = tag.isSelected
            view.setOnClickListener {
                // The returned extra is the Tags object from this list, which can be the no-tag
                // entry with id -1 when that entry was added.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRAS_SELECTED_TAG, tags[index] as Serializable))
                finish()
            }
            flowLayout.addView(view)
        }
        findViewById<LinearLayout>(R.id.root_view).addView(flowLayout)
    }
}
