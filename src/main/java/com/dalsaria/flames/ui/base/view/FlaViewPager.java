/*
 * A support ViewPager that adds nothing; only the context and context-with-attributes constructors
 * exist.
 */
package com.dalsaria.flames.ui.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class FlaViewPager extends ViewPager {

    public FlaViewPager(Context context) {
        super(context);
    }

    public FlaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
