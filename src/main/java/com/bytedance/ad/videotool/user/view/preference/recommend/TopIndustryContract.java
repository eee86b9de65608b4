/*
 * Pairs the industry picker screen with its presenter: the presenter loads and saves top-level
 * industry codes and reports back through the three view callbacks.
 */
package com.bytedance.ad.videotool.user.view.preference.recommend;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.user.model.PreferenceModel;

import java.util.List;

public interface TopIndustryContract {

    interface View {

        void showIndustries(List<PreferenceModel> resModels);

        void showSaveSuccess(String msg);

        void showError(String msg);

    }

    interface Presenter extends BasePresenter {

        void loadIndustries();

        void saveIndustries(List<Long> preferences);
    }

}
