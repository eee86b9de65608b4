/*
 * Hosts a two-page swipeable screen. Page 0 is the user's followed creators and page 1 is
 * recommended creators, with a tab strip bound to the pager. onCreate sets up the layout and
 * status bar, fills pageFrom from the route extras, and then builds the pager and its listeners.
 * Analytics events are reported on every resume and whenever the selected tab changes.
 */
package com.bytedance.ad.videotool.user.view.follow

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.adapter.YPFragmentPagerAdapter
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.user.view.follow.fragment.MyFollowFragment
import com.bytedance.ad.videotool.user.view.follow.fragment.RecommendCreatorFragment
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.ad.videotool.utils.YPStatusBarUtil
import kotlinx.android.synthetic.main.activity_follow.*

@Route(path = "/user/view/activity/FollowActivity")
class FollowActivity: CoroutineScopeActivity() {

    // Injected by ARouter from the "pageFrom" extra
    @JvmField
    @Autowired
    var pageFrom: String? = null

    // Order matters here: the content view must be set before initView, because the synthetic
    // views viewpager, tabLayout and backIV are looked up in that layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow)
        YPStatusBarUtil.setStatusBarColor(this, -1, false, true)
        // Fills pageFrom from the launching intent extras, before the views are set up.
        ARouter.getInstance().inject(this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from another screen reports another show
        // event, not only the first open.
        UILog.builder("ad_my_follow_show").build().report()
    }

    private fun initView() {

        // getItem builds a new fragment for each position it is asked for. Any position other than
        // 0 gives the recommendation page, and getCount limits the pager to two pages.
        val adapter = object : YPFragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    MyFollowFragment.newInstance()
                } else {
                    RecommendCreatorFragment.newInstance()
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 0) {
                    SystemUtils.getString(R.string.follow_list)
                } else {
                    SystemUtils.getString(R.string.recommend_follow)
                }
            }

            override fun getCount() = 2

        }
        viewpager.adapter = adapter
        // setupWithViewPager makes the tabs from getPageTitle, so the adapter has to be assigned
        // before this call.
        tabLayout.setupWithViewPager(viewpager)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // This is called only when the selection changes, so page 0 shown at start is not
            // logged as a tab click.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    UILog.builder("ad_my_follow_tab_click").build().report()
                } else {
                    UILog.builder("ad_suggested_follow_tab_click").build().report()
                }
            }
        })
        tabLayout.setIndictorWidth(18)
        backIV.setOnClickListener { finish() }
    }
}
