/*
 * A filter value that can travel as Gson JSON, through a Parcel or through Java serialization;
 * equality and hashing use all three fields.
 */
package com.bytedance.ad.videotool.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One filter choice of the hot-video and creative lists. id "0" stands for "all" (no filter).
 */
public class FilterModel implements Parcelable, Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("key")
    public String key;
    @SerializedName("name")
    public String name;

    public FilterModel(String id, String key, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    /**
     * Reads id, key and name in the same order writeToParcel() writes them; changing one order
     * without the other mixes the fields up.
     */
    protected FilterModel(Parcel in) {
        id = in.readString();
        key = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same id, key and name; the lists compare chosen filters with this. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterModel)) {
            return false;
        }
        FilterModel other = (FilterModel) o;
        // TextUtils.equals treats two null fields as equal, so filters with missing keys can still
        // match.
        return TextUtils.equals(id, other.id) && TextUtils.equals(key, other.key) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals(), so equal filters hash alike; a null field
        // contributes 0.
        return java.util.Arrays.hashCode(new Object[]{id, key, name});
    }

    /**
     * Parcelable needs this static CREATOR to rebuild filters from a Parcel.
     */
    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };
}
