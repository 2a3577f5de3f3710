/*
 * Plays one status video passed in the launching intent and offers share, save, post-to-status and
 * delete actions around it. onCreate reads the extras, fixes a hidden temp folder through
 * createSaveDirectory, starts autoplay and wires the buttons. Gallery launches show delete; all
 * others show save. Share and set-status set isSaving, copy the video into the temp folder through
 * copyVideo and copyFile, then hand out the first entry of savedPaths as a FileProvider Uri. Save
 * sends a local broadcast and leaves the copy to HelperClass after a 500 ms delay. onResume clears
 * isSaving and restarts the playback that the buttons paused, and onDestroy deletes the temp
 * folder.
 */
package com.melsanor.statusdownloader.video;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.FileViewActivity;
import com.melsanor.statusdownloader.activity.TutorialActivity;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.helper.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity {
    /**
     * Formats the "timedate" extra, read as epoch milliseconds; it is static, so every instance
     * uses the same formatter.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    /**
     * Raw "timedate" extra; when it is null the date view shows "Preview" instead.
     */
    public String timestamp;

    public FullscreenVideoLayout fullscreenLayout;
    /**
     * Parsed from the "video" extra; it is played, and its path names the file the delete dialog
     * removes.
     */
    public Uri videoUri;
    public TextView elapsedTimeText;
    public TextView totalTimeText;
    public ImageButton playButton;
    public ImageButton fullscreenButton;
    public SeekBar seekBar;

    /**
     * The player bound in the layout; every pause and start call in this screen goes to this
     * instance.
     */
    public FullscreenVideoLayout videoLayout;
    public LinearLayout savedVideoLayout;
    public LinearLayout delete_video;
    public LinearLayout share_video, setStatusLayout;
    public LinearLayout bannerAdsLayout;
    public ImageView back_arrow;
    public MediaPreferences preferences;
    /**
     * contentPath is the permanent save folder from HelperClass; saveDirPath and savePath both
     * hold the temp folder path built by createSaveDirectory.
     */
    public String contentPath, videoPath, saveDirPath, savePath;
    /**
     * Destination paths recorded by copyFile while isSaving is set; only index 0 is read, and the
     * list is cleared on a failed copy and in onDestroy.
     */
    public ArrayList<String> savedPaths;
    /**
     * From the "boolean_videogallery" extra: true shows delete and hides save.
     */
    public boolean fromGallery = false;
    public Uri sharedUri;

    /**
     * Set by share and set-status before they copy, and cleared in onResume; while it is set,
     * copyFile records paths instead of counting a save.
     */
    public boolean isSaving = false;

    public TextView date;
    public File file;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * File removed by the delete dialog, built from the path of videoUri.
     */
    public File path;

    /**
     * Copies a file to outputPath/name. A directory is recreated under outputPath with its own
     * name, e.g. "/a/d" holding "c.mp4" copied to "/x" gives "/x/d/c.mp4". Exceptions are logged
     * and swallowed; a failed copy empties savedPaths, so share and set-status send nothing.
     */
    public void copyVideo(String inputPath, String outputPath, boolean quietIfExists) {
        try {
            File dir = new File(inputPath);
            File videoDir = new File(outputPath, dir.getName());
            // A directory recurses with videoDir as the new output root, so each call adds one
            // level of nesting under outputPath.
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    String childPath = new File(dir, children[i]).getPath();
                    String childCopyDir = videoDir.getPath();
                    copyVideo(childPath, childCopyDir, quietIfExists);
                    System.out.println("my video dir if " + childPath + " " + childCopyDir);
                }
            } else {
                copyFile(dir, videoDir, quietIfExists);
                System.out.println("my video dir else " + dir.getPath() + " " + videoDir.getPath());
            }
        } catch (Exception e) {
            System.out.println("qsdafqhakj " + e);
            e.printStackTrace();
            savedPaths.clear();
        }
    }

    /**
     * quietIfExists true suppresses the "already saved" toast. A destination that already exists is
     * overwritten but not counted again.
     */
    public void copyFile(File in, File out, boolean quietIfExists) throws IOException {
        // Making the parent here is what creates the temp folder itself, because
        // createSaveDirectory never creates it.
        if (!out.getParentFile().exists())
            out.getParentFile().mkdirs();
        System.out.println("MY LOG CHECK 01");
        // The path is recorded before the existence check, so a copy left by an earlier tap still
        // ends up at savedPaths.get(0); a new file is added again below with the same path.
        if (isSaving) {
            savedPaths.add(out.getPath());
        }

        if (!out.exists()) {
            out.createNewFile();
            System.out.println("MY LOG CHECK 02 ggfahsdgfahj " + out.getPath());

            if (isSaving) {
                savedPaths.add(out.getPath());
            } else {
                // Reached only when isSaving is false: a first-time save adds one to the stored
                // count and marks a video as saved.
                preferences.setSavedVideoCount(preferences.getSavedVideoCount() + 1);
                preferences.setVideoSaved(true);
                Toast.makeText(VideoActivity.this, "Saved Video", Toast.LENGTH_LONG).show();
            }
        } else {
            System.out.println("MY LOG CHECK override");
            if (!quietIfExists)
                Toast.makeText(VideoActivity.this, "This video is already saved ", Toast.LENGTH_LONG).show();

        }

        // FileOutputStream truncates an existing destination, so an overwrite by a shorter source
        // leaves none of the old bytes behind.
        FileChannel srcChannel = null, dstChannel = null;
        try {
            System.out.println("MY LOG CHECK 03");
            srcChannel = new FileInputStream(in).getChannel();
            dstChannel = new FileOutputStream(out).getChannel();
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
        } finally {
            if (srcChannel != null) {
                srcChannel.close();
                System.out.println("MY LOG CHECK 04");
            }
            if (dstChannel != null) {
                System.out.println("MY LOG CHECK 05");
                dstChannel.close();
            }
        }
    }

    /**
     * Asks the media scanner to index savePath as video/mp4, and once the scan completes
     * rebroadcasts the returned Uri with ACTION_MEDIA_SCANNER_SCAN_FILE.
     */
    public final void scanSavedFile() {
        MediaScannerConnection.scanFile(this, new String[]{this.savePath}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                System.out.println("completed");
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                VideoActivity.this.sendBroadcast(mediaScanIntent);
            }
        });
    }


    /**
     * Returns the absolute path of a hidden folder inside my_gallery on external storage, creating
     * my_gallery if it is missing but not the folder itself. Both branches set file and savePath
     * the same way and start a scan.
     */
    public final String createSaveDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/my_gallery/");
        if (dir.exists()) {
            this.file = new File(dir, ".WhatsApp story temp/");
            savePath = this.file.getAbsolutePath();
            this.file.getParentFile().mkdirs();
            scanSavedFile();
        } else {
            dir.mkdir();
            this.file = new File(dir, ".WhatsApp story temp/");
            savePath = this.file.getAbsolutePath();
            System.out.println("my file saved path " + savePath);
            scanSavedFile();
        }

        return savePath;
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * It returns false for null or a missing file, and otherwise true only if every delete
     * succeeded; for example, one child that won't delete makes its own delete and its parent's
     * delete both count as false.
     */
    public final boolean deleteRecursively(File file) {
        System.out.println("");
        if (file == null || !file.exists())

            return false;

        boolean ret = true;

        if (file.isDirectory()) {

            File files[] = file.listFiles();

            for (File f : files) {

                // &= keeps the loop going after a failure, so the remaining children are still
                // removed.
                ret &= deleteRecursively(f);


            }
            ret &= file.delete();

        } else if (file.isFile()) {

            ret &= file.delete();

        }

        return ret;

    }

    /**
     * Yes removes the MediaStore entry, then the file, counts one saved video less and closes the
     * screen. No resumes playback.
     */
    public final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_video));
        builder
                .setMessage(getResources().getString(R.string.video_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        VideoActivity.this.path = new File(VideoActivity.this.videoUri.getPath());
                        // The MediaStore entry is removed first; its result is only logged and
                        // does not stop the file delete.
                        boolean removedFromMediaStore = Utility.deleteFromMediaStore(getContentResolver(), new File(videoUri.getPath()));
                        if (VideoActivity.this.path != null) {
                            System.out.println("delete here on fun "+removedFromMediaStore);
                            VideoActivity.this.path.delete();
                            // The count drops and the saved flag clears whatever path.delete()
                            // returned.
                            preferences.setSavedVideoCount(preferences.getSavedVideoCount() - 1);
                            preferences.setVideoSaved(false);
                            Toast.makeText(VideoActivity.this, VideoActivity.this.getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                            VideoActivity.this.finish();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        videoLayout.start();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        videoUri = Uri.parse(intent.getStringExtra("video"));
        videoPath = intent.getStringExtra("videopath");
        // Senders that pass "video" as a plain path send no "videopath"; the path is then the file.
        if (videoPath == null) videoPath = videoUri.getPath();
        // The flag is read from getExtras(); a missing key reads as false.
        this.fromGallery = intent.getExtras().getBoolean("boolean_videogallery");
        System.out.println("my boolean_videogallery " + this.fromGallery);
        savedPaths = new ArrayList<>();
        timestamp = intent.getStringExtra("timedate");
        System.out.println("VideoActivity.onCreate " + videoUri + " " + timestamp);
        // A "video" extra of "0" closes the screen, but finish() does not return, so the rest of
        // onCreate still runs.
        if (String.valueOf(videoUri).equalsIgnoreCase("0")) {
            finish();
        }
        setContentView(R.layout.video_layout_new);

        //-----------------TOOLBAR SETUP---------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar_main_video);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        back_arrow = findViewById(R.id.back_arrow);
        date = findViewById(R.id.date);
        videoLayout = findViewById(R.id.videoview);
        fullscreenLayout = new FullscreenVideoLayout(this);
        seekBar = findViewById(R.id.vcv_seekbar);
        bannerAdsLayout = findViewById(R.id.video_banner_ads);
        fullscreenButton = findViewById(R.id.vcv_img_fullscreen);
        playButton = findViewById(R.id.vcv_img_play);
        totalTimeText = findViewById(R.id.vcv_txt_total);
        elapsedTimeText = findViewById(R.id.vcv_txt_elapsed);
        share_video = findViewById(R.id.share_video);
        setStatusLayout = findViewById(R.id.set_status_video);
        savedVideoLayout = findViewById(R.id.saved_video);
        delete_video = findViewById(R.id.delete_video);
        preferences = new MediaPreferences(VideoActivity.this);


        bannerAdsLayout.addView(HelperClass.getInstance().getAdView(this));


        videoLayout.setActivity(this);
        contentPath = HelperClass.getInstance().getSavePath(this);
        // Computed once here, so every copy made in this screen goes to the same temp folder that
        // onDestroy removes.
        this.saveDirPath = createSaveDirectory();

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (fromGallery) {
            savedVideoLayout.setVisibility(View.INVISIBLE);
            delete_video.setVisibility(View.VISIBLE);
        } else {
            savedVideoLayout.setVisibility(View.VISIBLE);
            delete_video.setVisibility(View.INVISIBLE);
        }

        try {
            // setVideoURI declares IOException; it is only printed here.
            videoLayout.setVideoURI(videoUri);
            videoLayout.setShouldAutoplay(true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the copy. quietIfExists true means sharing the same
                // video again shows no toast.
                isSaving = true;
                videoLayout.pause();
                if (videoUri != null && saveDirPath != null) {
                    copyVideo(videoPath, saveDirPath, true);
                    // An empty list means the copy failed, so nothing is shared.
                    if (savedPaths != null && !savedPaths.isEmpty()) {
                        Log.d("VideoActivity", "Hello onClick  " + savedPaths.size());
                        // The authority must match a FileProvider declared in the manifest, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(savedPaths.get(0)));
                        FileViewActivity.shareImage(VideoActivity.this, uri);
                    }
                }
            }
        });


        savedVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoUri != null && contentPath != null) {
                    // The local broadcast goes out at once; the copy runs 500 ms later on the main
                    // thread through a Handler.
                    sendSaveBroadcast(true);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Copies videoPath into contentPath; a false result is reported to the
                            // user as the video already existing.
                            boolean saved = HelperClass.getInstance().copyFiles(VideoActivity.this.getBaseContext(), videoPath, VideoActivity.this.contentPath, false);
                            if (saved) {
                                Log.i("saved>>>11","run: ");
                                Toast.makeText(VideoActivity.this.getBaseContext(), "Video saved", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i("saved>>>22","run: ");
                                Toast.makeText(VideoActivity.this.getBaseContext(), "Video already exist", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 500);
                }
            }
        });

        if (timestamp != null) {
            // The parsed double is formatted as a Number, which DateFormat truncates to a long and
            // reads as epoch milliseconds.
            double ts = Double.parseDouble(timestamp);
            String dateString = dateFormat.format(ts);
            date.setText(dateString);
        } else
            date.setText("Preview");
        setStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoLayout.pause();
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                builder.setTitle(VideoActivity.this.getResources().getString(R.string.share));
                builder
                        .setMessage(VideoActivity.this.getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                isSaving = true;
                                // Makes the same temp copy as share and keeps the resulting Uri in
                                // sharedUri.
                                copyVideo(videoPath, saveDirPath, true);
                                if (savedPaths != null && !savedPaths.isEmpty()) {
                                    Log.d("VideoActivity", "Hello onClick  " + savedPaths.size());
                                    sharedUri = FileProvider.getUriForFile(VideoActivity.this, getApplicationContext().getPackageName() + ".provider", new File(savedPaths.get(0)));
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    // setPackage limits the send to WhatsApp; when it is not
                                    // installed, startActivity throws ActivityNotFoundException,
                                    // which is caught below.
                                    intent.setPackage("com.whatsapp");
                                    // The second setType replaces this one, so the intent is sent
                                    // as video/mp4.
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                                    intent.setType("video/mp4");
                                    // The read grant lets WhatsApp read the FileProvider Uri.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    try {
                                        startActivity(intent);
                                        // The tutorial opens 800 ms after the send starts; a
                                        // failed send throws first, so no tutorial is scheduled.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                VideoActivity.this.startActivity(new Intent(VideoActivity.this, TutorialActivity.class));
                                            }
                                        }, 800);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(VideoActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                videoLayout.start();
                            }
                        });

                builder.create().show();
            }
        });

        delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my uri is here delete "+videoUri);
                videoLayout.pause();
                showDeleteDialog();
            }
        });



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveDirPath != null) {
            // Removes the temp folder along with every copy shared from it while this screen was
            // open.
            deleteRecursively(new File(this.saveDirPath));
            Log.d("VideoActivity", "Hello onDestroy copy path " + savedPaths.size());
        }

        // Cleared whether or not a temp folder was set.
        savedPaths.clear();
        Log.d("VideoActivity", "Hello onDestroy  " + savedPaths.size());
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("on pause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("on restart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a share sheet or WhatsApp resets isSaving and restarts the player that
        // the buttons and dialogs paused.
        isSaving = false;
        System.out.println("on resume");
        System.out.println("on resume my uri is here delete " + videoUri);
        videoLayout.start();
    }

    /**
     * Sends "custom-event-name" with a boolean "message" extra through LocalBroadcastManager, so
     * only receivers registered in this app's process get it.
     */
    public final void sendSaveBroadcast(Boolean message) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(VideoActivity.this).sendBroadcast(intent);
        System.out.println("12345 send the message ");
    }
}
