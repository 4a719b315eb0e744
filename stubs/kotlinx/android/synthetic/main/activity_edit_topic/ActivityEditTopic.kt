// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_edit_topic that the app uses.
package kotlinx.android.synthetic.main.activity_edit_topic

import com.sollefen.ehu.R

/**
 * Every access repeats findViewById here, unlike the plugin, whose accessors cache found views for
 * the activity.
 */
val android.app.Activity.cl_editor_tools_set get() = findViewById<android.view.View>(R.id.cl_editor_tools_set)
val android.app.Activity.cl_editor_tools_value get() = findViewById<android.view.View>(R.id.cl_editor_tools_value)
val android.app.Activity.edit_topic_title get() = findViewById<android.widget.EditText>(R.id.edit_topic_title)
val android.app.Activity.iv_camera get() = findViewById<android.view.View>(R.id.iv_camera)
val android.app.Activity.iv_gallery get() = findViewById<android.view.View>(R.id.iv_gallery)
val android.app.Activity.iv_keyboard get() = findViewById<android.view.View>(R.id.iv_keyboard)
val android.app.Activity.nearby_change get() = findViewById<android.view.View>(R.id.nearby_change)
val android.app.Activity.nearby_progress get() = findViewById<android.view.View>(R.id.nearby_progress)
val android.app.Activity.nearby_value get() = findViewById<android.widget.TextView>(R.id.nearby_value)
val android.app.Activity.root_view get() = findViewById<android.view.View>(R.id.root_view)
val android.app.Activity.tag_value get() = findViewById<android.widget.TextView>(R.id.tag_value)
val android.app.Activity.topic_content get() = findViewById<ehu.helpapp.views.RichEditor>(R.id.topic_content)
val android.app.Activity.topic_tag_more get() = findViewById<android.view.View>(R.id.topic_tag_more)
val android.app.Activity.topic_tags get() = findViewById<ehu.helpapp.views.FlowLayout>(R.id.topic_tags)
val android.app.Activity.nearby get() = findViewById<android.widget.TextView>(R.id.nearby)
