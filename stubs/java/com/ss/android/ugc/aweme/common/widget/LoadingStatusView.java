// Stand-in for the aweme view com.ss.android.ugc.aweme.common.widget.LoadingStatusView (not served
// by any registry): shows one of a loading, an empty or an error state (or nothing), as the
// Builder describes them; the error text runs the Builder's click listener.
package com.ss.android.ugc.aweme.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingStatusView extends FrameLayout {
    private View loadingView;
    private View emptyView;
    private View errorView;

    public LoadingStatusView(Context context) {
        super(context);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBuilder(Builder builder) {
        removeAllViews();
        Context context = getContext();
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        loading.addView(text(context, builder.loadingText, builder.loadingColor));
        loadingView = loading;
        emptyView = text(context, builder.emptyText, builder.emptyColor);
        TextView error = text(context, builder.errorText, builder.color);
        error.setOnClickListener(builder.errorClickListener);
        errorView = error;
        for (View v : new View[]{loadingView, emptyView, errorView}) {
            v.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setVisibility(GONE);
    }

    private static TextView text(Context context, int textRes, int color) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(color);
        if (textRes != 0) {
            text.setText(textRes);
        }
        return text;
    }

    private void show(View shown) {
        setVisibility(shown == null ? GONE : VISIBLE);
        for (View v : new View[]{loadingView, emptyView, errorView}) {
            if (v != null) {
                v.setVisibility(v == shown ? VISIBLE : GONE);
            }
        }
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /** Hides every state. */
    public void reset() {
        show(null);
    }

    public static class Builder {
        private final Context context;
        private int color = Color.GRAY;
        private int loadingText;
        private int loadingColor = Color.GRAY;
        private int emptyText;
        private int emptyColor = Color.GRAY;
        private int errorText;
        private OnClickListener errorClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setLoadingText(int textRes, int color) {
            loadingText = textRes;
            loadingColor = color;
            return this;
        }

        public Builder setEmptyText(int textRes, int color) {
            emptyText = textRes;
            emptyColor = color;
            return this;
        }

        public Builder setErrorText(int textRes, OnClickListener listener) {
            errorText = textRes;
            errorClickListener = listener;
            return this;
        }
    }
}
