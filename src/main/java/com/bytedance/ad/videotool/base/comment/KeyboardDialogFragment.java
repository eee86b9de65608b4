/*
 * Shows a bottom-anchored input dialog with the soft keyboard forced open, enabling its publish
 * button only while the text is non-empty. Setup data travels through the arguments bundle built
 * by newInstance and is applied in onActivityCreated once the views exist. Submitting hands the
 * text to the action listener and dismisses; dismissal hands the EditText's saved state to the
 * status listener, which can pass it back into newInstance to restore the draft. While resumed, a
 * polling runnable watches the input's screen position and cancels the dialog when the keyboard
 * goes away.
 */
package com.bytedance.ad.videotool.base.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.R;
import com.ss.android.ugc.aweme.common.ui.BaseDialogFragment;

public class KeyboardDialogFragment extends BaseDialogFragment {
    /**
     * Both listeners are optional and set through the setters; when null, the matching callbacks
     * are skipped.
     */
    OnKeyboardActionListener actionListener;
    OnKeyboardDialogFragmentStatusListener statusListener;
    /**
     * Looked up in onActivityCreated, so they stay null until the view is created.
     */
    TextView publishButton;
    EditText editText;

    /**
     * savedInstanceState is expected to be the Parcelable from onDismissed; a maxLength of 0 or
     * less leaves the input unlimited.
     */
    public static KeyboardDialogFragment newInstance(Parcelable savedInstanceState, CharSequence hint, int maxLength) {
        KeyboardDialogFragment fragment = new KeyboardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("savedInstanceState", savedInstanceState);
        bundle.putCharSequence("hint", hint);
        bundle.putInt("maxLength", maxLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.input_dialog_style_large);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            // Touching outside cancels like the back key, which still runs onDismiss and reports
            // the draft state.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (dialog != null) {
                            dialog.cancel();
                        }

                        // Returning true consumes the back key so the dialog handles it only
                        // through cancel.
                        return true;
                    }

                    return false;
                }
            });

            Window window = dialog.getWindow();
            if (window != null) {
                // ALWAYS_VISIBLE opens the keyboard when the window gains focus, and ADJUST_RESIZE
                // shrinks the window so the bottom-anchored input stays above the keyboard.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setGravity(Gravity.BOTTOM);

            }
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard_dialog, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // statusListener is read when the dialog is actually shown, so it can be set any time
            // before that.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (statusListener != null) {
                        statusListener.onShown();
                    }
                }
            });

            Window window = dialog.getWindow();
            if (window != null) {
                // Full width with wrapped height, and a transparent window background so only the
                // layout's own background is drawn.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        View view = getView();
        if (view != null) {
            // Arguments come from newInstance; getInt yields 0 when the key is absent, which means
            // no length filter.
            Bundle bundle = getArguments();

            publishButton = view.findViewById(R.id.fragment_comment_publish);
            editText = view.findViewById(R.id.fragment_comment_edit);

            if (editText != null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d("COMMENT", "【" + getClass().getSimpleName() + "】" + "   afterTextChanged() called with: s = [" + s + "]");
                        // Alpha 1 means enabled and 0.5 means disabled, matching the initial state
                        // set further down.
                        publishButton.setEnabled(s.length() > 0);
                        publishButton.setAlpha(s.length() > 0 ? 1 : 0.5f);
                    }
                });

                int maxLength = bundle.getInt("maxLength");
                if(maxLength > 0){
                    // setFilters replaces any filters the layout already declared on the EditText.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                Parcelable editState = bundle.getParcelable("savedInstanceState");
                if (editState != null) {
                    // The watcher is registered before this restore, so restored text updates the
                    // publish button through afterTextChanged.
                    editText.onRestoreInstanceState(editState);
                }

                CharSequence hint = bundle.getCharSequence("hint");
                if (hint != null) {
                    editText.setHint(hint);
                }

                // Together with ALWAYS_VISIBLE, focusing the input makes the keyboard appear as
                // soon as the dialog shows.
                editText.requestFocus();
            }

            if (publishButton != null) {
                publishButton.setVisibility(View.VISIBLE);
                publishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
                // Sets the initial button state explicitly, covering the case where no text change
                // happened, such as an empty draft.
                if(editText != null && editText.getText() != null){
                    boolean isPublishable = editText.getText().toString().length() > 0;
                    publishButton.setEnabled(isPublishable);
                    publishButton.setAlpha(isPublishable ? 1 : 0.5f);
                }
            }

        }
    }

    private void submit() {
        if (actionListener != null) {
            // Hands over the live Editable rather than a copy, and it is passed before the dismiss
            // below.
            actionListener.onSubmit(editText.getText());
        }
        // The state-loss variant lets a submit that arrives after the host saved its state dismiss
        // without throwing.
        dismissAllowingStateLoss();
    }

    public void setActionListener(OnKeyboardActionListener onKeyboardActionListener) {
        actionListener = onKeyboardActionListener;
    }

    public void setStatusListener(OnKeyboardDialogFragmentStatusListener onKeyboardDialogFragmentStatusListener) {
        statusListener = onKeyboardDialogFragmentStatusListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (statusListener != null) {
            // The saved state lets the caller reopen the dialog with the same draft text via
            // newInstance.
            statusListener.onDismissed(editText.onSaveInstanceState());
        }
    }

    /**
     * Created when the fragment is constructed and bound to that thread's looper; it runs the
     * polling below.
     */
    final Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // Polling starts 200 ms after each resume; onPause removes pending runs so nothing polls
        // while paused.
        handler.postDelayed(locationDetector, 200);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(locationDetector);
        super.onPause();
    }

    final Runnable locationDetector = new ViewLocationDetector();

    // Polls the input's on-screen position and cancels the dialog once it drops
    // more than 100px below its highest point (the soft keyboard was hidden).
    class ViewLocationDetector implements Runnable {
        /**
         * Smallest screen y seen so far, meaning the highest position while the keyboard was open;
         * 0 means no reading yet.
         */
        int minY;
        int[] location = new int[2];

        @Override
        public void run() {
            if (isResumed() && editText != null) {
                location[0] = 0;
                location[1] = 0;
                editText.getLocationOnScreen(location);
                // Example: a first reading of y=900 sets minY to 900; when the keyboard lifts the
                // input to 500, minY drops to 500; when the keyboard hides and y returns to 900,
                // 900 - 500 = 400 exceeds 100 and the dialog is cancelled.
                if (minY == 0) {
                    minY = location[1];
                } else {
                    minY = Math.min(minY, location[1]);
                }
                if (location[1] - minY > 100) {
                    try{
                        // Any exception from cancelling is swallowed, and because there is no
                        // repost in this branch polling ends either way.
                        getDialog().cancel();
                    }catch (Exception e){

                    }
                } else {
                    // Reschedules itself every 200 ms until the drop is seen, the fragment stops
                    // being resumed or onPause removes it.
                    handler.postDelayed(this, 200);
                }
            }
        }
    }

    public interface OnKeyboardDialogFragmentStatusListener {
        void onShown();

        void onDismissed(Parcelable savedInstanceState);
    }

    public interface OnKeyboardActionListener {
        void onSubmit(CharSequence text);
    }
}
