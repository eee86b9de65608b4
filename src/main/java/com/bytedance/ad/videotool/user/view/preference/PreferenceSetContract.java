/*
 * Defines how the industry preference screen and its presenter talk to each other. The presenter
 * loads all industries with the user's subscriptions and saves a new selection; the View has
 * separate callbacks for load and save outcomes.
 */
package com.bytedance.ad.videotool.user.view.preference;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.user.model.PreferenceResModel;

import java.util.List;

/**
 * Contract between the industry preference screen and its presenter.
 */
public interface PreferenceSetContract {

    interface View {
        void showPreferences(PreferenceResModel preferences);

        void showLoadError(String msg);

        void showSaveSuccess(String msg);

        void showSaveError(String msg);
    }

    interface Presenter extends BasePresenter {
        void fetchPreferences();

        /**
         * preferenceIds holds l2_code values.
         */
        void savePreferences(List<Long> preferenceIds);
    }
}
