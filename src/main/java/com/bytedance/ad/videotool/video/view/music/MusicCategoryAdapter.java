/*
 * Shows music categories as cover images in a RecyclerView and reports taps to the listener given
 * at construction. It keeps its own list, which setCategories fills. Each view holder remembers
 * the category and position it last bound and passes them to the listener on click. The selected
 * flag on each category picks which cover URL is loaded.
 */
package com.bytedance.ad.videotool.video.view.music;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meetsl.scardview.SCardView;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryAdapter extends RecyclerView.Adapter {

    private List<MusicCategoryResModel> categories = null;
    private OnItemClickListener<MusicCategoryResModel> clickListener;

    public MusicCategoryAdapter(OnItemClickListener<MusicCategoryResModel> onItemClickListener) {
        clickListener = onItemClickListener;
        // The list is created here and never replaced, so setCategories can clear and refill it in
        // place.
        categories = new ArrayList<>();
    }

    public void setCategories(List<MusicCategoryResModel> list) {
        // Entries are copied into the adapter's own list, so a null argument just empties it, and
        // later adds or removes on the caller's list are not seen.
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_choose_music_category_item, null);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.bind(categories.get(position), position);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.view_music_category_item_coverIV)
        SimpleDraweeView coverIV;

        @BindView(R2.id.view_music_category_item_rootLayout)
        SCardView sCardView;

        /**
         * Set in bind and read by the click listener created in the constructor, so a click
         * reports whatever was last bound to this holder.
         */
        private int position;
        private MusicCategoryResModel category;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, category);
                    }
                }
            });
        }

        public void bind(MusicCategoryResModel category, int position) {
            // A null entry skips the update and leaves the holder's earlier category, image and
            // position in place.
            if (category == null) {
                return;
            }
            this.category = category;
            this.position = position;
            // The activity flips selected and redraws the whole list, and that redraw is how the
            // tapped item switches to selected_cover.
            if (category.selected) {
                FrescoUtils.loadImage(coverIV, category.selected_cover, 120, 120);
            } else {
                FrescoUtils.loadImage(coverIV, category.cover, 120, 120);
            }
        }
    }
}
