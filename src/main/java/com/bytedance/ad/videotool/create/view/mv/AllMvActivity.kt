/*
 * Shows every effect of the "mv" channel in a two-column grid and opens a play page for the tapped
 * one. onCreate sets the layout and calls initViews, which configures the RecyclerView, wires the
 * retry and back buttons, and then calls loadEffects. loadEffects hides the grid behind
 * reminderLayout and hands a listener to the effect manager. On success the listener stores the
 * first URL prefix and passes the prefix and the effect list to AllMvAdapter; on error it shows a
 * network error with a retry option. The adapter's click lambda reads urlPrefix, so a tap forwards
 * whatever prefix the last successful response set.
 */
package com.bytedance.ad.videotool.create.view.mv

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.effect.YPEffectManager
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.sp.UserSp
import com.bytedance.ad.videotool.base.ui.GridSpacingItemDecoration
import com.bytedance.ad.videotool.base.ui.WrapGridLayoutManager
import com.bytedance.ad.videotool.base.utils.DimenUtils
import com.bytedance.ad.videotool.base.widget.ReminderLayout
import com.bytedance.ad.videotool.create.R
import com.bytedance.ad.videotool.utils.ScreenUtils
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.ad.videotool.utils.YPStatusBarUtil
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import kotlinx.android.synthetic.main.activity_all_mv.*
import kotlinx.coroutines.launch

@Route(path = "/create/view/activity/AllMvActivity")
class AllMvActivity : CoroutineScopeActivity() {

    /**
     * Taken from the first entry of the response's urlPrefix list. It stays null until a response
     * with a non-empty list arrives, and it is passed to both the adapter and the play page.
     */
    var urlPrefix: String? = null

    /**
     * Runs when a grid item is tapped. The position argument is not used here, and the same
     * page_source string goes to both the navigation extras and the click report.
     */
    val adapter = AllMvAdapter { effect, position ->
        // 开始mv跳转
        ARouter.getInstance().build("/create/view/activity/MVPlayActivity")
                .withParcelable("effect", effect)
                .withString("page_source", "全部抖音影集页")
                .withString("urlPrefix", urlPrefix)
                .navigation()

        UILog.builder("ad_douyin_mv_theme_click")
                .putString("theme_id", effect.effectId)
                .putString("page_source", "全部抖音影集页")
                .putString("name", effect.name)
                .build()
                .report()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_all_mv)
        YPStatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true)
        initViews()
    }

    override fun onResume() {
        super.onResume()

        // Reported on every resume, so coming back from the play page logs another show event.
        UILog.builder("ad_douyin_mv_theme_show")
                .putString("page_source", "全部抖音影集页")
                .build()
                .report()
    }

    private fun initViews() {
        UserSp.getInstance().setShowNewMvState(false)

        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Two columns share the screen width minus 28dp. For example, a 1080px screen at density 3
        // gives (1080 - 84) / 2 = 498px per item.
        val mvItemWidth = (ScreenUtils.getScreenWidth() - DimenUtils.dpToPx(28)) / 2
        val layoutManager = object : WrapGridLayoutManager(applicationContext, 2, RecyclerView.VERTICAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                // Item height is 1.42 times the width, truncated, so 498 * 1.42 = 707.16 becomes
                // 707px.
                val lp = super.generateLayoutParams(RecyclerView.LayoutParams(mvItemWidth, (mvItemWidth * 1.42).toInt()))
                return lp
            }
        }
        recyclerView.layoutManager = layoutManager
        val decoration = GridSpacingItemDecoration(2, DimenUtils.dpToPx(8), false)
        recyclerView.addItemDecoration(decoration)
        recyclerView.adapter = adapter

        // Retry repeats the whole load, which hides the grid again first.
        reminderLayout.setOnNetRetryListener(object : ReminderLayout.OnNetRetryListener {
            override fun onRetry() {
                loadEffects()
            }
        })
        backIV.setOnClickListener { finish() }

        loadEffects()
    }

    private fun loadEffects() {
        // The grid stays hidden until a non-empty effect list arrives. If the response or its
        // allCategoryEffects is null, neither view changes after this.
        reminderLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        YPEffectManager.getEffectManager().instanceLazy.a("mv", false,
                object : IFetchEffectChannelListener {
                    override fun onSuccess(response: EffectChannelResponse?) {
                        // The view updates for a successful response run in a coroutine in the
                        // activity's scope.
                        launch {
                            response?.urlPrefix?.let {
                                if (it.isNotEmpty()) {
                                    urlPrefix = it[0]
                                }
                            }
                            // All Template
                            val result = response?.allCategoryEffects

                            result?.let {
                                if (it.isNotEmpty()) {
                                    reminderLayout.visibility = View.GONE
                                    recyclerView.visibility = View.VISIBLE
                                    // The prefix is set before effects because the effects setter
                                    // calls notifyDataSetChanged, and bind only fills a cell when
                                    // the adapter's urlPrefix is non-null.
                                    adapter.urlPrefix = urlPrefix
                                    adapter.effects = it
                                } else {
                                    reminderLayout.visibility = View.VISIBLE
                                    recyclerView.visibility = View.GONE
                                    reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty))
                                }
                            }
                        }
                    }

                    override fun a(e: ExceptionResult) {
                        // Returns without touching any views when isContentViewSet() is false.
                        if (!isContentViewSet()) {
                            return
                        }

                        reminderLayout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        reminderLayout.showNetError()
                    }
                })
    }

    companion object
}
