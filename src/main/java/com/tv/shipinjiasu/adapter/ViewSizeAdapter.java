package com.tv.shipinjiasu.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Scales sizes given for a design screen (such as 1920x1080) to the actual screen.
 */
public class ViewSizeAdapter {

	private final float scaleX;
	private final float scaleY;
	private final float scaledDensity;

	public ViewSizeAdapter(Context context, int designWidth, int designHeight) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		scaleX = (float) metrics.widthPixels / designWidth;
		scaleY = (float) metrics.heightPixels / designHeight;
		scaledDensity = metrics.scaledDensity;
	}

	/**
	 * A text size in design pixels, as the sp value for TextView.setTextSize.
	 */
	public float setTextSize(int size) {
		return size * Math.min(scaleX, scaleY) / scaledDensity;
	}

	/**
	 * Gives each view its scaled size and its scaled x, y offsets as left and top margins.
	 */
	public void setViewLayout(List<LayoutInformation> infos) {
		for (LayoutInformation info : infos) {
			if (info.type == LayoutInformation.R) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						Math.round(info.width * scaleX), Math.round(info.height * scaleY));
				params.leftMargin = Math.round(info.x * scaleX);
				params.topMargin = Math.round(info.y * scaleY);
				info.view.setLayoutParams(params);
			}
		}
	}
}
