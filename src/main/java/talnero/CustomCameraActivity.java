/*
 * Opens the back camera in onResume and releases it in onPause. The preview starts from whichever
 * comes second: onResume, when the surface is already valid, or surfaceCreated, when it arrives
 * later. startPreview ignores a null camera, so a surface callback without an open camera does
 * nothing. After a capture, savePicture finishes the activity whether the write succeeds or fails.
 */
package talnero;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.apputils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * In-app camera for devices below API 29 (NoCropFragment starts it with no extras). The preview
 * runs on the back camera; the capture button writes the JPEG into AppUtils.talneRoDir as
 * "<millis>.jpg", asks the media scanner to index it and opens CropAndEdit on it, as
 * NoCropFragment.saveBitmapToFile does for the system camera.
 */
@SuppressWarnings("deprecation")
public class CustomCameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Non-null only between a successful open in onResume and onPause; each user checks for null
     * first.
     */
    public Camera camera;
    public SurfaceView surfaceView;
    public Button captureButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talnero_custom_camera);
        surfaceView = findViewById(R.id.camera_preview);
        captureButton = findViewById(R.id.camera_capture);
        surfaceView.getHolder().addCallback(this);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    // Disabled before takePicture so that a second tap cannot start another
                    // capture; savePicture then ends the activity.
                    captureButton.setEnabled(false);
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera cam) {
                            savePicture(data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera is busy; both cases end in the null branch below.
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "Camera is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // After returning from the background, the surface can still be valid with no new
        // surfaceCreated call, so the preview is started here.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public final void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // A fixed 90-degree rotation fits a portrait layout.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void savePicture(byte[] data) {
        // Millisecond names keep captures from overwriting each other, for example
        // 1700000000000.jpg.
        File file = new File(AppUtils.talneRoDir, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(data);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The photo is indexed before CropAndEdit opens, so galleries can list it.
        NoCropFragment.scanMediaFile(this, file);
        Intent intent = new Intent(this, CropAndEdit.class);
        intent.putExtra("imageUri", file.getAbsolutePath());
        intent.putExtra("mycamerabool", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; onPause releases the camera itself.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
