/*
 * Tests three parts of the editing model. First, stickers and filter effects are handed to
 * segments by their start times, and trimming drops the stickers that no longer fit. Second, clone
 * gives a deep snapshot. Third, a track is padded to a target duration. twoClips builds clips of
 * 3000 and 2000 ms and sticker builds a sticker from its start time; the track test writes a
 * generated 5000 ms mp4 and trims it to 2000 ms.
 */
package com.bytedance.ad.videotool.editjni.model;

import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.meicam.sdk.NvsVideoTrack;
import com.ss.android.medialib.MediaFileProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J35/J39/J40: the edit model spreads stickers and effects over the clips they start in, and undo snapshots are deep. */
@RunWith(RobolectricTestRunner.class)
public class VideoModelTest {
    @Test
    public void stickersAndEffectsGoToTheClipTheyStartInAndTrimmedOnesAreDropped() {
        VideoModel model = twoClips();                    // clips of 3000 and 2000 ms
        // Worked cases with the clips spanning 0 to 3000 and 3000 to 5000. The sticker at 1000
        // goes to the first clip, and the one at 3000, on the boundary, also stays with the first.
        // The one at 4500 goes to the second, and the one at 6000 is past the 5000 ms total and
        // goes to neither.
        StickerModel atStart = sticker(1000), onBoundary = sticker(3000), inSecond = sticker(4500), pastEnd = sticker(6000);
        model.stickerList.addAll(Arrays.asList(atStart, onBoundary, inSecond, pastEnd));
        EffectPointModel effect = new EffectPointModel();
        // 3500 is 500 ms into the second clip.
        effect.setStartPoint(3500);
        model.filterEffectList.add(effect);

        model.sortStickersEffectToSegmentVideoModel();
        SegmentVideoModel first = model.videoList.get(0), second = model.videoList.get(1);
        assertEquals(Arrays.asList(atStart, onBoundary), first.stickerList);
        assertEquals(Arrays.asList(inSecond), second.stickerList);
        assertEquals(Arrays.asList(effect), second.filterEffectList);
        // The start time of segment 1 is the summed length of the segments before it, here 3000.
        assertEquals(3000, model.segmentStartTime(1));

        second.endTime = 1000;                            // the second clip is cut to its first second
        // Trimmed to 1000 ms, the second clip now spans 3000 to 4000 in model time. The sticker at
        // 4500 is therefore dropped from both the clip and the model list, while the effect at
        // 3500 is kept.
        model.modifyStickerEffectModel(second);
        assertTrue(second.stickerList.isEmpty());
        assertTrue(!model.stickerList.contains(inSecond) && model.stickerList.contains(onBoundary));
        assertEquals(Arrays.asList(effect), model.filterEffectList);
    }

    @Test
    public void cloneIsAnIndependentSnapshotForUndo() {
        VideoModel model = twoClips();
        model.stickerList.add(sticker(1000));
        // The snapshot must not share the segment list, any segment or any sticker with the
        // original, since all three are changed below.
        VideoModel snapshot = (VideoModel) model.clone();

        model.videoList.get(0).endTime = 500;
        model.stickerList.get(0).startTime = 2500;
        model.videoList.remove(1);
        assertEquals(2, snapshot.videoList.size());
        assertEquals(3000, snapshot.videoList.get(0).endTime);
        assertEquals(1000, snapshot.stickerList.get(0).startTime);
        // 3000 + 2000, taken from the snapshot's unchanged clips.
        assertEquals(5000, snapshot.computePlayDuration());
    }

    @Test
    public void aShortTrackIsFilledWithItsTrimmedSegmentUpToTheTarget() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fill.mp4");
        assertTrue(MediaFileProbe.writeMp4(file.getPath(), 720, 1280, 5000));
        SegmentVideoModel segment = new SegmentVideoModel();
        segment.path = file.getPath();
        segment.endTime = 2000;                           // the first 2 s of a 5 s file
        YPNvsVideoTrack track = new YPNvsVideoTrack(new NvsVideoTrack());
        track.buildTimeline(Arrays.asList(segment), 1f);

        // The 2000 ms segment is repeated to reach 5000, giving clips that start at 0, 2000 and
        // 4000. The third clip starts at 2 × 2000 = 4000, and only 1000 ms of it fits.
        track.fillToDuration(5000);
        assertEquals(5000, track.getDuration());
        assertEquals(4000, track.getInPoint(2));
    }

    private static VideoModel twoClips() {
        VideoModel model = new VideoModel();
        for (int length : new int[]{3000, 2000}) {
            SegmentVideoModel clip = new SegmentVideoModel();
            // These paths need not exist, since the tests only use the times.
            clip.path = "/clip" + length + ".mp4";
            clip.endTime = length;
            model.videoList.add(clip);
        }
        return model;
    }

    private static StickerModel sticker(int start) {
        StickerModel sticker = new StickerModel();
        sticker.startTime = start;
        return sticker;
    }
}
