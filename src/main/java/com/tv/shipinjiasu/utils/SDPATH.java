/*
 * Static fields shared across the process: two apk file names, two SD card flags and a path.
 */
package com.tv.shipinjiasu.utils;

public class SDPATH {
	public static String apkName = "dalsaria.apk";
	public static String apkName2 = "q.apk";
	public static boolean sdCardPer = false;
	public static boolean sdcardExit = false;
	public static String SD_PATH;

}
