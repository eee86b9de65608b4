/*
 * Shows the transition entries in a horizontal list and reports a tapped entry through
 * TransitionSelectedListener. Taps are ignored until the fragment calls setSelectable(true).
 * selectedPosition marks the highlighted row, and every bind recomputes the highlight from it, so
 * clearSelection and each tap redraw the whole list.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.transition;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TransitionRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<LicResModel> resModels;
    private TransitionSelectedListener listener;
    /**
     * Starts false, so no entry can be picked until a marker has been selected and the fragment
     * enables picks.
     */
    private boolean selectable = false;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public TransitionRecyclerAdapter(Context context, TransitionSelectedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    public void setResModels(List<LicResModel> resModels) {
        this.resModels = resModels;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TransitionViewHolder(inflater.inflate(R.layout.view_transition_item_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransitionViewHolder viewHolder = (TransitionViewHolder) holder;
        viewHolder.bind(resModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (resModels != null) {
            return resModels.size();
        }
        return 0;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    class TransitionViewHolder extends RecyclerView.ViewHolder {
        private LicResModel resModel;

        @BindView(R.id.view_transition_item_picIV)
        SimpleDraweeView picIV;
        @BindView(R.id.view_transition_item_textView)
        TextView titleTV;
        private View itemView;
        private int position;

        public TransitionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectable) {
                        return;
                    }
                    // Uses the position recorded by this holder's most recent bind.
                    selectedPosition = position;
                    if (listener != null && resModel != null) {
                        // 触发回调
                        listener.onTransitionSelected(resModel);
                    }
                    // The listener runs before the redraw, and notifyDataSetChanged then rebinds
                    // every row so the previous highlight is cleared.
                    v.setSelected(true);
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(LicResModel resModel, int position) {
            this.resModel = resModel;
            if (this.resModel != null) {
                titleTV.setText(this.resModel.name);
                // An entry with a cover URL loads that image; the built-in entries have none and
                // fall back to resId.
                if (resModel.coverUrl != null) {
                    picIV.setImageURI(Uri.parse(resModel.coverUrl));
                } else {
                    picIV.setImageResource(resModel.resId);
                }
            }
            this.position = position;
            if (position == selectedPosition) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }

        }
    }

    public interface TransitionSelectedListener {
        void onTransitionSelected(LicResModel resModel);
    }
}
