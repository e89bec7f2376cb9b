/*
 * Pairs one installed package's info with a flag that marks whether that package should be
 * accelerated, using plain getters and setters.
 */
package com.tv.shipinjiasu.bean;

import android.content.pm.PackageInfo;

public class SettingAppInfoBean {

	private PackageInfo mPackageInfo;
	private boolean isAccelerate;//是否加速

	public boolean isAccelerate() {
		return isAccelerate;
	}

	public void setAccelerate(boolean isAccelerate) {
		this.isAccelerate = isAccelerate;
	}

	public PackageInfo getmPackageInfo() {
		return mPackageInfo;
	}

	public void setmPackageInfo(PackageInfo mPackageInfo) {
		this.mPackageInfo = mPackageInfo;
	}

}
