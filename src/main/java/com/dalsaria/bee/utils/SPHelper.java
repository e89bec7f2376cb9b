/*
 * Keeps two upload flags in the private "dbfile" preferences: a one-time boolean for the terminal
 * info upload and a per-day marker for the app info upload. The day marker stores the
 * local-midnight timestamp from getTodayStartTime, so it counts only while today's midnight
 * matches it.
 */
package com.dalsaria.bee.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaria.bee.DalsariaBeeManager;

import java.util.Calendar;

public final class SPHelper {

    public static boolean isUplodaIterminalInfo() {
        SharedPreferences sp = DalsariaBeeManager.getInstance().getApplicationContext().getSharedPreferences("dbfile", Context.MODE_PRIVATE);
        return sp.getBoolean("isUplodaIterminalInfo", false);
    }

    public static void setUploadIterminalInfoSuccess() {
        SharedPreferences sp = DalsariaBeeManager.getInstance().getApplicationContext().getSharedPreferences("dbfile", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isUplodaIterminalInfo", true).apply();
    }

    public static boolean isUplodaAppInfoForToday() {
        long todayDateline = getTodayStartTime();
        SharedPreferences sp = DalsariaBeeManager.getInstance().getApplicationContext().getSharedPreferences("dbfile", Context.MODE_PRIVATE);
        // The default of 0 never equals a real midnight, so a fresh install reads as not uploaded,
        // and the stored value stops matching once the next day begins.
        long uploadDateline = sp.getLong("isUplodaAppInfoForToday", 0);
        return todayDateline == uploadDateline;
    }

    public static void setUploadAppInfoSuccessForToday() {
        long todayDateline = getTodayStartTime();
        SharedPreferences sp = DalsariaBeeManager.getInstance().getApplicationContext().getSharedPreferences("dbfile", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but the next read in this process already sees the
        // new value.
        sp.edit().putLong("isUplodaAppInfoForToday", todayDateline).apply();
    }

    /**
     * Truncates the current time to midnight in the device's default time zone and returns it in
     * epoch milliseconds; for example, 14:30:05.250 becomes 00:00:00.000 of the same day.
     */
    public static long getTodayStartTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
