/*
 * Menu screen of six rows: remove ads, download, feedback, about, share app and rate app. Each row
 * launches its action through the ads handler or the service-provider Utils, then requests a
 * full-screen ad. Download, feedback, about and share finish this screen after launching their
 * action, while remove-ads and rate leave it open. The remove-ads prompt appears only with a
 * network connection; otherwise a toast explains why.
 */
package com.melsanor.statusdownloader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.serviceprovider.Utils;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.HelperClass;

public class MoreDetails extends AppCompatActivity {
    public LinearLayout removeads, aboutLayout, feedback, downloadLayout, shareapp, rateapp;
    public AHandler adHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        adHandler = AHandler.getInstance();
        removeads = findViewById(R.id.removeads);
        downloadLayout = findViewById(R.id.download);
        feedback = findViewById(R.id.feedback);
        aboutLayout = findViewById(R.id.about);
        shareapp = findViewById(R.id.shareapp);
        rateapp = findViewById(R.id.rateapp);

        removeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only the toast is shown, but the ad request below still
                // runs.
                if (AppUtils.isNetworkConnected(MoreDetails.this)) {
                    adHandler.showRemoveAdsPrompt(MoreDetails.this);
                } else {
                    Toast.makeText(MoreDetails.this, getApplicationContext().getResources().getString(R.string.internetConnetion), Toast.LENGTH_SHORT).show();
                }
                // Runs on every remove-ads click, whether or not the prompt was shown.
                AHandler.getInstance().showFullAds(MoreDetails.this, false);
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Utils instance is created per click, so no state carries over between
                // clicks.
                new Utils().openDownloadPage(MoreDetails.this);
                // finish() only schedules the activity's destruction, so MoreDetails.this is still
                // a live context for the ad call that follows.
                finish();
                AHandler.getInstance().showFullAds(MoreDetails.this, false);
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Utils().sendFeedback(MoreDetails.this);
                finish();
                AHandler.getInstance().showFullAds(MoreDetails.this, false);
            }
        });


        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adHandler.showAboutUs(MoreDetails.this);
                finish();
                AHandler.getInstance().showFullAds(MoreDetails.this, false);
            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Utils().shareApp(MoreDetails.this);
                finish();
                AHandler.getInstance().showFullAds(MoreDetails.this, false);
            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate dialog is shown over this activity, which is why this row does not call
                // finish().
                new PromptHander().showRateDialog(MoreDetails.this);
                AHandler.getInstance().showFullAds(MoreDetails.this, false);
            }
        });

        // The banner view comes from the HelperClass singleton and is added to the adsbanner
        // container.
        LinearLayout adsBanner = findViewById(R.id.adsbanner);
        adsBanner.addView(HelperClass.getInstance().getAdView(this));
    }
}
