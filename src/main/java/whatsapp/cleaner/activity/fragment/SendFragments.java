/*
 * Lists one category of sent files in a three-column grid and follows the same flow as
 * ReceivedFragments. newInstance stores the category under "name", and onCreateView reads it and
 * builds the views. It then shows the progress dialog and calls startFetch, which maps the
 * category to a sent-file search id for FetchDataTask. onTaskFinished gets that id back as
 * taskType, updates the count and size labels, closes the dialog and fills the adapter.
 * onItemClick picks the viewer from the same category.
 */
package whatsapp.cleaner.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.video.VideoActivity;

import java.io.File;
import java.util.ArrayList;

import whatsapp.cleaner.activity.FetchDataTask;
import whatsapp.cleaner.activity.activity.ImagePriview;
import whatsapp.cleaner.activity.adaptor.GridListViewAdaptorSingle;
import whatsapp.cleaner.activity.base.BaseFragment;
import whatsapp.cleaner.activity.helper.CleanerUtils;
import whatsapp.cleaner.activity.listener.CleanerHelperListner;

public class SendFragments extends BaseFragment implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {
    public String fileType;
    public Toolbar toolbar;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public GridListViewAdaptorSingle adapter;
    /**
     * An instance field here, so each instance keeps its own label.
     */
    public TextView countLabel;
    public TextView total_size,total_count;

    /**
     * name must be non-null, because the String switches throw on null; only Doc, Gif, Audio,
     * Image or Video start a fetch or open a file.
     */
    public static final SendFragments newInstance(final String name) {
        SendFragments fragment = new SendFragments();
        Bundle bundle = new Bundle(2);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }
    public void startFetch() {
        Log.d("SendFragments", "Test onCreateViewimage..." + this.fileType);
        // map the file type to the search id of the sent files
        int typeIndex = -1;
        // The category first becomes an index and then a search id. For example, "Image" gives
        // index 0 and then id 12, and "Gif" gives index 4 and then id 10.
        switch (this.fileType) {
            case "Doc":
                typeIndex = 3;
                break;
            case "Gif":
                typeIndex = 4;
                break;
            case "Audio":
                typeIndex = 2;
                break;
            case "Image":
                typeIndex = 0;
                break;
            case "Video":
                typeIndex = 1;
                break;
        }
        switch (typeIndex) {
            case 0:
                // The sent search ids are 10 to 14, a separate range from the received ids 1, 2,
                // 3, 5 and 7; onTaskFinished matches on these values.
                new FetchDataTask(this, true).startSearch(12);
                return;
            case 1:
                new FetchDataTask(this, true).startSearch(11);
                return;
            case 2:
                new FetchDataTask(this, true).startSearch(13);
                return;
            case 3:
                new FetchDataTask(this, true).startSearch(14);
                return;
            case 4:
                new FetchDataTask(this, true).startSearch(10);
                return;
            default:
                return;
        }
    }

    @Override
    public void onTaskFinished(ArrayList<File> fileList, int taskType, String totalSize) {
        // The labels are set before the dialog closes; totalSize is shown as the string the task
        // gives it.
        total_count.setText("Total Count : "+fileList.size());
        total_size.setText("Total Size : "+totalSize);
        // Runs before the switch, so an unmatched taskType still closes the dialog.
        dismissProgressDialog();
         // Each taskType maps back to the label the adapter gets. An empty list also empties the
         // adapter, so a deleted file is not left drawn, and shows emptyView.
         switch (taskType) {
            case 10:
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Gif");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Gif");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
            case 11:
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Video");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Video");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
            case 12:
                Log.i("images>>>>sent", "onTaskFinished: "+fileList.size());
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Image");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Image");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
            case 13:
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Audio");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Audio");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
            case 14:
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Doc");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Doc");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
            // Any other taskType leaves the adapter unchanged, though the labels are already
            // updated.
            default:
                return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cleaner_own_gallery, container, false);
        // Sets the host window to full screen each time this view is created.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Needs arguments, which newInstance supplies.
        this.fileType = getArguments().getString("name");
        toolbar=view.findViewById(R.id.tool_bar);
        toolbar.setVisibility(View.GONE);
        total_count=view.findViewById(R.id.total_count);
        total_size=view.findViewById(R.id.total_size);
        emptyView = view.findViewById(R.id.noCreation);
        // Kept hidden until onTaskFinished receives an empty list.
        emptyView.setVisibility(View.GONE);
        countLabel = view.findViewById(R.id.count);
        this.recyclerView = view.findViewById(R.id.recycler_View);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        // The fragment is the adapter's ItemListener, so taps come back to onItemClick.
        this.adapter = new GridListViewAdaptorSingle(getActivity(), this);
        this.recyclerView.setAdapter(this.adapter);
        // The progress dialog must be up before the fetch so that onTaskFinished can close it; the
        // host must be a BaseActivity.
        showProgressDialog();
        startFetch();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskStatus(int taskType) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskProgress(int taskType, int fileCount, long totalSize) {
    }

    @Override
    public void onItemClick(File file, int position) {
        int typeIndex = -1;
        // Repeats the mapping from startFetch so the viewer matches the category in the grid.
        switch (this.fileType) {
            case "Doc":
                typeIndex = 3;
                break;
            case "Gif":
                typeIndex = 4;
                break;
            case "Audio":
                typeIndex = 2;
                break;
            case "Image":
                typeIndex = 0;
                break;
            case "Video":
                typeIndex = 1;
                break;
        }
        switch (typeIndex) {
            case 0:
                Intent intent = new Intent(getActivity(), ImagePriview.class);
                intent.putExtra("fileuri", file.getPath());
                intent.putExtra("position", position);
                // The tag "Imagesend" lets ImagePriview tell sent images from the received ones
                // tagged "Imagereceived".
                intent.putExtra("filename", "Imagesend");
                startActivity(intent);
                AHandler.getInstance().showFullAds(getActivity(), false);

                break;
            case 1:
                // The video screen gets the file path and its last-modified time as a string of
                // milliseconds, then an ad is requested.
                startActivity(new Intent(getActivity(), VideoActivity.class).putExtra("boolean_videogallery", true).putExtra("timedate", String.valueOf(file.lastModified())).putExtra("video", file.getPath()));
                AHandler.getInstance().showFullAds(getActivity(), false);

                break;

            case 2:
                // Audio and documents open through CleanerUtils.openFile and do not request an ad.
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 3:
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 4:
                // Gifs reuse the video screen with the same extras as videos.
                startActivity(new Intent(getActivity(), VideoActivity.class).putExtra("boolean_videogallery", true).putExtra("timedate", String.valueOf(file.lastModified())).putExtra("video", file.getPath()));
                AHandler.getInstance().showFullAds(getActivity(), false);

                break;
        }
    }
}
