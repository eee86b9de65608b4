/*
 * Pairs a view that replaces, appends to or reports errors for a list of collected videos with a
 * presenter that requests one page at a time.
 */
package com.bytedance.ad.videotool.user.view.collect.presenter;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.user.model.CollectListResModel;

public interface CollectContract {

    interface View {
        void showError(String msg);

        void showCollectList(CollectListResModel data);

        void appendCollectList(CollectListResModel data);
    }

    interface Presenter extends BasePresenter {
        void loadCollectPage(int page, int pageSize, int entranceType);
    }

}
