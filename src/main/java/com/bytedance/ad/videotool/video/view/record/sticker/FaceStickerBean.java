package com.bytedance.ad.videotool.video.view.record.sticker;

import com.ss.android.ugc.aweme.base.model.UrlModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera sticker as the recorder uses it: id, name, hint, icon and file URLs, the unzipped
 * local path, and its types ("AR", "FaceReplace3D", ...) and tags. NONE stands for no sticker.
 */
public class FaceStickerBean {
    public static final FaceStickerBean NONE = new FaceStickerBean();

    private long stickerId = -1;
    private String name;
    private String hint;
    private UrlModel iconUrl;
    private UrlModel fileUrl;
    private String localPath;
    private List<String> types = new ArrayList<>();
    private List<String> tags;

    public long getId() {
        return stickerId;
    }

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setIconUrl(UrlModel iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFileUrl(UrlModel fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
