/*
 * Lists one category of received files in a three-column grid. newInstance stores the category
 * under "name". onCreateView reads it, builds the views, shows the progress dialog and calls
 * startFetch, which turns the category into a FetchDataTask search id. The task reports back
 * through onTaskFinished with that same id as taskType. That fills the count and size labels,
 * closes the progress dialog and hands the list to the adapter. onItemClick maps the category
 * again to choose a viewer: image preview, the video screen, or CleanerUtils.openFile.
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

public class ReceivedFragments extends BaseFragment implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {
    public String fileType;
    public Toolbar toolbar;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public GridListViewAdaptorSingle adapter;
    /**
     * Static, so it holds the label from whichever instance most recently created its view, across
     * every instance.
     */
    public static TextView countLabel;
    public TextView total_size,total_count;

    /**
     * name should be Doc, Gif, Audio, Image or Video; any other non-null value makes startFetch
     * and onItemClick do nothing, and a null one makes their String switches throw.
     */
    public static final ReceivedFragments newInstance(final String name) {
        ReceivedFragments fragment = new ReceivedFragments();
        Bundle bundle = new Bundle(2);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }
    public void startFetch() {

        // map the file type to the search id of the received files
        int typeIndex = -1;
        // Two steps are used: category to index, then index to search id. For example, "Audio"
        // gives index 2 and then search id 3, and "Doc" gives index 3 and then search id 5.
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
                // The received search ids are 1, 2, 3, 5 and 7, and onTaskFinished matches on
                // exactly these as taskType.
                new FetchDataTask(this, true).startSearch(1);
                return;
            case 1:
                new FetchDataTask(this, true).startSearch(2);
                return;
            case 2:
                new FetchDataTask(this, true).startSearch(3);
                return;
            case 3:
                new FetchDataTask(this, true).startSearch(5);
                return;
            case 4:
                new FetchDataTask(this, true).startSearch(7);
                return;
            default:
                return;
        }
    }

    @Override
    public void onTaskFinished(ArrayList<File> fileList, int taskType, String totalSize) {
        // Closed before the switch, so the dialog goes away even for a taskType that no case
        // handles.
        dismissProgressDialog();
        total_count.setText("Total Count : "+fileList.size());
        // totalSize is shown as the text the task gives it; only the count is computed here.
        total_size.setText("Total Size : "+totalSize);


        // Each taskType maps back to the label the adapter gets. An empty list also empties the
        // adapter, so a deleted file is not left drawn, and shows emptyView.
        switch (taskType) {
            case 1:
                Log.i("images>>>>receive", "onTaskFinished: "+fileList.size());
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Image");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Image");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }

            case 2:
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Video");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Video");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }

            case 3:
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Audio");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Audio");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }

            case 5:
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Doc");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Doc");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }

            case 7:
                if (fileList.size() > 0) {
                    this.adapter.updateData(fileList, "Gif");
                    return;
                } else {
                    this.adapter.updateData(fileList, "Gif");
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }

            // Any other taskType leaves the adapter as it was, though both labels above are
            // already updated.
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cleaner_own_gallery, container, false);
        // Makes the host activity's window full screen whenever this view is created.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getArguments is non-null only when the fragment is made through newInstance or given
        // arguments another way.
        this.fileType = getArguments().getString("name");
        toolbar=view.findViewById(R.id.tool_bar);
        total_count=view.findViewById(R.id.total_count);
        total_size=view.findViewById(R.id.total_size);
        toolbar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.noCreation);
        // Stays hidden until a fetch returns an empty list.
        emptyView.setVisibility(View.GONE);
        countLabel = view.findViewById(R.id.count);
        this.recyclerView = view.findViewById(R.id.recycler_View);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        // The fragment passes itself as the listener, so grid taps arrive at onItemClick.
        this.adapter = new GridListViewAdaptorSingle(getActivity(), this);
        this.recyclerView.setAdapter(this.adapter);

        // The dialog is shown before the fetch starts so that onTaskFinished has one to dismiss;
        // this needs a BaseActivity host.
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
        // Uses the same category-to-index mapping as startFetch, so each tap opens the viewer that
        // fits the files in the grid.
        switch (fileType) {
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
                // The preview gets the path, the grid position and the tag "Imagereceived", which
                // SendFragments replaces with "Imagesend".
                Intent intent = new Intent(getActivity(), ImagePriview.class);
                intent.putExtra("fileuri", file.getPath());
                intent.putExtra("position", position);
                intent.putExtra("filename", "Imagereceived");
                startActivity(intent);
                // A full-screen ad is requested after the viewer starts, here and for videos and
                // gifs but not for audio or docs.
                AHandler.getInstance().showFullAds(getActivity(), false);

                break;
            case 1:

                // VideoActivity gets the path and the last-modified time, sent as a string of
                // epoch milliseconds.
                startActivity(new Intent(getActivity(), VideoActivity.class).putExtra("boolean_videogallery", true).putExtra("timedate", String.valueOf(file.lastModified())).putExtra("video", file.getPath()));
                AHandler.getInstance().showFullAds(getActivity(), false);

                break;

            case 2:
                // Audio and documents open through CleanerUtils.openFile, with no ad.
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 3:
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 4:
                // Gifs use the same video screen and extras as videos.
                startActivity(new Intent(getActivity(), VideoActivity.class).putExtra("boolean_videogallery", true).putExtra("timedate", String.valueOf(file.lastModified())).putExtra("video", file.getPath()));
                AHandler.getInstance().showFullAds(getActivity(), false);

                break;
        }
    }
}
