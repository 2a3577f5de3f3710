/*
 * Adds runtime-permission helpers for storage and camera, a full-screen setup, and a dialog that
 * asks the user before requesting permissions. The has... checks and requestPermission cover the
 * same three permissions, and the dialog's positive button leads into requestPermission.
 */
package com.melsanor.statusdownloader.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class BaseActivity extends AppCompatActivity
{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    /**
     * Below Android 6.0 permissions are granted at install, so it returns true; otherwise it is
     * true only when write storage, read storage and camera are all granted. The non-short-circuit
     * & runs every check but gives the same result.
     */
    public boolean hasAllPermissions()
    {
        boolean value = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            value = value & checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            value = value & checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            value = value & checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        return value;
    }

    public boolean hasCameraPermission()
    {
        boolean value = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            value = value & checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        return value;
    }

    public boolean hasStoragePermissions()
    {
        boolean value = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            value = value & checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            value = value & checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return value;
    }


    /**
     * Asks for all three permissions at once, including any already granted; the answer arrives in
     * onRequestPermissionsResult with request code 199.
     */
    public void requestPermission()
    {
        int REQUEST_CODE = 199;
        String[] PERMISSION = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(this, PERMISSION, REQUEST_CODE);
    }

    /**
     * requestWindowFeature only works before content is added, so this must be called before
     * setContentView, as DpPreviewActivity does.
     */
    public void setFullScreen()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Grant Now dismisses the dialog and calls requestPermission; Deny only dismisses it and
     * leaves permissions as they are.
     */
    public void showPermissionDialog(String msg)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg).setPositiveButton("Grant Now", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                requestPermission();
            }
        }).setNegativeButton("Deny", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
