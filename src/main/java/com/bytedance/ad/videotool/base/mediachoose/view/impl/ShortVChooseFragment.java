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

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.mediachoose.adapter.ShortVAdapter;
import com.bytedance.ad.videotool.base.mediachoose.view.BaseMediaFragment;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The recorded short-video scenes (drafts of type 2) in a grid, listed through ShortVAdapter. A
 * tap selects or deselects a scene in the activity's shared selection.
 */
public class ShortVChooseFragment extends BaseMediaFragment {
    private static final int SHORT_VIDEO_DRAFT_TYPE = 2;

    private RecyclerView recyclerView;
    private TextView hintTV;
    private ShortVAdapter adapter;
    private int itemSize;
    private Disposable loadDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_local_video_choose, container, false);
        recyclerView = rootView.findViewById(R.id.media_recyclerView);
        hintTV = rootView.findViewById(R.id.tv_hint);
        // Square cells, a third of the screen wide, as on the video page.
        itemSize = ScreenUtils.getScreenWidth(BaseConfig.getApplication()) / 3;
        recyclerView.setLayoutManager(new GridLayoutManager(getAttachedContext(), 3) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return super.generateLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            }
        });
        adapter = new ShortVAdapter(getActivity());
        adapter.setSelectedItems(selectedMediaList);
        adapter.setOnItemClickListener(new ShortVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoModel videoModel, int pos) {
                onMediaItemClick();
            }
        });
        recyclerView.setAdapter(adapter);
        loadScenes();
        return rootView;
    }

    private void loadScenes() {
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<VideoModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoModel>> emitter) throws Exception {
                List<VideoModel> result = new ArrayList<>();
                List<DraftEntity> entities = AppDatabase.getInstance(BaseConfig.getApplication()).draftDao().getByType(SHORT_VIDEO_DRAFT_TYPE);
                if (entities != null) {
                    for (DraftEntity entity : entities) {
                        VideoModel video = entity.draftJson == null ? null : YPJsonUtils.fromJson(entity.draftJson, VideoModel.class);
                        if (video == null) {
                            continue;
                        }
                        video.draftType = entity.draftType;
                        video.draftId = entity.draftId;
                        // The draft table keeps the cover image path in videoPath.
                        if (!TextUtils.isEmpty(entity.videoPath)) {
                            video.coverPath = entity.videoPath;
                        }
                        result.add(video);
                    }
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VideoModel>>() {
                    @Override
                    public void accept(List<VideoModel> scenes) {
                        showScenes(scenes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showScenes(new ArrayList<VideoModel>());
                    }
                });
    }

    private void showScenes(List<VideoModel> scenes) {
        if (!isViewValid()) {
            return;
        }
        adapter.setVideos(scenes);
        hintTV.setText(scenes.isEmpty() ? getString(R.string.mediachoose_no_scene_hint) : "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void notifyMediaChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
