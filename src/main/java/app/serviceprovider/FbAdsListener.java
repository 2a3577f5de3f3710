/*
 * Bridges Facebook Audience Network banner callbacks to the app's own AppAdsListener. A successful
 * load wraps the AdView in a new container and passes that container on. An error is reported
 * tagged as a Facebook ad, with the SDK's message. Clicks and impressions are ignored.
 */
package app.serviceprovider;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.enginev4.AdsEnum;
import app.listener.AppAdsListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class FbAdsListener implements AdListener {

    public final AdView mAdView;
    public final AppAdsListener adsListener;

    /**
     * Either argument being null raises a checked Exception, so the callbacks can use both fields
     * without null checks.
     */
    public FbAdsListener(AdView mAdView,final AppAdsListener adsListener) throws Exception {
        this.mAdView = mAdView;
        this.adsListener = adsListener;
        if(this.mAdView==null||this.adsListener==null){
            throw  new Exception("AdView and AppAdsListener cannot be null ");
        }
    }

    // Wraps the banner in a full-width, centered vertical container.
    public final LinearLayout wrapAdView() {
        LinearLayout adContainer = new LinearLayout(mAdView.getContext());
        adContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.setGravity(Gravity.CENTER);
        adContainer.setLayoutParams(lp);
        // Android's addView throws if the view already has a parent, so a banner that loads again
        // leaves its previous container first.
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        adContainer.addView(mAdView);
        return adContainer;
    }



    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Each load builds a fresh container; any earlier container is left empty once the banner
        // moves out.
        LinearLayout adContainer = wrapAdView();
        this.adsListener.onAdLoaded(adContainer);

    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Only the error's message text is forwarded; its code is dropped.
        this.adsListener.onAdFailed(AdsEnum.ADS_FACEBOOK, error.getErrorMessage());

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
