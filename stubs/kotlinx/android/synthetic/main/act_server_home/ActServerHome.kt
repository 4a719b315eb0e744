// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout act_server_home that the app uses.
package kotlinx.android.synthetic.main.act_server_home

import com.sollefen.ehu.R

val android.app.Activity.drawer_layout get() = findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout)
val android.app.Activity.empty_layout get() = findViewById<android.view.View>(R.id.empty_layout)
val android.app.Activity.right_menu get() = findViewById<android.view.View>(R.id.right_menu)
val android.app.Activity.right_recycler get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.right_recycler)
val android.app.Activity.view_pager_tab get() = findViewById<com.ogaclejapan.smarttablayout.SmartTabLayout>(R.id.view_pager_tab)
val android.app.Activity.viewpager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
val android.app.Activity.refresh get() = findViewById<android.widget.TextView>(R.id.refresh)
