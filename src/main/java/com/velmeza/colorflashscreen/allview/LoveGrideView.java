/*
 * A grid that reports the full height of its content and can place a header view before itself in
 * its parent.
 */
package com.velmeza.colorflashscreen.allview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that lays out all its cells at full height, so that it scrolls inside the ScrollView
 * around it together with one header view above its cells.
 */
public class LoveGrideView extends GridView {
    public LoveGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the header into this grid's parent, just above the grid.
     */
    public void addHeaderView(View header) {
        // This must run after the grid is attached to a ViewGroup, or getParent returns null.
        ViewGroup parent = (ViewGroup) getParent();
        // Inserting at the grid's own index puts the header before it and moves the grid one place
        // later.
        parent.addView(header, parent.indexOfChild(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits within a MeasureSpec's size bits. With AT_MOST, the grid measures
        // all its rows instead of one screenful.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
