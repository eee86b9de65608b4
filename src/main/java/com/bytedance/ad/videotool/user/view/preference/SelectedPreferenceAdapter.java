/*
 * Shows the chosen child preferences as rows, each with a name and a delete icon, and forwards
 * delete taps to the listener given at construction. getItems returns the adapter's own backing
 * list, so callers edit it directly and must notify the adapter themselves afterwards.
 */
package com.bytedance.ad.videotool.user.view.preference;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.model.PreferenceModel.ChildResModel;

import java.util.ArrayList;
import java.util.List;

public class SelectedPreferenceAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is never replaced in this class; the null checks below still treat a null
     * list as empty.
     */
    private List<ChildResModel> items;
    private OnItemClickListener<ChildResModel> listener;


    public  SelectedPreferenceAdapter(OnItemClickListener<ChildResModel> listener){
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    /**
     * Returns the backing list itself; adding or removing items changes what the adapter shows
     * once a notify call is made.
     */
    public List<ChildResModel> getItems() {
        return items;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SelectedItemViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_preference_selected_recycler_item, null)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Skips binding when the index falls outside the list, which can happen if the list was
        // changed without notifying the adapter.
        if (items == null || i >= items.size()) {
            return;
        }
        ((SelectedItemViewHolder) viewHolder).bind(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Keeps the item and position from the last bind so the delete click can report them.
     */
    class SelectedItemViewHolder extends RecyclerView.ViewHolder {
        private ChildResModel item;

        private int position;

        @BindView(R.id.deleteIV)
        ImageView deleteIV;
        @BindView(R.id.nameTV)
        TextView nameTV;

        public SelectedItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set once per holder and reads the fields at click time, so a
            // recycled holder reports whatever it was last bound to.
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No callback fires before the first bind with a non-null item.
                    if (item != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
        }



        /**
         * With a null item the row keeps its previous text and position, but item becomes null, so
         * delete taps on that row are ignored.
         */
        public void bind(ChildResModel item, int position) {
            this.item = item;
            if (item == null) {
                return;
            }
            nameTV.setText(item.l2_name);
            this.position = position;
        }
    }


}
