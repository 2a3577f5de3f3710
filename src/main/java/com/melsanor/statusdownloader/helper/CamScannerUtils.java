/*
 * Static helpers that work on millisecond timestamps stored as strings, share files through a
 * FileProvider, and remove a file's MediaStore entry. formatDateLabel calls isSameDay against the
 * current time to choose between "Today" and a day-month-year label.
 */
package com.melsanor.statusdownloader.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CamScannerUtils {

    /**
     * Parses both strings as epoch milliseconds, so non-numeric input throws
     * NumberFormatException, and compares year and day-of-year in the default time zone; 23:59 and
     * 00:01 of the next day count as different days.
     */
    public static boolean isSameDay(String oldTime, String newTime) {
        Date date1 = new Date(Long.parseLong(oldTime));
        Date date2 = new Date(Long.parseLong(newTime));
        SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        dateformat.format(date1);
        dateformat.format(date2);
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar
                .YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * Shares the given paths as content URIs of "<package>.provider" in one ACTION_SEND_MULTIPLE
     * intent typed image/jpeg, through a chooser.
     */
    public static void shareImages(Context context, String subject, String shareBody, List<String>imagePaths){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("image/jpeg");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for(String path:imagePaths){
            // Each path must lie under a location configured for the "<package>.provider"
            // authority, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
            uris.add(uri);
        }

        emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs without holding storage access itself.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
    /**
     * Deletes the MediaStore row whose DATA column equals the file's absolute path, tries once
     * more if the file still exists, and reports only whether the file is absent afterwards, so a
     * path that never existed returns true.
     */
    public static boolean deleteMediaFile(Context context, File file) {
        // Match on the file path
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};

        Uri queryUri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(queryUri, selection, selectionArgs);
        if (file.exists()) {
            // Delete it from media store
            contentResolver.delete(queryUri, selection, selectionArgs);
        }

        return !file.exists();
    }
    /**
     * Returns "Today" for a timestamp on the current day; otherwise it formats the timestamp as
     * dd/MM/yyyy and rewrites the month, so 05/09/yyyy becomes "05 Sept yyyy".
     */
    public static String formatDateLabel(String dateStr) {
        String dateLabel=null;
        String date = null;
        Long millis =Long.valueOf(dateStr) ;
        String now = Long.toString(System.currentTimeMillis());

        Boolean isSameDay = isSameDay(now,dateStr);
        if (isSameDay) {
            date = "Today";
        }
        else {
            date = DateFormat.format("dd/MM/yyyy",millis).toString();
        }
        if(date!="Today") {


            // Splitting gives day, month and year in that order; the month names mix short and
            // full forms exactly as written below.
            String parts[] = date.split("/");
            String month = null;
            if (parts[1].equals("01")) {
                month = "Jan";
            } else if (parts[1].equals("02")) {
                month = "Feb";

            } else if (parts[1].equals("03")) {
                month = "March";

            } else if (parts[1].equals("04")) {
                month = "April";
            } else if (parts[1].equals("05")) {
                month = "May";

            } else if (parts[1].equals("06")) {
                month = "June";

            } else if (parts[1].equals("07")) {
                month = "July";
            } else if (parts[1].equals("08")) {
                month = "Aug";
            } else if (parts[1].equals("09")) {
                month = "Sept";

            } else if (parts[1].equals("10")) {
                month = "Oct";

            } else if (parts[1].equals("11")) {
                month = "Nov";
            } else if (parts[1].equals("12")) {
                month = "Dec";
            }
            dateLabel = parts[0]+" "+month+" "+parts[2];
        }else {
            dateLabel=date;

        }
       return  dateLabel;

    }

}
