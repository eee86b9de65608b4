/*
 * Screen for choosing preference subcategories. It loads all categories and the already chosen
 * children from PreferenceSetPresenter, shows the categories through AllPreferenceAdapter and the
 * chosen children as chips through SelectedPreferenceAdapter, and keeps the two in step: selecting
 * or deselecting in the full list edits selectedPreferences, and removing a chip clears that
 * child's subscript in allPreferences. Saving sends the chosen l2_code values; on success each is
 * logged, a SetIndustryInfoResModel is posted on EventBus and the screen closes. ReminderLayout
 * covers the content while loading and after a load error, and its retry fetches again.
 */
package com.bytedance.ad.videotool.user.view.preference;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.user.model.PreferenceModel;
import com.bytedance.ad.videotool.user.model.PreferenceResModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/view/activity/PreferenceSetActivity")
public class PreferenceSetActivity extends BaseActivity implements PreferenceSetContract.View {

    @BindView(R2.id.activity_preference_set_focusTV)
    TextView focusTV;
    @BindView(R2.id.activity_preference_set_saveBtn)
    TextView saveBtn;
    @BindView(R2.id.activity_preference_set_backIV)
    ImageView backIV;
    @BindView(R2.id.activity_preference_set_contentLayout)
    LinearLayout contentLayout;

    @BindView(R2.id.activity_preference_set_reminder)
    ReminderLayout reminderLayout;

    @BindView(R2.id.activity_preference_set_recyclerView)
    RecyclerView recyclerView;

    @BindView(R2.id.activity_preference_set_selectedRecyclerView)
    RecyclerView selectedRecyclerView;

    @BindView(R2.id.activity_preference_set_noDataTV)
    TextView noDataTV;

    private PreferenceSetContract.Presenter presenter;

    private AllPreferenceAdapter allAdapter;
    private SelectedPreferenceAdapter selectedAdapter;
    /**
     * Obtained from selectedAdapter.getItems() and edited in place, each change being followed by
     * selectedAdapter.notifyDataSetChanged(); refreshSelectedState and saving both read it.
     */
    private List<PreferenceModel.ChildResModel> selectedPreferences;
    /**
     * The trade_list from the last load, whose PreferenceModel objects allAdapter also shows; null
     * until loading succeeds, and saving does nothing while it is null or empty.
     */
    private List<PreferenceModel> allPreferences;

    /**
     * Replaced during injection by the "page_source" extra, which can be null; showSaveSuccess
     * restores this default when it is empty.
     */
    @Autowired(name = "page_source")
    String pageSource = "我的";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_set);
        ButterKnife.bind(this);
        // Must run after binding, and before pageSource is read in showSaveSuccess.
        ARouter.getInstance().inject(this);
        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true);
        initViews();
    }

    private void initViews() {
        presenter = new PreferenceSetPresenter(this);
        allAdapter = new AllPreferenceAdapter(new AllPreferenceAdapter.OnItemClickListener() {
            @Override
            public void onChildDeselected(PreferenceModel.ChildResModel childResModel, View view) {
                if (childResModel == null) {
                    return;
                }

                // contains and remove rely on ChildResModel.equals; the contains checks here and
                // in onChildSelected keep a child from being listed twice.
                if (selectedPreferences.contains(childResModel)) {
                    selectedPreferences.remove(childResModel);
                    selectedAdapter.notifyDataSetChanged();
                    refreshSelectedState();
                }
            }

            @Override
            public void onChildSelected(PreferenceModel.ChildResModel childResModel, View view) {
                if (childResModel == null) {
                    return;
                }

                if (!selectedPreferences.contains(childResModel)) {
                    selectedPreferences.add(childResModel);
                    selectedAdapter.notifyDataSetChanged();
                    refreshSelectedState();
                }
            }
        });
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(allAdapter);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.c(FlexDirection.ROW);
        flexboxLayoutManager.d(FlexWrap.WRAP);
        flexboxLayoutManager.e(JustifyContent.FLEX_START);
        selectedRecyclerView.setLayoutManager(flexboxLayoutManager);
        // Removing a chip drops the child from selectedPreferences and, in the first category
        // whose children contain it, sets its subscript to false so the full list redraws it
        // unselected.
        selectedAdapter = new SelectedPreferenceAdapter(new OnItemClickListener<PreferenceModel.ChildResModel>() {
            @Override
            public void onItemClick(int position, PreferenceModel.ChildResModel childResModel) {

                if (selectedPreferences.contains(childResModel)) {
                    selectedPreferences.remove(childResModel);
                    selectedAdapter.notifyDataSetChanged();
                }

                // Unmark the removed item in the full list as well
                if (allPreferences != null) {
                    for (PreferenceModel model : allPreferences) {
                        if (model.children != null && model.children.contains(childResModel)) {
                            model.children.get(model.children.indexOf(childResModel)).subscript = false;
                            allAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // Runs even when the child was not in the list, so the counter is rebuilt on every
                // chip tap.
                refreshSelectedState();
            }
        });
        // Assigned before fetchPreferences is called below, because showPreferences adds the
        // loaded selections to this list.
        selectedPreferences = selectedAdapter.getItems();
        selectedRecyclerView.setAdapter(selectedAdapter);

        reminderLayout.setOnNetRetryListener(new ReminderLayout.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // Content is hidden and the loading state shown again before refetching, replacing
                // the network error view.
                showReminder(true);
                reminderLayout.showLoading();
                presenter.fetchPreferences();
            }
        });

        // The loading state stays until showPreferences or showLoadError replaces it.
        showReminder(true);
        reminderLayout.showLoading();

        presenter.fetchPreferences();
    }

    /**
     * Shows exactly one of the content layout and the reminder.
     */
    private void showReminder(boolean isShow) {
        if (isShow) {
            contentLayout.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            reminderLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R2.id.activity_preference_set_backIV, R2.id.activity_preference_set_saveBtn})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.activity_preference_set_backIV) {
            finish();
        } else if (i == R.id.activity_preference_set_saveBtn) {

            // saveBtn is selected only while at least one child is chosen (see
            // refreshSelectedState), so a tap with none chosen is ignored.
            if (!saveBtn.isSelected()) {
                return;
            }

            if (allPreferences == null || allPreferences.isEmpty()) {
                return;
            }

            List<Long> codes = new ArrayList<>();
            for (PreferenceModel.ChildResModel child : selectedPreferences) {
                // Each chosen child contributes its l2_code as a Long, in the order of
                // selectedPreferences.
                codes.add(Long.valueOf(child.l2_code));
            }

            presenter.savePreferences(codes);
        }
    }

    @Override
    public void showPreferences(PreferenceResModel preferences) {
        if(!isContentViewSet()){
            return;
        }
        // A null response returns with the loading state still showing.
        if (preferences == null) {
            return;
        }

        showReminder(false);
        // allAdapter copies only the list, so allPreferences and the adapter rows share the same
        // models; that is what lets the chip-removal listener clear a subscript and redraw the
        // full list.
        allAdapter.setPreferences(preferences.trade_list);
        allPreferences = preferences.trade_list;
        // A chip removed later clears a subscript in the full list only if its model equals one of
        // the trade_list children.
        if (preferences.subscript_list != null) {
            selectedPreferences.addAll(preferences.subscript_list);
        }
        refreshSelectedState();
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the counter text and switches between the chip list and the empty-state text; the
     * save button's selected state doubles as its enabled flag in onClick.
     */
    private void refreshSelectedState() {
        String prefix = SystemUtils.getString(R.string.save_preference_count_template1);
        // The count is styled grey. For example, with prefix "A", 3 selected and template2 "B",
        // countText is "A3B" and the span covers offsets 1 to 3, so "3B" is grey.
        String countText = prefix + selectedPreferences.size() + SystemUtils.getString(R.string.save_preference_count_template2);

        SpannableStringBuilder builder = new SpannableStringBuilder(countText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                prefix.length(), countText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        focusTV.setText(builder);

        // Example: after the last chip is removed the size is 0, so saving is disabled and
        // noDataTV replaces the chip list.
        if (selectedPreferences.isEmpty()) {
            saveBtn.setSelected(false);
            noDataTV.setVisibility(View.VISIBLE);
            selectedRecyclerView.setVisibility(View.GONE);
        } else {
            saveBtn.setSelected(true);
            noDataTV.setVisibility(View.GONE);
            selectedRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSaveSuccess(String msg) {

        // The log events and the EventBus post happen before the isContentViewSet check, so they
        // are sent even when the view update below is skipped.
        if (selectedPreferences != null) {
            if (TextUtils.isEmpty(pageSource)) {
                pageSource = "我的";
            }
            // One ad_save_industry event per chosen child: 3 children give 3 reports, each with
            // its own industry_id and the same page_source.
            for (PreferenceModel.ChildResModel model : selectedPreferences) {
                UILog.builder("ad_save_industry")
                        .put("industry_id", model.l2_code)
                        .put("page_source", pageSource)
                        .build()
                        .report();
            }
            // Subscribers get has_subscript set to true and the number of children saved.
            SetIndustryInfoResModel setIndustryInfoResModel = new SetIndustryInfoResModel();
            setIndustryInfoResModel.has_subscript = true;
            setIndustryInfoResModel.subscript_count = selectedPreferences.size();
            EventBus.getDefault().post(setIndustryInfoResModel);
        }

        if(!isContentViewSet()){
            return;
        }
        finish();
        SystemUtils.showToast(msg);
        finish();
    }

    @Override
    public void showSaveError(String msg) {
        if(!isContentViewSet()){
            return;
        }
        // The screen and selection stay as they were, so saving can be tried again.
        SystemUtils.showToast(msg);
    }

    @Override
    public void showLoadError(String msg) {
        if(!isContentViewSet()){
            return;
        }
        SystemUtils.showToast(msg);
        // The reminder's net error state covers the content; its retry listener, set in initViews,
        // fetches again.
        showReminder(true);
        reminderLayout.showNetError();
    }
}
