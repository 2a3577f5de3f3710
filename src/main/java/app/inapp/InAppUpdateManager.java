package app.inapp;

import android.app.Activity;

import app.listener.InAppUpdateListener;

/**
 * In-app update check. The store's update service is not served: its stand-in never offers an
 * update, so no update flow (request code 530) starts and the listener hears nothing.
 */
public class InAppUpdateManager {

    public InAppUpdateManager(Activity activity) {
    }

    /** The store stand-in reports no available update. */
    public void checkForUpdate(InAppUpdateListener listener) {
    }

    /**
     * Called on resume: an update left in progress would be resumed; with no update there is
     * none.
     */
    public void resumeUpdateCheck() {
    }

    public void onUpdateCancelled() {
    }
}
