/*
 * The grid is built in onCreateView() and a DraftPresenter fetch is started. The presenter answers
 * through showDrafts() or showToast(), and both end in showScenes(), which fills the adapter and
 * the empty-list hint. The activity calls notifyMediaChanged() when another page alters the shared
 * selection.
 */
package com.bytedance.ad.videotool.base.mediachoose.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.mediachoose.adapter.ShortVAdapter;
import com.bytedance.ad.videotool.base.mediachoose.view.BaseMediaFragment;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.user.view.draft.DraftContract;
import com.bytedance.ad.videotool.user.view.draft.DraftPresenter;
import com.bytedance.ad.videotool.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded short-video scenes (drafts of type 2, read by DraftPresenter) in a grid, listed
 * through ShortVAdapter. A tap selects or deselects a scene in the activity's shared selection.
 */
public class ShortVChooseFragment extends BaseMediaFragment implements DraftContract.View {
    /**
     * Drafts with any other draftType are dropped by showDrafts().
     */
    private static final int SHORT_VIDEO_DRAFT_TYPE = 2;

    private RecyclerView recyclerView;
    private TextView hintTV;
    private ShortVAdapter adapter;
    /**
     * The side length, in pixels, of each square grid cell; it is set once per view creation.
     */
    private int itemSize;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_local_video_choose, container, false);
        recyclerView = rootView.findViewById(R.id.media_recyclerView);
        hintTV = rootView.findViewById(R.id.tv_hint);
        // Square cells, a third of the screen wide, as on the video page.
        itemSize = ScreenUtils.getScreenWidth(BaseConfig.getApplication()) / 3;
        // Three columns. generateDefaultLayoutParams() gives each cell itemSize by itemSize; on a
        // 1080-pixel-wide screen that is 360 by 360.
        recyclerView.setLayoutManager(new GridLayoutManager(getAttachedContext(), 3) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return super.generateLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            }
        });
        adapter = new ShortVAdapter(getActivity());
        // The adapter receives the shared selection list; notifyMediaChanged() redraws its rows
        // after another page changes that list.
        adapter.setSelectedItems(selectedMediaList);
        adapter.setOnItemClickListener(new ShortVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoModel videoModel, int pos) {
                // The tapped model and position are not passed on; the base class's
                // onMediaItemClick() handles the tap.
                onMediaItemClick();
            }
        });
        recyclerView.setAdapter(adapter);
        // The fetch starts only after the adapter and hint view exist, because both presenter
        // callbacks use them.
        new DraftPresenter(this).fetchDatas();
        return rootView;
    }

    /** The short-video scenes among the drafts that DraftPresenter reads. */
    @Override
    public void showDrafts(List<VideoModel> videoModels) {
        // Keeps only short-video scenes. For example, drafts of types 1, 2 and 2 yield two scenes.
        List<VideoModel> scenes = new ArrayList<>();
        for (VideoModel video : videoModels) {
            if (video.draftType == SHORT_VIDEO_DRAFT_TYPE) {
                scenes.add(video);
            }
        }
        showScenes(scenes);
    }

    @Override
    public void showToast(String error) {
        // The error text is not shown; a failure is treated as an empty list, so the no-scene hint
        // appears.
        showScenes(new ArrayList<VideoModel>());
    }

    private void showScenes(List<VideoModel> scenes) {
        // A presenter callback may arrive after the view is gone; isViewValid() stops it before
        // adapter or hint is touched.
        if (!isViewValid()) {
            return;
        }
        adapter.setVideos(scenes);
        // The hint is blanked whenever at least one scene is listed.
        hintTV.setText(scenes.isEmpty() ? getString(R.string.mediachoose_no_scene_hint) : "");
    }

    @Override
    public void notifyMediaChanged() {
        // adapter is null until onCreateView() runs, but the activity can notify any added page
        // before that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
