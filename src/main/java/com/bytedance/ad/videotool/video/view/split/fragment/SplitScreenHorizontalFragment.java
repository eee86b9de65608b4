/*
 * Horizontal-mode screen for choosing a split-screen template on top of a live preview window.
 * onCreateView binds the views and hands the preview window to the inherited surfaceView field.
 * onActivityCreated then shows either the two-way or the three-way picker according to splitCount
 * and registers the matching picker views in templateViews. If the license is not yet granted it
 * asks the presenter to fetch it, otherwise it applies the default template at once. A template
 * pick goes through onClick, which selects it and logs a style name, and onLayoutTagChanged builds
 * the matching overlay of cover views above the preview.
 */
package com.bytedance.ad.videotool.video.view.split.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.widget.SplitVideoCoverView;
import com.meicam.sdk.NvsLiveWindow;

public class SplitScreenHorizontalFragment extends SplitScreenBaseFragment {


    /**
     * Created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R2.id.fragment_horizontal_split_screen_surface)
    NvsLiveWindow nvsSurfaceView;

    @BindView(R2.id.fragment_horizontal_split_screen_bottomLayout)
    FrameLayout bottomLayout;
    @BindView(R2.id.fragment_horizontal_split_screen2_left_right)
    FrameLayout leftRightTypeLayout;
    @BindView(R2.id.fragment_horizontal_split_screen_layerLayout)
    FrameLayout layerLayout;
    @BindView(R2.id.fragment_horizontal_split_screen2_split_2)
    LinearLayout split2Layout;
    @BindView(R2.id.fragment_horizontal_split_screen2_split_3)
    FrameLayout split3Layout;
    @BindView(R2.id.fragment_horizontal_split_screen2_left_right_IV)
    ImageView leftRightTypeSelectIV;
    @BindView(R2.id.fragment_horizontal_split_screen2_top_bottom)
    FrameLayout TopBottomTypeLayout;
    @BindView(R2.id.fragment_horizontal_split_screen2_top_bottom_IV)
    ImageView topBottomTypeSelectIV;
    @BindView(R2.id.fragment_horizontal_split_screen2_left_top)
    FrameLayout leftTopTypeLayout;
    @BindView(R2.id.fragment_vertical_split_screen2_left_top_IV)
    ImageView leftTopTypeSelectIV;
    @BindView(R2.id.fragment_horizontal_split_screen2_left_top_IV)
    ImageView fragmentVerticalSplitScreen2LeftTopTypeSelectIV;

    /**
     * Puts the requested split count into the arguments under the key split.
     */
    public static SplitScreenHorizontalFragment newInstance(int split) {
        Bundle bundle = new Bundle();
        bundle.putInt("split", split);
        SplitScreenHorizontalFragment fragment = new SplitScreenHorizontalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_horizontal_splict_screen, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Gives the inherited surfaceView field the bound preview window; it stays unset until
        // this view has been created.
        surfaceView = nvsSurfaceView;
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a count of exactly 2 shows the three two-way pickers; any other value is treated as
        // three-way and registers only split3Layout.
        if (splitCount == 2) {
            split3Layout.setVisibility(View.GONE);
            split2Layout.setVisibility(View.VISIBLE);
            // Top-bottom is registered first, and it is also the template applyDefault picks when
            // there are two splits.
            templateViews.add(TopBottomTypeLayout);
            templateViews.add(leftRightTypeLayout);
            templateViews.add(leftTopTypeLayout);
        } else {
            split3Layout.setVisibility(View.VISIBLE);
            split2Layout.setVisibility(View.GONE);
            templateViews.add(split3Layout);
        }
        // Without a license no default is applied here, and the presenter's license fetch is
        // started instead.
        if (!licensed) {
            this.presenter.fetchLicense();
        } else {
            applyDefault();
        }
    }

    @OnClick({R2.id.fragment_horizontal_split_screen2_top_bottom, R2.id.fragment_horizontal_split_screen2_left_right,
            R2.id.fragment_horizontal_split_screen2_left_top})
    void onClick(View view) {
        // Selection runs before the tag check, so a view without a tag is still selected but
        // nothing is logged.
        selectTemplate(view);
        // 打点
        String tag = (String) view.getTag();
        if (tag == null) {
            return;
        }
        // styleName is an inherited field, so a tag matching no case keeps the previous name and
        // logs it again; the two left-top tags share one name, and the two three-way tags share
        // another.
        switch (tag) {
            case "left_right":
                styleName = "横左右分";
                break;
            case "top_bottom":
                styleName = "横上下分";
                break;
            case "vertical_left_top":
            case "horizontal_left_top":
                styleName = "横小窗";
                break;
            case "top_center_bottom":
            case "left_center_right":
                styleName = "横三等分";
                break;
        }
        if (styleName != null) {
            UILog.builder("ad_split_screen_style_button")
                    .putString("style_name", styleName)
                    .build().record();
            L.logInfo("SplitScreenHorizontalFr", "onClick: " + styleName);
        }
    }

    @Override
    protected void onLayoutTagChanged(String templateTag) {
        // Clearing the layer first keeps at most one overlay. Resetting templateContainer means a
        // tag with no case here, such as top_center_bottom or vertical_left_top, leaves the layer
        // empty and the container null.
        layerLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        templateContainer = null;
        switch (templateTag) {
            case "left_center_right":
                // Inflating with attachToRoot false still takes layout params from layerLayout;
                // the view is then added explicitly below.
                templateContainer = (ViewGroup)inflater.inflate(R.layout.view_split_screen3_left_center_right, layerLayout, false);
                break;
            case "top_bottom":
                templateContainer = (ViewGroup)inflater.inflate(R.layout.view_vertical_split_screen2_top_bottom, layerLayout, false);
                break;
            case "left_right":
                templateContainer = (ViewGroup)inflater.inflate(R.layout.view_vertical_split_screen2_left_right, layerLayout, false);
                break;
            case "horizontal_left_top":
                templateContainer = (ViewGroup)inflater.inflate(R.layout.view_horizontal_split_screen2_left_top, layerLayout, false);
                break;
        }
        if (templateContainer != null) {
            layerLayout.addView(templateContainer);
            // Each direct child must be a SplitVideoCoverView or the cast throws; every child gets
            // the shared click listener and the trans listener.
            for (int i = 0; i < templateContainer.getChildCount(); i++) {
                templateContainer.getChildAt(i).setOnClickListener(templateClickListener);
                ((SplitVideoCoverView)templateContainer.getChildAt(i)).setTransListener(transListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null, so onLayoutTagChanged or applyDefault would
        // fail if they ran on this fragment before a new view is created.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void applyDefault() {
        // When the inherited canApplyDefault check refuses, nothing changes, not even the licensed
        // flag.
        if (!canApplyDefault()) {
            return;
        }
        // Marking the license as granted lets a later onActivityCreated apply the default directly
        // instead of fetching again.
        licensed = true;
        if (splitCount == 2) {
            // Going through onClick, rather than selectTemplate alone, also logs the default
            // style; split3Layout is reached only this way, because it is not in the @OnClick
            // list.
            onClick(TopBottomTypeLayout);
        } else {
            onClick(split3Layout);
        }
    }

    @Override
    public void showToast(String msg) {
        // Forwards the message to SystemUtils without touching fragment state.
        SystemUtils.showToast(msg);
    }
}
