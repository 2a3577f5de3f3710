package com.melsanor.statusdownloader.helper;

import android.os.Handler;
import android.os.Looper;

import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the files of one folder (e.g. AppUtils.statusesDir, storyDir, talneRoDir) and hands them
 * to the listener newest first. It is GalleryFileHelper's pattern with the folder as a parameter
 * and no extension filter: callers keep .jpg or .mp4 themselves. Sub-folders and hidden names
 * (such as ".nomedia") are left out.
 *
 * The list is never null (empty when the folder is missing or unreadable) and always arrives
 * later on the main thread, after loadFiles() has returned, because callers assign the views
 * their onFilesReady uses right after calling loadFiles().
 */
public class FilesHelper {
    private final HelperListener listener;
    private final String directoryPath;

    public FilesHelper(HelperListener listener, String directoryPath) {
        this.listener = listener;
        this.directoryPath = directoryPath;
    }

    public void loadFiles() {
        final ArrayList<File> files = listFiles();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFilesReady(files);
            }
        });
    }

    private ArrayList<File> listFiles() {
        ArrayList<File> result = new ArrayList<>();
        File[] files = directoryPath == null ? null : new File(directoryPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.getName().startsWith(".")) {
                    result.add(file);
                }
            }
        }
        // Newest first; equal times fall back to the name, so every load gives the same order.
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                int byTime = Long.compare(rhs.lastModified(), lhs.lastModified());
                return byTime != 0 ? byTime : lhs.getName().compareTo(rhs.getName());
            }
        });
        return result;
    }
}
