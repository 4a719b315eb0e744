// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_complete_enroll_groupon that the app uses.
package kotlinx.android.synthetic.main.activity_complete_enroll_groupon

import com.sollefen.ehu.R

/**
 * There is no view cache here: every property read repeats findViewById, while the plugin's
 * accessors reuse the view found first.
 */
val android.app.Activity.iv_nav get() = findViewById<android.view.View>(R.id.iv_nav)
val android.app.Activity.ll_invite_avatar get() = findViewById<android.view.View>(R.id.ll_invite_avatar)
val android.app.Activity.rv_invite_avatar get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_invite_avatar)
val android.app.Activity.tv_back_groupon_list get() = findViewById<android.view.View>(R.id.tv_back_groupon_list)
val android.app.Activity.tv_full_group get() = findViewById<android.view.View>(R.id.tv_full_group)
val android.app.Activity.tv_invite_address get() = findViewById<android.widget.TextView>(R.id.tv_invite_address)
val android.app.Activity.tv_invite_address_label get() = findViewById<android.view.View>(R.id.tv_invite_address_label)
val android.app.Activity.tv_invite_time get() = findViewById<android.widget.TextView>(R.id.tv_invite_time)
val android.app.Activity.tv_invite_time_label get() = findViewById<android.view.View>(R.id.tv_invite_time_label)
val android.app.Activity.tv_my_groupon get() = findViewById<android.view.View>(R.id.tv_my_groupon)
val android.app.Activity.tv_price get() = findViewById<android.widget.TextView>(R.id.tv_price)
val android.app.Activity.tv_price_label get() = findViewById<android.view.View>(R.id.tv_price_label)
