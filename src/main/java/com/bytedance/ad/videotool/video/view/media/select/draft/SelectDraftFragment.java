/*
 * Drafts are read once the activity is created. The draft table is queried and each row's JSON is
 * parsed on an io thread, and the list is handed to the main thread for the grid. showDrafts swaps
 * between the grid and the empty text. Selection numbers come from the host activity through the
 * base holder's setSelectNumber. They are refreshed by rebinding on resume, when the page is shown
 * again and on selection reset. onDestroyView cancels a pending load and drops the grid reference,
 * so a late result touches no views.
 */
package com.bytedance.ad.videotool.video.view.media.select.draft;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.view.media.select.BaseSelectFragment;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect1Activity;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelectBaseActivity;
import com.bytedance.ad.videotool.video.view.media.select.local.image.BaseImageItemViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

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
 * "My works" page of the media picker: the saved drafts in a grid, read from the draft table.
 * Tapping a cell selects or deselects the draft, its corner icon previews it; the numbers follow
 * the activity's selection.
 */
public class SelectDraftFragment extends BaseSelectFragment {
    /**
     * Three columns; each cell is a third of the screen width.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Changed only by the load callbacks on the main thread, and read by the adapter.
     */
    private final List<VideoModel> drafts = new ArrayList<>();
    private final DraftAdapter adapter = new DraftAdapter();
    private TextView noDataTV;
    private RecyclerView recyclerView;
    /**
     * Kept so onDestroyView can cancel a load still running.
     */
    private Disposable loadDisposable;

    public static SelectDraftFragment newInstance(MediaSelect1Activity.SelectMediaOnItemClickListener listener) {
        SelectDraftFragment fragment = new SelectDraftFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView);
        noDataTV = new TextView(inflater.getContext());
        noDataTV.setGravity(Gravity.CENTER);
        noDataTV.setVisibility(View.GONE);
        // The empty text covers the whole page; showDrafts shows either it or the grid.
        root.addView(noDataTV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDrafts();
    }

    private void loadDrafts() {
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<VideoModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoModel>> emitter) throws Exception {
                List<VideoModel> result = new ArrayList<>();
                // Runs on the io scheduler, so the database query stays off the main thread.
                List<DraftEntity> entities = AppDatabase.getInstance(BaseConfig.getApplication()).draftDao().getAll();
                if (entities != null) {
                    for (DraftEntity entity : entities) {
                        // Rows whose JSON is null or parses to null are skipped. An exception here
                        // or in the query goes to the error consumer instead.
                        VideoModel video = entity.draftJson == null ? null : YPJsonUtils.fromJson(entity.draftJson, VideoModel.class);
                        if (video == null) {
                            continue;
                        }
                        // Type and id from the row overwrite any values parsed from the JSON.
                        video.draftType = entity.draftType;
                        video.draftId = entity.draftId;
                        // The row's video path replaces the cover only when it is non-empty;
                        // otherwise the cover from the JSON stays.
                        if (!TextUtils.isEmpty(entity.videoPath)) {
                            video.coverPath = entity.videoPath;
                        }
                        result.add(video);
                    }
                }
                // Exactly one list is emitted, which may be empty.
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VideoModel>>() {
                    @Override
                    public void accept(List<VideoModel> videoModels) {
                        drafts.clear();
                        drafts.addAll(videoModels);
                        showDrafts();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On any failure the grid is emptied, so the page shows the no-data text.
                        drafts.clear();
                        showDrafts();
                    }
                });
    }

    private void showDrafts() {
        // The view may already be gone, in which case only the list changes.
        if (recyclerView == null) {
            return;
        }
        noDataTV.setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(drafts.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection may have changed on another page while this one was paused; rebinding
        // refreshes the numbers.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pages may be hidden rather than paused, so becoming visible also triggers a refresh.
        if (!hidden) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionReset() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending result from reaching this fragment; with recyclerView null,
        // showDrafts does nothing.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        recyclerView = null;
    }

    private class DraftAdapter extends RecyclerView.Adapter<DraftViewHolder> {
        @NonNull
        @Override
        public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DraftViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull DraftViewHolder holder, int position) {
            holder.bindDraft(drafts.get(position), position);
        }

        @Override
        public int getItemCount() {
            return drafts.size();
        }
    }

    private class DraftViewHolder extends BaseImageItemViewHolder {
        private final SimpleDraweeView coverView;
        private final TextView durationTV;

        DraftViewHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            // A 1080 px wide screen gives 360 px cells and 90 px corner icons.
            int cell = parent.getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            int icon = cell / 4;
            FrameLayout cellLayout = (FrameLayout) itemView;
            cellLayout.setLayoutParams(new RecyclerView.LayoutParams(cell, cell));
            coverView = new SimpleDraweeView(parent.getContext());
            coverView.setBackgroundColor(Color.DKGRAY);
            cellLayout.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            durationTV = new TextView(parent.getContext());
            durationTV.setTextColor(Color.WHITE);
            cellLayout.addView(durationTV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

            ImageView previewIV = new ImageView(parent.getContext());
            previewIV.setImageResource(android.R.drawable.ic_menu_view);
            cellLayout.addView(previewIV, new FrameLayout.LayoutParams(icon, icon, Gravity.TOP | Gravity.END));

            TextView selectedTV = new TextView(parent.getContext());
            selectedTV.setTextColor(Color.WHITE);
            selectedTV.setBackgroundColor(Color.parseColor("#FFFE2A55"));
            selectedTV.setGravity(Gravity.CENTER);
            // The selection badge sits in the top left corner, opposite the preview icon.
            cellLayout.addView(selectedTV, new FrameLayout.LayoutParams(icon, icon, Gravity.TOP | Gravity.START));

            // These base holder fields tell the shared clickListener which view is the preview
            // icon and where the selection number goes. Both the icon and the whole cell route
            // taps to it.
            selectView = previewIV;
            selectedTextView = selectedTV;
            selectListener = listener;
            previewIV.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
        }

        void bindDraft(VideoModel draft, int position) {
            // data and position are what the base click handling uses, so they are reset on every
            // bind of a recycled holder.
            this.data = draft;
            this.position = position;
            selectListener = listener;
            loadImageFromPath(coverView, draft.coverPath);
            durationTV.setText(TimeUtil.formatTime(draft.computePlayDuration()));
            // When the host is not a MediaSelectBaseActivity, null is passed instead of the
            // activity.
            setSelectNumber(getActivity() instanceof MediaSelectBaseActivity ? (MediaSelectBaseActivity) getActivity() : null,
                    selectedTextView, draft);
        }
    }
}
