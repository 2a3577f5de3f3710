package engine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.adshandler.AHandler;
import app.fcm.GCMPreferences;
import app.listener.OnCacheFullAdLoaded;
import app.serviceprovider.Utils;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.BaseActivity;
import com.melsanor.statusdownloader.helper.HelperClass;

/**
 * Splash screen. The start tap, the ad-loaded callback and the timeout all go through
 * launchTransitionOnce, so the next screen starts at most once per instance.
 */
public class SplashActivity_V3 extends BaseActivity {

    public Handler handler;
    public boolean transitionStarted = false; // Flag to ensure transition happens only once
    public boolean skipRequested = false;
    /**
     * Fallback transition. It is armed with a 6000 ms delay only when preferences.isFirstRun() is false.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            launchTransitionOnce();
        }
    };
    public RelativeLayout layoutStart;
    public GCMPreferences preferences;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_v3);

        // Status bar color
        Window w = getWindow();  // in Activity's onCreate() for instance
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.background_color));
        System.out.println("SplashActivity_V3.onCreate");
        // Reset transition flag for new activity instance
        transitionStarted = false;

        ImageView imageView = findViewById(R.id.imageView);

        // This runs when the full ad has loaded. When isFirstRun() is false, it transitions at once and
        // removes the pending timeout. The handler is only created further down in onCreate, which
        // is why it is null-checked here.
        AHandler.getInstance().cacheLaunchFullAds(this, new OnCacheFullAdLoaded() {
            @Override
            public void onAdLoaded() {
                if (!preferences.isFirstRun()) {
                    launchTransitionOnce();
                    try {
                        if (handler != null)

                            handler.removeCallbacks(timeoutRunnable);

                    } catch (Exception ex) {
                        System.out.println("exception splash 1 " + ex);
                    }

                }
            }
        });

        // The ad callback above reads this field, so it relies on firing only after this
        // assignment.
        preferences = new GCMPreferences(SplashActivity_V3.this);

        Animation animation_fadein = AnimationUtils.loadAnimation(SplashActivity_V3.this, app.pnd.adshandler.R.anim.fade_in_splash);

        layoutStart = findViewById(R.id.layoutStart);
        animation_fadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When isFirstRun() is true, the start button appears only after the fade-in. There is no
                // timeout in this mode, so the transition waits for a tap.
                if (preferences.isFirstRun()) {
                    layoutStart.setVisibility(View.VISIBLE);
                }
            }
        });
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchTransitionOnce();

                Bundle params = new Bundle();
                params.putInt("SplashLetStart", v.getId());

                // setFirstRun(false) runs after the transition has been requested, and it runs on every
                // tap.
                preferences.setFirstRun(false);
            }
        });


        // isFirstRun() picks the mode. True waits for a tap on layoutStart. False hides the button, shows
        // the logo and arms the 6-second timeout.
        if (preferences.isFirstRun()) {
            imageView.setAnimation(animation_fadein);

        } else {
            findViewById(R.id.imageView).setVisibility(View.GONE);
            ImageView logo = findViewById(R.id.Logo);
            logo.setVisibility(View.VISIBLE);
            logo.setAnimation(animation_fadein);
            layoutStart.setVisibility(View.GONE);
            handler = new Handler();
            handler.postDelayed(timeoutRunnable, 6000L);
        }

        LinearLayout layout = findViewById(R.id.layout_tnc);
        new Utils().fillTermsLine(this, layout, preferences.isFirstRun());


        final LinearLayout adContainer_nativebanner = findViewById(R.id.adsbanner);
        adContainer_nativebanner.addView(HelperClass.getInstance().getAdView(SplashActivity_V3.this));
    }

    /**
     * Click extras from MapperActivity are forwarded only when both are present. If starting
     * fails, it retries without them. Either way the target gets full_ads_type = "Launch".
     */
    public final void startNextActivity(Class<?> targetActivityClass) {
        Log.d("SplashActivity", "Hello onNext tutorial@");

        Intent intent = getIntent();
        String key_click_type = intent.getStringExtra("click_type");
        String key_click_value = intent.getStringExtra("click_value");
        try {
            if (key_click_type == null || key_click_value == null) {
                startActivity(new Intent(SplashActivity_V3.this, targetActivityClass).putExtra(AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchType));
            } else {
                startActivityWithClickExtras(targetActivityClass, key_click_type, key_click_value);
            }
        } catch (Exception e) {
            startActivity(new Intent(SplashActivity_V3.this, targetActivityClass).putExtra(AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchType));
        }
    }

    public final void startActivityWithClickExtras(Class<?> targetActivityClass, String key_click_type, String key_click_value) {
        startActivity(new Intent(SplashActivity_V3.this, targetActivityClass)
                .putExtra("click_type", key_click_type)
                .putExtra("click_value", key_click_value)
                .putExtra(AppMapperConstant.getInstance().fullAdsTypeKey,
                        AppMapperConstant.getInstance().launchType));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Ensure transition happens only once
    public final void launchTransitionOnce() {
        // Without this flag, the tap, the ad callback and the timeout could each start
        // TransLaunchFullAdsActivity.
        if (!transitionStarted) {
            transitionStarted = true;
            startNextActivity(TransLaunchFullAdsActivity.class);
        }
    }
}
