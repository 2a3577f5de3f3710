/*
 * Shows the saved .mp4 videos from the story directory in a grid grouped by day, or opens the
 * video player instead when a local broadcast has asked for that. onResume registers
 * messageReceiver for "custom-event-name", and a received boolean "message" extra sets
 * openVideoOnResume. On the next onResume the fragment either starts VideoActivity with the extra
 * "video" set to "0" and clears the flag, or runs GroupVideosTask. That task calls buildDateGroups
 * off the main thread, then installs a new GalleryAdapter and grid layout and toggles the
 * empty-state text. onCreateView must run before onResume, because it sets context,
 * mediaPreferences, recyclerView and txt_noitem.
 */
package com.melsanor.statusdownloader.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.adapter.GalleryAdapter;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.CamScannerUtils;
import com.melsanor.statusdownloader.helper.EffectManager;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.ImagesDetails;
import com.melsanor.statusdownloader.helper.MediaData;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.video.VideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends Fragment
{

    /**
     * Set by messageReceiver and read, then reset to false, in onResume.
     */
    public boolean openVideoOnResume;

    public ArrayList<ImagesDetails> imageDetails =new ArrayList<>();

    public Context context;
    public ImageView share, delete;
    public RecyclerView recyclerView;
    public MediaPreferences mediaPreferences;
    public GalleryAdapter galleryAdapter;
    /**
     * Both values are handed to every new GalleryAdapter; showVideos starts true from the
     * constructor, and sortAscending keeps its default false unless something outside this class
     * sets it.
     */
    public boolean showVideos, sortAscending;
    public TextView txt_noitem;

    public VideoFragment() {
        showVideos = true;
    }
    /**
     * Copies the intent's boolean "message" extra into openVideoOnResume, or false when the extra
     * is absent; it is registered in onResume and unregistered in onDestroy.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean message = intent.getBooleanExtra("message", false);
            System.out.println("12345 got the message "+message);
            openVideoOnResume=message;
        }
    };
    // Groups the saved videos by day; a new group starts whenever the day changes
    public final HashMap<Integer, List<MediaData>> buildDateGroups() {
        List<MediaData> videoList = EffectManager.listVideoFiles(getActivity(), AppUtils.storyDir);

        System.out.println("m galler final list is hereqwqwqw " + videoList.size());
        // Adds this scan's count to the stored media count, so the stored total grows on every
        // call.
        mediaPreferences.setMediaCount(mediaPreferences.getMediaCount() + videoList.size());
        HashMap<Integer, List<MediaData>> groups = new HashMap<>();
        Integer groupCount = 0;
        List<MediaData> group = new ArrayList<>();
        List<MediaData> sameDayVideos = new ArrayList<>();
        // The reference day starts as now, so videos from today join group 0. Trace with [today,
        // today, yesterday]: 0=[a,b] is stored when c breaks the day, then 1=[c] is stored at the
        // last index. If the newest video is older than today, the first item breaks at once and
        // group 0 is stored empty.
        String oldDate = Long.toString(System.currentTimeMillis());
        for (int i = 0; i < videoList.size(); i++) {
            if (CamScannerUtils.isSameDay(oldDate, videoList.get(i).getDate())) {
                group.add(videoList.get(i));
                sameDayVideos.add(videoList.get(i));
            } else {
                groups.put(groupCount, group);
                groupCount++;
                group = new ArrayList<>();
                group.add(videoList.get(i));
                oldDate = videoList.get(i).getDate();
            }
            // The open group is stored only at the last index, so an empty video list returns an
            // empty map and the fragment shows txt_noitem.
            if (i == videoList.size() - 1) {
                groups.put(groupCount, group);
            }

        }
        System.out.println("here is the final size owngallery " + sameDayVideos.size());
        System.out.println("here is the final size holder " + group.size());
        return groups;
    }

    private class GroupVideosTask extends AsyncTask<Void, Void, HashMap<Integer, List<MediaData>>> {

        public GroupVideosTask() {
        }

        @Override
        public void onPostExecute(HashMap<Integer, List<MediaData>> groups) {
            super.onPostExecute(groups);
            // The adapter gets this fragment itself, and the grid span comes from the
            // dashboard_list_span integer resource.
            galleryAdapter = new GalleryAdapter(groups, getActivity(),VideoFragment.this);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setLayoutManager(gridLayoutManager);
            galleryAdapter.setGridLayoutManager(gridLayoutManager);  // Attach the layoutManager to the galleryAdapter
            galleryAdapter.setSortAscending(sortAscending);
            galleryAdapter.setShowVideos(showVideos);
            recyclerView.setAdapter(galleryAdapter);
            // size() counts group keys, so a map holding only an empty group 0 still counts as
            // having items.
            if(groups.size()==0){
                 txt_noitem.setVisibility(View.VISIBLE);
            }else {
                 txt_noitem.setVisibility(View.GONE);
            }
            System.out.println("here is the final size my gallery adap "+groups.size());
        }

        @Override
        public HashMap<Integer, List<MediaData>> doInBackground(Void... voids) {
            return buildDateGroups();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached here because onResume uses it to register the receiver.
        this.context = getActivity();
        View layout = inflater.inflate(R.layout.video_fragment, container, false);
        this.share = layout.findViewById(R.id.share);
        this.delete = layout.findViewById(R.id.deleteimg);
        this.mediaPreferences = new MediaPreferences(getActivity());

        recyclerView = layout.findViewById(R.id.recycler_View);
        txt_noitem = layout.findViewById(R.id.txt_noitem);

        LinearLayout ad = layout.findViewById(R.id.adsbanner);
        // The banner view comes from the HelperClass singleton and is placed inside the adsbanner
        // container.
        ad.addView(HelperClass.getInstance().getAdView(getActivity()));


        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMessageReceiver(getActivity());
    }
    public void unregisterMessageReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver,
                new IntentFilter("custom-event-name")
        );
        // When the flag is set, the gallery is not rebuilt on this resume; clearing the flag means
        // the next resume, such as returning from VideoActivity, runs the task.
        if(openVideoOnResume)
        {
            startActivity(new Intent(getActivity(), VideoActivity.class).putExtra("video", "0"));
            openVideoOnResume=false;
        }
        else {
            new GroupVideosTask().execute();
        }
    }



}
