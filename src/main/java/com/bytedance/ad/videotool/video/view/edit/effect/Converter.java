package com.bytedance.ad.videotool.video.view.edit.effect;

import com.ss.android.ugc.aweme.base.model.UrlModel;

import java.util.ArrayList;

/**
 * Converts effect platform models to the app's models.
 */
public class Converter {

    /**
     * Copies the URL list; null stays null.
     */
    public static UrlModel toUrlModel(com.ss.android.ugc.effectmanager.common.model.UrlModel urlModel) {
        if (urlModel == null) {
            return null;
        }
        UrlModel model = new UrlModel();
        if (urlModel.getUrlList() != null) {
            model.setUrlList(new ArrayList<>(urlModel.getUrlList()));
            if (!urlModel.getUrlList().isEmpty()) {
                model.setUri(urlModel.getUrlList().get(0));
            }
        }
        return model;
    }
}
