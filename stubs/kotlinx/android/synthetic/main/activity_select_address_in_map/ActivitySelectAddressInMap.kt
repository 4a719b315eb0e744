// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_select_address_in_map that the app uses.
package kotlinx.android.synthetic.main.activity_select_address_in_map

import com.sollefen.ehu.R

val android.app.Activity.iv_my_location get() = findViewById<android.view.View>(R.id.iv_my_location)
val android.app.Activity.map_view get() = findViewById<com.baidu.mapapi.map.MapView>(R.id.map_view)
val android.app.Activity.recycler_view get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
val android.app.Activity.tv_search get() = findViewById<android.view.View>(R.id.tv_search)
