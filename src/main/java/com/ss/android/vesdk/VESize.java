/*
 * Holds a width and height pair, 720 by 1280 by default, and can be passed through an Android
 * Parcel. Both constructors overwrite the defaults. The parcel holds two ints, width and then
 * height, and the Parcel constructor must read them back in that same order. describeContents
 * returns 0, so no special contents are flagged.
 */
package com.ss.android.vesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VESize implements Parcelable{

    public static final Creator<VESize> CREATOR = new Creator<VESize>() {
        @Override
        public VESize createFromParcel(Parcel parcel) {
            return new VESize(parcel);
        }

        @Override
        public VESize[] newArray(int i) {
            return new VESize[i];
        }
    };

    public int width = 720;
    public int height = 1280;

    public VESize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected VESize(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
