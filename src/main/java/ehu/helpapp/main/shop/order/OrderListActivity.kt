/*
 * Shows order lists in two pages of a ViewPager, one for store goods orders and one for service
 * orders, each a MarketOrderFragment with an orderType argument. The title tabs, page swipes and
 * incoming intents all go through isSelected, which keeps the tab selection and the current page
 * in step. EventBus handlers close the screen when the bottom tab changes and pass on a refresh
 * when the user logs in.
 */
package ehu.helpapp.main.shop.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.eventbus.Login
import ehu.helpapp.main.eventbus.RefreshOrder
import ehu.helpapp.main.shop.order.fragment.MarketOrderFragment
import ehu.helpapp.utils.TitleHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_order_list)
class OrderListActivity : BaseActivity(), View.OnClickListener {

    /**
     * The pager adapter reads from this list by index, so the order in which fragments are added
     * sets which page shows which order type.
     */
    private val fragments = ArrayList<BaseFragment>()

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The orderType extra is one-based and is clamped to page 0, so 2 opens page 1 and a
        // missing value opens page 0; the !! assumes the intent is non-null.
        isSelected(Math.max(0, intent!!.getIntExtra("orderType", 0) - 1))
    }

    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, 0)
        titleHolder!!.initBtns(R.drawable.seller_iocn_leftarrow, View.OnClickListener { finish() }, 0, null)
        registEvent()
    }

    override fun initAction() {
        initViewPagerAbout()
    }

    private fun initViewPagerAbout() {
        findViewById<TextView>(R.id.title_service_order).setOnClickListener(this)
        // onClick reads these tags as page indexes, so each tag must match the page index of its
        // fragment.
        findViewById<TextView>(R.id.title_service_order).tag = 1
        findViewById<TextView>(R.id.title_market_order).setOnClickListener(this)
        findViewById<TextView>(R.id.title_market_order).tag = 0

        fragments.add(MarketOrderFragment())
        fragments.add(MarketOrderFragment())
        fragments[0].arguments = Bundle().apply {
            putInt("orderType", OrderType.STORE_GOODS_ORDER)
        }
        fragments[1].arguments = Bundle().apply {
            putInt("orderType", OrderType.SERVER_ORDER)
        }

        findViewById<ViewPager>(R.id.viewpager).adapter = MyAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float,
                                        arg2: Int) {
            }

            override fun onPageSelected(arg0: Int) {
                isSelected(arg0)
            }
        })

        // The same mapping as in onNewIntent picks the first page from the launching intent.
        isSelected(Math.max(0, intent.getIntExtra("orderType", 0) - 1))
    }

    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(arg0: Int): Fragment {
            return fragments[arg0]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    override fun onClick(v: View) {
        val index = v.tag as Int
        isSelected(index)
    }


    /**
     * The two titles always get opposite selected states. Changing currentItem to a different page
     * also fires onPageSelected, which calls this method again with the same index.
     */
    private fun isSelected(index: Int) {
        if (index == 0) {
            findViewById<TextView>(R.id.title_market_order).isSelected = false
            findViewById<TextView>(R.id.title_service_order).isSelected = true
        } else {
            findViewById<TextView>(R.id.title_market_order).isSelected = true
            findViewById<TextView>(R.id.title_service_order).isSelected = false
        }
        findViewById<ViewPager>(R.id.viewpager).currentItem = index
    }


    /**
     * 底部tab切换，结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChange(event: ChangeTabEvent) {
        // Any ChangeTabEvent closes this screen, whatever its content.
        finish()
    }

    /**
     * 登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChange(event: Login) {
        // Only a login sends a refresh; a logout event does nothing here.
        if (event.isLogin) {
            BaseApplication.getDefault().post(RefreshOrder(event.isLogin))
        }
    }
}
