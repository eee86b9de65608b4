/*
 * Pairs a presenter that loads template pages by page number with a view that shows the template
 * list, a single template, messages and download errors.
 */
package com.bytedance.ad.videotool.base.presenter;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;

import java.util.List;

/***
 * 模板列表
 */
public class TemplateListContract {

    /***
     * 出发业务，操作view
     */
    public interface Presenter extends BasePresenter{
        void loadTemplateList(int page);

    }

    public interface View {

        void showMessage(String msg);
        void showTemplates(List<TemplateModel> list);

        void showTemplate(TemplateModel templateModel);

        void showDownloadError(String msg);
    }

}
