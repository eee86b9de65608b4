/*
 * Turns a paged list of home feed models into rows: articles, single or multiple videos, keyword
 * chips and recommended creators. getContentItemViewType maps each model's type field to a view
 * type, and for articles and single videos it also reads a nested field. createItemViewHolder
 * inflates the matching layout, and bindContentViewHolder hands the model to that holder's
 * bindData. Every holder shares the OnHomeFeedItemClickListener passed in at construction and
 * reports clicks with its current adapter position and a child position, where -1 means the row
 * itself. Several holders also report show events to UILog each time they bind.
 */
package com.bytedance.ad.videotool.view.home.adapter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.Typeface
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ad.videotool.R
import com.bytedance.ad.videotool.base.adapter.LoadMoreListener
import com.bytedance.ad.videotool.base.adapter.PagedListAdapterWithFooter
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem
import com.bytedance.ad.videotool.base.utils.DimenUtils
import com.bytedance.ad.videotool.model.HomeFeedModel
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout

/**
 * The load-more listener and the diff callback go straight to PagedListAdapterWithFooter. Only the
 * click listener is kept here, and it is handed to a holder on each bind.
 */
class HomeFeedAdapter(private val onHomeFeedItemClickListener: OnHomeFeedItemClickListener, loadMoreListener: LoadMoreListener) : PagedListAdapterWithFooter<HomeFeedModel>(loadMoreListener, DIFF_CALLBACK) {

    companion object {
        /**
         * Both checks compare with equals, so a model counts as the same item only when it is
         * fully equal. A model that differs in anything equals compares is seen by DiffUtil as one
         * item removed and another inserted, not as one item changed.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HomeFeedModel>() {
            override fun areItemsTheSame(oldItem: HomeFeedModel, newItem: HomeFeedModel): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: HomeFeedModel, newItem: HomeFeedModel): Boolean = oldItem == newItem
        }
    }

    /**
     * Delegates to createItemViewHolder, so the view types accepted here are those produced by
     * getContentItemViewType.
     */
    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    // view types: 1 keywords, 2 small article, 3 big article, 4 horizontal video, 5 vertical video,
    // 6 multiple videos, 7 creator item, 8 creator list, 0 empty
    override fun getContentItemViewType(position: Int): Int {
        // A null item yields view type 0, the empty row.
        val item = getItem(position) ?: return 0

        // Example: type 0 with article_info.cover_type 0 gives 2 (small picture), and cover_type 1
        // gives 3 (big picture). Type 0 with no article_info gives 0. Types 2, 3, 4 and 100 map
        // straight to 6, 1, 8 and 7, and any other type gives 0.
        return when (item.type) {
            0 -> {
                item.article_info?.let {
                    if (it.cover_type == 0) 2 else 3
                } ?: 0
            }

            1 -> {
                // Type 1 items without a non-empty video_infos.list fall back to the empty row (0);
                // otherwise only the first entry's play_type is read.
                val list = if (item.video_infos?.list != null && item.video_infos?.list?.isNotEmpty() == true) {
                    item.video_infos?.list!!
                } else {
                    return 0
                }
                // Example: play_type 0 gives 4, the horizontal layout; any other value, such as 1,
                // gives 5, the vertical layout.
                when (list[0].play_type) {
                    0 -> 4
                    else -> 5
                }
            }

            2 -> {
                6
            }

            3 -> {
                1
            }

            4 -> {
                8
            }

            100 -> {
                7
            }

            else -> 0
        }
    }

    /**
     * Each branch inflates with attachToRoot false because RecyclerView attaches the row view
     * itself. View type 0 and any unlisted value fall to a bare TextView wrapped in
     * EmptyViewHoler. The return type is BaseViewHolder so every holder made here can be bound
     * through bindData.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_article_small_picture, parent, false)
                ArticleSmallViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_article_big_picture, parent, false)
                ArticleBigViewHolder(view)
            }

            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_single_vertical, parent, false)
                VideoSingleVerticalViewHolder(view)
            }

            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_single_horizontal, parent, false)
                VideoSingleHorizontalViewHolder(view)
            }

            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommended_creator, parent, false)
                CreatorListViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommended_keyword, parent, false)
                RecomendKeyWordViewHolder(view)
            }

            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_creater_item, parent, false)
                CreatorItemViewHolder(view)
            }

            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_multiple, parent, false)
                VideoMultipleViewHolder(view)
            }

            else -> {
                EmptyViewHoler(TextView(parent.context))
            }
        }
    }

    /**
     * Only BaseViewHolder instances are bound. When the item at the position is null, the holder
     * keeps whatever it showed from its last bind.
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val data = getItem(position)
            if (data != null) holder.bindData(data, onHomeFeedItemClickListener)
        }
    }

    /**
     * Common parent that lets bindContentViewHolder bind any row without knowing its type; each
     * subclass reads only the parts of HomeFeedModel its layout shows.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener)
    }

    /**
     * Holder for view type 0; its bind does nothing, so unknown or incomplete models take up a row
     * with no content.
     */
    class EmptyViewHoler(itemView: View) : BaseViewHolder(itemView) {
        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
        }
    }

    class ArticleSmallViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
            // The row is filled only when article_info is present; otherwise every view keeps its
            // previous contents.
            homeFeedModel.article_info?.let {
                itemView.findViewById<SimpleDraweeView>(R.id.item_article_small_cover)!!.setImageURI(it.cover_url)
                // Requests the cover through FrescoUtils at 220 x 140 dp.
                com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById(R.id.item_article_small_cover), it.cover_url, DimenUtils.dpToPx(220), DimenUtils.dpToPx(140))

                itemView.findViewById<TextView>(R.id.item_article_small_title)!!.text = if (it.title.isNullOrEmpty()) "" else it.title

                com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById<SimpleDraweeView>(R.id.item_article_small_author_avatar), it.avatar_url, DimenUtils.dpToPx(60), DimenUtils.dpToPx(60))
                itemView.findViewById<TextView>(R.id.item_article_small_author_name)!!.text = if (it.author.isNullOrEmpty()) "" else it.author
                // Like and comment counts are formatted by CountUtil.formatCount and placed into
                // the article_like_count and item_article_comment string resources. The time line
                // comes from CountUtil.formatTimeAgo on create_time.
                itemView.findViewById<TextView>(R.id.item_article_small_like_count)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.article_like_count, com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(it.favorite_num))
                itemView.findViewById<TextView>(R.id.item_article_small_comment_count)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.item_article_comment, com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(it.comment_num))
                itemView.findViewById<TextView>(R.id.item_article_small_modify_time)!!.text = com.bytedance.ad.videotool.base.utils.CountUtil.formatTimeAgo(it.create_time)
                // A share tap notifies the listener first, then reports ad_home_expand_click with
                // a row-kind label and the article id.
                itemView.findViewById<ImageView>(R.id.item_article_small_share)!!.setOnClickListener {
                    onHomeFeedItemClickListener.onShareClick(homeFeedModel)
                    com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_expand_click")
                            .putString("itemtype", "小图")
                            .putString("article_id", homeFeedModel.article_info?.id)
                            .build()
                            .report()
                }
                // adapterPosition is read when the tap happens, not at bind time, so it still
                // matches the row after items above it are inserted or removed. childPosition -1
                // marks a tap on the row itself.
                itemView.setOnClickListener { onHomeFeedItemClickListener.onItemClick(homeFeedModel, adapterPosition, -1) }

                // This show event is reported on every bind, so a row scrolled away and back is
                // reported again.
                com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_article_show")
                        .putString("article_name", it.title)
                        .putString("article_id", it.id)
                        .build()
                        .report()
            }
        }
    }

    class ArticleBigViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
            homeFeedModel.article_info?.let {
                // The cover is requested at the screen width by half the screen width, a 2:1 size.
                // On a 1080 px wide screen that is 1080 x 540.
                com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById<SimpleDraweeView>(R.id.item_article_big_cover),
                        it.cover_url, com.bytedance.ad.videotool.utils.ScreenUtils.getScreenWidth(itemView.context), com.bytedance.ad.videotool.utils.ScreenUtils.getScreenWidth(itemView.context) / 2)

                itemView.findViewById<TextView>(R.id.item_article_big_title)!!.text = if (it.title.isNullOrEmpty()) "" else it.title

                com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById<SimpleDraweeView>(R.id.item_article_big_author_avatar), it.avatar_url, DimenUtils.dpToPx(60), DimenUtils.dpToPx(60))
                itemView.findViewById<TextView>(R.id.item_article_big_author_name)!!.text = if (it.author.isNullOrEmpty()) "" else it.author

                // Both branches set visibility because a recycled holder may carry the opposite
                // state from an earlier model.
                if (it.feature.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.item_article_big_lab)!!.visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.item_article_big_lab)!!.text = it.feature
                    itemView.findViewById<TextView>(R.id.item_article_big_lab)!!.visibility = View.VISIBLE
                }

                itemView.findViewById<TextView>(R.id.item_article_big_like_count)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.article_like_count, com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(it.favorite_num))
                itemView.findViewById<TextView>(R.id.item_article_big_comment_count)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.item_article_comment, com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(it.comment_num))
                itemView.findViewById<TextView>(R.id.item_article_big_modify_time)!!.text = com.bytedance.ad.videotool.base.utils.CountUtil.formatTimeAgo(it.create_time)
                itemView.findViewById<ImageView>(R.id.item_article_big_share)!!.setOnClickListener {
                    onHomeFeedItemClickListener.onShareClick(homeFeedModel)
                    com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_expand_click")
                            .putString("itemtype", "大图")
                            .putString("article_id", homeFeedModel.article_info?.id)
                            .build()
                            .report()
                }
                itemView.setOnClickListener { onHomeFeedItemClickListener.onItemClick(homeFeedModel, adapterPosition, -1) }

                // The show event carries the same name and fields as the small-picture row; only
                // the share event's itemtype tells the two layouts apart.
                com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_article_show")
                        .putString("article_name", it.title)
                        .putString("article_id", it.id)
                        .build()
                        .report()
            }
        }
    }

    class VideoSingleVerticalViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
            // With no video_infos, nothing is bound. With video_infos but a null or empty list,
            // only the video fields are skipped; the look-more, share and row listeners are still
            // set.
            homeFeedModel.video_infos?.let { video ->
                val list = if (video.list != null && video.list!!.isNotEmpty()) {
                    video.list
                } else {
                    null
                }
                // Only the first video in the list is shown in this layout.
                list?.get(0)?.let { feedItem ->
                    // 图片
                    loadImageCover(feedItem)
                    // 时长
                    itemView.findViewById<TextView>(R.id.item_video_sv_duration)!!.text = com.bytedance.ad.videotool.utils.TimeUtil.formatDuration(feedItem.mDuration.toLong())
                    itemView.findViewById<TextView>(R.id.item_video_sv_title)!!.text = feedItem.title

                    com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById<SimpleDraweeView>(R.id.item_video_sv_author_avatal), feedItem.avatarUrl, DimenUtils.dpToPx(60), DimenUtils.dpToPx(60))
                    itemView.findViewById<TextView>(R.id.item_video_sv_author_name)!!.text = feedItem.author
                    if (feedItem.feature == null || feedItem.feature!!.isEmpty()) {
                        itemView.findViewById<TextView>(R.id.item_video_sv_lab)!!.visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.item_video_sv_lab)!!.text = feedItem.feature
                        itemView.findViewById<TextView>(R.id.item_video_sv_lab)!!.visibility = View.VISIBLE
                    }

                    // Counts and time use the same formatting as the article rows, read from the
                    // first video's favoriteNum, commentNum and createTime.
                    itemView.findViewById<TextView>(R.id.item_video_sv_like_count)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.article_like_count, com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(feedItem.favoriteNum))
                    itemView.findViewById<TextView>(R.id.item_video_sv_comment_count)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.item_article_comment, com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(feedItem.commentNum))
                    itemView.findViewById<TextView>(R.id.item_video_sv_modify_time)!!.text = com.bytedance.ad.videotool.base.utils.CountUtil.formatTimeAgo(feedItem.createTime)

                    com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_video_show")
                            .putString("video_id", feedItem.videoId)
                            .build()
                            .report()
                }

                // The look-more title, text and icon are shown only when both more_url and title
                // are non-empty. If either is missing, all three are hidden.
                if (video.more_url.isNullOrEmpty() || video.title.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.item_video_sv_look_more_title)!!.visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.item_video_sv_look_more)!!.visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.item_video_sv_look_more_icon)!!.visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.item_video_sv_look_more_title)!!.text = video.title
                    itemView.findViewById<TextView>(R.id.item_video_sv_look_more_title)!!.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_video_sv_look_more)!!.visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.item_video_sv_look_more_icon)!!.visibility = View.VISIBLE
                }

                // The listener is attached even while the title is hidden. A GONE view receives no
                // touches, so it fires only when the look-more block is visible.
                itemView.findViewById<TextView>(R.id.item_video_sv_look_more_title)!!.setOnClickListener { onHomeFeedItemClickListener.onMoreClick(homeFeedModel) }

                itemView.findViewById<ImageView>(R.id.item_video_sv_share)!!.setOnClickListener {
                    onHomeFeedItemClickListener.onShareClick(homeFeedModel)
                    com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_expand_click")
                            .putString("itemtype", "视频（单个）")
                            .putString("video_id", video.list?.get(0)?.videoId)
                            .build()
                            .report()
                }

                itemView.setOnClickListener { onHomeFeedItemClickListener.onItemClick(homeFeedModel, adapterPosition, -1) }
            }
        }

        /**
         * load image
         */
        private fun loadImageCover(feedItem: FeedItem) {
            // The cover is requested at a fixed 500 x 564 dp, unlike the horizontal row, which
            // sizes its cover from the screen width.
            com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById(R.id.item_video_sv_cover), feedItem.coverUrl,
                    DimenUtils.dpToPx(500),
                    DimenUtils.dpToPx(564)
            )
        }
    }

    class VideoSingleHorizontalViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
            homeFeedModel.video_infos?.let { video ->
                val feedItemList = if (video.list != null && video.list!!.isNotEmpty()) {
                    video.list
                } else {
                    null
                }
                // Only the first video is shown. Its cover is requested at the screen width by
                // half the screen width, the same 2:1 size as the big article cover.
                feedItemList?.get(0)?.let { feedItem ->
                    // 图片
                    com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById<SimpleDraweeView>(R.id.item_video_sh_cover), feedItem.coverUrl,
                            com.bytedance.ad.videotool.utils.ScreenUtils.getScreenWidth(itemView.context), com.bytedance.ad.videotool.utils.ScreenUtils.getScreenWidth(itemView.context) / 2)
                    // 时长
                    itemView.findViewById<TextView>(R.id.item_video_sh_duration)!!.text = com.bytedance.ad.videotool.utils.TimeUtil.formatDuration(feedItem.mDuration.toLong())
                    itemView.findViewById<TextView>(R.id.item_video_sh_title)!!.text = feedItem.title

                    com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById<SimpleDraweeView>(R.id.item_video_sh_author_avatal), feedItem.avatarUrl, DimenUtils.dpToPx(60), DimenUtils.dpToPx(60))
                    itemView.findViewById<TextView>(R.id.item_video_sh_author_name)!!.text = feedItem.author
                    if (feedItem.feature.isNullOrEmpty()) {
                        itemView.findViewById<TextView>(R.id.item_article_big_lab)!!.visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.item_article_big_lab)!!.text = feedItem.feature
                        itemView.findViewById<TextView>(R.id.item_article_big_lab)!!.visibility = View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.item_video_sh_like_count)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.article_like_count, com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(feedItem.favoriteNum))
                    itemView.findViewById<TextView>(R.id.item_video_sh_comment_count)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.item_article_comment, com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(feedItem.commentNum))
                    itemView.findViewById<TextView>(R.id.item_video_sh_modify_time)!!.text = com.bytedance.ad.videotool.base.utils.CountUtil.formatTimeAgo(feedItem.createTime)
                    com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_video_show")
                            .putString("video_id", feedItem.videoId)
                            .build()
                            .report()
                }

                // Unlike the vertical row, only the title view is toggled here. Its text comes
                // from the video_look_more_title resource with video.title filled in.
                if (video.more_url.isNullOrEmpty() || video.title.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.item_video_sh_look_more_title)!!.visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.item_video_sh_look_more_title)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(R.string.video_look_more_title, video.title)
                    itemView.findViewById<TextView>(R.id.item_video_sh_look_more_title)!!.visibility = View.VISIBLE
                }

                itemView.findViewById<TextView>(R.id.item_video_sh_look_more_title)!!.setOnClickListener { onHomeFeedItemClickListener.onMoreClick(homeFeedModel) }

                itemView.findViewById<ImageView>(R.id.item_video_sh_share)!!.setOnClickListener {
                    onHomeFeedItemClickListener.onShareClick(homeFeedModel)
                    // The share event carries the same itemtype value as the vertical single-video
                    // row.
                    com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_expand_click")
                            .putString("itemtype", "视频（单个）")
                            .putString("video_id", video.list?.get(0)?.videoId)
                            .build()
                            .report()
                }

                itemView.setOnClickListener { onHomeFeedItemClickListener.onItemClick(homeFeedModel, adapterPosition, -1) }
            }
        }
    }

    class CreatorListViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * The decoration is added once, when the holder is created, rather than in bindData.
         * Adding it on each bind would stack decorations and widen the gaps on recycled rows. Each
         * child gets a 12 dp right offset and no other offsets.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.item_recommended_creator_list)!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(0, 0, DimenUtils.dpToPx(12), 0)
                }
            })
        }

        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
            // A new LinearLayoutManager and a new HomeCreatorListAdapter are built on every bind.
            // When recommend_hubs is null, the adapter from the previous bind stays in place.
            itemView.findViewById<RecyclerView>(R.id.item_recommended_creator_list)!!.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            homeFeedModel.recommend_hubs?.let { it ->
                itemView.findViewById<RecyclerView>(R.id.item_recommended_creator_list)!!.adapter = HomeCreatorListAdapter(it, object : HomeCreatorListAdapter.OnHomeCreatorListItemClickListener {
                    override fun onItemClick(creatorResModel: CreatorResModel, childPosition: Int) {
                        // A child tap reaches the feed listener as a tap on this row, with the
                        // creator's index passed as childPosition.
                        onHomeFeedItemClickListener.onItemClick(homeFeedModel, adapterPosition, childPosition)
                    }

                    override fun onFollowClick(creatorResModel: CreatorResModel, childPosition: Int) {
                        // The nested list's current adapter is passed to onCreatorClick; the
                        // single-creator row passes null in the same slot.
                        val listView = itemView.findViewById<RecyclerView>(R.id.item_recommended_creator_list)
                        onHomeFeedItemClickListener.onCreatorClick(creatorResModel, childPosition, listView!!.adapter)
                    }
                })
            }
        }
    }

    class RecomendKeyWordViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
            // Chips from the last bind are cleared first; otherwise a recycled row would show the
            // old keywords plus the new ones.
            itemView.findViewById<FlexboxLayout>(R.id.item_recommended_flexboxlayout)!!.removeAllViews()
            homeFeedModel.focus_words?.let {
                val layoutInflater = LayoutInflater.from(itemView.context)
                layoutInflater?.let { inflater ->
                    it.forEach { keyword ->
                        if (keyword.isNotEmpty()) {
                            // Inflating with the FlexboxLayout as parent but attachToRoot false
                            // gives the chip that layout's params, while addView below attaches
                            // it. Example: focus_words ["a", "", "b"] gives two chips, a and b,
                            // because empty words are skipped.
                            val textView = inflater.inflate(R.layout.search_keyword_item, itemView.findViewById(R.id.item_recommended_flexboxlayout), false) as TextView
                            textView.text = keyword
                            textView.setOnClickListener { onHomeFeedItemClickListener.onKeywordClick(keyword) }
                            itemView.findViewById<FlexboxLayout>(R.id.item_recommended_flexboxlayout)!!.addView(textView)
                        }
                    }
                }
            }
        }
    }

    class VideoMultipleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
            // The header title is set from video_infos.title even when that is null. The list
            // adapter is replaced only when list is non-null, so a null list leaves the previous
            // row's videos showing.
            homeFeedModel.video_infos?.let {
                itemView.findViewById<TextView>(R.id.item_video_multiple_look_more_title)!!.text = it.title
                itemView.findViewById<RecyclerView>(R.id.item_video_multiple_list)!!.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                it.list?.let { list ->
                    itemView.findViewById<RecyclerView>(R.id.item_video_multiple_list)!!.adapter = HomeMultipleVideoAdapter(list, object : com.bytedance.ad.videotool.base.listener.OnItemClickListener<FeedItem> {
                        override fun onItemClick(position: Int, item: FeedItem) {
                            // position is the tapped video's index in the horizontal list and is
                            // passed as childPosition, together with this row's own
                            // adapterPosition.
                            onHomeFeedItemClickListener.onItemClick(homeFeedModel, adapterPosition, position)
                        }
                    })
                }
                itemView.findViewById<TextView>(R.id.item_video_multiple_look_more_title)!!.setOnClickListener {
                    onHomeFeedItemClickListener.onMoreClick(homeFeedModel)
                }
            }
        }

        /**
         * As in CreatorListViewHolder, the 12 dp right gap is added once at creation, so rebinding
         * never stacks decorations.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.item_video_multiple_list)!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(0, 0, DimenUtils.dpToPx(12), 0)
                }
            })
        }
    }

    class CreatorItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

        init {
            // The font is loaded from assets once per holder rather than on each bind.
            // createFromAsset throws if Oswald-Regular.ttf is absent from assets, so creating this
            // holder would fail.
            itemView.findViewById<TextView>(R.id.fansTV)!!.typeface = Typeface.createFromAsset(itemView.context.assets, "Oswald-Regular.ttf")
        }

        override fun bindData(homeFeedModel: HomeFeedModel, onHomeFeedItemClickListener: OnHomeFeedItemClickListener) {
            // Only the first creator in recommend_hubs is shown. A null or empty list leaves the
            // row as it was last bound.
            val modelList = homeFeedModel.recommend_hubs
            if (!modelList.isNullOrEmpty()) {
                // The header hint appears only on the row at adapter position 0, so it shows only
                // when this creator row is the first row of the feed.
                itemView.findViewById<TextView>(R.id.creator_header_hint)!!.visibility = if (adapterPosition == 0) View.VISIBLE else View.GONE
                modelList[0]?.let { model ->
                    itemView.findViewById<SimpleDraweeView>(R.id.headIV)!!.setImageURI(model.avatar_url)
                    com.bytedance.ad.videotool.base.config.FrescoUtils.loadImage(itemView.findViewById<SimpleDraweeView>(R.id.headIV), model.avatar_url, DimenUtils.dpToPx(80), DimenUtils.dpToPx(80))
                    itemView.findViewById<TextView>(R.id.nameTV)!!.text = model.name
                    // An empty description falls back to the creator_no_des text, and a null
                    // follower_num shows an empty fans count.
                    itemView.findViewById<TextView>(R.id.desTV)!!.text = if (model.desc.isNullOrEmpty()) itemView.context.getText(R.string.creator_no_des) else model.desc
                    itemView.findViewById<TextView>(R.id.fansTV)!!.text = model.follower_num?.let {
                        com.bytedance.ad.videotool.base.utils.CountUtil.formatCount(it)
                    } ?: ""
                    itemView.findViewById<TextView>(R.id.followBtn)!!.isSelected = model.is_follow
                    itemView.findViewById<TextView>(R.id.followBtn)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(if (model.is_follow) R.string.followed else R.string.follow)

                    itemView.findViewById<TextView>(R.id.followBtn)!!.setOnClickListener {
                        // The follow state is flipped on the model itself before the listener
                        // runs, so onCreatorClick sees the new value and the button already shows
                        // it. A later rebind of the same model keeps that state, and a second tap
                        // flips it back.
                        model.is_follow = !model.is_follow
                        itemView.findViewById<TextView>(R.id.followBtn)!!.isSelected = model.is_follow
                        itemView.findViewById<TextView>(R.id.followBtn)!!.text = com.bytedance.ad.videotool.base.BaseConfig.getApplication().getString(if (model.is_follow) R.string.followed else R.string.follow)
                        // adapterPosition is this row's position in the feed. The adapter slot is
                        // null because this row has no nested list.
                        onHomeFeedItemClickListener.onCreatorClick(model, adapterPosition, null)
                    }

                    itemView.setOnClickListener { onHomeFeedItemClickListener.onItemClick(homeFeedModel, adapterPosition, -1) }
                    // The show event carries the creator's id as a long and its name, and is
                    // reported on every bind.
                    com.bytedance.ad.videotool.base.log.UILog.builder("ad_home_hub_show")
                            .putLong("hub_id", model.id)
                            .putString("hub_name", model.name)
                            .build()
                            .report()

                }
            }
        }
    }


    /**
     * Callbacks that every holder reports through; which of them fire depends on the row type.
     */
    interface OnHomeFeedItemClickListener {
        fun onShareClick(homeFeedModel: HomeFeedModel)
        /**
         * adapter is the nested list's adapter when the tap came from the creator list row, and
         * null when it came from the single creator row.
         */
        fun onCreatorClick(model: CreatorResModel, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?)
        fun onMoreClick(homeFeedModel: HomeFeedModel)
        /**
         * childPosition is -1 when the row itself was tapped, and the index in the nested list
         * when a child was tapped.
         */
        fun onItemClick(homeFeedModel: HomeFeedModel, position: Int, childPosition: Int)
        fun onKeywordClick(keyword: String)
    }
}
