/*
 * Shows the empty-result row: an icon chosen by the model's noDataType and the model's tip text,
 * with views bound in the constructor.
 */
package com.bytedance.ad.videotool.video.view.music.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.model.ui.NoMusicModel;

public class FeeNoMusicViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.view_music_choose_no_music_iconIV)
    ImageView iconIV;
    @BindView(R2.id.view_music_choose_no_music_hintTV)
    TextView hintTV;

    public FeeNoMusicViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(NoMusicModel model) {
        // A null model leaves the row as it was; noDataType 2 selects one icon and every other
        // value the other.
        if (model == null) {
            return;
        }
        if(model.noDataType == 2){
            iconIV.setImageResource(R.drawable.music_choose_no_music_icon);
        }else{
            iconIV.setImageResource(R.drawable.music_choose_not_ad_icon);
        }
        hintTV.setText(model.tip);
    }
}
