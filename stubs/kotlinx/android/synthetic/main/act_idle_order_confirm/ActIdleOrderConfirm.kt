// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout act_idle_order_confirm that the app uses.
package kotlinx.android.synthetic.main.act_idle_order_confirm

import com.sollefen.ehu.R

/**
 * The plugin caches each view per activity after the first lookup; every access to these
 * properties here runs findViewById again.
 */
val android.app.Activity.commit_order get() = findViewById<android.view.View>(R.id.commit_order)
val android.app.Activity.link_hint_lay get() = findViewById<android.view.View>(R.id.link_hint_lay)
val android.app.Activity.link_hint_text get() = findViewById<android.widget.TextView>(R.id.link_hint_text)
val android.app.Activity.link_layout get() = findViewById<android.view.View>(R.id.link_layout)
val android.app.Activity.linkman_name get() = findViewById<android.widget.TextView>(R.id.linkman_name)
val android.app.Activity.linkman_text get() = findViewById<android.widget.TextView>(R.id.linkman_text)
val android.app.Activity.null_linkman get() = findViewById<android.view.View>(R.id.null_linkman)
val android.app.Activity.reduce_price get() = findViewById<android.widget.TextView>(R.id.reduce_price)
val android.app.Activity.store_icon get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.store_icon)
val android.app.Activity.store_name get() = findViewById<android.widget.TextView>(R.id.store_name)
val android.app.Activity.wait_pay get() = findViewById<android.widget.TextView>(R.id.wait_pay)
val android.app.Activity.refresh get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh)
val android.app.Activity.chat get() = findViewById<android.view.View>(R.id.chat)
val android.app.Activity.icon get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.icon)
val android.app.Activity.name get() = findViewById<android.widget.TextView>(R.id.name)
val android.app.Activity.price get() = findViewById<android.widget.TextView>(R.id.price)
