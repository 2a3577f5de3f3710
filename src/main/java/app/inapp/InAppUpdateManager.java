package app.inapp;

import android.app.Activity;

import app.listener.InAppUpdateListener;

/**
 * In-app update check. The store's update service is not served: its stand-in never offers an
 * update, so no update flow (request code 530) starts and the listener hears nothing.
 */
public class InAppUpdateManager {

    private final Activity activity;
    private InAppUpdateListener listener;
    private boolean updateInProgress = false;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
    }

    public void checkForUpdate(InAppUpdateListener listener) {
        this.listener = listener;
        // The store stand-in reports no available update.
        updateInProgress = false;
    }

    /**
     * Called on resume: an update left in progress would be resumed; with no update there is
     * none.
     */
    public void resumeUpdateCheck() {
        if (updateInProgress && listener != null) {
            listener.onUpdateStarted();
        }
    }

    public void onUpdateCancelled() {
        updateInProgress = false;
    }
}
