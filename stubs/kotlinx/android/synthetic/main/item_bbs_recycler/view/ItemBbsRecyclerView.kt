// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout item_bbs_recycler on a View that the app uses.
package kotlinx.android.synthetic.main.item_bbs_recycler.view

import com.sollefen.ehu.R

val android.view.View.refresh_layout get() = findViewById<ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout>(R.id.refresh_layout)
val android.view.View.recycler get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
