/*
 * Defines the roles for choosing a license resource. The presenter loads a page of resources by
 * index and handles a selection. The view shows the list, an installed license, messages and
 * download errors.
 */
package com.bytedance.ad.videotool.base.presenter;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.editjni.model.LicModel;

import java.util.List;

/***
 * 获取lic 文件相关
 */
public interface FetchLicContract {
    interface Presenter extends BasePresenter {
        void select(LicResModel licResModel);

        void loadLicList(int index);
    }

    interface View {
        void showInstalledLic(LicModel licModel);

        void showMessage(String message);

        void showLicList(List<LicResModel> list);

        void showDownloadError(String message);
    }
}
