package whatsapp.cleaner.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import whatsapp.cleaner.activity.helper.CleanerUtils;
import whatsapp.cleaner.activity.listener.CleanerHelperListner;

@SuppressLint("NewApi")
public class FetchDataTask extends AsyncTask<Integer, Integer, Integer> {

    /**
     * Every File list has a Long list filled in the same loop. Each search assigns fresh
     * instances, so a list already handed to the listener keeps its old contents after a rescan.
     */
    public ArrayList<File> imageFiles, secondaryImageFiles;
    public ArrayList<Long> imageSizes, secondaryImageSizes, statusMediaSizes;

    public ArrayList<File> statusMediaFiles;

    public ArrayList<File> videoFiles, videoFilesSecondary, videoFilesThird, videoFilesFourth;
    public ArrayList<Long> videoSizes, videoSizesSecondary, videoSizesThird, videoSizesFourth;

    public ArrayList<File> audioFiles, audioFilesSecondary;
    public ArrayList<Long> audioSizes, audioSizesSecondary;

    public ArrayList<File> unsortedFiles;
    public ArrayList<Long> unsortedSizes;

    public ArrayList<File> documentFiles, documentFilesSecondary;
    public ArrayList<Long> documentSizes, documentSizesSecondary;

    public ArrayList<File> databaseFiles;
    public ArrayList<Long> databaseSizes;

    public ArrayList<File> otherFiles, otherFilesSecondary;
    public ArrayList<Long> otherSizes, otherSizesSecondary;

    /**
     * When true, onProgressUpdate skips onTaskProgress and calls only onTaskFinished.
     */
    public boolean silent;

    public CleanerHelperListner listener;

    public FetchDataTask(CleanerHelperListner listener) {
        this.listener = listener;
        silent = false;
    }

    public FetchDataTask(CleanerHelperListner listener, boolean silent) {
        this.listener = listener;
        this.silent = silent;
    }

    @SuppressLint("NewApi")
    public void startSearch(Integer type) {
        // Uses the shared thread pool rather than execute(), whose default executor runs tasks one
        // at a time, so several FetchDataTask instances can scan at once.
        executeOnExecutor(THREAD_POOL_EXECUTOR, type);
    }

    @Override
    @SuppressLint("NewApi")
    public Integer doInBackground(Integer... arg0) {

        int type = arg0[0];
        // An exception from any search ends the switch. In the group branch the remaining searches
        // are then skipped, but the requested code is still returned, so onPostExecute runs
        // anyway.
        try {
            switch (type) {
                case 15:
                    publishProgress(searchStatusMedia());
                    break;
                case 1:
                    publishProgress(searchImageFiles());
                    break;
                case 12:
                    publishProgress(searchImageFilesSecondary());
                    break;
                case 2:
                    publishProgress(searchVideoFilesFourth());
                    break;
                case 10:
                    publishProgress(searchVideoFilesSecondary());
                    break;
                case 11:
                    publishProgress(searchVideoFilesThird());
                    break;
                case 3:
                    publishProgress(searchAudioFiles());
                    break;
                case 13:
                    publishProgress(searchAudioFilesSecondary());
                    break;
                case 4:
                    publishProgress(searchUnsortedFiles());
                    break;
                case 5:
                    publishProgress(searchDocumentFiles());
                    break;
                case 14:
                    publishProgress(searchDocumentFilesSecondary());
                    break;
                case 6:
                    publishProgress(searchDatabaseFiles());
                    break;
                case 7:
                    publishProgress(searchVideoFiles());
                    break;
                case 8:
                    publishProgress(searchOtherFiles());
                    break;
                case 9:
                    publishProgress(searchOtherFilesSecondary());
                    break;
                // The group leaves out codes 11, 12, 13 and 14, so those lists stay null unless
                // requested on their own. publishProgress only queues a UI-thread callback, so
                // listener calls may arrive while later searches are already running.
                default:
                    publishProgress(searchStatusMedia());
                    publishProgress(searchOtherFiles());
                    publishProgress(searchOtherFilesSecondary());
                    publishProgress(searchImageFiles());
                    publishProgress(searchVideoFilesFourth());
                    publishProgress(searchAudioFiles());
                    publishProgress(searchUnsortedFiles());
                    publishProgress(searchDatabaseFiles());
                    publishProgress(searchDocumentFiles());
                    publishProgress(searchVideoFiles());
                    publishProgress(searchVideoFilesSecondary());
                    break;
            }
        } catch (Exception e) {
        }

        // Returns the requested code, not a file count.
        return arg0[0];
    }

    @Override
    @SuppressLint("NewApi")
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d("FetchDataTask", "Test onProgressUpdate..." + silent + "  " + values[0]
                + "  " + listener);
        // values[0] is the code returned by a search method. Each case reports the count and
        // summed bytes, unless silent, and then hands over the list and the formatted total.
        // Exceptions from the listener are swallowed per case, so one failing category does not
        // affect later callbacks. Codes without a case produce no callback.
        switch (values[0]) {
            case 15:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                statusMediaFiles.size(),
                                CleanerUtils.sumSizes(statusMediaSizes));
                    listener.onTaskFinished(statusMediaFiles, 15,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(statusMediaSizes)));
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], imageFiles.size(),
                                CleanerUtils.sumSizes(imageSizes));
                    listener.onTaskFinished(imageFiles, 1,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(imageSizes)));
                } catch (Exception e) {
                }
                break;
            case 12:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                secondaryImageFiles.size(),
                                CleanerUtils.sumSizes(secondaryImageSizes));
                    listener.onTaskFinished(secondaryImageFiles, 12,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(secondaryImageSizes)));
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], videoFiles.size(),
                                CleanerUtils.sumSizes(videoSizes));
                    listener.onTaskFinished(videoFiles, 2,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(videoSizes)));
                } catch (Exception e) {
                }
                break;
            case 10:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                videoFilesFourth.size(),
                                CleanerUtils.sumSizes(videoSizesFourth));
                    listener.onTaskFinished(videoFilesFourth, 10,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(videoSizesFourth)));
                } catch (Exception e) {
                }
                break;
            case 11:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                videoFilesSecondary.size(),
                                CleanerUtils.sumSizes(videoSizesSecondary));
                    listener.onTaskFinished(videoFilesSecondary, 11,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(videoSizesSecondary)));
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], audioFiles.size(),
                                CleanerUtils.sumSizes(audioSizes));
                    listener.onTaskFinished(audioFiles, 3,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(audioSizes)));
                } catch (Exception e) {
                }
                break;
            case 13:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                audioFilesSecondary.size(),
                                CleanerUtils.sumSizes(audioSizesSecondary));
                    listener.onTaskFinished(audioFilesSecondary, 13,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(audioSizesSecondary)));
                } catch (Exception e) {
                }
                break;
            case 4:
                Log.d("FetchDataTask", "Test onProgressUpdate..." + silent + "  "
                        + unsortedFiles.size());
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], unsortedFiles.size(),
                                CleanerUtils.sumSizes(unsortedSizes));
                    listener.onTaskFinished(unsortedFiles, 4,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(unsortedSizes)));
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], documentFiles.size(),
                                CleanerUtils.sumSizes(documentSizes));
                    listener.onTaskFinished(documentFiles, 5,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(documentSizes)));
                } catch (Exception e) {
                }
                break;
            case 14:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                documentFilesSecondary.size(),
                                CleanerUtils.sumSizes(documentSizesSecondary));
                    listener.onTaskFinished(documentFilesSecondary, 14,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(documentSizesSecondary)));
                } catch (Exception e) {
                }
                break;
            case 6:
                System.out.println("FetchDataTask.onProgressUpdate database >> " + databaseFiles.size() + " ");
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], databaseFiles.size(),
                                CleanerUtils.sumSizes(databaseSizes));
                    listener.onTaskFinished(databaseFiles, 6,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(databaseSizes)));
                } catch (Exception e) {
                }
                break;
            case 7:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                videoFilesThird.size(),
                                CleanerUtils.sumSizes(videoSizesThird));
                    listener.onTaskFinished(videoFilesThird, 7,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(videoSizesThird)));
                } catch (Exception e) {
                }
                break;
            case 8:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], otherFiles.size(),
                                CleanerUtils.sumSizes(otherSizes));
                    listener.onTaskFinished(otherFiles, 8,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(otherSizes)));
                } catch (Exception e) {
                }
                break;
            case 9:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                otherFilesSecondary.size(),
                                CleanerUtils.sumSizes(otherSizesSecondary));
                    listener.onTaskFinished(otherFilesSecondary, 9,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(otherSizesSecondary)));
                } catch (Exception e) {
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // result is the code given to startSearch, including codes outside 1 to 15 that triggered
        // the group scan.
        listener.onTaskStatus(result);
    }

    /**
     * Scans imagesDir for JPEG files; returns 1.
     */
    public final int searchImageFiles() {

        imageFiles = new ArrayList<File>();
        imageSizes = new ArrayList<Long>();

        File cameraDir = new File(CleanerUtils.imagesDir);
        File[] arr = cameraDir.listFiles();
        // listFiles returns null when the folder is missing, is not a directory or cannot be read.
        // The lists then stay empty and the code is still returned, so the listener receives an
        // empty list.
        if (arr != null) {

            for (File f : arr) {

                // Matching is case-sensitive: ".jpg", ".JPG" and ".jpeg" qualify, while ".JPEG" or
                // ".Jpg" do not.
                if (f.getName().endsWith(".jpg")
                        || f.getName().endsWith(".JPG")
                        || f.getName().endsWith(".jpeg")) {

                    if (!imageFiles.contains(f)) {
                        imageSizes.add(f.length());
                        imageFiles.add(f);
                    }

                }
            }
        }

        // Only the file list is sorted, newest first. The size list keeps listing order, so the
        // i-th size need not belong to the i-th file; the sizes are only ever used as a sum.
        Collections.sort(imageFiles, new Compare());

        Log.i("as>>>>", "searchImages: 1");

        return 1;
    }

    /**
     * Same filter as searchImageFiles, applied to sentImagesDir; returns 12.
     */
    public final int searchImageFilesSecondary() {

        secondaryImageFiles = new ArrayList<File>();
        secondaryImageSizes = new ArrayList<Long>();

        File cameraDir = new File(CleanerUtils.sentImagesDir);
        File[] arr = cameraDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                if (f.getName().endsWith(".jpg")
                        || f.getName().endsWith(".JPG")
                        || f.getName().endsWith(".jpeg")) {

                    if (!secondaryImageFiles.contains(f)) {
                        secondaryImageSizes.add(f.length());
                        secondaryImageFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(secondaryImageFiles, new Compare());

        Log.i("as>>>>", "searchImages: 12");

        return 12;
    }

    /**
     * Method names of the four video searches do not match the fields they fill. This one fills
     * videoFiles and returns 2. searchVideoFilesSecondary fills videoFilesFourth (10),
     * searchVideoFilesThird fills videoFilesSecondary (11), and searchVideoFiles fills
     * videoFilesThird (7). onProgressUpdate selects fields by code, so keep each code paired with
     * its field when renaming.
     */
    public final int searchVideoFilesFourth() {

        videoFiles = new ArrayList<File>();
        videoSizes = new ArrayList<Long>();

        File cameraDir = new File(CleanerUtils.videoDir);
        File[] arr = cameraDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                // Only lowercase ".mp4" counts; ".MP4" is skipped. The other video searches use
                // the same rule.
                if (f.getName().endsWith(".mp4")) {

                    if (!videoFiles.contains(f)) {
                        videoSizes.add(f.length());
                        videoFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(videoFiles, new Compare());

        return 2;
    }

    /**
     * Scans sentGifsDir; returns 10.
     */
    public final int searchVideoFilesSecondary() {

        videoFilesFourth = new ArrayList<File>();
        videoSizesFourth = new ArrayList<Long>();

        File cameraDir = new File(CleanerUtils.sentGifsDir);
        File[] arr = cameraDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                if (f.getName().endsWith(".mp4")) {

                    if (!videoFilesFourth.contains(f)) {
                        videoSizesFourth.add(f.length());
                        videoFilesFourth.add(f);
                    }

                }
            }
        }

        Collections.sort(videoFilesFourth, new Compare());

        return 10;
    }

    /**
     * Scans secondaryVideosDir; returns 11.
     */
    public final int searchVideoFilesThird() {

        videoFilesSecondary = new ArrayList<File>();
        videoSizesSecondary = new ArrayList<Long>();

        File cameraDir = new File(CleanerUtils.sentVideoDir);
        File[] arr = cameraDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                if (f.getName().endsWith(".mp4")) {

                    if (!videoFilesSecondary.contains(f)) {
                        videoSizesSecondary.add(f.length());
                        videoFilesSecondary.add(f);
                    }

                }
            }
        }

        Collections.sort(videoFilesSecondary, new Compare());

        return 11;
    }

    /**
     * Scans gifsDir; returns 7.
     */
    public final int searchVideoFiles() {

        videoFilesThird = new ArrayList<File>();
        videoSizesThird = new ArrayList<Long>();

        File cameraDir = new File(CleanerUtils.gifsDir);
        File[] arr = cameraDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                if (f.getName().endsWith(".mp4")) {

                    if (!videoFilesThird.contains(f)) {
                        videoFilesThird.add(f);
                        videoSizesThird.add(f.length());
                    }
                }
            }
        }

        Collections.sort(videoFilesThird, new Compare());

        return 7;
    }

    public final int searchAudioFiles() {

        audioFiles = new ArrayList<File>();
        audioSizes = new ArrayList<Long>();

        File audioDir = new File(CleanerUtils.audioDir);
        File[] arr = audioDir.listFiles();
        if (arr != null) {

            for (File f : arr) {
                // Four lowercase audio suffixes are accepted; uppercase variants are not matched.
                if (f.getName().endsWith(".mp3")
                        || f.getName().endsWith(".m4a")
                        || f.getName().endsWith(".opus")
                        || f.getName().endsWith(".amr")) {

                    if (!audioFiles.contains(f)) {
                        audioSizes.add(f.length());
                        audioFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(audioFiles, new Compare());

        return 3;
    }

    /**
     * Same filter as searchAudioFiles, applied to sentAudioDir; returns 13.
     */
    public final int searchAudioFilesSecondary() {

        audioFilesSecondary = new ArrayList<File>();
        audioSizesSecondary = new ArrayList<Long>();

        File audioDir = new File(CleanerUtils.sentAudioDir);
        File[] arr = audioDir.listFiles();
        if (arr != null) {

            for (File f : arr) {
                if (f.getName().endsWith(".mp3")
                        || f.getName().endsWith(".m4a")
                        || f.getName().endsWith(".opus")
                        || f.getName().endsWith(".amr")) {

                    if (!audioFilesSecondary.contains(f)) {
                        audioSizesSecondary.add(f.length());
                        audioFilesSecondary.add(f);
                    }

                }
            }
        }

        Collections.sort(audioFilesSecondary, new Compare());

        return 13;
    }

    public final int searchUnsortedFiles() {

        unsortedFiles = new ArrayList<File>();
        unsortedSizes = new ArrayList<Long>();

        File unsortedDir = new File(CleanerUtils.voiceNotesDir);
        File[] arr = unsortedDir.listFiles();
        if (arr != null) {

            // No extension filter here. Every entry, subdirectories included, is listed and sized.
            // The database, profile photo and wallpaper scans behave the same way.
            for (File f : arr) {
                if (!unsortedFiles.contains(f)) {
                    unsortedSizes.add(f.length());
                    unsortedFiles.add(f);
                }
            }
        }

        Collections.sort(unsortedFiles, new Compare());

        return 4;
    }

    public final int searchDocumentFiles() {

        documentFiles = new ArrayList<File>();
        documentSizes = new ArrayList<Long>();

        File documentsDir = new File(CleanerUtils.documentsDir);
        File[] arr = documentsDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                // Only these four lowercase suffixes count as documents; other files in the folder
                // are ignored.
                if (f.getName().endsWith(".pdf") || f.getName().endsWith(".xml")
                        || f.getName().endsWith(".apk") || f.getName().endsWith(".docx")) {

                    if (!documentFiles.contains(f)) {

                        documentSizes.add(f.length());
                        documentFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(documentFiles, new Compare());

        return 5;
    }

    /**
     * Same filter as searchDocumentFiles, applied to sentDocumentsDir; returns 14.
     */
    public final int searchDocumentFilesSecondary() {

        documentFilesSecondary = new ArrayList<File>();
        documentSizesSecondary = new ArrayList<Long>();

        File documentsDir = new File(CleanerUtils.sentDocumentsDir);
        File[] arr = documentsDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                if (f.getName().endsWith(".pdf") || f.getName().endsWith(".xml")
                        || f.getName().endsWith(".apk") || f.getName().endsWith(".docx")) {

                    if (!documentFilesSecondary.contains(f)) {

                        documentSizesSecondary.add(f.length());
                        documentFilesSecondary.add(f);
                    }

                }
            }
        }

        Collections.sort(documentFilesSecondary, new Compare());

        return 14;
    }

    /**
     * Lists everything in databasesDir; returns 6.
     */
    public final int searchDatabaseFiles() {

        databaseFiles = new ArrayList<File>();
        databaseSizes = new ArrayList<Long>();

        File databasesDir = new File(CleanerUtils.databasesDir);
        File[] arr = databasesDir.listFiles();
        if (arr != null) {

            for (File f : arr) {
                if (!databaseFiles.contains(f)) {
                    databaseFiles.add(f);
                    databaseSizes.add(f.length());
                }
            }
        }

        Collections.sort(databaseFiles, new Compare());

        return 6;
    }

    /**
     * Lists everything in profilePhotosDir; returns 8.
     */
    public final int searchOtherFiles() {

        otherFiles = new ArrayList<File>();
        otherSizes = new ArrayList<Long>();

        File profilePhotosDir = new File(CleanerUtils.profilePhotosDir);
        File[] arr = profilePhotosDir.listFiles();
        if (arr != null) {

            for (File f : arr) {
                if (!otherFiles.contains(f)) {
                    otherFiles.add(f);
                    otherSizes.add(f.length());
                }
            }
        }

        Collections.sort(otherFiles, new Compare());

        return 8;
    }

    /**
     * Lists everything in wallpaperDir; returns 9.
     */
    public final int searchOtherFilesSecondary() {

        otherFilesSecondary = new ArrayList<File>();
        otherSizesSecondary = new ArrayList<Long>();

        File wallpaperDir = new File(CleanerUtils.wallpaperDir);
        File[] arr = wallpaperDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                if (!otherFilesSecondary.contains(f)) {
                    otherFilesSecondary.add(f);
                    otherSizesSecondary.add(f.length());
                }
            }
        }

        Collections.sort(otherFilesSecondary, new Compare());

        return 9;
    }

    /**
     * Scans statusesDir; returns 15.
     */
    public final int searchStatusMedia() {

        statusMediaFiles = new ArrayList<File>();
        statusMediaSizes = new ArrayList<Long>();

        File statusesDir = new File(CleanerUtils.statusesDir);
        File[] arr = statusesDir.listFiles();
        if (arr != null) {

            for (File f : arr) {

                // The status folder mixes pictures and clips, so JPEG suffixes and ".mp4" are both
                // accepted.
                if (f.getName().endsWith(".jpg")
                        || f.getName().endsWith(".JPG")
                        || f.getName().endsWith(".jpeg")
                        || f.getName().endsWith(".mp4")) {

                    if (!statusMediaFiles.contains(f)) {
                        statusMediaSizes.add(f.length());
                        statusMediaFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(statusMediaFiles, new Compare());

        Log.d("FetchDataTask", "Hello searchStatus status " + statusMediaFiles.size());
        return 15;
    }

    // Orders files newest first by last-modified time.
    private class Compare implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {

            // lastModified returns 0 when a file is gone or unreadable, so such entries sort to
            // the end. Comparing as Long avoids the overflow that subtracting two times and
            // casting to int could cause.
            return Long.valueOf(file2.lastModified()).compareTo(file1.lastModified());
        }

    }
}
