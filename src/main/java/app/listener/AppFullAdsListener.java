/*
 * A callback interface with three ad hooks: failure with an enum and message, closed, and shown.
 * It extends Serializable.
 */
package app.listener;

import app.enginev4.AdsEnum;

import java.io.Serializable;

public interface AppFullAdsListener extends Serializable {
    void onAdFailed(AdsEnum adsEnum, String error);

    void onAdClosed();

    void onAdShown();
}
