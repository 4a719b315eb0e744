/*
 * Binds each ForumData post to a list row showing author, title, counts, distance, up to three
 * attachment images, a goods-type tag and either prices or an order state. The init block wires
 * two listeners. Row taps open IdleDetailActivity for a result and bump the local view count. Taps
 * on the avatar, name or address open BBSUserActivity, and taps on the collection view call
 * collectItem. collectItem sends a CollectForumRequest and, on reply, changes the item in place
 * and updates only the row that is bound on screen. Progress dialogs appear only when the
 * adapter's context is a BaseActivity.
 */
package ehu.helpapp.main.forum.idle

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import androidx.core.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R

import ehu.helpapp.api.AsyncHttp
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.GlideApp
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.entry.bbs.ForumData
import ehu.helpapp.main.forum.BBSUserActivity
import ehu.helpapp.main.forum.idle.order.IdleOrderStatus
import ehu.helpapp.main.request.CodeError
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.CollectForumRequest
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.StringUtil

/**
 * showUserInfo is applied to user_layout in every row bound by convert; with the default true the
 * author block is shown.
 */
class IdleAdapter(private val showUserInfo: Boolean = true) :BaseQuickAdapter<ForumData, BaseViewHolder>(R.layout.item_lay_up_list){

    init {
        onItemChildClickListener =object :  OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                when(view?.id){
                    R.id.collection->{
                        collectItem(i)
                    }
                    top.zibin.luban.R.id.icon,R.id.user_name,R.id.address->{
                        val intent = Intent(mContext,BBSUserActivity::class.java)
                        // The forum id comes from BBSForumsCache, and the !! throws if that cache
                        // holds no entry, so the cache must be filled before a user is tapped.
                        intent.putExtra("forumId",BBSForumsCache.getInstance().entry!!.forumId)
                        intent.putExtra("userId", getItem(i)!!.userId)
                        mContext.startActivity(intent)
                    }
                }
            }

        }
        onItemClickListener = object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // mContext must be an Activity for the cast below. The detail screen is started
                // for a result so the host can react to it.
                val intent= Intent(mContext,IdleDetailActivity::class.java)
                val forumData:ForumData =data[i]
                intent.putExtra("post_id",forumData.postId)

                (mContext as Activity).startActivityForResult(intent, IdleActivity.REQUEST_CODE_IDLE_DETAIL)

                // The count is changed only on the in-memory item; notifyItemChanged then reruns
                // convert for that single row.
                getItem(i)!!.viewCount = getItem(i)!!.viewCount + 1
                notifyItemChanged(i)
            }

        }
    }

    /**
     * Runs on every bind, including recycled holders, so each view whose state depends on the item
     * is set again on every call. The order-status branch below resets the strike-through and
     * visibility for the same reason.
     */
    override fun convert(holder: BaseViewHolder, item: ForumData) {

            showNumberIcon(holder, item)
            // setGone(id, true) shows a view and false hides it as GONE. Here elite and top appear
            // only when their flags equal 1, and the cell name falls back to a fixed label when it
            // is empty.
            holder.setText(R.id.user_name, StringUtil.getNotEmpty(item.nickName))
                    .setText(R.id.address, if (TextUtils.isEmpty(item.cellName)) "来自火星" else item.cellName)
                    .setText(R.id.time, StringUtil.getNotEmpty(item.createTime))
                    .setText(R.id.title, StringUtil.getNotEmpty(item.title))
                    .setText(R.id.replay, showCount(item.replyCount))
                    .setText(R.id.collection, showCount(item.collectCount))
                    .setText(R.id.distance, getDistance(item.distance))
                    .setGone(R.id.elite, item.isEssence == 1)
                    .setGone(R.id.top, item.isTop == 1)
                    .setGone(R.id.user_layout, showUserInfo)

            val draweeView = holder.getView<SimpleDraweeView>(top.zibin.luban.R.id.icon)
            draweeView.setImageURI(item.avatar)

            val collection = holder.getView<View>(R.id.collection)
            collection.isSelected = item.isCollected

            // setVisible switches between VISIBLE and INVISIBLE, so hidden tags still keep their
            // space. goodsType 1 shows the sale tag, and any other value shows the other tag.
            holder.setVisible(R.id.sale_tag, item.goodsType == 1)
                    .setVisible(R.id.other_tag, item.goodsType != 1)
                    .setVisible(R.id.price_tag, item.condition == 100)

            // Values other than 0, 1 and 2 set no text here, so the tag keeps whatever a recycled
            // holder last showed.
            when (item.goodsType) {
                0 -> holder.setText(R.id.other_tag, "赠")
                        .setBackgroundRes(R.id.other_tag, R.drawable.sp_c_orange)
                1 -> holder.setText(R.id.sale_price, MoneyTextUtil.getNoZeroMoneyText(item.price))
                        .setText(R.id.old_price, MoneyTextUtil.getNoZeroMoneyText(item.originalPrice))
                2 -> holder.setText(R.id.other_tag, "求购")
                        .setBackgroundRes(R.id.other_tag, R.drawable.sp_c_blue)
            }

            // 订单状态
            if (item.orderStatus == null && item.orderCancelStatus == null) {
                // With no order info, old_price is shown greyed and struck through as an original
                // price, and the collection and reply counts are shown. setFlags replaces all
                // paint flags with only strike-through and anti-alias.
                holder.setTextColor(R.id.old_price, ContextCompat.getColor(mContext, R.color.black_a1))
                        .setGone(R.id.collection, true)
                        .setGone(R.id.replay, true)
                (holder.getView(R.id.old_price) as TextView).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            } else {
                // With an order, the sale price uses actualPrice and falls back to price when it
                // is null. old_price instead shows the order state text and color from
                // IdleOrderStatus, and collection and reply are hidden.
                holder.setText(R.id.sale_price, MoneyTextUtil.getNoZeroMoneyText(if (item.actualPrice == null) item.price else item.actualPrice))
                        .setText(R.id.old_price, IdleOrderStatus.getOrderStateMessage(item.orderStatus, item.orderCancelStatus))
                        .setTextColor(R.id.old_price, IdleOrderStatus.getOrderStateMessageColor(item.orderStatus, item.orderCancelStatus))
                        .setGone(R.id.collection, false)
                        .setGone(R.id.replay, false)
                //去掉删除线
                val orderLabel = holder.getView<TextView>(R.id.old_price)
                // Needed because a recycled holder may still carry the strike-through set in the
                // other branch.
                orderLabel.paint.setStrikeThruText(false)
            }

            // Registering these ids sends their clicks to the onItemChildClickListener set in
            // init.
            holder.addOnClickListener(top.zibin.luban.R.id.icon)
                    .addOnClickListener(R.id.user_name)
                    .addOnClickListener(R.id.collection)
                    .addOnClickListener(R.id.address)
        }

    /**
     * 显示距离
     */
    private fun getDistance(distance: Double?): String {
        // Distance is read as kilometres. Null gives an empty string, and anything under 0.05
        // shows a floor of 50m. Under 1 it is converted to metres, e.g. 0.35 becomes 350.0
        // formatted with an m suffix; 1 or more stays in km, e.g. 2.5 with a km suffix.
        if (distance == null) {
            return ""
        }
        if (distance < 0.05) {
            return "50m"
        }
        return if (distance < 1) {
            MoneyTextUtil.getNoZeroText(distance * 1000) + "m"
        } else MoneyTextUtil.getNoZeroText(distance) + "km"
    }

    /**
     * 收藏
     */
    private fun collectItem(position: Int) {
        // The !! assumes the clicked position still holds an item.
        val forumData = getItem(position)!!
        // The action code is chosen from the item's collected state at send time. The progress
        // shown here is dismissed in the success and network-error callbacks.
        showProgress(null)
        // 已收藏时传 3 取消收藏，否则传 1 收藏
        AsyncHttp.getInstance().addRequest(CollectForumRequest(if (forumData.isCollected) 3 else 1,
                forumData.postId, Response.Listener<Result> {
            dismissProgress()
            val data = getItem(position)!!
            // The reply body is not read. Success inverts the local flag and moves collectCount by
            // one in the matching direction, e.g. collected with 5 becomes uncollected with 4.
            data.isCollected = !data.isCollected
            data.collectCount = if (data.isCollected) data.collectCount + 1 else data.collectCount - 1

            // Adapter positions include header views, hence the headerLayoutCount offset. The
            // lookup returns null when the row is not on screen, and such a row picks up the new
            // values the next time convert binds it.
            val collection = recyclerView.findViewHolderForAdapterPosition(position + headerLayoutCount) as BaseViewHolder?
            if (collection != null) {
                collection.setText(R.id.collection, showCount(data.collectCount))
                val view = collection.getView<View>(R.id.collection)
                view.isSelected = data.isCollected
            }

            ToastUtils.showShortToastSafe(if (data.isCollected) "收藏成功" else "取消收藏")
        }, object : CodeErrorListener(mContext) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
            }

            override fun onCodeError(codeError: CodeError): Boolean {
                // For result code 1012 the local flag is inverted so the icon flips, but
                // collectCount stays unchanged and a different toast is shown. The method then
                // returns true instead of delegating to the superclass.
                if (codeError.resultCode == 1012) {
                    val data = getItem(position)!!
                    data.isCollected = !data.isCollected
                    val collection = recyclerView.findViewHolderForAdapterPosition(position + headerLayoutCount) as BaseViewHolder?
                    if (collection != null) {
                        val view = collection.getView<View>(R.id.collection)
                        view.isSelected = data.isCollected
                    }
                    ToastUtils.showShortToastSafe(if (data.isCollected) "已经收藏了" else "已取消收藏")
                    return true
                }
                // Every other code goes to CodeErrorListener's own handling.
                return super.onCodeError(codeError)
            }
        }))
    }

    /**
     * 不足1万直接显示数字，超过1万以“万”为单位显示
     */
    private fun showCount(num: Int): String {
        // Below 10000 the plain integer is returned, e.g. 9999 gives "9999". From 10000 up the
        // value is expressed in units of 10000, e.g. 12345 passes 1.2345 to getNoZeroText before
        // the unit character is appended.
        val CONSTALL = 10000.0
        return if (num < CONSTALL) num.toString() else MoneyTextUtil.getNoZeroText(num / CONSTALL) + "万"
    }

    /**
     * 按附件数量显示图片
     */
    private fun showNumberIcon(helper: BaseViewHolder, item: ForumData) {
        // The layout depends only on the attachment count. None hides all four image views, and
        // one uses the single large view. Two fill first and second and leave third invisible but
        // in place. Three or more fill all three grid views and ignore any further attachments.
        var listSize = if (item.attachments == null) 0 else item.attachments!!.size
        when(listSize){
            0->helper.setGone(R.id.single_one, false)
                    .setGone(R.id.first, false)
                    .setGone(R.id.second, false)
                    .setGone(R.id.third, false)
            1->{
                helper.setVisible(R.id.single_one, true)
                        .setGone(R.id.first, false)
                        .setGone(R.id.second, false)
                        .setGone(R.id.third, false)
                GlideApp.with(mContext).load(item.attachments!![0].locationUrl)
                        .simpleOptions()
                        .into(helper.getView<ImageView>(R.id.single_one))
            }
            2->{
                helper.setGone(R.id.single_one, false)
                        .setVisible(R.id.first, true)
                        .setVisible(R.id.second, true)
                        .setVisible(R.id.third, false)
                GlideApp.with(mContext).load(item.attachments!![0].locationUrl)
                        .simpleOptions()
                        .into(helper.getView<ImageView>(R.id.first))
                GlideApp.with(mContext).load(item.attachments!![1].locationUrl)
                        .simpleOptions()
                        .into(helper.getView<ImageView>(R.id.second))
            }
            else->{
                helper.setGone(R.id.single_one, false)
                        .setVisible(R.id.first, true)
                        .setVisible(R.id.second, true)
                        .setVisible(R.id.third, true)
                GlideApp.with(mContext).load(item.attachments!![0].locationUrl)
                        .simpleOptions()
                        .into(helper.getView<ImageView>(R.id.first))
                GlideApp.with(mContext).load(item.attachments!![1].locationUrl)
                        .simpleOptions()
                        .into(helper.getView<ImageView>(R.id.second))
                GlideApp.with(mContext).load(item.attachments!![2].locationUrl)
                        .simpleOptions()
                        .into(helper.getView<ImageView>(R.id.third))
            }
        }
    }

    private fun showProgress(msg:String?){
        // Progress UI is shown only when the context is a BaseActivity; any other context skips it
        // without notice.
        if(mContext is BaseActivity){
            (mContext as BaseActivity).showProgress(msg)
        }
    }

    private fun dismissProgress(){
        // Same check as showProgress, so a context that is not a BaseActivity does nothing here.
        if(mContext is BaseActivity){
            (mContext as BaseActivity).dismissProgress()
        }
    }

}
