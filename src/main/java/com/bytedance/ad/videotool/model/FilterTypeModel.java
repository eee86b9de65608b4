/*
 * A filter category that Gson fills from JSON (id, name, key and an items array of FilterModel)
 * and that can also be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor mirror each other field by field, and Android rebuilds instances through
 * CREATOR.
 */
package com.bytedance.ad.videotool.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.ad.videotool.base.model.FilterModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterTypeModel implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("key")
    public String key;
    @SerializedName("items")
    public ArrayList<FilterModel> filterModelList;

    /**
     * Must read in exactly the order writeToParcel writes: id, name, key, then the filter list;
     * change both sides together.
     */
    protected FilterTypeModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        key = in.readString();
        // If writeTypedList was given a null list, createTypedArrayList returns null here, so
        // filterModelList can come back null.
        filterModelList = in.createTypedArrayList(FilterModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeTypedList(filterModelList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<FilterTypeModel> CREATOR = new Creator<FilterTypeModel>() {
        @Override
        public FilterTypeModel createFromParcel(Parcel in) {
            return new FilterTypeModel(in);
        }

        @Override
        public FilterTypeModel[] newArray(int size) {
            return new FilterTypeModel[size];
        }
    };
}
