/*
 * Hosts one of two fragments in frame_layout, chosen by the "fragment" extra that also becomes the
 * toolbar title. "WA Stickers" selects StickerFragmentV2 and "No Crop Dp" selects NoCropFragment.
 * Any other or absent title commits an empty transaction, which leaves the frame empty.
 * ButterKnife.bind attaches frameLayout and back_arrow, and a back_arrow click calls
 * finishActivity.
 */
package com.melsanor.statusdownloader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;

import talnero.NoCropFragment;

import sticker.com.example.samplestickerapp.StickerFragmentV2;

public class FragmentsViewActivity extends BaseActivity {
    public StickerFragmentV2 stickerFragment;
    public NoCropFragment noCropFragment;
    public ImageView back_arrow;
    public FrameLayout frameLayout;
    public String title;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_view_activity);
        // Must run after setContentView so the binding can find frame_layout and back_arrow in the
        // inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("fragment");
        }
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        // The window gets a white status bar with dark icons. Clearing the translucent flag and
        // adding DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect, and
        // these calls are why the NewApi lint check is suppressed above.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.App_White));

        // Both fragments are created on every onCreate, but at most one is attached.
        stickerFragment = new StickerFragmentV2();
        noCropFragment = new NoCropFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (title != null) {
            if (title.equals("WA Stickers")) {
                // replace removes whatever fragment currently occupies frame_layout before adding
                // this one.
                fragmentTransaction.replace(R.id.frame_layout, stickerFragment);
            } else if (title.equals("No Crop Dp")) {
                fragmentTransaction.replace(R.id.frame_layout, noCropFragment);
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Target of the back-arrow click listener installed by FragmentsViewActivity_ViewBinding.
     */
    public void finishActivity() {
        finish();
    }
}
