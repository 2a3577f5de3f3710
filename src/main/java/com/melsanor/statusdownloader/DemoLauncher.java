/*
 * Shows demo_layout's two buttons. The first button swaps a new MainActivity into
 * fragment_container, using it as a platform Fragment, and pushes that change on the back stack so
 * Back returns to the buttons.
 */
package com.melsanor.statusdownloader;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melsanor.statusdownloader.activity.MainActivity;

public class DemoLauncher extends AppCompatActivity
{
    public Button demo1Button,demo2Button;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_layout);

        demo1Button = findViewById(R.id.demo1);
        demo2Button = findViewById(R.id.demo2);
        demo1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh instance is built on each click, so nothing from an earlier tap carries
                // over.
                MainActivity mainActivity = new MainActivity();

                // getFragmentManager is the platform manager, not the AndroidX one, which matches
                // the android.app.FragmentTransaction import.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, mainActivity);
                transaction.addToBackStack(null); // Optional: Add the transaction to the back stack
                transaction.commit();
            }
        });
        demo2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


}
