// Stand-in for EffectManager's Effect: one effect (sticker, filter, MV template) as the effect
// service lists it, and where its files were unpacked once fetched.
package com.ss.android.ugc.effectmanager.effect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.ugc.effectmanager.common.model.UrlModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Effect implements Parcelable {
    private String id;
    private String effectId;
    private String name;
    private String hint;
    private String extra;
    private UrlModel fileUrl;
    private UrlModel iconUrl;
    private List<String> tags = new ArrayList<>();
    private String tagsUpdatedAt;
    private List<String> types = new ArrayList<>();
    private String unzipPath;

    public Effect() {
    }

    /** Reads the effect service's JSON (see EffectManager). */
    public static Effect fromJson(JSONObject json) {
        Effect e = new Effect();
        e.effectId = json.optString("effect_id", null);
        e.id = json.optString("id", e.effectId);
        e.name = json.optString("name", null);
        e.hint = json.optString("hint", null);
        e.extra = json.optString("extra", null);
        e.fileUrl = UrlModel.fromJson(json.optJSONObject("file_url"));
        e.iconUrl = UrlModel.fromJson(json.optJSONObject("icon_url"));
        e.tags = strings(json.optJSONArray("tags"));
        e.tagsUpdatedAt = json.optString("tags_updated_at", null);
        e.types = strings(json.optJSONArray("types"));
        return e;
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getEffectId() {
        return effectId;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public String getExtra() {
        return extra;
    }

    public UrlModel getFileUrl() {
        return fileUrl;
    }

    public UrlModel getIconUrl() {
        return iconUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTagsUpdatedAt() {
        return tagsUpdatedAt;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Effect && effectId != null && effectId.equals(((Effect) o).effectId);
    }

    @Override
    public int hashCode() {
        return effectId == null ? 0 : effectId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(effectId);
        dest.writeString(name);
        dest.writeString(hint);
        dest.writeString(extra);
        writeUrl(dest, fileUrl);
        writeUrl(dest, iconUrl);
        dest.writeStringList(tags);
        dest.writeString(tagsUpdatedAt);
        dest.writeStringList(types);
        dest.writeString(unzipPath);
    }

    private static void writeUrl(Parcel dest, UrlModel url) {
        dest.writeInt(url == null ? 0 : 1);
        if (url != null) {
            dest.writeString(url.getUri());
            dest.writeStringList(url.getUrlList());
        }
    }

    private static UrlModel readUrl(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        String uri = in.readString();
        List<String> urls = new ArrayList<>();
        in.readStringList(urls);
        return new UrlModel(uri, urls);
    }

    protected Effect(Parcel in) {
        id = in.readString();
        effectId = in.readString();
        name = in.readString();
        hint = in.readString();
        extra = in.readString();
        fileUrl = readUrl(in);
        iconUrl = readUrl(in);
        in.readStringList(tags);
        tagsUpdatedAt = in.readString();
        in.readStringList(types);
        unzipPath = in.readString();
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
}
