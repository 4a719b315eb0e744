/*
 * Shows a store's goods as section title rows and goods rows, and converts data positions into
 * estimated pixel offsets so a menu can scroll the list to a section or a goods, and so the scroll
 * offset can be mapped back to a section. Offsets are estimates rather than measurements: a title
 * counts as 50dp, and goods count as cells in rows of three whose height is read from any goods
 * view currently laid out. resetDistance supplies the current scrolled offset and getItemDistance
 * the target offset, and scrollToDataPosition animates or jumps between them. resetDistanceList
 * caches each section's bottom offset, and refreshDistanceInSelectPosition searches that cache.
 */
package ehu.helpapp.main.shop.store.merchant

import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.sollefen.ehu.R

import ehu.helpapp.main.cache.ShopCartCache
import ehu.helpapp.main.entry.biz.ShopCartGoods
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean
import ehu.helpapp.main.entry.shop.GoodsListMultiple
import ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView
import ehu.helpapp.main.shop.store.storeview.ScrollDistanceModel
import ehu.helpapp.main.shop.storeadapter.AnimParent
import ehu.helpapp.main.shop.storeadapter.GoodsInfoSet
import ehu.helpapp.main.shop.storeadapter.SimpleGoodsSetContent
import ehu.helpapp.utils.ScreenUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * mAnimParent supplies the layout and end location that infoSet reads through getAnimParent and
 * getEndLocation; shopCartCache may be null.
 */
class StoreGoodsAdapter(
    private val mAnimParent: AnimParent,
    data: MutableList<GoodsListMultiple>?,
    shopCartCache: ShopCartCache?,
) : BaseMultiItemQuickAdapter<GoodsListMultiple, BaseViewHolder>(data), ScrollDistanceModel {

    /**
     * Goods list pushed into the cart cache on every notifyCacheDataSetChanged.
     */
    val goodsDataList = arrayListOf<ShopCartGoods>()

    private val cartCache: ShopCartCache? = shopCartCache

    /**
     * When no cache was passed in, each read falls back to the ShopCartCache singleton; infoSet
     * still receives the possibly null cartCache directly.
     */
    val shopCartCache: ShopCartCache
        get() = cartCache ?: ShopCartCache.getInstance()

    /**
     * The new list is stored by reference, not copied, then the cart cache is refreshed, every row
     * is redrawn and the list returns to the top.
     */
    fun setDataList(data: ArrayList<GoodsListMultiple>) {
        this@StoreGoodsAdapter.mData = data
        notifyCacheDataSetChanged()
        recyclerView.scrollToPosition(0)
    }

    fun notifyCacheDataSetChanged() {
        shopCartCache.updateCartGoods(goodsDataList)
        notifyDataSetChanged()
        (recyclerView as? GoodsRecyclerView)?.let {
            it.setScrollDistance(1)
        }
    }

    /**
     * Takes a data index, not an adapter position; getItem must not return null here or the !!
     * throws, and title rows yield null.
     */
    private fun getItemGoods(position: Int): ShopCartGoods? {
        val itemData = getItem(position)!!
        return if (itemData.itemInfo != null && itemData.itemInfo is ShopCartGoods) {
            itemData.itemInfo as ShopCartGoods
        } else null
    }

    override fun convert(helper: BaseViewHolder, item: GoodsListMultiple) {
        // A title falls back to its section's typeIndex when the menu bean has no name; goods rows
        // are bound entirely by infoSet.
        when (item.itemType) {
            GoodsListMultiple.TITLE -> {
                val menuData = item.itemInfo as StoreGoodsMenuBean
                helper.setText(R.id.type_name, menuData.sgmfName ?: item.typeIndex.toString())
            }
            GoodsListMultiple.ITEM -> {
                val goods = item.itemInfo as ShopCartGoods
                infoSet.setGoodsItem(helper, goods)
            }
        }
    }

    /**
     * Finds the section whose menu sgmfid equals firstId and, when secondPosition is non-zero, the
     * goods with sgmsid secondId inside it; any miss falls back to that section's first data
     * index, and an unknown section falls back to index 0.
     */
    fun scrollToSelectId(firstPosition: Int = 0, firstId: Int = 0, secondPosition: Int = 0, secondId: Int = 0) {
        val menuFind = goodsTitleList.find { it.menuBean.sgmfid == firstId }
        val target =  menuFind?.firstDataIndex ?: 0
        if (secondPosition != 0) {
            // The scan stops at the next title, so a goods with the same id in a later section is
            // never matched.
            for (index in target + 1 until data.size) {
                val itemInfo = data[index]
                if (itemInfo.itemType == GoodsListMultiple.ITEM) {
                    val itemId = (itemInfo.itemInfo as ShopCartGoods).sgmsid
                    if (itemId == secondId) {
                        scrollToDataPosition(index)
                        return
                    }
                } else {
                    //reached the next title without a match
                    scrollToDataPosition(target)
                    return
                }
            }
            scrollToDataPosition(target)
        } else {
            scrollToDataPosition(target)
        }
    }

    /**
     * Three cases: while the target offset cannot be computed yet (-1), it retries every 150 ms,
     * at most 15 more times; if the travel exceeds five screen heights, it jumps without animation
     * and then animates the rest; otherwise it animates straight to the offset.
     */
    @JvmOverloads
    fun scrollToDataPosition(position: Int, resetCount: Int = 0) {
        (recyclerView as? GoodsRecyclerView)?.let {
            it.setAnimScroll(true)
            val scrollDistance = getItemDistance(position)
            // resetDistance returns minus the current scrolled offset, so the sum is the travel: a
            // target of 3000 px while scrolled 800 px gives |-800 + 3000| = 2200. This local
            // scrollDistance hides the field of the same name.
            val needDistance = abs(resetDistance() + scrollDistance)

            // With a 600 px tall list the divisor is 601: a travel of 3700 gives 6 pages and
            // jumps, while 3005 gives 5 and animates. The + 1 keeps the division defined before
            // layout, when the height is 0.
            if (scrollDistance < 0) {
                //屏幕外还未加载的列表数据部分，等待获取完成
                recyclerView.postDelayed({
                    if (resetCount < 15) {
                        scrollToDataPosition(position, resetCount + 1)
                    }
                }, 150)
            } else if (needDistance / (recyclerView.height + 1) > 5) {
                //超出五页，直接跳转
                ((recyclerView as RecyclerView).layoutManager as LinearLayoutManager)
                    .scrollToPosition(position)
                // The listener removes itself on its first callback, after the jump has moved the
                // list. Offsets are then recomputed from the new first visible row, and the
                // remainder is animated only if the target is still below that row; otherwise the
                // animation flag is cleared after 150 ms.
                recyclerView.addOnScrollListener(object:
                    RecyclerView.OnScrollListener() {
                    override fun onScrolled(v: RecyclerView, dx: Int, dy: Int) {
                        v.removeOnScrollListener(this)
                        (v as GoodsRecyclerView).let {
                            //reset scroll distance
                            it.resetDistance()
                            if (position > (it.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) {
                                it.animScrollTo(this@StoreGoodsAdapter.getItemDistance(position))
                            } else {
                                v.postDelayed({
                                    v.setAnimScroll(false)
                                }, 150)
                            }
                        }
                    }
                })
            } else {
                //scroll to distance
                it.animScrollTo(scrollDistance)
            }
        }
    }

    /**
     * 分区数据
     * */
    val goodsTitleList = arrayListOf<SingleMenuData>()
    /**
     * Returns the index in goodsTitleList of the section whose first data index equals position; 0
     * stands both for the first section and for no match.
     */
    fun getFirstMenuPosition(position: Int): Int {
        return goodsTitleList.indices.firstOrNull { goodsTitleList[it].firstDataIndex == position } ?: 0
    }

    /**
     * 根据滚动结果获取到距离顶部的距离
     * */
    override fun resetDistance(): Int {
        // Estimates the scrolled offset as the estimated offset of the first visible row's bottom
        // edge minus where that edge now sits on screen. For example, a bottom edge estimated at
        // 1200 px and drawn at 400 px means 800 px scrolled, so the field and the return value
        // become -800.
        scrollDistance = 0
        val manager = recyclerView.layoutManager as GridLayoutManager
        //当前第一个可见数据
        val firstVisibleDataIndex = manager.findFirstVisibleItemPosition() - headerLayoutCount
        //根据第一个可见数据位置，计算当前高度
        var distanceToDataIndex = getItemDistance(firstVisibleDataIndex, firstVisibleDataIndex, false)
        // Header rows shift adapter positions, so the header count is added back; if the view is
        // not laid out, no on-screen correction is applied.
        val topView = manager.findViewByPosition(firstVisibleDataIndex + headerLayoutCount)
        if (topView != null) {
            distanceToDataIndex -= topView.bottom
        }
        //重置
        scrollDistance = -distanceToDataIndex
        return scrollDistance
    }

    /**
     * @param position:目标数据位置
     * @param visiblePosition:需要复用的可见位置数据
     * @param topDistance:是否取目标位置的顶部距离
     * */

    fun getItemDistance(position: Int, visiblePosition: Int = -1, topDistance: Boolean = true): Int {
        // Counts from data index 0 with no starting offset; -1 means the offset cannot be measured
        // yet.
        return getItemDistanceWithStart(0, 0, position, visiblePosition, topDistance)
    }

    /**
     * Adds estimated heights from startIndex to endIndex on top of startDistance: 50dp per title
     * and one goods row height per three cells. With topIndexNeed the result is the top edge of
     * endIndex, otherwise its bottom edge. It returns -1 when no row is visible, or when no goods
     * view is laid out while continuing from a non-zero start, which also flags the section cache
     * for rebuilding.
     */
    private fun getItemDistanceWithStart(
        startDistance: Int = 0, startIndex: Int = 0, endIndex: Int, visibleIndex: Int = -1,
        topIndexNeed: Boolean = true,
    ): Int {
        val manager = recyclerView.layoutManager as GridLayoutManager
        var distance = startDistance
        val firstVisibleIndex = if (visibleIndex < 0) {
            manager.findFirstVisibleItemPosition()
        } else visibleIndex
        if (firstVisibleIndex < 0) return -1

        if (data.isEmpty()) return distance
        // 商品单元格数量（含换行补位），之后换算为行数
        var line = 0
        // tag
        // 1:title
        // 2:item
        var topTag = -1
        // Last goods data index counted; while it stays 0, no row height is needed and only titles
        // contribute.
        var topDataIndex = 0
        if (startIndex <= endIndex) {
            for (dataIndex in startIndex..endIndex) {
                val itemData = getItem(dataIndex)
                if (itemData != null) {
                    when (itemData.itemType) {
                        GoodsListMultiple.TITLE -> {
                            topTag = 1
                            distance += ScreenUtils.dpToPx(50)
                            //单元格换行
                            if (dataIndex > startIndex) {
                                val itemDataTop = getItem(dataIndex - 1)
                                if (itemDataTop != null && itemDataTop.itemType == GoodsListMultiple.ITEM) {
                                    val positionType: Int = getItem(dataIndex - 1)?.typeIndex!!
                                    // Pads the previous section's last, partly filled row,
                                    // treating typeIndex as the goods' 0-based place in its
                                    // section: typeIndex 4 is the fifth goods, (4 + 1) % 3 = 2, so
                                    // 1 empty cell is added.
                                    val residue = (positionType + 1) % 3
                                    line += if (residue == 0) {
                                        0
                                    } else {
                                        3 - residue
                                    }
                                }
                            }
                        }
                        GoodsListMultiple.ITEM -> {
                            topTag = 2
                            line++
                            topDataIndex = dataIndex
                        }
                    }
                }
                if (dataIndex == endIndex) {
                    break
                }
            }
        }
        // Rounds the cell count up to whole rows: 7 cells become 3 rows.
        line = (line / 3) + if (line % 3 > 0) 1 else 0

        // For the top edge, a title ending the range drops its own 50dp, and a goods ending the
        // range drops its own row; max keeps a range that ends in a title at zero rows.
        if (topIndexNeed) {
            if (topTag == 1) {
                //remove title height
                distance -= ScreenUtils.dpToPx(50)
            } else {
                line -= 1
                line = max(0, line)
            }
        }
        if (topDataIndex != 0) {
            // The row height is taken from the first goods view laid out at or after the first
            // visible position, so all goods rows are treated as equally tall.
            for (index in firstVisibleIndex until data.size) {
                val item = getItem(index)
                if (item != null && item.itemType == GoodsListMultiple.ITEM) {
                    val view = manager.findViewByPosition(index + headerLayoutCount)
                    if (view != null) {
                        return distance + line * view.height
                    } else {
                        // When counting from 0, a missing view is skipped and the search
                        // continues; only a continued count, as made by getTitleDistance, gives up
                        // here.
                        if (startDistance != 0 && startIndex != 0) {
                            //标记需要重新计算距离
                            needToResetDistance = true
                            return -1
                        }
                    }
                }
            }
        }
        // Reached when no goods were counted or no goods view was found.
        return distance
    }

    /**
     * New items always go to the front of the data, whatever position is given; if the list was
     * empty before, a full refresh follows the range insert.
     */
    override fun addData(position: Int, newData: MutableCollection<out GoodsListMultiple>) {
        mData.addAll(0, newData)
        notifyItemRangeInserted(0, newData.size)
        if (mData?.size ?: 0 == newData.size) notifyDataSetChanged()
    }

    /**
     * Refreshes rows showing the given goods within three positions either side of the visible
     * range, skipping the row that infoSet marks as clicked. A bound row is updated in place
     * through refreshGoodsInfo; an unbound row gets notifyItemChanged.
     */
    fun notifyDataCountChanged(goods: ShopCartGoods) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val begin: Int = max(layoutManager.findFirstVisibleItemPosition() - 3, 0)
        val end: Int = min(layoutManager.findLastVisibleItemPosition() + 3, itemCount - 1)
        // Because end must exceed begin, a range of a single position is skipped.
        if (end > begin && begin <= end) {
            for (index in begin..end) {
                // Subtracting the header count turns the adapter position into a data index.
                val itemData = getItemGoods(index - headerLayoutCount)
                if (itemData != null && itemData == goods) {
                    if (infoSet.clickItemPosition == index) continue
                    shopCartCache.updateCartGoods(itemData)
                    val itemView: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(index)
                    if (itemView != null) {
                        infoSet.refreshGoodsInfo(itemView as BaseViewHolder, itemData)
                    } else {
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Holds minus the scrolled offset in pixels, as last set by resetDistance.
     */
    private var scrollDistance: Int = 0

    /**
     * Set through setLoadTopMoreView; when present, it also binds header rows in onBindViewHolder.
     */
    private var loadTopMoreView: LoadMoreView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, positions: Int) {
        super.onBindViewHolder(holder, positions)
        //load more
        val viewType = holder.itemViewType
        // Header holders are also bound by the top load-more view when one is set.
        if (loadTopMoreView != null && viewType == HEADER_VIEW) {
            loadTopMoreView!!.convert(holder)
        }
    }

    /**
     * Chains section offsets: a section's top is the previous section's bottom. Its height is
     * measured once and then reused. A failed measurement leaves bottomDistance at -1 and a
     * non-positive itemHeight, so the section is measured again on the next rebuild.
     */
    private fun getTitleDistance(
        index: Int, dis: Int, distancePosition: Int, currentDataPosition: Int,
    ): Int {
        val menuData = goodsTitleList[index]
        if (index == 0) {
            menuData.topDistance = 0
        } else {
            //base top distance
            menuData.topDistance = goodsTitleList[index - 1].bottomDistance
        }
        if (menuData.itemHeight <= 0) {
            menuData.bottomDistance =
                getItemDistanceWithStart(dis, distancePosition, currentDataPosition, -1, false)
            menuData.itemHeight = menuData.bottomDistance - menuData.topDistance
        }else {
            menuData.bottomDistance = menuData.topDistance + menuData.itemHeight
        }
        return menuData.bottomDistance
    }

    var needToResetDistance = false
    /**
     * Rebuilds goodsTitleDistanceList only while needToResetDistance is set. Each section is
     * measured onward from the previous section's end: a section starting at index 0 with 5
     * entries ends at index 4, and the next measurement starts at index 5 from that bottom offset.
     * A negative result stops the rebuild with the flag still set, so a later call retries.
     */
    fun resetDistanceList() {
        if (needToResetDistance) {
            if (data.isNotEmpty()) {
                (recyclerView as? GoodsRecyclerView)?.let {
                    it.setScrollDistance(1)
                }

                val size = goodsTitleList.size
                //start distance use data index
                //get title top and bottom distance
                titleTopDistance = 0
                titleBottomDistance = 0
                goodsTitleDistanceList.clear()
                var currentDistance = 0
                var currentClickPosition = 0
                for (index in 0 until size) {
                    //target data index
                    val menuData = goodsTitleList[index]
                    // Last data index of the section, assuming the title row counts among
                    // multipleDataList.
                    val position = menuData.firstDataIndex + menuData.multipleDataList.size - 1
                    val distance = getTitleDistance(index, currentDistance, currentClickPosition, position)
                    if (distance < 0) return
                    currentDistance = distance
                    currentClickPosition = position + 1

                    //创建距离数据
                    val menuDis = arrayOfNulls<Int>(3)
                    menuDis[0] = currentClickPosition
                    menuDis[1] = distance
                    val data = goodsTitleList[index].menuBean
                    menuDis[2] = data.sgmfid
                    goodsTitleDistanceList.add(menuDis)
                }
                if (goodsTitleDistanceList.isNotEmpty()) {
                    needToResetDistance = false
                }
            }
        }
    }

    /**
     * These start values form a range that no offset fits, so the first lookup always searches.
     */
    private var titleTopDistance = Int.MAX_VALUE
    private var titleBottomDistance = -1

    /**
     * 列表距离标记
     * 1:分区之后的开始数据位置
     * 2:分区底部距离顶部的距离
     * 3：title sgmfid
     * */
    private val goodsTitleDistanceList = arrayListOf<Array<Int?>>()
    /**
     * Maps a scroll offset to the section containing it and returns that section's entry; [-1, -1,
     * -1] means the offset is still in the last found section or no section could be chosen. With
     * bottoms 600, 1500 and 2400, offset 1000 passes 600, stops at 1500 and caches 600..1500;
     * offset 2500 passes all three and returns the last section with an open-ended range.
     */
    fun refreshDistanceInSelectPosition(distance: Int): Array<Int?> {
        resetDistanceList()
        // 判断当前分区
        val dis = distance
        if (dis < titleTopDistance || dis > titleBottomDistance) {
            //有误
            titleTopDistance = 0
            titleBottomDistance = 0
            goodsTitleDistanceList.forEachIndexed { index, it ->
                titleTopDistance = it[1]!!
                if (titleTopDistance <= dis) {
                    titleBottomDistance = titleTopDistance
                    //last title
                    if (index > 0 && index == (goodsTitleDistanceList.size - 1)) {
                        titleBottomDistance = Int.MAX_VALUE
                        return@refreshDistanceInSelectPosition goodsTitleDistanceList[index]
                    } else {
                        return@forEachIndexed
                    }
                } else {
                    //存上一个数据
                    titleTopDistance = titleBottomDistance
                    titleBottomDistance = goodsTitleDistanceList[index][1]!!
                    return@refreshDistanceInSelectPosition goodsTitleDistanceList[index]
                }
            }
        }

        return arrayOf(-1, -1, -1)
    }

    fun setLoadTopMoreView(loadTopMoreView: LoadMoreView) {
        this.loadTopMoreView = loadTopMoreView
    }

    /**
     * infoSet is declared before init so that its listeners exist when init registers them.
     */
    private val infoSet = GoodsInfoSet(object : SimpleGoodsSetContent() {
        override fun getQuickAdapter(): BaseQuickAdapter<*, *>? {
            return this@StoreGoodsAdapter
        }

        override fun getContentRecyclerView(): RecyclerView {
            return recyclerView
        }

        override fun showActTag(): Boolean {
            return true
        }

        override fun getItemGoods(position: Int): ShopCartGoods? {
            return this@StoreGoodsAdapter.getItemGoods(position)
        }

        override fun getEndLocation(): IntArray? {
            return mAnimParent.animEndLocation
        }

        override fun getAnimParent(): RelativeLayout? {
            return mAnimParent.animParent
        }
    }, cartCache)

    val dataServer = DataServer(this)

    /**
     * Maps the TITLE and ITEM types to the layouts that convert fills.
     */
    init {
        setOnItemChildClickListener(infoSet.childListener)
        setOnItemClickListener(infoSet.itemListener)
        addItemType(GoodsListMultiple.TITLE, R.layout.item_store_goods_title)
        addItemType(GoodsListMultiple.ITEM, R.layout.item_store_goods)
    }
}
