/*
 * Shows the .jpg files from the statuses directory as a three-column grid inside a
 * StoryViewActivity. onCreateView starts FilesHelper on statusesDir, and a non-empty result
 * reaches onFilesReady. onFilesReady starts an AsyncTask on the thread pool that keeps the .jpg
 * files in fileList, updates the stored image count in MediaPreferences and sets hasItems. The
 * task then builds a DashboardStoriesAdapter on the main thread, with this fragment as its
 * CallBackListener. Through that interface, onProgressChanged and onFinished update the host's
 * image download button and count, while hideSelectionMode, updateDownloadButtons and
 * refreshAdapter act on the adapter once a load has finished.
 */
package com.melsanor.statusdownloader.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.adapter.DashboardStoriesAdapter;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.CallBackListener;
import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryImageFragment extends Fragment implements HelperListener, CallBackListener {
    /**
     * Created new in each onCreateView. The background task appends to it and hands this same list
     * to the adapter.
     */
    public ArrayList<File> fileList;
    public DashboardStoriesAdapter mAdapter;
    public RecyclerView recyclerView;
    public MediaPreferences preferences;
    public StoryViewActivity activity;
    public RelativeLayout tv_no_status;

    public  boolean hasItems = false;

    public static StoryImageFragment instance;

    /**
     * One static instance is cached, so every call returns the same fragment while its screen
     * lives. onCreate makes it the fragment the pager shows (also one restored on a recreate), and
     * onDestroy drops it, so a new screen gets a fresh fragment.
     */
    public static StoryImageFragment newInstance() {

        Log.i("null..0011", "newInstance: " + instance);

        if (instance == null) {
            Log.i("null..0022", "newInstance: " + instance);
            instance = new StoryImageFragment();
        }

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only while it still points here, so a newer fragment that already
        // registered itself in onCreate is kept.
        if (instance == this) instance = null;
    }

    @Override

    public void onProgressChanged(int count)
    {
        // The count is written only while the image download button shows. For example, a count of
        // 3 becomes "(3)". activity is the host taken in onCreateView.
        int visibility = activity.download_button.getVisibility();

        if (visibility == View.VISIBLE) {
            activity.total_items.setText("(" + count + ")");
        }



    }

    @Override
    public void onFinished() {
        // The host is read again from getActivity before the button is shown, so this works even
        // if onCreateView has not yet set activity.
        activity = (StoryViewActivity) getActivity();
        activity.download_button.setVisibility(View.VISIBLE);
    }

    public void hideSelectionMode() {


        Log.i("radio>>..0033", "onReceive: ");

            Log.i("frag11...", "onfragment " + hasItems);


        // hasItems is set by the background filter, but mAdapter is only assigned later in
        // onPostExecute, so both are checked.
        if (hasItems && mAdapter != null) {
            // Selection mode is switched off only when it is on, so the adapter is not reset
            // needlessly.
            if (mAdapter.selectionMode) {
                mAdapter.setSelectionMode(false);




            }
        }

    }



    public void refreshAdapter()
    {

        Log.i("check..22", "frag " );
        // Needs a finished load, since mAdapter is assigned only in onPostExecute.
        mAdapter.downloadAllSelected();
    }

    public void updateDownloadButtons() {


            if (mAdapter != null) {
                // In selection mode the image button shows and the video button hides; otherwise
                // both hide. Before the first load finishes, nothing changes.
                if (mAdapter.selectionMode) {
                    activity.download_button.setVisibility(View.VISIBLE);
                    activity.video_download_button.setVisibility(View.GONE);

                } else {
                    activity.download_button.setVisibility(View.GONE);
                    activity.video_download_button.setVisibility(View.GONE);
                }
            }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image, container, false);

        ButterKnife.bind(view);
        fileList = new ArrayList<>();
        // StoryVideoFragment reads the same statuses directory; each fragment keeps only its own
        // file extension.
        new FilesHelper(this, AppUtils.statusesDir).loadFiles();
        recyclerView = view.findViewById(R.id.all_post);
        tv_no_status = view.findViewById(R.id.tv_no_status);
        preferences = new MediaPreferences(getActivity());
        // The cast throws a ClassCastException if the host is not a StoryViewActivity.
        activity = (StoryViewActivity) getActivity();


        Log.i("tabcount..1", String.valueOf(activity.imageTabSelected));



        return view;

    }

    @Override
    public  void onResume() {
        super.onResume();

        Log.i("tabcount..1", "resume.." + String.valueOf(activity.imageTabSelected));

    }






    @Override
    public void onFilesReady(ArrayList<File> files) {

        Log.i("status...size1", String.valueOf(files.size()));
        // Only a non-empty result starts the task. Otherwise the empty-state view shows and no
        // adapter is built for this result.
        if (files != null && files.size() > 0) {
            new statusAsyncTask(files, StoryImageFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            tv_no_status.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filters the file list off the main thread, then builds the grid back on the main thread. The
     * listener passed in becomes the adapter's CallBackListener.
     */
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
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts, and dismissed in
            // onPostExecute.
            progressDialog = ProgressDialog.show(getActivity(), "Fetching Data", "Wait for sometime");


        }

        @Override
        public List<File> doInBackground(Void... params) {
            for (File file : status) {
                // String.endsWith is case-sensitive, so a .JPG or .jpeg file is not kept.
                if (file.getAbsolutePath().endsWith(".jpg")) {
                    fileList.add(file);
                }
            }

            // This runs once, after the whole list is filtered. For example, a stored 4 and 4
            // images found sets matched to true; 6 found sets it to false and stores 6.
            if (preferences.getImageCount() == fileList.size()) {
                preferences.setImageCountMatched(true);
            } else {
                preferences.setImageCountMatched(false);
            }
            // The new count is stored after the comparison, so the next load compares against this
            // one.
            preferences.setImageCount(fileList.size());
            System.out.println("jghjhgjhgjhkdh");



            // hasItems tracks whether any .jpg was found. It is written from the background
            // thread.
            if (fileList.size()>0) {

                Log.i("checked....0022", "CheckboxDisable: ");
                hasItems = true;
            }
            else {
                Log.i("checked....0033", "CheckboxDisable: ");
                hasItems = false;
            }

            // The field itself is returned, so fileList and the adapter share one list.
            return fileList;
        }

        @Override
        public void onPostExecute(List<File> files) {
            super.onPostExecute(files);

            progressDialog.dismiss();
            mAdapter = new DashboardStoriesAdapter(getActivity(), files, listener);
            // The column count is fixed at three here, unlike the resource value SavedImageStory
            // uses.
            final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
            // Reached when the directory had files but none ended in .jpg. The adapter is still
            // set, with no items.
            if (files.isEmpty()) tv_no_status.setVisibility(View.VISIBLE);
        }


    }

}
