/*
 * setAlbums stores the picker mode, keeps the albums that have something to show and refreshes the
 * adapter. Rows call itemsOf with the same mode, so the count and the cover follow it. All views
 * are built in code, without layouts. The click listener can be set only through newInstance.
 */
package com.bytedance.ad.videotool.video.view.media.select.album;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Album list of the media pickers: one row per album with its first item as cover, its name and
 * how many items it holds (photos only when the picker shows images, else photos and videos).
 * Tapping a row hands the album to the listener.
 */
public class AlbumListFragment extends Fragment {
    /**
     * Set only in newInstance; when null, row taps do nothing.
     */
    private OnItemClickListener<AlbumMediaModel> listener;
    /**
     * Read by the adapter; holds only non-null albums with at least one item for the current mode.
     */
    private final List<AlbumMediaModel> albums = new ArrayList<>();
    private boolean imageOnly;
    /**
     * Created with the fragment, so setAlbums can notify it even before onCreateView.
     */
    private final AlbumAdapter adapter = new AlbumAdapter();

    public static AlbumListFragment newInstance(OnItemClickListener<AlbumMediaModel> listener) {
        AlbumListFragment fragment = new AlbumListFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Albums with nothing to show for imageOnly are left out.
     */
    public void setAlbums(List<AlbumMediaModel> albumList, boolean imageOnly) {
        // The mode has to be stored before filtering, because itemsOf reads it.
        this.imageOnly = imageOnly;
        albums.clear();
        if (albumList != null) {
            for (AlbumMediaModel album : albumList) {
                // An album holding only videos is dropped when imageOnly is true.
                if (album != null && !itemsOf(album).isEmpty()) {
                    albums.add(album);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private List<YPMediaModel> itemsOf(AlbumMediaModel album) {
        // A new list is built, so adding videos leaves the album's photo list unchanged. Photos
        // come first, so the cover is a photo whenever the album has one.
        List<YPMediaModel> items = new ArrayList<>(album.getPhotoList());
        if (!imageOnly) {
            items.addAll(album.getVideoList());
        }
        return items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {
        @NonNull
        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
            holder.bind(albums.get(position), position);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView coverView;
        private final TextView nameTV;
        private final TextView countTV;

        AlbumViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            float density = parent.getResources().getDisplayMetrics().density;
            // Sizes are dp times density: at density 2 the cover is 120 px, the padding 20 px and
            // the row 160 px high.
            int size = (int) (60 * density);
            int padding = (int) (10 * density);
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size + padding * 2));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            coverView = new SimpleDraweeView(parent.getContext());
            coverView.setBackgroundColor(Color.LTGRAY);
            row.addView(coverView, new LinearLayout.LayoutParams(size, size));
            nameTV = new TextView(parent.getContext());
            nameTV.setTextColor(Color.BLACK);
            nameTV.setPadding(padding, 0, padding, 0);
            // Zero width with weight 1 gives the name all the space left between the cover and the
            // count.
            row.addView(nameTV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            countTV = new TextView(parent.getContext());
            countTV.setTextColor(Color.GRAY);
            row.addView(countTV);
        }

        void bind(final AlbumMediaModel album, final int position) {
            List<YPMediaModel> items = itemsOf(album);
            nameTV.setText(album.getAlbumName());
            countTV.setText(String.valueOf(items.size()));
            // The first item is the cover; with no items or a null path, no image is loaded.
            if (!items.isEmpty() && items.get(0).getFilePath() != null) {
                String path = items.get(0).getFilePath();
                // The path is parsed as a URI string or wrapped as a file, depending on
                // SystemUtils.usesContentUri().
                Uri uri = SystemUtils.usesContentUri() ? Uri.parse(path) : Uri.fromFile(new File(path));
                FrescoUtils.loadImage(coverView, uri, 120, 120);
            }
            // The listener is set again on each bind so that it carries this row's position and
            // album.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, album);
                    }
                }
            });
        }
    }
}
