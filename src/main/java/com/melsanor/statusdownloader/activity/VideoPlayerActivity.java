/*
 * Activity with no behaviour of its own: onCreate only runs BaseActivity's onCreate and sets no
 * layout.
 */
package com.melsanor.statusdownloader.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class VideoPlayerActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
