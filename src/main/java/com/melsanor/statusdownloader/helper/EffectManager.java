/*
 * Builds MediaData lists in two ways: from MediaStore images in one named bucket, newest taken
 * first, or from a scan of a directory for .mp4 files, newest modified first. Dates are kept as
 * millisecond strings, and every ordering here compares them as strings. DateAscendingComparator
 * gives the opposite, oldest-first order.
 */
package com.melsanor.statusdownloader.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EffectManager {
    public static String[] projectionColumns =
            new String[]{MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.VideoColumns.BUCKET_ID,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME};
    /**
     * The column order matters, because queryImagesInBucket reads indexes 0 to 3 as id, name, path
     * and date taken.
     */
    public static String[] imageProjectionColumns =
            new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME};


    public static List<MediaData> queryImagesInBucket(Context context, String bucketId) {
        Cursor c = null;
        List<MediaData> deviceImageList =new ArrayList<>();
        // The selection matches BUCKET_DISPLAY_NAME, so bucketId has to hold a bucket display
        // name.
        String buckeIdQuery = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        try {
            c = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, //Define the content URI
                    imageProjectionColumns,
                    buckeIdQuery,        // Return all rows of the given bucket
                    new String[]{bucketId},
           MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            // A null cursor or any exception returns the list built so far, which may be empty;
            // the finally block closes the cursor in both cases.
            if (c != null) {
                int itemCount = c.getCount();
                c.moveToFirst();
                for (int i = 0; i < itemCount; i++) {
                    MediaData data=new MediaData();
                    // The position is the row's index in the DESC date order.
                    data.setPosition(i);
                    data.setId(c.getString(0));
                    data.setName(c.getString(1));
                    data.setPath(c.getString(2));
                    data.setDate(c.getString(3));
                    data.setTag("");
                    deviceImageList.add(data);
                    c.moveToNext();
                }
            }
        } catch (Exception ex) {
            System.out.println("exception is pick data "+ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return deviceImageList;
    }

    /**
     * Lists the .mp4 files of a directory, newest first.
     * @param path directory to scan
     * @return one entry per video, holding its path and last-modified time
     */
    public static List<MediaData> listVideoFiles(Context context, String path) {
        ArrayList<MediaData> deviceImageList = new ArrayList<>();

        File videoPath = new File(path);
        // listFiles returns null when the path is not a readable directory, which leaves the list
        // empty.
        File[] videoFiles = videoPath.listFiles();

        if (videoFiles != null)
        {
            for (File file : videoFiles) {
                // The match is case-sensitive, so files ending in ".MP4" are skipped.
                if (file.getName().endsWith(".mp4")) {
                    MediaData data=new MediaData();
                    data.setPath(file.getAbsolutePath());
                    data.setDate(Long.toString(file.lastModified()));
                    if (!deviceImageList.contains(file)){
                        deviceImageList.add(data);
                    }
                }
            }


        }
        // Comparing the strings matches numeric order only while every timestamp has the same
        // number of digits, as current epoch milliseconds all have 13.
        Collections.sort(deviceImageList, new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });



        return deviceImageList;
    }

    /**
     * Orders oldest first using the same string comparison of dates.
     */
    public static final class DateAscendingComparator implements Comparator<MediaData>
    {
        @Override
        public int compare(MediaData o1, MediaData o2) {
            return o1.getDate().compareTo(o2.getDate());
        }
    }
}
