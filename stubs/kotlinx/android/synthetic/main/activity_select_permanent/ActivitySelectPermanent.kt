// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_select_permanent that the app uses.
package kotlinx.android.synthetic.main.activity_select_permanent

import com.sollefen.ehu.R

val android.app.Activity.iv_select_resident_back get() = findViewById<android.view.View>(R.id.iv_select_resident_back)
val android.app.Activity.iv_select_resident_search get() = findViewById<android.view.View>(R.id.iv_select_resident_search)
val android.app.Activity.refresh_layout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_layout)
val android.app.Activity.rv_resident get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_resident)
