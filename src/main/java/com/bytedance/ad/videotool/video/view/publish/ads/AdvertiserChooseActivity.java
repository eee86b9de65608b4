/*
 * Lets the user pick one or more advertisers from a list loaded by AdvertiserPresenter, then
 * either forwards the chosen ids to a routed page or returns them to the caller. onCreate shows a
 * loading state, installs the adapter and starts the first load. The presenter answers through
 * showAdvertisers, showError or onAdvertiserDeleted, and the adapter reports selection changes and
 * long clicks back here. The advertisers list is shared by the load result, the add-screen result
 * and deletions, and the adapter is given that same list as its models. The confirm button stays
 * disabled until at least one id is selected.
 */
package com.bytedance.ad.videotool.video.view.publish.ads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.AgentAdvertiserResponse;
import com.bytedance.ad.videotool.base.model.response.AdvertiserModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.base.work.advertisers.AdvertiserAdapter;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One instance serves as both the adapter's selection listener and the presenter's list view, so
 * UI callbacks and network replies land on the same object.
 */
@Route(path = "/video/view/activity/AdvertiserChooseActivity")
public class AdvertiserChooseActivity extends BaseActivity
        implements AdvertiserAdapter.OnCheckedChangeListener, AdvertiserConstract.AdvertiserListView {

    @BindView(R.id.activity_advertiser_choose_add_new) TextView activityAdvertiserChooseAddNew;
    @BindView(R.id.activity_advertiser_choose_reminderLayout) ReminderLayout activityAdvertiserChooseReminderLayout;
    @BindView(R.id.activity_advertiser_choose_confirm_hint) TextView activityAdvertiserChooseConfirmHint;
    @BindView(R.id.activity_advertiser_choose_confirm_hint_close) ImageView activityAdvertiserChooseConfirmHintCloseIv;
    @BindView(R.id.activity_advertiser_choose_confirm) TextView activityAdvertiserChooseConfirm;
    @BindView(com.bytedance.ad.videotool.video.R.id.activity_advertiser_choose_advertiser_list) RecyclerView activityAdvertiserRecyclerView;

    /**
     * Sent as the "refer" value on every UILog event in this activity, and passed as "page" to the
     * add screen.
     */
    String page = "发布配置页";

    /**
     * When non-empty, confirm navigates to this route with the incoming extras; when null or
     * empty, confirm finishes with a result instead.
     */
    String routerPath;

    private AdvertiserAdapter adapter;

    private AdvertiserConstract.Presenter presenter;

    /**
     * List the adapter shows; null until the first non-empty load or the first add, then changed
     * in place by adds and deletes.
     */
    private ArrayList<AdvertiserModel> advertisers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bytedance.ad.videotool.video.R.layout.activity_advertiser_choose_new);
        YPStatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        activityAdvertiserChooseReminderLayout.showLoading();
        activityAdvertiserRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AdvertiserAdapter(this);
        activityAdvertiserRecyclerView.setAdapter(adapter);

        // Confirm starts disabled at half alpha; onSelectionChanged switches it on once a
        // selection exists.
        activityAdvertiserChooseConfirm.setEnabled(false);
        activityAdvertiserChooseConfirm.setAlpha(0.5f);

        activityAdvertiserChooseReminderLayout.setOnNetRetryListener(new ReminderLayout.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // Retry only requests again when a presenter exists, and shows loading until the
                // next reply replaces it.
                if (presenter != null) {
                    presenter.loadAdvertisers();
                    if (activityAdvertiserChooseReminderLayout != null) {
                        activityAdvertiserChooseReminderLayout.showLoading();
                    }
                }
            }
        });

        // Built with the list-view constructor, so the presenter's check view stays null and add
        // results would not reach this screen.
        presenter = new AdvertiserPresenter(this);
        presenter.loadAdvertisers();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UILog.builder("ad_select_advertiser_show").putString("refer", page).build().report();
    }

    @OnClick({2131492911, 2131492912, 2131492914, 2131492909})
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any other id does nothing.
        int id = view.getId();
        if (id == com.bytedance.ad.videotool.video.R.id.activity_advertiser_choose_confirm) {
            UILog.builder("ad_confirm_distribute_video_click").putString("refer", page).build().report();
            // With a route, this activity stays open and the next page gets the incoming extras
            // plus the ids; without one, the ids go back to the caller and this activity closes.
            if (!TextUtils.isEmpty(routerPath)) {
                Bundle bundle = null;
                Intent intent = getIntent();
                if (intent != null) {
                    bundle = intent.getExtras();
                }
                ARouter.getInstance().build(routerPath)
                        .with(bundle)
                        .withStringArrayList("selectAdvertiserIds", new ArrayList(adapter.getSelectedIds()))
                        .navigation();
            } else {
                Intent intent = new Intent();
                intent.putExtra("selectAdvertiserIds", new ArrayList(adapter.getSelectedIds()));
                setResult(RESULT_OK, intent);
                finish();
            }
        }else if (id == com.bytedance.ad.videotool.video.R.id.activity_advertiser_choose_add_new) {
            UILog.builder("account_input_page_choose_id").putString("refer", page).build().report();
            // Request code 1000 is the one onActivityResult checks; the current list, which may
            // still be null, is passed under "advertisers".
            ARouter.getInstance()
                    .build("/video/view/activity/AdvertiserAddActivity")
                    .withSerializable("advertisers", advertisers)
                    .withString("page", page)
                    .navigation(this, 1000);

        }else if (id == com.bytedance.ad.videotool.video.R.id.activity_advertiser_choose_back) {
            UILog.builder("account_input_cancel").putString("refer", page).build().report();
            finish();

        }else if (id == com.bytedance.ad.videotool.video.R.id.activity_advertiser_choose_confirm_hint_close) {
            if (activityAdvertiserChooseConfirmHint != null) {
                activityAdvertiserChooseConfirmHint.setVisibility(View.GONE);
            }
            if (activityAdvertiserChooseConfirmHintCloseIv != null) {
                activityAdvertiserChooseConfirmHintCloseIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result hides the reminder layout, even when the request code is not 1000.
        if (resultCode == RESULT_OK) {
            if (activityAdvertiserChooseReminderLayout != null) {
                activityAdvertiserChooseReminderLayout.setVisibility(View.GONE);
            }

            if (requestCode == 1000) {
                // The add screen returns the new advertiser under "advertiser"; a null model skips
                // everything, including the toast.
                AdvertiserModel model = (AdvertiserModel) data.getSerializableExtra("advertiser");
                if (model != null) {
                    if (advertisers == null) {
                        advertisers = new ArrayList<>();
                    }

                    // If the id is already listed, it is selected and scrolled to instead of being
                    // added again, and model is nulled to skip the insert. Example: list [A,B,C]
                    // and returned B selects B and scrolls to position 1.
                    if (0 < advertisers.size()) {
                        for (int i = 0; i < advertisers.size(); ++i) {
                            AdvertiserModel advertiserModel = advertisers.get(i);
                            if (advertiserModel != null) {
                                if (model.id.equals(advertiserModel.id)) {
                                    if (adapter != null) {
                                        adapter.selectId(model.id);
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (activityAdvertiserRecyclerView != null) {
                                        activityAdvertiserRecyclerView.scrollToPosition(i);
                                    }
                                    model = null;
                                    break;
                                }
                            }
                        }
                    }

                    if (model != null) {
                        // New entries go to index 0 in an empty list, otherwise index 1, after the
                        // first entry; e.g. [A,B] plus D becomes [A,D,B].
                        advertisers.add(advertisers.isEmpty() ? 0 : 1, model);
                        if (adapter != null) {
                            adapter.selectId(model.id);
                            adapter.setModels(advertisers);
                        }
                    }

                    // Shown both when the advertiser was already listed and when it was inserted.
                    SystemUtils.showToast(getString(com.bytedance.ad.videotool.video.R.string.advertiser_add_success));
                }
            }
        }
    }

    @Override
    public void showAdvertisers(AgentAdvertiserResponse advertisers) {
        // Returns early when isContentViewSet reports false, so late replies never touch the
        // views.
        if (!isContentViewSet()) {
            return;
        }

        // A null response, null list or empty list shows the empty state; the response is still
        // logged with status "success" below.
        if (advertisers == null || advertisers.subAdvertisers == null || advertisers.subAdvertisers.isEmpty()) {
            if (activityAdvertiserChooseReminderLayout != null) {
                activityAdvertiserChooseReminderLayout
                        .showEmpty(BaseConfig.getApplication().getString(com.bytedance.ad.videotool.video.R.string.advertiser_empty));
                activityAdvertiserChooseReminderLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The response's own list becomes the shared list, so later adds and deletes change
            // it.
            this.advertisers = advertisers.subAdvertisers;
            if (adapter != null) {
                // Preselects only the first advertiser whose id equals the stored ad id as a
                // string; e.g. stored id 42 matches id "42".
                for (AdvertiserModel advertiser : advertisers.subAdvertisers) {
                    if (advertiser != null && !TextUtils.isEmpty(advertiser.id)) {
                        if (advertiser.id.equals(UserSp.getInstance().getAdId() + "")) {
                            adapter.selectId(advertiser.id);
                            break;
                        }
                    }
                }
                // The selection is set before the models are handed over.
                adapter.setModels(this.advertisers);
            }
            if (activityAdvertiserChooseReminderLayout != null) {
                activityAdvertiserChooseReminderLayout.setVisibility(View.GONE);
            }
        }

        UILog.builder("ad_select_advertiser_response").putString("status", "success").putString("refer", page).build().report();
    }

    @Override
    public void showError(int errorCode, String message) {
        // Code 1 swaps in the network-error state and logs a failure event; every code, including
        // 2 from deletes, shows a toast and hides the waiting view.
        if (!isContentViewSet()) {
            return;
        }

        // 1: loading the advertiser list failed
        if (errorCode == 1) {
            if (activityAdvertiserChooseReminderLayout != null) {
                activityAdvertiserChooseReminderLayout.showNetError();
                activityAdvertiserChooseReminderLayout.setVisibility(View.VISIBLE);
            }

            UILog.builder("ad_select_advertiser_response")
                    .putString("status", "failure")
                    .putString("refer", page)
                    .putString("error_msg", message)
                    .build()
                    .report();
        }

        SystemUtils.showToast(message);
        hideWaitingView();
    }

    @Override
    public void onAdvertiserDeleted(int position, AdvertiserModel advertiserModel) {
        // Removes by object equality from the shared list and animates removal at the position
        // captured on long click; a null or now-empty list starts a fresh load.
        if (advertisers != null) {
            advertisers.remove(advertiserModel);
            if (adapter != null) {
                adapter.notifyItemRemoved(position);
            }
        }

        if ((advertisers == null || advertisers.isEmpty()) && presenter != null) {
            presenter.loadAdvertisers();
        }

        hideWaitingView();
        SystemUtils.showToast(this.getString(com.bytedance.ad.videotool.video.R.string.delete_success));
    }

    @Override
    public void onSelectionChanged(HashSet<String> selectedIds) {
        // Confirm is enabled only for a non-null, non-empty set of ids.
        if (selectedIds != null && selectedIds.size() > 0) {
            activityAdvertiserChooseConfirm.setEnabled(true);
            activityAdvertiserChooseConfirm.setAlpha(1.0f);
        } else {
            activityAdvertiserChooseConfirm.setEnabled(false);
            activityAdvertiserChooseConfirm.setAlpha(0.5f);
        }
    }

    @Override
    public void onItemLongClick(final AdvertiserModel advertiserModel, final int position) {
        // Only history entries with a non-empty id can be deleted; long clicks on any other entry
        // are ignored.
        if (advertiserModel == null || TextUtils.isEmpty(advertiserModel.id) || !advertiserModel.isHistory) {
            return;
        }

        Dialog dialog = new AlertDialog.Builder(this).setTitle(com.bytedance.ad.videotool.video.R.string.video_record_delete_hint_title)
                .setMessage(com.bytedance.ad.videotool.video.R.string.delete_advertiser_hint)
                .setPositiveButton(com.bytedance.ad.videotool.video.R.string.delete,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // isHistory is checked again at click time; the waiting view stays
                                // until onAdvertiserDeleted or showError hides it.
                                if (advertiserModel.isHistory && presenter != null) {
                                    showWaitingView();
                                    presenter.deleteAdvertiser(position, advertiserModel);
                                }
                            }
                        })
                .setNegativeButton(com.bytedance.ad.videotool.video.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                .create();
        // The dialog is not shown if the activity is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
