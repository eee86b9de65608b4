/*
 * The entry screen for keyword search. onCreate wires the search box, buttons and clear-history
 * action, then asks KeywordPresenter for the history and the hot keywords. The presenter answers
 * through showHistory and showHotKeywords, which both rebuild a container through showKeywords. A
 * search from the box, the button or a tapped keyword passes through search(), which trims the
 * keyword and skips it when empty.
 */
package com.bytedance.ad.videotool.view.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.model.HotSearchKeywordResponse;
import com.bytedance.ad.videotool.view.search.presenter.KeywordPresenter;
import com.bytedance.ad.videotool.view.search.presenter.SearchConstract;

import java.util.List;

/**
 * Search entry: a keyword box with the hot keywords and the search history below it. Searching,
 * or tapping a keyword, records it in the history and opens CreativeSearchActivity for it; the
 * "enableArticle" extra is handed on.
 */
@Route(path = "/app/view/activity/KeywordActivity")
public class KeywordActivity extends BaseActivity implements SearchConstract.KeyWordView {

    private EditText keywordET;
    private LinearLayout hotLayout;
    private LinearLayout historyLayout;
    private View historyTitleLayout;
    private SearchConstract.KeyWordPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword);
        keywordET = findViewById(R.id.activity_keyword_keywordET);
        hotLayout = findViewById(R.id.activity_keyword_hotLayout);
        historyLayout = findViewById(R.id.activity_keyword_historyLayout);
        historyTitleLayout = findViewById(R.id.activity_keyword_historyTitleLayout);
        findViewById(R.id.activity_keyword_backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.activity_keyword_searchTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on; search() does the trimming and the empty check.
                search(keywordET.getText().toString());
            }
        });
        keywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(keywordET.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.activity_keyword_clearHistoryTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is created later in onCreate, but a click can only arrive once
                // onCreate has returned, so it is set by then.
                presenter.clearHistory();
            }
        });

        presenter = new KeywordPresenter(this);
        // The results come back asynchronously through showHistory and showHotKeywords.
        presenter.loadHistory();
        presenter.loadHotKeywords();
    }

    private void search(String keyword) {
        keyword = keyword != null ? keyword.trim() : null;
        // A keyword that is empty after trimming, such as "   ", neither enters the history nor
        // opens a search.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Recorded before navigating; a keyword tapped in the history goes through here again and
        // is recorded once more.
        presenter.addHistory(keyword);
        ARouter.getInstance().build("/app/view/activity/CreativeSearchActivity")
                .withString("keyword", keyword)
                .withBoolean("enableArticle", getIntent().getBooleanExtra("enableArticle", false))
                .navigation(this);
    }

    /**
     * Fills a container with one tappable row per keyword.
     */
    private void showKeywords(LinearLayout layout, List<String> keywords) {
        // Clearing first makes each call replace the rows, so a refreshed history does not append
        // to the old one.
        layout.removeAllViews();
        if (keywords == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final String keyword : keywords) {
            // Inflating with attachToRoot false gives the row the container's layout params
            // without adding it twice; the cast requires view_keyword_item's root to be a
            // TextView.
            TextView itemView = (TextView) inflater.inflate(R.layout.view_keyword_item, layout, false);
            itemView.setText(keyword);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(keyword);
                }
            });
            layout.addView(itemView);
        }
    }

    @Override
    public void showHotKeywords(HotSearchKeywordResponse response) {
        if (!isViewValid()) {
            return;
        }
        // A null response or a null keyword list just empties the hot section.
        showKeywords(hotLayout, response != null ? response.key_words : null);
    }

    @Override
    public void showHistory(List<String> keywords) {
        if (!isViewValid()) {
            return;
        }
        showKeywords(historyLayout, keywords);
        // Hides the history heading and clear action when the list is null or empty, for example
        // right after the history is cleared.
        historyTitleLayout.setVisibility(keywords == null || keywords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The history still works without the hot keywords, so that list just stays empty.
     */
    @Override
    public void showError(String msg) {
    }
}
