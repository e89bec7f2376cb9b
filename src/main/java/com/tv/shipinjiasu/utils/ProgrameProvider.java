/*
 * Turns running-process records into Programe entries that carry the pid, package name, label,
 * icon, a system flag and private dirty memory. The constructor caches the package manager, the
 * activity manager and a fallback icon, and getAllTask uses all three for each record. A process
 * name that the package manager cannot resolve goes to the catch path, where the entry is labelled
 * by its name, marked as a system process and given the fallback icon.
 */
package com.tv.shipinjiasu.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tv.shipinjiasu.R;

import java.util.ArrayList;
import java.util.List;

public class ProgrameProvider {
	private ActivityManager activityManager;
	private Drawable defaultIcon;
	private PackageManager packageManager;

	

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 */
	public ProgrameProvider(Context context) {
		defaultIcon = context.getResources().getDrawable(
				R.drawable.ic_launcher_n);
		packageManager = context.getPackageManager();
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	

	/**
	 * 获取进程列表
	 * 
	 * @param runningAppProcessInfos
	 *            运行中进程集合
	 * @return 简化过的进程集合
	 */
	public List<Programe> getAllTask(
			List<RunningAppProcessInfo> runningAppProcessInfos) {
		List<Programe> programes = new ArrayList<Programe>();
		for (RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
			Programe programe = new Programe();
			int pid = runningAppProcessInfo.pid;
			programe.setId(pid);
			String packageName = runningAppProcessInfo.processName;
			programe.setPackageName(packageName);
			try {
				// The process name is looked up as a package name, so a process with a different
				// name, such as one with a ":suffix", throws here.
				PackageInfo packageInfo = packageManager.getPackageInfo(
						packageName, 0);
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				Drawable icon = applicationInfo.loadIcon(packageManager);
				programe.setIcon(icon);
				String name = applicationInfo.loadLabel(packageManager)
						.toString();
				programe.setName(name);
				// filterApp returns true for user apps, so its result is inverted to give the
				// system flag.
				boolean isUserPrograme = filterApp(applicationInfo);
				programe.setSystemProcess(!isUserPrograme);
			} catch (Exception e) {
				e.printStackTrace();
				programe.setName(packageName);
				programe.setSystemProcess(true);
				programe.setIcon(defaultIcon);
			}
			
			// This makes one memory query per pid. getTotalPrivateDirty reports kilobytes.
			int memory = activityManager.getProcessMemoryInfo(new int[] { pid })[0]
					.getTotalPrivateDirty();
			programe.setMemory(memory);
			programes.add(programe);
		}
		return programes;
	}

	

	/**
	 * 过滤 用户程序和系统程序
	 */
	public boolean filterApp(ApplicationInfo info) {
		// An updated system app counts as a user app, so only a system app that has not been
		// updated returns false.
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return true;
		} else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			return true;
		}
		return false;
	}

}
