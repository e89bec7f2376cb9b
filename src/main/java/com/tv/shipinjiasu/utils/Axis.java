/*
 * Reads the screen width, height and font scale from DisplayMetrics once in init, then scales
 * sizes laid out for a 1080-pixel short side to the real screen. Call init first, because until
 * then every stored value is zero.
 */
package com.tv.shipinjiasu.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 获取手机宽高px像素
 */
public class Axis {

	private static int h;
	private static float scaledDensity;
	private static int w;
	public static void init(Context context){
		try {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			w = displayMetrics.widthPixels;
			h = displayMetrics.heightPixels;
			scaledDensity = displayMetrics.scaledDensity;
			//过滤掉特殊的分辨率
			 if (h == 672){
				h = 720;
			} else if (h == 1008){
				h = 1080;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static float getScaledDensity(){
		return scaledDensity;
	}

	/**
	 * 获取手机自适应大小
	 */
	public static int scale(int x){
		// Example: on a 1280x720 screen, scale(30) gives 720*30/1080 = 20, and integer division
		// truncates the result.
		return Math.min(w, h) * x / Math.min(1920, 1080);
	}

	public static int scaleTextSize(int textSize){
		return (int) (scale(textSize) / getScaledDensity());
	}

}
