/*
 * Backs a draggable photo grid in which each string is either a photo source or, when null or
 * blank, the add-photo tile, and both kinds bind the same item layout. convert binds each holder
 * by its type: photos are loaded with Glide, and the click ids that the host handles are wired up.
 * setToggleDragOnLongPress installs the listeners that start an ItemTouchHelper drag, and only for
 * photo items.
 */
package ehu.helpapp.main.forum.idle

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.sollefen.ehu.R

import ehu.helpapp.main.forum.groupon.EditGrouponActivity

import java.io.File

class PhotoAdapter(data: MutableList<String>?) :

        BaseItemDraggableAdapter<String, BaseViewHolder>(data) {
    private val TYPE_PHOTO = 1
    private val TYPE_ADD = 2

    init {
        setMultiTypeDelegate(object : MultiTypeDelegate<String>() {
            // A null, empty or whitespace-only entry becomes the add tile, and any other text is a
            // photo.
            override fun getItemType(url: String?): Int =
                    if (url?.isNotBlank() == true) TYPE_PHOTO else TYPE_ADD
        })

        // Both types inflate item_idle_photo. They differ only in how convert binds the delete
        // icon and which view reports clicks.
        getMultiTypeDelegate()
                .registerItemType(TYPE_PHOTO, R.layout.item_idle_photo)
                .registerItemType(TYPE_ADD, R.layout.item_idle_photo)
    }

    override fun convert(helper: BaseViewHolder?, url: String?) {
        when (helper?.itemViewType) {
            TYPE_PHOTO -> {
                // Remote images are loaded by URL, anything else as a local file
                var uri: Any? = url
                // Only text with an http prefix (which also covers https) is loaded as a URL. For
                // example, "/sdcard/a.jpg" becomes File("/sdcard/a.jpg"). The !! holds because
                // photo entries are never null.
                if (url?.startsWith("http") != true) {
                    uri = File(url!!)
                }

                mContext.let { mContext ->
                    helper?.getView<ImageView>(R.id.iv_idle_photo)?.let {
                        Glide.with(mContext).load(uri).apply(RequestOptions().centerCrop().placeholder(R.drawable.empty)).into(it)
                    }

                }
                // Passing true to setGone makes the delete icon visible, and clicks on it go to
                // the adapter's child-click listener.
                helper?.setGone(R.id.iv_del, true)
                helper?.addOnClickListener(R.id.iv_del)

                // Inside EditGrouponActivity, the first item shows the cover_sheet overlay.
                // Otherwise the overlay is hidden explicitly, because recycled holders may still
                // show it.
                if (mContext is EditGrouponActivity && helper != null && helper.layoutPosition == 0) {
                    helper.getView<View>(R.id.cover_sheet).visibility = View.VISIBLE
                } else {
                    helper?.getView<View>(R.id.cover_sheet)?.visibility = View.GONE
                }
            }
            TYPE_ADD -> {
                // The add tile hides the delete icon and reports clicks on the image itself.
                helper?.setGone(R.id.iv_del, false)
                helper?.addOnClickListener(R.id.iv_idle_photo)
            }
        }
    }

    /**
     * Replaces the library version so that neither drag trigger moves the add tile. The two modes
     * exclude each other, and each one clears the other mode's listener.
     */
    override fun setToggleDragOnLongPress(longPress: Boolean) {
        mDragOnLongPress = longPress
        if (mDragOnLongPress) {
            mOnToggleViewTouchListener = null
            // Only photo items can be dragged, never the "add" item
            mOnToggleViewLongClickListener = View.OnLongClickListener { v: View ->
                if (mItemTouchHelper != null && this.itemDragEnabled) {
                    var holder = v.getTag(R.id.BaseQuickAdapter_viewholder_support) as RecyclerView.ViewHolder
                    if (holder.itemViewType == TYPE_PHOTO)
                        mItemTouchHelper?.startDrag(holder)
                }
                // The long click is consumed even when no drag starts, for example on the add
                // tile.
                true
            }

        } else {

            mOnToggleViewTouchListener = View.OnTouchListener { v, event ->
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && !mDragOnLongPress) {
                    if (mItemTouchHelper != null && this.itemDragEnabled) {
                        var holder = v.getTag(R.id.BaseQuickAdapter_viewholder_support) as RecyclerView.ViewHolder
                        if (holder.itemViewType == TYPE_PHOTO)
                            mItemTouchHelper?.startDrag(holder)
                    }
                    // In touch mode, ACTION_DOWN is consumed, while every other action returns
                    // false and passes on.
                    true
                } else
                    false
            }
            mOnToggleViewLongClickListener = null
        }
    }
}
