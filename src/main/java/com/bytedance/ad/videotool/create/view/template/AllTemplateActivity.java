/*
 * Shows every template in a two-column grid that the user can leave with a back button. onCreate
 * inflates the layout, binds the views, configures the status bar through YPStatusBarUtil and then
 * builds the grid. Building the grid creates the presenter, sizes each cell from the screen width,
 * attaches an AllTemplateAdapter and asks the presenter for the list. The presenter receives this
 * activity as its View, and showTemplates passes each list it receives on to the adapter.
 */
package com.bytedance.ad.videotool.create.view.template;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;
import com.bytedance.ad.videotool.base.presenter.TemplateListContract;
import com.bytedance.ad.videotool.base.presenter.TemplateListPresenter;
import com.bytedance.ad.videotool.base.ui.GridSpacingItemDecoration;
import com.bytedance.ad.videotool.base.ui.WrapGridLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.create.R;
import com.bytedance.ad.videotool.create.R2;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

import java.util.List;

@Route(path = "/create/view/activity/AllTemplateActivity")
public class AllTemplateActivity extends BaseActivity implements TemplateListContract.View {

    @BindView(R2.id.activity_all_template_backIV)
    ImageView backIV;
    @BindView(R2.id.activity_all_template_recyclerView)
    RecyclerView recyclerView;
    private TemplateListContract.Presenter presenter;
    private AllTemplateAdapter adapter;
    /**
     * Serves as both the column count of the grid and the divisor for cell width, and is also
     * passed to the spacing decoration.
     */
    private int spanCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_template);
        // Binding has to follow setContentView so the annotated views exist, and it has to precede
        // setupRecyclerView, which uses recyclerView.
        ButterKnife.bind(this);
        YPStatusBarUtil.setStatusBar(this, -1, false, true);
        setupRecyclerView();
    }


    private void setupRecyclerView() {
        presenter = new TemplateListPresenter(this);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 28dp is taken off the screen width before it is split among the columns. For example, a
        // 1080px screen at density 3 gives (1080 - 84) / 2 = 498px per cell, and a height of (int)
        // 707.16 = 707px.
        int itemWidth = (ScreenUtils.getScreenWidth() - DimenUtils.dpToPx(28)) / spanCount;
        // items keep a fixed aspect ratio of 1:1.42
        int itemHeight = (int) (itemWidth * 1.42);
        // The adapter inflates cells with a null parent, so they have no layout params of their
        // own. The RecyclerView then asks for default ones, and this override makes each of those
        // itemWidth by itemHeight. Passing them through generateLayoutParams turns them into the
        // grid's own params type.
        WrapGridLayoutManager gridLayoutManager = new WrapGridLayoutManager(getApplicationContext(),
                spanCount, GridLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams originParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
                return super.generateLayoutParams(originParams);

            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(spanCount, DimenUtils.dpToPx(8), false);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        adapter = new AllTemplateAdapter(this);

        recyclerView.setAdapter(adapter);
        // This is the only load request in this class. Results come back through showTemplates or
        // showMessage.
        presenter.loadTemplateList(0);
    }

    @OnClick(R2.id.activity_all_template_backIV)
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the back button is listed in @OnClick, so this branch is the one that fires.
        if (viewId == R.id.activity_all_template_backIV) {
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        SystemUtils.showToast(message);
    }

    @Override
    public void showTemplates(List<TemplateModel> templates) {
        // The whole grid is redrawn. If the list is null, the grid shows no cells, because the
        // adapter's getItemCount returns 0 for null.
        adapter.setTemplates(templates);
    }

    @Override
    public void showTemplate(TemplateModel templateModel) {

    }

    @Override
    public void showDownloadError(String errorMessage) {

    }
}
