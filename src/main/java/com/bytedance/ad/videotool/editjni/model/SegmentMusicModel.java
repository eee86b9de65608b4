/*
 * Holds one audio segment, used for both background music and voice-over: its source, length, trim
 * bounds, its start within the video, and its volume. It is parcelled field by field and cloned
 * shallowly.
 */
package com.bytedance.ad.videotool.editjni.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * <p>
 * 视频配乐
 *
 */

@Keep
public class SegmentMusicModel implements Parcelable, Cloneable{
    public String id;
    public String name;
    public String path;
    public long duration;//音频时长ms
    public long startTime;
    public long endTime;
    public long startTimeInVideo;//视频中的开始时间,相对于视频

    /**
     * These two fields are not written to the Parcel, so after a round trip url is null and
     * maxAudioRecordDuration is 0.
     */
    public transient String url;
    public transient long maxAudioRecordDuration;
    /**
     * Defaults to full volume; unlike url, it is written to and read back from the Parcel.
     */
    public float volume = 1.0F;

    public SegmentMusicModel() {
    }

    @Override
    public Object clone() {
        SegmentMusicModel model = null;
        try {
            model = (SegmentMusicModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

    public static final Creator<SegmentMusicModel> CREATOR = new Creator<SegmentMusicModel>() {
        @Override
        public SegmentMusicModel createFromParcel(Parcel in) {
            return new SegmentMusicModel(in);
        }

        @Override
        public SegmentMusicModel[] newArray(int size) {
            return new SegmentMusicModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; a new field has to
        // go in at the same position in both.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(startTimeInVideo);
        dest.writeFloat(volume);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SegmentMusicModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        duration = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        startTimeInVideo = in.readLong();
        volume = in.readFloat();
    }
}
