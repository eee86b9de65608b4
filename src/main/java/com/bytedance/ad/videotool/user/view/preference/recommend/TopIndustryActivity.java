/*
 * Shows a set of top-level industry tags, lets the user toggle them, and saves the selected ones.
 * On creation it asks the presenter to load industries, and showIndustries adds one selectable
 * TextView per model to a FlexboxLayout, storing the model in the view's tag. Tapping a tag flips
 * its selected state and recomputes whether the save button is enabled. Saving gathers the l1_code
 * of every selected tag and remembers how many there were; on success it posts a
 * SetIndustryInfoResModel carrying that count on EventBus and then finishes.
 */
package com.bytedance.ad.videotool.user.view.preference.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.model.PreferenceModel;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/view/activity/TopIndustryActivity")
public class TopIndustryActivity extends BaseActivity implements TopIndustryContract.View  {

    private TopIndustryContract.Presenter presenter;
    /**
     * Number of industries sent in the last save; showSaveSuccess reads it to fill
     * subscript_count.
     */
    private int selectedCount = 0;

    @BindView(R.id.closeIV)
    ImageView closeIV;

    @BindView(R.id.flexboxLayout)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.moreIndustry)
    TextView moreIndustry;
    @BindView(R.id.save)
    TextView save;

    /**
     * Shared by all tag views; the selection state lives on the views themselves, not in a
     * separate list.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setSelected(!v.isSelected());
            updateSaveButton();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the screen in from the bottom; an exit animation of 0 means none.
        overridePendingTransition(R.anim.album_bottom_in, 0);
        setContentView(R.layout.activity_recommend_preference);
        ButterKnife.bind(this);
        presenter = new TopIndustryPresenter(this);
        // Binding and the presenter must exist before loading, because the results go to
        // showIndustries, which uses flexboxLayout.
        presenter.loadIndustries();
    }

    /**
     * All four buttons route here: closeIV, moreIndustry and laterSetBtn leave or redirect, while
     * save submits the selection.
     */
    @OnClick({R.id.closeIV, R.id.moreIndustry, R.id.save, R.id.laterSetBtn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeIV) {
            finish();
            UILog.builder("ad_inspiration_industry_more")
                    .build()
                    .report();
        } else if (id == R.id.moreIndustry) {
            // Opens the full preference screen by its route path, passing page_source so that
            // screen knows where it was opened from.
            ARouter.getInstance()
                    .build("/user/view/activity/PreferenceSetActivity")
                    .withString("page_source", "灵感")
                    .navigation();
            UILog.builder("ad_inspiration_industry_close")
                    .build()
                    .report();
        } else if (id == R.id.save) {
            List<Long> selectedPreferenceIds = new ArrayList<>();
            // Walks the tags in display order and counts only views that are selected and carry a
            // PreferenceModel tag, logging one click event per chosen industry. Example: tags A,
            // B, C with A and C selected give ids [A.l1_code, C.l1_code] and selectedCount 2.
            for (int i=0; i<flexboxLayout.getChildCount(); i++) {
                View itemView = flexboxLayout.getChildAt(i);
                if (itemView.isSelected() && itemView.getTag() instanceof PreferenceModel) {
                    selectedPreferenceIds.add(((PreferenceModel) itemView.getTag()).l1_code);
                    UILog.builder("ad_inspiration_industry_click")
                            .put("industry_id", ((PreferenceModel) itemView.getTag()).l1_code)
                            .build()
                            .report();
                }
            }
            // With nothing selected no request is made, which also covers a tap that reaches here
            // while save is disabled.
            if (selectedPreferenceIds.isEmpty()) {
                return;
            }
            selectedCount = selectedPreferenceIds.size();
            presenter.saveIndustries(selectedPreferenceIds);
        }
        // Checked apart from the chain above, but the ids differ, so at most one branch runs per
        // click.
        if (view.getId() == R.id.laterSetBtn) {
            finish();
            UILog.builder("ad_inspiration_industry_later")
                    .build()
                    .report();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        UILog.builder("ad_inspiration_industry_show")
                .build()
                .report();
    }

    @Override
    public void showIndustries(List<PreferenceModel> industries) {
        // Results can arrive after the content is no longer set; then nothing is added.
        if (!isContentViewSet()) {
            return;
        }
        if (industries == null) {
            return;
        }
        // Tags are appended, so a second call would show the list twice.
        for (PreferenceModel itemRes : industries) {
            TextView itemTV = new TextView(this);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(28));
            layoutParams.leftMargin = DimenUtils.dpToPx(12);
            layoutParams.topMargin = DimenUtils.dpToPx(12);
            itemTV.setLayoutParams(layoutParams);

            itemTV.setTextColor(R.drawable.activity_preference_item_text_color_selector);
            itemTV.setTextColor(Color.WHITE);
            itemTV.setBackgroundResource(R.drawable.activity_recommend_preference_selector);
            itemTV.setTextSize(12);
            itemTV.setSingleLine();
            itemTV.setGravity(Gravity.CENTER);
            itemTV.setPadding(DimenUtils.dpToPx(12), 0, DimenUtils.dpToPx(12), 0);
            flexboxLayout.addView(itemTV);

            itemTV.setText(itemRes.l1_name);
            // The tag is how the save branch of onClick maps a view back to its l1_code.
            itemTV.setTag(itemRes);
            itemTV.setOnClickListener(itemClickListener);
        }

    }

    @Override
    public void showSaveSuccess(String msg) {
        // The event is posted before the content check, so listeners learn of the save even when
        // this screen does not finish.
        SetIndustryInfoResModel event = new SetIndustryInfoResModel();
        event.has_subscript = true;
        event.subscript_count = selectedCount;
        EventBus.getDefault().post(event);

        if (!isContentViewSet()) {
            return;
        }
        finish();
    }

    @Override
    public void showError(String msg) {
        if (!isContentViewSet()) {
            return;
        }
    }

    /**
     * Save is enabled as soon as any child is selected; the selected flag also drives its look.
     */
    private void updateSaveButton() {
        boolean hasSelect = false;
        for (int i=0; i<flexboxLayout.getChildCount(); i++) {
            if (flexboxLayout.getChildAt(i).isSelected()) {
                hasSelect = true;
                break;
            }
        }
        save.setSelected(hasSelect);
        save.setClickable(hasSelect);
    }

}
