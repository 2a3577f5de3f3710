/*
 * Shows the downloaded .jpg statuses one at a time, story-style, each with its modification date
 * and a progress bar that runs for the story delay. onCreate wires the gestures and buttons and
 * reads the start index and the tapped path from the intent. It then asks FilesHelper for the
 * folder; the listener keeps the .jpg files, moves counter to the tapped file and calls showStory.
 * Navigation changes counter, while save, share and post read files.get(counter). The bar pauses
 * during save, share, the post dialog and while the image is held, and its completion moves on to
 * the next status or closes the viewer.
 */
package com.melsanor.statusdownloader.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.core.content.FileProvider;

import app.adshandler.AHandler;

import butterknife.ButterKnife;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.HelperListener;
import com.onurciner.oxswipe.OXSwipe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * Story-style viewer of the .jpg statuses in AppUtils.statusesDir. It opens at the tapped status,
 * given as "imageuri" / "imageuri_new" (a plain path, or a content URI of this app's
 * FileProvider) or else by the "position" extra, and moves on after the story delay from
 * MediaPreferences. counter is the index into files of the status on screen.
 */
public class StoryShowCaseActivity extends BaseActivity implements StoriesProgressView.StoriesListener {

    /**
     * Formats a file's lastModified millis for the date label: abbreviated month, day and year,
     * then 12-hour time with an AM/PM marker, with two spaces between the date and the time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");

    /**
     * A one-segment progress bar that is restarted for each status; this activity is its listener
     * for onComplete, onNext and onPrev.
     */
    StoriesProgressView spv;
    RelativeLayout adsView;
    LinearLayout relative_ads_background;
    XuanImageView image;
    View skip;
    TextView date;
    View reverse;
    VideoView videoViews;
    RelativeLayout fab_save, fab_share, fab_story;
    ImageView privious;
    ImageView next;
    Button btnsaved;
    RelativeLayout rl_toplayout;
    /**
     * The overlay with the controls: gestures on it navigate or hide it, and lifting a finger off
     * the image shows it again.
     */
    RelativeLayout ll_parent;
    LinearLayout adsBanner;
    ImageView back_arrow;

    MediaPreferences preferences;
    /**
     * Starts empty and is replaced on the main thread when FilesHelper delivers; until then the
     * buttons and the navigation methods return early on isEmpty().
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * First set from the "position" extra, then possibly replaced by the path match, and reset to
     * 0 when out of range.
     */
    int counter = 0;
    /**
     * Records the tap toggle so that a second tap resumes; showStory clears it because each new
     * status starts running.
     */
    boolean paused = false;
    /**
     * The tapped status as the caller sent it: a path, or a content URI whose last segment is the
     * file name.
     */
    String imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_story_show_case);
        ButterKnife.bind(this);
        preferences = new MediaPreferences(this);

        image.setDoubleTapScaleRunnableDelay(60000);

        // Left goes to the next status, right to the previous one, up or down hides the overlay,
        // and a tap toggles pause.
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
                showNextStory();
            }

            @Override
            public void onTap() {
                if (!paused) {
                    spv.pause();
                    paused = true;
                } else {
                    spv.resume();
                    paused = false;
                }
                ll_parent.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeRight() {
                showPreviousStory();
            }
        });

        privious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousStory();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextStory();
            }
        });

        Intent intent = getIntent();
        // "imageuri_new" wins over "imageuri"; when both are absent, "position" alone picks the
        // first status.
        counter = intent.getIntExtra("position", 0);
        imageUri = intent.getStringExtra("imageuri_new");
        if (imageUri == null) {
            imageUri = intent.getStringExtra("imageuri");
        }

        adsBanner.addView(HelperClass.getInstance().getAdView(this));

        // Both save buttons copy the status on screen into the saved stories (AppUtils.storyDir).
        View.OnClickListener saveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to save before the list arrives, or when the folder holds no
                // .jpg.
                if (files.isEmpty()) return;
                AHandler.getInstance().showFullAds(StoryShowCaseActivity.this, false);
                // The bar is paused while the copy is made and resumed after a fixed 2000 ms.
                spv.pause();
                HelperClass.getInstance().saveImage(StoryShowCaseActivity.this, files.get(counter).getAbsolutePath());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spv.resume();
                    }
                }, 2000);
            }
        };
        btnsaved.setOnClickListener(saveListener);
        fab_save.setOnClickListener(saveListener);

        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (files.isEmpty()) return;
                spv.pause();
                // Shares the FileProvider URI rather than the raw path, so the receiving app can
                // be given read access.
                FileViewActivity.shareImage(StoryShowCaseActivity.this, getCurrentUri());
                AHandler.getInstance().showFullAds(StoryShowCaseActivity.this, false);
            }
        });

        fab_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (files.isEmpty()) return;
                spv.pause();
                AlertDialog.Builder builder = new AlertDialog.Builder(StoryShowCaseActivity.this);
                builder.setTitle(getResources().getString(R.string.share));
                builder.setMessage(getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                // Targets the chat app's package directly;
                                // FLAG_GRANT_READ_URI_PERMISSION below lets it open the provider
                                // URI.
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, getCurrentUri());
                                shareIntent.setType("image/jpeg");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(shareIntent);
                                    // The hint activity opens 800 ms after the chat app has been
                                    // started.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(StoryShowCaseActivity.this, TutorialActivity.class));
                                        }
                                    }, 800);
                                } catch (ActivityNotFoundException e) {
                                    // startActivity throws ActivityNotFoundException when the
                                    // package is not installed; only this toast follows, and the
                                    // bar stays paused.
                                    Toast.makeText(StoryShowCaseActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                spv.resume();
                            }
                        });
                builder.create().show();
            }
        });

        // The list arrives after loadFiles() returns, so the image's touch listener set below is
        // already in place before the first showStory.
        new FilesHelper(new HelperListener() {
            @Override
            public void onFilesReady(ArrayList<File> list) {
                ArrayList<File> jpgs = new ArrayList<>();
                for (File f : list) {
                    // The suffix test is case-sensitive, so a name ending in ".JPG" is dropped;
                    // the kept files stay in FilesHelper's newest-first order.
                    if (f.getAbsolutePath().endsWith(".jpg")) {
                        jpgs.add(f);
                    }
                }
                files = jpgs;
                // With no .jpg the screen stays blank and counter is left as the extra gave it.
                if (files.isEmpty()) return;
                // The tapped file is matched by its path, or by its name when a content URI was
                // sent; without a match the "position" extra stands.
                if (imageUri != null) {
                    // For a plain path such as /a/b.jpg, the last segment is b.jpg, so either test
                    // can match. The loop does not break, so if two files share a name, the later
                    // index (the older file) wins.
                    String name = Uri.parse(imageUri).getLastPathSegment();
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).getAbsolutePath().equals(imageUri) || files.get(i).getName().equals(name)) {
                            counter = i;
                        }
                    }
                }
                // Guards against a stale position: for example, position 7 with 5 files shows
                // index 0.
                if (counter < 0 || counter >= files.size()) {
                    counter = 0;
                }
                showStory();
            }
        }, AppUtils.statusesDir).loadFiles();

        // Holding the image pauses the bar; lifting the finger resumes it and shows the overlay.
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event except ACTION_UP, including each ACTION_MOVE, pauses the bar;
                // returning false leaves the event to the zoomable image's own handling.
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

    /**
     * The FileProvider URI of the status on screen, as the share targets need it.
     */
    Uri getCurrentUri() {
        // The authority is the package name plus ".provider" and must match this app's declared
        // provider. files.get(counter) throws on an empty list, so callers check first.
        return FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", files.get(counter));
    }

    /**
     * Shows files[counter] with its date and runs one bar segment of the story delay for it.
     */
    void showStory() {
        image.setVisibility(View.VISIBLE);
        image.setImageBitmap(BitmapFactory.decodeFile(files.get(counter).getAbsolutePath()));
        date.setText(dateFormat.format(files.get(counter).lastModified()));
        // One segment per status: the bar restarts from empty for each status, and when the
        // segment runs out, onComplete is called.
        spv.setStoriesCount(1);
        // The delay is in ms from MediaPreferences, 3000 until a delay is stored.
        spv.setStoryDuration(preferences.getStoryDuration());
        spv.setStoriesListener(this);
        spv.startStories();
        paused = false;
    }

    /**
     * On the last status this closes the viewer.
     */
    void showNextStory() {
        if (files.isEmpty()) return;
        AHandler.getInstance().showFullAds(this, false);
        // With 5 files, index 4 is the last one, so "next" from 4 finishes the activity instead of
        // moving on.
        if (counter < files.size() - 1) {
            counter++;
            showStory();
        } else {
            finish();
        }
    }

    /**
     * On the first status this replays it.
     */
    void showPreviousStory() {
        if (files.isEmpty()) return;
        AHandler.getInstance().showFullAds(this, false);
        // At index 0, counter stays put and showStory restarts the first status with a full bar.
        if (counter > 0) {
            counter--;
        }
        showStory();
    }

    @Override
    public void onNext() {
        // Bar callbacks take the same path as the manual controls, including the full-screen ad
        // call.
        showNextStory();
    }

    @Override
    public void onPrev() {
        showPreviousStory();
    }

    /**
     * The status's segment has run out: the next status follows, and after the last one the
     * viewer closes.
     */
    @Override
    public void onComplete() {
        // Works like showNextStory, but without the isEmpty check, and it calls the ad with true
        // after finish().
        if (counter < files.size() - 1) {
            counter++;
            showStory();
        } else {
            finish();
            AHandler.getInstance().showFullAds(this, true);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the bar before the activity is torn down.
        spv.destroy();
        super.onDestroy();
    }

    void back() {
        finish();
    }
}
