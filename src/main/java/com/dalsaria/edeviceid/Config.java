/*
 * Defines the external-storage folder for SaveUtils property files, fixed at class load.
 */
package com.dalsaria.edeviceid;

import android.os.Environment;

public class Config {
    public static final String PROPERTY_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.deviceid/";
}
