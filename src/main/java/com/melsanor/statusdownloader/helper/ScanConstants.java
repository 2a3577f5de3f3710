/*
 * Holds one path constant, the scanSample folder under the external storage root, fixed when the
 * class loads.
 */
package com.melsanor.statusdownloader.helper;

import android.os.Environment;

public class ScanConstants {
    public final static String scanSamplePath = Environment.getExternalStorageDirectory().getPath() +"/scanSample";
}
