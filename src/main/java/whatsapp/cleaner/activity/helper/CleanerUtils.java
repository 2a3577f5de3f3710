/*
 * Static helpers for a cleaner of WhatsApp media: fixed folder paths under external storage, date
 * and size formatting for display, removing files from disk and from the MediaStore index, asking
 * the media scanner to index a file, and opening a file in another app. Dates arrive as decimal
 * strings of epoch milliseconds; isSameDay serves formatDate to pick "Today". deleteFiles walks
 * the tree with deleteRecursively, and openFile uses getMimeType to pick the intent type.
 */
package whatsapp.cleaner.activity.helper;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CleanerUtils {
    /**
     * Each path is built once, when the class is first loaded, from the external storage root at
     * that moment.
     */
    public static final String statusesDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
    public static final String imagesDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images";
    public static final String sentImagesDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/Sent";
    public static final String videoDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video";
    public static final String sentVideoDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video/Sent";
    public static final String audioDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio";
    public static final String sentAudioDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/Sent";
    public static final String voiceNotesDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Voice Notes";
    public static final String documentsDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents";
    public static final String sentDocumentsDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/Sent";
    public static final String databasesDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Databases";
    public static final String gifsDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs";
    public static final String sentGifsDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs/Sent";
    public static final String profilePhotosDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Profile Photos";
    public static final String wallpaperDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WallPaper";

    public  static int requestCode = 1121;

    /**
     * Both arguments must be epoch milliseconds written as decimal strings; Long.parseLong throws
     * NumberFormatException otherwise. The result compares year and day of year in the default
     * time zone, so 00:01 and 23:59 of one day give true, while two times two minutes apart across
     * midnight give false.
     */
    public static boolean isSameDay(String d1, String d2)
    {
        String formatted;
        String formatted1;
        Date date = new Date(Long.parseLong(d1));
        Date date1 = new Date(Long.parseLong(d2));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        formatted = simpleDateFormat.format(date);
        formatted1 = simpleDateFormat.format(date1);

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(date);
        calendar2.setTime(date1);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
               && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Divides by 1024 at most three times, truncating each time. For example 1536 gives "1 KB" and
     * 5,000,000 gives 4882 KB, then "4 MB". Below 1024 bytes the suffix is "B".
     */
    public static String formatSize(long size)
    {
        String suffix = "B";
        if (size >= 1024)
        {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024)
            {
                suffix = "MB";
                size /= 1024;
                if (size >= 1024)
                {

                    suffix = "GB";
                    size /= 1024;
                }
            }
        }
        // The loop inserts a comma every three digits from the right: "1023" gives i = 1 and
        // becomes "1,023", then the suffix makes "1,023 B".
        StringBuilder sf = new StringBuilder(Long.toString(size));

        int i = sf.length() - 3;
        while (i > 0)
        {
            sf.insert(i, ',');
            i -= 3;
        }

        if (suffix != null)
        {
            sf.append(" " + suffix);
        }
        return sf.toString();
    }

    /**
     * Deletes the MediaStore row whose DATA column equals the file's canonical path, or its
     * absolute path if canonicalising throws. If nothing was deleted and the absolute path differs
     * from the canonical one, it retries with the absolute path. It returns true when the first
     * delete removed any rows, or when the retry removed exactly one row, and false otherwise.
     */
    public static boolean deleteFromMediaStore(final ContentResolver resolver, final File file)
    {
        String canonicalPath;
        try
        {

            canonicalPath = file.getCanonicalPath();
        }
        catch (final IOException e)
        {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");

        int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        System.out.println("<<<checking GalleryActivity.deleteFileFromMediaStore() " + result);
        if (result == 0)
        {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath))
            {
                result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                System.out.println("<<<checking GalleryActivity.deleteFileFromMediaStore() " + result);
                if (result == 1) return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Passing null MIME types lets the scanner infer the type; the completion listener does
     * nothing, so the caller is not told when indexing finishes.
     */
    public static void scanMediaFile(Context context, File file)
    {
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath() },
                null,
                new MediaScannerConnection.OnScanCompletedListener()
                {
                    public void onScanCompleted(String path, Uri uri)
                    {
                    }
                });
    }

    /**
     * Turns an epoch-millisecond string into "Today" when it falls on the current day, or else
     * into "day month year" with the month spelled by the chain below. For example "07/09/yyyy"
     * becomes "07 Sept yyyy". A non-numeric string throws NumberFormatException.
     */
    public static String formatDate(String datetaken)
    {
        String monthStr=null;

        // DateFormat.format uses the device's default time zone, the same zone isSameDay uses, so
        // both agree on which day the timestamp falls.
        String dateString = DateFormat.format("dd/MM/yyyy", Long.parseLong(datetaken)).toString();
        Boolean isToday = isSameDay(Long.toString(System.currentTimeMillis()), datetaken);

        if(isToday) dateString = "Today";

        // This compares references; it is only equal when the "Today" literal from the line above
        // was assigned, because identical string literals are interned.
        if(dateString != "Today"){
            String[] dateData = dateString.split("/");
            String monthString = dateData[1];

            if(monthString.equals("01"))    monthStr = "Jan";

            else if(monthString.equals("02"))   monthStr = "Feb";

            else if(monthString.equals("03"))   monthStr = "March";
            else if(monthString.equals("04"))   monthStr = "April";
            else if(monthString.equals("05"))   monthStr = "May";
            else if(monthString.equals("06"))   monthStr = "June";
            else if(monthString.equals("07"))   monthStr = "July";
            else if(monthString.equals("08"))   monthStr = "Aug";
            else if(monthString.equals("09"))   monthStr = "Sept";
            else if(monthString.equals("10"))   monthStr = "Oct";
            else if(monthString.equals("11"))   monthStr = "Nov";
            else if(monthString.equals("12"))   monthStr = "Dec";

            dateString = dateData[0]+" "+monthStr+" "+dateData[2];
        }
        return dateString;
    }

    /**
     * Each element is deleted with all its contents if it is a directory; a null list or null
     * element throws NullPointerException.
     */
    public static void deleteFiles(ArrayList<File> list){
        for (File item : list) {
            deleteRecursively(item.getAbsoluteFile());
        }

    }
    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Delete
     * results are ignored, so anything that cannot be removed stays without notice; a directory
     * that cannot be listed keeps its contents and the rest of the delete goes on.
     */
    public static void deleteRecursively (File fileOrDirectory)
    {
        File[] children = fileOrDirectory.isDirectory() ? fileOrDirectory.listFiles() : null;
        if (children != null)
            for (File child : children)
                deleteRecursively(child);

        fileOrDirectory.delete();
    }

    /**
     * The extension comes from the URL text, and the result is null when MimeTypeMap knows no type
     * for it, which callers must allow for.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Each element is unboxed, so a null entry throws NullPointerException; sums past
     * Long.MAX_VALUE wrap without warning.
     */
    public static Long sumSizes(ArrayList<Long> sizes){

        long lensum =0;
        for(Long l:sizes)
            lensum+=l;
        return lensum;
    }


    public static void openFile(String filePath, Context context) {
        File file = new File(filePath);
        String mimeType = getMimeType(filePath);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                // The extension is taken from the content URI text and used only for the opus
                // check below.
                String extension = MimeTypeMap.getFileExtensionFromUrl(photoURI.toString());
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Log.i("type>>>>","openFile: "+extension);

                // The type comes from the original file path through getMimeType and may be null,
                // in which case the intent carries the URI without a type.
                intent.setDataAndType(photoURI,mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Checks for a handling activity first, so the chooser is shown only when at least
                // one app can open the file.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // Opus files are refused with a toast even when a viewer exists.
                    if(extension.equalsIgnoreCase("opus")) {
                        Log.i("opus>>>","openFile: ");
                        Toast.makeText(context, "Audio format not supported", Toast.LENGTH_SHORT).show();

                    }else {
                        Log.i("opus>>>11","openFile: ");
                        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
                    }
                } else {
                    Toast.makeText(context, "No suitable application installed.", Toast.LENGTH_SHORT).show();
                }

            } else {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, mimeType);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Oops! No Applications found to open this", Toast.LENGTH_SHORT).show();
        }
    }

}
