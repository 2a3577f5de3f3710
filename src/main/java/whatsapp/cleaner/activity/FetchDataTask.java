/*
 * Scans fixed folders named in CleanerUtils on a background thread, collecting matching files and
 * their byte sizes, and reports each category to a CleanerHelperListner. A caller starts it with
 * startSearch and a category code. doInBackground runs the matching search method, or a batch of
 * eleven for an unlisted code, and posts each method's returned code through publishProgress.
 * onProgressUpdate then uses that code on the UI thread to choose which file list and size list to
 * hand to the listener, so each search method must fill its fields before returning its code.
 * onPostExecute finally reports the code that was requested.
 */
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

/**
 * All three generic parameters are category codes: the single input selects what to scan, each
 * progress value names a category whose fields are ready, and the result echoes the input.
 */
@SuppressLint("NewApi")
public class FetchDataTask extends AsyncTask<Integer, Integer, Integer> {

    /**
     * Each File list is recreated by its search method on the background thread and then read by
     * onProgressUpdate on the UI thread. It stays null until that search has run, and the matching
     * Long list holds the byte length of each file added.
     */
    public ArrayList<File> imageFiles, sentImageFiles;
    /**
     * Size lists are only ever summed in this class, so their order relative to the sorted file
     * lists does not change the totals reported.
     */
    public ArrayList<Long> imageSizes, sentImageSizes, statusMediaSizes;

    public ArrayList<File> statusMediaFiles;

    public ArrayList<File> videoFiles, sentVideoFiles, gifFiles, sentGifFiles;
    public ArrayList<Long> videoSizes, sentVideoSizes, gifSizes, sentGifSizes;

    public ArrayList<File> audioFiles, sentAudioFiles;
    public ArrayList<Long> audioSizes, sentAudioSizes;

    public ArrayList<File> voiceNoteFiles;
    public ArrayList<Long> voiceNoteSizes;

    public ArrayList<File> documentFiles, sentDocumentFiles;
    public ArrayList<Long> documentSizes, sentDocumentSizes;

    public ArrayList<File> databaseFiles;
    public ArrayList<Long> databaseSizes;

    public ArrayList<File> profilePhotoFiles, wallpaperFiles;
    public ArrayList<Long> profilePhotoSizes, wallpaperSizes;

    /**
     * When true, onProgressUpdate skips onTaskProgress but still calls onTaskFinished, so the
     * listener gets results without progress callbacks.
     */
    public boolean silent;

    /**
     * Receives onTaskProgress and onTaskFinished from onProgressUpdate and onTaskStatus from
     * onPostExecute, each on the UI thread.
     */
    public CleanerHelperListner listener;

    /**
     * This constructor leaves silent false, so both progress and finished callbacks fire for every
     * category.
     */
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
        // Runs on the shared thread pool instead of the serial executor used by execute(), so
        // several scans started together can proceed in parallel. As with any AsyncTask, one
        // instance can only be started once.
        executeOnExecutor(THREAD_POOL_EXECUTOR, type);
    }

    @Override
    @SuppressLint("NewApi")
    public Integer doInBackground(Integer... types) {

        // Only the first argument is used; any further codes passed in are ignored.
        int type = types[0];
        try {
            // Each search method returns its own code, which publishProgress forwards. For
            // example, type 5 calls searchDocumentFiles, which returns 5, so onProgressUpdate
            // later takes its case 5 branch.
            switch (type) {
                case 15:
                    publishProgress(searchStatusMedia());
                    break;
                case 1:
                    publishProgress(searchImageFiles());
                    break;
                case 12:
                    publishProgress(searchSentImageFiles());
                    break;
                case 2:
                    publishProgress(searchVideoFiles());
                    break;
                case 10:
                    publishProgress(searchSentGifFiles());
                    break;
                case 11:
                    publishProgress(searchSentVideoFiles());
                    break;
                case 3:
                    publishProgress(searchAudioFiles());
                    break;
                case 13:
                    publishProgress(searchSentAudioFiles());
                    break;
                case 4:
                    publishProgress(searchVoiceNoteFiles());
                    break;
                case 5:
                    publishProgress(searchDocumentFiles());
                    break;
                case 14:
                    publishProgress(searchSentDocumentFiles());
                    break;
                case 6:
                    publishProgress(searchDatabaseFiles());
                    break;
                case 7:
                    publishProgress(searchGifFiles());
                    break;
                case 8:
                    publishProgress(searchProfilePhotoFiles());
                    break;
                case 9:
                    publishProgress(searchWallpaperFiles());
                    break;
                // Any code not listed above, such as 0, scans eleven categories in sequence and
                // publishes each as soon as it completes. The sent image, sent video, sent audio
                // and sent document folders are not part of this batch.
                default:
                    publishProgress(searchStatusMedia());
                    publishProgress(searchProfilePhotoFiles());
                    publishProgress(searchWallpaperFiles());
                    publishProgress(searchImageFiles());
                    publishProgress(searchVideoFiles());
                    publishProgress(searchAudioFiles());
                    publishProgress(searchVoiceNoteFiles());
                    publishProgress(searchDatabaseFiles());
                    publishProgress(searchDocumentFiles());
                    publishProgress(searchGifFiles());
                    publishProgress(searchSentGifFiles());
                    break;
            }
        } catch (Exception e) {
        }

        // An exception from a search stops the remaining searches in this call but is swallowed,
        // so onPostExecute still receives the requested code and categories already published keep
        // their results.
        return types[0];
    }

    @Override
    @SuppressLint("NewApi")
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d("FetchDataTask", "Test onProgressUpdate..." + silent + "  " + values[0]
                + "  " + listener);
        // Runs on the UI thread after each publishProgress; values[0] is the code returned by the
        // search that just finished, and a code with no case here is ignored.
        switch (values[0]) {
            case 15:
                try {
                    // Each case follows one pattern: progress gets the file count and the raw byte
                    // total, while onTaskFinished gets the list and that total passed through
                    // CleanerUtils.formatSize. For sizes 1000 and 2500 both calls work from a
                    // total of 3500. The try block drops any exception for this category only.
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
                                sentImageFiles.size(),
                                CleanerUtils.sumSizes(sentImageSizes));
                    listener.onTaskFinished(sentImageFiles, 12,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(sentImageSizes)));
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
                                sentGifFiles.size(),
                                CleanerUtils.sumSizes(sentGifSizes));
                    listener.onTaskFinished(sentGifFiles, 10,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(sentGifSizes)));
                } catch (Exception e) {
                }
                break;
            case 11:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                sentVideoFiles.size(),
                                CleanerUtils.sumSizes(sentVideoSizes));
                    listener.onTaskFinished(sentVideoFiles, 11,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(sentVideoSizes)));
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
                                sentAudioFiles.size(),
                                CleanerUtils.sumSizes(sentAudioSizes));
                    listener.onTaskFinished(sentAudioFiles, 13,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(sentAudioSizes)));
                } catch (Exception e) {
                }
                break;
            case 4:
                Log.d("FetchDataTask", "Test onProgressUpdate..." + silent + "  "
                        + voiceNoteFiles.size());
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], voiceNoteFiles.size(),
                                CleanerUtils.sumSizes(voiceNoteSizes));
                    listener.onTaskFinished(voiceNoteFiles, 4,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(voiceNoteSizes)));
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
                                sentDocumentFiles.size(),
                                CleanerUtils.sumSizes(sentDocumentSizes));
                    listener.onTaskFinished(sentDocumentFiles, 14,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(sentDocumentSizes)));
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
                                gifFiles.size(),
                                CleanerUtils.sumSizes(gifSizes));
                    listener.onTaskFinished(gifFiles, 7,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(gifSizes)));
                } catch (Exception e) {
                }
                break;
            case 8:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0], profilePhotoFiles.size(),
                                CleanerUtils.sumSizes(profilePhotoSizes));
                    listener.onTaskFinished(profilePhotoFiles, 8,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(profilePhotoSizes)));
                } catch (Exception e) {
                }
                break;
            case 9:
                try {
                    if (!silent)
                        listener.onTaskProgress(values[0],
                                wallpaperFiles.size(),
                                CleanerUtils.sumSizes(wallpaperSizes));
                    listener.onTaskFinished(wallpaperFiles, 9,
                            CleanerUtils.formatSize(CleanerUtils.sumSizes(wallpaperSizes)));
                } catch (Exception e) {
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Called on the UI thread once doInBackground returns, with the requested code rather than
        // the last category published. Progress messages posted by publishProgress are queued on
        // the same main-thread handler ahead of this call.
        listener.onTaskStatus(result);
    }

    public final int searchImageFiles() {

        // Fresh lists on every call, so rerunning a search replaces earlier results instead of
        // appending to them.
        imageFiles = new ArrayList<File>();
        imageSizes = new ArrayList<Long>();

        // The folder path is read from CleanerUtils each time the search runs, so a later change
        // to it affects the next scan.
        File imagesDir = new File(CleanerUtils.imagesDir);
        // listFiles returns null when the folder is missing, unreadable or not a directory; the
        // null check then leaves both lists empty, and the category reports zero files and a total
        // of zero.
        File[] entries = imagesDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

                // Matching is by suffix and is case-sensitive: 'a.jpg', 'a.JPG' and 'a.jpeg' are
                // taken, while 'a.JPEG' or 'a.png' are skipped. Only direct children are examined;
                // subfolders are not descended into.
                if (f.getName().endsWith(".jpg")
                        || f.getName().endsWith(".JPG")
                        || f.getName().endsWith(".jpeg")) {

                    // contains compares with File.equals, that is by path, so an entry already
                    // collected is skipped. The size is recorded in the same step, so each
                    // accepted file adds exactly one size.
                    if (!imageFiles.contains(f)) {
                        imageSizes.add(f.length());
                        imageFiles.add(f);
                    }

                }
            }
        }

        // Sorts newest first with Compare; only the file list is reordered, and the size list is
        // used elsewhere in this class only as a total.
        Collections.sort(imageFiles, new Compare());

        Log.i("as>>>>", "searchImages: 1");

        // The returned code must match the case in onProgressUpdate that reads imageFiles and
        // imageSizes; otherwise these results are never reported.
        return 1;
    }

    public final int searchSentImageFiles() {

        sentImageFiles = new ArrayList<File>();
        sentImageSizes = new ArrayList<Long>();

        // Same scan and suffix rules as searchImageFiles but over the sent images folder,
        // reporting under code 12.
        File sentImagesDir = new File(CleanerUtils.sentImagesDir);
        File[] entries = sentImagesDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

                if (f.getName().endsWith(".jpg")
                        || f.getName().endsWith(".JPG")
                        || f.getName().endsWith(".jpeg")) {

                    if (!sentImageFiles.contains(f)) {
                        sentImageSizes.add(f.length());
                        sentImageFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(sentImageFiles, new Compare());

        Log.i("as>>>>", "searchImages: 12");

        return 12;
    }

    /**
     * Scans videoDir; returns 2.
     */
    public final int searchVideoFiles() {

        videoFiles = new ArrayList<File>();
        videoSizes = new ArrayList<Long>();

        // Only names ending in lowercase '.mp4' are collected, so 'clip.MP4' is skipped.
        File videoDir = new File(CleanerUtils.videoDir);
        File[] entries = videoDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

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

    public final int searchSentGifFiles() {

        sentGifFiles = new ArrayList<File>();
        sentGifSizes = new ArrayList<Long>();

        // The GIF folders are filtered on the same '.mp4' suffix as the video folders, so only the
        // folder separates these categories.
        File sentGifsDir = new File(CleanerUtils.sentGifsDir);
        File[] entries = sentGifsDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

                if (f.getName().endsWith(".mp4")) {

                    if (!sentGifFiles.contains(f)) {
                        sentGifSizes.add(f.length());
                        sentGifFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(sentGifFiles, new Compare());

        return 10;
    }

    /**
     * Scans sentVideoDir; returns 11.
     */
    public final int searchSentVideoFiles() {

        sentVideoFiles = new ArrayList<File>();
        sentVideoSizes = new ArrayList<Long>();

        File sentVideoDir = new File(CleanerUtils.sentVideoDir);
        File[] entries = sentVideoDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

                if (f.getName().endsWith(".mp4")) {

                    if (!sentVideoFiles.contains(f)) {
                        sentVideoSizes.add(f.length());
                        sentVideoFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(sentVideoFiles, new Compare());

        return 11;
    }

    public final int searchGifFiles() {

        gifFiles = new ArrayList<File>();
        gifSizes = new ArrayList<Long>();

        File gifsDir = new File(CleanerUtils.gifsDir);
        File[] entries = gifsDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

                if (f.getName().endsWith(".mp4")) {

                    if (!gifFiles.contains(f)) {
                        // Here the file is added before its size, the reverse of most searches;
                        // either order keeps one size per file.
                        gifFiles.add(f);
                        gifSizes.add(f.length());
                    }
                }
            }
        }

        Collections.sort(gifFiles, new Compare());

        return 7;
    }

    public final int searchAudioFiles() {

        audioFiles = new ArrayList<File>();
        audioSizes = new ArrayList<Long>();

        File audioDir = new File(CleanerUtils.audioDir);
        File[] entries = audioDir.listFiles();
        if (entries != null) {

            for (File f : entries) {
                // Four audio suffixes are accepted, all lowercase: 'note.opus' is taken, while
                // 'song.MP3' is not.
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

    public final int searchSentAudioFiles() {

        sentAudioFiles = new ArrayList<File>();
        sentAudioSizes = new ArrayList<Long>();

        // The local name audioDir here points at the sent audio folder.
        File audioDir = new File(CleanerUtils.sentAudioDir);
        File[] entries = audioDir.listFiles();
        if (entries != null) {

            for (File f : entries) {
                if (f.getName().endsWith(".mp3")
                        || f.getName().endsWith(".m4a")
                        || f.getName().endsWith(".opus")
                        || f.getName().endsWith(".amr")) {

                    if (!sentAudioFiles.contains(f)) {
                        sentAudioSizes.add(f.length());
                        sentAudioFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(sentAudioFiles, new Compare());

        return 13;
    }

    public final int searchVoiceNoteFiles() {

        voiceNoteFiles = new ArrayList<File>();
        voiceNoteSizes = new ArrayList<Long>();

        File voiceNotesDir = new File(CleanerUtils.voiceNotesDir);
        File[] entries = voiceNotesDir.listFiles();
        if (entries != null) {

            // No suffix filter: every direct entry, including any subfolder, is collected. For a
            // subfolder, File.length() does not give the size of its contents.
            for (File f : entries) {
                if (!voiceNoteFiles.contains(f)) {
                    voiceNoteSizes.add(f.length());
                    voiceNoteFiles.add(f);
                }
            }
        }

        Collections.sort(voiceNoteFiles, new Compare());

        return 4;
    }

    public final int searchDocumentFiles() {

        documentFiles = new ArrayList<File>();
        documentSizes = new ArrayList<Long>();

        File documentsDir = new File(CleanerUtils.documentsDir);
        File[] entries = documentsDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

                // Documents are limited to four lowercase suffixes; other types in the folder,
                // such as '.txt' or '.xlsx', are not counted.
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

    public final int searchSentDocumentFiles() {

        sentDocumentFiles = new ArrayList<File>();
        sentDocumentSizes = new ArrayList<Long>();

        // The local name documentsDir here refers to the sent documents folder.
        File documentsDir = new File(CleanerUtils.sentDocumentsDir);
        File[] entries = documentsDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

                if (f.getName().endsWith(".pdf") || f.getName().endsWith(".xml")
                        || f.getName().endsWith(".apk") || f.getName().endsWith(".docx")) {

                    if (!sentDocumentFiles.contains(f)) {

                        sentDocumentSizes.add(f.length());
                        sentDocumentFiles.add(f);
                    }

                }
            }
        }

        Collections.sort(sentDocumentFiles, new Compare());

        return 14;
    }

    public final int searchDatabaseFiles() {

        databaseFiles = new ArrayList<File>();
        databaseSizes = new ArrayList<Long>();

        File databasesDir = new File(CleanerUtils.databasesDir);
        File[] entries = databasesDir.listFiles();
        if (entries != null) {

            // Every entry of the databases folder is taken without filtering, so the reported
            // total covers everything directly inside it.
            for (File f : entries) {
                if (!databaseFiles.contains(f)) {
                    databaseFiles.add(f);
                    databaseSizes.add(f.length());
                }
            }
        }

        Collections.sort(databaseFiles, new Compare());

        return 6;
    }

    public final int searchProfilePhotoFiles() {

        profilePhotoFiles = new ArrayList<File>();
        profilePhotoSizes = new ArrayList<Long>();

        File profilePhotosDir = new File(CleanerUtils.profilePhotosDir);
        File[] entries = profilePhotosDir.listFiles();
        if (entries != null) {

            // Like the databases scan, every direct entry is collected with no suffix check.
            for (File f : entries) {
                if (!profilePhotoFiles.contains(f)) {
                    profilePhotoFiles.add(f);
                    profilePhotoSizes.add(f.length());
                }
            }
        }

        Collections.sort(profilePhotoFiles, new Compare());

        return 8;
    }

    public final int searchWallpaperFiles() {

        wallpaperFiles = new ArrayList<File>();
        wallpaperSizes = new ArrayList<Long>();

        File wallpaperDir = new File(CleanerUtils.wallpaperDir);
        File[] entries = wallpaperDir.listFiles();
        if (entries != null) {

            // No suffix check either; any file or folder placed directly in the wallpaper folder
            // is counted.
            for (File f : entries) {

                if (!wallpaperFiles.contains(f)) {
                    wallpaperFiles.add(f);
                    wallpaperSizes.add(f.length());
                }
            }
        }

        Collections.sort(wallpaperFiles, new Compare());

        return 9;
    }

    public final int searchStatusMedia() {

        statusMediaFiles = new ArrayList<File>();
        statusMediaSizes = new ArrayList<Long>();

        File statusesDir = new File(CleanerUtils.statusesDir);
        File[] entries = statusesDir.listFiles();
        if (entries != null) {

            for (File f : entries) {

                // Status media mixes the three image suffixes and '.mp4' in one list, so images
                // and videos from this folder are reported together under code 15.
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

            // The arguments are swapped to invert the natural order. With file1 modified at 200
            // and file2 at 100, this compares 100 with 200, returns a negative value, and file1 is
            // placed first. lastModified gives 0 when the time cannot be read, so such files sort
            // last.
            return Long.valueOf(file2.lastModified()).compareTo(file1.lastModified());
        }

    }
}
