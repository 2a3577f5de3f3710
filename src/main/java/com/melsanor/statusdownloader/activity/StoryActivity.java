/*
 * Plays the status images one after another as timed stories. FilesHelper loads the files from
 * AppUtils.statusesDir and hands them to onFilesReady. That callback sizes the progress bar to the
 * file count, applies the duration stored in MediaPreferences, registers this screen as listener,
 * starts the bar and shows the first image. files and count are shared state: onNext and onPrev
 * move count and show the matching file, and onComplete closes the screen.
 */
package com.melsanor.statusdownloader.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class StoryActivity extends BaseActivity implements StoriesProgressView.StoriesListener {

    public StoriesProgressView spv;
    public ImageView image;

    public MediaPreferences preferences;
    public ArrayList<File> files = new ArrayList<>();
    /**
     * Index in files of the image on screen. It defaults to 0, so the first callback shows the
     * first file.
     */
    public int count;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_case);
        ButterKnife.bind(this);

        preferences = new MediaPreferences(this);
        loadFiles();
    }

    public final void loadFiles() {

        new FilesHelper(new HelperListener() {
            @Override
            public void onFilesReady(ArrayList<File> statusFiles) {
                files = statusFiles;
                // With no files there is no story to show.
                if (files.isEmpty()) {
                    finish();
                    return;
                }
                // The segment count and the duration are set before startStories, so the bar
                // starts with one segment per file.
                spv.setStoriesCount(files.size());
                spv.setStoryDuration(preferences.getStoryDuration());
                spv.setStoriesListener(StoryActivity.this);
                spv.startStories();
                // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves
                // the image view empty.
                image.setImageBitmap(BitmapFactory.decodeFile(files.get(count).getAbsolutePath()));
            }
        }, AppUtils.statusesDir).loadFiles();
    }

    // Shows the next story
    @Override
    public void onNext() {
        // The pre-increment moves count before the lookup, so from count 0 this shows files[1].
        image.setImageBitmap(BitmapFactory.decodeFile(files.get(++count).getAbsolutePath()));
    }

    // Shows the previous story, if there is one
    @Override
    public void onPrev() {
        // At count 0 the call does nothing and the first image stays on screen.
        if ((count - 1) < 0) return;
        image.setImageBitmap(BitmapFactory.decodeFile(files.get(--count).getAbsolutePath()));
    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    public void onDestroy() {
        // No segment callback may reach the closed screen.
        spv.destroy();
        super.onDestroy();
    }
}
