/*
 * Describes the single filter applied to every clip and carries it through an Android Parcel and
 * through clone. writeToParcel and the Parcel constructor must keep the same field order (name,
 * leftFilterName, rightFilterName, type, intensity), because fields are read back by position.
 */
package com.bytedance.ad.videotool.editjni.model;

import android.os.Parcel;
import android.os.Parcelable;

/*全局使用的滤镜*/
public class WholeFilterModel implements Parcelable, Cloneable {
    public static final Creator<WholeFilterModel> CREATOR = new Creator<WholeFilterModel>() {
        @Override
        public WholeFilterModel createFromParcel(Parcel in) {
            return new WholeFilterModel(in);
        }

        @Override
        public WholeFilterModel[] newArray(int size) {
            return new WholeFilterModel[size];
        }
    };
    public String name = "原画";
    /**
     * YPNvsVideoTrack.applyModel passes this name as the filter to apply, so the empty default
     * adds none.
     */
    public String leftFilterName = "";

    public String rightFilterName;
    //元素类型， 0 内置视频特效，其他为包特效
    public float type = 0;
    //强度
    public float intensity = 1f;

    public WholeFilterModel() {
    }

    protected WholeFilterModel(Parcel in) {
        name = in.readString();
        leftFilterName = in.readString();
        rightFilterName = in.readString();
        type = in.readFloat();
        intensity = in.readFloat();
    }

    @Override
    public Object clone() {
        WholeFilterModel model = null;
        try {
            // A field-by-field copy is enough here because every field is a String or a float.
            model = (WholeFilterModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(leftFilterName);
        dest.writeString(rightFilterName);
        dest.writeFloat(type);
        dest.writeFloat(intensity);
    }
}
