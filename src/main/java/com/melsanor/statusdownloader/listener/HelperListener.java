/*
 * Callback contract that hands a ready list of files to its receiver.
 */
package com.melsanor.statusdownloader.listener;

import java.io.File;
import java.util.ArrayList;

public interface HelperListener {
    public void onFilesReady(ArrayList<File> files);
}
