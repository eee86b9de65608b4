/*
 * Builds its whole layout in code in onCreate: two beauty rows of numbered level buttons, each
 * under a clickable title, then a horizontally scrolling row with one button per filter. The
 * selection lives in beautyLevels and currentFilter, and refreshSelection repaints every button
 * colour from them, so each path that changes a selection calls it afterwards. Setters may run
 * before the dialog is shown: they only store values, and onCreate applies them. Title clicks just
 * report their row number, level clicks go through pickBeauty, and filter clicks set currentFilter
 * directly.
 */
package com.bytedance.ad.videotool.video.view.record.filter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ad.videotool.video.R;
import com.ss.android.ugc.aweme.filter.FilterBean;

import java.util.List;

/**
 * Bottom panel of the recorder: one row per beauty effect (0 smoothing, 1 big eyes) with its level
 * steps, and a row of the filters. Beauty picks pass the interceptor first, filter picks go to
 * the change listener; the current ones are highlighted.
 */
public class FilterDialog extends AppCompatDialog {
    private static final int SELECTED_COLOR = Color.parseColor("#FFFE2A55");

    private final List<FilterBean> filters;
    private final OnFilterChangeListener filterChangeListener;
    private FilterBean currentFilter;
    private FilterItemInterceptor itemInterceptor;
    private OnFilterExtTabClickListener onExtTabClickListener;
    private OnFilterExtTabClickListener.OnFilterExtItemSelectedListener onExtItemSelectedListener;
    private boolean smoothSwitchEnabled = true;
    /**
     * Selected level per beauty row, 0 until set. The values are not range-checked, so an index
     * past the row's buttons highlights no button.
     */
    private final int[] beautyLevels = new int[2];
    /**
     * Null until onCreate, which is why refreshSelection and setSmoothSwitchEnabled check for null
     * before touching a row.
     */
    private final LinearLayout[] beautyRows = new LinearLayout[2];
    private LinearLayout filterRow;

    public FilterDialog(Context context, List<FilterBean> filters, FilterBean currentFilter, OnFilterChangeListener listener) {
        super(context);
        this.filters = filters;
        this.currentFilter = currentFilter;
        this.filterChangeListener = listener;
        // The no-title feature has to be requested before any content is set, so it is done here
        // rather than in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        int[] titles = {R.string.video_filter_smooth, R.string.video_filter_big_eyes};
        for (int idx = 0; idx < 2; idx++) {
            TextView title = new TextView(context);
            title.setText(titles[idx]);
            title.setTextColor(Color.WHITE);
            // Final copy of the loop index, so each anonymous listener keeps its own row number.
            final int tab = idx;
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onExtTabClickListener != null) {
                        onExtTabClickListener.onTabClick(tab);
                    }
                }
            });
            root.addView(title);
            beautyRows[idx] = new LinearLayout(context);
            // The button count comes from the Consts tables, so a button's label and picked level
            // equal an index into that table. For example, the third smoothing button picks 2,
            // which Consts.smoothLevelFromIndex maps to 0.48.
            int steps = idx == 0 ? Consts.SMOOTH_LEVELS.length : Consts.BIG_EYES_LEVELS.length;
            for (int level = 0; level < steps; level++) {
                Button button = new Button(context);
                button.setText(String.valueOf(level));
                final int pickedLevel = level;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickBeauty(tab, pickedLevel);
                    }
                });
                beautyRows[idx].addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(beautyRows[idx]);
        }
        // Applies a switch value that setSmoothSwitchEnabled stored before the rows existed.
        beautyRows[0].setEnabled(smoothSwitchEnabled);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        filterRow = new LinearLayout(context);
        for (final FilterBean filter : filters) {
            Button button = new Button(context);
            button.setText(filter.b());
            // The tag carries the bean so refreshSelection can tell which filter each button
            // shows.
            button.setTag(filter);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filter picks skip the interceptor and the smoothing switch. currentFilter
                    // and the colours are updated before the listener hears of the pick.
                    currentFilter = filter;
                    refreshSelection();
                    if (filterChangeListener != null) {
                        filterChangeListener.onFilterPicked(filter);
                    }
                }
            });
            filterRow.addView(button);
        }
        scrollView.addView(filterRow);
        root.addView(scrollView);
        setContentView(root);
        // getWindow can return null, in which case the default gravity and size are kept.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Paints the selection given in the constructor and setters before the first click.
        refreshSelection();
    }

    /**
     * Checks run in order: the smoothing switch for row 0, then the interceptor, which is asked
     * with showMessage true. A blocked pick changes neither the stored level nor the colours, and
     * the listener is not called.
     */
    private void pickBeauty(int idx, int level) {
        if (idx == 0 && !smoothSwitchEnabled) {
            return;
        }
        if (itemInterceptor != null && itemInterceptor.intercept(idx, true)) {
            return;
        }
        beautyLevels[idx] = level;
        refreshSelection();
        if (onExtItemSelectedListener != null) {
            onExtItemSelectedListener.onItemSelected(idx, level);
        }
    }

    private void refreshSelection() {
        for (int idx = 0; idx < 2; idx++) {
            if (beautyRows[idx] == null) {
                continue;
            }
            // In each row the button whose position equals the stored level gets SELECTED_COLOR
            // and all the others black.
            for (int i = 0; i < beautyRows[idx].getChildCount(); i++) {
                ((Button) beautyRows[idx].getChildAt(i)).setTextColor(i == beautyLevels[idx] ? SELECTED_COLOR : Color.BLACK);
            }
        }
        if (filterRow != null) {
            for (int i = 0; i < filterRow.getChildCount(); i++) {
                FilterBean filter = (FilterBean) filterRow.getChildAt(i).getTag();
                // Matching is by equal e() values rather than by the same object, so a current
                // bean from another copy of the list still highlights its button. A null
                // currentFilter highlights none.
                boolean selected = currentFilter != null && filter.e() == currentFilter.e();
                ((Button) filterRow.getChildAt(i)).setTextColor(selected ? SELECTED_COLOR : Color.BLACK);
            }
        }
    }

    /**
     * Level indices of smoothing and big eyes, as stored in the settings.
     */
    public void setBeautyLevels(int smoothIndex, int bigEyesIndex) {
        beautyLevels[0] = smoothIndex;
        beautyLevels[1] = bigEyesIndex;
        // Redraws at once if the rows already exist; otherwise onCreate will paint these values.
        refreshSelection();
    }

    public void setItemInterceptor(FilterItemInterceptor itemInterceptor) {
        this.itemInterceptor = itemInterceptor;
    }

    public void setOnExtTabClickListener(OnFilterExtTabClickListener onExtTabClickListener) {
        this.onExtTabClickListener = onExtTabClickListener;
    }

    public void setOnExtItemSelectedListener(OnFilterExtTabClickListener.OnFilterExtItemSelectedListener onExtItemSelectedListener) {
        this.onExtItemSelectedListener = onExtItemSelectedListener;
    }

    /**
     * When false the smoothing levels cannot be picked.
     */
    public void setSmoothSwitchEnabled(boolean smoothSwitchEnabled) {
        // Stored as well so onCreate can apply it if the rows are not built yet. pickBeauty checks
        // this flag on every smoothing pick.
        this.smoothSwitchEnabled = smoothSwitchEnabled;
        if (beautyRows[0] != null) {
            beautyRows[0].setEnabled(smoothSwitchEnabled);
        }
    }

    public interface OnFilterChangeListener {
        void onFilterPicked(FilterBean newFilter);
    }
}
