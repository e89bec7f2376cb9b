package com.tv.shipinjiasu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class Utils {

	/**
	 * The icon of an installed app, or null when the package is not installed.
	 */
	public static Drawable getAppIcon(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The text without line feeds, tabs, spaces and carriage returns.
	 */
	public static String getTxtWithoutNTSRElement(String str) {
		return str == null ? null : str.replaceAll("[\n\t \r]", "");
	}
}
