/*
 * A text view that loads the regular font from the app's assets every time one is constructed and
 * sets it as its typeface.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in the app's regular font.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        // The one-argument constructor chains to the two-argument one, so the font is applied
        // either way.
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf"));
    }
}
