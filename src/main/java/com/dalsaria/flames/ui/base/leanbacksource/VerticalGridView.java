/*
 * A RecyclerView preset with a vertical, non-reversed LinearLayoutManager, so rows stack top to
 * bottom.
 */
package com.dalsaria.flames.ui.base.leanbacksource;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list of focusable rows, moved through with the remote's up and down keys.
 */
public class VerticalGridView extends RecyclerView {

    public VerticalGridView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every path sets the layout
        // manager.
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The list itself takes focus only when no row wants it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }
}
