/*
 * Lists music the user has used before, read from the local database rather than the network.
 * Views are bound in onCreateView and set up in initViews, which shows a loading reminder and
 * starts loadLocalMusic. That method reads every used-music row on an io thread, parses each row's
 * author text as Music JSON, and hands the list to showLocalMusic on the main thread.
 * Pull-to-refresh and the reminder's retry both rerun the load, and onDestroyView cancels pending
 * loads before unbinding views.
 */
package com.bytedance.ad.videotool.user.view.music;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.UsedMusicEntity;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.view.music.fragment.MusicListFragment;
import com.bytedance.ad.videotool.video.view.music.fragment.free.FreeMusicAdapter;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends MusicListFragment {

  @BindView(R2.id.fragment_local_music_recyclerView)
  RecyclerView recyclerView;
  @BindView(R2.id.fragment_local_music_reminderLayout)
  ReminderLayout reminderLayout;
  @BindView(R2.id.fragment_local_music_swipeRefreshLayout)
  SwipeRefreshLayout swipeRefreshLayout;
  Unbinder unbinder;
  /**
   * Holds each load's subscription so onDestroyView can cancel results that would otherwise reach
   * views about to be unbound.
   */
  private final CompositeDisposable localMusicDisposables = new CompositeDisposable();

  public LocalMusicFragment() {
    pageName = "全部音乐页";
  }

  public static LocalMusicFragment newInstance() {
    return new LocalMusicFragment();
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_local_music, container, false);
    // The Unbinder is kept for onDestroyView, since a fragment's view can be destroyed and
    // recreated while the fragment lives.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  private void initViews() {
    LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);

    // createAdapter() here always returns a new FreeMusicAdapter. The null check only matters for
    // an override that returns null.
    adapter = createAdapter();
    if (adapter != null) {
      adapter.setLoadMoreTextColor(Color.parseColor("#666666"));
      recyclerView.setAdapter(adapter);
      // Load-more advances pageIndex first, so with pageIndex 1 loadPage runs with pageIndex 2;
      // nothing happens once hasMore is false.
      adapter.setLoadMoreListener(
          () -> {
            if (hasMore) {
              pageIndex++;
              loadPage();
            }
          });
    }

    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setOnRefreshListener(
          new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              loadLocalMusic();
            }
          });
    }

    if (reminderLayout != null) {
      reminderLayout.setOnNetRetryListener(
          new ReminderLayout.OnNetRetryListener() {
            @Override
            public void onRetry() {
              // The reminder switches back to its loading state before reloading, so the error
              // view does not linger during the query.
              reminderLayout.showLoading();
              loadLocalMusic();
            }
          });

      // Until the first result arrives, the list is hidden and only the loading reminder shows.
      reminderLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
      reminderLayout.showLoading();
    }

    loadLocalMusic();
  }

  private void loadLocalMusic() {
    Observable.create(
            new ObservableOnSubscribe<List<Music>>() {
              @Override
              public void subscribe(ObservableEmitter<List<Music>> observableEmitter) throws Exception {
                List<Music> musicList = new ArrayList<>();
                // Runs on the io thread chosen below, keeping the database read off the main
                // thread.
                List<UsedMusicEntity> usedMusicEntityList =
                    AppDatabase.getInstance(BaseConfig.getApplication()).usedMusicDao().getAll();
                if (usedMusicEntityList != null) {
                  for (UsedMusicEntity usedMusicEntity : usedMusicEntityList) {
                    // Rows with empty author text are skipped, and so are rows for which fromJson
                    // returns null. For example, three rows, one empty and one giving null, yield
                    // a one-item list.
                    if (!TextUtils.isEmpty(usedMusicEntity.author)) {
                      Music music = YPJsonUtils.fromJson(usedMusicEntity.author, Music.class);
                      if (music != null) {
                        musicList.add(music);
                      }
                    }
                  }
                }
                // The whole list is emitted once and the stream completes; an exception thrown by
                // the query reaches onError instead.
                observableEmitter.onNext(musicList);
                observableEmitter.onComplete();
              }
            })
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<List<Music>>() {
              @Override
              public void onSubscribe(Disposable disposable) {
                localMusicDisposables.add(disposable);
              }

              @Override
              public void onNext(List<Music> musicList) {
                showLocalMusic(musicList);
              }

              @Override
              public void onError(Throwable throwable) {
                // Stops the refresh spinner and shows the network-error view, whose retry reruns
                // the load.
                swipeRefreshLayout.setRefreshing(false);
                showEmptyState(true);
                reminderLayout.showNetError();
              }

              @Override
              public void onComplete() {}
            });
  }

  public void showLocalMusic(List<Music> musicList) {
    swipeRefreshLayout.setRefreshing(false);

    // A null or empty list shows the empty message instead of the list, and the adapter keeps
    // whatever data it held before.
    if (musicList == null || musicList.isEmpty()) {
      showEmptyState(true);
      reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty));
      return;
    }
    showEmptyState(false);
    // Each load delivers every row at once, so the adapter receives the whole list and
    // showLoadMoreEmpty is called straight after.
    adapter.setData(musicList);
    adapter.showLoadMoreEmpty();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pending loads are cancelled before unbind nulls the views, so a late result cannot touch a
    // cleared swipeRefreshLayout or reminderLayout.
    localMusicDisposables.clear();
    unbinder.unbind();
  }

  @Override
  public BaseAdapter<Music> createAdapter() {
    // musicClickListener comes from MusicListFragment and is passed to each adapter created.
    return new FreeMusicAdapter(musicClickListener);
  }

  private void showEmptyState(boolean isShow) {
    // Exactly one of the list and the reminder is visible after each call.
    if (isShow) {
      recyclerView.setVisibility(View.GONE);
      reminderLayout.setVisibility(View.VISIBLE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      reminderLayout.setVisibility(View.GONE);
    }
  }
}
