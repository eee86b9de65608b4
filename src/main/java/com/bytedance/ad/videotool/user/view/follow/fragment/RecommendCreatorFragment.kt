/*
 * Shows a paged list of recommended creators with pull-to-refresh, a load-more footer, and a
 * reminder layout for the loading, empty and error states. refresh resets page to 1 and calls
 * fetRecommendListByPage. That method runs fetchServerData on the IO dispatcher, then, back in the
 * fragment's coroutine scope, it replaces the list, appends to it, or shows an error or empty
 * reminder. The shared fields page and hasMore tie load-more to the latest response: loadMore only
 * advances page while the server reported more. Follow taps and row taps are handled by the
 * adapter's listener.
 */
package com.bytedance.ad.videotool.user.view.follow.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.extension.followCreator
import com.bytedance.ad.videotool.base.fragment.CoroutineScopeFragment
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.net.YPNetUtils
import com.bytedance.ad.videotool.base.ui.WrapLinearLayoutManager
import com.bytedance.ad.videotool.base.widget.ReminderLayout
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.user.api.UserApi
import com.bytedance.ad.videotool.utils.SystemUtils
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter
import kotlinx.android.synthetic.main.fragment_recommend_creator.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecommendCreatorFragment : CoroutineScopeFragment() {
    /**
     * Built on first access from initViews; the listener handles both the follow button and row
     * taps.
     */
    val adapter: FollowListAdapter by lazy {
        FollowListAdapter("推荐关注", object : FollowListAdapter.CreatorItemClickListener {
            override fun onCreatorClick(model: CreatorResModel, pos: Int) {
                // Runs in the fragment's coroutine scope; a null result is reported as a network
                // error, and a non-zero code as a rejected request.
                launch {
                    val followResModel = model.followCreator()
                    if (followResModel != null) {
                        // On a non-zero code, getOrNull skips the revert when pos is out of range,
                        // for example after a refresh shortened the list; notifyDataSetChanged
                        // redraws every row.
                        if (followResModel.code != 0) {
                            //resetFollowStatus
                            adapter.itemList?.getOrNull(pos)?.apply {
                                is_follow = !is_follow
                                adapter.notifyDataSetChanged()
                            }
                            SystemUtils.showToast(followResModel.msg)
                        }
                    } else {
                        SystemUtils.showToastById(R.string.network_error)
                    }
                }
            }

            override fun onItemClick(pos: Int, creator: CreatorResModel?) {
                if (creator == null) {
                    return
                }
                // Opens the creator detail screen by route path, passing the creator's id under
                // the key creatorId.
                ARouter.getInstance()
                    .build("/user/view/activity/CreatorDetailActivity")
                    .withLong("creatorId", creator.id)
                    .navigation()
            }
        })
    }

    companion object {
        fun newInstance(): RecommendCreatorFragment {
            return RecommendCreatorFragment()
        }
    }

    /**
     * The last page requested; fetchServerData reads this field, so it must be set before each
     * fetch. hasMore stays false until a response reports has_more.
     */
    var page = 1
    var hasMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recommend_creator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        recyclerView.layoutManager =
            WrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
        adapter.setLoadingColor(Color.parseColor("#666666"))
        adapter.setLoadMoreListener(object : LoadMoreRecyclerViewAdapter.ILoadMore {
            override fun loadMore() {
                // Only advances while the last response reported more; e.g. after page 1 with
                // has_more true, page becomes 2 and 20 more items are requested.
                if (hasMore) {
                    page++
                    fetRecommendListByPage(page)
                }
            }
        })

        reminderLayout.setOnNetRetryListener(object : ReminderLayout.OnNetRetryListener {
            override fun onRetry() {
                refresh()
            }

        })

        swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }
        refresh()
    }

    private fun refresh() {
        page = 1
        toggleReminder(true)
        reminderLayout.showLoading()
        // The swipe gesture is re-enabled only in the non-empty first-page branch, so an empty or
        // failed first load leaves only the reminder's retry.
        swipeRefreshLayout.isEnabled = false
        fetRecommendListByPage(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The page argument decides whether items are replaced (1) or appended (any other value),
     * while the request itself uses the field page.
     */
    private fun fetRecommendListByPage(page: Int) {
        launch {
            val data = fetchServerData()
            // Stops the pull-to-refresh spinner for every outcome, before the errors are handled.
            swipeRefreshLayout.isRefreshing = false
            if (data == null) {
                showError(SystemUtils.getStringById(R.string.network_error))
                return@launch
            }
            if (data.code != 0) {
                showError(data.msg)
                return@launch
            }
            data.data?.let {
                toggleReminder(false)
                if (page == 1) {
                    if (it.list.isNullOrEmpty()) {
                        toggleReminder(true)
                        reminderLayout.showEmpty("页面空空如也~")
                    } else {
                        adapter.setItems(it.list)
                        swipeRefreshLayout.isEnabled = true
                    }
                } else {
                    adapter.addItems(it.list)
                }
                // A missing has_more counts as no more pages, which makes later loadMore calls do
                // nothing.
                hasMore = it.has_more ?: false

                //如果是空页面则不需要显示footer
                if (reminderLayout.visibility != View.VISIBLE) {
                    // The footer shows either "no more data" or the loading row, matching hasMore;
                    // on the empty page the reminder stays visible and no footer is set.
                    if (!hasMore) {
                        adapter.showNoMoreData()
                    } else {
                        adapter.showLoadingMore()
                    }
                }

            }
        }
    }

    /**
     * Toasts the message and replaces the list with the reminder's network-error view, whose retry
     * calls refresh.
     */
    private fun showError(msg: String) {
        SystemUtils.showToast(msg)
        toggleReminder(true)
        reminderLayout.showNetError()
    }

    /**
     * true shows the reminder and hides the list, false does the reverse; after each call exactly
     * one of the two is visible.
     */
    private fun toggleReminder(error: Boolean) {
        if (error) {
            recyclerView.visibility = View.GONE
            reminderLayout.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            reminderLayout.visibility = View.GONE
        }
    }

    private suspend fun fetchServerData() =
        withContext(Dispatchers.IO) {
            // Any exception, a null response or a null body yields null, which the caller reports
            // as a network error; the page size is fixed at 20.
            try {
                val response =
                    YPNetUtils.getService(UserApi::class.java)
                        .recommendCreatorListService(page, 20)?.execute()
                response?.body()
            } catch (error: Exception) {
                null
            }
        }

}
