/*
 * Shows one track row in search results, highlighting each occurrence of the search keyword in the
 * track name. The constructor binds the row's views, registers each with the base holder, then
 * calls initViews. The base holder's bind fills the row, and this class then overwrites the name
 * text.
 */
package com.bytedance.ad.videotool.video.view.music.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.listener.OnMusicClickListener;
import com.bytedance.ad.videotool.base.music.holder.BaseMusicItemViewHolder;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.widget.UseMusicView;
import com.bytedance.ad.videotool.video.R2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicItemViewHolder extends BaseMusicItemViewHolder {

    @BindView(R2.id.view_create_music_coverIV)
    SimpleDraweeView coverIV;
    @BindView(R2.id.view_create_music_nameTV)
    TextView nameTV;
    @BindView(R2.id.view_create_music_categoryNameTV)
    TextView categoryNameTV;
    @BindView(R2.id.view_create_music_durationTV)
    TextView durationTV;
    @BindView(R2.id.view_create_music_collectIV)
    ImageView collectIV;
    @BindView(R2.id.view_create_music_tipIV)
    ImageView tipIV;
    @BindView(R2.id.view_create_music_useMusicView)
    UseMusicView useMusicView;
    @BindView(R2.id.view_create_music_pauseIV)
    ImageView pauseIV;
    @BindView(R2.id.view_create_music_playProgressBar)
    ProgressBar progressBar;

    public MusicItemViewHolder(View itemView, OnMusicClickListener musicClickListener) {
        super(itemView, musicClickListener, 100);
        // Binding must run first: the setters below pass these fields to the base holder, and they
        // are null until bound.
        ButterKnife.bind(this, itemView);
        setCoverView(coverIV);
        setNameView(nameTV);
        setCategoryNameView(categoryNameTV);
        setDurationView(durationTV);
        setCollectView(collectIV);
        setTipView(tipIV);
        setUseMusicView(useMusicView);
        setPauseView(pauseIV);
        setProgressBar(progressBar);
        initViews();
    }

    public void bind(Music music, int position, String keyword) {
        if (music == null) {
            return;
        }
        // The name is set after the base bind, so the highlighted text is what ends up in nameTV.
        super.bind(music, position);
        // A keyword of only spaces shows the plain name; the highlight search uses the keyword
        // untrimmed, so "love " matches only where a space follows.
        if (!TextUtils.isEmpty(music.getMusicName()) && !TextUtils.isEmpty(keyword) && keyword.trim().length() != 0) {
            nameTV.setText(highlightKeyword(music.getMusicName(), keyword));
        } else {
            nameTV.setText(music.getMusicName());
        }
    }

    private SpannableStringBuilder highlightKeyword(String content, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Pattern.quote makes characters such as + or . match literally, and matching is
        // case-sensitive. Example: content "love song love" with keyword "love" gives spans over 0
        // to 4 and 10 to 14.
        Pattern p = Pattern.compile(Pattern.quote(keyword + ""));
        Matcher m = p.matcher(content);
        while (m.find()) {
            // A span object covers only one range, so each match gets its own
            ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF5196"));
            // INCLUSIVE_EXCLUSIVE means text inserted at the span start takes the color, while
            // text inserted at its end does not.
            builder.setSpan(redForegroundColorSpan, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
