/*
 * Loads pages of the article feed for this fragment's tab, asking for 20 articles per page at the
 * given position. It returns null when the call or its body is null. View lookups by id are cached
 * and cleared when the view is destroyed.
 */
package com.bytedance.ad.videotool.view.home

import android.view.View

import com.bytedance.ad.videotool.api.AppApi
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.net.YPNetUtils
import com.bytedance.ad.videotool.model.HomePageModel

class HomeFeedFragment : HomeBaseFeedFragment() {
    override fun loadHomePage(position: Int): BaseResModel<HomePageModel>? {
        return YPNetUtils.getService(AppApi::class.java).fetchArticleList(getTabId(), position, 20)
            ?.execute()?.body()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A null entry triggers a fresh findViewById; with no root view, null is returned and nothing
     * is cached.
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
