// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_edit_groupon that the app uses.
package kotlinx.android.synthetic.main.activity_edit_groupon

import com.sollefen.ehu.R

/**
 * These getters look the view up with findViewById on every read; the plugin instead keeps found
 * views in a per-activity cache.
 */
val android.app.Activity.btn_submit get() = findViewById<android.view.View>(R.id.btn_submit)
val android.app.Activity.et_desc get() = findViewById<android.widget.EditText>(R.id.et_desc)
val android.app.Activity.et_people get() = findViewById<android.widget.EditText>(R.id.et_people)
val android.app.Activity.et_phone get() = findViewById<android.widget.EditText>(R.id.et_phone)
val android.app.Activity.et_title get() = findViewById<android.widget.EditText>(R.id.et_title)
val android.app.Activity.flow_tag get() = findViewById<ehu.helpapp.views.FlowLayout>(R.id.flow_tag)
val android.app.Activity.iv_author_avatar get() = findViewById<android.widget.ImageView>(R.id.iv_author_avatar)
val android.app.Activity.nearby_progress get() = findViewById<android.view.View>(R.id.nearby_progress)
val android.app.Activity.rv_images get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_images)
val android.app.Activity.tv_address get() = findViewById<android.widget.TextView>(R.id.tv_address)
val android.app.Activity.tv_author_location get() = findViewById<android.widget.TextView>(R.id.tv_author_location)
val android.app.Activity.tv_author_name get() = findViewById<android.widget.TextView>(R.id.tv_author_name)
val android.app.Activity.tv_change_author get() = findViewById<android.view.View>(R.id.tv_change_author)
val android.app.Activity.tv_fee_category get() = findViewById<android.widget.TextView>(R.id.tv_fee_category)
val android.app.Activity.tv_more_tag get() = findViewById<android.view.View>(R.id.tv_more_tag)
val android.app.Activity.tv_no_address get() = findViewById<android.widget.TextView>(R.id.tv_no_address)
val android.app.Activity.tv_no_time get() = findViewById<android.widget.TextView>(R.id.tv_no_time)
val android.app.Activity.tv_time get() = findViewById<android.widget.TextView>(R.id.tv_time)
