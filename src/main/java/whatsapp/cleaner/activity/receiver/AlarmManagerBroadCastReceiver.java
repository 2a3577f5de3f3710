/*
 * On each broadcast, starts fifteen FetchDataTask searches (types 1 to 15) with itself as listener
 * and sums the file counts they report into a stored total. After the fifteenth report it compares
 * that total with the one saved by the previous run. If a previous total exists, the count grew
 * and notifications are enabled, it posts a new-files notification with the difference. It then
 * stores the current total as the next baseline. The report counter and context are fields of this
 * instance, so every report must come back to the receiver that started the tasks.
 */
package whatsapp.cleaner.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import whatsapp.cleaner.activity.FetchDataTask;
import whatsapp.cleaner.activity.helper.CleanerAppPreference;
import whatsapp.cleaner.activity.listener.CleanerHelperListner;
import whatsapp.cleaner.activity.notification.ShowNotification;

public class AlarmManagerBroadCastReceiver extends BroadcastReceiver implements CleanerHelperListner {

    /**
     * Number of onTaskProgress calls so far in this run; it is reset to 0 after the fifteenth.
     */
    public int reportedTasks = 0;
    public CleanerAppPreference preference;
    public Context mContext;

    // Starts one fetch task per category; onTaskProgress counts their reports until all 15 are in
    public final void startFetchTasks() {
        // The stored sum is cleared first, so it covers only this run's reports.
        preference.setTotalCountSize(0);
        new FetchDataTask(this).startSearch(15);
        new FetchDataTask(this).startSearch(1);
        new FetchDataTask(this).startSearch(2);
        new FetchDataTask(this).startSearch(3);
        new FetchDataTask(this).startSearch(4);
        new FetchDataTask(this).startSearch(5);
        new FetchDataTask(this).startSearch(6);
        new FetchDataTask(this).startSearch(7);
        new FetchDataTask(this).startSearch(8);
        new FetchDataTask(this).startSearch(9);
        new FetchDataTask(this).startSearch(10);
        new FetchDataTask(this).startSearch(11);
        new FetchDataTask(this).startSearch(12);
        new FetchDataTask(this).startSearch(13);
        new FetchDataTask(this).startSearch(14);
    }

    @Override
    public void onTaskFinished(ArrayList<File> files, int taskType, String formattedSize) {
        Log.d("AlarmManagerReceiver", "Hello onTaskFinished  009 " + taskType + " " + formattedSize);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for the notification, which is posted later from a task callback rather than here.
        mContext = context;
        preference=new CleanerAppPreference(context);
        // Preference must be assigned before this call, since startFetchTasks uses it at once.
        startFetchTasks();
        Log.d("AlarmManadCastReceiver", "Hello onReceive manager alarm 001");
    }

    @Override
    public void onTaskProgress(int taskType, int fileCount, long totalSize) {
        reportedTasks++;
        System.out.println("all pending " + reportedTasks);

        // Each report adds its file count to the persisted sum; with reports of 40, 0 and 95 the
        // sum reaches 135.
        preference.setTotalCountSize(preference.getTotalCountSize() + fileCount);
        if (reportedTasks == 15) {
            // A baseline of 0 (the first run) or a count that did not grow gives no notification.
            // Example: previous 120 and now 135 yields 15 new files.
            if (preference.getTotalCountSizePrevious() != 0 && preference.getTotalCountSize() - preference.getTotalCountSizePrevious() > 0) {
                int newFiles = preference.getTotalCountSize() - preference.getTotalCountSizePrevious();
                Log.d("AlarmManastReceiver", "Hello onTaskFinished make toast " + newFiles);
                if (preference.getNotification())
                    ShowNotification.showNewFilesNotification(mContext, newFiles);
            }

            // The baseline is updated even when nothing is posted, so after files are deleted the
            // next comparison starts from the lower count.
            preference.setTotalCountSizePrevious(preference.getTotalCountSize());
            System.out.println("all done ");
            // Resetting lets a later broadcast handled by this instance count to 15 again.
            reportedTasks = 0;
        }
    }

    @Override
    public void onTaskStatus(int status) {

    }
}
