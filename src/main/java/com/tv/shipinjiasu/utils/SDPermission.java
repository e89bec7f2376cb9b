package com.tv.shipinjiasu.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDPermission {
	/**
	 * True only if a probe file can be created in DCIM on external storage. DCIM is created when
	 * missing, and a failure to create it returns false.
	 */
	public static boolean checkFsWritable() {
		// Create a temporary file to see whether a volume is really writeable.
		// It's important not to put it in the root directory which may have a
		// limit on the number of files.
		String directoryName = Environment.getExternalStorageDirectory()
				.toString() + "/DCIM";
		File directory = new File(directoryName);
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		File f = new File(directoryName, ".probe");
		try {
			// Remove stale file if any
			if (f.exists()) {
				f.delete();
			}
			// If a stale probe could not be deleted above, this returns false, and so does the
			// method.
			if (!f.createNewFile()) {
				return false;
			}
			f.delete();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}
}
