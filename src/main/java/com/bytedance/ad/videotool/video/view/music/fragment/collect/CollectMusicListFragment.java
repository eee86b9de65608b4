/*
 * Shows a music list that loads only for a logged-in user, on top of MusicListFragment's paging
 * and error handling. newInstance packs a category as JSON into the arguments, and onCreate
 * restores it. Signed-out users see a login reminder, and onResume sets the list up once they have
 * logged in. Responses have items copied into music_list before the parent shows them. An empty,
 * failing or emptied list swaps the recycler for a reminder. A long press asks to confirm
 * deletion, and a music click removes that row.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.collect;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.base.listener.OnItemLongClickListener;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.base.music.holder.BaseMusicItemViewHolder;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;
import com.bytedance.ad.videotool.video.view.music.ChooseMusicContract;
import com.bytedance.ad.videotool.video.view.music.fragment.MusicListFragment;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

import java.util.List;

@Route(path = "/video/view/activity/CollectMusicListFragment")
public class CollectMusicListFragment extends MusicListFragment implements ChooseMusicContract.View {

    @BindView(R.id.fragment_collect_music_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_collect_music_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_collect_music_reminderLayout)
    ReminderLayout reminderLayout;
    Unbinder unbinder;

    public CollectMusicListFragment() {
        // The same string is used as the tag on each row's use-music view.
        pageSource = "收藏音乐页";
    }

    public static CollectMusicListFragment newInstance(MusicCategoryResModel categoryModel, String pageFrom) {
        CollectMusicListFragment fragment = new CollectMusicListFragment();
        Bundle args = new Bundle();
        // A null category leaves data_json unset, so onCreate keeps whatever categoryModel the
        // parent already holds.
        if (null != categoryModel) {
            args.putString("data_json", YPJsonUtils.toJson(categoryModel));
        }
        args.putString("page_from", pageFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String dataJson = getArguments().getString("data_json", null);
            // Empty or missing JSON is skipped rather than parsed.
            if (!TextUtils.isEmpty(dataJson)) {
                categoryModel = YPJsonUtils.fromJson(dataJson, MusicCategoryResModel.class);
            }
        }
    }

    @Override
    public BaseAdapter<Music> createAdapter() {
        return new CollectMusicListAdapter(musicClickListener, new OnItemLongClickListener<BaseMusicItemViewHolder>() {
            @Override
            public void onItemLongClick(final int position, final BaseMusicItemViewHolder holder) {
                final Activity activity = getActivity();
                // Long presses that arrive after the view or activity is gone are ignored, since
                // the dialog needs the activity and the delete handler needs the adapter.
                if (null == adapter || !isViewValid() || null == activity) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle(R.string.music_delete_tip);
                builder.setItems(new String[]{SystemUtils.getString(R.string.delete),
                        SystemUtils.getString(R.string.cancel)}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Index 0 is the delete entry and 1 the cancel entry in the item array
                        // above; cancel does nothing.
                        if (which == 0) {

                            List<Music> list = adapter.getData();
                            if (list == null) {
                                return;
                            }
                            // The position was captured at long-press time, so it is checked
                            // against the current data, which may have shrunk since; out of range,
                            // nothing happens.
                            if (position >= 0 && position < list.size()) {
                                holder.setCollected(false);
                            }

                        }

                    }
                });
                // Showing the dialog is skipped for a finishing activity, whose window may no
                // longer accept it.
                if (!activity.isFinishing()) {
                    builder.show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collect_music_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a logged-in user gets the list set up; otherwise the recycler is hidden and the
        // reminder asks the user to log in.
        if (UserSp.getInstance().isLoggedIn()) {
            setupView(recyclerView, 3, swipeRefreshLayout, reminderLayout);
        } else {
            showEmptyView(true);
            reminderLayout.showLogin(SystemUtils.getString(R.string.music_collect_login_tip));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the list up on resume for a user who has logged in since the view was created, but
        // only while no presenter exists yet.
        if (null == presenter && UserSp.getInstance().isLoggedIn()) {
            setupView(recyclerView, 3, swipeRefreshLayout, reminderLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is non-null here because onCreateView assigned it; after this call the three
        // view fields are null.
        unbinder.unbind();
    }

    @Override
    public void showMoreMusicList(MusicListResModel model) {
        if (model != null) {
            if (isViewValid()) {
                // The response carries its rows in items, and copying them to music_list lets the
                // parent's handling find them. The parent still gets the model even if the view is
                // gone.
                model.music_list = model.items;
            }
        }
        super.showMoreMusicList(model);
    }

    @Override
    public void showMusicList(MusicListResModel model) {
        if (model != null) {
            // Unlike showMoreMusicList, a model that arrives after the view is gone is dropped
            // entirely, without calling the parent.
            if (isViewValid()) {
                model.music_list = model.items;
                // Example: an items list of size 0 shows the empty reminder, but the parent is
                // still called with the empty list.
                if (model.music_list == null || model.music_list.isEmpty()) {
                    showEmptyView(true);
                    reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty));
                } else {
                    showEmptyView(false);
                }
                super.showMusicList(model);
            }
        }
    }

    @Override
    public void showError(String message) {
        if (!isViewValid()) {
            return;
        }
        // Read before super.showError, which steps pageIndex back after a failed later page.
        boolean firstPage = pageIndex == 1;
        super.showError(message);
        // Only a failure on the first page replaces the list with the network error reminder; a
        // failed later page keeps the rows already shown.
        if (firstPage) {
            showEmptyView(true);
            reminderLayout.showNetError();
        }
    }

    @Override
    public void handleMusicClick(Music music, int position, View v) {
        if (null != adapter) {
            List<Music> list = adapter.getData();
            if (list == null) {
                return;
            }
            // The row is removed only for an in-range position, yet the empty check below runs
            // either way, so an emptied list always shows the empty reminder.
            if (position >= 0 && position < list.size()) {
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
            if (list.isEmpty()) {
                showEmptyView(true);
                reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty));
            }
        }

    }

    /**
     * Exactly one of the recycler and the reminder is visible after each call.
     */
    private void showEmptyView(boolean empty) {
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            reminderLayout.setVisibility(View.GONE);
        }
    }
}
