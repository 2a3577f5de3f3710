/*
 * Binds its views with ButterKnife, and fills its pager only in onFilesReady, after onCreate
 * starts a FilesHelper load. pos names the page shown and drives Delete, shareImage and shetStory,
 * while counter is used once to choose the first date label. Delete and share hand the current
 * file to the HelperClass singleton. The story action sends the file with ACTION_SEND to one fixed
 * package and then opens TutorialActivity.
 */
package com.melsanor.statusdownloader.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.adapter.DpPreviewPager;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over the files in AppUtils.talneRoDir, opened at the "position" extra. The
 * "imageuri" path picks which file's date is shown.
 */
public class DpPreviewActivity extends BaseActivity implements HelperListener
{
    /**
     * Formats last-modified times as month abbreviation, day and year, two spaces, then 12-hour
     * time with an AM/PM marker.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    /**
     * Index into mediaFiles of the page shown; it starts from the "position" extra, 0 if that is
     * absent, and onPageSelected updates it.
     */
    public int pos;
    public String path;
    public List<File> mediaFiles;
    public DpPreviewPager pagerAdapter;
    public ViewPager viewPager;
    /**
     * Index of the last file whose path equals the "imageuri" extra, ignoring case; it stays 0
     * when nothing matches, so the first file's date is shown.
     */
    public int counter;
    public TextView date;
    public LinearLayout fab_delete, fab_share, fab_story;
    public ImageView back_arrow;
    public LinearLayout adsbanner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.dp_preview_activity);
        // Fills viewPager, date, the action buttons, back_arrow and adsbanner through
        // DpPreviewActivity_ViewBinding, so it must follow setContentView and precede any use of
        // those fields.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        pos = intent.getIntExtra("position",0);
        path = intent.getStringExtra("imageuri");
        // Stays empty until onFilesReady runs; the actions that index it with pos rely on that
        // having happened.
        mediaFiles = new ArrayList<>();


        FilesHelper filesHelper = new FilesHelper(this, AppUtils.talneRoDir);
        filesHelper.loadFiles();

        adsbanner.addView(HelperClass.getInstance().getAdView(this));

    }






    public void Delete()
    {
        // Removes the file at pos through HelperClass and closes the screen; neither the list nor
        // the pager is updated.
        HelperClass.getInstance().deleteFile(this,String.valueOf(mediaFiles.get(pos).getAbsoluteFile()));

        finish();
        Log.i("images..112", "Delete: "+mediaFiles.get(pos).getAbsolutePath());

    }
    public void back()
    {
        finish();
    }

    public void shareImage()
    {
        List<String> imagesList = Collections.singletonList(mediaFiles.get(pos).getAbsolutePath());
        HelperClass.getInstance().shareImages(this,imagesList);
    }

    public void shetStory()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.share));
        builder.setMessage(getResources().getString(R.string.story_post_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The authority is the package name plus ".provider", and it must match a
                        // FileProvider declared in the manifest for the content URI to be built.
                        Uri imageUri = FileProvider.getUriForFile(DpPreviewActivity.this
                                , getApplicationContext().getPackageName() + ".provider"
                                , new File(String.valueOf(mediaFiles.get(pos).getAbsoluteFile())));
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        // Targets one package; if that app is not installed, startActivity throws
                        // ActivityNotFoundException and the catch below shows a toast instead.
                        sharingIntent.setPackage("com.whatsapp");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        sharingIntent.setType("image/jpeg");
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try
                        {
                            startActivity(sharingIntent);
                            // TutorialActivity opens 800 ms after the send activity starts, posted
                            // on a Handler tied to the current thread's looper.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    startActivity(new Intent(DpPreviewActivity.this,TutorialActivity.class));
                                }
                            }, 800);
                        }
                        catch (ActivityNotFoundException ex)
                        {
                            Toast.makeText(DpPreviewActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onFilesReady(ArrayList<File> files) {

        // A null or empty list leaves the pager without an adapter and the date label unset.
        if (files != null && files.size() > 0) {

            for (File file : files) {

                mediaFiles.add(file);

            }
            // There is no break, so when several paths match the last one wins; for example, if
            // only index 2 matches, counter becomes 2 and that file's date is shown.
            for (int i = 0; i < mediaFiles.size(); i++) {


                if (mediaFiles.get(i).getAbsolutePath().equalsIgnoreCase(path))
                {

                    System.out.println("my click pos here " + i);
                    counter = i;

                }
            }
            // The first date label follows the file matched by path; onPageSelected updates it.
            long millisecond = mediaFiles.get(counter).getAbsoluteFile().lastModified();
            date.setText(dateFormat.format(millisecond));
            pagerAdapter = new DpPreviewPager(this, mediaFiles);
            viewPager.setAdapter(pagerAdapter);
            // This is set before the page listener is attached, so onPageSelected does not run for
            // the first page; that is why the date label is set separately above.
            viewPager.setCurrentItem(pos);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps pos on the visible page so Delete, shareImage and shetStory act on it.
                    pos= position;
                    // The date label follows the page shown.
                    date.setText(dateFormat.format(mediaFiles.get(position).lastModified()));
                    Log.i("images..112", "viewager "+ mediaFiles.get(pos).getAbsolutePath());

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

    }


}
