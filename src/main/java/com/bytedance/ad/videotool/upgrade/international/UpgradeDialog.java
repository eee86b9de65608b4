/*
 * Shows the upgrade prompt as a DialogFragment with a title, a version line, release notes, a
 * checkbox row, and cancel and confirm buttons. newInstance copies fields from an
 * UpgradeInfoResModel into arguments, onCreate reads them back, and onCreateView fills the layout.
 * Button and checkbox taps go to listeners set by package code. A forced update hides everything
 * except the confirm button.
 */
package com.bytedance.ad.videotool.upgrade.international;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.ad.videotool.upgrade.international.model.UpgradeInfoResModel;

public class UpgradeDialog extends DialogFragment {

    /**
     * One dialog is shared across the process. newInstance reuses it and only replaces its
     * arguments, so listeners set earlier stay attached.
     */
    private static UpgradeDialog instance;
    private String title;
    private String versionText;
    private String content;
    private OnNegativeClickListener negativeListener;
    private OnPositiveClickListener positiveListener;
    /**
     * Listeners live only in fields, not in the arguments, so a dialog recreated by the system has
     * none and its taps do nothing.
     */
    private OnCheckBoxClickListener checkBoxListener;

    private boolean forceUpdate;

    private Button sureButton;

    /**
     * The version shown comes from getFourBitVersionName, and force_update decides whether the
     * cancel path appears at all.
     */
    public static UpgradeDialog newInstance(UpgradeInfoResModel info) {
        if (instance == null) {
            instance = new UpgradeDialog();
        }
        Bundle args = new Bundle();
        args.putString("title", info.title);
        args.putString("version", info.getFourBitVersionName());
        args.putString("content", info.whats_new);
        args.putBoolean("forceUpdate", info.force_update);
        instance.setArguments(args);
        return instance;
    }

    void setOnNegativeClickListener(OnNegativeClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    void setOnPositiveClickListener(OnPositiveClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    void setOnCheckBoxClickListener(OnCheckBoxClickListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        // Prefixes a fixed label to the version string. getArguments must not be null here, so the
        // dialog has to be created through newInstance.
        versionText = "更新版本:" + bundle.getString("version");
        content = bundle.getString("content");
        forceUpdate = bundle.getBoolean("forceUpdate");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features have to be requested before the dialog gets its content, which happens
        // after this view is returned.
        getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
        // Inflated without a parent because the dialog window, not a container, hosts this view.
        View view = inflater.inflate(R.layout.au_update_info_dialog, null);

        TextView titleTv = view.findViewById(R.id.tv_update_title);
        titleTv.setText(title);

        TextView versionTv = view.findViewById(R.id.tv_version_number);
        versionTv.setText(versionText);

        TextView contentTv = view.findViewById(R.id.tv_update_content);
        contentTv.setText(content);
        final CheckBox checkBox = view.findViewById(R.id.notice_checkbox);
        checkBox.setVisibility(View.VISIBLE);

        Button cancelButton = view.findViewById(R.id.btn_update_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeListener != null) {
                    negativeListener.onNegativeClick();
                }
            }
        });

        sureButton = view.findViewById(R.id.btn_update_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onPositiveClick();
                }
            }
        });

        View checkBoxBar = view.findViewById(R.id.checkbox_bar);
        checkBoxBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the bar toggles the box and reports the new state, so after a
                // tap on an unchecked box the listener receives true.
                checkBox.setChecked(!checkBox.isChecked());
                if(checkBoxListener != null){
                    checkBoxListener.onCheckChanged(checkBox.isChecked());
                }
            }
        });

        // A forced update removes the opt-out row, the cancel button and the divider, leaving
        // confirm as the only action.
        if (forceUpdate) {
            checkBoxBar.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            view.findViewById(R.id.view_vertival).setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Posting to the main looper lets any thread call this. The change applies only if the dialog
     * exists when the post runs; otherwise it is dropped.
     */
    void setCanceledOnTouchOutsideSafely(final boolean canceledOnTouchOutside) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                }
            }
        });
    }

    interface OnNegativeClickListener {
        void onNegativeClick();
    }

    interface OnPositiveClickListener {
        void onPositiveClick();
    }

    /**
     * Receives the checkbox state after each toggle of the bar.
     */
    interface OnCheckBoxClickListener {
        void onCheckChanged(boolean check);
    }
}
