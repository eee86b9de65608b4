/*
 * Lets the user enter an advertiser id, checks it, and returns the matching advertiser to the
 * caller as RESULT_OK with an advertiser extra. On confirm, a digits-only id is first matched
 * against the advertisers passed in. If none matches, the presenter is asked to look the id up,
 * and the activity waits for showCheckResult or showCheckError. Each resume reads the first
 * clipboard item and offers it as a paste suggestion, and page views, confirms and lookup outcomes
 * are logged with pageSource as the referrer.
 */
package com.bytedance.ad.videotool.video.view.publish.ads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.AgentAdvertiserResponse;
import com.bytedance.ad.videotool.base.model.response.AdvertiserModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;

import java.util.ArrayList;
import java.util.regex.Pattern;

@Route(path = "/video/view/activity/AdvertiserAddActivity")
public class AdvertiserAddActivity extends BaseActivity implements AdvertiserConstract.AdvertiserCheckView {
    @BindView(R2.id.activity_advertiser_add_input)
    EditText activityAdvertiserAddInput;
    @BindView(R2.id.activity_advertiser_add_confirm)
    TextView activityAdvertiserAddConfirm;
    @BindView(R2.id.activity_advertiser_add_clipboard)
    TextView activityAdvertiserAddClipboard;
    @BindView(R2.id.activity_advertiser_add_clipboard_close)
    ImageView activityAdvertiserAddClipboardClose;
    @BindView(R2.id.activity_advertiser_add_check_hint)
    TextView activityAdvertiserAddCheckHint;
    @BindView(R2.id.activity_advertiser_add_input_clear)
    ImageView activityAdvertiserAddInputClear;

    /**
     * Advertisers already known to the caller; an id that matches one of them is returned without
     * a lookup.
     */
    ArrayList<AdvertiserModel> advertisers;
    /**
     * Default referrer label, overwritten by the page extra during injection.
     */
    String pageSource = "发布配置页";

    private AdvertiserConstract.Presenter presenter;
    /**
     * The star also accepts zero digits, so an empty string would match; the disabled confirm
     * button keeps empty input from reaching this check.
     */
    private Pattern idPattern = Pattern.compile("[0-9]*");
    /**
     * The last clipboard text read in onResume, used when the paste suggestion is tapped.
     */
    private String clipboardText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertiser_add);
        YPStatusBarUtil.setStatusBarColor(this, 0xffffffff, false, true);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        activityAdvertiserAddInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is dimmed to half alpha and disabled while the input is empty; any edit
                // also hides the hint from an earlier failed lookup.
                boolean hasText = s != null && !TextUtils.isEmpty(s.toString());
                activityAdvertiserAddConfirm.setAlpha(hasText ? 1 : 0.5f);
                activityAdvertiserAddConfirm.setEnabled(hasText);
                activityAdvertiserAddCheckHint.setVisibility(View.GONE);
                activityAdvertiserAddInputClear.setVisibility(hasText ? View.VISIBLE : View.GONE);
            }
        });
        // The watcher fires only on changes, so the disabled state for the initially empty input
        // is set here.
        activityAdvertiserAddConfirm.setAlpha(0.5f);
        activityAdvertiserAddConfirm.setEnabled(false);
        presenter = new AdvertiserPresenter(this);
    }

    @OnClick({R2.id.activity_advertiser_add_confirm, R2.id.activity_advertiser_add_input_clear,
            R2.id.activity_advertiser_add_clipboard_close, R2.id.activity_advertiser_add_clipboard,
            R2.id.activity_advertiser_add_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_advertiser_add_confirm) {
            if (activityAdvertiserAddInput != null) {
                String idText = activityAdvertiserAddInput.getText().toString();
                // Only digits pass: an input of 12a3 shows the numbers-only toast and starts no
                // lookup.
                if (idPattern == null || !idPattern.matcher(idText).matches()) {
                    SystemUtils.showToast(getString(R.string.advertiser_id_only_num));
                } else {
                    // A local match finishes the activity at once and returns before the confirm
                    // event below is logged.
                    if (advertisers != null && !advertisers.isEmpty()) {
                        for (AdvertiserModel advertiserModel : advertisers) {
                            if (advertiserModel != null && idText.equals(advertiserModel.id)) {
                                returnAdvertiser(advertiserModel);
                                return;
                            }
                        }
                    }
                    if (presenter != null) {
                        // The waiting view shown next is hidden again by showCheckResult or
                        // showCheckError.
                        presenter.addAdvertiser(idText);
                        showWaitingView();
                    }
                }
            }
            UILog.builder("account_input_confirm")
                    .put("refer", pageSource).build().report();
        } else if (id == R.id.activity_advertiser_add_input_clear) {
            if (activityAdvertiserAddInput != null) {
                activityAdvertiserAddInput.setText("");
            }
        } else if (id == R.id.activity_advertiser_add_clipboard_close) {
            activityAdvertiserAddClipboardClose.setVisibility(View.GONE);
            activityAdvertiserAddClipboard.setVisibility(View.GONE);
        } else if (id == R.id.activity_advertiser_add_clipboard) {
            // An empty stored clipboard text leaves the input unchanged, but the suggestion is
            // dismissed either way.
            if (!TextUtils.isEmpty(clipboardText)) {
                activityAdvertiserAddInput.setText(clipboardText);
                activityAdvertiserAddInput.setSelection(clipboardText.length());
            }
            activityAdvertiserAddClipboardClose.setVisibility(View.GONE);
            activityAdvertiserAddClipboard.setVisibility(View.GONE);
        } else if (id == R.id.activity_advertiser_add_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard is read on every resume, so text copied while the activity was in the
        // background is offered; only the first clip item is used.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            ClipData data = cmb.getPrimaryClip();
            if (data != null && data.getItemCount() > 0) {
                ClipData.Item item = data.getItemAt(0);
                if (item != null && item.getText() != null) {
                    clipboardText = item.getText().toString();
                    if (!TextUtils.isEmpty(clipboardText)) {
                        if (activityAdvertiserAddClipboardClose != null) {
                            activityAdvertiserAddClipboardClose.setVisibility(View.VISIBLE);
                        }
                        if (activityAdvertiserAddClipboard != null) {
                            activityAdvertiserAddClipboard.setText(getString(R.string.click_to_paste, clipboardText));
                            activityAdvertiserAddClipboard.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        UILog.builder("account_input_page_show")
                .put("refer", pageSource).build().report();
    }

    @Override
    public void showCheckResult(AgentAdvertiserResponse response) {
        // Responses are dropped unless isContentViewSet reports true, because the code below works
        // on the bound views.
        if (!isContentViewSet()) {
            return;
        }
        hideWaitingView();
        // The first sub-advertiser is taken as the match. A missing or empty list shows the
        // not-found hint and hides the paste suggestion.
        if (response != null && response.subAdvertisers != null && response.subAdvertisers.size() > 0) {
            activityAdvertiserAddCheckHint.setVisibility(View.GONE);
            AdvertiserModel advertiserModel = response.subAdvertisers.get(0);
            returnAdvertiser(advertiserModel);
        } else {
            if (activityAdvertiserAddCheckHint != null) {
                activityAdvertiserAddCheckHint.setVisibility(View.VISIBLE);
            }
            activityAdvertiserAddClipboardClose.setVisibility(View.GONE);
            activityAdvertiserAddClipboard.setVisibility(View.GONE);
        }
        // Logged as success whenever a response arrives, found or not; errors go through
        // showCheckError instead.
        UILog.builder("account_input_confirm_response")
                .put("status", "success")
                .put("refer", pageSource).build().report();
    }

    /**
     * The caller receives RESULT_OK with the chosen AdvertiserModel under the advertiser key, and
     * then the activity finishes.
     */
    private void returnAdvertiser(AdvertiserModel advertiserModel) {
        Intent intent = new Intent();
        intent.putExtra("advertiser", advertiserModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCheckError(String error) {
        if (!isContentViewSet()) {
            return;
        }
        hideWaitingView();
        SystemUtils.showToast(error);
        UILog.builder("account_input_confirm_response")
                .put("status", "failure")
                .put("refer", pageSource)
                .put("error_msg", error)
                .build().report();
    }
}
