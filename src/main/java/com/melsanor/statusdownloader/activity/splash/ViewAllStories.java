/*
 * Lists status files from AppUtils.statusesDir in a three-column grid under a banner ad. onCreate
 * binds the views, then gives a FilesHelper this activity and that directory and calls loadFiles.
 * onFilesReady, the HelperListener method, either attaches an adapter or shows the no-status
 * message. The CallBackListener methods are empty.
 */
package com.melsanor.statusdownloader.activity.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.BaseActivity;
import com.melsanor.statusdownloader.adapter.DashboardStoriesAdapter;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.listener.CallBackListener;
import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.util.ArrayList;

public class ViewAllStories extends BaseActivity implements HelperListener,CallBackListener {
    public RecyclerView recyclerView;
    public TextView tv_no_status;


    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.view_all_stories);
        // Binds before loadFiles so recyclerView and tv_no_status are already set if onFilesReady
        // runs during that call.
        ButterKnife.bind(this);
        FilesHelper filesWorker = new FilesHelper(this, AppUtils.statusesDir);
        filesWorker.loadFiles();


        LinearLayout linearLayout = findViewById(R.id.adsbanner);
        linearLayout.addView(HelperClass.getInstance().getAdView(this));

    }

    @Override
    public void onFilesReady(ArrayList<File> files) {
        // Null and empty lists both show the no-status text and leave the grid without an adapter.
        if (files != null && files.size() > 0) {
            DashboardStoriesAdapter adapter = new DashboardStoriesAdapter(this, files, this);

            // Three columns per row.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        }else {
            tv_no_status.setVisibility(View.VISIBLE);

        }

    }
}
