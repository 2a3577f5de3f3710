/*
 * Starts a no-crop picture edit from either the camera or the gallery. On API 29 and above, a
 * camera tap checks the CAMERA permission, asks for it if needed, and then launches the system
 * camera into a new MediaStore entry. Below API 29 it opens CustomCameraActivity instead. When the
 * camera returns, onActivityResult reads that entry back as a bitmap, and saveBitmapToFile writes
 * it as a JPEG into the NoCrop For DP folder, scans it and opens CropAndEdit with the file path. A
 * gallery tap opens CropAndEdit directly with the camera flag false.
 */
package talnero;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.apputils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NoCropFragment
  extends Fragment
  implements View.OnClickListener
{
  public AppPreference appPreference;
  public LinearLayout das_fullads;
  public RelativeLayout galleryLayout;
  public RelativeLayout ads_layout;
  public RelativeLayout cameraLayout;
  /**
   * Holds the last JPEG written by saveBitmapToFile; its absolute path is what CropAndEdit
   * receives.
   */
  public File file;
  /**
   * Holds the MediaStore row created by openCameraIntent. The camera writes into it and
   * onActivityResult reads it back, so it must keep its value between those two calls.
   */
  public Uri imageUri;
  public ListView list_item;
  public ImageView purches_item;
  
  public NoCropFragment() {}
  
  public static void scanMediaFile(Context context, File file)
  {
    System.out.println("check212..");
    // Asks the media scanner to index the new file so that MediaStore queries can find it, such as
    // the NoCrop For DP bucket listed by OurCreation. The completion callback does nothing.
    MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener()
    {
      public void onScanCompleted(String path, Uri uri) {}
    });
  }
  
  public final void showMessageDialog(String message, DialogInterface.OnClickListener okListener)
  {
    // Cancel has no listener, so it only dismisses the dialog.
    new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
  }
  
  public final void saveBitmapToFile(Bitmap bitmap)
  {
    // Names each file by the current millisecond, so successive saves get distinct names unless
    // two happen within the same millisecond.
    String fileName = System.currentTimeMillis() + ".jpg";
    File appDir = new File(Environment.getExternalStorageDirectory(), "MelsaNor Status Downloader");
    // Both branches end with mkdirs on the NoCrop For DP parent, which creates every missing
    // directory, so the stream can be opened either way.
    if (appDir.exists())
    {
      this.file = new File(appDir, "NoCrop For DP/" + fileName);
      this.file.getParentFile().mkdirs();
    }
    else
    {
      appDir.mkdir();
      this.file = new File(appDir, "NoCrop For DP/" + fileName);
      this.file.getParentFile().mkdirs();
    }
    try
    {
      FileOutputStream stream = new FileOutputStream(this.file);
      // Quality 100 is the highest JPEG setting. A null bitmap throws here and is handled by the
      // catch below.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
      stream.flush();
      stream.close();
    }
    catch (Exception e)
    {
      Log.e(NoCropFragment.class.getSimpleName(), "Error writing bitmap", e);
      // Nothing to edit: the half-written file is dropped and the editor is not opened.
      this.file.delete();
      return;
    }
    scanMediaFile(getContext(), this.file);
    Log.i("camera11>>", "onActivityResult: " +this.file.getAbsolutePath());
    Intent intent = new Intent(getContext(), talnero.CropAndEdit.class);

    // The extra named imageUri carries a plain filesystem path, and mycamerabool true marks the
    // camera route. The gallery route sends false and no image.
    intent.putExtra("imageUri", this.file.getAbsolutePath());
    intent.putExtra("mycamerabool", true);
    startActivity(intent);

  }
  
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 101 is the request code used by openCameraIntent.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 101))
    {
      Bitmap bitmap = null;
      try
      {
        // Reads back the full image the camera wrote to imageUri. On IOException the bitmap stays
        // null, so saveBitmapToFile fails inside its try, deletes the file and opens nothing.
        bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), this.imageUri);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      saveBitmapToFile(bitmap);
    }
  }
  
  public void onClick(View view)
  {
    int viewId = view.getId();
    // Only rl_camera and rl_gallery are handled; a click from any other view does nothing.
    if (viewId != R.id.rl_camera)
    {
      if (viewId == R.id.rl_gallery)
      {
        AppUtils.logAnalyticsEvent(view.getContext()
        		, "Gallery_Button"
        		, "Gallery_Layout_In_NoCrop"
        		, "AN_Gallery_Layout_In_NoCrop_Fragment");
        Intent galleryIntent = new Intent(getActivity(), talnero.CropAndEdit.class);
        galleryIntent.putExtra("mycamerabool", false);
        startActivity(galleryIntent);
      }
    }
    else
    {
    	AppUtils.logAnalyticsEvent(view.getContext()
         		, "Camera_Button"
         		, "Camera_Layout_In_NoCrop"
         		, "AN_Camera_Layout_In_NoCrop_Fragment");
    	// API 29 and above uses the system camera behind a runtime permission. Older versions go
    	// to CustomCameraActivity with no check here.
    	if (Build.VERSION.SDK_INT >= 29) {
	      if (hasCameraPermission())
	      {
	        openCameraIntent();
	        return;
	      }
	      // The answer arrives in onRequestPermissionsResult with code 121.
	      requestCameraPermission();
      }
    	else {
    		Log.i("camera>>>>", "onClick: ");
    		startActivity(new Intent(getActivity(), CustomCameraActivity.class));
    	}
    	
      return;
    }
  }
  
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.nocrop_v2_main, container, false);
    ButterKnife.bind(this, view);
    this.appPreference = new AppPreference(getActivity());
    this.das_fullads = view.findViewById(R.id.das_fullads);
    this.list_item = view.findViewById(com.facebook.R.id.list_item);
    this.purches_item = view.findViewById(R.id.purches_item);
    this.ads_layout = view.findViewById(app.pnd.adshandler.R.id.ads_layout);
    this.cameraLayout = view.findViewById(R.id.rl_camera);
    this.galleryLayout = view.findViewById(R.id.rl_gallery);
    this.cameraLayout.setOnClickListener(this);
    this.galleryLayout.setOnClickListener(this);
    // When Slave.hasAnyOption returns true, the purchase icon shows and no full ad is added.
    // Otherwise the icon is hidden and AHandler's full ad view is placed in das_fullads.
    if (Slave.hasAnyOption(getActivity()))
    {
      this.purches_item.setVisibility(View.VISIBLE);
      this.purches_item.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.purches_icon));
    }
    else
    {
      this.purches_item.setVisibility(View.GONE);
      this.das_fullads.addView(AHandler.getInstance().getFullAdView(getActivity()));
    }   
    return view;
  }
  
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 121 pairs with requestCameraPermission and with the dialog's retry. An empty
    // grantResults, as when the request is interrupted, leads to no action.
    if ((requestCode == 121) && (grantResults.length > 0))
    {
      boolean granted;
      // Only one permission was requested, so only index 0 is checked.
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        granted = true;
      } else {
        granted = false;
      }
      if (granted)
      {
        openCameraIntent();
        return;
      }
      // On denial the most that happens is a rationale dialog whose OK button asks again.
      showPermissionRationale();
    }
  }
  
  
  public final boolean hasCameraPermission()
  {
    return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
  }
  
  public final void openCameraIntent()
  {
    // Inserting a row with only a title and description yields a content URI for the camera to
    // fill through EXTRA_OUTPUT. As a result, onActivityResult reads the full-size image rather
    // than a thumbnail.
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, "New Picture");
    values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
    this.imageUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
    startActivityForResult(cameraIntent, 101);
  }
  
  public final void requestCameraPermission()
  {
    requestPermissions(new String[] { Manifest.permission.CAMERA }, 121);
  }
  
  public final void showPermissionRationale()
  {
    if (Build.VERSION.SDK_INT >= 23) {
      // After the user has chosen not to be asked again, this returns false and no dialog appears.
      // A camera tap then ends with nothing opened until the permission is granted elsewhere.
      if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
      {
        if (Build.VERSION.SDK_INT >= 23) {
          showMessageDialog("You need to allow access to the permission", new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              NoCropFragment.this.requestPermissions(new String[] { Manifest.permission.CAMERA }, 121);
            }
          });
        }
      }
    }
  }

}
