/*
 * Two no-argument callbacks, one reporting that an update started and one that it failed.
 */
package app.listener;

public interface InAppUpdateListener {
    void onUpdateStarted();
    void onUpdateFailed();
}
