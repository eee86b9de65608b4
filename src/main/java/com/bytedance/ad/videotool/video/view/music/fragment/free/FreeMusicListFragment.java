/*
 * Shows a paged list of free music on top of the shared music list fragment. The fragment binds
 * its three views, hands them to the base setup and supplies a FreeMusicAdapter as the list
 * adapter. Results and errors arrive through showMusicList and showError. These switch between the
 * list and a reminder panel around the base class's own handling. On resume it reports a show
 * event whose page source depends on whether pageFrom is empty.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.free;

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

import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;
import com.bytedance.ad.videotool.video.view.music.fragment.MusicListFragment;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

public class FreeMusicListFragment extends MusicListFragment {

    @BindView(R.id.fragment_free_music_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_free_music_reminderLayout)
    ReminderLayout reminderLayout;
    @BindView(R.id.fragment_free_music_recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    public FreeMusicListFragment() {
        // Sets the inherited page source label when the fragment is constructed.
        pageSource = "全部音乐页";
    }

    /**
     * The category is stored as JSON under data_json only when present. page_from is always
     * stored, even when it is null.
     */
    public static FreeMusicListFragment newInstance(MusicCategoryResModel musicCategoryResModel, String pageFrom) {
        FreeMusicListFragment fragment = new FreeMusicListFragment();
        Bundle bundle = new Bundle();
        if (musicCategoryResModel != null) {
            bundle.putString("data_json", YPJsonUtils.toJson(musicCategoryResModel));
        }
        bundle.putString("page_from", pageFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_music_list, container, false);
        // The unbinder is kept so onDestroyView can release the views. Binding happens here,
        // before onViewCreated uses the fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are already bound here, because onCreateView runs before this.
        setupView(recyclerView, 2, swipeRefreshLayout, reminderLayout);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are null after this. The result callbacks below check isAlive before
        // using them.
        unbinder.unbind();
    }

    @Override
    public BaseAdapter<Music> createAdapter() {
        return new FreeMusicAdapter(musicClickListener);
    }

    @Override
    public void showMusicList(MusicListResModel musicListResModel) {
        // Neither the base class nor the views see a null response or a fragment that is no longer
        // alive.
        if (musicListResModel == null || !isAlive()) {
            return;
        }

        // A missing or empty list shows the empty message in the reminder panel. The base class
        // still receives the response afterwards.
        if (musicListResModel.music_list == null || musicListResModel.music_list.isEmpty()) {
            setContentVisible(true);
            reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty));
        } else {
            setContentVisible(false);
        }

        super.showMusicList(musicListResModel);
    }

    @Override
    public void showError(String errorMessage) {
        if (!isAlive()) {
            return;
        }

        // Read before super.showError, which steps pageIndex back after a failed later page.
        boolean firstPage = pageIndex == 1;
        super.showError(errorMessage);

        // Checked again after the base call, before any view is touched.
        if (!isAlive()) {
            return;
        }

        // Only a failed first page replaces the list with the network error panel. After a failed
        // later page, the rows already loaded stay in view.
        if (firstPage) {
            setContentVisible(true);
            reminderLayout.showNetError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null pageFrom reports the first label. Any other value reports the second.
        if (TextUtils.isEmpty(pageFrom)) {
            UILog.builder("ad_music_shop_show").addParam("page_source", "创作页").build().report();
            L.logInfo("FreeMusicListFragment", "onResume: 创作页");
        } else {
            UILog.builder("ad_music_shop_show").addParam("page_source", "剪辑面板").build().report();
            L.logInfo("FreeMusicListFragment", "onResume: 剪辑面板");
        }
    }

    // true shows the reminder layout in place of the list
    private void setContentVisible(boolean isVisibility) {
        if (isVisibility) {
            recyclerView.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            reminderLayout.setVisibility(View.GONE);
        }
    }
}
