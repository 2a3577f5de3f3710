/*
 * A callback interface with one method. Implementers get a no-argument notice through
 * onClosedFullAds.
 */
package app.listener;

public interface AppFullAdsCloseListner {
    void onClosedFullAds();
}
