/*
 * Loads pages of the creator feed and, when the response says the user follows no creator but
 * recommendations exist, replaces the page list with one feed item per recommended creator.
 * Refreshing needs a logged-in user, otherwise a login hint is shown instead. The account id seen
 * at creation is kept, and when it differs on resume or on being shown again the feed refreshes
 * once and the new id becomes the baseline.
 */
package com.bytedance.ad.videotool.view.home

import android.os.Bundle
import android.view.View

import com.bytedance.ad.videotool.api.AppApi
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.net.YPNetUtils
import com.bytedance.ad.videotool.base.sp.UserSp
import com.bytedance.ad.videotool.model.HomeFeedModel
import com.bytedance.ad.videotool.model.HomePageModel

class HomeCreatorFragment : HomeBaseFeedFragment() {
    /**
     * Sent negated with each request, so recommendations are asked for while it is false; only a
     * position 1 response updates it.
     */
    private var hasFollowHub = false
    private var lastUserState: Long = -1
    override fun loadHomePage(position: Int): BaseResModel<HomePageModel>? {
        val responseBaseResModel =
            YPNetUtils.getService(AppApi::class.java).fetchCreatorFollow(position, !hasFollowHub, 20)?.execute()
                ?.body()
                ?: return null
        val model = responseBaseResModel.data
        // Applies when has_follow_hub is false or missing and the recommendation list is
        // non-empty. For example, with has_follow_hub false and 3 recommended creators, the page
        // list becomes 3 items, each holding one creator.
        if (model?.has_follow_hub != true && !model?.recommend_hub_list.isNullOrEmpty()) {
            if (position == 1) {
                hasFollowHub = model?.has_follow_hub ?:false
            }
            model?.list = ArrayList()
            if (model != null) {
                for (resModel in model.recommend_hub_list!!) {
                    val resModelList = ArrayList<CreatorResModel>()
                    resModelList.add(resModel)
                    val creatorItem = HomeFeedModel(100, null, null, null, resModelList)
                    (model.list as ArrayList<HomeFeedModel>).add(creatorItem)
                }
            }
        }
        return responseBaseResModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Baseline account id used by onResume and onHiddenChanged to detect a user switch.
        lastUserState = UserSp.getInstance()!!.getAccountId()
    }

    override fun refresh() {
        if (UserSp.getInstance()!!.isLoggedIn()) {
            super.refresh()
        } else {
            showLoginHint()
        }
    }

    override fun onResume() {
        super.onResume()
        // The baseline is updated before refreshing so the same change triggers only one refresh.
        if (lastUserState != UserSp.getInstance()!!.getAccountId()) {
            lastUserState = UserSp.getInstance()!!.getAccountId()
            refresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers the fragment being shown again through hide and show, where onResume is not
        // called.
        if (!hidden) {
            if (lastUserState != UserSp.getInstance()!!.getAccountId()) {
                lastUserState = UserSp.getInstance()!!.getAccountId()
                refresh()
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same cache as in the creator feed: a null entry is looked up again, and nothing is cached
     * without a root view.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
