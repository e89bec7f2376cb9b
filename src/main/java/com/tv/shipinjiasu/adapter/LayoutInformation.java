package com.tv.shipinjiasu.adapter;

import android.view.View;

/**
 * A view with its size and position in design units, for ViewSizeAdapter.
 */
public class LayoutInformation {

	/** The view sits in a RelativeLayout: it gets RelativeLayout.LayoutParams. */
	public static final int R = 1;

	View view;
	int width;
	int height;
	int x;
	int y;
	int type;

	public LayoutInformation(View view, int width, int height, int x, int y, int type) {
		this.view = view;
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
