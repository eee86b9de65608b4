/*
 * Feeds a list of TemplateModel into a RecyclerView, with a cover image and a name per cell.
 * setTemplates swaps in the list and redraws it. onCreateViewHolder inflates a cell, and
 * onBindViewHolder gives the model at that position to TemplateViewHolder.bind. Tapping a cell
 * opens TemplatePreviewActivity through ARouter with the model and a page source, then logs a
 * click event.
 */
package com.bytedance.ad.videotool.create.view.template;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;
import com.bytedance.ad.videotool.create.R;
import com.bytedance.ad.videotool.create.R2;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import java.util.List;

public class AllTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference. It is null until setTemplates runs, and every reader
     * treats null as empty.
     */
    private List<TemplateModel> templates;

    public AllTemplateAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setTemplates(List<TemplateModel> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because the parent is null, the root gets no layout params from the XML. The
        // RecyclerView then takes the default params of its layout manager, which
        // AllTemplateActivity sets to a fixed cell size.
        View view = inflater.inflate(R.layout.view_template_all_item, null);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // If the list is null or the position is out of range, nothing is bound and the holder
        // keeps whatever it showed before.
        if (templates != null && position >=0 && position < templates.size()) {
            TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
            templateViewHolder.bind(templates.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return templates != null ? templates.size() : 0;
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.coverView)
        RemoteImageView coverView;
        @BindView(R2.id.nameTV)
        TextView nameTV;

        /**
         * Stores the model from the latest bind call. The click listener reads it at tap time, so
         * a recycled holder opens the template it currently shows.
         */
        public TemplateModel model;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap before the first bind, or after binding null, does nothing.
                    if (model == null) return;
                    ARouter.getInstance().build("/create/view/activity/TemplatePreviewActivity")
                            .withString("page_source", "全部模板页")
                            .withObject("templateModel", model).navigation();
                    UILog.create("ad_theme_click").put("theme_id", model.id)
                            .put("page_source", "全部模板页")
                            .build().send();
                }
            });
        }

        public void bind(TemplateModel model) {
            this.model = model;
            if (model == null) {
                // Clearing both views keeps a recycled cell from showing the previous template's
                // name and cover.
                nameTV.setText(null);
                coverView.setImageURI((Uri) null);
                return;
            }
            nameTV.setText(model.name);
            // With an empty or null cover URL, the image view is cleared.
            if (!TextUtils.isEmpty(model.coverUrl)) {
                Uri coverUri = Uri.parse(model.coverUrl);
                FrescoUtils.loadImage(coverView, coverUri, 216, 384);
            } else {
                coverView.setImageURI((Uri) null);
            }
        }


    }

}
