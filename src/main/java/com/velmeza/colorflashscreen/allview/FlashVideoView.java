/*
 * Sizes the video view to whatever its parent offers, stretching the picture to fit.
 */
package com.velmeza.colorflashscreen.allview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills the whole space its parent gives it, as a call screen does, instead of
 * keeping the video's aspect ratio.
 */
public class FlashVideoView extends VideoView {
    public FlashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST, so a 1080×1920 parent
        // gives 1080×1920 whatever the clip's shape. Under UNSPECIFIED it gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
