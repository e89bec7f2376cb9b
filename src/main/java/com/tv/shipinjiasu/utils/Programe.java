package com.tv.shipinjiasu.utils;

import android.graphics.drawable.Drawable;

/**
 * A running process as ProgrameProvider sees it: pid, package (process) name, icon, label, whether
 * it is a system process, and its private dirty memory in kB.
 */
public class Programe {

	private int id;
	private String packageName;
	private Drawable icon;
	private String name;
	private boolean systemProcess;
	private int memory;

	public void setId(int id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSystemProcess() {
		return systemProcess;
	}

	public void setSystemProcess(boolean systemProcess) {
		this.systemProcess = systemProcess;
	}

	public void setMemory(int memory) {
		this.memory = memory;
	}
}
