package com.melsanor.statusdownloader.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melsanor.statusdownloader.R;

/**
 * The hint shown over the chat app after media has been handed to it to post as a status. A tap
 * anywhere closes it; Back closes it as usual.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        findViewById(R.id.tutorial_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
