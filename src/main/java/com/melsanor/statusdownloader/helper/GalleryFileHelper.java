/*
 * Scans AppUtils.storyDir for .jpg and .JPG files on a background thread and sorts them oldest
 * modified first. On the main thread it then reverses the list to newest first and passes it to
 * the listener. start() calls execute, and AsyncTask allows each instance to run only once, so a
 * fresh helper is needed for every scan.
 */
package com.melsanor.statusdownloader.helper;

import android.os.AsyncTask;

import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryFileHelper extends AsyncTask<Void, Void, ArrayList<File>>
{
    public static final SimpleDateFormat DATE_FORMAT_SHORT = new SimpleDateFormat("MMM dd, yyyy");
    public static final SimpleDateFormat DATE_FORMAT_LONG = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    public HelperListener listener;
    public GalleryFileHelper(HelperListener listener)
    {
        this.listener=listener;
    }

    public void start() {
        execute();
    }
    @Override
    public void onPostExecute(ArrayList<File> files) {
        super.onPostExecute(files);
        if(files!=null)
        {
            Collections.reverse(files);
            listener.onFilesReady(files);

        }
    }

    @Override
    public ArrayList<File> doInBackground(Void... voids) {

        ArrayList<File> deviceImageList = new ArrayList<>();

        File myDirectory = new File(AppUtils.storyDir);

        File[] files = myDirectory.listFiles();
        // A missing or unreadable directory yields an empty list, and the listener still receives
        // it.
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".jpg")||file.getName().endsWith(".JPG")) {
                    if (!deviceImageList.contains(file)) deviceImageList.add(file);
                    System.out.println("my gallery lastModified date is here "+file.lastModified());
                }
            }



        }
        Collections.sort(deviceImageList, new OldestFirst());

        return deviceImageList;
    }

    private class OldestFirst implements Comparator<File>
    {
        @Override
        public int compare(File lhs, File rhs) {
            // The sort is stable, so files with equal modification times keep their listFiles
            // order until the later reverse flips them.
            return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());

        }
    }
}
