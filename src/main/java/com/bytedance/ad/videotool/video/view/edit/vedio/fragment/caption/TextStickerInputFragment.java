/*
 * Builds a one-line text box with a confirm button for entering a caption's text. The box is
 * prefilled from the "content" argument, then takes focus and asks for the soft keyboard once the
 * view exists. Both the confirm button and the keyboard's done action go through finishInput,
 * which hides the keyboard and gives the box's current text to the listener. finishInput does not
 * remove the fragment.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.caption;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ad.videotool.video.R;

/**
 * Text entry for a caption, laid over the editor. Argument "content" is the current text; the
 * confirm button or the keyboard's done key hands the typed text to the listener.
 */
public class TextStickerInputFragment extends Fragment {
    private OnInputStatusChangeListener onInputStatusChangeListener;
    /**
     * Created in onCreateView; onViewCreated and finishInput both rely on it being there.
     */
    private EditText editText;

    public void setOnInputStatusChangeListener(OnInputStatusChangeListener onInputStatusChangeListener) {
        this.onInputStatusChangeListener = onInputStatusChangeListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        editText = new EditText(inflater.getContext());
        editText.setSingleLine(true);
        // A single line with the done action makes the keyboard offer a done key instead of
        // inserting newlines.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        String content = getArguments() != null ? getArguments().getString("content") : null;
        if (content != null) {
            editText.setText(content);
            // Puts the caret after the last character, so "abc" gets position 3 and typing
            // appends.
            editText.setSelection(content.length());
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    finishInput();
                    // Returning true consumes done. Any other action returns false and gets the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button confirm = new Button(inflater.getContext());
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishInput();
            }
        });
        root.addView(confirm);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showSoftInput acts on the focused view, so focus comes first. SHOW_IMPLICIT is only a
        // request that the system may decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void finishInput() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is asked to close before the listener is told, so it is on its way out
            // when the listener reacts.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (onInputStatusChangeListener != null) {
            // An empty box passes an empty string, not null, and the listener decides whether to
            // accept it.
            onInputStatusChangeListener.onInputFinished(editText.getText().toString());
        }
    }

    public interface OnInputStatusChangeListener {
        void onInputFinished(String text);
    }
}
