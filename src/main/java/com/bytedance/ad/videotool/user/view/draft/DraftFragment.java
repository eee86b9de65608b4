/*
 * Shows the user's saved video drafts in a three-column grid and opens a preview or editor screen
 * for a tapped draft, chosen by its draft type. onCreateView binds the views and runs initViews,
 * which builds the grid, creates the presenter and puts the screen in its loading state. onResume,
 * pull-to-refresh and the retry button all call presenter.fetchDatas, and the presenter answers
 * through showDrafts or showToast. showDrafts switches between the grid and the reminder layout
 * and reports the draft count to the tab listener under the key "mine_drafts". Deleting asks for
 * confirmation before the presenter is called.
 */
package com.bytedance.ad.videotool.user.view.draft;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.ui.AmeDecoration;
import com.bytedance.ad.videotool.base.ui.WrapGridLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.user.view.works.MineWorksActivity;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

import java.util.List;

public class DraftFragment extends BaseFragment implements DraftContract.View {
    @BindView(R2.id.feed_list)
    RecyclerView recyclerView;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.fragment_aweme_list_reminderLayout)
    ReminderLayout reminderLayout;

    /**
     * Created in initViews, so it exists by the time onResume or any listener uses it, because
     * onCreateView runs before onResume.
     */
    private DraftContract.Presenter presenter;
    private Unbinder unbinder;
    private DraftGridAdapter adapter;
    protected WrapGridLayoutManager layoutManager;
    /**
     * May be null; showDrafts checks it before each call.
     */
    MineWorksActivity.OnTabCountChangeListener tabCountListener;

    public void setTabCountListener(MineWorksActivity.OnTabCountChangeListener d) {
        this.tabCountListener = d;
    }

    public static DraftFragment newInstance(MineWorksActivity.OnTabCountChangeListener listener) {
        DraftFragment fragment = new DraftFragment();
        fragment.setTabCountListener(listener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aweme_list, container, false);

        // Fills the three @BindView fields. This must run before initViews, which uses them. The
        // returned Unbinder is kept so onDestroyView can clear the bindings.
        unbinder = ButterKnife.bind(this, rootView);

        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is reloaded each time the
        // fragment comes back to the foreground.
        presenter.fetchDatas();
        UILog.builder("ad_draft_tab_show")
                .report().report();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // three columns with 3:4 (width:height) items
        final int itemWidth = (ScreenUtils.getScreenWidth() - DimenUtils.dpToPx(36)) / 3;
        layoutManager = new WrapGridLayoutManager(getFragmentContext(), 3, OrientationHelper.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Every item gets a fixed 3:4 size with height = width / 0.75. A width of 324
                // gives a height of 432; the int cast truncates any fraction.
                return super.generateLayoutParams(new RecyclerView.LayoutParams(itemWidth, (int) (itemWidth / 0.75)));
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        AmeDecoration itemDecoration = new AmeDecoration(DimenUtils.dpToPx(8));
        recyclerView.addItemDecoration(itemDecoration);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.fetchDatas();
            }
        });
        // Pull-to-refresh stays off until showDrafts receives a non-empty list and enables it. An
        // empty result does not turn it back off.
        swipeRefreshLayout.setEnabled(false);

        adapter = new DraftGridAdapter(itemClickListener);
        adapter.setTextColor(Color.parseColor("#666666"));
        recyclerView.setAdapter(adapter);

        presenter = new DraftPresenter(this);

        // The grid stays hidden behind a loading spinner until the first showDrafts call.
        showEmptyView(true);
        reminderLayout.showLoading();
        reminderLayout.setOnNetRetryListener(new ReminderLayout.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // Resets to the loading state before fetching again, so the error or empty message
                // is not left on screen during the request.
                showEmptyView(true);
                reminderLayout.showLoading();
                presenter.fetchDatas();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void showDrafts(List<VideoModel> videoModels) {
        // The bound views are set to null by unbind in onDestroyView, so a presenter reply that
        // arrives after that point must not touch them.
        if (isViewValid()) {
            swipeRefreshLayout.setRefreshing(false);
            // A null list and an empty list are handled the same way: the adapter is cleared, the
            // empty message is shown, and 0 is reported to the tab listener.
            if (videoModels == null || videoModels.isEmpty()) {
                adapter.clearData();
                showEmptyView(true);
                reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty));

                if (tabCountListener != null) {
                    tabCountListener.onTabCountChanged("mine_drafts", 0);
                }
            } else {
                showEmptyView(false);
                adapter.setData(videoModels);
                // This is the only place that turns pull-to-refresh on.
                swipeRefreshLayout.setEnabled(true);
                adapter.refresh();

                if (tabCountListener != null) {
                    tabCountListener.onTabCountChanged("mine_drafts", videoModels.size());
                }
            }
        }
    }

    @Override
    public void showToast(String error) {
        SystemUtils.showToast(error);
    }

    private void showEmptyView(boolean isShow) {
        if (isShow) {
            recyclerView.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            reminderLayout.setVisibility(View.GONE);
        }
    }

    private OnDraftGridItemClickListener itemClickListener = new OnDraftGridItemClickListener() {

        @Override
        public void onDeleteClick(View v, int position, final VideoModel videoModel) {
            // videoModel is final so the positive-button listener can capture it. Nothing is
            // deleted unless the user confirms.
            new AlertDialog.Builder(v.getContext())
                    .setTitle(R.string.hint)
                    .setMessage(R.string.ensure_to_delete_draft)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(SystemUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.deleteDraft(videoModel);
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }

        @Override
        public void onItemClick(View v, int position, VideoModel videoModel) {
            UILog.builder("ad_me_draft_box_click_video")
                    .report().report();
            // A type of 2 opens the short-video draft preview, 1 opens the publish preview, and 3
            // or 4 opens the video editor. Any other type only logs the click and does not
            // navigate.
            if (videoModel.draftType == 2) {
                ARouter.getInstance().build("/shortv/view/activity/ShortVDraftPreviewActivity")
                        .withObject("videoModel", videoModel)
                        .withString("page_from", "draft")
                        .navigation();
            } else if (videoModel.draftType == 1){
                ARouter.getInstance().build("/video/view/activity/PublishPreviewActivity")
                        .withObject("videoModel", videoModel)
                        .withString("page_from", "draft")
                        .navigation();
            } else if (videoModel.draftType == 3
                    || videoModel.draftType == 4){
                ARouter.getInstance().build("/video/view/activity/VideoEditActivity")
                        .withObject("videoModel", videoModel)
                        .withString("page_from", "draft")
                        .navigation();
            }
        }
    };

    /**
     * Implemented by itemClickListener and handed to DraftGridAdapter, which reports the tapped
     * position and model through it.
     */
    public interface OnDraftGridItemClickListener {
        void onDeleteClick(View v, int postion, VideoModel videoModel);
        void onItemClick(View v, int postion, VideoModel videoModel);
    }
}
