/*
 * Shows the sample videos from the server as horizontal pages and plays the selected page through
 * the shared YPPlayManager singleton. loadData fetches the list on the IO dispatcher, then builds
 * MicroFilmListAdapter, which caches each page view by position. The page-change, surface and
 * click listeners use that cache to find the view to play in. playingView holds the single view
 * whose cover, spinner and play icon the player callbacks update. Lifecycle callbacks pause,
 * resume and finally release the shared player.
 */
package com.bytedance.ad.videotool.create.view

import android.graphics.Outline
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.LruCache
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView
import com.bytedance.ad.videotool.base.listener.OnItemClickListener
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.net.YPNetUtils
import com.bytedance.ad.videotool.base.utils.DimenUtils
import com.bytedance.ad.videotool.base.video.YPPlayManager
import com.bytedance.ad.videotool.base.widget.DYLoadingView
import com.bytedance.ad.videotool.base.widget.ReminderLayout
import com.bytedance.ad.videotool.base.widget.banner.transformers.ScalePageTransformer
import com.bytedance.ad.videotool.create.R
import com.bytedance.ad.videotool.create.api.CreateApi
import com.bytedance.ad.videotool.utils.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered with ARouter under this path, so other modules open the screen by path rather than by
 * class.
 */
@Route(path = "/create/view/activity/MicroFilmSampleListActivity")
class MicroFilmSampleListActivity : CoroutineScopeActivity() {
    /**
     * Set only when a response carries a non-empty list; page positions index into it, so it must
     * stay in step with the adapter's items.
     */
    private var videoItems: List<FeedItem>? = null
    /**
     * Null until the first successful load; before then every lookup of a page view yields null
     * and no playback starts.
     */
    private var adapter: MicroFilmListAdapter? = null

    // 当前正在播放的视频view
    private var playingView: View? = null

    /**
     * Tapping a page toggles the shared player between pause and play; the tapped page's view only
     * has to be present in the adapter's cache.
     */
    private val itemClickListener: OnItemClickListener<FeedItem> =
            object : OnItemClickListener<FeedItem> {
                override fun onItemClick(position: Int, data: FeedItem) {
                    // 当前正在播放，暂停播放
                    val itemView = adapter?.getViewAt(position)
                    if (itemView != null) {
                        if (YPPlayManager.getInstance().isPlaying) {
                            YPPlayManager.getInstance().pause()
                        } else {
                            YPPlayManager.getInstance().play()
                        }
                    }
                }
            }

    /**
     * Receives callbacks from the shared player and applies them to whichever view playingView
     * points at; with no playing view each callback returns at once.
     */
    private val playStateListener: YPPlayManager.PlayStateListener =
            object : YPPlayManager.PlayStateListener {

            override fun onProgress(progress: Int) {

            }

            override fun onLoadStateChanged2(loadstate: Int) {
                val root = playingView ?: return
                // A load state of 1 stops and hides the spinner; any other value starts and shows
                // it.
                if (loadstate == 1) {
                    root.findViewById<DYLoadingView>(R.id.micro_film_item_loading)?.stop()
                    root.findViewById<DYLoadingView>(R.id.micro_film_item_loading)?.visibility =
                            View.GONE
                } else {
                    root.findViewById<DYLoadingView>(R.id.micro_film_item_loading)?.start()
                    root.findViewById<DYLoadingView>(R.id.micro_film_item_loading)?.visibility =
                            View.VISIBLE
                }
            }

            // The play icon is hidden first and shown again only for playback state 2, so every
            // other state leaves it hidden.
            override fun onPlaybackStateChanged2(playbackstate: Int) {
                val root = playingView ?: return
                root.findViewById<ImageView>(R.id.micro_film_item_play_icon)?.visibility = View.GONE
                if (playbackstate == 2) {
                    root.findViewById<ImageView>(R.id.micro_film_item_play_icon)?.visibility =
                            View.VISIBLE
                }
            }

            override fun onCompletion2() {

            }

            // The cover image stays over the surface until the first frame renders, which avoids
            // showing an empty surface.
            override fun onRenderStart2() {
                val root = playingView ?: return
                root.findViewById<SimpleDraweeView>(R.id.micro_film_item_cover)?.visibility =
                        View.GONE
            }

            override fun onError2(i: Int, string: String) {

            }
        }

    private val pageChangeListener: ViewPager.OnPageChangeListener =
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                ) {
                }

                // Stopping first restores the old page's cover and icon while playingView still
                // points at it; startPlayback then moves playingView to the new page.
                override fun onPageSelected(position: Int) {
                    stopPlayback()

                    // Null when the page view is not in the cache, in which case nothing plays
                    // until its surface callback fires.
                    val item = adapter?.getViewAt(position)
                    item?.run {
                        startPlayback(this, videoItems?.get(position))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            }

    /**
     * Offscreen pages also create surfaces, so playback starts only when the surface that became
     * ready belongs to the current page. The first page starts this way because no page-selected
     * event arrives for it.
     */
    private val surfaceTextureListener: TextureView.SurfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                ) {
                    // 开始播放
                    val viewpager =
                            findViewById<ViewPager>(R.id.activity_micro_film_sample_list_viewpager)
                    viewpager?.run {
                        val index = viewpager.currentItem

                        val view = this@MicroFilmSampleListActivity.adapter?.getViewAt(index)
                        view?.run {
                            // Compares the ready SurfaceTexture with the one held by the current
                            // page's texture view; surfaces of neighbouring pages fall through and
                            // are ignored.
                            if (surface == findViewById<KeepSurfaceTextureView>(R.id.micro_film_item_surface_texture)?.surfaceTexture) {
                                startPlayback(this, videoItems?.get(index))
                            }
                        }
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                ) {

                }

                // Returning false tells TextureView not to release the SurfaceTexture itself when
                // it is destroyed.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return false
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }

    /**
     * Sets up the layout and player, then starts the first load; playback waits until the adapter
     * exists and a surface is ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_micro_film_samplelist)
        YPPlayManager.getInstance().setPlayerOption(0)
        // Registering the listener before any load ensures early player callbacks are handled.
        // After it, screens at least 2160 px tall get a 160dp or 80dp top margin and an 80dp
        // bottom margin on three views.
        YPPlayManager.getInstance().setPlayStateListener(playStateListener)
        // 适配全面屏
        if (ScreenUtils.getScreenHeight(this) >= 2160) {
            (findViewById<ImageView>(R.id.activity_micro_film_right_bg)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                    DimenUtils.dpToPx(160)
            (findViewById<TextView>(R.id.activity_micro_film_sample_list_micro_film)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                    DimenUtils.dpToPx(80)
            (findViewById<TextView>(R.id.activity_micro_film_sample_list_start)?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
                    DimenUtils.dpToPx(80)
        }
        // With offscreenPageLimit 2, up to five pages are alive at once: the current page plus two
        // on each side. This matches the five-entry view cache in the adapter.
        val viewpager =
                findViewById<ViewPager>(R.id.activity_micro_film_sample_list_viewpager)
        viewpager?.run {
            pageMargin = DimenUtils.dpToPx(15)
            offscreenPageLimit = 2
            setPageTransformer(false, ScalePageTransformer())
            addOnPageChangeListener(pageChangeListener)
            // Posted so the pager has been laid out before its hit rectangle is read; before
            // layout the rectangle would be empty.
            post {
                val hitRect = Rect()
                viewpager.getHitRect(hitRect)
                // Widens the touch area from the left edge to the full screen width, so touches on
                // the visible side pages in the margins reach the pager through MoveTouchDelegate
                // on the root layout.
                hitRect.left = 0
                val screenWidth = ScreenUtils.getScreenWidth(this@MicroFilmSampleListActivity)
                // A width of zero or less keeps the pager's own right edge.
                if (screenWidth > 0) {
                    hitRect.right = screenWidth
                }
                val touchDelegate = MoveTouchDelegate(
                        hitRect, viewpager
                )
                findViewById<ConstraintLayout>(R.id.micro_film_sample_root_layout)?.touchDelegate =
                        touchDelegate
            }
        }

        // Retry from the error view simply repeats the whole load, replacing the adapter on
        // success.
        findViewById<ReminderLayout>(R.id.activity_micro_film_sample_list_loading_state)?.setOnNetRetryListener(
                object : ReminderLayout.OnNetRetryListener {
                    override fun onRetry() {
                        loadData()
                    }
                })
        loadData()
        findViewById<ImageView>(R.id.activity_micro_film_sample_list_back)?.setOnClickListener {
            finish()
        }
        // Routes to the permission screen and passes along the next route, a cap of 10 items, no
        // split, the edit target and a total size limit of MAX_VIDEO_SIZE bytes.
        findViewById<TextView>(R.id.activity_micro_film_sample_list_start)?.setOnClickListener {
            ARouter.getInstance().build("/video/view/activity/VideoRecordPermissionActivity")
                    .withString(
                            "RouterPath",
                            "/video/view/activity/MediaSelect2Activity"
                    )
                    .withBoolean("showSplit", false)
                    .withInt("maxCount", 10)
                    .withString("editBtnPath", "/create/view/activity/MicroFilmActivity")
                    .withLong(
                            "totalMaxFileSize",
                            MAX_VIDEO_SIZE.toLong()
                    ).navigation()
            UILog.builder("ad_aivideo_make_click").report().report()
        }
    }

    /**
     * Resumes the shared player and keeps the screen on only while this screen is in front.
     */
    override fun onResume() {
        super.onResume()
        YPPlayManager.getInstance().play()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        UILog.builder("ad_aivideo_showcase_show").report().report()
    }

    override fun onPause() {
        super.onPause()
        YPPlayManager.getInstance().pause()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The shared player is released here, so no other call may reach it after this screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        YPPlayManager.getInstance().release()
    }

    /**
     * Does nothing when the item is null. Otherwise playingView is set before playFeedItem, so
     * callbacks from the new playback update the right view.
     */
    private fun startPlayback(view: View?, feedItem: FeedItem?) {
        feedItem?.run {
            playingView = view
            playingView?.apply {
                YPPlayManager.getInstance().playFeedItem(
                        findViewById<KeepSurfaceTextureView>(R.id.micro_film_item_surface_texture)?.surface,
                        this@run
                )
                findViewById<ImageView>(R.id.micro_film_item_play_icon)?.visibility = View.GONE
            }
        }
    }

    /**
     * Stops the player and restores the cover and play icon on the page that was playing, so it
     * looks idle when scrolled back into view.
     */
    private fun stopPlayback() {
        YPPlayManager.getInstance().stop()
        playingView?.run {
            findViewById<SimpleDraweeView>(R.id.micro_film_item_cover)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.micro_film_item_play_icon)?.visibility = View.VISIBLE
        }
    }


    /**
     * Runs in the activity's coroutine scope. Success needs a non-null response with code 0; an
     * empty or missing list shows the empty state, and anything else shows the error state.
     */
    private fun loadData() {
        showLoading()
        launch {
            val resModel: BaseResModel<List<FeedItem>>? = fetchSampleList()
            if (resModel != null && resModel.code == 0) {
                if (!resModel.data.isNullOrEmpty()) {
                    videoItems = resModel.data
                    videoItems?.run {
                        // 创建adapter
                        adapter =
                                MicroFilmListAdapter(surfaceTextureListener, itemClickListener).apply {
                                    setData(this@run)
                                }
                        findViewById<ViewPager>(R.id.activity_micro_film_sample_list_viewpager)?.adapter =
                                adapter
                    }
                    hideLoading()
                } else {
                    showEmpty()
                }
            } else {
                showError()
            }
        }
    }

    /**
     * The blocking execute call runs on the IO dispatcher. A null service call, a null response
     * body or any exception all come back as null, which the caller treats as an error.
     */
    private suspend fun fetchSampleList(): BaseResModel<List<FeedItem>>? {
        return withContext(Dispatchers.IO) {
            var result: BaseResModel<List<FeedItem>>? = null
            try {
                val call = YPNetUtils.getService(CreateApi::class.java).fetchMicroFilmSampleList()
                val resp = call?.execute()
                resp?.run {
                    result = body()
                }
            } catch (e: Exception) {
                // 请求失败时返回 null
            }
            result
        }
    }

    private fun showLoading() {
        // Each state helper returns early when the loading overlay is absent from the layout.
        findViewById<FrameLayout>(R.id.activity_micro_film_sample_list_loading_layout) ?: return
        findViewById<ReminderLayout>(R.id.activity_micro_film_sample_list_loading_state)?.showLoading()
        findViewById<FrameLayout>(R.id.activity_micro_film_sample_list_loading_layout)?.visibility =
                View.VISIBLE
    }

    private fun showEmpty() {
        findViewById<FrameLayout>(R.id.activity_micro_film_sample_list_loading_layout) ?: return
        findViewById<ReminderLayout>(R.id.activity_micro_film_sample_list_loading_state)?.showEmpty(
                getString(
                        R.string.page_empty
                )
        )
        findViewById<FrameLayout>(R.id.activity_micro_film_sample_list_loading_layout)?.visibility =
                View.VISIBLE
    }

    private fun showError() {
        findViewById<FrameLayout>(R.id.activity_micro_film_sample_list_loading_layout) ?: return
        findViewById<ReminderLayout>(R.id.activity_micro_film_sample_list_loading_state)?.showErrorMessage(
                getString(R.string.load_fail_retry)
        )
        findViewById<FrameLayout>(R.id.activity_micro_film_sample_list_loading_layout)?.visibility =
                View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<FrameLayout>(R.id.activity_micro_film_sample_list_loading_layout) ?: return
        findViewById<FrameLayout>(R.id.activity_micro_film_sample_list_loading_layout)?.visibility =
                View.GONE
    }

    /**
     * Pages are inflated on demand and kept in an LRU map keyed by position, so the activity can
     * reach a page's views by its index.
     */
    class MicroFilmListAdapter(
            private val surfaceTextureListener: TextureView.SurfaceTextureListener,
            val itemClickListener: OnItemClickListener<FeedItem>?
    ) : PagerAdapter() {
        private var items: List<FeedItem>? = null
        /**
         * Holds five entries, matching the current page plus the two offscreen pages on each side.
         */
        private val viewCache: LruCache<Int, View> = LruCache(5)

        fun setData(data: List<FeedItem>) {
            items = data
        }

        /**
         * Returns null for positions never inflated, already destroyed or evicted.
         */
        fun getViewAt(position: Int): View? {
            return viewCache[position]
        }

        /**
         * Each page's key object is its root view itself, as instantiateItem returns it.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return items?.size ?: 0
        }

        /**
         * Wires the shared surface listener and a rounded outline to the texture view before the
         * view is attached, so its first surface callback is seen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view =
                    LayoutInflater.from(container.context)
                            .inflate(R.layout.micro_film_sample_item, container, false)

            view.findViewById<KeepSurfaceTextureView>(R.id.micro_film_item_surface_texture)?.surfaceTextureListener =
                    surfaceTextureListener

            // Clips the texture view to an 8dp rounded rectangle built by
            // TextureVideoViewOutlineProvider.
            view.findViewById<KeepSurfaceTextureView>(R.id.micro_film_item_surface_texture)?.outlineProvider =
                    TextureVideoViewOutlineProvider(
                            DimenUtils.dpToPx(8).toFloat()
                    )
            view.findViewById<KeepSurfaceTextureView>(R.id.micro_film_item_surface_texture)?.clipToOutline =
                    true

            items?.run items@{
                // Posted because the root has zero width and height until it is laid out, and the
                // sizing needs real dimensions.
                view.post {
                    adjustSurfaceSize(
                            this[position], view,
                            view.findViewById<SimpleDraweeView>(R.id.micro_film_item_cover)
                    )
                }
                view.findViewById<SimpleDraweeView>(R.id.micro_film_item_cover)?.run {
                    setImageURI(
                            this@items[position].coverUrl
                    )
                    visibility = View.VISIBLE

                }

                // The click handler captures this page's position and item, so a reused listener
                // cannot act on a different page.
                view.setOnClickListener {
                    itemClickListener?.onItemClick(position, this[position])
                }
            }

            // Caching happens before adding the view to the container, so the page is findable by
            // the time its surface becomes available.
            viewCache.put(position, view)
            container.addView(view)
            return view
        }

        /**
         * Removes the page from the cache as well, so getViewAt returns null for pages the pager
         * has dropped.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            viewCache.remove(position)
        }

        /**
         * 动态调整视频播放尺寸，按比例适配区域。
         */
        private fun adjustSurfaceSize(item: FeedItem?, root: View?, coverView: View?) {
            // Resizes the cover view only, with layout parameters taken from the FrameLayout that
            // holds it.
            item ?: return
            root ?: return
            var rootWidth = root.width
            var rootHeight = root.height
            var gravity = Gravity.CENTER_VERTICAL
            // Portrait or square videos fill a 9:16 box. For a 1080x2400 root the ratio is 0.45,
            // below 0.5625, so the width becomes 2400*9/16 = 1350, centred horizontally.
            if (item.mWidth <= item.mHeight) {
                // 竖屏视频，按9:16显示
                // 如果容器不够宽，需要增加宽度
                val rate = rootWidth * 1.0f / rootHeight
                if (rate < 9 / 16f) {
                    rootWidth = rootHeight * 9 / 16
                    gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    // For a 1080x1500 root the ratio is 0.72, so the height grows to 1080*16/9 =
                    // 1920 with no gravity. Wider videos instead get a 9/16 height, such as 607
                    // for a 1080 width, centred vertically.
                    rootHeight = rootWidth * 16 / 9
                    gravity = Gravity.NO_GRAVITY
                }
            } else {
                // 视频是16:9
                rootHeight = rootWidth * 9 / 16
            }
            // Nothing changes when the cover is missing or its parameters are not FrameLayout
            // ones.
            val layoutParams = coverView?.layoutParams as? FrameLayout.LayoutParams
            layoutParams?.run {
                width = rootWidth
                height = rootHeight
                this.gravity = gravity
                coverView.layoutParams = this
            }
        }
    }

    /**
     * Rounds the corners of a 9:16 box sized from the view's visible height.
     */
    class TextureVideoViewOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            val rect = Rect()
            view ?: return
            view.getGlobalVisibleRect(rect)
            // A visible height of 1600 gives a rectangle from (0,0) to (900,1600) with corners of
            // the given radius.
            val selfRect = Rect(0, 0, rect.height() * 9 / 16, rect.height())
            outline?.setRoundRect(selfRect, radius)
        }
    }

    companion object {
        /**
         * 500*1024*1024 = 524,288,000 bytes, which still fits in an Int before it is widened to
         * Long for the route extra.
         */
        private const val MAX_VIDEO_SIZE = 500 * 1024 * 1024;
    }
}
