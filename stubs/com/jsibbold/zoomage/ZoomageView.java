/*
 * Stand-in for the ZoomageView library, whose only release needs AndroidX. The app only loads a
 * photo into it, so it is an ImageView that shows the whole photo scaled to fit.
 */
package com.jsibbold.zoomage;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ZoomageView extends AppCompatImageView {

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
