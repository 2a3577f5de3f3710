/*
 * Supplies the helpers that every activity here shares: a short toast, one non-cancelable progress
 * dialog, a storage-permission check and request, and two dialog button listeners. The progress
 * dialog lives in a single field. showProgressDialog closes any dialog already held there before
 * it builds a new one, and dismissProgressDialog closes it only while it is showing. BaseFragment
 * reaches the progress methods through its host activity. RequestPermissionClickListener needs its
 * activity field set before a click, because the click calls requestPermission on it.
 */
package whatsapp.cleaner.activity.base;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.melsanor.statusdownloader.R;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first showProgressDialog call, and replaced on each later call.
     */
    public Dialog progressDialog;
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void dismissProgressDialog() {
        try {
            // The null check lets callers dismiss before any dialog was ever shown, and isShowing
            // keeps a closed dialog from being dismissed again.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showProgressDialog() {
        try{
            // The old dialog is closed first, because reassigning the field below would otherwise
            // leave it on screen with no reference to close it.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            progressDialog = new Dialog(this, R.style.TransDialog);
            progressDialog.setContentView(R.layout.view_progress_dialog);
            // Back press cannot close it, so it stays until dismissProgressDialog runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public boolean hasStoragePermission() {
        // Before API 23, permissions are granted at install time, so older devices always report
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }else
            return true;

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public void requestPermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // The request code 199 comes back in onRequestPermissionsResult with the user's answer.
        ActivityCompat.requestPermissions(this, permissions,
                199);
    }

    public static class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }

    public static class RequestPermissionClickListener implements DialogInterface.OnClickListener {
        /**
         * Must be set before the button is clicked, since onClick calls requestPermission on it.
         */
        public BaseActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.requestPermission();
        }
    }

}
