/*
 * Installs MultiDex as soon as a base context is attached. On create it starts the Audience
 * Network ads SDK, publishes itself in the static instance field and passes itself to
 * DiscreteScrollViewOptions.init.
 */
package com.melsanor.statusdownloader;

import android.content.Context;

import androidx.multidex.MultiDex;

import app.EngineAppApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.melsanor.statusdownloader.helper.DiscreteScrollViewOptions;

public class MainApplication extends EngineAppApplication {

    /**
     * Set only in onCreate, so it is null until the application has been created.
     */
    public static MainApplication instance;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so that classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        AudienceNetworkAds
                .initialize( this );
//       AuidenceNetwork Ads

        instance = this;
        DiscreteScrollViewOptions.init(this);
    }
}
