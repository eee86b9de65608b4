/*
 * Shows a dialog that collects free-text feedback, sends it through the presenter, and swaps the
 * input area for a thank-you area once the server accepts it. ButterKnife binds the views in
 * onViewCreated, and the presenter is created later in onActivityCreated. Clicks from both buttons
 * arrive in onClick, which tells them apart by view id. Empty text gets a prompt toast; any other
 * text is logged and submitted. The presenter answers through showSubmitResult on the main thread.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;

public class InformationCollectionFragment extends DialogFragment implements InformationCollectConstract.View {

    @BindView(2131493227)
    EditText fragmentInformationCollectEdit;
    @BindView(2131493228)
    LinearLayout fragmentInformationCollectInputLayout;
    @BindView(2131493229)
    LinearLayout fragmentInformationThanksLayout;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information_collection, container, false);
    }

    @OnClick({2131493225, 2131493226})
    public void onClick(View view) {
        int id = view.getId();
        // Dismissing with state loss allowed avoids an exception when the dialog's state was
        // already saved.
        if (id == R.id.fragment_information_collect_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.fragment_information_collect_confirm) {
            if (fragmentInformationCollectEdit != null) {
                // Only empty text is rejected; text of just spaces, such as " ", is not empty and
                // is sent.
                if (fragmentInformationCollectEdit.getText() == null || TextUtils.isEmpty(fragmentInformationCollectEdit.getText().toString())) {
                    SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.please_input_feedback));
                } else {
                    // presenter stays null until onActivityCreated has run, so a click before then
                    // does nothing.
                    if (presenter != null) {
                        UILog.builder("ad_information_collection_page_write")
                                .addParam("content", fragmentInformationCollectEdit.getText().toString())
                                .build()
                                .report();

                        presenter.submitInformation(fragmentInformationCollectEdit.getText().toString());
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }


    /**
     * Held as the contract interface and set once in onActivityCreated.
     */
    InformationCollectConstract.Presenter presenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new InformationCollectPresenter(this);
    }

    @Override
    public void showSubmitResult(boolean result) {
        // Results that arrive after the dialog is removed or hidden are dropped, so no view is
        // touched once it is off screen.
        if (!isAdded() || !isVisible()) {
            return;
        }
        if (result) {
            fragmentInformationThanksLayout.setVisibility(View.VISIBLE);
            fragmentInformationCollectInputLayout.setVisibility(View.GONE);
        } else {
            // On failure the input layout stays visible with the text, so the user can send it
            // again.
            SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.network_error));
        }
    }
}
