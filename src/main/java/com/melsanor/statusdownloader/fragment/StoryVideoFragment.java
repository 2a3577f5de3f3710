/*
 * Shows the .mp4 files from the statuses directory as a three-column grid inside a
 * StoryViewActivity, following the same path as StoryImageFragment. FilesHelper reports to
 * onFilesReady, which starts an AsyncTask on the thread pool. That task keeps the .mp4 files in
 * fileList, updates the stored video count in MediaPreferences and sets hasItems. It then builds a
 * DashboardVideoStoryAdapter with this fragment as its CallBackListener. The callbacks and
 * host-facing methods drive the video download button and its count instead of the image ones.
 */
package com.melsanor.statusdownloader.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.adapter.DashboardVideoStoryAdapter;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.CallBackListener;
import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryVideoFragment extends Fragment implements HelperListener, CallBackListener {


    /**
     * Created new in each onCreateView. The task appends to it and hands this same list to the
     * adapter.
     */
    public ArrayList<File> fileList;
    public DashboardVideoStoryAdapter mAdapter;
    public RecyclerView recyclerView;
    public MediaPreferences preferences;
    public StoryViewActivity activity;
    public RelativeLayout tv_no_status;

    public static StoryVideoFragment instance;

    /**
     * One static instance is cached, so every call returns the same fragment while its screen
     * lives. onCreate makes it the fragment the pager shows (also one restored on a recreate), and
     * onDestroy drops it, so a new screen gets a fresh fragment.
     */
    public static StoryVideoFragment newInstance() {

        Log.i("null..0011", "newInstance: " + instance);

        if (instance == null) {
            Log.i("null..0022", "newInstance: " + instance);
            instance = new StoryVideoFragment();
        }

        return instance;
    }

    @Override
    public void onProgressChanged(int count) {

        // The count is written only while the video download button shows. For example, a count of
        // 5 becomes "(5)".
        int visibility = activity.video_download_button.getVisibility();

        if (visibility == View.VISIBLE) {
            activity.video_total_items.setText("(" + count + ")");
        }


    }

    @Override
    public void onFinished() {

        // The host is read again from getActivity before the video button is shown.
        activity = (StoryViewActivity) getActivity();
        activity.video_download_button.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * The task sets this to true when any .mp4 is found. Unlike the image fragment's task, it
     * never sets it back to false.
     */
    public  boolean hasItems = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(view);
        Log.i("lag>>...0011", "onCreateView: ");
        fileList = new ArrayList<>();
        // The same directory StoryImageFragment loads; only .mp4 files are kept below.
        new FilesHelper(this, AppUtils.statusesDir).loadFiles();
        recyclerView = view.findViewById(R.id.all_post);
        tv_no_status = view.findViewById(R.id.tv_no_status);
        preferences = new MediaPreferences(getActivity());

        System.out.println("my mp4data fsdfsdfsad   " + preferences.getVideoCount());

        LinearLayout bannerAdView = view.findViewById(R.id.adsbanner);

        // The cast throws a ClassCastException if the host is not a StoryViewActivity.
        activity = (StoryViewActivity) getActivity();


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only while it still points here, so a newer fragment that
        // registered itself in onCreate is kept.
        if (instance == this) instance = null;


    }

    @Override
    public void onResume() {


        Log.i("radio>>..0055", "onReceive: ");

        super.onResume();

    }

    public void hideSelectionMode() {



      // hasItems is set by the background filter, but mAdapter is only assigned later in
      // onPostExecute, so both are checked.
      if (hasItems && mAdapter != null) {
            if (mAdapter.selectionMode) {
                mAdapter.setSelectionMode(false);

            }
        }
    }

    public void refreshAdapter() {
        // Needs a finished load, since mAdapter is assigned only in onPostExecute.
        mAdapter.downloadSelected();
    }

    public void updateDownloadButtons()
    {


            if (mAdapter != null) {
                // In selection mode the video button shows and the image button hides; otherwise
                // both hide.
                if (mAdapter.selectionMode) {
                    activity.video_download_button.setVisibility(View.VISIBLE);
                    activity.download_button.setVisibility(View.GONE);


                } else {
                    activity.download_button.setVisibility(View.GONE);
                    activity.video_download_button.setVisibility(View.GONE);


                }
            }

    }


    @Override
    public void onFilesReady(ArrayList<File> files) {

        Log.i("lag>>...0022", "onCreateView: ");
        // Only a non-empty result starts the task. Otherwise the empty-state view shows and no
        // adapter is built for this result.
        if (files != null && files.size() > 0) {
            new statusAsyncTask(files, StoryVideoFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            tv_no_status.setVisibility(View.VISIBLE);
        }

    }


    private class statusAsyncTask extends AsyncTask<Void, Void, List<File>> {


        public ProgressDialog progressDialog;
        public final List<File> status;


        public CallBackListener listener;


        public statusAsyncTask(List<File> files, CallBackListener callBackListener) {
            status = files;
            listener = callBackListener;


        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "Fetching Videos", "Wait fir sometime");


        }

        @Override
        public List<File> doInBackground(Void... params) {


            for (File file : status) {
                // String.endsWith is case-sensitive, so a .MP4 file is not kept.
                if (file.getAbsolutePath().endsWith(".mp4")) {
                    fileList.add(file);

                }
            }
            // For example, a stored count of 2 with 2 videos found sets matched to true. Finding 3
            // sets it to false, and 3 is stored next.
            if (preferences.getVideoCount() == fileList.size()) {
                preferences.setVideoCountMatched(true);

            } else {
                preferences.setVideoCountMatched(false);
            }
            // The new count is stored after the comparison, so the next load compares against it.
            preferences.setVideoCount(fileList.size());

            if (fileList.size() > 0) {
                hasItems = true;

            }


            return fileList;
        }

        @Override
        public void onPostExecute(List<File> files) {
            super.onPostExecute(files);
            progressDialog.dismiss();

            // The listener is this fragment, so the adapter's progress and finish calls reach
            // onProgressChanged and onFinished above.
            mAdapter = new DashboardVideoStoryAdapter(getActivity(), files, listener);
            final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
            // Reached when the directory had files but none ended in .mp4. The adapter is still
            // set, with no items.
            if (files.isEmpty()) tv_no_status.setVisibility(View.VISIBLE);

        }
    }

}
