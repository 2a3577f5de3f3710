/*
 * Full-screen viewer that steps through saved status images one at a time, with a timed progress
 * bar, swipes, arrow buttons and save and share actions. onCreate binds the views and reads the
 * start index and segment count from the launching intent. It then asks FilesHelper for the status
 * folder, and the callback keeps the .jpg files and shows the one at counter. Every navigation
 * path (progress-bar callbacks, swipes, arrows) reads and moves the shared counter index into
 * files, then redraws the image and its modified-time label. Save and share actions pause the
 * progress bar before they act.
 */
package com.melsanor.statusdownloader.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.adshandler.AHandler;

import butterknife.ButterKnife;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.HelperListener;
import com.onurciner.oxswipe.OXSwipe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class NotificationStoryActivity extends BaseActivity implements StoriesProgressView.StoriesListener {


    /**
     * The pattern gives the month abbreviation, day, year, two spaces, then a 12-hour clock time
     * with an AM/PM marker, and it formats each file's lastModified milliseconds. SimpleDateFormat
     * keeps mutable state, so this shared static instance is not for concurrent use.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    public StoriesProgressView spv;
    public XuanImageView image;
    public View skip;
    public TextView date;
    public View reverse;
    public MediaPreferences preferences;
    public VideoView videoViews;
    public RelativeLayout rl_toplayout;
    public Button btnsaved;
    public RelativeLayout fab_save, fab_share, fab_story;
    public RelativeLayout ll_parent;
    public ImageView privious;
    public ImageView next;
    /**
     * Index into files of the image on screen; it starts at the "position" extra and each
     * navigation method reads or moves it.
     */
    public int counter = 0;
    public String savedPath;
    public File file;

    public LinearLayout adsBanner;
    public final int[] drawableIds = new int[]{
            R.drawable.ic_launcher,
            R.drawable.ic_explore,
            R.drawable.ic_launcher,
            R.drawable.ic_explore,
            R.drawable.ic_launcher,
            R.drawable.ic_explore
    };
    public final long[] durations = new long[]{
            500L, 1000L, 1500L, 4000L, 5000L, 1000L
    };
    public long touchTime = 0L;
    public long limit = 500L;
    /**
     * Empty until onFilesReady replaces it with the filtered .jpg list.
     */
    public ArrayList<File> files = new ArrayList<>();
    /**
     * Only the tap handler toggles this; the image touch listener and the save and share actions
     * pause or resume the bar without updating it.
     */
    public boolean paused = false;
    /**
     * Comes from the launching intent and picks which banner view goes into adsBanner.
     */
    public boolean isNotification = false;
    /**
     * The "latestFiles" extra: used as the progress bar's segment count and as an upper bound on
     * counter in the navigation checks. It stays 0 when the extras are missing.
     */
    public int storyCount;

    // Shows the next story image.
    @Override
    public void onNext() {
        // The progress view calls this when a segment finishes. Unlike showNextStory, it does not
        // restart the bar. The guard compares against storyCount, not files.size(), so an index
        // past the list end lands in the catch, which only logs, with counter already advanced.
        if (storyCount >= counter) {
            try {
                System.out.println(" my counter value is here next " + counter + " " + storyCount);
                image.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(files.get(++counter).getAbsolutePath());
                long lastModified = files.get(counter).getAbsoluteFile().lastModified();
                date.setText(dateFormat.format(lastModified));

                image.setImageBitmap(bitmap);


            } catch (Exception e) {
                System.out.println(" my counter value is here catch " + counter + " " + storyCount);
            }
        }
    }

    /**
     * Registers savedPath with the system media scanner, which needs savedPath set by
     * saveStoryToGallery first. A null MIME list lets the scanner infer the type from the
     * extension, and the callback only logs.
     */
    public final void scanSavedFile() {

        MediaScannerConnection.scanFile(this, new String[]{
                savedPath
        }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * At index 0 (when storyCount is not below it), this keeps the same image and only restarts
     * the bar. Otherwise it steps back one: counter 3 shows files[2], restarts the bar and calls
     * showFullAds. The right swipe and the previous arrow call this; the progress view calls
     * onPrev instead.
     */
    public final void showPreviousStory() {
        if (counter - 1 < 0 && storyCount >= counter) {
            System.out.println(" my counter value is here onnextx " + counter + " " + storyCount);
            image.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(files.get(counter).getAbsolutePath());
            long lastModified = files.get(counter).getAbsoluteFile().lastModified();
            date.setText(dateFormat.format(lastModified));
            image.setImageBitmap(bitmap);

            // Each navigation reapplies segment count, duration and listener and starts the bar
            // again, so the duration follows the current preference.
            spv.setStoriesCount(storyCount);
            spv.setStoryDuration(preferences.getStoryDuration());
            spv.setStoriesListener(this);
            spv.startStories();
        } else {
            image.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(files.get(--counter).getAbsolutePath());
            long lastModified = files.get(counter).getAbsoluteFile().lastModified();
            date.setText(dateFormat.format(lastModified));
            image.setImageBitmap(bitmap);
            spv.setStoriesCount(storyCount);
            spv.setStoryDuration(preferences.getStoryDuration());
            spv.setStoriesListener(this);
            spv.startStories();
            AHandler.getInstance().showFullAds(this, false);
        }
    }

    /**
     * Closes the viewer when counter is the last index or already past storyCount; with 5 files,
     * counter 4 calls finish. Otherwise it shows files[counter + 1] and restarts the bar.
     * showFullAds runs after either branch, including right after finish.
     */
    public final void showNextStory() {
        if (counter == files.size() - 1 || storyCount < counter) {
            finish();
        } else {
            System.out.println(" my counter value is here onpre " + counter + " " + storyCount);
            image.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(files.get(++counter).getAbsolutePath());
            long lastModified = files.get(counter).getAbsoluteFile().lastModified();
            date.setText(dateFormat.format(lastModified));
            image.setImageBitmap(bitmap);

            spv.setStoriesCount(storyCount);
            spv.setStoryDuration(preferences.getStoryDuration());
            spv.setStoriesListener(this);
            spv.startStories();

        }
        AHandler.getInstance().showFullAds(this, false);
    }

    /**
     * Copies the current image to a file named by the current millisecond time, in a folder under
     * my_gallery on external storage. Both branches build the same path, and the else branch first
     * creates my_gallery.
     */
    public final void saveStoryToGallery() {
        String image_name = System.currentTimeMillis() + ".jpg";
        File sd = new File(Environment.getExternalStorageDirectory(), "/my_gallery/");

        if (sd.exists()) {
            file = new File(sd, "WhatsApp story/" + image_name);
            savedPath = file.getAbsolutePath();
            file.getParentFile().mkdirs();
        } else {
            sd.mkdir();
            file = new File(sd, "WhatsApp story/" + image_name);
            savedPath = file.getAbsolutePath();
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        boolean saved = false;
        // Decoded before the permission check, so this runs even on calls that end up writing
        // nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(files.get(counter).getAbsolutePath());

        // If read permission is missing, camera, write and read are requested with code 12345 and
        // nothing is written on this call. The toast and saved-count update below follow only a
        // written file.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    12345);
        } else {

            try {
                out = new FileOutputStream(file);
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A file left unwritten (a source that does not decode, a failed write) is removed.
            // Scanned once the file is written, so gallery apps can find it.
            if (!saved) file.delete();
            scanSavedFile();
        }

        if (saved) {
            Toast.makeText(this, "Story saved on gallery", Toast.LENGTH_SHORT).show();
            preferences.setSavedCount(preferences.getSavedCount() + 1);
            preferences.setStorySaved(true);
        }
        // Resumes the progress bar 2 seconds later in every case, since both save controls pause
        // it before calling here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                spv.resume();
            }
        }, 2000);


    }

    @Override
    public void onComplete() {
        // The progress view calls this after its last segment. It passes true to showFullAds,
        // where the other calls pass false, then closes the viewer.
        System.out.println(" my counter value is here com notification case " + counter + " " + storyCount);
        AHandler.getInstance().showFullAds(this, true);
        image.setVisibility(View.VISIBLE);
        finish();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        // setContentView must come before ButterKnife.bind, which fills spv, image and the other
        // view fields through NotificationStoryActivity_ViewBinding; every later line uses them.
        setContentView(R.layout.notification_show_case);

        ButterKnife.bind(this);

        preferences = new MediaPreferences(this);

        new XuanImageView(this).setImageResource(R.id.image);
        image.setDoubleTapScaleRunnableDelay(60000);
        // Swipes on ll_parent: left goes forward, right goes back, and up or down hide the
        // overlay. A tap toggles pause and always hides the overlay.
        ll_parent.setOnTouchListener(new OXSwipe() {
            @Override
            public void onSwipeDown() {

                ll_parent.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeUp() {
                ll_parent.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeLeft() {
                System.out.println("i m herer f0r n touched19998 gfhghjfsd left");
                showNextStory();
            }

            @Override
            public void onTap() {
                System.out.println("i m herer f0r n touched19998 is open");
                if (!paused) {
                    System.out.println("i m herer f0r n touched19998");
                    spv.pause();
                    ll_parent.setVisibility(View.GONE);
                    paused = true;
                } else {
                    System.out.println("i m herer f0r n touched199982");
                    spv.resume();
                    paused = false;
                }
                ll_parent.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeRight() {
                System.out.println("i m herer f0r n touched19998 gfhghjfsd right");
                showPreviousStory();

            }

        });
        privious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviousStory();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextStory();
            }
        });


        // Extras are read before the files load because onFilesReady uses counter. With no extras,
        // getIntExtra falls back to 0 and getExtras() is null, so the next line throws. The
        // swallowed exception leaves isNotification false and storyCount 0.
        Intent intent = getIntent();
        try {
            counter = intent.getIntExtra("position", 0);
            isNotification = intent.getExtras().getBoolean("isNotification");
            storyCount = intent.getExtras().getInt("latestFiles");
            System.out.println("my latest file size " + storyCount);
        } catch (Exception e) {

        }


        if (!isNotification) {
            adsBanner.addView(AHandler.getInstance().getBannerView(this));
        } else {
            adsBanner.addView(AHandler.getInstance().getNotificationBannerView(this));
        }


        // Both save controls do the same thing: pause, save, then showFullAds.
        btnsaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spv.pause();
                saveStoryToGallery();
                AHandler.getInstance().showFullAds(NotificationStoryActivity.this, false);
            }
        });
        fab_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spv.pause();
                saveStoryToGallery();
                AHandler.getInstance().showFullAds(NotificationStoryActivity.this, false);
            }
        });


        // Shares the original status file itself, through the app's FileProvider under the package
        // name plus ".provider", rather than a copy.
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spv.pause();
                Bitmap bitmap = BitmapFactory.decodeFile(files.get(counter).getAbsolutePath());

                Uri imageUri = FileProvider.getUriForFile(
                        NotificationStoryActivity.this,
                        NotificationStoryActivity.this.getApplicationContext()
                                .getPackageName() + ".provider", new File(files.get(counter).getAbsolutePath())
                );
                FileViewActivity.shareImage(NotificationStoryActivity.this, imageUri);
                AHandler.getInstance().showFullAds(NotificationStoryActivity.this, false);
            }
        });


        // Asks before posting the image to another app. Yes writes a temp JPEG copy and sends it
        // with ACTION_SEND to one fixed package, and a tutorial screen opens 800 ms later. If that
        // package is absent, startActivity throws ActivityNotFoundException and only a toast
        // shows. No resumes the bar.
        fab_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spv.pause();
                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationStoryActivity.this);
                builder.setTitle(getResources().getString(R.string.share));
                builder.setMessage(getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Bitmap bitmap = BitmapFactory.decodeFile(files.get(counter).getAbsolutePath());
                                Uri imageUri;
                                try {
                                    imageUri = saveBitmapToTemp(NotificationStoryActivity.this, bitmap);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // If the temp write fails, the intent still goes out with a
                                    // null stream extra.
                                    imageUri = null;
                                }
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.setType("image/jpeg");
                                // Gives the receiving app read access to the content Uri for this
                                // intent.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(shareIntent);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent tutorialIntent = new Intent(NotificationStoryActivity.this, TutorialActivity.class);
                                            startActivity(tutorialIntent);
                                        }
                                    }, 800);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(NotificationStoryActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                                spv.resume();
                            }
                        });
                builder.create().show();

            }
        });
        System.out.println("here is the get media tiem" + preferences.getStoryDuration());

        // Keeps only paths ending in ".jpg". The match is case-sensitive, so ".JPG" files are
        // dropped. The "position" extra indexes this filtered list, not the raw one. If counter is
        // out of range or the list is empty, the viewer closes.
        FilesHelper filesHelper = new FilesHelper(new HelperListener() {
            @Override
            public void onFilesReady(ArrayList<File> files) {

                try {
                    ArrayList<File> jpgFiles = new ArrayList<>();
                    for (File file : files) {
                        if (file.getAbsolutePath().endsWith(".jpg")) {
                            jpgFiles.add(file);
                        }
                    }
                    if (counter >= jpgFiles.size()) {
                        finish();
                        return;
                    }
                    NotificationStoryActivity.this.files = jpgFiles;
                    System.out.println("here is the total count of showcase " + NotificationStoryActivity.this.files.size() + " " + jpgFiles.size() + " " + counter);
                    image.setVisibility(View.VISIBLE);
                    long lastModified = NotificationStoryActivity.this.files.get(counter).getAbsoluteFile().lastModified();
                    date.setText(dateFormat.format(lastModified));
                    Bitmap bitmap = BitmapFactory.decodeFile(NotificationStoryActivity.this.files.get(counter).getAbsolutePath());
                    image.setImageBitmap(bitmap);

                    // The bar starts only here, after the first image is on screen. Its segment
                    // count is storyCount, which can differ from the number of .jpg files.
                    spv.setStoriesCount(storyCount);
                    spv.setStoryDuration(preferences.getStoryDuration());
                    spv.setStoriesListener(NotificationStoryActivity.this);
                    spv.startStories();

                } catch (Exception e) {

                }

            }


        }, AppUtils.statusesDir);
        filesHelper.loadFiles();


        // Pressing the image pauses the bar, and ACTION_UP resumes it and shows the overlay again.
        // Returning false lets the zoomable image view still handle the gesture itself.
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                System.out.println("my touuch count " + motionEvent.getAction());
                System.out.println("my touuch count1212 " + motionEvent.getX());
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    spv.resume();
                    ll_parent.setVisibility(View.VISIBLE);
                } else {
                    spv.pause();
                }
                return false;
            }
        });


    }

    @Override
    public void onDestroy() {
        // The progress view is released before the activity's own teardown in super.onDestroy.
        spv.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // Shows the previous story image.
    @Override
    public void onPrev() {
        System.out.println(" my counter value is here pre " + counter + " " + storyCount);

        // Does nothing at index 0. Otherwise it steps back one and redraws without touching the
        // progress bar.
        if ((counter - 1 < 0) && (storyCount >= counter)) return;
        image.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeFile(files.get(--counter).getAbsolutePath());
        long lastModified = files.get(counter).getAbsoluteFile().lastModified();
        date.setText(dateFormat.format(lastModified));
        image.setImageBitmap(bitmap);

    }


    /**
     * Writes a full-quality JPEG into ".temp" under external storage and returns its content Uri
     * from the app's FileProvider (a file Uri may not be handed to another app).
     * createTempFile adds a unique part between the "testwhatsapp" prefix and ".jpg", so earlier
     * temp files are never overwritten.
     */
    public Uri saveBitmapToTemp(Context inContext, Bitmap inImage) throws IOException {

        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        // mkdir's result is ignored. An existing folder is fine, and a folder that could not be
        // made makes createTempFile throw IOException to the caller.
        f.mkdir();
        f = File.createTempFile("testwhatsapp", ".jpg", f);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] bitmapdata = bytes.toByteArray();

        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bitmapdata);
        fos.flush();
        fos.close();
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths the
        // provider is configured for.
        return FileProvider.getUriForFile(inContext, inContext.getPackageName() + ".provider", f);
    }


}
