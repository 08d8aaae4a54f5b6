// Stand-in for the com.yljt.platform library (not served by any registry): the preview's image view (shown unzoomed).
package com.yljt.platform.widget.zoomimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PinchImageView extends ImageView {
    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
