/*
 * Shows a music list to a logged-in user. When that list reports expired items and no further
 * pages, it appends a divider item and starts loading expired items into the same adapter. The
 * arguments carry an optional category as JSON, which onCreate restores. setupView wires up
 * loading only for a logged-in user, either when the view is created or on a later resume;
 * otherwise a login prompt replaces the list. showMusicList replaces the adapter's data and
 * showMoreMusicList appends to it, and both keep the footer in load-more state while pages or
 * expired items remain.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.fee;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;
import com.bytedance.ad.videotool.video.view.music.ChooseMusicContract;
import com.bytedance.ad.videotool.video.view.music.fragment.MusicListFragment;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/video/view/activity/FeeMusicListFragment")
public class FeeMusicListFragment extends MusicListFragment implements ChooseMusicContract.View {
    @BindView(R2.id.fragment_fee_music_recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.fragment_fee_music_reminderLayout)
    ReminderLayout reminderLayout;
    @BindView(R2.id.fragment_fee_music_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    Unbinder unbinder;

    /**
     * The category is stored under data_json only when it is non-null. page_from is always stored,
     * even when from is null.
     */
    public static FeeMusicListFragment newInstance(MusicCategoryResModel categoryResModel, String from) {
        FeeMusicListFragment fragment = new FeeMusicListFragment();
        Bundle args = new Bundle();
        if (categoryResModel != null) {
            args.putString("data_json", YPJsonUtils.toJson(categoryResModel));
        }
        args.putString("page_from", from);
        fragment.setArguments(args);
        return fragment;
    }

    public FeeMusicListFragment() {
        super();
        this.pageName = "我的音乐页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty data_json leaves categoryModel at the inherited default.
        if (getArguments() != null) {
            String model = getArguments().getString("data_json", null);
            if (!TextUtils.isEmpty(model)) {
                this.categoryModel = YPJsonUtils.fromJson(model, MusicCategoryResModel.class);
            }
        }
    }

    @Override
    public BaseAdapter<Music> createAdapter() {
        // musicClickListener comes from MusicListFragment and reaches every music row holder.
        return new FeeMusicListAdapter(musicClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fee_music_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (UserSp.getInstance().isLoggedIn()) {
            // Only a logged-in user gets the list wired up. Other users see the login prompt in
            // place of the list.
            setupView(recyclerView, 1, swipeRefreshLayout, reminderLayout);
        } else {
            setReminderVisible(true);
            reminderLayout.showLogin(SystemUtils.getString(R.string.music_buyed_login_tip));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This covers a user who logs in after the view was created, as long as presenter is still
        // null at resume.
        if (presenter == null && UserSp.getInstance().isLoggedIn()) {
            setupView(recyclerView, 1, swipeRefreshLayout, reminderLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showMusicList(MusicListResModel resModel) {
        // The spinner is stopped before the validity checks, so it also stops when the response is
        // null or the view is gone.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (resModel == null || !isViewValid()) {
            return;
        }
        setReminderVisible(false);
        //加载本页
        List<Music> data = new ArrayList<>();
        if (resModel.music_list != null) {
            data.addAll(resModel.music_list);
        }
        hasMore = resModel.has_more;
        // expiredPending must be read before buildExpireDivider, which can switch listType to 4.
        // After that switch the same expression would be false, and the footer would show no more
        // while expired items are still being requested.
        boolean expiredPending = listType == 1 && resModel.has_expired;

        // Example: a page of 5 items with has_more false and has_expired true gains a sixth item,
        // the divider. listType then switches to 4, the first expired page is requested, and the
        // load-more footer stays because expiredPending is true.
        if (listType == 1) {
            Music music = buildExpireDivider(resModel);
            if (music != null) {
                data.add(music);
            }
            // The empty reminder appears only when there are no items, no further pages and no
            // expired list to load.
            if (data.isEmpty() && !hasMore && !resModel.has_expired) {
                setReminderVisible(true);
                reminderLayout.showEmpty(SystemUtils.getString(R.string.music_buyed_empty));
            }
        }

        if (hasMore || expiredPending) {
            adapter.showLoadMore();
        } else {
            adapter.showNoMore();
        }
        // setData replaces the adapter's items and resets its divider index.
        adapter.setData(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showMoreMusicList(MusicListResModel resModel) {
        if (resModel == null || !isViewValid()) {
            return;
        }
        //加载本页
        List<Music> data = new ArrayList<>();
        if (resModel.music_list != null) {
            data.addAll(resModel.music_list);
        }
        // Read before the divider step for the same reason as in showMusicList. Once listType is
        // 4, no further divider is built and the footer follows has_more alone.
        boolean expiredPending = listType == 1 && resModel.has_expired;
        if (listType == 1) {
            Music music = buildExpireDivider(resModel);
            if (music != null) {
                data.add(music);
            }
        }
        hasMore = resModel.has_more;
        if (hasMore || expiredPending) {
            adapter.showLoadMore();
        } else {
            adapter.showNoMore();
        }
        // addData ignores an empty list, so a page with no items and no divider leaves the rows
        // unchanged.
        adapter.addData(data);
    }

    private Music buildExpireDivider(MusicListResModel resModel) {
        // A divider is built only when the current list has ended and expired items exist. The
        // list switch and the loadPage call happen here, before the divider reaches the adapter.
        if (resModel.has_expired && !resModel.has_more) {
            Music music = new Music();
            //分割线item的id为-1
            music.setId(-1L);
            // Paging restarts at page 1 for list type 4.
            pageIndex = 1;
            listType = 4;
            loadPage();
            return music;
        }
        return null;
    }

    @Override
    public void showError(String message) {
        if (!isViewValid()) {
            return;
        }
        // Any error replaces the list with the reminder view showing the message.
        setReminderVisible(true);
        reminderLayout.showErrorMessage(message);
    }

    private void setReminderVisible(boolean visible) {
        // Exactly one of the list and the reminder is visible at any time.
        if (visible) {
            recyclerView.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            reminderLayout.setVisibility(View.GONE);
        }
    }
}
