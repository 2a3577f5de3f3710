/*
 * Plays one video given as a string extra named "video" and gives it buttons to share, to post to
 * WhatsApp and to copy. onCreate parses the URI, builds the toolbar and player and adds a banner
 * ad. Through prepareSaveDirectory it also sets savePath to a "WhatsApp story" folder under
 * "my_gallery" on external storage, and asks the media scanner to scan that folder. The copy
 * button sends a local broadcast and, two seconds later, copies the video into savePath through
 * copyVideos and copyFile. The WhatsApp button asks for confirmation, sends the file as a
 * FileProvider URI and, 800 ms later, opens TutorialActivity.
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
import android.view.View;
import android.widget.ImageButton;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class GalleryVideoPlayer extends AppCompatActivity {
    public File file;

    public FullscreenVideoLayout fullscreenVideo;
    public SeekBar seekBar;
    public ImageButton fullscreenButton;
    public ImageButton playButton;
    public TextView totalTimeText, elapsedTimeText;
    public FullscreenVideoLayout playerLayout;
    public LinearLayout adsBanner, share_video, shareStatusButton, delete_video;
    /**
     * Parsed from the "video" extra; its path is used both as the file to share and as the source
     * of a copy.
     */
    public Uri videoUri;
    /**
     * The absolute path of the "WhatsApp story" folder, set by prepareSaveDirectory and scanned by
     * scanMedia.
     */
    public String storyDirPath;
    /**
     * The target folder for copies; it equals storyDirPath once onCreate has called
     * prepareSaveDirectory.
     */
    public String savePath;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only passes the change to the superclass; no player or view state is rebuilt here.
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.videoUri = Uri.parse(getIntent().getStringExtra("video"));
        System.out.println("VideoActivity.onCreate " + videoUri);
        // The literal string "0" marks that there is no video. finish() only schedules the end of
        // the activity, so the rest of onCreate still runs.
        if (String.valueOf(this.videoUri).equalsIgnoreCase("0")) {
            finish();
        }
        setContentView(R.layout.video_layout_new);

        Toolbar toolbar_main = findViewById(R.id.toolbar_main_video);
        toolbar_main.setTitle("Video Stroy");
        toolbar_main.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar_main);

        this.fullscreenVideo = findViewById(R.id.videoview);
        this.playerLayout = new FullscreenVideoLayout(this);
        this.seekBar = findViewById(R.id.vcv_seekbar);
        this.adsBanner = findViewById(R.id.video_banner_ads);
        this.fullscreenButton = findViewById(R.id.vcv_img_fullscreen);
        this.playButton = findViewById(R.id.vcv_img_play);
        this.totalTimeText = findViewById(R.id.vcv_txt_total);
        this.elapsedTimeText = findViewById(R.id.vcv_txt_elapsed);
        share_video = findViewById(R.id.share_video);
        shareStatusButton = findViewById(R.id.set_status_video);
        delete_video = findViewById(R.id.delete_video);
        // The banner container gets its ad view from the shared HelperClass instance.
        this.adsBanner.addView(HelperClass.getInstance().getAdView(this));
        // The video layout is given this activity, which it uses for its fullscreen handling.
        this.fullscreenVideo.setActivity(this);
        savePath = prepareSaveDirectory();
        // setVideoURI is declared to throw IOException; on failure the trace is printed and the
        // screen stays open without playback.
        try {
            this.fullscreenVideo.setVideoURI(this.videoUri);
            this.fullscreenVideo.setShouldAutoplay(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        share_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The playing file goes out as a content URI, which the receiving app can open.
                FileViewActivity.shareImage(GalleryVideoPlayer.this, FileProvider.getUriForFile(GalleryVideoPlayer.this,
                        getPackageName() + ".provider", new File(videoUri.getPath())));
            }
        });
        delete_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The copy runs only when both the source URI and the save folder are known.
                if (videoUri != null && savePath != null) {
                    // Sends true on the local "custom-event-name" channel before the copy starts.
                    sendBroadcastMessage(true);
                    // The copy waits 2000 ms after the broadcast and then runs on the main
                    // thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            copyVideos(videoUri.getPath(), savePath);
                        }
                    }, 2000);
                }
            }
        });
        this.shareStatusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GalleryVideoPlayer.this);
                builder.setTitle(GalleryVideoPlayer.this.getResources().getString(R.string.share));
                // Tapping Yes builds the send intent; tapping No only closes the dialog.
                builder.setMessage(GalleryVideoPlayer.this.getResources().getString(R.string.story_post_msg)).setPositiveButton(GalleryVideoPlayer.this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // Setting the package targets WhatsApp directly, so no app chooser is
                        // shown.
                        intent.setPackage("com.whatsapp");
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(GalleryVideoPlayer.this,
                                getPackageName() + ".provider", new File(videoUri.getPath())));
                        // This replaces the earlier text/plain, so the intent goes out with type
                        // video/mp4.
                        intent.setType("video/mp4");
                        // The read grant lets the receiving app read the attached URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            GalleryVideoPlayer.this.startActivity(intent);
                            // If WhatsApp starts, TutorialActivity opens 800 ms later on top of
                            // this activity.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    GalleryVideoPlayer.this.startActivity(new Intent(GalleryVideoPlayer.this, TutorialActivity.class));
                                }
                            }, 800);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(GalleryVideoPlayer.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(GalleryVideoPlayer.this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Sends the given flag in the "message" extra to local receivers of "custom-event-name" in
     * this app.
     */
    public final void sendBroadcastMessage(Boolean message) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        System.out.println("12345 send the message ");
    }

    public final void scanMedia() {
        // Scans storyDirPath as video/mp4. When the scan finishes, the callback sends a
        // media-scanner broadcast that carries the URI the scan returned.
        MediaScannerConnection.scanFile(this, new String[]{this.storyDirPath}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                System.out.println("completed");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                GalleryVideoPlayer.this.sendBroadcast(intent);
            }
        });
    }

    /**
     * Builds the "my_gallery/WhatsApp story" path on external storage, starts a media scan of it
     * and returns its absolute path.
     */
    public final String prepareSaveDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/my_gallery/");
        if (dir.exists()) {
            this.file = new File(dir, "WhatsApp story/");
            this.storyDirPath = this.file.getAbsolutePath();
            // This only creates "my_gallery", the parent; the "WhatsApp story" folder itself is
            // created later by copyFile when the first file is written into it.
            this.file.getParentFile().mkdirs();
            scanMedia();
        } else {
            // When "my_gallery" is missing it is created here, with its parent assumed to exist.
            dir.mkdir();
            this.file = new File(dir, "WhatsApp story/");
            this.storyDirPath = this.file.getAbsolutePath();
            System.out.println("my file saved path " + this.storyDirPath);
            scanMedia();
        }
        return this.storyDirPath;
    }

    // Copies a file, or a directory recursively, into the target directory
    public void copyVideos(String sourcePath, String targetDir) {
        try {
            // Example: source /x/a.mp4 with targetDir .../WhatsApp story gives a target of
            // .../WhatsApp story/a.mp4.
            File file = new File(sourcePath);
            File targetFile = new File(targetDir, file.getName());
            System.out.println("my video dir " + file + " " + targetFile);
            if (file.isDirectory()) {
                // For a folder, each child is copied into a folder with the same name under
                // targetDir, so the nested layout is kept.
                String[] list = file.list();
                for (int i = 0; i < list.length; i++) {
                    String childPath = new File(file, list[i]).getPath();
                    String path = targetFile.getPath();
                    // The recursion passes targetFile's path as the new target folder, one level
                    // deeper at each step.
                    copyVideos(childPath, path);
                    System.out.println("my video dir if " + childPath + " " + path);
                }
            } else {
                // A single file goes through copyFile, which creates any missing parent folders.
                copyFile(file, targetFile);
                System.out.println("my video dir else " + file.getPath() + " " + targetFile.getPath());
            }
            // Each recursive call shows its own toast, so a directory copy shows one per file and
            // folder. No toast appears if the copy throws.
            Toast.makeText(this, "Saved Video", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any error, including a failed copy, is only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Copies one file's bytes into destFile, creating its parent folders and the file itself first
     * if they are missing.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel sourceChannel = null;
        FileChannel destChannel = null;
        try {
            sourceChannel = new FileInputStream(sourceFile).getChannel();
            // Opening a FileOutputStream truncates an existing destination, so an earlier copy
            // with the same name is overwritten.
            destChannel = new FileOutputStream(destFile).getChannel();
            // Asks for the whole source length, starting at position 0 of the destination.
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } finally {
            // Both channels are closed in finally, so they are released even when the transfer
            // throws; the exception still reaches the caller.
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destChannel != null) {
                destChannel.close();
            }
        }
    }
}
