/*
 * Activity that shows the demo layout and looks up its cons ConstraintLayout.
 */
package com.melsanor.statusdownloader.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melsanor.statusdownloader.R;

public class DemoAct extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        ConstraintLayout cons = findViewById(R.id.cons);
    }
}
