/*
 * Renders one row per preference category: a header with the name, an arrow and a selected-count
 * badge, above a FlexboxLayout of chip TextViews, one per child. Tapping the header toggles the
 * chips and stores the new visibility on the PreferenceModel, so a recycled row shows the same
 * state when rebound. Tapping a chip flips its selected state, writes it to the child's subscript,
 * tells the OnItemClickListener whether it was selected or deselected, and recounts the badge. The
 * models are shared with the caller, so subscript changes it makes followed by
 * notifyDataSetChanged are redrawn here.
 */
package com.bytedance.ad.videotool.user.view.preference;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.user.model.PreferenceModel;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class AllPreferenceAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        /**
         * Both callbacks run after child.subscript already holds the new state; view is the chip
         * that was tapped.
         */
        void onChildDeselected(PreferenceModel.ChildResModel childResModel, View view);

        void onChildSelected(PreferenceModel.ChildResModel childResModel, View view);
    }

    /**
     * Only the list container is owned here: setPreferences copies the caller's elements into it,
     * but the PreferenceModel objects themselves are shared.
     */
    private List<PreferenceModel> preferences = new ArrayList<>();
    private OnItemClickListener listener;

    public AllPreferenceAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPreferences(List<PreferenceModel> preferences) {
        this.preferences.clear();
        // A null or empty argument leaves the adapter empty, and every row is redrawn either way.
        if (preferences != null && !preferences.isEmpty()) {
            this.preferences.addAll(preferences);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so that the row takes the list's width from the XML root's params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_preference_recycler_item,
                parent, false);
        return new PreferenceItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (preferences != null && position < preferences.size()) {
            PreferenceItemViewHolder itemHolder = (PreferenceItemViewHolder) holder;
            itemHolder.bind(preferences.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        if (preferences != null) {
            return preferences.size();
        }
        return 0;
    }

    class PreferenceItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_preference_nameTV) TextView nameTV;
        @BindView(R2.id.item_preference_openstateIV) ImageView openStateIV;
        @BindView(R2.id.item_preference_layout) LinearLayout linearLayout;
        @BindView(R2.id.item_preference_selectednumTV) TextView selectNumTV;
        @BindView(R2.id.item_preference_flexbox) FlexboxLayout flexboxLayout;

        /**
         * The model the holder currently shows; the listeners are created once per holder, so they
         * read it from here instead of capturing it.
         */
        PreferenceModel preference;

        public PreferenceItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Expands or collapses the children of this category
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preference == null) {
                        return;
                    }
                    // GONE opens the row and turns the arrow to 180 degrees; any other value
                    // closes it and turns the arrow back to 0. Example: a row bound with VISIBLE
                    // becomes GONE with rotation 0.
                    int visibility = preference.visibility;
                    int animateTo = 0;
                    if (visibility == View.GONE) {
                        animateTo = 180;
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }

                    preference.visibility = visibility;
                    openStateIV.animate()
                            .rotation(animateTo)
                            .setDuration(100)
                            .start();
                    flexboxLayout.setVisibility(preference.visibility);
                }
            });
        }

        public void bind(PreferenceModel preference, int position) {

            this.preference = preference;

            if (preference == null) {
                return;
            }

            nameTV.setText(preference.l1_name);
            // A recycled holder still has the previous category's chips, so they are removed
            // before the new ones are added.
            flexboxLayout.removeAllViews();

            int[] colors = new int[]{
                Color.WHITE,
                Color.parseColor("#330300")
            };

            // ColorStateList uses the first entry whose states match, so selected chips get white
            // and all others fall through to the empty state set, which matches any state; putting
            // the empty set first would give every chip the second color.
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_selected};
            states[1] = new int[]{};
            ColorStateList colorStateList = new ColorStateList(states, colors);

            for (PreferenceModel.ChildResModel child : preference.children) {
                TextView childView = new TextView(itemView.getContext());
                // Each chip is 28dp high and as wide as its text plus 12dp padding on each side,
                // with 12dp left and top margins.
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DimenUtils.dpToPx(28));
                params.leftMargin = DimenUtils.dpToPx(12);
                params.topMargin = DimenUtils.dpToPx(12);
                childView.setLayoutParams(params);
                childView.setTextColor(R.drawable.activity_preference_item_text_color_selector);
                childView.setTextColor(colorStateList);
                childView.setBackgroundResource(R.drawable.user_preference_chip_selector);
                childView.setTextSize(12);
                childView.setSingleLine();
                childView.setGravity(Gravity.CENTER);
                childView.setPadding(DimenUtils.dpToPx(12), 0, DimenUtils.dpToPx(12), 0);
                flexboxLayout.addView(childView);
                // Selection comes from child.subscript, so chips chosen earlier still show as
                // selected after rebinding.
                childView.setSelected(child.subscript);
                childView.setText(child.l2_name);
                // The tag is how the shared childClickListener finds which child a chip stands
                // for.
                childView.setTag(child);
                childView.setOnClickListener(childClickListener);
            }

            updateSelectedCount();

            flexboxLayout.setVisibility(preference.visibility);
        }

        /**
         * One listener per holder serves all its chips. A chip without a tag still toggles on
         * screen but changes no model and fires no callback.
         */
        View.OnClickListener childClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }

                PreferenceModel.ChildResModel child = null;
                if (v.getTag() != null) {
                    child = (PreferenceModel.ChildResModel)v.getTag();
                    child.subscript = v.isSelected();
                }

                if(listener != null && child != null){
                    if(child.subscript){
                        listener.onChildSelected(child,v);
                    }else{
                        listener.onChildDeselected(child,v);
                    }
                }
                updateSelectedCount();
            }
        };

        /**
         * Counts the children whose subscript is true: for example, 2 of 5 chosen shows the badge
         * with "2", while 0 chosen, no model or no children hides it.
         */
        private void updateSelectedCount(){
            if(preference != null && preference.children != null){

                int count = 0;
                for(PreferenceModel.ChildResModel child : preference.children){
                    if(child.subscript){
                        count++;
                    }
                }

                if(count > 0){
                    selectNumTV.setVisibility(View.VISIBLE);
                    selectNumTV.setText("" + count);
                }else{
                    selectNumTV.setVisibility(View.GONE);
                }
            }else{
                selectNumTV.setVisibility(View.GONE);
            }
        }
    }
}
