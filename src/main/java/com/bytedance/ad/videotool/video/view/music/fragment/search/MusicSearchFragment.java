/*
 * Runs the music search screen. Typing in the field either starts a search or shows history, and
 * rows come back through the contract's View callbacks. One items list holds a header row followed
 * by history rows, result rows or a hint row. The stored keyword decides whether an arriving
 * result is still current. Paging goes through the adapter's load-more hook, which raises
 * pageIndex while hasMore holds, and music whose download succeeds is added to history.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;
import com.bytedance.ad.videotool.video.model.ui.MusicSearchNavigationModel;
import com.bytedance.ad.videotool.video.model.ui.NoMusicModel;
import com.bytedance.ad.videotool.video.view.music.fragment.MusicListFragment;
import com.bytedance.ad.videotool.video.view.music.holder.MusicSearchNavigationViewHolder;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchFragment extends MusicListFragment implements MusicSearchContract.View {

    @BindView(R.id.fragment_music_search_backBtn)
    Button backBtn;
    @BindView(2131493245)
    EditText editText;
    @BindView(2131493246)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * The last text that changed the search. When it is empty, history is shown. Results for any
     * other keyword are dropped.
     */
    private String keyword;

    /**
     * The rows handed to the adapter: index 0 is the header, followed by music rows or a single
     * hint row. It is created in initViews, before the presenter exists.
     */
    private List<Object> items;

    /**
     * One header object serves both history and results. Its fields are rewritten in place
     * whenever the mode changes.
     */
    private MusicSearchNavigationModel navigationModel = new MusicSearchNavigationModel();

    private MusicSearchContract.Presenter presenter;

    public static MusicSearchFragment newInstance(String pageFrom) {
        MusicSearchFragment fragment = new MusicSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_from", pageFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_search_music, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.fragment_music_search_backBtn)
    void onClick(android.view.View v) {
        // Pressing back finishes the whole host activity, not just this fragment.
        if (v.getId() == R.id.fragment_music_search_backBtn) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        LinearLayoutManager linearLayout = new WrapContentLinearLayoutManager(getContext());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayout);
        // createAdapter returns a SearchMusicAdapter, which is why the casts below hold.
        adapter = createAdapter();
        adapter.setLoadMoreTextColor(Color.parseColor("#666666"));
        ((SearchMusicAdapter) adapter).setMusicClickListener(musicClickListener);
        ((SearchMusicAdapter) adapter).setClearHistoryListener(clearHistoryListener);
        adapter.setLoadMoreListener(new LoadMoreRecyclerViewAdapter.ILoadMore() {
            @Override
            public void loadMore() {
                // The next page is requested with the keyword stored at that moment.
                if (hasMore) {
                    pageIndex++;
                    search(keyword, pageIndex);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        items = new ArrayList<>();

        // Created after the adapter and items, because its callbacks fill both.
        presenter = new MusicSearchPresenter(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // the search icon is only shown while the field is empty
                if (!TextUtils.isEmpty(s)) {
                    editText.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.activity_music_search_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    editText.setCompoundDrawables(drawable, null, null, null);
                }
                // Every edit resets paging to the first page, even when the text ends up equal to
                // the stored keyword.
                pageIndex = 1;

                String keyword = s.toString();
                // Example: with "rock" stored, new text "rock" sends nothing, "roc" searches page
                // 1, and clearing the field stores "" and reloads history. While the stored
                // keyword is empty, every edit passes, including one that leaves the field empty.
                if (TextUtils.isEmpty(MusicSearchFragment.this.keyword) || !(MusicSearchFragment.this.keyword.equals(keyword))) {
                    MusicSearchFragment.this.keyword = s.toString();
                    ((SearchMusicAdapter) adapter).setKeyword(MusicSearchFragment.this.keyword);
                    if (TextUtils.isEmpty(MusicSearchFragment.this.keyword)) {
                        presenter.loadHistory();
                    } else {
                        search(MusicSearchFragment.this.keyword, pageIndex);
                    }
                }
            }
        });
        // Loads history once before any edit, since the field starts empty.
        presenter.loadHistory();

        editText.setOnKeyListener(keyListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public BaseAdapter createAdapter() {
        return new SearchMusicAdapter();
    }

    // hides the soft keyboard when enter is pressed
    private android.view.View.OnKeyListener keyListener = new android.view.View.OnKeyListener() {
        @Override
        public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
            // Only the down event of the enter key is consumed. Its up event and all other keys
            // return false and reach the field as usual.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) && getContext() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                return true;
            }
            return false;
        }
    };

    private void search(String keyword, int pageIndex) {
        presenter.search(keyword, pageIndex);
    }

    @Override
    public void showError(String errorMessage) {
        if (!isAlive()) {
            return;
        }
        // Shows the message and steps a failed later page back.
        super.showError(errorMessage);
    }

    @Override
    public void showMusicList(MusicListResModel musicListResModel, String keyword) {
        if (!isAlive()) {
            return;
        }
        // Results for a keyword other than the current one are dropped.
        if (TextUtils.isEmpty(MusicSearchFragment.this.keyword) || !(MusicSearchFragment.this.keyword.equals(keyword))) {
            return;
        }
        // The old rows disappear at once. The new list reaches the adapter later, through the
        // runnable that showItems posts.
        items.clear();
        adapter.notifyDataSetChanged();
        // Results with no music become a single hint row, and paging stops.
        if (musicListResModel == null || musicListResModel.music_list == null || musicListResModel.music_list.size() == 0) {
            NoMusicModel noMusicModel = new NoMusicModel(2, SystemUtils.getString(R.string.music_search_keyword_hint));
            items.add(noMusicModel);
            hasMore = false;
            adapter.setShowFooter(false);
        } else {
            // The header shows the total count with the delete icon hidden, followed by the music
            // rows. The footer is turned on so load-more can appear.
            hasMore = musicListResModel.has_more;
            navigationModel.deleteIconVisibility = android.view.View.GONE;
            navigationModel.tip = getResources().getString(R.string.music_search_count, musicListResModel.total);
            navigationModel.textColor = Color.parseColor("#FF999999");
            items.add(navigationModel);
            items.addAll(musicListResModel.music_list);
            adapter.setShowFooter(true);
        }
        showItems(items, hasMore);
    }

    @Override
    public void showMoreMusicList(MusicListResModel musicListResModel, String keyword) {
        if (!isAlive()) {
            return;
        }
        // A null response or one for another keyword changes nothing, including hasMore.
        if (TextUtils.isEmpty(MusicSearchFragment.this.keyword) || !(MusicSearchFragment.this.keyword.equals(keyword)) || musicListResModel == null) {
            return;
        }
        if (musicListResModel.music_list != null) {
            // New rows are appended to the same items list. A null music list only redraws and
            // updates hasMore.
            items.addAll(musicListResModel.music_list);
        }
        adapter.notifyDataSetChanged();
        hasMore = musicListResModel.has_more;
        // When the response reports no further pages, the load-more footer switches to its empty
        // state.
        if (!hasMore) {
            adapter.showLoadMoreEmpty();
        }
    }

    @Override
    public void showHistory(List<Music> musics) {
        if (!isAlive()) {
            return;
        }
        // In history mode the shared header shows the delete icon, the history title and a darker
        // text color.
        navigationModel.deleteIconVisibility = android.view.View.VISIBLE;
        navigationModel.tip = SystemUtils.getString(R.string.music_search_history);
        navigationModel.textColor = Color.parseColor("#FF333333");
        items.clear();
        items.add(navigationModel);
        if (musics != null) {
            items.addAll(musics);
        }
        boolean hasMore = false;
        // With no history, items holds only the header, so loadMore is true and the load-more
        // state is reset. With any history, it shows as empty.
        if (items.size() == 1) {
            hasMore = true;
        }
        showItems(items, hasMore);
    }

    private void showItems(final List<Object> itemList, final boolean loadMore) {
        if (!isAlive()) {
            return;
        }
        // Posted to the recycler view, so the adapter update runs on a later main-thread pass
        // instead of inside the current callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setData(itemList);
                // false marks the end of the list, and true returns load-more to its idle state.
                if (!loadMore) {
                    adapter.showLoadMoreEmpty();
                } else {
                    adapter.resetLoadMoreState();
                }
            }
        });
    }

    private MusicSearchNavigationViewHolder.ClearHistoryListener clearHistoryListener = new MusicSearchNavigationViewHolder.ClearHistoryListener() {
        @Override
        public void onClearHistory() {
            // Only the header is present, so there is no history to clear and no dialog opens.
            if (items.size() <= 1) {
                return;
            }

            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(SystemUtils.getString(R.string.music_search_history_delete_hint_title));
            builder.setMessage(SystemUtils.getString(R.string.music_search_history_delete_hint));
            builder.setPositiveButton(SystemUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The presenter clears the stored history, then the clear event is reported.
                    presenter.clearHistory();

                    UILog.builder("ad_music_clear_history_button")
                            .build().report();
                }
            });
            builder.setNegativeButton(SystemUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            // No dialog is shown while the activity is finishing.
            if (!activity.isFinishing()) {
                builder.show();
            }
        }
    };

    @Override
    public void onDownloadSuccess(String key, MusicModel musicModel) {
        super.onDownloadSuccess(key, musicModel);
        if (isAlive()) {
            // The base class handles the download first. The music is added to history only while
            // the fragment is alive.
            presenter.addHistory(musicModel.getMusic());
        }
    }
}
