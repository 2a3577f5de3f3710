/*
 * Shows one saved image full-screen and offers share, post-as-story and delete actions for it.
 * onCreate reads the "bucketName" extra to decide which file path goes into data, loads that file
 * into the image view with Picasso, and wires three buttons. Each button handler first requests a
 * full-screen ad, then builds a File from data. Share turns it into a FileProvider URI for
 * shareImage, set_story asks for confirmation before sending it to one fixed app, and delete calls
 * deleteImage. groupMediaByDate builds the day-grouped map handed to the GalleryAdapter.
 */
package com.melsanor.statusdownloader.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.adapter.GalleryAdapter;
import com.melsanor.statusdownloader.helper.CamScannerUtils;
import com.melsanor.statusdownloader.helper.EffectManager;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.MediaData;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.helper.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileViewActivity extends AppCompatActivity {
    public ImageView single_dp_image;
    /**
     * File for data, assigned only when a deletion is confirmed in deleteImage.
     */
    public File path;
    public Button share, delete, set_story;
    public String bucketName;
    public AHandler adHandler;
    public GalleryAdapter galleryAdapter;
    public MediaPreferences mediaPreferences;
    /**
     * data is the absolute path of the displayed image; it is set in onCreate and read by every
     * click handler, so the handlers depend on onCreate having filled it.
     */
    public String data, mediaType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singletap_layout);
        adHandler = AHandler.getInstance();
        mediaPreferences = new MediaPreferences(this);
        single_dp_image = findViewById(R.id.single_dp_image);
        share = findViewById(R.id.share_image);
        delete = findViewById(R.id.delete_image);
        set_story = findViewById(R.id.set_story);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.downloaded));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        groupMediaByDate();
        galleryAdapter = new GalleryAdapter(groupMediaByDate(), this, null);

        Intent intent = getIntent();
        if (intent != null) {
            bucketName = intent.getStringExtra("bucketName");
            Boolean mflag = intent.getExtras().getBoolean("noti_boolean");
            if (mflag) mflag = false;
        }
        try {
            if (bucketName != null) {
                // The literal value "bucketName" means "use the path saved in MediaPreferences";
                // any other value is itself taken as the file path, e.g. an extra of
                // "/sdcard/x.jpg" makes data "/sdcard/x.jpg".
                if (bucketName.equals("bucketName")) {
                    // Reads the same extra as bucketName, so in this branch mediaType always
                    // equals "bucketName".
                    mediaType = getIntent().getExtras().getString("bucketName");
                    data = mediaPreferences.getFilePath();
                    System.out.println("0529 checking let me check the Ladning page file " + mediaPreferences.getFilePath() + " " + mediaType);
                    // fit() waits until the view has been measured, then centerInside() scales the
                    // image down to fit the view's bounds without cropping.
                    Picasso.get().load(new File(mediaPreferences.getFilePath())).fit().centerInside().into(single_dp_image);

                } else {
                    // Both branches fill data, the path that share, set_story and deleteImage use.
                    data = bucketName;
                    Picasso.get().load(new File(bucketName)).fit().centerInside().into(single_dp_image);
                    System.out.println("0529 checking loded image " + data);
                }
            }

        } catch (Exception e) {

        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad request is issued before the share intent, so both run from the same
                // click.
                adHandler.showFullAds(FileViewActivity.this, false);
                // The authority is the package name plus ".provider" and must match the
                // FileProvider declared for this app; getUriForFile throws
                // IllegalArgumentException for a file outside that provider's configured paths.
                Uri uri = FileProvider.getUriForFile(FileViewActivity.this, getApplicationContext().getPackageName()
                                + ".provider", new File(data));
                System.out.println("my uri parse 121 " + uri);
                shareImage(FileViewActivity.this, uri);
            }
        });
        set_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adHandler.showFullAds(FileViewActivity.this, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(FileViewActivity.this);
                builder.setTitle(getResources().getString(R.string.share));
                builder.setMessage(getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Same authority and file as the share button, so both actions
                                // send the identical content URI.
                                Uri uri = FileProvider.getUriForFile(FileViewActivity.this, getApplicationContext().getPackageName()
                                                + ".provider", new File(data));
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                // setPackage limits delivery to a single app; if it is not
                                // installed, startActivity throws ActivityNotFoundException, which
                                // the catch below turns into a toast.
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("image/jpeg");
                                // Lets the receiving app read the content URI without holding
                                // storage permission itself.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(shareIntent);
                                    // The tutorial screen opens 800 ms later, and only if
                                    // startActivity above did not throw.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(FileViewActivity.this,
                                                    TutorialActivity.class);
                                            startActivity(intent);
                                        }
                                    }, 800L);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(FileViewActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adHandler.showFullAds(FileViewActivity.this, false);
                deleteImage();
            }
        });

        // The banner comes from the HelperClass singleton and is appended to the adsbanner
        // container.
        LinearLayout adsbanner = findViewById(R.id.adsbanner);
        adsbanner.addView(HelperClass.getInstance().getAdView(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Splits the story media into groups of consecutive items dated on the same day.
    public final HashMap<Integer, List<MediaData>> groupMediaByDate() {
        // Keys are consecutive group indices starting at 0, not dates.
        HashMap<Integer, List<MediaData>> mediaNewStructure = new HashMap<>();
        // The first comparison is against the current time as a millisecond string. With dates
        // [today, today, yesterday] the result is {0:[a,b], 1:[c]}. If the first item is not
        // judged the same day, key 0 receives the still-empty list and that item starts group 1.
        String prev_date = Long.toString(System.currentTimeMillis());
        Integer i = 0;
        // Media is taken from a single fixed bucket through EffectManager; an empty result skips
        // the loop and returns an empty map.
        List<MediaData> mediaData = EffectManager.queryImagesInBucket(FileViewActivity.this, "WhatsApp story");
        List<MediaData> subMediaStrings = new ArrayList<MediaData>();

        for (int j = 0; j < mediaData.size(); j++) {
            if (CamScannerUtils.isSameDay(prev_date, mediaData.get(j).getDate())) {
                subMediaStrings.add(mediaData.get(j));
            } else {
                mediaNewStructure.put(i, subMediaStrings);
                i++;
                subMediaStrings = new ArrayList<MediaData>();
                subMediaStrings.add(mediaData.get(j));
                prev_date = mediaData.get(j).getDate();
            }

            // The else branch only stores the group that just ended, so the last group is stored
            // here on the final index.
            if (j == mediaData.size() - 1) {
                mediaNewStructure.put(i, subMediaStrings);
            }
        }
        return mediaNewStructure;
    }

    /**
     * Asks for confirmation, then deletes the file at data and closes the screen.
     */
    public final void deleteImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_image));
        builder.setMessage(getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        path = new File(data);
                        // The MediaStore entry is removed first; the file deletion, toast and
                        // finish happen only if that returns true, otherwise the dialog simply
                        // closes and the screen stays.
                        boolean isDeleted = Utility.deleteFromMediaStore(getContentResolver(), new File(data));
                        if (isDeleted) {
                            path.delete();
                            Toast.makeText(FileViewActivity.this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                            FileViewActivity.this.finish();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Builds one ACTION_SEND that carries both promotional text and the image stream, then always
     * shows a chooser.
     */
    public static void shareImage(Activity context, Uri uri) {
        final Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        // The link is formed from this app's package name, so it follows the installed package id.
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        String text = "Download this cool app from " + link;
        textIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // This replaces the earlier "text/plain" type, so chooser targets are filtered as image
        // receivers while EXTRA_TEXT still travels along.
        textIntent.setType("image/*");
        textIntent.putExtra(Intent.EXTRA_STREAM, uri);
        textIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(textIntent, "Share Image"));
    }
}
