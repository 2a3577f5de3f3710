/*
 * Shows the gallery's saved .jpg images one at a time as full-screen stories, each timed by a
 * one-segment progress bar whose end moves on to the next image and closes the screen after the
 * last. The intent supplies a start position and an image path. Once the file helper returns its
 * list, the .jpg files become mediaFiles and counter, the shared index into that list, is set from
 * that path. Swipes, taps, arrow buttons and the progress callbacks all move counter and redraw
 * the image and its modified time, restarting the bar each time. Action buttons pause the bar,
 * then save a copy, delete the file or share it, and preferences keep a saved-story count and
 * flag.
 */
package com.melsanor.statusdownloader.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.helper.GalleryFileHelper;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.helper.Utility;
import com.melsanor.statusdownloader.listener.HelperListener;
import com.onurciner.oxswipe.OXSwipe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * Registered as the progress view's listener in each restart below, so that view calls onNext,
 * onPrev and onComplete on this activity.
 */
public class GalleryStoryCaseActivity extends BaseActivity implements StoriesProgressView.StoriesListener {

    /**
     * Progress bar for the current image; every image shown gets a fresh one-segment run using the
     * duration from preferences.
     */
    @BindView(R.id.stories)
    StoriesProgressView spv;

    @BindView(R.id.image)
    XuanImageView image;

    @BindView(R.id.reverse)
    View reverse;

    @BindView(R.id.skip)
    View skip;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.ll_parent)
    RelativeLayout ll_parent;
    @BindView(R.id.privious)
    ImageView privious;

    @BindView(R.id.back_arrow)
    ImageView back_arrow;

    @BindView(R.id.next)
    ImageView next;

    @BindView(R.id.fab_share)
    LinearLayout fab_share;

    @BindView(R.id.fab_share2)
    LinearLayout fab_story;

    /**
     * Bound to the fab_save view but wired as the delete button in onCreate.
     */
    @BindView(R.id.fab_save)
    LinearLayout fab_delete;

    @BindView(R.id.btnsaved)
    Button btnsaved;

    @BindView(R.id.adsBanner)
    LinearLayout adsBanner;



    private File file;
    /**
     * Last decoded image. Display and save decode it again from the file at counter right before
     * use, so it does not have to track counter between calls.
     */
    private Bitmap currentBitmap;

    /**
     * Index of the shown image in mediaFiles. It starts as the intent position, onFilesReady may
     * reset it by path, and each step method moves it by one.
     */
    private int counter = 0;
    private final long[] durations = new long[]{
            500L, 1000L, 1500L, 4000L, 5000L, 1000L
    };
    private long pressTime = 0L;
    private long limit = 500L;
    ArrayList<File> mediaFiles = new ArrayList<>();
    private File path;



    /**
     * Formats a file's modified time as the month's short name, two-digit day, comma, four-digit
     * year, two spaces, then a 12-hour hh:mm with an AM or PM marker.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");


    RelativeLayout rl_toplayout;

    VideoView videoViews;
    /**
     * Absolute path of the file saveStory last prepared; scanSavedFile hands it to the media
     * scanner.
     */
    private String savedPath;
    /**
     * Flipped by each tap on ll_parent, and decides whether that tap pauses or resumes the bar.
     */
    private boolean isMenuOpen = false;
    MediaPreferences preferences;

    int latestFiles;
    boolean isNotification = false;


    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.gallery_story_case);
        // Fills the @BindView fields. It has to come after setContentView, and every listener set
        // below uses those fields.
        ButterKnife.bind(this);
        preferences = new MediaPreferences(this);

        new XuanImageView(this).setImageResource(R.id.image);
        image.setDoubleTapScaleRunnableDelay(60000);


        // Gestures on the overlay: a left swipe steps forward, a right swipe steps back, and an up
        // or down swipe only hides the overlay.
        ll_parent.setOnTouchListener(new OXSwipe() {
            @Override
            public void onTap() {
                System.out.println("i m herer f0r n touched19998 is open");

                // Taps alternate between pausing and resuming the bar. The overlay is hidden in
                // both cases, and lifting a finger from the image (its ACTION_UP handler) is what
                // shows it again.
                if (!isMenuOpen) {
                    System.out.println("i m herer f0r n touched19998");
                    spv.pause();
                    ll_parent.setVisibility(View.GONE);
                    isMenuOpen = true;
                } else {
                    System.out.println("i m herer f0r n touched199982");
                    spv.resume();
                    isMenuOpen = false;

                }
                ll_parent.setVisibility(View.GONE);

            }

            @Override
            public void onSwipeLeft() {
                System.out.println("i m herer f0r n touched19998 gfhghjfsd left");
                showNextStory();
            }

            @Override
            public void onSwipeRight() {
                System.out.println("i m herer f0r n touched19998 gfhghjfsd right");
                showPreviousStory();

            }

            @Override
            public void onSwipeUp() {
                ll_parent.setVisibility(View.GONE);

            }

            @Override
            public void onSwipeDown() {
                ll_parent.setVisibility(View.GONE);

            }
        });

        // The arrow buttons run the same step methods as the right and left swipes.
        privious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousStory();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextStory();
            }
        });

            // If the intent has no extras bundle, getExtras() throws here, so isNotification,
            // latestFiles and imagePath keep their defaults. imagePath then stays null, no path in
            // onFilesReady matches it, and counter keeps the position value read just above.
            Intent intent = getIntent();

        try {
            counter = intent.getIntExtra("position", 0);
            System.out.println("my gallery pos in story view " + counter);
            isNotification = intent.getExtras().getBoolean("isNotification");
            latestFiles = intent.getExtras().getInt("latestFiles");
            imagePath = intent.getStringExtra("imageuri");
            Uri uri = Uri.parse(imagePath);
            System.out.println("my postion uri "+uri);
        }
        catch (Exception e){

        }

        adsBanner.addView(HelperClass.getInstance().getAdView(this));

        // The bar is paused before saving; saveStory itself posts the resume two seconds later.
        btnsaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHandler.getInstance().showFullAds(GalleryStoryCaseActivity.this, false);
                spv.pause();
                saveStory();


            }
        });


        // This button (id fab_save) opens the delete dialog. The saved count is lowered and the
        // saved flag cleared straight away, before the user answers the dialog.
        fab_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHandler.getInstance().showFullAds(GalleryStoryCaseActivity.this, false);
                spv.pause();
                deleteImage();
                preferences.setSavedStoryCount(preferences.getSavedStoryCount()-1);
                preferences.setStorySaved(false);

            }
        });

        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until onFilesReady fills mediaFiles there is no file at counter to share.
                if (mediaFiles.isEmpty()) return;
                spv.pause();
                try {
                    currentBitmap = BitmapFactory.decodeFile(mediaFiles.get(counter).getAbsolutePath());
                } catch (Exception e) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    currentBitmap = BitmapFactory.decodeResource(getResources(),   Integer.parseInt( mediaFiles.get(++counter).getAbsolutePath()), options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    String imageType = options.outMimeType;
                }


                // Builds a content URI for the file at counter. The authority is the package name
                // plus ".provider", and getUriForFile throws unless a provider with that authority
                // covers the file's folder.
                Uri uri = FileProvider.getUriForFile(GalleryStoryCaseActivity.this, getApplicationContext().getPackageName() + ".provider", new File(mediaFiles.get(counter).getAbsolutePath()));
                FileViewActivity.shareImage(GalleryStoryCaseActivity.this, uri);
                AHandler.getInstance().showFullAds(GalleryStoryCaseActivity.this, false);
            }
        });
        // Asks first, then sends the image at counter to one app named by package in the intent.
        fab_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spv.pause();

                AlertDialog.Builder builder = new AlertDialog.Builder(GalleryStoryCaseActivity.this);
                builder.setTitle(getResources().getString(R.string.share));
                builder.setMessage(getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    currentBitmap = BitmapFactory.decodeFile(mediaFiles.get(counter).getAbsolutePath());
                                } catch (Exception e) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    currentBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(mediaFiles.get(++counter).getAbsolutePath()), options);
                                    int imageHeight = options.outHeight;
                                    int imageWidth = options.outWidth;
                                    String imageType = options.outMimeType;
                                }


                                Uri uri = FileProvider.getUriForFile(GalleryStoryCaseActivity.this, getApplicationContext().getPackageName() + ".provider", new File(mediaFiles.get(counter).getAbsolutePath()));
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                // setPackage limits the send to that one app. When it is not
                                // installed, startActivity throws ActivityNotFoundException and
                                // the toast below is shown instead.
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("image/jpeg");
                                // Lets the receiving app read the content URI without a storage
                                // permission of its own.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(shareIntent);
                                    // TutorialActivity starts 800 ms after the send, and only when
                                    // startActivity did not throw.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent(GalleryStoryCaseActivity.this, TutorialActivity.class);
                                            startActivity(intent);

                                        }
                                    }, 800);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(GalleryStoryCaseActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            // Declining closes the dialog and resumes the bar that was paused at
                            // the top of this handler.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                spv.resume();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        System.out.println("here is the get media tiem" + preferences.getStoryDuration());
        // Everything that shows an image waits on onFilesReady. Until it runs, mediaFiles is empty
        // and the share, save and both step methods return early.
        new GalleryFileHelper(new HelperListener() {
            @Override
            public void onFilesReady(ArrayList<File> files) {
                // keep only the .jpg files and find the position of the opened image
                ArrayList<File> jpgFiles = new ArrayList<File>();
                for (File f : files) {
                    if (f.getAbsolutePath().endsWith(".jpg")) {
                        jpgFiles.add(f);
                    }
                }

                // counter is reset here as an index into the filtered .jpg list, not the full list
                // from the helper. The path match ignores case, and if several files match, the
                // last one wins. With no match, counter keeps the position value from the
                // intent. With no .jpg at counter (none left, or the opened one is gone and the
                // position lies past the list) there is no story to show, so the screen closes.
                for(int i = 0; i< jpgFiles.size(); i++){
                    if(jpgFiles.get(i).getAbsolutePath().equalsIgnoreCase(imagePath)){
                        System.out.println("my click pos here "+i);
                        counter = i;
                    }
                }
                if (counter >= jpgFiles.size()) {
                    finish();
                    return;
                }
                // mediaFiles is replaced only after the bounds check, so when the screen closes
                // above it stays empty.
                mediaFiles = jpgFiles;
                System.out.println("here is the total count of showcase " + mediaFiles.size() + " " + jpgFiles.size() + " " + counter);
                image.setVisibility(View.VISIBLE);

                long lastModified = mediaFiles.get(counter).getAbsoluteFile().lastModified();
                // lastModified is in epoch milliseconds, kept as a long (a float would round it by
                // up to a minute), so the shown time is that value formatted with the pattern
                // above.
                date.setText(dateFormat.format(lastModified));

                try {
                    currentBitmap = BitmapFactory.decodeFile(mediaFiles.get(counter).getAbsolutePath());
                } catch (Exception e) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    currentBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt( mediaFiles.get(++counter).getAbsolutePath()), options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    String imageType = options.outMimeType;
                }

                image.setImageBitmap(currentBitmap);
                // Each image is its own one-segment run: when the segment ends the view calls
                // onComplete, which moves to the next file. The duration is read again from
                // preferences on every restart.
                spv.setStoriesCount(1);
                spv.setStoryDuration(preferences.getStoryDuration());
                spv.setStoriesListener(GalleryStoryCaseActivity.this);
                spv.startStories();


            }
        }).start();

        // Press and hold pauses the story. Every touch action other than ACTION_UP (down, move,
        // cancel) pauses the bar, and lifting the finger resumes it and shows the overlay.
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

                // Returning false leaves the event unconsumed, so the zoomable image still gets it
                // and handles its own gestures.
                return false;
            }
        });


    }

    /**
     * Moves one image forward and shows a full-screen ad on each call, or closes the screen when
     * counter is already the last index. Example: with 3 files, counter 0 goes to 1 and 1 goes to
     * 2; at 2 the screen finishes.
     */
    private void showNextStory() {
        // Until onFilesReady has filled mediaFiles there is nothing to step to.
        if (mediaFiles.isEmpty()) return;
        AHandler.getInstance().showFullAds(this, false);
        if (counter != (mediaFiles.size() - 1)) {
            image.setVisibility(View.VISIBLE);
            try {
                // Pre-increment: counter moves before the decode, so the date and bitmap below
                // both come from the new index.
                currentBitmap = BitmapFactory.decodeFile(mediaFiles.get(++counter).getAbsolutePath());
            } catch (Exception e) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                currentBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt( mediaFiles.get(++counter).getAbsolutePath()), options);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                String imageType = options.outMimeType;
            }
            long lastModified = mediaFiles.get(counter).getAbsoluteFile().lastModified();
            date.setText(dateFormat.format(lastModified));

            image.setImageBitmap(currentBitmap);
            // Restarting the bar resets its timer, so the new image gets a full duration before
            // onComplete fires.
            spv.setStoriesCount(1);
            spv.setStoryDuration(preferences.getStoryDuration());
            spv.setStoriesListener(GalleryStoryCaseActivity.this);
            spv.startStories();
        } else {
            finish();
        }
    }

    /**
     * Confirms, then removes the file at counter from the media store and, when that succeeds,
     * from disk, then closes the screen.
     */
    private void deleteImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_image));
        builder.setMessage(getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The path is read from counter when Yes is pressed, so it names the image
                        // showing at that moment.
                        imagePath = mediaFiles.get(counter).getAbsolutePath();
                        path = new File(imagePath);
                        System.out.println("asdf my path is here "+path);
                        System.out.println("asdf my path is here 00121 "+mediaFiles.get(counter).getAbsolutePath());
                        boolean isDeleted = Utility.deleteFromMediaStore(getContentResolver(), new File(imagePath));
                        System.out.println("asdf my path is here01 "+isDeleted);
                        // When the media store reports false nothing else happens: the file stays,
                        // the dialog closes and the bar stays paused.
                        if (isDeleted) {
                            path.delete();
                            Toast.makeText(GalleryStoryCaseActivity.this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        spv.resume();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks the media scanner to index savedPath. Passing null MIME types lets the scanner infer
     * the type from the file extension, and the callback only logs the path and the URI it got
     * back.
     */
    private void scanSavedFile() {
        MediaScannerConnection.scanFile(this, new String[]{savedPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }


    /**
     * At the first image (counter 0) it redraws the same image and restarts its bar instead of
     * stepping back; otherwise counter drops by one. Example: counter 2 becomes 1, and counter 0
     * stays 0. A full-screen ad is shown on each call.
     */
    private void showPreviousStory() {
        if (mediaFiles.isEmpty()) return;
        AHandler.getInstance().showFullAds(this, false);
        if ((counter - 1) < 0) {
            System.out.println("i m here privi 1");
            image.setVisibility(View.VISIBLE);
            try {
                System.out.println("i m here privi 2");
                currentBitmap = BitmapFactory.decodeFile(mediaFiles.get(counter).getAbsolutePath());
            } catch (Exception e) {
                System.out.println("i m here privi 3");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                currentBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(mediaFiles.get(++counter).getAbsolutePath()), options);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                String imageType = options.outMimeType;
            }
            System.out.println("i m here privi 4");

            long lastModified = mediaFiles.get(counter).getAbsoluteFile().lastModified();
            date.setText(dateFormat.format(lastModified));

            image.setImageBitmap(currentBitmap);
            spv.setStoriesCount(1);
            spv.setStoryDuration(preferences.getStoryDuration());
            spv.setStoriesListener(GalleryStoryCaseActivity.this);
            spv.startStories();
        } else {
            System.out.println("i m here privi 1 else");
            image.setVisibility(View.VISIBLE);
            try {
                System.out.println("i m here privi 2 else");
                // Pre-decrement: counter moves before the decode, so the date and bitmap below
                // read the earlier index.
                currentBitmap = BitmapFactory.decodeFile(mediaFiles.get(--counter).getAbsolutePath());
            } catch (Exception e) {
                System.out.println("i m here privi 3 else");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                currentBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(mediaFiles.get(++counter).getAbsolutePath()), options);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                String imageType = options.outMimeType;
            }
            System.out.println("i m here privi 4 else");

            long lastModified = mediaFiles.get(counter).getAbsoluteFile().lastModified();
            date.setText(dateFormat.format(lastModified));

            image.setImageBitmap(currentBitmap);
            spv.setStoriesCount(1);
            spv.setStoryDuration(preferences.getStoryDuration());
            spv.setStoriesListener(GalleryStoryCaseActivity.this);
            spv.startStories();
        }
    }

    /**
     * Writes a copy of the image at counter into a story folder on external storage, named by the
     * current time.
     */
    private void saveStory() {
        if (mediaFiles.isEmpty()) return;
        // The name is the current time in milliseconds. Example: a clock value of 1234567890123
        // gives 1234567890123.jpg, so two saves in the same millisecond would share a name.
        String child = System.currentTimeMillis() + ".jpg";

        // stories are stored under <external storage>/my_gallery/WhatsApp story/
        File file = new File(Environment.getExternalStorageDirectory(), "/my_gallery/");

        // Both branches build the same target path. The else branch first creates my_gallery
        // itself, and mkdirs then creates the story subfolder in either case.
        if (file.exists()) {
            this.file = new File(file, "WhatsApp story/" + child);
            savedPath = this.file.getAbsolutePath();
            this.file.getParentFile().mkdirs();
        } else {
            file.mkdir();
            this.file = new File(file, "WhatsApp story/" + child);
            savedPath = this.file.getAbsolutePath();
            this.file.getParentFile().mkdirs();
        }

        try {
            currentBitmap = BitmapFactory.decodeFile(mediaFiles.get(counter).getAbsolutePath());
        } catch (Exception e) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            currentBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(mediaFiles.get(++counter).getAbsolutePath()), options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            String imageType = options.outMimeType;
        }
        // The file is written only when read access is already granted. Otherwise the three
        // permissions are requested with code 12345 and nothing is written on this call. The
        // toast and the saved count follow only a written file.
        boolean saved = false;
        if (ContextCompat.checkSelfPermission(GalleryStoryCaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GalleryStoryCaseActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 12345);
        } else {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(this.file);
                // compress writes PNG data at quality 100 (PNG is lossless and ignores the quality
                // value) and returns whether the write succeeded.
                saved = currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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
            // A file left unwritten (a source that does not decode, a failed write) is removed. The
            // scan runs once the file is written, so the scanner finds it.
            if (!saved) this.file.delete();
            scanSavedFile();
        }
        if (saved) {
            Toast.makeText(this, "Story saved on gallery", Toast.LENGTH_SHORT).show();
            preferences.setSavedStoryCount(preferences.getSavedStoryCount()+1);
            preferences.setStorySaved(true);
        }
        // The bar paused by the save button resumes two seconds later, whether or not a file was
        // written or permissions were requested.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                spv.resume();

            }
        }, 2000);
    }


    /**
     * Progress-view callback that moves counter forward by one and shows that file's image and
     * date, without restarting the bar.
     */
    @Override
    public void onNext() {
        image.setVisibility(View.VISIBLE);
        image.setImageBitmap(BitmapFactory.decodeFile(mediaFiles.get(++counter).getAbsolutePath()));
        long lastModified = mediaFiles.get(counter).getAbsoluteFile().lastModified();
        date.setText(dateFormat.format(lastModified));
    }

    @Override
    public void onPrev() {
        if ((counter - 1) < 0) return;
        image.setVisibility(View.VISIBLE);
        image.setImageBitmap(BitmapFactory.decodeFile(mediaFiles.get(--counter).getAbsolutePath()));
        long lastModified = mediaFiles.get(counter).getAbsoluteFile().lastModified();
        date.setText(dateFormat.format(lastModified));
    }

    /**
     * An absolute file path, not a content URI (the "imageuri" extra). onFilesReady matches it
     * against file paths, and deleteImage overwrites it with the path being deleted.
     */
    private String imagePath;

    /**
     * Runs when the bar's single segment ends. Like showNextStory, it steps forward and starts a
     * fresh bar, but shows no ad between images. After the last image it finishes and then calls
     * showFullAds with true.
     */
    @Override
    public void onComplete() {
        if (counter != (mediaFiles.size() - 1)) {
            image.setVisibility(View.VISIBLE);

            try {
                currentBitmap = BitmapFactory.decodeFile(mediaFiles.get(++counter).getAbsolutePath());
            } catch (Exception e) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                currentBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt( mediaFiles.get(++counter).getAbsolutePath()), options);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                String imageType = options.outMimeType;
            }
            long lastModified = mediaFiles.get(counter).getAbsoluteFile().lastModified();
            date.setText(dateFormat.format(lastModified));

            image.setImageBitmap(currentBitmap);
            spv.setStoriesCount(1);
            spv.setStoryDuration(preferences.getStoryDuration());
            spv.setStoriesListener(GalleryStoryCaseActivity.this);
            spv.startStories();
        } else {
            finish();
            AHandler.getInstance().showFullAds(this, true);
        }
    }


    @Override
    protected void onDestroy() {


        // Tears down the progress view before the activity itself is destroyed.
        spv.destroy();

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * ButterKnife binds this to clicks on back_arrow; it closes the screen.
     */
    @OnClick({R.id.back_arrow})
    public void back() {
        finish();
    }
}
