package app.listener;

import android.view.View;

import app.enginev4.AdsEnum;

/**
 * Banner callbacks: the loaded ad's view, or the provider and message of a failure.
 */
public interface AppAdsListener {
    void onAdLoaded(View adView);

    void onAdFailed(AdsEnum adsEnum, String error);
}
