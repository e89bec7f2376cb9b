package com.tv.shipinjiasu.service;

import android.app.ActivityManager;
import android.os.Debug;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's part that Robolectric lacks: process memory info (it returns null), and a record of
 * every package whose background processes were killed.
 */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager {

    public static final List<String> killed = new CopyOnWriteArrayList<>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
        }
        return infos;
    }

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        killed.add(packageName);
        super.killBackgroundProcesses(packageName);
    }
}
