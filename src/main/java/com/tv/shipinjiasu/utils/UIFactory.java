package com.tv.shipinjiasu.utils;

import android.view.View;
import android.widget.RelativeLayout;

public class UIFactory {
	
	/**
	 * 设置RelativeLayout容器内控件的margin, 注意: 一般在LayoutParams注册事件之后调用, 有些相对布局需要用到
	 * @param view 控件
	 * @param leftMargin 左边界
	 * @param topMargin 上边界
	 * @param rightMargin 右边界
	 * @param bottomMargin 下边界
	 * @param width 宽度
	 * @param height 高度
	 * @param rules 相对布局位置
	 */
	public static void setRelativeLayoutMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int width, int height, int... rules) {
		// The view must already hold RelativeLayout.LayoutParams, or the cast throws. With null
		// params nothing changes.
		if (view != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams(); 
			if (layoutParams != null) {
				layoutParams.setMargins(Axis.scale(leftMargin), Axis.scale(topMargin), Axis.scale(rightMargin), Axis.scale(bottomMargin));
				// Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0
				// pass through unchanged.
				layoutParams.width = (width > 0) ? Axis.scale(width) : width;
				layoutParams.height = (height > 0) ? Axis.scale(height) : height;
				// Rules are only added, never removed, so a second call keeps the rules set
				// earlier.
				for(int i=0; i< rules.length; i++){
					layoutParams.addRule(rules[i]);
				}
				view.setLayoutParams(layoutParams);
			}
		}
	}
	
	/**
	 * 设置RelativeLayout容器内控件的margin, 注意: 一般在LayoutParams注册事件之后调用, 有些相对布局需要用到
	 * @param view 控件
	 * @param leftMargin 左边界
	 * @param topMargin 上边界
	 * @param rightMargin 右边界
	 * @param bottomMargin 下边界
	 * @param width 宽度
	 * @param height 高度
	 * @param rules 相对布局位置
	 */
	public static void setRelativeLayoutMargin(int rulesToId, View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int width, int height, int... rules) {
		if (view != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams(); 
			if (layoutParams != null) {
				layoutParams.setMargins(Axis.scale(leftMargin), Axis.scale(topMargin), Axis.scale(rightMargin), Axis.scale(bottomMargin));
				layoutParams.width = (width > 0) ? Axis.scale(width) : width;
				layoutParams.height = (height > 0) ? Axis.scale(height) : height;
				for(int i=0; i< rules.length; i++){
					// Every rule is anchored to rulesToId, such as RelativeLayout.BELOW that view.
					// All rules share that one anchor.
					layoutParams.addRule(rules[i], rulesToId);
				}
				view.setLayoutParams(layoutParams);
			}
		}
	}
	
}
