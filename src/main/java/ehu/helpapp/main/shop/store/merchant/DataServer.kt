/*
 * Keeps per-menu goods rows for a store and feeds a contiguous window of those menus into
 * StoreGoodsAdapter. initMenuDataList builds one SingleMenuData per menu, fills it from entries
 * with matching sgmfid and loads the first run of menus with goods. refreshData(index) and setData
 * then replace the window or widen it by one side. useDataIndexList records which menus are in the
 * adapter, and refreshTitleItemTypeIndex renumbers title rows and row offsets after each change.
 */
package ehu.helpapp.main.shop.store.merchant

import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean
import ehu.helpapp.main.entry.shop.GoodsListMultiple

class DataServer(val goodsAdapter: StoreGoodsAdapter) {
    /**
     * After initMenuDataList, holds the highest menu index that got a matching data entry and has
     * goods; isOutFirstDataLength tests it against the window.
     */
    private var firstDataIndex = 0
    /**
     * One entry per menu, in menu order, so a menu index is also an index here.
     */
    private val menuDataList = ArrayList<SingleMenuData>()
    /**
     * Menu indices currently in the adapter; every path that fills it keeps them consecutive and
     * ascending, e.g. [2, 3, 4].
     */
    private val useDataIndexList = ArrayList<Int>()

    fun getMenuDataList() = menuDataList

    fun getUseDataIndexList() = useDataIndexList

    fun initMenuDataList(menuList: ArrayList<StoreGoodsMenuBean>?,
                         data: ArrayList<StoreGoodsMenuBean>?) {
        menuDataList.clear()
        useDataIndexList.clear()
        // Both lists are left empty and the adapter is not touched, so later window checks see
        // nothing loaded.
        if (menuList == null || data.isNullOrEmpty()) {
            return
        }
        for (index in menuList.indices) {
            val menuData = SingleMenuData()
            setMultipleDataList(index, menuData, menuList[index])
            if (menuData.hasData) {
                useDataIndexList.add(index)
            }
            menuDataList.add(menuData)
        }
        // A menu may match several data entries by sgmfid; each call rebuilds its rows, so the
        // last match with second-level data wins.
        for (menuIndex in menuList.indices) {
            val children = mutableListOf<Int>()
            for (index in data.indices) {
                if (data[index].sgmfid == menuList[menuIndex].sgmfid) {
                    children.add(index)
                }
            }
            for (index in children) {
                setMultipleDataList(menuIndex, menuDataList[menuIndex], data[index])
                if (menuDataList[menuIndex].hasData) {
                    firstDataIndex = menuIndex
                }
            }
        }
        refreshData()
    }

    fun refreshData() {
        val goodsDataListOld = goodsAdapter.goodsDataList
        val dataOld = goodsAdapter.data
        val goodsTitleListOld = goodsAdapter.goodsTitleList
        goodsDataListOld.clear()
        dataOld.clear()
        goodsTitleListOld.clear()
        useDataIndexList.clear()
        // Take only the first contiguous run of menus that have data
        var isStart = false
        // E.g. hasData [false, true, true, false, true] loads menus 1 and 2 only, giving
        // useDataIndexList [1, 2].
        for (menuData in menuDataList) {
            if (menuData.hasData) {
                isStart = true
                dataOld.addAll(menuData.multipleDataList)
                goodsDataListOld.addAll(menuData.goodsDataList)
                goodsTitleListOld.add(menuData)
                useDataIndexList.add(menuData.index)
            } else {
                if (isStart) {
                    break
                }
            }
        }
        refreshTitleItemTypeIndex(dataOld)
        goodsAdapter.notifyCacheDataSetChanged()
        goodsAdapter.resetDistanceList()
    }

    private fun refreshTitleItemTypeIndex(multipleList: MutableList<GoodsListMultiple>, oldLength: Int = 0) {
        val typeList = mutableListOf<Int>()
        // Each title row's typeIndex becomes its position in multipleList plus oldLength.
        for (index in multipleList.indices) {
            if (multipleList[index].itemType == GoodsListMultiple.TITLE) {
                typeList.add(index)
            }
        }
        for (index in typeList) {
            multipleList[index].typeIndex = index + oldLength
        }
        goodsAdapter.needToResetDistance = true
        var length = 0
        // Row offsets are read from goodsTitleList, so callers update it first; menus with 3 and 5
        // rows get firstDataIndex 0 and 3.
        for (index in goodsAdapter.goodsTitleList.indices) {
            goodsAdapter.goodsTitleList[index].firstDataIndex = length
            length += goodsAdapter.goodsTitleList[index].multipleDataList.size
        }
    }

    fun refreshData(index: Int) {
        if (index < 0) {
            return
        }
        val goodsData = goodsAdapter.goodsDataList
        val data = ArrayList<GoodsListMultiple>()
        val goodsTitleList = goodsAdapter.goodsTitleList
        // Code 0 replaces the adapter with this single menu, even one without goods; codes 1 and 2
        // walk from index outward until a menu without goods.
        val code = refreshDataByIndex(index)
        when (code) {
            0 -> {
                goodsData.clear()
                data.clear()
                goodsTitleList.clear()
                data.addAll(menuDataList[index].multipleDataList)
                goodsData.addAll(menuDataList[index].goodsDataList)
                goodsTitleList.add(menuDataList[index])
                useDataIndexList.clear()
                useDataIndexList.add(index)
                refreshTitleItemTypeIndex(data, 0)
                if (useDataIndexList[0] == 0) {
                    goodsAdapter.removeAllHeaderView()
                }
                goodsAdapter.setDataList(data)
                goodsAdapter.resetDistanceList()
            }
            1 -> {
                var dataIndex = index
                // Walks backwards, inserting at the front to keep menu order; e.g. window [3, 4],
                // index 2 with goods and menu 1 empty ends as [2, 3, 4].
                while (dataIndex >= 0) {
                    val menuData = menuDataList[dataIndex]
                    if (menuData.hasData) {
                        data.addAll(0, menuData.multipleDataList)
                        goodsData.addAll(0, menuData.goodsDataList)
                        goodsTitleList.add(0, menuData)
                        useDataIndexList.add(0, dataIndex)
                    } else {
                        break
                    }
                    dataIndex--
                }
                if (useDataIndexList[0] == 0) {
                    goodsAdapter.removeAllHeaderView()
                }
                goodsAdapter.shopCartCache.updateCartGoods(goodsData)
                goodsAdapter.addData(0, data)
                val dataOld = goodsAdapter.data
                // Renumbered over the full adapter data because prepending shifts every existing
                // title row.
                refreshTitleItemTypeIndex(dataOld)
                goodsAdapter.resetDistanceList()
            }
            2 -> {
                var dataIndex = index
                while (dataIndex < menuDataList.size) {
                    val menuData = menuDataList[dataIndex]
                    if (menuData.hasData) {
                        data.addAll(menuData.multipleDataList)
                        goodsData.addAll(menuData.goodsDataList)
                        goodsTitleList.add(menuData)
                        useDataIndexList.add(dataIndex)
                    } else {
                        break
                    }
                    dataIndex++
                }
                // oldLength is the row count before addData, so new titles get absolute positions;
                // with 12 existing rows, a new title at 0 gets typeIndex 12.
                refreshTitleItemTypeIndex(data, goodsAdapter.data.size)
                goodsAdapter.shopCartCache.updateCartGoods(goodsData)
                goodsAdapter.addData(data)
                goodsAdapter.resetDistanceList()
            }
        }
    }

    // 0: replace the list, 1: prepend before the loaded range, 2: append after it
    private fun refreshDataByIndex(index: Int): Int {
        // With window [2, 3]: index 4 gives 2, index 1 gives 1, and index 6 or an empty window
        // gives 0.
        if (useDataIndexList.isEmpty()) {
            return 0
        }
        if (index == useDataIndexList[useDataIndexList.size - 1] + 1) {
            return 2
        }
        if (index == useDataIndexList[0] - 1) {
            return 1
        }
        return 0
    }

    fun setMultipleDataList(index: Int, menuData: SingleMenuData, menuBean: StoreGoodsMenuBean) {
        menuData.index = index
        menuData.menuBean = menuBean
        // If menuSecondResponses is null, index and menuBean still change but the old rows and
        // hasData are kept.
        menuBean.menuSecondResponses?.let { dataOriginal ->
            menuData.multipleDataList.clear()
            menuData.goodsDataList.clear()
            menuData.multipleDataList.add(GoodsListMultiple(GoodsListMultiple.TITLE, 0, menuBean))
            // Item typeIndex runs across all second-level groups; groups of 2 and 3 goods give
            // items 0 to 4 after the title, six rows in all.
            var dataIndex = 0
            for (secondChild in dataOriginal.indices) {
                if (!dataOriginal[secondChild].goodsInfoResponses.isNullOrEmpty()) {
                    val clip = goodsAdapter.shopCartCache.syncGoodsInfoJust(dataOriginal[secondChild].goodsInfoResponses!!)
                    menuData.goodsDataList.addAll(clip)
                    for (data in clip.indices) {
                        menuData.multipleDataList.add(GoodsListMultiple(GoodsListMultiple.ITEM, dataIndex,  clip[data]))
                        dataIndex++
                    }
                }
            }
            menuData.hasData = menuData.goodsDataList.isNotEmpty()
        }
    }

    /**
     * Menu after the window: 0 when nothing is loaded, -1 when the last menu is already in it.
     */
    fun getNextPosition(): Int {
        if (useDataIndexList.isEmpty()) {
            return 0
        }
        val lastIndex = useDataIndexList[useDataIndexList.size - 1]
        if (lastIndex != menuDataList.size - 1) {
            return lastIndex + 1
        }
        return -1
    }

    /**
     * Menu before the window, or -1 once menu 0 is loaded.
     */
    fun getLastPosition(): Int {
        if (useDataIndexList.isEmpty()) {
            return 0
        }
        if (useDataIndexList[0] != 0) {
            return useDataIndexList[0] - 1
        }
        return -1
    }

    fun setData(index: Int, data: StoreGoodsMenuBean) {
        // Menus already in the window are not rebuilt.
        if (useDataIndexList.contains(index)) {
            return
        }
        if (index < menuDataList.size) {
            setMultipleDataList(index, menuDataList[index], data)
            refreshData(index)
        }
    }

    fun hasData(index: Int): Boolean {
        return if (index < menuDataList.size) {
            menuDataList[index].hasData
        } else {
            false
        }
    }

    fun isOutFirstDataLength(): Boolean {
        // True when the menu held in firstDataIndex is outside the loaded window, e.g. after
        // refreshData(index) replaced it.
        return !useDataIndexList.contains(firstDataIndex)
    }

    /**
     * The menu's title-row offset in the loaded data, set by refreshTitleItemTypeIndex and only
     * updated while the menu is in the window.
     */
    fun getAdapterDataPosition(menuPosition: Int) = menuDataList[menuPosition].firstDataIndex
}
