/*
 * Shows a paged home feed for one tab: subclasses supply each page through loadHomePage, and this
 * class wraps that call in a page-keyed paging source. refresh builds a new source and LiveData
 * list, observes it and submits each list to the feed adapter. The source's loaders report their
 * state by posting loading, empty, error and footer changes to the views. The last loadAfter
 * arguments are kept so the adapter's load-more hook can run that page again. Item, share, keyword
 * and follow clicks from the adapter open screens, share dialogs or follow requests, and several
 * of them log click events.
 */
package com.bytedance.ad.videotool.view.home

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.paging.DataSource
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PageKeyedDataSource
import android.arch.paging.PagedList
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.R
import com.bytedance.ad.videotool.base.BaseConfig
import com.bytedance.ad.videotool.base.activity.BaseActivity
import com.bytedance.ad.videotool.base.adapter.LoadMoreListener
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils
import com.bytedance.ad.videotool.base.extension.followCreator
import com.bytedance.ad.videotool.base.extension.trackFollow
import com.bytedance.ad.videotool.base.fragment.CoroutineScopeFragment
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.utils.YPOpenNativeHelper
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogContract
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogFragment
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogPresenter
import com.bytedance.ad.videotool.base.view.fragement.ShareTypeClickProxy
import com.bytedance.ad.videotool.base.view.fragement.ShareViewProxy
import com.bytedance.ad.videotool.base.widget.ReminderLayout
import com.bytedance.ad.videotool.model.HomeFeedModel
import com.bytedance.ad.videotool.model.HomePageModel
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.ad.videotool.utils.YPDefaultTaskExecutor
import com.bytedance.ad.videotool.view.home.adapter.HomeFeedAdapter

import java.io.IOException

import kotlinx.android.synthetic.main.fragment_home_feed.*
import kotlinx.coroutines.launch

/**
 * A subclass only implements loadHomePage. The adapter and share presenter are lateinit and set in
 * onActivityCreated, so adapter callbacks and refresh rely on that setup having run first.
 */
abstract class HomeBaseFeedFragment : CoroutineScopeFragment() {
    private lateinit var sharePresenter: ShareDialogContract.Presenter
    private lateinit var shareViewProxy: ShareDialogContract.View
    private lateinit var shareTypeClickProxy: ShareTypeClickProxy
    /**
     * Filled from the "tabId" and "tabName" arguments. tabName becomes part of the source label
     * passed when "more" is clicked.
     */
    private var tabId = ""
    private var tabName = ""
    protected lateinit var adapter: HomeFeedAdapter
    /**
     * Replaced on every refresh. The load-more listener reads it to rerun loadAfter on the current
     * source.
     */
    private var pageSource: PageKeyedDataSource<Int, HomeFeedModel>? = null
    private var pagedListData: LiveData<PagedList<HomeFeedModel>>? = null

    private var initialParams: PageKeyedDataSource.LoadInitialParams<Int>? = null
    private var initialCallback: PageKeyedDataSource.LoadInitialCallback<Int, HomeFeedModel>? = null
    /**
     * Updated on every loadAfter call, so they always hold the most recent page request. For
     * example, after a failed request for page 3 they still carry key 3, and a retry asks for page
     * 3 again.
     */
    private var loadParams: PageKeyedDataSource.LoadParams<Int>? = null
    private var loadCallback: PageKeyedDataSource.LoadCallback<Int, HomeFeedModel>? = null

    /**
     * Subclasses fetch the given 1-based page here. A null result or a nonzero code is shown as an
     * error, and any thrown exception is caught by the loaders below.
     */
    @Throws(IOException::class)
    abstract fun loadHomePage(page: Int): BaseResModel<HomePageModel>?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_feed, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Missing arguments leave both values as empty strings.
        arguments?.let {
            tabId = it.getString("tabId").toString()
            tabName = it.getString("tabName").toString()
        }

        home_feed_list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter must exist before refresh(), because the LiveData observer submits lists to
        // it.
        adapter = HomeFeedAdapter(onItemClick, loadMoreListener)
        home_feed_list.adapter = adapter
        home_feed_reminderLayout.setOnNetRetryListener(netRetryListener)

        refresh()

        // The share presenter is built after refresh() starts, but it is only read when a share
        // click arrives.
        shareViewProxy = ShareViewProxy(activity as BaseActivity)
        sharePresenter = ShareDialogPresenter(shareViewProxy)
    }

    /**
     * Each call starts over from page 1 with a fresh data source and LiveData, and shows the
     * full-screen loading view first.
     */
    open fun refresh() {
        showLoadingView()
        pageSource = object : PageKeyedDataSource<Int, HomeFeedModel>() {
            // Always requests page 1. When has_more is true the next key is 2; otherwise it is
            // null, so paging stops and the footer is reset. An empty list shows the empty view,
            // and a nonzero code or an exception shows the error view. In those cases
            // callback.onResult is not called.
            override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, HomeFeedModel>) {
                try {
                    initialParams = params
                    initialCallback = callback

                    showLoadingView()
                    val resModel = loadHomePage(1)
                    if (resModel != null && resModel.code == 0) {
                        val data = resModel.data
                        if (data != null && data.list != null && data.list!!.size > 0) {
                            callback.onResult(data.list!!, null, if (data.has_more == true) 2 else null)
                            hideLoadingView()
                            if (data.has_more != true) {
                                resetFooter()
                            }
                        } else {
                            showEmptyView()
                        }
                    } else {
                        showErrorView()
                    }
                } catch (e: Exception) {
                    showErrorView()
                }
            }

            // Requests page params.key. The next key is key + 1 only when has_more is true, so
            // page 2 with more data leads to page 3, and without more data paging ends. A null
            // list ends loading without calling onResult. A failed request or an exception
            // switches the footer to retry and also leaves onResult uncalled.
            override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, HomeFeedModel>) {
                try {
                    loadParams = params
                    loadCallback = callback

                    showLoadingFooter()
                    val resModel = loadHomePage(params.key)
                    if (resModel != null && resModel.code == 0) {
                        val data = resModel.data
                        if (data != null && data.list != null) {
                            callback.onResult(data.list!!, if (data.has_more == true) params.key + 1 else null)
                            if (data.has_more != true) {
                                resetFooter()
                            }
                        } else {
                            resetFooter()
                        }
                    } else {
                        showRetryView()
                    }
                } catch (e: Exception) {
                    showRetryView()
                }
            }

            // Only forward paging is used, so loading earlier pages does nothing.
            override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, HomeFeedModel>) {}
        }

        val factory = object : DataSource.Factory<Int, HomeFeedModel>() {
            override fun create(): DataSource<Int, HomeFeedModel> {
                // Returns the same pageSource object that refresh just assigned, not a new one per
                // create() call.
                return pageSource as PageKeyedDataSource<Int, HomeFeedModel>
            }
        }

        // The config is passed to LivePagedListBuilder with placeholders enabled.
        val config = PagedList.Config.Builder()
            .a(20)
            .setEnablePlaceholders(true)
            .b(5)
            .c(20)
            .build()
        // Detaches the previous list so an earlier refresh no longer pushes lists into the
        // adapter.
        pagedListData?.removeObservers(this)
        val liveList = LivePagedListBuilder(factory, config)
            .build()
        pagedListData = liveList
        liveList
            .observe(this, Observer<PagedList<HomeFeedModel>> { list ->
                if (list != null) {
                    adapter?.submitList(list)
                }
            })
    }

    /**
     * The loaders call this and the other view helpers. Each helper posts its change through
     * home_feed_loading_layout, so the update runs on that view's UI thread. The ?. skips the post
     * when the layout is not available.
     */
    private fun showLoadingView() {
        home_feed_loading_layout?.post {
            home_feed_reminderLayout?.showLoading()
            home_feed_loading_layout?.visibility = View.VISIBLE
        }
    }

    private fun hideLoadingView() {
        home_feed_loading_layout?.post {
            home_feed_loading_layout?.visibility = View.GONE
        }
    }

    private fun showEmptyView() {
        home_feed_loading_layout?.post {
            home_feed_reminderLayout?.showEmpty(BaseConfig.getApplication().getString(R.string.page_empty))
            home_feed_loading_layout?.visibility = View.VISIBLE
        }
    }

    private fun showErrorView() {
        home_feed_loading_layout?.post {
            home_feed_reminderLayout?.showNetError()
            home_feed_loading_layout?.visibility = View.VISIBLE
        }
    }

    /**
     * The footer helpers only set a status number on the adapter: 1 here, 0 in resetFooter and 2
     * in showRetryView.
     */
    fun showLoadingFooter() {
        home_feed_loading_layout?.post {
            adapter?.setFooterStatus(1)
        }
    }

    fun resetFooter() {
        home_feed_loading_layout?.post {
            adapter?.setFooterStatus(0)
        }
    }

    private fun showRetryView() {
        home_feed_loading_layout?.post {
            adapter?.setFooterStatus(2)
        }
    }

    /**
     * Not called from this class. It reuses the full-screen reminder layout to show a login
     * message.
     */
    protected fun showLoginHint() {
        home_feed_loading_layout?.post {
            home_feed_reminderLayout?.showLogin(BaseConfig.getApplication().getString(R.string.creator_login_hint))
            home_feed_loading_layout?.visibility = View.VISIBLE
        }
    }

    fun scrollToTop() {
        home_feed_list?.scrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun getTabId() = tabId

    /**
     * Runs loadAfter again with the last stored params and callback, on YPDefaultTaskExecutor
     * instead of the caller's thread. Nothing happens until loadAfter has run at least once,
     * because before that loadParams and loadCallback are null.
     */
    private val loadMoreListener = object : LoadMoreListener {
        override fun onLoadMore() {
            try {
                YPDefaultTaskExecutor.getInstance().execute(object : Runnable {
                    override fun run() {
                        pageSource?.let { source ->
                            loadParams?.let { params ->
                                loadCallback?.let { callback ->
                                    source.loadAfter(params, callback)
                                }
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                // Only catches failures from submitting the task. Exceptions thrown inside run()
                // are not caught here.
                Log.e("HomeBaseFeedFragment", "load more error")
            }
        }
    }

    private val netRetryListener = object : ReminderLayout.OnNetRetryListener {
        override fun onRetry() {
            // A retry from the reminder layout rebuilds the whole feed starting at page 1.
            refresh()
        }
    }

    private val onItemClick = object : HomeFeedAdapter.OnHomeFeedItemClickListener {
        override fun onMoreClick(model: HomeFeedModel) {
            // Only types 1 and 2 carry a "more" link. The source label combines a fixed prefix
            // with tabName, and the report logs the video group title.
            if (model.type == 1
                || model.type == 2
            ) {
                if (model.video_infos != null) {
                    YPOpenNativeHelper.openNative(model.video_infos!!.more_url, "首页-" + tabName)
                    UILog.builder("ad_home_more_click ")
                        .put("item_name", model.video_infos!!.title)
                        .build()
                        .report()
                }
            }
        }

        override fun onShareClick(model: HomeFeedModel) {
            // Type 1 shares the first entry of video_infos.list using its share_type and videoId.
            // Type 0 shares the article by its id. Any other type, or missing data, opens no
            // dialog. Each share replaces shareTypeClickProxy.
            when (model.type) {
                1 -> {
                    if (null != model.video_infos && model.video_infos?.list != null && !model.video_infos?.list.isNullOrEmpty()) {
                        shareTypeClickProxy = ShareTypeClickProxy(
                            sharePresenter, model.video_infos?.list?.get(0)?.share_type!!,
                            model.video_infos?.list?.get(0)?.videoId,
                            null
                        )

                        if (activity != null) {
                            ShareDialogFragment.showShareDialog(
                                activity,
                                shareTypeClickProxy
                            )
                        }
                    }
                }
                0 -> {
                    if (null != model.article_info) {
                        shareTypeClickProxy = ShareTypeClickProxy(
                            sharePresenter, model.article_info!!.share_type,
                            model.article_info!!.id, null
                        )

                        if (activity != null) {
                            ShareDialogFragment.showShareDialog(
                                activity,
                                shareTypeClickProxy
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }

        // Opens the search screen for the keyword with enableArticle set to false.
        override fun onKeywordClick(keyword: String) {
            val params = Bundle()
            params.putBoolean("enableArticle", false)
            params.putString("keyword", keyword)
            UserRouterUtils.navigate("/app/view/activity/CreativeSearchActivity", params)
        }

        override fun onCreatorClick(model: CreatorResModel, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
            // The follow request runs in this fragment's coroutine scope. trackFollow receives
            // is_follow before the request is made.
            launch {
                model.trackFollow(model.is_follow, "首页")
                val resModel = model.followCreator()
                // On a null response or a nonzero code, is_follow is flipped back and the row at
                // position is redrawn. The redraw uses the adapter passed in, or the feed adapter
                // when that is null.
                if (resModel == null || resModel.code != 0) {
                    model.is_follow = !model.is_follow
                    if (adapter != null) {
                        adapter.notifyItemChanged(position)
                    } else {
                        this@HomeBaseFeedFragment.adapter?.notifyItemChanged(position)
                    }
                    // Shows the server's msg, or the network error string when there is no
                    // response or no message.
                    SystemUtils.toast(resModel?.msg
                        ?: this@HomeBaseFeedFragment.getString(R.string.network_error))
                }
            }
        }

        override fun onItemClick(model: HomeFeedModel, type: Int, position: Int) {
            // The model type decides the target. Type 0 opens the article and type 1 plays the
            // first video. Type 100 opens the first recommended creator. Types 2 and 4 use
            // position to pick a video or creator. Other types do nothing.
            when (model.type) {
                0 -> {
                    val articleModel = model.article_info
                    if (null != articleModel) {
                        YPOpenNativeHelper.openNative(articleModel.article_url, "首页")
                        UILog.builder("ad_home_article_click")
                            .put("article_name", articleModel.title)
                            .put("article_id", articleModel.id)
                            .build()
                            .report()
                    }
                }
                1 -> {
                    val videoInfos = model.video_infos
                    if (null != videoInfos) {
                        val feedItems = videoInfos.list
                        if (feedItems != null && feedItems.isNotEmpty()) {
                            ARouter.getInstance().build("/base/view/activity/VideoPlayActivity")
                                .withSerializable("feedItem", feedItems[0])
                                .navigation()
                            UILog.builder("ad_home_video_click")
                                .put("video_id", feedItems[0].videoId)
                                .build()
                                .report()
                        }
                    }
                }
                100 -> {
                    val creatorModels = model.recommend_hubs
                    if (creatorModels != null && creatorModels.isNotEmpty()) {
                        val creatorModel = creatorModels[0]
                        if (creatorModel != null) {
                            ARouter.getInstance().build("/user/view/activity/CreatorDetailActivity")
                                .withLong("creatorId", creatorModel.id)
                                .navigation()
                            UILog.builder("ad_home_hub_click")
                                .put("hub_id", creatorModel.id)
                                .put("hub_name", creatorModel.name)
                                .build()
                                .report()
                        }
                    }
                }
                2 -> {
                    val videoInfos = model.video_infos
                    if (null != videoInfos) {
                        val list = videoInfos.list
                        if (list != null && list.isNotEmpty()) {
                            // Position must point inside the list. With 3 videos, positions 0 to 2
                            // open one, while 3 or -1 is ignored. This video's locate_url is
                            // opened with an empty source label.
                            if (list.size > position && position != -1) {
                                YPOpenNativeHelper.openNative(list[position].locate_url, "")
                                UILog.builder("ad_home_video_click")
                                    .put("video_id", list[position].videoId)
                                    .build()
                                    .report()
                            }
                        }
                    }
                }
                4 -> {
                    val creatorModels = model.recommend_hubs
                    if (creatorModels != null && creatorModels.isNotEmpty()) {
                        // Same bounds rule as type 2, but applied to the recommended creators. A
                        // null entry at that index is skipped.
                        if (position != -1 && creatorModels.size > position) {
                            val creatorModel = creatorModels[position]
                            if (creatorModel != null) {
                                ARouter.getInstance().build("/user/view/activity/CreatorDetailActivity")
                                    .withLong("creatorId", creatorModel.id)
                                    .navigation()
                                UILog.builder("ad_home_hub_click")
                                    .put("hub_id", creatorModel.id)
                                    .put("hub_name", creatorModel.name)
                                    .build()
                                    .report()
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
