package whatsapp.cleaner.activity.listener;

import java.io.File;
import java.util.ArrayList;

public interface CleanerHelperListner {
    public void onTaskFinished(ArrayList<File> data, int givenTaskId, String duration);

    /**
     * Each receiver counts every call as one finished search and adds its totals.
     */
    public void onTaskProgress(int progress, int totalProgress, long fileSize);

    public void onTaskStatus(int status);
}
