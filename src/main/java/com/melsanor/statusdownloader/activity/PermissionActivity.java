/*
 * Gates entry to the app on storage and camera permission, shown as two checkboxes. The boxes are
 * refreshed from the permission state on every resume and after each request answer. Tapping the
 * grant area (wired by ButterKnife.bind to GrantPermission) either asks again or, once both boxes
 * are ticked, starts MainActivityV2 in a fresh task. The status bar is painted with the screen's
 * background color.
 */
package com.melsanor.statusdownloader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.v2.MainActivityV2;

public class PermissionActivity extends BaseActivity {


    public CheckBox media_checkbox;
    public CheckBox camera_checkbox;
    public RelativeLayout grant_permission;
    public TextView proceed_text;


    public void GrantPermission() {

        // Decides by the boxes, not by a new permission check. showGrantedPermissions keeps the
        // boxes current, and this class only ever ticks them, never clears them.
        if (media_checkbox.isChecked() && camera_checkbox.isChecked()) {
            Intent intent = new Intent(PermissionActivity.this, MainActivityV2.class);
            // A deep link's click extras go on to the dashboard, which opens the screen they name.
            intent.putExtra("click_type", getIntent().getStringExtra("click_type"));
            intent.putExtra("click_value", getIntent().getStringExtra("click_value"));
            // NEW_TASK together with CLEAR_TASK empties the task first, so Back from the dashboard
            // leaves the app instead of returning to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            requestPermission();
        }
    }

    /**
     * setStatusBarColor exists only from API 21, and this annotation silences the lint warning for
     * older levels.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permisiion_activity);
        ButterKnife.bind(this);

        Window window = this.getWindow();
        // A status bar color only shows when the translucent flag is cleared and the window draws
        // the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.background_color));



    }

    @Override
    public void onResume() {
        super.onResume();
        showGrantedPermissions();
    }

    /**
     * The answer to requestPermission (code 199) updates the boxes at once; a device also pauses
     * and resumes the screen around the system dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 199)
            showGrantedPermissions();
    }

    public void showGrantedPermissions() {
        Log.d("call11..", "Hello onRequestPermissionsResult ");
        if (hasStoragePermissions())
            media_checkbox.setChecked(true);
        if (hasCameraPermission())
            camera_checkbox.setChecked(true);
        // The label changes only once every permission is held, and nothing in this class sets it
        // back.
        if (hasAllPermissions()) {
            proceed_text.setText("Proceed");
        }


    }


}
