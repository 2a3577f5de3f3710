/*
 * On each broadcast, starts fifteen FetchDataTask searches (types 1 to 15) with itself as listener
 * and adds the byte sizes they report to a stored total. Once fifteen reports are in, it compares
 * the total with the one saved after the previous run. When a previous total exists, the size grew
 * and notifications are enabled, it posts the added-size notification. The current total then
 * becomes the baseline. The counter and context are instance fields, so all reports must reach the
 * receiver that started the tasks.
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

public class BroadCastReceiverTotalSize extends BroadcastReceiver implements CleanerHelperListner {

    /**
     * Counts size reports in the current run; reset to 0 once all fifteen have arrived.
     */
    public int reportedTasks = 0;
    public CleanerAppPreference preference;
    public Context mContext;

    // Starts one fetch task per category; onTaskProgress sums their sizes until all 15 are in
    public final void startFetchTasks() {
        // Cleared before the tasks start so the sum reflects only this run.
        preference.setSizeCount(0L);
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
        Log.d("AlarmManagerReceiver", "Hello onTaskFinished  009total " + taskType + " " + formattedSize);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Preference is assigned before startFetchTasks, which uses it immediately.
        preference = new CleanerAppPreference(context);
        startFetchTasks();
        Log.d("AlarmManadCastReceiver", "Hello onReceive manager alarm 001 total");
    }

    @Override
    public void onTaskProgress(int taskType, int fileCount, long totalSize) {
        reportedTasks++;
        System.out.println("all pending total " + reportedTasks +" "+totalSize);

        // totalSize is summed in bytes as a long. A later formatSize call turns the growth into a
        // readable size.
        preference.setSizeCount(preference.getSizeCount() + totalSize);
        if (reportedTasks == 15) {
            // No notification on the first run (baseline 0) or when the size shrank or stayed
            // equal. Example: previous 2,000,000,000 and now 2,005,000,000 gives 5,000,000 bytes,
            // shown as "4 MB".
            if (preference.getCountPriv() != 0 && (preference.getSizeCount() - preference.getCountPriv() > 0)) {
                long addedSize = preference.getSizeCount() - preference.getCountPriv();
                Log.d("AlarmManastReceiver", "Hello onTaskFinished make toast " + addedSize);
                if(preference.getNotification()){
                    ShowNotification.showTotalSizeNotification(mContext, addedSize);
                }
            }
            // The baseline moves to the current total whether or not a notification was posted, so
            // growth is always measured from the last run.
            preference.setCountPriv(preference.getSizeCount());
            System.out.println("all done ");
            // Resetting allows this instance to count another full run of fifteen reports.
            reportedTasks = 0;
        }
    }

    @Override
    public void onTaskStatus(int status) {

    }
}
