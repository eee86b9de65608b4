package com.bytedance.ad.videotool.video.view.split.model;

import java.util.List;

/**
 * Undo entry of the split-screen edit panel: the area being edited and the models before the edit.
 */
public class EditHistoryModel {
    public String tag;
    public List<SplitModel> list;

    public EditHistoryModel(String tag, List<SplitModel> list) {
        this.tag = tag;
        this.list = list;
    }
}
