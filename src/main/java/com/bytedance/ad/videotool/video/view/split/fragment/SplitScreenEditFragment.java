/*
 * Edit panel for one split-screen segment: the host supplies a listener and a segment id, and each
 * button tap is forwarded to that listener together with the id. The starting mute state arrives
 * through the arguments built by newInstance and is applied once the views exist. Later toggles
 * update the same selected flag and label. Replace opens the record page with request code 100,
 * and the picked segments come back as JSON in onActivityResult. Confirm and close notify the
 * listener first and then ask the hosting SplitScreenActivity to hide this fragment.
 */
package com.bytedance.ad.videotool.video.view.split.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.view.split.activity.SplitScreenActivity;

import java.util.List;

public class SplitScreenEditFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView, so onDestroyView relies on onCreateView
     * having run.
     */
    Unbinder unbinder;
    /**
     * Receives every edit action; until setListener is called, taps and returned segments are
     * ignored.
     */
    SplitScreenEditListener listener;

    @BindView(R2.id.fragment_split_edit_rootFL)
    FrameLayout rootFrameLayout;
    @BindView(R2.id.fragment_split_edit_replaceLayout)
    LinearLayout replaceLayout;
    @BindView(R2.id.fragment_split_edit_zoomInLayout)
    LinearLayout zoomInLayout;
    @BindView(R2.id.fragment_split_edit_zoomOutLayout)
    LinearLayout zoomOutLayout;
    @BindView(R2.id.fragment_split_edit_volumeOffLayout)
    LinearLayout volumeOffLayout;
    @BindView(R2.id.fragment_split_edit_volumeTV)
    TextView volumeTV;
    @BindView(R2.id.fragment_split_edit_rotateLayout)
    LinearLayout rotateLayout;
    @BindView(R2.id.fragment_split_edit_closeIV)
    ImageView closeIV;
    @BindView(R2.id.fragment_split_edit_sureIV)
    ImageView sureIV;

    /**
     * Id of the segment being edited, handed to every callback except onClose; while it is null,
     * onClick does nothing.
     */
    private String segmentId;

    /**
     * The mute flag is stored under VOLUME_OFF_STATE and read back in onActivityCreated, because
     * the bound views do not exist yet when the fragment is constructed.
     */
    public static SplitScreenEditFragment newInstance(boolean isVolumeOff) {
        SplitScreenEditFragment fragment = new SplitScreenEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("VOLUME_OFF_STATE", isVolumeOff);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_split_edit, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A clickable root consumes taps on its empty areas, so they do not reach the views
        // underneath the panel.
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to sound on; with no arguments at all, the label keeps
            // whatever the inflated layout shows.
            setVolumeOff(arguments.getBoolean("VOLUME_OFF_STATE", false));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R2.id.fragment_split_edit_replaceLayout, R2.id.fragment_split_edit_zoomInLayout,
            R2.id.fragment_split_edit_zoomOutLayout, R2.id.fragment_split_edit_volumeOffLayout,
            R2.id.fragment_split_edit_rotateLayout, R2.id.fragment_split_edit_closeIV, R2.id.fragment_split_edit_sureIV})
    void onClick(View view) {
        // Both setListener and setSegmentId must have been called first, otherwise every button is
        // ignored, including close and confirm.
        if (listener == null || segmentId == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.fragment_split_edit_replaceLayout) {
            // Opens the record page with a pick limit of 1; the request code 100 has to match the
            // check in onActivityResult.
            ARouter.getInstance()
                    .build("/video/view/activity/VideoRecordPermissionActivity")
                    .withString("page_from", "split_screen")
                    .withInt("limit", 1)
                    .navigation(getActivity(), 100);
        } else if (id == R.id.fragment_split_edit_zoomInLayout) {
            listener.onZoomIn(segmentId);
        } else if (id == R.id.fragment_split_edit_zoomOutLayout) {
            listener.onZoomOut(segmentId);
        } else if (id == R.id.fragment_split_edit_volumeOffLayout) {
            // The view here is volumeOffLayout itself, so reading isSelected after setVolumeOff
            // gives the new state: if it was unselected, newState is true, the layout becomes
            // selected and the listener receives isOff true.
            boolean newState = !view.isSelected();
            setVolumeOff(newState);
            listener.onVolumeChanged(segmentId, view.isSelected());
        } else if (id == R.id.fragment_split_edit_rotateLayout) {
            listener.onRotate(segmentId);
        } else if (id == R.id.fragment_split_edit_sureIV) {
            // The listener hears about the confirm before the panel is hidden.
            listener.onConfirm(segmentId);
            removeSelf();
        } else if (id == R.id.fragment_split_edit_closeIV) {
            listener.onClose();
            removeSelf();
        }
    }

    /**
     * The host must be SplitScreenActivity or the cast throws; hiding is skipped when the activity
     * reports the panel as not shown, so a second confirm or close does not hide it twice.
     */
    private void removeSelf() {
        if(getActivity() != null) {
            SplitScreenActivity activity = (SplitScreenActivity)getActivity();
            if(activity.isEditFragmentShown()) {
                activity.hideEditFragment(this);
            }
        }
    }

    public void setVolumeOff(boolean isVolumeOff) {
        // The bound views are null before binding and after unbinding, so a call at those times
        // changes nothing; the selected flag and the label text are always updated together.
        if (volumeOffLayout != null) {
            if(isVolumeOff) {
                volumeOffLayout.setSelected(true);
                volumeTV.setText("静音");
            } else {
                volumeOffLayout.setSelected(false);
                volumeTV.setText("有声");
            }
        }
    }

    public void setListener(SplitScreenEditListener listener) {
        this.listener = listener;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }


    /**
     * Receives the segments picked on the record page after a replace click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.logInfo("SplitScreenEditFragment", "onActivityResult: " + requestCode + "  " + resultCode);
        // Only a successful result for request 100 is handled; a null or empty JSON string, or a
        // parse that yields null, is dropped without calling the listener.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String segmentVideoModels = data.getStringExtra("segmentVideoModels");
                if (!TextUtils.isEmpty(segmentVideoModels)) {
                    List<SegmentVideoModel> segmentVideoModelList =
                            YPJsonUtils.parseList(segmentVideoModels, SegmentVideoModel.class);
                    if (segmentVideoModelList != null && listener != null) {
                        listener.onSegmentsChanged(segmentId, segmentVideoModelList);
                    }
                }
            }
        }
    }


    /**
     * Callbacks the host implements; onClose is the only one that does not receive the id set
     * through setSegmentId.
     */
    public interface SplitScreenEditListener {
        void onRotate(String id);

        void onZoomIn(String segmentId);

        void onZoomOut(String segmentId);

        void onVolumeChanged(String segmentId, boolean isOff);

        //--------- 重新编辑回调------------
        void onSegmentsChanged(String segmentId, List<SegmentVideoModel> segmentVideoModels);

        void onClose();

        void onConfirm(String segmentId);

    }


}
