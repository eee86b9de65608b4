/*
 * Contracts between the advertiser screens and AdvertiserPresenter. The list view receives load
 * results, errors and delete confirmations, the check view receives add results, and the presenter
 * exposes load, add and delete.
 */
package com.bytedance.ad.videotool.video.view.publish.ads;

import com.bytedance.ad.videotool.base.model.AgentAdvertiserResponse;
import com.bytedance.ad.videotool.base.model.response.AdvertiserModel;

public interface AdvertiserConstract {
    interface AdvertiserListView {
        void showAdvertisers(AgentAdvertiserResponse advertisers);

        void showError(int errorCode, String message);

        void onAdvertiserDeleted(int position, AdvertiserModel advertiserModel);
    }

    interface Presenter {
        void loadAdvertisers();

        void addAdvertiser(String advertiserId);

        void deleteAdvertiser(int position, AdvertiserModel advertiserModel);
    }

    interface AdvertiserCheckView {
        void showCheckError(String message);

        void showCheckResult(AgentAdvertiserResponse advertiser);
    }
}
