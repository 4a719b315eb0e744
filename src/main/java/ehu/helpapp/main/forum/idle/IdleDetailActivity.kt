/*
 * Shows one second-hand goods post, identified by the "post_id" intent extra, as a header above a
 * paged list of replies, and lets the viewer reply, like replies, collect the post, chat with or
 * buy from its author, share it, or take their own post off the shelf. Each detail load replaces
 * topicDetail and calls updateDetail, which fills the header and hands the replies embedded in
 * that response to the adapter. Later reply pages are fetched by requestReplies, which is driven
 * by the shared pageNo counter. Most actions first check topicDetail.goodsStatus and do nothing
 * when it is 1, the state the owner's edit button labels as already taken off the shelf. Network
 * calls go through the Volley-based AsyncHttp queue, and each success or error callback dismisses
 * the progress dialog opened by its caller.
 */
package ehu.helpapp.main.forum.idle

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.prinorio.tencentim.ui.ChatActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.github.carecluse.superutil.ConvertUtils
import com.github.carecluse.superutil.EncodeUtils
import com.github.carecluse.superutil.KeyboardUtils
import com.github.carecluse.superutil.SpannableStringUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import ehu.helpapp.api.AsyncHttp
import ehu.helpapp.api.ChatHelper
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.SimpleTitleWebActivity
import ehu.helpapp.main.PhotoPreviewActivity
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.ChatUserCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.entry.bbs.ForumAttachment
import ehu.helpapp.main.entry.bbs.ForumData
import ehu.helpapp.main.entry.bbs.ForumLabel
import ehu.helpapp.main.entry.bbs.ForumReplay
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.forum.BBSUserActivity
import ehu.helpapp.main.forum.InformActivity
import ehu.helpapp.main.forum.ShareModel
import ehu.helpapp.main.forum.idle.order.IdleOrderConfirmAct
import ehu.helpapp.main.forum.idle.order.MineIdleAct
import ehu.helpapp.main.forum.topic.ReplyListActivity
import ehu.helpapp.main.forum.topic.TopicDetailReplyAdapter
import ehu.helpapp.main.request.CodeError
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.bbs.BBSLikeRequest
import ehu.helpapp.main.request.bbs.BBSShareRequest
import ehu.helpapp.main.request.bbs.CollectForumRequest
import ehu.helpapp.main.request.bbs.GetReplyListRequest
import ehu.helpapp.main.request.bbs.ReplyTopicRequest
import ehu.helpapp.main.request.bbs.TopicInfoRequest
import ehu.helpapp.main.request.bbs.UnShelveIdleRequest
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.ScreenUtils
import ehu.helpapp.views.AppDialog
import ehu.helpapp.views.LikeView
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

import kotlin.text.Charsets

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click listener for the bottom bar and header views, and as the ShareSponsor that
 * supplies share content to ShareModel.
 */
class IdleDetailActivity : BaseActivity(), View.OnClickListener, ShareModel.ShareSponsor {

    /**
     * Inflated in initView and installed as the adapter's header in initAction. Every post field
     * is written into it through ?. calls.
     */
    private var header: View? = null

    /**
     * Reply list adapter. Its positions count the header too, so code that looks up a reply's view
     * holder adds headerLayoutCount to the reply's data position.
     */
    private val adapter by lazy { TopicDetailReplyAdapter(this) }

    /**
     * Lazy, because shareListener is declared further down; it is read only on the first shareItem
     * call, after construction has finished.
     */
    private val shareModel by lazy { ShareModel(shareListener, this, this) }
    /**
     * Starts as an empty ForumData until the first detail response arrives, so click handlers that
     * run before then see default values. For example, chat and share reporting test for empty
     * content to detect this.
     */
    private var topicDetail = ForumData()
    /**
     * 1-based reply page. requestTopicDetail resets it to 1, load-more increments it, and a failed
     * page request steps it back.
     */
    private var pageNo = 1
    private var postId = 0
    /**
     * Computed in updateDetail and read by the keyboard layout listener, so the buy button stays
     * hidden on re-layout for posts that are not for sale.
     */
    private var isSaleGoods = false
    /**
     * Set when a share starts and cleared on success, so onResume can dismiss a progress dialog
     * still open when the user returns from the share target.
     */
    private var startShare = false


    /**
     * Umeng callbacks for a share started from shareModel. Every branch dismisses the progress
     * dialog opened in onStart.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            startShare = true
            showProgress(null)
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            dismissProgress()
            startShare = false
            // Only a completed share is reported to the server. Cancel and error just show a
            // toast.
            shareSuccessRequest()
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            dismissProgress()
            Toast.makeText(this@IdleDetailActivity, "取消分享", Toast.LENGTH_LONG).show()
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            dismissProgress()
            Toast.makeText(this@IdleDetailActivity, "分享失败" + t?.message, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * initView and initAction look up views in this layout, so it is set before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isUseImmersion = false
        setContentView(R.layout.activity_idle_detail)
        super.onCreate(savedInstanceState)

    }

    override fun initDelivery(intent: Intent) {
        // Missing extra yields 0, and that value is then used by every request on this screen.
        postId = intent.getIntExtra("post_id", 0)
    }

    override fun initView() {
        // Inflated with the RecyclerView as parent only for layout parameters (attachToRoot is
        // false). The adapter attaches it later in initAction.
        header = LayoutInflater.from(this).inflate(R.layout.header_idle_detail, this.findViewById(R.id.recycler_view), false)
        initToolbar()

    }

    /**
     * Wires the list, click routing, pull-to-refresh and keyboard handling, then starts the first
     * detail load and registers for events.
     */
    override fun initAction() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(findViewById(R.id.recycler_view))
        adapter.setHeaderView(header)
        adapter.setEnableLoadMore(false)
        // A tapped reply opens its thread, unless the goods are off the shelf.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (topicDetail.goodsStatus == 1) {
                return@setOnItemClickListener
            }
            //评论列表
            val intent = Intent(this, ReplyListActivity::class.java)
            // The reply object itself is passed as a Parcelable extra.
            intent.putExtra("ORIGINAL_REPLY", adapter.getItem(position) as Parcelable)
            startActivity(intent)
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (topicDetail.goodsStatus == 1) {
                return@setOnItemChildClickListener
            }
            // Child clicks inside a reply row: the avatar opens that user's page, and the like
            // counter likes the reply.
            val replay = adapter.getItem(position) as ForumReplay
            if (view.id == R.id.iv_topic_reply_avatar) {
                // 点击头像跳转到个人中心
                val intent = Intent(this, BBSUserActivity::class.java)
                intent.putExtra("userId", replay.getFromUserId())
                // Requires a cached forum entry; the !! throws if BBSForumsCache has none.
                intent.putExtra("forumId", BBSForumsCache.getInstance().getEntry()!!.getForumId())
                startActivity(intent)
            } else if (view.id == R.id.tv_topic_detail_reply_like_count) {
                // 点赞
                likeItem(replay, position)
            }
        }

        // Still on page 1 with an empty list means there is nothing to page, so loading ends.
        // Otherwise the page advances, for example from 1 to 2 after ten embedded replies, and
        // requestReplies fetches it.
        adapter.setOnLoadMoreListener({
            // The local copy shadows the field, so the increment is written back explicitly
            // through this@IdleDetailActivity.
            var pageNo = pageNo
            if (pageNo == 1 && adapter.data.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                pageNo += 1
                this@IdleDetailActivity.pageNo = pageNo
                requestReplies()
            }
        }, findViewById(R.id.recycler_view))

        // These bottom-bar and header views are all dispatched by id in onClick.
        findViewById<View>(R.id.iv_like).setOnClickListener(this)
        findViewById<View>(R.id.buy_idle).setOnClickListener(this)
        findViewById<View>(R.id.btn_send).setOnClickListener(this)
        findViewById<View>(R.id.chat).setOnClickListener(this)
        header?.findViewById<View>(R.id.tv_tip)?.setOnClickListener(this)
        header?.findViewById<View>(R.id.iv_avatar)?.setOnClickListener(this)

        // Pull-to-refresh reloads the whole post, replies included, without the blocking progress
        // dialog.
        findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).setOnRefreshListener(object : SwipeRefreshDefaultLayout.OnRefreshListener {
            override fun onRefresh() {
                this@IdleDetailActivity.requestTopicDetail(false)
            }

        })
        setKeyboardListener()
        // Initial load, shown with the progress dialog.
        requestTopicDetail(true)

        registEvent()
    }

    /**
     * Detects the soft keyboard from layout changes. While the keyboard is open, the bar shows the
     * send button instead of like and buy.
     */
    private fun setKeyboardListener() {
        val window = window
        val view = window.decorView
        val decorView = view.findViewById<View>(android.R.id.content)
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val rootViewVisibleHeight = rect.bottom
            val rootViewHeight = decorView.rootView.height
            // Height hidden below the visible frame. For example, a 1920 px root with a visible
            // bottom of 1100 gives 820, which is more than 640 (a third), so the keyboard counts
            // as open.
            val heightDifference = rootViewHeight - rootViewVisibleHeight
            val isKeyboardPopped = heightDifference > rootViewHeight / 3
            findViewById<View>(R.id.btn_send).visibility = if (isKeyboardPopped) View.VISIBLE else View.GONE
            findViewById<View>(R.id.iv_like).visibility = if (isKeyboardPopped) View.GONE else View.VISIBLE
            // Buy appears only when the keyboard is closed and the post is for sale to this user.
            findViewById<View>(R.id.buy_idle).visibility = if (isKeyboardPopped || !isSaleGoods) View.GONE else View.VISIBLE

        }
    }

    /**
     * Fetches the post with its first replies. pageNo is reset before sending, so any reply page
     * still in flight is discarded when its response arrives.
     */
    private fun requestTopicDetail(showProgress: Boolean) {
        if (showProgress)
            this.showProgress(null)
        this.pageNo = 1
        asyncHttp.addRequest(TopicInfoRequest(postId, object : Response.Listener<TopicInfoRequest.TopicDetailResult> {
            override fun onResponse(result: TopicInfoRequest.TopicDetailResult?) {
                dismissProgress()
                findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).isRefreshing = false
                // On an empty response the previous topicDetail and header stay as they were.
                if (result == null || result.data == null) {
                    ToastUtils.showShortToastSafe("服务器打了个盹，请稍后重试！")
                    return
                }

                // Replaced as a whole, so local edits such as a toggled collect state are
                // overwritten by server values.
                this@IdleDetailActivity.topicDetail = result.data
                updateDetail(topicDetail)
            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
                findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).isRefreshing = false
            }
        }))

    }

    /**
     * Fills the header from one post. goodsType selects the tag and price layout: 0 is shown as a
     * gift, 1 as a sale with an item condition, and 2 as a wanted request with no prices.
     */
    private fun updateDetail(info: ForumData) {
//        基本信息
        header?.findViewById<TextView>(R.id.tv_idle_title)?.text = info.title
        when (info.goodsType) {
            0 -> {
                header?.findViewById<TextView>(R.id.tv_type_tag)?.apply {
                    visibility = View.VISIBLE
                    text = "赠"
                    setBackgroundResource(R.drawable.sp_c_orange)
                }
                header?.findViewById<TextView>(R.id.tv_type_tag_label)?.apply {
                    visibility = View.VISIBLE
                    text = "邻里相赠"
                    setTextColor(ContextCompat.getColor(this@IdleDetailActivity, R.color.orange))
                }
                // For gift posts the struck-through original price appears only when it is above
                // 0.
                info.originalPrice?.apply {
                    if (this.toDouble() <= 0) return@apply
                    header?.findViewById<TextView>(R.id.tv_original_price)?.visibility = View.VISIBLE
                    header?.findViewById<TextView>(R.id.tv_original_label)?.visibility = View.VISIBLE
                    header?.findViewById<TextView>(R.id.tv_original_price)?.text = MoneyTextUtil.getNoZeroText(this.toDouble(), 2)
                    header?.findViewById<TextView>(R.id.tv_original_price)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }

                // 原价和售价都不大于 0 时不显示售价
                info.price?.takeIf {
                    val originalPrice = info.originalPrice
                    originalPrice == null || originalPrice.toDouble() > 0 || it.toDouble() > 0
                }?.apply {
                    header?.findViewById<TextView>(R.id.tv_sale_price)?.visibility = View.VISIBLE
                    header?.findViewById<TextView>(R.id.tv_sale_label)?.visibility = View.VISIBLE
                    header?.findViewById<TextView>(R.id.tv_sale_price)?.text = MoneyTextUtil.getNoZeroText(this.toDouble(), 2)
                }
            }
            1 -> {
                // Condition 0 shows no tag. Values that getIdleCondition does not map give an
                // empty, visible tag.
                if (info.condition != 0) {
                    // The condition text is prepended in a transparent colour, so it reserves
                    // space at the start of the title while tv_price_tag shows the same text
                    // visibly.
                    val spannableStringBuilder = SpannableStringUtils.getBuilder(getIdleCondition(info.condition))
                            .setForegroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                            .create()
                    header?.findViewById<TextView>(R.id.tv_idle_title)?.text = spannableStringBuilder.append(info.title)
                    header?.findViewById<TextView>(R.id.tv_price_tag)?.apply {
                        visibility = View.VISIBLE
                        text = getIdleCondition(info.condition)
                    }
                }

                // Unlike gift posts, a sale post shows any non-null original price, including 0.
                info.originalPrice?.apply {
                    header?.findViewById<TextView>(R.id.tv_original_price)?.visibility = View.VISIBLE
                    header?.findViewById<TextView>(R.id.tv_original_label)?.visibility = View.VISIBLE
                    header?.findViewById<TextView>(R.id.tv_original_price)?.text = MoneyTextUtil.getNoZeroText(this.toDouble(), 2)
                    header?.findViewById<TextView>(R.id.tv_original_price)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }
                info.price?.apply {
                    header?.findViewById<TextView>(R.id.tv_sale_price)?.visibility = View.VISIBLE
                    header?.findViewById<TextView>(R.id.tv_sale_label)?.visibility = View.VISIBLE
                    header?.findViewById<TextView>(R.id.tv_sale_price)?.text = MoneyTextUtil.getNoZeroText(this.toDouble(), 2)
                }
            }
            2 -> {
                header?.findViewById<TextView>(R.id.tv_type_tag)?.apply {
                    visibility = View.VISIBLE
                    text = "求购"
                    setBackgroundResource(R.drawable.sp_c_blue)
                }
                header?.findViewById<TextView>(R.id.tv_type_tag_label)?.apply {
                    visibility = View.VISIBLE
                    text = "Ta想求购"
                    setTextColor(Color.parseColor("#76a9e8"))
                }
            }
        }

        // Author, location, time and counters are filled for every goods type. An empty cell name
        // falls back to a fixed placeholder.
        header?.findViewById<SimpleDraweeView>(R.id.iv_avatar)?.setImageURI(info.avatar)
        header?.findViewById<TextView>(R.id.tv_nickname)?.text = info.nickName
        header?.findViewById<TextView>(R.id.tv_address)?.text = if (TextUtils.isEmpty(info.cellName)) "来自火星" else info.cellName
        header?.findViewById<TextView>(R.id.tv_create_time)?.text = info.createTime
        header?.findViewById<TextView>(R.id.tv_view_count)?.text = getString(R.string.topic_view_count, info.viewCount)
        header?.findViewById<TextView>(R.id.tv_reply_count)?.text = getString(R.string.idle_comment_count, info.replyCount)
        header?.findViewById<TextView>(R.id.tv_like_count)?.text = getString(R.string.topic_collect_count, info.collectCount)

        // Post content arrives Base64-encoded and is decoded as UTF-8.
        header?.findViewById<TextView>(R.id.tv_content)?.text = EncodeUtils.base64Decode(info.content).toString(Charsets.UTF_8)
        insertImg(info.attachments)
        (findViewById<View>(R.id.iv_like) as ImageView).isSelected = info.isCollected
        // For sale to this user only when the viewer is not the author, the type is 1 and the
        // status is not 2. For example, the author viewing their own sale post gets false.
        isSaleGoods = UserCache.getInstance().getEntry().guid != info.userId && info.goodsType == 1 && info.goodsStatus != 2
        findViewById<TextView>(R.id.buy_idle).visibility = if (isSaleGoods) View.VISIBLE else View.GONE
        header?.findViewById<ImageView>(R.id.iv_top_tag)?.visibility = if (info.isTop == 1) View.VISIBLE else View.GONE
        header?.findViewById<ImageView>(R.id.iv_essence_tag)?.visibility = if (info.isEssence == 1) View.VISIBLE else View.GONE
        setLabel(info.labels)
        // Ten or more embedded replies means more pages may exist, so load-more is enabled and its
        // state is reset to complete.
        if (info.replys != null && info.replys.size >= 10) {
            adapter.setEnableLoadMore(true)
            adapter.loadMoreComplete()
        } else {
            adapter.setEnableLoadMore(false)
        }
        adapter.setNewData(info.replys)
        // Turns load-more back off when the replies do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage()
        // For the author, the edit view acts as an unshelve button. It is disabled and relabelled
        // when the status is already 1.
        if (UserCache.getInstance().getEntry().guid == info.userId) {
            findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
            if (info.goodsStatus == 1) {
                findViewById<TextView>(R.id.tv_edit).isEnabled = false
                findViewById<TextView>(R.id.tv_edit).text = "已下架"
            } else {
                findViewById<TextView>(R.id.tv_edit).isEnabled = true
                // The listener captures this load's info, so unShelveIdle receives the goodsId
                // current at this refresh.
                findViewById<TextView>(R.id.tv_edit).setOnClickListener {
                    AppDialog.createAppDialog(this).addMessage("确定要下架该闲置信息？")
                            .addButton(DialogInterface.BUTTON_NEGATIVE, "点错了") {
                                it.dismiss()
                            }.addButton(DialogInterface.BUTTON_POSITIVE, "确定") {
                                it.dismiss()
                                unShelveIdle(info.goodsId)
                            }.show()
                }
            }
        }
    }

    /**
     * Rebuilds the image list from scratch on each load. Widths are scaled against a 720 px
     * reference width that maps onto the screen width minus 16 dp.
     */
    private fun insertImg(attachments: List<ForumAttachment>) {
        val bottomMargin = ConvertUtils.dp2px(2f)
        val imgMaxWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16f)
        header?.findViewById<LinearLayout>(R.id.ll_img_container)?.removeAllViews()
        for (fileBase in attachments) {
            val imageView = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = bottomMargin
            imageView.layoutParams = layoutParams
            Glide.with(this).asBitmap()
                .apply(RequestOptions().placeholder(R.drawable.empty).error(R.drawable.image_load_faile))
                .load(fileBase.locationUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        if (placeholder != null) {
                            imageView.setImageDrawable(placeholder)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        imageView.setImageDrawable(errorDrawable)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The width/height ratio is kept so that the scaled height follows from
                        // the chosen width.
                        val aspectRatio = resource.width.toFloat() / resource.height
                        val layoutParams1 = imageView.layoutParams
                        // Wide images fill the maximum width. For example, with imgMaxWidth 1032,
                        // a 1440×960 bitmap becomes 1032×688.
                        if (resource.width >= 720) {
                            layoutParams1.width = imgMaxWidth
                            layoutParams1.height = (layoutParams1.width / aspectRatio).toInt()
                        } else {
                            // Narrow images keep their share of the 720 reference. For example,
                            // 360×480 with scale 1032/720 becomes 516×688.
                            val imgScale = imgMaxWidth.toFloat() / 720
                            layoutParams1.width = (resource.width * imgScale).toInt()
                            layoutParams1.height = (layoutParams1.width / aspectRatio).toInt()
                        }
                        imageView.setImageBitmap(resource)
                    }
                })
            // Tapping an image opens a preview of its own URL.
            imageView.setOnClickListener {
                val intent = Intent(this, PhotoPreviewActivity::class.java)
                intent.putExtra("photo_url", fileBase.locationUrl)
                startActivity(intent)
            }
            header?.findViewById<LinearLayout>(R.id.ll_img_container)?.addView(imageView)
        }
    }

    /**
     * Hides the label row for a null or empty list; otherwise replaces its children with one chip
     * per label.
     */
    private fun setLabel(labelList: List<ForumLabel>?) {
        if (labelList == null || labelList.isEmpty()) {
            header?.findViewById<LinearLayout>(R.id.ll_label_container)?.visibility = View.GONE
            return
        }
        header?.findViewById<LinearLayout>(R.id.ll_label_container)?.visibility = View.VISIBLE
        header?.findViewById<LinearLayout>(R.id.ll_label_container)?.removeAllViews()
        for (label in labelList) {
            header?.findViewById<LinearLayout>(R.id.ll_label_container)?.addView(addLabelText(label.labelName))
        }
    }

    /**
     * Builds one label chip. The 2 dp base padding gives 2 dp vertical, 4 dp horizontal and 2 dp
     * right margin between chips.
     */
    private fun addLabelText(text: String): TextView {
        val textView = TextView(this)
        textView.setTextColor(Color.parseColor("#ff9858"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        textView.setSingleLine()
        textView.setBackgroundResource(R.drawable.rect_radius_light_orange)
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sp_c_f95, 0, 0, 0)
        val padding = ConvertUtils.dp2px(2f)
        textView.compoundDrawablePadding = padding
        textView.setPadding(padding * 2, padding, padding * 2, padding)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = padding
        textView.layoutParams = layoutParams
        textView.text = text
        return textView
    }

    /**
     * Fetches one reply page. The page number is captured so that a response for a page that is no
     * longer current, such as after a refresh reset pageNo to 1, is ignored.
     */
    private fun requestReplies() {
        val page = pageNo
        this.asyncHttp.addRequest(GetReplyListRequest(this.postId, null, this.pageNo, null, object : Response.Listener<ForumReplay> {
            override fun onResponse(replay: ForumReplay) {
                if (page != pageNo) return
                findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).isRefreshing = false
                // Page 1 replaces the list; later pages are appended.
                if (this@IdleDetailActivity.pageNo == 1) {
                    this@IdleDetailActivity.adapter.setNewData(replay.data)
                    this@IdleDetailActivity.adapter.disableLoadMoreIfNotFullPage()
                } else if (replay.data != null) {
                    this@IdleDetailActivity.adapter.addData(replay.data)
                }

                // An empty or missing page ends load-more; any data keeps it open for the next
                // scroll.
                if (replay.data != null && !replay.data.isEmpty()) {
                    this@IdleDetailActivity.adapter.loadMoreComplete()
                } else {
                    this@IdleDetailActivity.adapter.loadMoreEnd()
                }
            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                if (page != pageNo) return
                findViewById<SwipeRefreshDefaultLayout>(R.id.refresh_layout).isRefreshing = false
                // Steps back so the next load-more retries the same page. For example, a failed
                // page 3 returns pageNo to 2, and the next scroll asks for 3 again.
                if (pageNo > 1) pageNo--
                adapter.loadMoreFail()
            }
        }))
    }


    override fun onClick(v: View) {
        // Off-shelf goods block only sending a reply and collecting; chat, avatar, buy and tip
        // still work.
        if (topicDetail.goodsStatus == 1 && (v.id == R.id.btn_send || v.id == R.id.iv_like)) {
            return
        }
        when (v.id) {
            R.id.chat -> {//联系Ta
                // Chat needs a login, loaded content (non-empty) and a post written by someone
                // else. The conversation opens only after ChatHelper reports success.
                if (UserCache.checkIsLogin() && !TextUtils.isEmpty(topicDetail.content) && topicDetail.userId != UserCache.getInstance().getEntry().guid) {
                    showProgress(null)
                    ChatHelper.getInstance().chatUser(null, topicDetail.userId, object : TIMCallBack {
                        override fun onError(code: Int, msg: String?) {
                            dismissProgress()
                        }

                        override fun onSuccess() {
                            dismissProgress()
                            // The C2C conversation is opened with the author's chat name from
                            // ChatUserCache; the !! throws if that cache has no entry.
                            ChatActivity.navToChat(this@IdleDetailActivity, ChatUserCache.getInstance().getUser(topicDetail.userId)!!.chatUserName, TIMConversationType.C2C)
                        }
                    })
                }
            }
            R.id.iv_avatar -> {

                val intent = Intent(this, BBSUserActivity::class.java)
                intent.putExtra("userId", topicDetail.userId)
                intent.putExtra("forumId", BBSForumsCache.getInstance().getEntry()!!.getForumId())
                startActivity(intent)
            }
            R.id.btn_send -> {//发送评论
                this.submitReply()
            }
            R.id.iv_like -> {
                this.collectItem()//收藏
            }
            R.id.buy_idle -> {//购买
                // Buying requires a login and passes the same post id to order confirmation.
                if (UserCache.checkIsLogin())
                    startActivity(Intent(this, IdleOrderConfirmAct::class.java).putExtra("post_id", postId))
            }
            R.id.tv_tip -> {
                val intent = Intent(this, SimpleTitleWebActivity::class.java)
                // Opens a static web page reached through a fragment route on the web domain.
                intent.putExtra("url", Domain.getWebStatic() + "#/idleMes")
                startActivity(intent)
            }

            else -> return
        }
    }

    /**
     * The share panel is anchored on the reply list. Its content comes from shareData.
     */
    private fun shareItem() {
        shareModel.show(findViewById(R.id.recycler_view))
    }

    /**
     * On success it returns RESULT_OK to the caller and closes this screen before showing the
     * toast.
     */
    fun unShelveIdle(goodsId: Int) {
        showProgress(null)
        asyncHttp.addRequest(UnShelveIdleRequest(goodsId, object : Response.Listener<Result> {
            override fun onResponse(result: Result) {
                dismissProgress()
                setResult(Activity.RESULT_OK)
                finish()
                ToastUtils.showShortToast("您的闲置信息已下架！")
            }
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError?) {
                dismissProgress()
                super.onErrorResponse(error)
            }
        }))
    }

    /**
     * Posts a reply to this post as the current user. Input that is empty after trimming control
     * characters and spaces is rejected with a toast.
     */
    private fun submitReply() {
        val replayContent = findViewById<EditText>(R.id.et_reply).text.toString()
        if (TextUtils.isEmpty(replayContent.trim { it <= ' ' })) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        KeyboardUtils.hideSoftInput(this)
        val replay = ForumReplay()
        // The untrimmed text is what gets sent.
        replay.replyContent = findViewById<EditText>(R.id.et_reply).text.toString()
        replay.postId = postId
        replay.fromUserId = UserCache.getInstance().getEntry().guid
        showProgress(null)
        asyncHttp.addRequest(ReplyTopicRequest(replay, object : Response.Listener<ReplyTopicRequest.ReplyResult> {
            override fun onResponse(result: ReplyTopicRequest.ReplyResult?) {
                if (result != null && result.isSuccess()) {
                    // A non-zero data value is shown as a reward popup; 0 just toasts. The
                    // progress dialog stays open until the detail reload below calls
                    // dismissProgress.
                    if (result.data == null || result.data != 0)
                        showLikeView("易豆 + " + result.data)
                    else
                        ToastUtils.showShortToastSafe("回复成功")
                    findViewById<EditText>(R.id.et_reply).setText("")
                    findViewById<EditText>(R.id.et_reply).clearFocus()
                    KeyboardUtils.hideSoftInput(this@IdleDetailActivity)
                    // Reloads the post so the new reply and counts appear; this also resets pageNo
                    // to 1.
                    requestTopicDetail(false)
                }

            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    /**
     * Floating popup over the whole window with the reward icon, used for reward amounts after
     * reply, like and share.
     */
    private fun showLikeView(text: String) {
        val view = LikeView(this)
        view.setText(text, ContextCompat.getDrawable(this, R.drawable.yd), null, null, null)
        view.showAtLocation(this.window.decorView)

    }

    /**
     * Likes one reply. On success it updates the model and, if the row is on screen, the visible
     * holder directly, without notifying the adapter.
     */
    private fun likeItem(replay: ForumReplay, position: Int) {
        showProgress(null)
        AsyncHttp.getInstance().addRequest(BBSLikeRequest(null, replay.replyId, object : Response.Listener<BBSLikeRequest.LikeResult> {
            override fun onResponse(result: BBSLikeRequest.LikeResult?) {
                dismissProgress()
                if (result!!.data == null || result.data != 0)
                    showLikeView("易豆 + " + result.data)
                else
                    ToastUtils.showShortToastSafe("点赞成功")
                replay.isLike = true
                replay.likeCount++
                val holder = findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)
                if (holder != null) {
                    val baseViewHolder = holder as BaseViewHolder?
                    baseViewHolder!!.getView<TextView>(R.id.tv_topic_detail_reply_like_count).isSelected = replay.isLike
                    baseViewHolder.setText(R.id.tv_topic_detail_reply_like_count, getString(R.string.topic_like_count, replay.likeCount))
                }
            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()
            }

            override fun onCodeError(codeError: CodeError?): Boolean {
                // Result code 1003 is treated as already liked: the state is set but the count is
                // not incremented. Returning true stops the default error handling.
                if (codeError!!.resultCode == 1003) {
                    ToastUtils.showShortToastSafe("已经赞过了")
                    replay.isLike = true
                    val holder = findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)
                    if (holder != null) {
                        val baseViewHolder = holder as BaseViewHolder?
                        baseViewHolder!!.getView<TextView>(R.id.tv_topic_detail_reply_like_count).isSelected = replay.isLike
                    }
                    return true
                }
                return super.onCodeError(codeError)
            }
        }))
    }

    /**
     * Toggles collection of this post. Action 3 is sent when it is collected and 1 otherwise, and
     * the local state and count flip only after success.
     */
    private fun collectItem() {
        showProgress(null)
        AsyncHttp.getInstance().addRequest(CollectForumRequest(if (this.topicDetail.isCollected) 3 else 1, this.postId, object : Response.Listener<Result> {
            override fun onResponse(result: Result) {
                dismissProgress()
                this@IdleDetailActivity.topicDetail.isCollected = !this@IdleDetailActivity.topicDetail.isCollected
                // For example, a collected post with count 7 becomes uncollected with count 6.
                this@IdleDetailActivity.topicDetail.collectCount = if (this@IdleDetailActivity.topicDetail.isCollected) this@IdleDetailActivity.topicDetail.collectCount + 1 else this@IdleDetailActivity.topicDetail.collectCount - 1
                header?.findViewById<TextView>(R.id.tv_like_count)?.text = getString(R.string.topic_collect_count, this@IdleDetailActivity.topicDetail.collectCount)
                findViewById<ImageView>(R.id.iv_like).isSelected = topicDetail.isCollected
                ToastUtils.showShortToastSafe(if (this@IdleDetailActivity.topicDetail.isCollected) "收藏成功" else "取消收藏")
            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                dismissProgress()
            }

            override fun onCodeError(codeError: CodeError?): Boolean {
                // Result code 1012 flips the local state without touching the count, syncing the
                // icon with what the server reports, and suppresses the default error.
                if (codeError!!.resultCode == 1012) {
                    this@IdleDetailActivity.topicDetail.isCollected = !this@IdleDetailActivity.topicDetail.isCollected
                    findViewById<ImageView>(R.id.iv_like).isSelected = topicDetail.isCollected
                    header?.findViewById<TextView>(R.id.tv_like_count)?.text = getString(R.string.topic_collect_count, this@IdleDetailActivity.topicDetail.collectCount)
                    ToastUtils.showShortToastSafe(if (this@IdleDetailActivity.topicDetail.isCollected) "已经收藏了" else "已取消收藏")
                    return true
                }
                return super.onCodeError(codeError)
            }
        }))
    }

    /**
     * Back closes the screen; the more icon opens the popup menu.
     */
    private fun initToolbar() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_menu_more).setOnClickListener { this.showPopupMenu() }
    }

    /**
     * Report and the viewer's own goods list are offered only to non-authors; share is offered to
     * everyone. Items are matched by their titles, and every item is swallowed while the goods are
     * off the shelf.
     */
    private fun showPopupMenu() {
        val popup = PopupMenu(this, findViewById(R.id.iv_menu_more))
        if (UserCache.getInstance().getEntry().guid != topicDetail.userId) {
            popup.menu.add("举报")
            popup.menu.add("我的闲置")
        }
        popup.menu.add("分享")
        popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            if (topicDetail.goodsStatus == 1) return@OnMenuItemClickListener true
            when (item.title) {
                "举报" -> {
                    val intent = Intent(this, InformActivity::class.java)
                    intent.putExtra("report_post_id", postId)
                    intent.putExtra("is_idle", true)
                    startActivity(intent)
                }

                "分享" -> {
                    shareItem()
                }
                "我的闲置" -> {
                    if (UserCache.checkIsLogin())
                        startActivity(Intent(this@IdleDetailActivity, MineIdleAct::class.java))
                }
                else -> Unit
            }
            true
        })
        popup.show()
    }

    /**
     * Reports a completed share for reward. It is skipped when content is empty, as before the
     * detail has loaded.
     */
    private fun shareSuccessRequest() {
        if (TextUtils.isEmpty(topicDetail.content)) {
            return
        }
        showProgress(null)
        AsyncHttp.getInstance().addRequest(BBSShareRequest(topicDetail.postId, object : Response.Listener<BBSShareRequest.ShareResult> {
            override fun onResponse(result: BBSShareRequest.ShareResult?) {
                dismissProgress()
                if (result!!.data == null || result.data != 0)
                    showLikeView("易豆 + " + result.data)
                else
                    ToastUtils.showShortToastSafe("分享成功")
            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    /**
     * Share content: the article URL with the post id, the title, the decoded content as
     * description when present, and the first attachment as the image when present.
     */
    override fun shareData() = ShareModel.ShareData().apply {
        url = Domain.getWebStatic() + "#/article?postId=" + topicDetail.postId
        title = topicDetail.title
        if (!TextUtils.isEmpty(topicDetail.content))
            description = EncodeUtils.base64Decode(topicDetail.content).toString(Charsets.UTF_8)
        if (topicDetail.attachments != null && topicDetail.attachments.isNotEmpty())
            imgUrl = topicDetail.attachments[0].locationUrl
    }

    override fun onResume() {
        super.onResume()
        // Closes a progress dialog left open by a share that was started but not completed.
        if (startShare)
            dismissProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases Umeng share resources held for this activity.
        UMShareAPI.get(this).release()
    }

    /**
     * A tab change to position 4 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTabEvent(event: ChangeTabEvent) {
        if (event.position == 4) {
            finish()
        }
    }

    /**
     * Maps conditions in steps of 10 up to 100 to their display labels; any other value gives an
     * empty string.
     */
    private fun getIdleCondition(condition: Int): String {
        return when (condition) {
            10 -> "一成新"
            20 -> "二成新"
            30 -> "三成新"
            40 -> "四成新"
            50 -> "五成新"
            60 -> "六成新"
            70 -> "七成新"
            80 -> "八成新"
            90 -> "九成新"
            100 -> "全新"
            else -> ""
        }
    }

}
