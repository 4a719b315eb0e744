/*
 * Binds a mixed list of forum posts, game entries, second-hand goods and group-buy posts into
 * RecyclerView rows, picking a layout per item type and filling shared fields before a per-type
 * setter. Listeners registered in init send row taps to detail screens and child taps to user
 * pages, collect, like, share or group-buy member actions. Collect, like and share go through
 * AsyncHttp; on success they change the ForumData in place and patch the visible holder directly
 * instead of rebinding. Sharing stores the tapped position, which shareData and
 * shareSuccessRequest read later. Progress dialogs appear only when mContext is a BaseActivity.
 */
package ehu.helpapp.main.forum.topic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.carecluse.superutil.ConvertUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import ehu.helpapp.api.AsyncHttp
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.GlideApp
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.bbs.BBSListData
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.main.entry.bbs.ForumData
import ehu.helpapp.main.entry.bbs.GameData
import ehu.helpapp.main.forum.BBSUserActivity
import ehu.helpapp.main.forum.ShareModel
import ehu.helpapp.main.forum.groupon.GrouponAdapter
import ehu.helpapp.main.forum.groupon.GrouponDetailActivity
import ehu.helpapp.main.forum.groupon.GrouponHeadAdapter
import ehu.helpapp.main.forum.groupon.GrouponUserListActivity
import ehu.helpapp.main.forum.idle.IdleDetailActivity
import ehu.helpapp.main.request.CodeError
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.bbs.BBSLikeRequest
import ehu.helpapp.main.request.bbs.BBSShareRequest
import ehu.helpapp.main.request.bbs.CollectForumRequest
import ehu.helpapp.main.usercenter.GameActivity
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.views.LikeView

/**
 * Multi-type adapter that also acts as the ShareModel sponsor, so ShareModel pulls the share
 * content for the last tapped row from shareData.
 */
class BBSListDataAdapter : BaseMultiItemQuickAdapter<BBSListData,BaseViewHolder>(null),ShareModel.ShareSponsor {

    /**
     * Data index of the last row whose share button was tapped; shareData and shareSuccessRequest
     * read it after the share sheet returns, and it stays 0 until the first share.
     */
    private var shareItemPosition: Int = 0
    /**
     * Created on the first share and reused afterwards, so its listener and sponsor stay bound to
     * this adapter.
     */
    private var shareModel: ShareModel?=null
    /**
     * Set in the share listener's onStart and cleared only in onResult; the host can read it or
     * reset it through the accessors below.
     */
    private var startShare = false

    fun getStartShare(): Boolean {
        return startShare
    }

    fun setStartShare(startShare: Boolean) {
        this.startShare = startShare
    }

    init {
        // item types: 1 forum post, 2 game, 3 lay-up goods, 4 group-on
        addItemType(BBSListData.FORUM, R.layout.item_bbs_list)
        // Game rows reuse the forum row layout; setViewGameData hides the user, label and control
        // sections that games do not fill.
        addItemType(BBSListData.GAME, R.layout.item_bbs_list)
        addItemType(BBSListData.LAY_UP, R.layout.item_lay_up_list)
        addItemType(BBSListData.GROUP_ON, R.layout.item_groupon_list)

        // Child clicks fire only for view ids registered with addOnClickListener during binding,
        // so each action reaches only the item types whose setter registered it.
        setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.address,R.id.icon,R.id.time,R.id.user_name->{
                    // GAME rows have no branch here, so taps on their user views do nothing.
                    when(getItem(position)!!.type){
                        BBSListData.FORUM, BBSListData.GROUP_ON, BBSListData.LAY_UP->{
                            val intent = Intent(mContext,BBSUserActivity::class.java)
                            // Reads the current forum id from BBSForumsCache with !!, so the cache
                            // entry has to be loaded before a user view is tapped.
                            intent.putExtra("forumId", BBSForumsCache.getInstance().entry!!.forumId)
                            intent.putExtra("userId",(getItem(position)!!.data as ForumData).userId)
                            mContext.startActivity(intent)
                        }
                    }
                }
                R.id.share->shareItem(position)
                R.id.collection-> collectItem(position)
                R.id.admire->{
                    // Only forum rows that are not yet liked send a like request; tapping a liked
                    // heart does nothing locally.
                    if (getItem(position)!!.type==BBSListData.FORUM){
                        if (!(getItem(position)!!.data as ForumData).isLiked){
                            likeItem(position)
                        }
                    }
                }
                R.id.invite,R.id.iv_invite_new,R.id.full_group->{
                    startGrouponUserListActivity(getItem(position)?.data as ForumData)
                }
            }
        }

        // A row tap opens the detail screen for its type, passing dataI.dataId as the post id.
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            getItem(position)?.apply {
                when (type){
                    BBSListData.FORUM->{
                        val intent = Intent(mContext,TopicDetailActivity::class.java)
                        intent.putExtra("post_id",dataI.dataId)
                        mContext.startActivity(intent)
                        // The view count is bumped locally and the row is rebound at once, with no
                        // request, so the list reflects the visit the detail screen makes.
                        val itemData = data as ForumData
                        itemData.viewCount+=1
                        notifyItemChanged(position)
                    }
                    BBSListData.LAY_UP->{
                        val intent = Intent(mContext,IdleDetailActivity::class.java)
                        intent.putExtra("post_id",dataI.dataId)
                        mContext.startActivity(intent)
                    }
                    BBSListData.GAME->{
                        // gid= is appended directly to deployUrl, so deployUrl supplies the query
                        // separator; the guid and token come from the logged-in user in UserCache.
                        val url = (data as GameData).deployUrl+
                                "gid=${dataI.dataId}&guid=${UserCache.getInstance().entry.guid}&token=${UserCache.getInstance().entry.token}"
                        mContext.startActivity(Intent(mContext,GameActivity::class.java).putExtra("url",url))
                    }
                    BBSListData.GROUP_ON->{
                        val intent = Intent(mContext,GrouponDetailActivity::class.java)
                        intent.putExtra("post_id", dataI.dataId)
                        mContext.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Builds a BBSUser from the post owner's avatar, nickname and id, and passes the group id,
     * needed head count, an overdue flag from GrouponAdapter.isOverdue(dueTime) and the group
     * status.
     */
    private fun startGrouponUserListActivity(data: ForumData) {
        mContext.startActivity(Intent(mContext, GrouponUserListActivity::class.java)
                .putExtra("user", BBSUser().apply {
                    avatar = data.avatar
                    nickName = data.nickName
                    userId = data.userId
                })
                .putExtra("groupId", data.groupId)
                .putExtra("needUserCount", data.needPeople)
                .putExtra("isOverdue", GrouponAdapter.isOverdue(data.dueTime))
                .putExtra("groupStatus",data.groupStatus))
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BBSListData) {
        val dataI = item.dataI

        helper.getView<SimpleDraweeView>(R.id.icon)?.setImageURI(dataI.avatar)
        helper.getView<TextView>(R.id.user_name)?.text = StringUtil.getNotEmpty(dataI.nickName)
        helper.getView<TextView>(R.id.time)?.text = StringUtil.getNotEmpty(dataI.createTime)
        helper.getView<TextView>(R.id.title)?.text=  StringUtil.getNotEmpty(dataI.title)
        // Counts go through showCount, so 9999 shows as is and larger values are shortened with
        // the 万 suffix.
        helper.getView<TextView>(R.id.read_num)?.text = "${showCount(dataI.viewCount)}阅读"
        helper.getView<TextView>(R.id.share)?.text = showCount(dataI.shareCount)

        showNumberIcon(helper,item)
        when(item.type){
            BBSListData.FORUM->setViewForumData(helper,item.data as ForumData)
            BBSListData.GAME->setViewGameData(helper,item.data as GameData)
            BBSListData.LAY_UP->setViewLayUpData(helper,item.data as ForumData)
            BBSListData.GROUP_ON->setViewGroupOnData(helper,item.data as ForumData)
        }
    }

    /**
     * In this holder library setGone(id, true) shows a view and false removes it, so state shows
     * only when its text is not blank, time only when dueTime is nonzero, and full_group once
     * enrolled users reach needPeople, e.g. 5 enrolled with needPeople 5 shows it.
     */
    private fun setViewGroupOnData(helper: BaseViewHolder, forumData: ForumData) {

        helper.setText(R.id.state, GrouponAdapter.showText(R.id.state,forumData))
                .setGone(R.id.state,!GrouponAdapter.showText(R.id.state,forumData).isBlank())
                .setText(R.id.address,forumData.groupPlace)
                .setGone(R.id.address,!TextUtils.isEmpty(forumData.groupPlace))
                .setText(R.id.time, GrouponAdapter.showText(R.id.time,forumData))
                .setGone(R.id.time,forumData.dueTime!=0L)
                .setText(R.id.cost,GrouponAdapter.showText(R.id.cost,forumData))
                .setGone(R.id.cost,!TextUtils.isEmpty(forumData.feeName))
                .setGone(R.id.full_group,
                        forumData.enrollUsers!=null&&forumData.enrollUsers!!.size>=forumData.needPeople)

        // Lets GrouponAdapter decide how the avatar strip and the invite icon are shown for this
        // group.
        GrouponAdapter.setInviteNew(helper.getView(R.id.head_recycler),helper.getView(R.id.iv_invite_new),forumData)
        // Recycled holders keep their avatar adapter, so it is built once per holder and later
        // bindings only swap in the new enrolled users.
        if (helper.getView<RecyclerView>(R.id.head_recycler).adapter==null){
            helper.getView<RecyclerView>(R.id.head_recycler).layoutManager = LinearLayoutManager(
                    mContext,LinearLayoutManager.HORIZONTAL,false)
            GrouponHeadAdapter(false,forumData.enrollUsers)
                    .bindToRecyclerView(helper.getView(R.id.head_recycler))
        }else{
            (helper.getView<RecyclerView>(R.id.head_recycler).adapter
                    as GrouponHeadAdapter).setNewData(forumData.enrollUsers)
        }
        (helper.getView<RecyclerView>(R.id.head_recycler).adapter as GrouponHeadAdapter)
                .setOnItemClickListener { _, _, _ ->
                    startGrouponUserListActivity(forumData)
                }
        // Registers the group-buy child views handled by the shared child click listener in init.
        helper.addOnClickListener(R.id.invite)
                .addOnClickListener(R.id.iv_invite_new)
                .addOnClickListener(R.id.full_group)
                .addOnClickListener(R.id.icon)

    }

    private fun setViewLayUpData(helper: BaseViewHolder, forumData: ForumData) {
        // goodsType: 0 gift, 1 sale, 2 wanted
        helper.setText(R.id.collection,showCount(forumData.collectCount))
                .setText(R.id.replay,showCount(forumData.replyCount))
                .setText(R.id.distance,getDistance(forumData.distance))
                .setText(R.id.address,if (TextUtils.isEmpty(forumData.cellName)) "来自火星" else forumData.cellName)
                .setGone(R.id.essence,forumData.isEssence==1)
                .setGone(R.id.set_top,forumData.isTop==1)
                .setGone(R.id.distance,false)
                .setVisible(R.id.sale_tag,forumData.goodsType==1)
                .setVisible(R.id.other_tag,forumData.goodsType!=1)
                .setVisible(R.id.price_tag,forumData.condition==100)
        // The selected state drives the collected icon of the collection view.
        helper.getView<View>(R.id.collection).isSelected = forumData.isCollected
        // Assigning flags replaces every paint flag with anti-aliasing plus strike-through, so the
        // original price is drawn crossed out.
        helper.getView<TextView>(R.id.old_price).paint.flags = Paint.ANTI_ALIAS_FLAG or
                Paint.STRIKE_THRU_TEXT_FLAG
        // Gifts and wanted posts relabel and recolour other_tag, while sale items fill the price
        // and original price through MoneyTextUtil.
        when(forumData.goodsType){
            0->{
                helper.setText(R.id.other_tag,"赠")
                        .setBackgroundRes(R.id.other_tag,R.drawable.sp_c_orange)
            }
            1->{
                helper.setText(R.id.price,MoneyTextUtil.getNoZeroMoneyText(forumData.price))
                        .setText(R.id.old_price,MoneyTextUtil.getNoZeroMoneyText(forumData.originalPrice))
            }
            2->{
                helper.setText(R.id.other_tag,"求购")
                        .setBackgroundRes(R.id.other_tag,R.drawable.sp_c_blue)
            }
        }

        // Goods rows register collection but not share or admire, so those child actions never
        // fire for them.
        helper.addOnClickListener(R.id.collection)
                .addOnClickListener(R.id.icon)
                .addOnClickListener(R.id.user_name)
                .addOnClickListener(R.id.time)
                .addOnClickListener(R.id.address)


    }

    /**
     * Values below 1 are shown in metres after multiplying by 1000, e.g. 0.35 becomes 350 with an
     * m suffix, while 2.5 keeps a km suffix; null yields an empty string.
     */
    private fun getDistance(distance: Double?): String {
        distance?.let {
            return if (distance<1){
                "${MoneyTextUtil.getNoZeroText(distance*1000)}m"
            }else "${MoneyTextUtil.getNoZeroText(distance)}km"
        }
        return ""
    }

    /**
     * Game rows show only the shared title, counts and images; the forum-only sections are
     * removed.
     */
    private fun setViewGameData(helper: BaseViewHolder, gameData: GameData) {
        helper.setGone(R.id.user_layout, false)
                .setGone(R.id.label_layout, false)
                .setGone(R.id.control_layout, false)
    }

    /**
     * Registers every forum child action, including share and admire, which only this type
     * handles.
     */
    private fun setViewForumData(helper: BaseViewHolder, forumData: ForumData) {
        helper.addOnClickListener(R.id.icon)
                .addOnClickListener(R.id.user_name)
                .addOnClickListener(R.id.time)
                .addOnClickListener(R.id.share)
                .addOnClickListener(R.id.address)
                .addOnClickListener(R.id.admire)
                .addOnClickListener(R.id.collection)

        // An empty cell name falls back to a fixed placeholder text.
        helper.setText(R.id.address,if (TextUtils.isEmpty(forumData.cellName)) "来自火星" else forumData.cellName)
                .setText(R.id.admire ,showCount(forumData.likeCount))
                .setText(R.id.distance ,getDistance(forumData.distance))
                .setText(R.id.replay,showCount(forumData.replyCount))
                .setGone(R.id.essence,forumData.isEssence==1)
                .setGone(R.id.set_top,forumData.isTop==1)
        // The selected state draws the liked heart; likeItem and its 1003 branch set it later
        // without a rebind.
        helper.getView<View>(R.id.admire).isSelected = forumData.isLiked


        // Labels are rebuilt last because the container is shared with recycled rows.
        setLabel(helper,forumData)
    }

    /**
     * Clears the container before adding labels, since a recycled holder still holds the previous
     * row's labels; a null or empty list hides the container.
     */
    private fun setLabel(helper: BaseViewHolder, item: ForumData) {
        val labels = item.labels
        val layout = helper.getView<LinearLayout>(R.id.label_container)
        if (labels != null&&!labels.isEmpty()) {
            layout.visibility = View.VISIBLE
            layout.removeAllViews()
            labels.forEach {
                layout.addView(addLabelText(StringUtil.getNotEmpty(it.labelName)))
            }
        } else {
            layout.visibility = View.GONE
        }
    }

    /**
     * Builds one label chip with fixed orange text at 10sp, a leading dot drawable and a rounded
     * background, laid out at wrap size.
     */
    private fun addLabelText(s: String):TextView = TextView(mContext).apply {
        setTextColor(Color.parseColor("#ff9858"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        setSingleLine()
        setBackgroundResource(R.drawable.rect_radius_light_orange)

        setCompoundDrawablesWithIntrinsicBounds(R.drawable.sp_c_f95, 0, 0, 0)

        // With 2dp as the unit, the chip gets 4dp horizontal and 2dp vertical padding, 2dp between
        // dot and text, and a 2dp right margin.
        val padding = ConvertUtils.dp2px(2f)
        compoundDrawablePadding = padding
        setPadding(padding*2, padding, padding*2, padding)

        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    rightMargin = padding
                }
        text = s
    }

    /**
     * Below 10000 the plain number is shown; otherwise the count is divided by 10000, e.g. 12500
     * gives 1.25, passed to getNoZeroText and followed by 万.
     */
    private fun showCount(count:Int):String{
        return if (count<10000) count.toString() else {
            "${MoneyTextUtil.getNoZeroText(count*1.0/10000)}万"
        }
    }

    /**
     * Group-buy rows only load the first image into single_one and leave visibility alone. Other
     * rows pick a grid by image count: none hides all, one uses single_one, two use first and
     * second with third INVISIBLE to keep its space, and three or more show the first three.
     */
    private fun showNumberIcon(helper: BaseViewHolder,item: BBSListData) {
        val size = item.iconList?.size?:0
        if (item.type==BBSListData.GROUP_ON){
            if (size>0) GlideApp.with(mContext).load(item.iconList!![0]).simpleOptions().into(helper.getView(R.id.single_one))
        }else {
            when(size){
                0->helper.setGone(R.id.single_one,false)
                        .setGone(R.id.first,false)
                        .setGone(R.id.second,false)
                        .setGone(R.id.third,false)
                1->{
                    helper.setVisible(R.id.single_one,true)
                            .setGone(R.id.first,false)
                            .setGone(R.id.second,false)
                            .setGone(R.id.third,false)
                    GlideApp.with(mContext).load(item.iconList!![0]).simpleOptions().into(helper.getView(R.id.single_one))
                }
                2->{
                    helper.setGone(R.id.single_one,false)
                            .setVisible(R.id.first,true)
                            .setVisible(R.id.second,true)
                            .setVisible(R.id.third,false)
                    GlideApp.with(mContext).load(item.iconList!![0]).simpleOptions().into(helper.getView(R.id.first))
                    GlideApp.with(mContext).load(item.iconList!![1]).simpleOptions().into(helper.getView(R.id.second))
                }
                else->{
                    helper.setGone(R.id.single_one,false)
                            .setVisible(R.id.first,true)
                            .setVisible(R.id.second,true)
                            .setVisible(R.id.third,true)
                    GlideApp.with(mContext).load(item.iconList!![0]).simpleOptions().into(helper.getView(R.id.first))
                    GlideApp.with(mContext).load(item.iconList!![1]).simpleOptions().into(helper.getView(R.id.second))
                    GlideApp.with(mContext).load(item.iconList!![2]).simpleOptions().into(helper.getView(R.id.third))
                }
            }
        }
    }

    /**
     * Shows a floating message with the coin drawable over the whole window; mContext has to be an
     * Activity for the cast.
     */
    private fun showLikeView(text:String){
        val view = LikeView(mContext)
        view.setText(text,
                ContextCompat.getDrawable(mContext,R.drawable.yd),
                null,null,null)
        view.showAtLocation((mContext as Activity).window.decorView)
    }

    /**
     * Sends the opposite of the current collected state, flips the local flag and count on
     * success, and shows a toast matching the new state.
     */
    private fun collectItem(position:Int){
        val data = getItem(position)!!.data as ForumData
        showProgress(null)
        // request type 3 removes the collection, 1 adds it
        AsyncHttp.getInstance().addRequest(CollectForumRequest(
                if (data.isCollected) 3 else
                    1, data.postId,
                Response.Listener {
                    dismissProgress()

                    // The item is looked up again by position when the response arrives, so the
                    // change lands on whatever now sits at that index.
                    val itemData = getItem(position)!!.data as ForumData
                    itemData.isCollected = !itemData.isCollected
                    itemData.collectCount = if (itemData.isCollected){
                        itemData.collectCount+1
                    }else itemData.collectCount-1

                    // Data index plus header count gives the adapter position; when the row is off
                    // screen no holder is found, and the updated model is shown on its next bind.
                    recyclerView.findViewHolderForAdapterPosition(position+headerLayoutCount)?.let {
                        it as BaseViewHolder
                        it.setText(R.id.collection,showCount(itemData.collectCount))
                        it.getView<View>(R.id.collection).isSelected=itemData.isCollected
                    }
                    ToastUtils.showShortToastSafe( if (itemData.isCollected) "收藏成功" else "取消收藏")
                },object : CodeErrorListener(mContext){
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()
            }
            override fun onCodeError(code: CodeError): Boolean {
                // Result code 1012 is handled by flipping only the collected flag, not the count,
                // and showing a matching toast; returning true stops the default error handling.
                if (code.resultCode==1012){
                    val itemData = getItem(position)!!.data as ForumData
                    itemData.isCollected = !itemData.isCollected
                    recyclerView.findViewHolderForAdapterPosition(position+headerLayoutCount)?.let {
                        it as BaseViewHolder
                        it.getView<View>(R.id.collection).isSelected=itemData.isCollected
                    }
                    ToastUtils.showShortToastSafe( if (itemData.isCollected) "已经收藏了" else "已取消收藏")
                    return true
                }
                // All other result codes fall back to the base listener's handling.
                return super.onCodeError(code)
            }
        }))
    }

    /**
     * Likes a forum post; on success it raises likeCount by one, marks it liked and patches the
     * visible holder.
     */
    private fun likeItem(position: Int){
        showProgress(null)
        AsyncHttp.getInstance().addRequest(BBSLikeRequest(getItem(position)!!.dataI.dataId, null, Response.Listener {
            dismissProgress()
            val itemData = getItem(position)!!.data as ForumData
            itemData.likeCount+=1
            itemData.isLiked = true
            recyclerView.findViewHolderForAdapterPosition(position+headerLayoutCount)?.let {
                it as BaseViewHolder
                it.setText(R.id.admire,showCount(itemData.likeCount))
                it.getView<View>(R.id.admire).isSelected=true
            }

            // A zero payload gives a plain success toast; any other value is shown as a floating
            // coin reward with that amount.
            if (it.data==0){
                ToastUtils.showShortToastSafe("点赞成功")
            }else showLikeView("易豆 + ${it.data}")
        },object : CodeErrorListener(mContext){
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()
            }
            override fun onCodeError(code: CodeError): Boolean {
                // Result code 1003 marks the post liked and selects the heart without changing
                // likeCount, then returns true to skip the default handling.
                if (code.resultCode==1003){
                    val itemData = getItem(position)!!.data as ForumData
                    itemData.isLiked = true
                    recyclerView.findViewHolderForAdapterPosition(position+headerLayoutCount)?.let {
                        it as BaseViewHolder
                        it.getView<View>(R.id.admire).isSelected=true
                    }
                    ToastUtils.showShortToastSafe("已经赞过了")
                    return true
                }
                return super.onCodeError(code)
            }
        }))
    }

    /**
     * Records the tapped position before showing the share sheet, because shareData and
     * shareSuccessRequest read that position once ShareModel calls back.
     */
    private fun shareItem(i:Int) {
        shareItemPosition=i
        if (shareModel == null) {
            val shareListener = object : UMShareListener {
                override fun onStart(platform: SHARE_MEDIA?) {
                    startShare = true
                    showProgress(null)
                }

                override fun onResult(platform: SHARE_MEDIA?) {
                    dismissProgress()
                    startShare = false
                    // Only a completed share reports back to the server; errors and cancels just
                    // close the dialog and show a toast.
                    shareSuccessRequest()
                }

                override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                    dismissProgress()
                    Toast.makeText(mContext, "分享失败" + t?.message, Toast.LENGTH_LONG).show()
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                    dismissProgress()
                    Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show()
                }

            }
            // The adapter passes itself as sponsor, so ShareModel asks shareData for the content
            // of the row at shareItemPosition.
            shareModel = ShareModel(shareListener, mContext as BaseActivity, this as ShareModel.ShareSponsor)
        }
        // The share sheet is anchored on the adapter's RecyclerView.
        shareModel!!.show(recyclerView)
    }

    /**
     * Reports a completed share for the row at shareItemPosition, then raises its share count by
     * one and patches the visible holder.
     */
    private fun shareSuccessRequest(){
        showProgress(null)
        AsyncHttp.getInstance().addRequest(BBSShareRequest(getItem(shareItemPosition)!!.dataI.dataId, Response.Listener {
            dismissProgress()

            val itemData = getItem(shareItemPosition)?.data as ForumData
            itemData.shareCount+=1
            recyclerView.findViewHolderForAdapterPosition(shareItemPosition+headerLayoutCount)?.let {
                (it as BaseViewHolder).setText(R.id.share,showCount(itemData.shareCount))
            }

            // As with likes, a zero payload gives a toast and any other value is shown as a coin
            // reward.
            if (it.data==0){
                ToastUtils.showShortToastSafe( "分享成功")
            }else {
                showLikeView("易豆 + ${it.data}")
            }

        },object : CodeErrorListener(mContext){
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    /**
     * Builds the shared link from the static web domain and the post id, uses the title, falls
     * back to placeholder text when shareContent is empty, and attaches the first image only if
     * the row has images.
     */
    override fun shareData(): ShareModel.ShareData = ShareModel.ShareData().apply {
        val itemData = getItem(shareItemPosition)
        url = "${Domain.getWebStatic()}static/post/index.html?postId=${itemData?.dataI?.dataId}"
        title = itemData?.dataI?.title
        description = if (TextUtils.isEmpty(itemData?.dataI?.shareContent)) "来自火星" else itemData?.dataI?.shareContent
        if (itemData?.iconList!=null&&!itemData.iconList.isEmpty()){
            imgUrl=itemData.iconList[0]
        }
    }

    /**
     * Progress is shown only when the adapter lives in a BaseActivity; with any other context it
     * is skipped.
     */
    private fun showProgress(msg: String?){
        if (mContext is BaseActivity){
            (mContext as BaseActivity).showProgress(msg)
        }
    }

    /**
     * Public so the host can close a progress dialog the adapter opened; it does nothing outside a
     * BaseActivity.
     */
    fun dismissProgress(){
        if (mContext is BaseActivity){
            (mContext as BaseActivity).dismissProgress()
        }
    }

}
