/*
 * Shows a three-column grid of local videos, or photos when the MEDIA_TYPE argument asks for them,
 * taken from the MediaManager singleton. onCreateView reads the argument, binds the views and
 * builds the grid. onResume registers two MediaManager callbacks and then calls refreshMediaList,
 * which either asks the manager to load or shows what it already holds; onPause unregisters the
 * callbacks. Every display path ends in updateMediaList, which filters the manager's list again,
 * gives it to the adapter and sets the empty hint. Selection comes from the base class's
 * selectedMediaList, and clicks go to onMediaItemClick.
 */
package com.bytedance.ad.videotool.base.mediachoose.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.mediachoose.adapter.MediaAdapter;
import com.bytedance.ad.videotool.base.mediachoose.view.BaseMediaFragment;
import com.bytedance.ad.videotool.base.ui.GridSpacingItemDecoration;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.common.utility.Lists;
import com.ss.android.chooser.MediaManager;
import com.ss.android.chooser.MediaModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ARouter finds this fragment by this path string, so changing it breaks every caller that builds
 * this route. It lists the local videos, or the local photos when its MEDIA_TYPE argument is
 * MediaManager.MEDIA_TYPE_IMAGE.
 */
@Route(path = "/base/view/fragment/VideoChooseFragment")
public class VideoChooseFragment extends BaseMediaFragment {
    /**
     * Argument key, read with getInt; when it is absent the type stays video.
     */
    public static final String MEDIA_TYPE = "media_type";

    /**
     * Set by VideoChooseFragment_ViewBinding when onCreateView calls ButterKnife.bind, and nulled
     * again on unbind.
     */
    @BindView(R.id.media_recyclerView)
    RecyclerView mediaRecyclerView;
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    /**
     * Read only when setupRecyclerView builds the adapter, so a new value must be set before
     * onCreateView runs to have any effect.
     */
    public int maxSelectCount = 9;
    private MediaAdapter adapter;
    /**
     * A third of the screen width, for example 1080 px gives 360 px square cells.
     */
    private int itemSize;

    private final long minVideoDuration = 1000;
    private List<MediaModel> mediaList = new ArrayList<>();
    /**
     * Default used until onCreateView reads MEDIA_TYPE; it decides what is loaded, filtered and
     * which hint text appears.
     */
    private int mediaType = MediaManager.MEDIA_TYPE_VIDEO;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.bytedance.ad.videotool.base.R.layout.fragment_local_video_choose, container, false);
        ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            mediaType = getArguments().getInt(MEDIA_TYPE, mediaType);
        }
        // ARouter injects any routed fields into this fragment.
        ARouter.getInstance().inject(this);
        setupRecyclerView();
        return rootView;
    }

    private void setupRecyclerView() {
        // Computed before the layout manager below is created, because its
        // generateDefaultLayoutParams reads itemSize.
        itemSize = ScreenUtils.getScreenWidth(BaseConfig.getApplication()) / 3;
        mediaRecyclerView.setLayoutManager(new GridLayoutManager(getAttachedContext(), 3));
        mediaRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(3, DimenUtils.dpToPx(2), false));
        // This manager replaces the one set above. Its default item params are itemSize by
        // itemSize, so every cell starts square across 3 spans.
        mediaRecyclerView.setLayoutManager(new GridLayoutManager(getAttachedContext(), 3) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return super.generateLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            }
        });
        // The adapter receives maxSelectCount and the base class's selectedMediaList, so the grid
        // shows the current selection and respects the limit.
        adapter = new MediaAdapter(getActivity(), maxSelectCount);
        adapter.setSelectedItems(selectedMediaList);
        adapter.setOnItemClickListener(itemClickListener);
        mediaRecyclerView.setAdapter(adapter);
    }

    /**
     * Ignores which item was clicked and defers to the base class's onMediaItemClick.
     */
    protected MediaAdapter.OnItemClickListener itemClickListener =
            new MediaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MediaModel media) {
                    onMediaItemClick();
                }
            };

    /**
     * Ignores the success flag and the delivered list, and filters the manager's list again
     * instead. It does so only while isViewValid() returns true, so hint and adapter are not
     * touched without a view.
     */
    private MediaManager.OnMediaLoadedCallback mediaLoadedCallback = new MediaManager.OnMediaLoadedCallback() {
        @Override
        public void onMediaLoaded(boolean success, List<MediaModel> media) {
            if (isViewValid()) {
                updateMediaList();
            }
        }
    };

    private MediaManager.OnMediaListChangedCallback mediaListChangedCallback = new MediaManager.OnMediaListChangedCallback() {

        @Override
        public void onMediaListChanged(int mediaType) {
            // Only this page's type is handled, the same type refreshMediaList loads; other types
            // are ignored.
            if (mediaType == VideoChooseFragment.this.mediaType) {
                // Refills the field from a fresh filter of the same type. The grid itself is
                // redrawn by updateMediaList, which filters again.
                mediaList.clear();
                mediaList.addAll(filterMedia(mediaType));
                // updateMediaList dereferences the adapter, so it runs only after
                // setupRecyclerView.
                if (adapter != null) {
                    updateMediaList();
                }
            }
        }
    };

    /**
     * Returns quietly when the manager is absent; the grid then stays empty with no hint.
     */
    private void refreshMediaList() {
        if (MediaManager.getInstance() == null) {
            return;
        }

        // Load the media if none are cached yet, otherwise show the cached ones
        if (Lists.isEmpty(MediaManager.getInstance().getMediaList(mediaType))) {
            // The loaded result arrives later through mediaLoadedCallback.
            MediaManager.getInstance().loadMedia(mediaType, false);
        } else {
            updateMediaList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callbacks are registered before refreshMediaList, so a load it starts can report
        // back here.
        if (MediaManager.getInstance() != null) {
            MediaManager.getInstance().addOnMediaLoadedCallback(mediaLoadedCallback);
            MediaManager.getInstance().addOnMediaListChangedCallback(mediaListChangedCallback);
        }
        refreshMediaList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, only rebinds the existing cells; nothing is reloaded or
        // filtered.
        if (!hidden) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callbacks stops updates reaching the views while the fragment is paused.
        if (MediaManager.getInstance() != null) {
            MediaManager.getInstance().removeOnMediaLoadedCallback(mediaLoadedCallback);
            MediaManager.getInstance().removeOnMediaListChangedCallback(mediaListChangedCallback);
        }
    }

    /**
     * Keeps only media with a path; videos also need to be mp4 and last at least
     * {@link #minVideoDuration}.
     */
    private List<MediaModel> filterMedia(int mediaType) {
        // Returns null when there is no manager. Otherwise it removes rejected entries through the
        // iterator of the list getMediaList returned, and returns that same list.
        List<MediaModel> managerList = null;
        if (MediaManager.getInstance() != null) {
            managerList = MediaManager.getInstance().getMediaList(mediaType);
            Iterator iterator = managerList.iterator();
            while (iterator.hasNext()) {
                MediaModel media = (MediaModel) iterator.next();
                // Example for videos: mime "video/MP4" with duration 1500 is kept, since case is
                // ignored, while 999 is removed. For photos only a null model or an empty path
                // removes an entry.
                if (media == null || TextUtils.isEmpty(media.getPath())
                        || mediaType == MediaManager.MEDIA_TYPE_VIDEO && (!"video/mp4".equalsIgnoreCase(media.getMimeType())
                        || media.getDuration() < minVideoDuration)) {
                    iterator.remove();
                }
            }
        }
        return managerList;
    }

    private void updateMediaList() {
        List<MediaModel> mediaList = filterMedia(mediaType);
        // Requires a non-null adapter; callers check for one or run only after setup.
        adapter.setModels(mediaList);
        // A null or empty result shows the no-video (or no-photo) hint; any other result clears it.
        if (mediaList == null || mediaList.size() == 0) {
            mTvHint.setText(getResources().getString(mediaType == MediaManager.MEDIA_TYPE_VIDEO
                    ? com.bytedance.ad.videotool.base.R.string.no_video_hint : com.bytedance.ad.videotool.base.R.string.mediachoose_no_photo_hint));
        } else {
            mTvHint.setText("");
        }
    }

    /**
     * Redraws the cells without filtering again.
     */
    @Override
    public void notifyMediaChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
