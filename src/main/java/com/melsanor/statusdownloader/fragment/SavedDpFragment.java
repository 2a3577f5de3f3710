/*
 * Lists saved images in a grid inside SavedActivity and forwards share, delete and selection-reset
 * actions to SavedDpAdapter. Each onCreateView and onResume starts a new FilesHelper load of
 * talneRoDir. Its onFilesReady callback either builds a new adapter and grid or shows the empty
 * placeholder. When the adapter starts selection mode, onFinished shows the activity's share-all
 * and delete-all buttons.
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
import com.melsanor.statusdownloader.adapter.SavedDpAdapter;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.ImagesDetails;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.CallBackListener;
import com.melsanor.statusdownloader.listener.HelperListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the images saved in talneRoDir. FilesHelper delivers them through HelperListener, and the
 * adapter reports selection mode through CallBackListener.
 */
public class SavedDpFragment extends Fragment implements HelperListener, CallBackListener {

    /**
     * Null until a load delivers files; hasItems guards disableCheckboxes against that.
     */
    public SavedDpAdapter adapter;
    public ArrayList<ImagesDetails> listdata = new ArrayList<>();
    public RecyclerView recyclerView;
    public SavedActivity activity;
    public RelativeLayout noStatusLayout;
    public TextView txt_noitem;
    public ImageView share, delete;
    /**
     * hasItems is set once a load delivers files and is never reset in this class.
     */
    public boolean enabled = true, hasItems = false;
    public MediaPreferences preferences;

    @Override
    public void onFilesReady(ArrayList<File> files) {
        Log.i("slider..11", "dpfragment_helper");
        Log.i("slider..11", "size" + files.size());
        // Each load copies the files into a new list and builds a fresh adapter, so any selection
        // made before a reload is lost.
        if (files != null && files.size() > 0) {
            noStatusLayout.setVisibility(View.GONE);
            ArrayList<File> list = new ArrayList<>();
            for (File file : files) {
                list.add(file);
            }
            if (list.size() > 0)
                hasItems = true;
            Log.i("slider..11", "size of images" + String.valueOf(list.size()));
            adapter = new SavedDpAdapter(list, getActivity(), this);
            // Column count comes from the dashboard_list_span integer resource, so it can differ
            // by screen configuration.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            // With no files the placeholder is shown and the list of an earlier load is dropped.
            noStatusLayout.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onFinished() {
        activity.share_all.setVisibility(View.VISIBLE);
        activity.delete_all.setVisibility(View.VISIBLE);

    }

    /**
     * Ends selection mode in the adapter; it is skipped until a load has created an adapter.
     */
    public void disableCheckboxes() {
        Log.i("checkkk..11", "DpCheckboxDisable: ");
        Log.i("checkkk..11", "true ");
        if (hasItems)
            adapter.setSelectionMode(false);
    }

    /**
     * Shows the adapter's confirmation dialog rather than deleting at once.
     */
    public void deleteSelected() {
        adapter.showDeleteDialog();
    }

    public void shareSelected() {
        adapter.shareSelected();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dp_fragment_layout, container, false);
        Log.i("entry..11", "onCreate: dpfrag");

        Toolbar toolbar = rootView.findViewById(R.id.toolbar_main);
        // The toolbar becomes the activity's action bar, which needs the host to be an
        // AppCompatActivity.
        toolbar.setTitle("Saved Status");
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        share = rootView.findViewById(R.id.share);
        delete = rootView.findViewById(R.id.deleteimg);

        preferences = new MediaPreferences(getActivity());

        recyclerView = rootView.findViewById(R.id.dp_frag_recycler_View);
        txt_noitem = rootView.findViewById(R.id.txt_noitem);
        noStatusLayout = rootView.findViewById(R.id.tv_no_status);

        // Cast to SavedActivity, so this fragment only works inside that activity.
        this.activity = (SavedActivity) getActivity();
        Log.i("slider..11", "dpfragment_oncreate");

        // The load starts here and again in onResume, so the folder is read twice when the
        // fragment first appears.
        new FilesHelper(this, AppUtils.talneRoDir).loadFiles();
            LinearLayout adslayout = rootView.findViewById(R.id.adsbanner);
            adslayout.addView(HelperClass.getInstance().getAdView(getActivity()));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up files added or deleted while the fragment was away.
        new FilesHelper(this, AppUtils.talneRoDir).loadFiles();
    }
}
