/*
 * A search screen combining a keyword, a row of filter chips and a video grid fragment. onCreate
 * wires the keyword box, builds the chip row over the shared selectedFilters list and attaches or
 * reuses the grid fragment. It then asks the filter presenter for the filter types, which arrive
 * in showFilters. Submitting a keyword, or picking a filter in the selector sheet opened from a
 * chip, pushes the new keyword or the whole selection into the fragment.
 */
package com.bytedance.ad.videotool.view.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.FilterModel;
import com.bytedance.ad.videotool.model.FilterTypeModel;
import com.bytedance.ad.videotool.view.hotvideo.FilterSelectFragment;
import com.bytedance.ad.videotool.view.search.adapter.FilterAdapter;
import com.bytedance.ad.videotool.view.search.presenter.CreativeFilrterPresenter;
import com.bytedance.ad.videotool.view.search.presenter.SearchConstract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creative search (also the creative radar): a keyword box and a row of filter chips above the
 * CreativeVideoFragment grid, which reloads whenever the keyword or the filters change. The
 * optional "keyword" extra is searched at once.
 */
@Route(path = "/app/view/activity/CreativeSearchActivity")
public class CreativeSearchActivity extends BaseActivity implements SearchConstract.FilterView {

    /**
     * Lets onCreate find a fragment that the FragmentManager has restored after recreation,
     * instead of adding a second one.
     */
    private static final String FRAGMENT_TAG = "creative_video";

    private EditText keywordET;
    private FilterAdapter filterAdapter;
    private CreativeVideoFragment videoFragment;
    /**
     * At most one selected filter per key; handed to the fragment, which copies it.
     */
    private final List<FilterModel> selectedFilters = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creative_search);
        // Null when the activity is started without the extra; setText(null) then leaves the box
        // empty.
        String keyword = getIntent().getStringExtra("keyword");

        findViewById(R.id.activity_creative_search_backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        keywordET = findViewById(R.id.activity_creative_search_keywordET);
        keywordET.setText(keyword);
        keywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action; any other action is left
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.activity_creative_search_searchTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        RecyclerView filterRecyclerView = findViewById(R.id.activity_creative_search_filterRecyclerView);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(filterTypeClickListener);
        // The adapter keeps this same list instance, so later edits to selectedFilters show up
        // after notifyDataSetChanged without setting it again.
        filterAdapter.setSelectedFilters(selectedFilters);
        filterRecyclerView.setAdapter(filterAdapter);

        // On a fresh start this is null and a new fragment is created with the intent keyword;
        // after recreation the restored one is reused.
        videoFragment = (CreativeVideoFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (videoFragment == null) {
            videoFragment = CreativeVideoFragment.newInstance(keyword);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_creative_search_containerLayout, videoFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }

        // The presenter reports back through showFilters or showError.
        new CreativeFilrterPresenter(this).loadFilters();
    }

    private void search() {
        String keyword = keywordET.getText().toString().trim();
        // A blank or whitespace-only box is passed as null, so submitting it clears the keyword
        // rather than searching for spaces.
        videoFragment.setKeyword(TextUtils.isEmpty(keyword) ? null : keyword);
    }

    private final OnItemClickListener<FilterTypeModel> filterTypeClickListener = new OnItemClickListener<FilterTypeModel>() {
        @Override
        public void onItemClick(int position, FilterTypeModel item) {
            if (item != null) {
                // Opens the option selector for this type; the option picked there comes back to
                // filterClickListener.
                FilterSelectFragment.showFilterSelect(CreativeSearchActivity.this, item, filterClickListener);
            }
        }
    };

    /**
     * A pick replaces the selection of its key; an id of "0" only clears that key.
     */
    private final OnItemClickListener<FilterModel> filterClickListener = new OnItemClickListener<FilterModel>() {
        @Override
        public void onItemClick(int position, FilterModel item) {
            if (item == null) {
                return;
            }
            // Drops the earlier pick for the same key, e.g. a selection of [{key "a", id "3"}]
            // followed by {key "a", id "5"} leaves only the new one. An item with an empty key
            // removes nothing.
            for (Iterator<FilterModel> it = selectedFilters.iterator(); it.hasNext(); ) {
                FilterModel exist = it.next();
                if (exist != null && !TextUtils.isEmpty(item.key) && item.key.equals(exist.key)) {
                    it.remove();
                }
            }
            // With id "0" the key's earlier pick has already been removed and nothing replaces it,
            // so that chip falls back to the type name.
            if (!"0".equals(item.id)) {
                selectedFilters.add(item);
            }
            // Redraws the chips so the changed type shows the picked name or its own name again.
            filterAdapter.notifyDataSetChanged();
            videoFragment.setFilters(selectedFilters);
        }
    };

    @Override
    public void showFilters(List<FilterTypeModel> filters) {
        // Guards against a presenter answer that arrives after the activity is no longer valid.
        if (!isViewValid()) {
            return;
        }
        filterAdapter.setFilterTypes(filters);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Without filters the search still works by keyword, so the row just stays empty.
     */
    @Override
    public void showError(String msg) {
    }
}
