/*
 * Turns the checked button of a five-button RadioGroup into a speed factor pushed to a listener,
 * and lets callers show or hide the group.
 */
package com.bytedance.ad.videotool.video.view.record.record;

import android.support.annotation.NonNull;
import android.widget.RadioGroup;

import com.bytedance.ad.videotool.video.R;

public class RecordSpeedModule {
    private final RadioGroup radioGroup;

    public RecordSpeedModule(@NonNull final RadioGroup radioGroup, @NonNull final RecordSpeedChangeListener listener) {
        this.radioGroup = radioGroup;
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb1 to rb5 map to 0.33, 0.5, 1.0, 2.0 and 3.0. Any other id fires no callback,
                // including the -1 that RadioGroup reports when the check is cleared.
                if (checkedId == R.id.rb1) {
                    listener.onSpeedChanged(0.33f);
                } else if (checkedId == R.id.rb2) {
                    listener.onSpeedChanged(0.5f);
                } else if (checkedId == R.id.rb3) {
                    listener.onSpeedChanged(1.0f);
                } else if (checkedId == R.id.rb4) {
                    listener.onSpeedChanged(2.0f);
                } else if (checkedId == R.id.rb5) {
                    listener.onSpeedChanged(3.0f);
                }
            }
        });
    }

    public void setRadioGroupVisibility(int visibility) {
        radioGroup.setVisibility(visibility);
    }

    public interface RecordSpeedChangeListener {
        /**
         * Receives the factor chosen above, for example 2.0 when rb4 is checked.
         */
        void onSpeedChanged(float millis);
    }
}
