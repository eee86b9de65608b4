/*
 * Shows a modal privacy-agreement dialog that the user must accept before it closes. onCreateView
 * inflates and binds the layout, then sizes and centres the dialog window. It builds the tip text
 * with two highlighted, tappable segments that open web pages through a route, and it links the
 * checkbox to the confirm button. Confirm stays dimmed and disabled until the box is checked.
 * Tapping it then records acceptance in shared preferences and dismisses the dialog. Neither the
 * back key nor taps outside the dialog close it.
 */
package com.bytedance.ad.videotool.view.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.ui.CheckableImageView;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

public class PrivacyAgreementFragment extends DialogFragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and must not be read before that
     * call.
     */
    @BindView(R.id.privacy_agreement_content)
    TextView privacyAgreementContent;

    @BindView(R.id.privacy_agreement_checkbox)
    CheckableImageView privacyAgreementCheckbox;

    @BindView(R.id.privacy_agreement_tip)
    TextView privacy;

    @BindView(R.id.privacy_agreement_confirm)
    TextView privacyAgreementConfirm;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The anonymous Dialog overrides onBackPressed with an empty body, so the back key never
        // cancels the agreement.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // do nothing
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_privacy_agreement, container);

        // Binding must come before initPrivacyText, which uses the bound fields.
        ButterKnife.bind(this, contentView);

        initPrivacyText();

        // getDialog returns null when the fragment is not shown as a dialog, so all window setup
        // is skipped in that case.
        final Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);

            final Window window = getDialog().getWindow();

            if (window != null) {
                // A transparent background and zero decor padding let the inflated layout fill the
                // window with its own shape.
                window.setBackgroundDrawableResource(R.color.transparent);
                final View decorView = window.getDecorView();

                if (decorView != null) {
                    decorView.setPadding(0, 0, 0, 0);
                }

                final WindowManager.LayoutParams param = window.getAttributes();

                if (param != null) {
                    param.gravity = Gravity.CENTER;
                    // The width is the screen width less 100 dp. For example, a 1080 px screen
                    // with dpToPx(100) = 300 gives a 780 px wide dialog.
                    param.width = ScreenUtils.getScreenWidth() - DimenUtils.dpToPx(100);
                    param.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    window.setAttributes(param);
                }
            }
        }

        return contentView;
    }

    /**
     * Each string builds on the one before it, so each is a prefix of the next and their lengths
     * mark the span boundaries. If agree has 3 characters and the agreement text has 6, the first
     * span covers 3 to 9.
     */
    private void initPrivacyText() {
        String agree = SystemUtils.getString(R.string.agree);
        String agreement = agree + SystemUtils.getString(R.string.agreement);
        String and = agreement + SystemUtils.getString(R.string.and);
        String privacy = and + SystemUtils.getString(R.string.privacy);

        SpannableStringBuilder privacyText = new SpannableStringBuilder(privacy);
        privacyText.setSpan(new ForegroundColorSpan(Color.parseColor("#0489FC")), agree.length(), agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second highlight runs from the end of the "and" text to the end of the whole string,
        // covering only the privacy text.
        privacyText.setSpan(new ForegroundColorSpan(Color.parseColor("#0489FC")), and.length(), privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance()
                    .build("/base/view/activity/WebViewActivity")
                    .withString("url", "https://agreement.example/mobile/static-page/terms")
                    .navigation();
            }

            // The empty body replaces the default link styling, which would underline the text and
            // apply the link color, so only the ForegroundColorSpan color shows.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, agree.length(), agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance()
                    .build("/base/view/activity/WebViewActivity")
                    .withString("url", "https://agreement.example/mobile/static-page/terms-privacy")
                    .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, and.length(), privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        this.privacy.setText(privacyText);
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpans.
        this.privacy.setMovementMethod(LinkMovementMethod.getInstance());

        privacyAgreementConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are acted on only while the box is checked.
                if (privacyAgreementCheckbox.isChecked()) {
                    // commit writes synchronously and sets the first-show flag to false.
                    BaseConfig.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("privacy_first_show", false).commit();

                    // dismissAllowingStateLoss does not throw if the activity has already saved
                    // its state.
                    dismissAllowingStateLoss();
                }
            }
        });

        // The confirm button starts dimmed and disabled, which matches the unchecked box.
        privacyAgreementConfirm.setAlpha(0.5f);
        privacyAgreementConfirm.setEnabled(false);

        privacyAgreementCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is toggled here by hand, and the alpha and enabled state below
                // then follow it.
                privacyAgreementCheckbox.setChecked(!privacyAgreementCheckbox.isChecked());

                privacyAgreementConfirm.setAlpha(privacyAgreementCheckbox.isChecked() ? 1.0f : 0.5f);
                privacyAgreementConfirm.setEnabled(privacyAgreementCheckbox.isChecked());
            }
        });
    }
}
