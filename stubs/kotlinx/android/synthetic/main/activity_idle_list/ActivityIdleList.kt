// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_idle_list that the app uses.
package kotlinx.android.synthetic.main.activity_idle_list

import com.sollefen.ehu.R

/**
 * Each property read runs findViewById again, whereas the plugin caches each view per activity
 * once found.
 */
val android.app.Activity.iv_bbs_chat get() = findViewById<android.widget.ImageView>(R.id.iv_bbs_chat)
val android.app.Activity.iv_bbs_search get() = findViewById<android.widget.ImageView>(R.id.iv_bbs_search)
val android.app.Activity.most_hot get() = findViewById<android.widget.TextView>(R.id.most_hot)
val android.app.Activity.most_new get() = findViewById<android.widget.TextView>(R.id.most_new)
val android.app.Activity.most_reply get() = findViewById<android.widget.TextView>(R.id.most_reply)
val android.app.Activity.rl_bbs_title get() = findViewById<android.view.View>(R.id.rl_bbs_title)
val android.app.Activity.tv_bbs_title get() = findViewById<android.widget.TextView>(R.id.tv_bbs_title)
val android.app.Activity.tv_bbs_title_resident get() = findViewById<android.widget.TextView>(R.id.tv_bbs_title_resident)
val android.app.Activity.viewpager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
val android.app.Activity.send get() = findViewById<android.view.View>(R.id.send)
val android.app.Activity.sale get() = findViewById<android.view.View>(R.id.sale)
val android.app.Activity.buy get() = findViewById<android.view.View>(R.id.buy)
val android.app.Activity.cover get() = findViewById<android.view.View>(R.id.cover)
val android.app.Activity.back get() = findViewById<android.view.View>(R.id.back)
val android.app.Activity.search get() = findViewById<android.view.View>(R.id.search)
