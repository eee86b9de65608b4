/*
 * Shows the followed creators returned by fetchMyFollowListService as a paged list, with
 * pull-to-refresh, load-more and a reminder view for the loading, empty and network-error states.
 * initViews wires the RecyclerView, adapter and listeners, then calls reloadList. reloadList
 * resets to page 1 and calls fetchFollowListByPage, which awaits fetchServerData on the IO
 * dispatcher and then replaces or appends the adapter data. The mutable fields page and hasMore
 * are shared by the load-more listener, reloadList and the fetch. A follow tap calls followCreator
 * and flips the item's is_follow back when the server returns a non-zero code.
 */
package com.bytedance.ad.videotool.user.view.follow.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.extension.followCreator
import com.bytedance.ad.videotool.base.fragment.CoroutineScopeFragment
import com.bytedance.ad.videotool.base.model.CreatorResModel
import com.bytedance.ad.videotool.base.model.PageResModel
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.net.YPNetUtils
import com.bytedance.ad.videotool.base.ui.WrapLinearLayoutManager
import com.bytedance.ad.videotool.base.widget.ReminderLayout
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.user.api.UserApi
import com.bytedance.ad.videotool.utils.SystemUtils
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter

import kotlinx.android.synthetic.main.fragment_my_follow.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFollowFragment : CoroutineScopeFragment() {

    companion object {
        fun newInstance() = MyFollowFragment()
    }

    /**
     * Copied from the has_more of the last successful page, with null counted as false; load-more
     * only advances the page while this is true.
     */
    var hasMore = false
    /**
     * Created on first access in initViews. A row tap opens CreatorDetailActivity with the item's
     * id, and a follow tap sends followCreator inside the fragment's coroutine scope.
     */
    val adapter: FollowListAdapter by lazy {
        FollowListAdapter("关注列表", object : FollowListAdapter.CreatorItemClickListener {
            override fun onCreatorClick(model: CreatorResModel, position: Int) {
                launch {
                    val baseResModel = model.followCreator()
                    // Code 0 leaves the list as it is. A non-null response with any other code
                    // inverts is_follow and toasts the server message. A null result has no
                    // message, so the generic network error is shown.
                    if (baseResModel?.code == 0) {
                    } else if (baseResModel != null) {
                        // Request failed: revert the follow state shown in the list
                        adapter.data?.getOrNull(position)?.apply {
                            // getOrNull gives null when position is outside the current data, so
                            // nothing is toggled in that case.
                            this.is_follow = !this.is_follow
                            adapter.notifyDataSetChanged()
                        }
                        SystemUtils.showToast(baseResModel.msg)
                    } else {
                        SystemUtils.showToastById(R.string.network_error)
                    }
                }
            }

            override fun onItemClick(position: Int, model: CreatorResModel?) {
                model?.apply {
                    ARouter.getInstance()
                            .build("/user/view/activity/CreatorDetailActivity")
                            .withLong("creatorId", id)
                            .navigation()
                }
            }

        })
    }
    /**
     * A 1-based page index, reset to 1 by reloadList and incremented by load-more. fetchServerData
     * reads this field rather than a parameter, so it must be set before the fetch is launched.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_my_follow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        setReminderVisible(true)
        reminderLayout.showLoading()

        val linearLayoutManager = WrapLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        adapter.setLoadingTextColor(Color.parseColor("#666666"))
        adapter.setLoadMoreListener(object : LoadMoreRecyclerViewAdapter.ILoadMore {
            override fun loadMore() {
                // Without this guard, reaching the end would keep requesting pages. For example,
                // once a page arrives with has_more false, further scrolling leaves page unchanged
                // and sends nothing.
                if (hasMore) {
                    page++
                    fetchFollowListByPage(page)
                }
            }
        })

        reminderLayout.setOnNetRetryListener(object : ReminderLayout.OnNetRetryListener {
            override fun onRetry() {
                reloadList()
            }
        })

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                reloadList()
            }

        })

        reloadList()
    }

    private fun reloadList() {
        page = 1
        setReminderVisible(true)
        reminderLayout.showLoading()
        // Refresh is disabled while page 1 loads. It is only turned back on when page 1 comes back
        // with items; the empty and error paths leave it off, and the reminder's retry reloads
        // instead.
        swipeRefreshLayout.isEnabled = false
        fetchFollowListByPage(page)
    }

    /**
     * The page parameter decides replace or append, while the request itself uses the field. The
     * two agree because every caller passes the field.
     */
    private fun fetchFollowListByPage(page: Int) {
        launch {
            val resModel = fetchServerData()
            // The refresh spinner is stopped whatever the outcome.
            swipeRefreshLayout.isRefreshing = false
            if (resModel != null) {
                if (resModel.code == 0) {
                    resModel.data?.apply {
                        setReminderVisible(false)
                        // The requested page decides where the result goes: page 1 replaces the
                        // adapter data and any later page is appended.
                        if (page == 1) {
                            if (list.isNullOrEmpty()) {
                                setReminderVisible(true)
                                reminderLayout.showEmpty("页面空空如也~")
                            } else {
                                adapter.setData(list)
                                swipeRefreshLayout.isEnabled = true
                            }
                        } else {
                            adapter.addData(list)
                        }
                        hasMore = has_more ?: false
                        // The load-more footer is only updated while the list is shown. An empty
                        // page 1 leaves the reminder visible, so this step is skipped.
                        if (reminderLayout.visibility != View.VISIBLE) {
                            if (!hasMore) {
                                adapter.showLoadMoreEmpty()
                            } else {
                                adapter.resetLoadMoreState()
                            }
                        }
                    }
                } else {
                    // The error view replaces the list even when a later page fails, hiding the
                    // items already loaded. Its retry then reloads from page 1.
                    showError(resModel.msg)
                }
            } else {
                showError(SystemUtils.getStringById(R.string.network_error))
            }
        }
    }

    private fun showError(msg: String) {
        SystemUtils.showToast(msg)
        setReminderVisible(true)
        reminderLayout.showNetError()
    }

    /**
     * Exactly one of the list and the reminder is visible after each call.
     */
    private fun setReminderVisible(visible: Boolean) {
        if (visible) {
            recyclerView.visibility = View.GONE
            reminderLayout.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            reminderLayout.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs the call synchronously with execute on the IO dispatcher, asking for 20 items of the
     * field page. Any exception or missing response body yields null, which fetchFollowListByPage
     * treats as a network error.
     */
    suspend fun fetchServerData(): BaseResModel<PageResModel<CreatorResModel>>? {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val fetchMyFollowListService = YPNetUtils.getService(UserApi::class.java)
                        .fetchMyFollowListService(page, 20)?.execute()?.body()
                fetchMyFollowListService
            } catch (e: Exception) {
                null
            }
        }
    }
}
