/*
 * Lets the user pick a transition for each boundary between consecutive segments of the activity's
 * VideoModel. onActivityCreated records the starting model in the undo history and builds the
 * timeline: a thumbnail strip, a time scale, and a scroll view holding one marker and one title
 * per boundary. It then asks the presenter for the downloadable list, and showLicList puts a
 * "none" entry and the built-in effects in front of it before feeding the adapter. Tapping a
 * marker picks the target boundary. Choosing an adapter entry either applies it at once or
 * downloads it first and applies it in showInstalledLic. Each apply snapshots the model into
 * history and hands it to the activity, and undo restores the previous snapshot and repaints the
 * markers.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.transition;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.adapter.VideoThumbnailAdapter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.presenter.FetchLicContract;
import com.bytedance.ad.videotool.base.presenter.FetchLicPresenter;
import com.bytedance.ad.videotool.base.shortvideo.ui.HorizontalPaddingItemDecoration;
import com.bytedance.ad.videotool.base.ui.WrapLinearLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.base.widget.ObservableHorizontalScrollView;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.weight.VideoScrollLayout;
import com.bytedance.ad.videotool.video.widget.TimeScaleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Editing screen for the transitions between consecutive segments. One marker per boundary sits on
 * a strip scaled by VideoScrollLayout.PIXELS_PER_MILLI. Every change pushes a clone of the
 * model into an undo history.
 */
public class TransitionFragment extends VideoEditBaseFragment implements FetchLicContract.View {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.fragment_video_transition_recyclerView)
    RecyclerView recyclerView;
    //底部视频缩略图
    @BindView(R.id.fragment_video_transition_horizontalListView)
    HorizontalListView horizontalListView;
    //转场缩略图
    @BindView(R.id.fragment_video_transition_horFrameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.fragment_video_transition_horizontalScrollView)
    ObservableHorizontalScrollView horizontalScrollView;
    @BindView(R.id.fragment_video_transition_timeScaleView)
    TimeScaleView timeScaleView;

    private VideoEditActivity activity;
    @BindView(R.id.video_edit_play_time)
    TextView playTimeTv;

    /**
     * Full picker list kept after showLicList: the none entry, then the built-ins, then the
     * fetched entries. findResModel searches it, so before the list arrives every lookup returns
     * null.
     */
    private List<LicResModel> resModels;
    /**
     * Created in setupViews, so it stays null when the model has no segments, and then no list is
     * requested.
     */
    private FetchLicContract.Presenter presenter;
    private TransitionRecyclerAdapter adapter;

    //保存转场的布局
    private List<SimpleDraweeView> thumbnailViews = new ArrayList<SimpleDraweeView>();
    /**
     * Parallel to thumbnailViews: index i in both lists belongs to the boundary after segment i,
     * and only the selected index shows text.
     */
    private List<TextView> titleViews = new ArrayList<TextView>();
    /**
     * Marker whose boundary receives the next chosen transition; its tag holds the segment that
     * ends at that boundary.
     */
    private SimpleDraweeView selectedView;

    private VideoEditor videoEditor;

    /**
     * Snapshots of the model after each change, oldest first; the last entry matches the current
     * state, so undo needs at least two entries.
     */
    private List<VideoModel> history = new LinkedList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_transition, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters: the model and editor must come from the activity before refreshEditor, which
     * pushes the first history entry and reads the editor's position, and setupViews creates the
     * presenter checked next.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (VideoEditActivity) getEditActivity();
        videoModel = activity.getVideoModel();
        videoEditor = activity.getVideoEditor();
        refreshEditor(true);

        setupViews();
        if (presenter != null) {
            // Requests the list for type 5, the same type stamped on the built-in entries in
            // showLicList.
            presenter.loadLicList(5);
        }
    }

    /**
     * Maps a scroll offset back to a play position by dividing by PIXELS_PER_MILLI; for example,
     * at 0.1 px per ms an offset of 300 px seeks to 3000 ms. While playing, only user drags seek;
     * a user drag also shows the time and pauses playback.
     */
    private ObservableHorizontalScrollView.OnScrollChangeListener scrollListener =
            new ObservableHorizontalScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(View view, int l, int t, int oldl, int oldt, boolean justByUser) {
                    if (videoEditor != null && (!videoEditor.isPlaying() || justByUser)) {
                        long pos = (long) (l / VideoScrollLayout.PIXELS_PER_MILLI);
                        videoEditor.seekQuietly(pos);
                        horizontalListView.scrollToX(l);

                        if (justByUser && playTimeTv != null) {
                            playTimeTv.setText(TimeUtil.formatMillis(pos));
                            playTimeTv.setVisibility(View.VISIBLE);
                            playTimeTv.removeCallbacks(hideTimeRunnable);
                            // Removing the pending callback first restarts the 250 ms timer on
                            // every drag step, so the label hides only after scrolling has stopped
                            // for that long.
                            playTimeTv.postDelayed(hideTimeRunnable, 250);
                        }
                    }
                    if (justByUser) {
                        pausePlayback();
                    }
                }

            };

    /**
     * Checks isViewValid because the delayed post can run after the view has been destroyed.
     */
    private Runnable hideTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isViewValid() && playTimeTv != null) {
                playTimeTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns before creating the presenter or any adapter when there are no segments. The
     * half-screen padding on both strips lets offset 0 and the last offset reach the screen
     * centre, which marks the play position.
     */
    private void setupViews() {
        if (videoModel == null || videoModel.videoList == null || videoModel.videoList.isEmpty()) {
            return;
        }
        int totalDuration = videoModel.computePlayDuration();
        presenter = new FetchLicPresenter(this);
        int paddingHalf = ScreenUtils.getScreenWidth(BaseConfig.getApplication()) / 2;
        horizontalListView.setPadding(paddingHalf, 0, paddingHalf, 0);
        horizontalListView.setClickable(false);
        horizontalScrollView.setPadding(paddingHalf, 0, paddingHalf, 0);
        horizontalScrollView.setScrollListener(scrollListener);

        // Deferred through a posted runnable, and isViewValid guards against the view being
        // destroyed before it runs.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                if (isViewValid()) {
                    buildTransitionViews(true);
                }
            }
        });

        //为保证滚动到末尾，添加一个空白视图
        Space space = new Space(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty view at the total duration's pixel offset stretches the frame to the full
        // timeline, since the markers alone stop at the last boundary.
        params.leftMargin = (int) (videoModel.computePlayDuration() * VideoScrollLayout.PIXELS_PER_MILLI);
        space.setLayoutParams(params);
        frameLayout.addView(space);

        timeScaleView.setWidthPerSeconds(VideoScrollLayout.SCALE_DP);
        timeScaleView.setSecondsSpace(1);
        timeScaleView.setTextSize(DimenUtils.dpToPx(10));
        timeScaleView.setTextColor(Color.parseColor("#5D5D5D"));
        timeScaleView.setMaxTimeByMode(totalDuration, 1);
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        int padding = DimenUtils.dpToPx(15);
        recyclerView.addItemDecoration(new HorizontalPaddingItemDecoration(padding, padding, padding));
        adapter = new TransitionRecyclerAdapter(getContext(), selectedListener);
        recyclerView.setAdapter(adapter);
        horizontalListView.setEnabled(false);

        // One thumbnail per 1000 ms at the same pixels-per-ms scale as the markers, so the strip
        // and the markers share one x axis.
        VideoThumbnailAdapter videoThumbnailAdapter = new VideoThumbnailAdapter(getContext(),
                VideoScrollLayout.PIXELS_PER_MILLI,
                1000);
        horizontalListView.setAdapter(videoThumbnailAdapter);
        videoThumbnailAdapter.setThumbnailModels(videoModel.generateThumbnailModels(1000));
        horizontalListView.post(new Runnable() {
            @Override
            public void run() {
                if (videoEditor != null) {
                    int index = videoEditor.getCurrentPosition();
                    videoEditor.seekTo(index);
                }
            }
        });
    }

    private void pausePlayback() {
        if (videoEditor != null && videoEditor.isPlaying()) {
            videoEditor.pause();
        }
    }

    /**
     * A tapped marker clears the adapter's highlighted entry, because that highlight belonged to
     * the previous boundary. It then becomes the selected marker and shows only its own title.
     */
    private SimpleDraweeView.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapter != null) {
                adapter.clearSelection();
            }
            selectView((SimpleDraweeView) v);
            updateSelectedTitle((SimpleDraweeView) v);
        }
    };

    /**
     * @param update true，需要重新创建View视图
     */
    private void buildTransitionViews(boolean update) {
        if (frameLayout == null) {
            return;
        }

        int textViewMinWidth = DimenUtils.dpToPx(18);
        int textViewHeight = DimenUtils.dpToPx(15);
        int thumbnailSize = DimenUtils.dpToPx(22);
        int duration = 0;
        // Stops before the last segment, since n segments have n-1 boundaries. With update false
        // no views are created and index i reuses the marker built earlier, so the segment count
        // must not have changed since the first build.
        for (int i = 0; i < videoModel.videoList.size() - 1; i++) {
            SegmentVideoModel segmentVideoModel = videoModel.videoList.get(i);
            if (update) {
                // Accumulates play time up to the end of segment i; with segments of 2000 and 3000
                // ms, the first marker sits at the 2000 ms offset.
                duration += segmentVideoModel.playTime();
                //  添加转场缩略图
                SimpleDraweeView thumbnailView = new SimpleDraweeView(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(thumbnailSize,
                        thumbnailSize);
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = DimenUtils.dpToPx(21);
                // Subtracting 11 dp, half of the 22 dp marker size, centres the marker on the
                // boundary.
                params.leftMargin = (int) (duration * VideoScrollLayout.PIXELS_PER_MILLI - DimenUtils.dpToPx(11));
                thumbnailView.setLayoutParams(params);
                thumbnailView.setBackgroundResource(R.drawable.fragment_video_transition_view_selector);
                thumbnailView.setOnClickListener(itemClickListener);

                frameLayout.addView(thumbnailView);
                thumbnailViews.add(thumbnailView);

                //  添加转场 名称
                TextView titleTV = new TextView(getContext());
                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        textViewHeight);
                titleParams.gravity = Gravity.BOTTOM;
                // The 9 dp offset is half the 18 dp minimum title width, so the title centres
                // under the same boundary.
                titleParams.leftMargin = (int) (duration * VideoScrollLayout.PIXELS_PER_MILLI - DimenUtils.dpToPx(9));
                titleTV.setLayoutParams(titleParams);
                titleTV.setMinWidth(textViewMinWidth);
                titleTV.setMaxLines(1);
                titleTV.setGravity(Gravity.CENTER);
                titleTV.setTextSize(9);
                titleTV.setTextColor(Color.WHITE);

                frameLayout.addView(titleTV);
                titleViews.add(titleTV);
            }
            // The tag links the marker to the segment ending at its boundary; applyTransition and
            // undo read it back, and rebuilding refreshes it after undo swaps in a new model.
            thumbnailViews.get(i).setTag(segmentVideoModel);
            //设置转场图片
            setTransitionImage(thumbnailViews.get(i), segmentVideoModel.transitionModel);
        }
        // On a first build the earliest boundary starts selected, so a chosen transition always
        // has a target.
        if (update && !thumbnailViews.isEmpty()) {
            thumbnailViews.get(0).setSelected(true);
            selectedView = thumbnailViews.get(0);
        }
        updateSelectedTitle(selectedView);
    }

    /**
     * Blanks every title except the selected marker's, which shows the transition name of the
     * segment at the same index. A view not in the list blanks them all.
     */
    private void updateSelectedTitle(SimpleDraweeView view) {
        if (view == null || thumbnailViews == null || titleViews == null) {
            return;
        }
        int selectIndex = thumbnailViews.indexOf(view);
        for (int i = 0; i < titleViews.size(); i++) {
            if (i != selectIndex) {
                titleViews.get(i).setText("");
            }
        }
        if (selectIndex >= 0 && selectIndex < titleViews.size()) {
            if (videoModel != null && videoModel.videoList != null && selectIndex < videoModel.videoList.size()) {
                titleViews.get(selectIndex).setText(videoModel.videoList.get(selectIndex).getTranstionName());
            }
        }
    }

    /**
     * Deselects the other markers. Only a marker that was not already selected becomes the target
     * and switches the adapter to accept picks.
     */
    private void selectView(SimpleDraweeView selectedView) {
        for (int i = 0; i < thumbnailViews.size(); i++) {
            if (thumbnailViews.get(i) != selectedView) {
                thumbnailViews.get(i).setSelected(false);
            }
        }
        if (!selectedView.isSelected()) {
            selectedView.setSelected(true);
            this.selectedView = selectedView;
            adapter.setSelectable(true);
        }
    }

    /**
     * Records a snapshot if asked, then hands the model to the activity while keeping the play
     * position: the position is read before setVideoModel and restored after it.
     */
    private void refreshEditor(boolean pushState) {
        if (pushState) {
            pushHistory(videoModel);
        }
        setUndoEnabled(canUndo());
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        int curTime = videoEditor.getCurrentPosition();
        activity.setVideoModel(videoModel);
        videoEditor.seekTo(curTime);
    }

    /**
     * Does nothing when history holds only the current snapshot.
     */
    @Override
    public void onUndoClick(View v) {
        super.onUndoClick(v);
        if (videoModel == null) {
            return;
        }
        if (canUndo()) {
            undo();
        }
    }

    /**
     * Turns the play position into pixels with the same scale the scroll listener divides by, so
     * both strips follow playback.
     */
    private VideoEditor.OnPlayStateChangeListener playStateListener = new VideoEditor.OnPlayStateChangeListener() {
        @Override
        public void onPlayProgress(long playPos, boolean isEnd) {
            L.logInfo("TransitionFragment", "onPlayProgressChange: " + playPos);
            if (horizontalListView != null && horizontalScrollView != null) {
                horizontalListView.scrollToX((int) (playPos * VideoScrollLayout.PIXELS_PER_MILLI));
                horizontalScrollView.scrollTo((int) (playPos * VideoScrollLayout.PIXELS_PER_MILLI), 0);
            }
        }

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayStop() {

        }
    };

    /**
     * The listener is registered only while resumed; onPause pauses playback and removes it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoEditor != null) {
            videoEditor.addOnPlayStateChangeListener(playStateListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        if (videoEditor != null) {
            videoEditor.removeOnPlayStateChangeListener(playStateListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (presenter != null) {
            presenter.detach();
        }
    }


    /**
     * Also saves the model through the activity, then stores a clone rather than the live model,
     * because applyTransition later mutates the live segments in place.
     */
    private void pushHistory(VideoModel model) {
        if (model == null) {
            return;
        }
        if (getActivity() != null) {
            ((VideoEditActivity) getActivity()).saveVideoModel(model);
        }
        history.add((VideoModel) model.clone());
        if (canUndo()) {
            setUndoEnabled(true);
        } else {
            setUndoEnabled(false);
        }
    }

    private void setUndoEnabled(boolean enable) {
        if (activity == null || activity.getUndoIV() == null) {
            return;
        }
        activity.getUndoIV().setSelected(enable);
    }

    /**
     * The last entry is the current state, so undo needs an older one behind it.
     */
    private boolean canUndo() {
        return history.size() > 1;
    }

    /**
     * Restores a clone of the second-to-last snapshot, so the stored entry stays untouched by
     * later edits, and drops the last one. The markers are then repainted in place from the
     * restored segments. If the selected boundary still has a transition, playback seeks just
     * before it.
     */
    private void undo() {
        if ((history.size() - 2) >= 0) {
            videoModel = (VideoModel) history.get(history.size() - 2).clone();
            history.remove(history.size() - 1);
        }
        refreshEditor(false);
        buildTransitionViews(false);
        if (adapter != null) {
            adapter.clearSelection();
        }

        if (selectedView != null && selectedView.getTag() != null) {
            seekBeforeTransition((SegmentVideoModel) selectedView.getTag());
        }
    }

    @Override
    public void showMessage(String msg) {
        SystemUtils.showToast(msg);
    }

    /**
     * Ends the lock set when the download started, re-enabling picks only if a marker is selected.
     */
    @Override
    public void showDownloadError(String msg) {
        if (selectedView != null) {
            adapter.setSelectable(true);
        } else {
            adapter.setSelectable(false);
        }
        SystemUtils.showToast(msg);
    }

    /**
     * Also ends the lock set in onTransitionSelected: picks are re-enabled whenever a marker is
     * selected.
     */
    @Override
    public void showInstalledLic(LicModel licModel) {
        if (licModel.getMode() == 2 && selectedView != null) {
            // 只有在应用在线lic自动应用，其他均需要手动应用
            applyTransition(licModel);
        }
        if (selectedView != null) {
            adapter.setSelectable(true);
        } else {
            adapter.setSelectable(false);
        }
    }

    /**
     * Builds the picker list as the none entry, then the eight built-ins in array order, then the
     * fetched entries; with 5 fetched items the adapter shows 14. Returns without showing anything
     * when the editor reports a built-in name list shorter than 12.
     */
    @Override
    public void showLicList(List<LicResModel> resList) {
        List<String> builtinTransitionModes =
                VideoEditorNvsImpl.getBuiltinTransitionNames();
        if (builtinTransitionModes != null && builtinTransitionModes.size() < 12) {
            return;
        }

        if (resList == null) {
            resList = new ArrayList<>();
        }

        LinkedList<LicResModel> builtResList = new LinkedList<>();
        //添加内置的效果
        String[] nameArray = new String[]{SystemUtils.getString(R.string.trans_overlap),
                SystemUtils.getString(R.string.trans_flip),
                SystemUtils.getString(R.string.trans_cross),
                SystemUtils.getString(R.string.trans_white_flash),
                SystemUtils.getString(R.string.trans_black_flash),
                SystemUtils.getString(R.string.trans_stretch),
                SystemUtils.getString(R.string.trans_glare),
                SystemUtils.getString(R.string.trans_move)};
        // These values become each entry's uuid, which findResModel matches case-insensitively;
        // all three arrays must keep the same length and order, since index i of each describes
        // one entry.
        String[] modeArray = new String[]{"Fade",
                "Turning",
                "Swap",
                "Dip To White",
                "Dip To Black",
                "Stretch In",
                "Lens Flare",
                "Push To Right"};
        int[] resIdArray = new int[]{R.drawable.fragment_video_transition_fade,
                R.drawable.fragment_video_transition_turning,
                R.drawable.fragment_video_transition_swap,
                R.drawable.fragment_video_transition_dip_to_white,
                R.drawable.fragment_video_transition_dip_to_black,
                R.drawable.fragment_video_transition_stretch_in,
                R.drawable.fragment_video_transition_lens_flare,
                R.drawable.fragment_video_transition_push_to};


        for (int i = 0; i < nameArray.length; i++) {
            LicResModel licResModel = new LicResModel();
            licResModel.name = nameArray[i];
            licResModel.type = 5;
            licResModel.resId = resIdArray[i];
            licResModel.mode = 1;
            licResModel.uuid = modeArray[i];
            builtResList.add(licResModel);
        }

        // 添加空白
        LicResModel licResModel = new LicResModel();
        // Mode 3 with a null uuid marks the none entry; applying it clears the segment's
        // transition.
        licResModel.mode = 3;
        licResModel.name = SystemUtils.getString(R.string.none);
        licResModel.uuid = null;
        builtResList.add(0, licResModel);

        //添加到list中
        resList.addAll(0, builtResList);
        adapter.setResModels(resList);

        resModels = resList;

        // Repaints the existing markers, because findResModel can only resolve their images now.
        buildTransitionViews(false);

        //当前选中view
        if (selectedView != null) {
            adapter.setSelectable(true);
        }
    }

    /**
     * Sets the transition on the segment behind the selected marker: mode 3 clears it, any other
     * mode stores the LicModel itself, and a null model only repaints the marker. The change is
     * then snapshotted and sent to the editor, and playback seeks half a second before the
     * boundary.
     */
    public void applyTransition(LicModel licModel) {
        if (selectedView != null) {
            SegmentVideoModel segmentVideoModel = null;
            if (selectedView.getTag() instanceof SegmentVideoModel) {
                segmentVideoModel = (SegmentVideoModel) selectedView.getTag();
                setTransitionImage(selectedView, licModel);
                if (licModel != null) {
                    if (licModel.mode == 3) {
                        segmentVideoModel.transitionModel = null;
                    } else {
                        segmentVideoModel.transitionModel = licModel;
                    }
                }

                if (licModel != null && !TextUtils.isEmpty(licModel.uuid)) {
                    LicResModel resModel = findResModel(licModel.uuid);
                    UILog.builder("ad_video_transitions_selected")
                            .put("transitions_name", resModel.name)
                            .put("transitions_id", licModel.uuid)
                            .build()
                            .report();
                }
            }

            refreshEditor(true);
            seekBeforeTransition(segmentVideoModel);
        }
    }

    /**
     * Sums play times up to and including the given segment, which gives the boundary's position.
     * With segments of 2000 and 3000 ms and the second one passed, the seek goes to 5000 - 500 =
     * 4500 ms. Boundaries without a transition do not seek.
     */
    private void seekBeforeTransition(SegmentVideoModel segmentVideoModel) {
        // seek到转场片段前
        if (this.videoEditor != null && segmentVideoModel != null && segmentVideoModel.transitionModel != null) {
            int startTime = 0;
            for (SegmentVideoModel m : videoModel.videoList) {
                startTime += m.playTime();
                // Identity comparison, so the segment must be the same object as in the current
                // model's list, as the marker tags are.
                if (m == segmentVideoModel) {
                    break;
                }
            }
            videoEditor.seekTo(startTime - 500);
        }
    }


    /**
     * Mode 2 entries go to the presenter, and picks stay locked until showInstalledLic or
     * showDownloadError. Other entries become a LicModel, with null second and third arguments,
     * and are applied at once.
     */
    private TransitionRecyclerAdapter.TransitionSelectedListener selectedListener = new TransitionRecyclerAdapter.TransitionSelectedListener() {

        @Override
        public void onTransitionSelected(LicResModel resModel) {
            pausePlayback();

            if (resModel.mode == 2) {
                // 下载，完成后在showInstalledLic中自动应用
                adapter.setSelectable(false);
                presenter.select(resModel);
            } else {
                applyTransition(new LicModel(resModel.type, null, null, resModel.uuid, resModel.mode,
                        resModel.version, resModel.name));
            }
            updateSelectedTitle(selectedView);
        }
    };

    /**
     * Picks the marker image by mode: no model or mode 3 shows the empty-line drawable, mode 1 the
     * built-in drawable found by uuid, and mode 2 the entry's cover URL. When the entry is not in
     * resModels yet, the image is left unchanged.
     */
    private void setTransitionImage(SimpleDraweeView thumbnailView, LicModel model) {
        if (thumbnailView == null) {
            return;
        }
        if (model == null) {
            thumbnailView.setImageResource(R.drawable.fragment_video_edit_transition_unselected_line);
        } else {
            LicResModel licResModel = findResModel(model.uuid);

            switch (model.mode) {
                case 1:
                    if (licResModel != null) {
                        thumbnailView.setImageResource(licResModel.resId);
                    }
                    return;
                case 2:
                    if (licResModel != null && !TextUtils.isEmpty(licResModel.coverUrl)) {
                        thumbnailView.setImageURI(Uri.parse(licResModel.coverUrl));
                    }
                    break;
                case 3:
                    thumbnailView.setImageResource(R.drawable.fragment_video_edit_transition_unselected_line);
                    return;
                default:
                    break;
            }

        }
    }

    /**
     * Linear, case-insensitive uuid search over the picker list; an empty uuid or a missing list
     * returns null.
     */
    private LicResModel findResModel(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        if (resModels != null) {
            for (LicResModel resModel : resModels) {
                if (uuid.equalsIgnoreCase(resModel.uuid)) {
                    return resModel;
                }
            }
        }
        return null;
    }
}
