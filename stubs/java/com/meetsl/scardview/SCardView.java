// Stand-in for com.meetsl.scardview.SCardView (a card view with configurable shadows; not served
// by any registry): the support CardView, with its rounded corners and shadow.
package com.meetsl.scardview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class SCardView extends CardView {
    public SCardView(Context context) {
        super(context);
    }

    public SCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
