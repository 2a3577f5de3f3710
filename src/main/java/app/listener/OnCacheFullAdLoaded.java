/*
 * A one-method callback whose onAdLoaded takes no arguments and returns nothing.
 */
package app.listener;

public interface OnCacheFullAdLoaded {
    void onAdLoaded();
}
