package com.bytedance.ad.videotool.video.view.split.model;

import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * One area of the split screen: its clips, its own editor track and the transform applied to it.
 * Passed on as JSON to the full-screen preview, so the track is not serialized.
 */
public class SplitModel implements Cloneable {
    /**
     * Zoom steps; scaleIndex points into this array and starts at 1.0.
     */
    public static final float[] scaleLevelArr = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    private static final int DEFAULT_SCALE_INDEX = 2;

    public String uuid;
    /**
     * "vertical_video" or "horizontal_video".
     */
    public String orientation;
    public int videoIndex;
    public List<SegmentVideoModel> segmentList = new ArrayList<>();
    public transient YPNvsVideoTrack videoTrack;
    public int scaleIndex = DEFAULT_SCALE_INDEX;
    public float scaleValue = scaleLevelArr[DEFAULT_SCALE_INDEX];
    /**
     * Degrees, a multiple of 90.
     */
    public int rotate;
    public float transX;
    public float transY;
    public boolean volumeOff;

    /**
     * Back to no zoom, no rotation and no offset. Clips, track and volume stay.
     */
    public void reset() {
        scaleIndex = DEFAULT_SCALE_INDEX;
        scaleValue = scaleLevelArr[DEFAULT_SCALE_INDEX];
        rotate = 0;
        transX = 0;
        transY = 0;
    }

    /**
     * The copy shares the track and the clips but has its own clip list.
     */
    @Override
    public Object clone() {
        try {
            SplitModel model = (SplitModel) super.clone();
            model.segmentList = segmentList == null ? null : new ArrayList<>(segmentList);
            return model;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
