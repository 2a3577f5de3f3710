/*
 * Callback contract through which a fetch task reports per-category progress counts and sizes, its
 * finished file list, and a status.
 */
package whatsapp.cleaner.activity.listener;

import java.io.File;
import java.util.ArrayList;

public interface CleanerHelperListner {
    public void onTaskFinished(ArrayList<File> files, int taskType, String formattedSize);

    public void onTaskProgress(int taskType, int fileCount, long totalSize);

    public void onTaskStatus(int status);
}
