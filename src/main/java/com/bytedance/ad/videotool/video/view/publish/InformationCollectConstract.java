/*
 * Pairs a view that shows whether feedback was accepted with a presenter that sends feedback text.
 */
package com.bytedance.ad.videotool.video.view.publish;

public interface InformationCollectConstract {
    interface View {
        public void showSubmitResult(boolean result);
    }

    interface Presenter {
        public void submitInformation(String message);
    }

}
