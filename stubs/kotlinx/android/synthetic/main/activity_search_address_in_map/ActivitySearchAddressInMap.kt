// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_search_address_in_map that the app uses.
package kotlinx.android.synthetic.main.activity_search_address_in_map

import com.sollefen.ehu.R

val android.app.Activity.et_search get() = findViewById<android.widget.EditText>(R.id.et_search)
val android.app.Activity.recycler_view get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
val android.app.Activity.refresh_layout get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh_layout)
val android.app.Activity.root_view get() = findViewById<android.view.View>(R.id.root_view)
val android.app.Activity.tv_city get() = findViewById<android.widget.TextView>(R.id.tv_city)
val android.app.Activity.tv_search get() = findViewById<android.view.View>(R.id.tv_search)
