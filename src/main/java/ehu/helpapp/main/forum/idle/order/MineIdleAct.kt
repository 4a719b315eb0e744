/*
 * Sets up a four-tab screen over a ViewPager, with a title bar whose right button opens the
 * withdrawal screen. initAction builds one page per menuList entry, chosen by index, and collects
 * them in pages. Only after that is the adapter first touched; it is created lazily over that same
 * list, and the tab strip is bound last so it sees the filled adapter.
 */
package ehu.helpapp.main.forum.idle.order

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.View

import com.sollefen.ehu.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.forum.idle.IdleFragment
import ehu.helpapp.main.forum.idle.order.fragment.IdleOrderListFragment
import ehu.helpapp.main.request.bbs.idle.MyIdleCollectionFragment
import ehu.helpapp.main.server.ServerHomePagerAdapter
import ehu.helpapp.main.usercenter.WithdrawActivity
import ehu.helpapp.utils.TitleHolder

class MineIdleAct : BaseActivity() {
    private val pages by lazy {
        FragmentPagerItems(this)
    }
    private val adapter by lazy {
        ServerHomePagerAdapter(
            supportFragmentManager,
            pages
        )
    }

    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.mine_idle)
        titleHolder.initBtns(R.string.withdraw, View.OnClickListener { startActivity(Intent(this, WithdrawActivity::class.java)) })
        titleHolder.rightBtn.setBackgroundResource(R.drawable.sdac_mcolor_3dp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so its views already exist when the base
        // class's own onCreate runs.
        setContentView(R.layout.act_mine_idle_list)
        super.onCreate(savedInstanceState)
    }

    /**
     * The label order fixes each page: index 0 is the collection list, 1 the user's own idle
     * posts, and 2 and 3 the order list.
     */
    val menuList = arrayListOf("收藏", "发布", "买入", "卖出")
    override fun initAction() {
        // The custom tab view must be set before setViewPager, because setViewPager is where the
        // tabs are created.
        with(findViewById<SmartTabLayout>(R.id.view_pager_tab)) { setCustomTabView(R.layout.item_bbs_user_tab, R.id.tab_text) }
        menuList.forEachIndexed { index, name ->
            pages.add(
                when (index) {
                    0 -> FragmentPagerItem.of(name, MyIdleCollectionFragment::class.java, Bundle())
                    // 0: bought, 1: sold
                    2, 3 -> FragmentPagerItem.of(name, IdleOrderListFragment::class.java, Bundle().apply {
                        // Index 2 yields buyOrSell 0 and index 3 yields 1.
                        putInt("buyOrSell", index - 2)
                    })
                    else -> FragmentPagerItem.of(name, IdleFragment::class.java, Bundle().apply {
                        putInt("userId", UserCache.getInstance().entry.guid)
                    })
                }
            )
        }
        // This is the first access to the lazy adapter, so it is built over pages after all four
        // items were added.
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // Has to follow the adapter assignment, since the tab strip reads its page titles from the
        // ViewPager's adapter.
        findViewById<SmartTabLayout>(R.id.view_pager_tab).setViewPager(findViewById(R.id.viewpager))
    }
}
