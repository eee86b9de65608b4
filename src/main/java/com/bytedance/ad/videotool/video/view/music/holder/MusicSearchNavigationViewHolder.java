/*
 * Shows the header row above search results. The model supplies the tip text, text color and
 * delete icon visibility, and a tap on the icon calls the clear-history listener given at
 * construction.
 */
package com.bytedance.ad.videotool.video.view.music.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.model.ui.MusicSearchNavigationModel;

public class MusicSearchNavigationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.view_music_search_navigation_tipTV)
    TextView tipTV;
    @BindView(R2.id.view_music_search_navigation_deleteTV)
    ImageView deleteTV;

    public MusicSearchNavigationViewHolder(View itemView, final ClearHistoryListener clearHistoryListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the tap does nothing.
                if (clearHistoryListener != null) {
                    clearHistoryListener.onClearHistory();
                }
            }
        });
    }

    public void bind(MusicSearchNavigationModel model) {
        // The model must not be null; textColor is a color value, not a resource id, and
        // deleteIconVisibility must be one of View's visibility constants.
        tipTV.setText(model.tip);
        tipTV.setTextColor(model.textColor);
        deleteTV.setVisibility(model.deleteIconVisibility);
    }

    public interface ClearHistoryListener {
        void onClearHistory();
    }
}
