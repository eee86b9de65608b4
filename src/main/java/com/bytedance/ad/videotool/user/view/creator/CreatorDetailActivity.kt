/*
 * Shows one creator's profile and a paged list of their articles, with follow and share actions.
 * The detail request runs in a coroutine on the IO dispatcher and is posted into creatorLiveData;
 * one observer of that LiveData fills both the header_ view set and the main view set. Articles
 * come from a PageKeyedDataSource built in loadData, handed to LivePagedListBuilder through a
 * factory, and submitted to CreatorArticleAdapter. Its loadInitial and loadAfter run blocking
 * network calls and drive the loading overlay and list footer through helpers that post to the UI
 * thread. Manual load-more calls loadAfter again with the last params and callback it stored.
 */
package com.bytedance.ad.videotool.user.view.creator

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.paging.DataSource
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PageKeyedDataSource
import android.arch.paging.PagedList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.BaseConfig
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.adapter.LoadMoreListener
import com.bytedance.ad.videotool.base.config.FrescoUtils
import com.bytedance.ad.videotool.base.extension.followCreator
import com.bytedance.ad.videotool.base.extension.trackFollow
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.model.article.ArticleModel
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.net.YPNetUtils
import com.bytedance.ad.videotool.base.presenter.Downloader
import com.bytedance.ad.videotool.base.utils.CountUtil
import com.bytedance.ad.videotool.base.utils.DimenUtils
import com.bytedance.ad.videotool.base.utils.YPOpenNativeHelper
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogContract
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogFragment
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogPresenter
import com.bytedance.ad.videotool.base.view.fragement.ShareTypeClickProxy
import com.bytedance.ad.videotool.base.view.fragement.ShareViewProxy
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.user.api.UserApi
import com.bytedance.ad.videotool.user.view.creator.adapter.CreatorArticleAdapter
import com.bytedance.ad.videotool.utils.FileUtils
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.ad.videotool.utils.YPDefaultTaskExecutor
import com.bytedance.ad.videotool.utils.YPStatusBarUtil
import kotlinx.android.synthetic.main.activity_creater_author_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * creatorId comes from the route extras through ARouter injection in onCreate and stays 0 when the
 * extra is absent, so every request built from it must run after that injection.
 */
@Route(path = "/user/view/activity/CreatorDetailActivity")
class CreatorDetailActivity : CoroutineScopeActivity(), View.OnClickListener {

    //创客id
    @Autowired
    @JvmField
    var creatorId: Long = 0

    /**
     * Holds the latest creator detail for the header observer, the click handlers and the logging
     * calls; the follow toggle changes is_follow on this object in place without posting a new
     * value, so observers do not run again.
     */
    private val creatorLiveData = MutableLiveData<CreatorResModel>()
    private lateinit var articles: LiveData<PagedList<ArticleModel>>
    /**
     * One instance is created on each loadData call, and the factory below returns this same
     * instance from every create().
     */
    private var dataSource: PageKeyedDataSource<Int, ArticleModel>? = null
    /**
     * Both fields are set from the most recent loadInitial call.
     */
    private var initialParams: PageKeyedDataSource.LoadInitialParams<Int>? = null
    private var initialCallback: PageKeyedDataSource.LoadInitialCallback<Int, ArticleModel>? = null
    /**
     * Precondition: these are assigned only inside loadAfter, and loadMoreListener reads them, so
     * paging must have called loadAfter at least once before a manual load-more.
     */
    private lateinit var loadParams: PageKeyedDataSource.LoadParams<Int>
    private lateinit var loadCallback: PageKeyedDataSource.LoadCallback<Int, ArticleModel>
    private lateinit var articleAdapter: CreatorArticleAdapter

    private lateinit var sharePresenter: ShareDialogContract.Presenter //分享Presenter
    private lateinit var shareViewProxy: ShareDialogContract.View
    private lateinit var shareTypeClickProxy: ShareTypeClickProxy

    /**
     * Reports a page-show event each time creatorLiveData delivers a non-null creator to it; it is
     * registered in onResume.
     */
    private val pageShowObserver = Observer<CreatorResModel> { creator ->
        creator?.let {
            UILog.builder("ad_hub_page_show")
                    .putString("hub_name", it.name)
                    .putLong("hub_id", it.id)
                    .build().report()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creater_author_detail)
        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true)

        // Must come before loadData at the end of onCreate, because both requests read creatorId.
        ARouter.getInstance().inject(this)

        shareViewProxy = ShareViewProxy(this)
        // This one presenter is shared by every ShareTypeClickProxy built later for articles or
        // the creator.
        sharePresenter = ShareDialogPresenter(shareViewProxy)

        articleRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        articleAdapter = CreatorArticleAdapter(itemClickListener, loadMoreListener)
        articleRv.adapter = articleAdapter

        // Retry runs the whole of loadData again, which starts a new detail request and builds a
        // new data source and paged LiveData.
        loading_state.setOnNetRetryListener {
            showLoading()
            loadData()
        }

        // Raises the overlay above the list so the loading, empty and error states cover it.
        loading_layout.bringToFront()

        creatorLiveData.observe(this, Observer { creator ->
            creator?.let {
                header_fixed_name.text = creator.name
                FrescoUtils.loadImage(header_avatarIv, creator.avatar_url, DimenUtils.dpToPx(120), DimenUtils.dpToPx(120))
                header_name.text = creator.name
                header_followStateTv.isSelected = creator.is_follow
                header_followStateTv.text = BaseConfig.getContext().getString(if (creator.is_follow) R.string.followed else R.string.follow)
                // The comparison with true treats a null is_self as not self, so the follow button
                // stays visible.
                header_followStateTv.visibility = if (creator.is_self == true) View.INVISIBLE else View.VISIBLE

                FrescoUtils.loadImage(avatarIv, creator.avatar_url, DimenUtils.dpToPx(120), DimenUtils.dpToPx(120))
                nameTv.text = creator.name
                desTv.text = creator.desc
                // The typeface is loaded from the assets again on each emission and then shared by
                // the four count views.
                val typeFace = Typeface.createFromAsset(assets, "Oswald-Regular.ttf")
                articleNumTv.text = CountUtil.formatCount(creator.article_num)
                articleNumTv.typeface = typeFace
                readNumTv.text = CountUtil.formatCount(creator.total_browse_num)
                readNumTv.typeface = typeFace
                likeNumTv.text = CountUtil.formatCount(creator.total_favorite_num)
                likeNumTv.typeface = typeFace
                fansNumTv.text = CountUtil.formatCount(creator.follower_num)
                fansNumTv.typeface = typeFace
                followStateTv.isSelected = creator.is_follow
                followStateTv.text = BaseConfig.getContext().getString(if (creator.is_follow) R.string.followed else R.string.follow)
                followStateTv.visibility = if (creator.is_self == true) View.INVISIBLE else View.VISIBLE
            }
        })

        backIv.setOnClickListener(this)
        shareIv.setOnClickListener(this)
        followStateTv.setOnClickListener(this)
        header_followStateTv.setOnClickListener(this)

        showLoading()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // If the detail is already loaded, the event is reported right away. On the first resume
        // the value is usually still null, because the fetch is asynchronous, so the report comes
        // from pageShowObserver when the detail arrives. LiveData ignores a second observe call
        // with the same observer and owner.
        creatorLiveData.value?.let {
            UILog.builder("ad_hub_page_show")
                    .putString("hub_name", it.name)
                    .putLong("hub_id", it.id)
                    .build().report()
        }
        creatorLiveData.observe(this, pageShowObserver)
    }

    private fun loadData() {
        //获取创客详情
        launch {
            // A null model, from an exception in fetchCreatorDetail, is handled the same as a
            // nonzero code: the error overlay is shown.
            val detailModel = fetchCreatorDetail()
            if (detailModel != null && detailModel.code == 0) {
                // postValue delivers the value on the main thread whatever thread the coroutine
                // runs on.
                creatorLiveData.postValue(detailModel.data)
            } else {
                showError()
            }
        }

        //分页获取创客文章
        dataSource = object : PageKeyedDataSource<Int, ArticleModel>() {

            // LivePagedListBuilder calls this on its background fetch executor, so the blocking
            // execute() is allowed here. It always asks for page 1 with 20 items and ignores
            // requestedLoadSize.
            override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ArticleModel>) {
                try {
                    initialParams = params
                    initialCallback = callback

                    val creatorRsp = YPNetUtils.getService(UserApi::class.java).fetchCreatorArticle(creatorId, 1, 20)?.execute()
                    val articleRsp = creatorRsp?.body()
                    if (articleRsp?.code == 0) {
                        val creatorList = articleRsp.data?.list
                        // An empty or null first page shows the empty overlay, and onResult is not
                        // called in this branch.
                        if (creatorList.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            // There is no page before page 1, so the previous key is null; the
                            // next key 2 is given only when has_more is true, and a null next key
                            // stops further loadAfter calls.
                            callback.onResult(creatorList, null, if (articleRsp.data!!.has_more) 2 else null)
                            hideLoading()
                            hideFooter()
                        }
                    } else {
                        showError()
                    }
                } catch (e: Exception) {
                    showError()
                }
            }

            // Left empty because the list only grows forward from page 1.
            override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ArticleModel>) {

            }

            // params.key is the next key from the previous onResult. For example, key 2 with
            // has_more true passes 3, and key 2 with has_more false passes null, which ends
            // paging.
            override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ArticleModel>) {
                try {

                    showLoadingFooter()
                    loadParams = params
                    loadCallback = callback

                    val call = YPNetUtils.getService(UserApi::class.java).fetchCreatorArticle(creatorId, params.key, 20)
                    val articleRsp = call?.execute()
                    val articleModel = articleRsp?.body()
                    if (articleModel?.code == 0) {
                        val creatorList = articleModel.data?.list
                        // A null list hides the footer without calling onResult.
                        if (creatorList != null) {
                            callback.onResult(creatorList, if (articleModel.data!!.has_more) params.key + 1 else null)
                            if (!articleModel.data!!.has_more)
                                hideFooter()
                        } else {
                            hideFooter()
                        }
                    } else {
                        // A nonzero code cancels the call and shows the failed footer, and the
                        // stored params let load-more request the same page again.
                        call?.cancel()
                        showLoadFailedFooter()
                    }
                } catch (e: Exception) {
                    showLoadFailedFooter()
                }
            }
        }

        val factory = object : DataSource.Factory<Int, ArticleModel>() {
            override fun create(): DataSource<Int, ArticleModel> {
                // Returns the one instance built above, so each PagedList this factory creates
                // uses that same source.
                return dataSource as PageKeyedDataSource<Int, ArticleModel>
            }
        }

        // Page size and initial hint both match the 20 items requested per call. A prefetch
        // distance of 5 makes paging call loadAfter once the list is bound within 5 items of its
        // end.
        val pagedListConfig = PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .setPrefetchDistance(5)
                .setInitialLoadSizeHint(20)
                .build()

        articles = LivePagedListBuilder<Int, ArticleModel>(factory, pagedListConfig)
                .build()

        // Each new PagedList replaces the adapter's current list.
        articles.observe(this, Observer { result ->
            result?.let {
                articleAdapter.submitList(it)
            }
        })
    }

    /**
     * Any exception becomes null, which loadData treats as a failed request.
     */
    private suspend fun fetchCreatorDetail(): BaseResModel<CreatorResModel>? {
        return withContext(Dispatchers.IO) {
            try {
                YPNetUtils.getService(UserApi::class.java).fetchCreatorDetail(creatorId)?.execute()?.body()
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Downloads the avatar to a timestamped .jpg in the app's "cover" directory. It returns that
     * path only when the download reports success, and null for an empty URL, a failed download or
     * an exception.
     */
    private suspend fun loadAvatarPic(creatorAvatar: String?): String? {
        return withContext(Dispatchers.IO) {
            try {
                if (!creatorAvatar.isNullOrEmpty()) {
                    val cover = File(FileUtils.getAppDir("cover"), System.currentTimeMillis().toString() + ".jpg")
                    val result = Downloader.getInstance().download(creatorAvatar, cover.absolutePath, null)
                    if (result) {
                        cover.absolutePath
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    private val itemClickListener = object : CreatorArticleAdapter.OnItemCliclListener {
        override fun onShareClick(position: Int, article: ArticleModel) {
            // Each article share builds a new proxy from the article's own share type and id, with
            // no image path.
            shareTypeClickProxy = ShareTypeClickProxy(sharePresenter, article.share_type, article.id, null)
            ShareDialogFragment.showShareDialog(this@CreatorDetailActivity, shareTypeClickProxy)
        }

        override fun onItemShow(position: Int, article: ArticleModel) {
            // hub_name and hub_id come from the loaded detail; before it arrives they are null and
            // 0.
            UILog.builder("ad_hub_page_article_show")
                    .putString("hub_name", creatorLiveData.value?.name)
                    .putLong("hub_id", creatorLiveData.value?.id ?: 0)
                    .putString("article_name", article.title)
                    .putString("article_id", article.id)
                    .build().report()
        }

        override fun onItemClick(position: Int, article: ArticleModel) {
            UILog.builder("ad_hub_page_article_click")
                    .putString("hub_name", creatorLiveData.value?.name)
                    .putLong("hub_id", creatorLiveData.value?.id ?: 0)
                    .putString("article_name", article.title)
                    .putString("article_id", article.id)
                    .build().report()

            YPOpenNativeHelper.openUrl(article.article_url, "创意号")
        }
    }

    /**
     * Runs loadAfter on the IO dispatcher because that method blocks on the network. It reuses the
     * last stored params and callback, so it requests the page key of the most recent loadAfter
     * call again.
     */
    private val loadMoreListener = object : LoadMoreListener {
        override fun onLoadMore() {
            launch(Dispatchers.IO) {
                dataSource?.loadAfter(loadParams, loadCallback)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.backIv -> {
                finish()
            }

            R.id.shareIv -> {
                // Nothing happens until the detail is loaded. The dialog opens only after the
                // avatar download finishes or fails, and the share then carries the creator id as
                // a string and a possibly null local image path.
                creatorLiveData.value?.let { creater ->
                    UILog.builder("ad_hub_page_share")
                            .putString("hub_name", creater.name)
                            .putLong("hub_id", creater.id)
                            .build().report()

                    var creatorAvatarPic: String? = null
                    launch {
                        if (!creater.avatar_url.isNullOrEmpty()) {
                            // The URL is read again from creatorLiveData rather than from the
                            // captured creator.
                            creatorAvatarPic = loadAvatarPic(creatorLiveData.value?.avatar_url)
                        }
                        shareTypeClickProxy = ShareTypeClickProxy(sharePresenter, 11, creatorId.toString(), creatorAvatarPic)
                        ShareDialogFragment.showShareDialog(this@CreatorDetailActivity, shareTypeClickProxy)
                    }
                }
            }

            // The follow state is toggled optimistically. The event is tracked with the intended
            // new state, and both buttons flip before the request is sent.
            R.id.followStateTv, R.id.header_followStateTv -> {
                creatorLiveData.value?.let { creator ->
                    creator.trackFollow(!creator.is_follow, "创意号主页")

                    followStateTv.isSelected = !followStateTv.isSelected
                    followStateTv.text = BaseConfig.getContext().getString(if (followStateTv.isSelected) R.string.followed else R.string.follow)
                    header_followStateTv.isSelected = followStateTv.isSelected
                    header_followStateTv.text = followStateTv.text

                    launch {
                        // is_follow is set to the new state on the shared model before
                        // followCreator is called on that same object.
                        creatorLiveData.value?.is_follow = followStateTv.isSelected
                        val creatorRsp = creatorLiveData.value?.followCreator()
                        // Success needs a non-null response with code 0. The false branch flips
                        // both buttons and is_follow back and shows the server message, or the
                        // network-error string when there is no response.
                        when (creatorRsp != null && creatorRsp.code == 0) {
                            true -> {
                            }
                            false -> {
                                // the request failed, so the optimistic toggle is reverted
                                followStateTv.isSelected = !followStateTv.isSelected
                                followStateTv.text = BaseConfig.getContext().getString(if (followStateTv.isSelected) R.string.followed else R.string.follow)
                                header_followStateTv.isSelected = followStateTv.isSelected
                                header_followStateTv.text = followStateTv.text
                                creatorLiveData.value?.is_follow = followStateTv.isSelected
                                SystemUtils.showToast(creatorRsp?.msg ?: getString(R.string.network_error))
                            }
                        }
                    }
                }
            }
        }
    }

    //显示加载
    fun showLoading() {
        // Each overlay and footer helper posts its work to loading_layout, so the paging callbacks
        // can call them from background threads; the safe calls skip the work when the view is
        // null.
        loading_layout?.post {
            loading_state?.showLoading()
            loading_layout?.visibility = View.VISIBLE
        }
    }

    //隐藏加载
    fun hideLoading() {
        loading_layout?.post {
            loading_layout?.visibility = View.GONE
        }
    }

    //显示空页面
    fun showEmpty() {
        loading_layout?.post {
            loading_state?.showEmpty(BaseConfig.getContext().getString(R.string.page_empty))
            loading_layout?.visibility = View.VISIBLE
        }
    }

    //显示错误页面
    fun showError() {
        loading_layout?.post {
            loading_state?.showNetError()
            loading_layout?.visibility = View.VISIBLE
        }
    }

    //显示上拉加载
    fun showLoadingFooter() {
        loading_layout?.post {
            // The footer helpers differ only in the status value they pass to the adapter.
            articleAdapter.setFooterStatus(1)
        }
    }

    //隐藏底部
    fun hideFooter() {
        loading_layout?.post {
            articleAdapter.setFooterStatus(0)
        }
    }

    //显示加载失败
    fun showLoadFailedFooter() {
        loading_layout?.post {
            articleAdapter.setFooterStatus(2)
        }
    }
}
