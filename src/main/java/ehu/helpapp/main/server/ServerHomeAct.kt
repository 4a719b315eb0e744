/*
 * Shows service categories both as tabs over a view pager and as a three-column grid in a
 * right-side drawer, with both built from one fetched menu list. requestServerMenu fills menuList
 * and pages in the same callback, so tab i, page i and grid item i all refer to the same category.
 * The menu is fetched again on start, when the drawer opens, when the refresh view is tapped and
 * when a DefaultStoreChange event arrives. menuSelectPosition records which grid position was last
 * synced with the pager.
 */
package ehu.helpapp.main.server

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.drawee.view.SimpleDraweeView
import com.sollefen.ehu.R
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean
import ehu.helpapp.main.eventbus.DefaultStoreChange
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.server.GetServerMenuRequest
import ehu.helpapp.utils.ScreenUtils
import ehu.helpapp.utils.TitleHolder

import kotlinx.android.synthetic.main.act_server_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ServerHomeAct : BaseActivity() {
    /**
     * Grid position last matched to the pager page; it is compared with viewpager.currentItem each
     * time the drawer is opened.
     */
    private var menuSelectPosition = 0
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(this) }
    private val pages: FragmentPagerItems by lazy { FragmentPagerItems(this) }
    private val menuAdapter: ServerRightMenuAdapter by lazy { ServerRightMenuAdapter() }
    private val adapter: ServerHomePagerAdapter by lazy { ServerHomePagerAdapter(supportFragmentManager, pages) }


    /**
     * Read by the tab view factory, the drawer button and the grid click handler, so it must stay
     * index-aligned with pages.
     */
    val menuList = ArrayList<StoreGoodsMenuBean>()

    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.server_title)
        titleHolder.leftBtn.visibility = View.GONE
        titleHolder.rightBtn.visibility = View.VISIBLE
        titleHolder.rightBtn.text = "全部服务"
        titleHolder.rightBtn.textSize = 12f
        titleHolder.rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quanbufuwu, 0)
        titleHolder.rightBtn.compoundDrawablePadding = ScreenUtils.dpToPx(3)

        titleHolder.rightBtn.setOnClickListener {
            // An empty list means no categories are loaded, so the drawer is not opened.
            if (menuList.isEmpty()) return@setOnClickListener

            if (!drawer_layout.isDrawerOpen(right_menu)) {
                // Only when the page has changed are the old and new grid items notified, e.g.
                // moving from page 0 to page 2 notifies items 0 and 2.
                if (menuSelectPosition != viewpager.currentItem) {
                    menuAdapter.mineNotifyItemChanged(menuSelectPosition)
                    menuSelectPosition = viewpager.currentItem
                    menuAdapter.mineNotifyItemChanged(menuSelectPosition)
                }

                drawer_layout.openDrawer(right_menu)
            } else {
                drawer_layout.closeDrawers()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_server_home)
        super.onCreate(savedInstanceState)
    }

    override fun initAction() {
        // Tab views read menuList[i], so the tab strip must be bound again after menuList is
        // refilled, which the request callback does.
        view_pager_tab.setCustomTabView { group, i, adapter ->
            val view = inflater.inflate(R.layout.item_server_menu, group, false)
            val text = view.findViewById<TextView>(R.id.menu_text)
            text.text = menuList[i].sgmfName
            val icon = view.findViewById<SimpleDraweeView>(R.id.menu_icon)
            icon.setImageURI(menuList[i].sgmfIcon)
            view
        }
        viewpager.adapter = adapter
        view_pager_tab.setViewPager(viewpager)

        right_recycler.layoutManager = GridLayoutManager(this, 3)
        menuAdapter.bindToRecyclerView(right_recycler)
        // A grid position maps directly to a page index because both come from the same list.
        menuAdapter.setOnItemClickListener { adapter, view, position ->
            drawer_layout.closeDrawers()
            viewpager.currentItem = position
        }
        //拦截事件，否则点击列表会穿透到列表
        empty_layout.setOnClickListener {

        }

        refresh.setOnClickListener {
            requestServerMenu()
        }

        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            // Every drawer open refetches the menu, and requestServerMenu also shows progress
            // itself.
            override fun onDrawerOpened(drawerView: View) {
                showProgress(null)
                requestServerMenu()
            }
        })

        requestServerMenu()
        registEvent()
    }

    /**
     * Fetches the menu and, on success, clears and rebuilds menuList, pages, the grid data and the
     * tabs together.
     */
    private fun requestServerMenu() {
        showProgress(null)
        val request = GetServerMenuRequest(Response.Listener {
            dismissProgress()
            pages.clear()
            menuList.clear()
            val result = it?.data
            // With null data both lists stay cleared, so the pager has no pages and only the empty
            // layout shows.
            if (result == null) {
                empty_layout.visibility = View.VISIBLE
                refresh.setText(R.string.null_server_hint)
            } else {
                empty_layout.visibility = View.GONE
                menuList.addAll(result)
                menuList.indices.forEach {
                    val tab = menuList[it].sgmfName
                    val bundle = Bundle()
                    // Each page receives its category id under the "menuId" key.
                    bundle.putInt("menuId", menuList[it].sgmfid)
                    pages.add(FragmentPagerItem.of(tab, ServerListFgt::class.java, bundle))
                }
            }

            menuAdapter.setNewData(result)
            adapter.notifyDataSetChanged()

            (adapter.getPage(viewpager.currentItem) as? ServerListFgt)?.run {
                if (isPrepared) {
                    initData()
                }
            }
            // Binding again makes the tab strip build tabs for the new pages.
            view_pager_tab.setViewPager(viewpager)
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
                // On failure, menuList and pages keep their previous contents and only the empty
                // layout is shown.
                empty_layout.visibility = View.VISIBLE
                refresh.text = "请求失败，点击图标尝试刷新"
            }
        })
        asyncHttp.addRequest(request)
    }

    override fun onBackPressed() {
        toastBack()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStore(event: DefaultStoreChange) {
        if (drawer_layout.isDrawerOpen(right_menu)) {
            drawer_layout.closeDrawers()
        }

        // The pager is moved to the first page only if pages exist, and the menu is then fetched
        // again.
        if (viewpager.adapter!!.count > 0) {
            viewpager.currentItem = 0
        }
        requestServerMenu()
    }

}
