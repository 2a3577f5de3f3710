/*
 * Shows the saved story images as a grid and lets a SavedActivity host act on a selection.
 * FilesHelper is started on storyDir from onCreateView and again from each onResume, and it
 * reports back through onFilesReady. onFilesReady copies the files into a new GalleryAdapter laid
 * out with a span count from resources, or shows the empty-state layout. When onFinished is
 * called, it shows the host's share-all and delete-all buttons. hideSelectionMode, deleteSelected
 * and shareSelected forward the host's actions to the adapter from the latest load.
 */
package com.melsanor.statusdownloader.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.SavedActivity;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.ImagesDetails;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.CallBackListener;
import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.util.ArrayList;

public class SavedImageStory extends Fragment implements  CallBackListener, HelperListener {

   public ImageView share, delete;
    public SavedActivity activity;
    /**
     * Turns true only in the same onFilesReady call that builds the adapter, and this class never
     * sets it back to false, so it acts as the guard that the adapter exists.
     */
    public  boolean hasItems = false;

    public MediaPreferences preferences;
    public ArrayList<ImagesDetails> imageDetails = new ArrayList<>();

    /**
     * A new instance replaces it on every non-empty load, so any state held by the earlier
     * adapter, such as selection mode, is dropped when onResume reloads.
     */
    public GalleryAdapter adapter;

    public RecyclerView recyclerView;

    public TextView txt_noitem;
    public RelativeLayout noStatusLayout;



    public boolean selectable = true;

    public SavedImageStory() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.own_gallary, container, false);
        Log.i("entry..11", "onCreate: imagefrag");


        Toolbar toolbar = view.findViewById(R.id.toolbar_main);
        toolbar.setTitle("Saved Status");
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        share = view.findViewById(R.id.share);
        delete = view.findViewById(R.id.deleteimg);

        preferences = new MediaPreferences(getActivity());

        recyclerView = view.findViewById(R.id.recycler_View);
        txt_noitem = view.findViewById(R.id.txt_noitem);
        noStatusLayout = view.findViewById(R.id.tv_no_status);
        // Other hosts (OwnGallary) are no SavedActivity and have no share/delete icons.
        if (getActivity() instanceof SavedActivity) activity = (SavedActivity) getActivity();


        // This is the first load; the views onFilesReady touches are looked up above, so they
        // exist even if the callback comes at once.
        new FilesHelper(this, AppUtils.storyDir).loadFiles();



        LinearLayout bannerAdView = view.findViewById(R.id.adsbanner);
        bannerAdView.addView(HelperClass.getInstance().getAdView(getActivity()));



        if (activity != null) Log.i("test..11", String.valueOf(activity.imageSelected));


        return view;
    }



    @Override
    public void onResume() {
        super.onResume();


        if (activity != null) Log.i("test..12", String.valueOf(activity.imageSelected));


        // Runs on every resume, so files added or removed while the fragment was hidden appear. On
        // first display it runs right after the load started in onCreateView.
        new FilesHelper(this, AppUtils.storyDir).loadFiles();




    }


    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onFinished() {
        Log.i("visible..11", "onCreateView: ");
        // Only a SavedActivity host has the share-all and delete-all buttons, so for any other
        // host the call does nothing.
        if (activity == null) return;
        activity.share_all.setVisibility(View.VISIBLE);
        activity.delete_all.setVisibility(View.VISIBLE);
    }

    public void hideSelectionMode() {


        // hasItems stands in for a null check on adapter, since both are set by the same load.
        if (hasItems )
            adapter.setSelectionMode(false);

    }


    public void deleteSelected() {
        // Acts on the adapter built by the latest non-empty load.
        adapter.confirmDeleteSelected();
    }

    public void shareSelected() {
        adapter.shareSelected();
    }

    @Override
    public void onFilesReady(ArrayList<File> files) {


        Log.i("TAG..11>>", "onHelperFinished:>>00 " + files.size());
        Log.i("slider..11", "onhelper");
        if (files != null && files.size() > 0) {
            noStatusLayout.setVisibility(View.GONE);
            // The files are copied into a separate list, so the adapter does not share the list
            // FilesHelper passed in.
            ArrayList<File> images = new ArrayList<>();
            for (File file : files) {
                images.add(file);
                Log.i("slider..11", "images added");

                Log.i("TAG..11>>", "onHelperFinished:>>images ");

            }

            Log.i("TAG..11>>", "onHelperFinished:>>11 " + images.size());
            if (images.size() > 0) {

                hasItems = true;

            }
            // Pass SavedImageStory.this to the adapter
            adapter = new GalleryAdapter(images, getActivity(), SavedImageStory.this);
            // The span count is an integer resource, so it can differ per screen configuration.
            int spanCount = getResources().getInteger(R.integer.dashboard_list_span);
            GridLayoutManager mLayoutManager
                    = new GridLayoutManager(getActivity(), spanCount);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            if (images.size() == 0) {
                txt_noitem.setVisibility(View.VISIBLE);
            } else {
                txt_noitem.setVisibility(View.GONE);
            }
            Log.i("TAG..11>>", "onHelperFinished:>>22 ");


        } else {
            // On a null or empty result the empty-state layout is shown and the list of an
            // earlier load is dropped.
            noStatusLayout.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);

        }


    }

}
