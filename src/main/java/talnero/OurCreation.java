/*
 * Lists the images in the NoCrop For DP media bucket as a grid split into day sections, and lets
 * the user check, share or delete them. LoadCreationsTask runs groupMediaByDate off the main
 * thread and, when it finishes, replaces galleryAdapter with a new GalleryAdapter over the
 * resulting sections map. A load starts from onCreateView and again from each onResume unless
 * skipNextReload is set. The selection toolbar starts hidden and is shown by showToolbar. Its
 * handlers walk galleryAdapter.sections by index and flip each item's checked flag.
 * exitSelectionMode, called by GalleryBothActivity on back, either clears the selection or
 * finishes the activity.
 */
package talnero;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.helper.CamScannerUtils;
import com.melsanor.statusdownloader.helper.EffectManager;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.ImagesDetails;
import com.melsanor.statusdownloader.helper.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OurCreation extends Fragment {

    public RecyclerView recyclerView;

    public ArrayList<ImagesDetails> imageDetails = new ArrayList<>();
    public GalleryAdapter galleryAdapter;

    /**
     * multiSelectActive and showCheckboxes are only read, in onPostExecute, so every fresh adapter
     * gets false and true respectively.
     */
    public boolean multiSelectActive;
    public boolean showCheckboxes=true;
    public Toolbar toolbar;
    public ImageView selectall,deselct,share,delete,backArrow;
    /**
     * Because this is static, it refers to the label from the most recently created view of any
     * instance.
     */
    public static TextView countLabel;
    public TextView noCreationText;
    /**
     * Static one-shot flag: when true, the next onResume skips its reload and resets it to false.
     */
    public static boolean skipNextReload;

    public OurCreation() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ourcreation_layout, container, false);
        // Sets the fullscreen flag on the whole host activity's window, not just on this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout adContainer = view.findViewById(R.id.adsbanner);
        View adView = HelperClass.getInstance().getAdView(getActivity());
        adContainer.addView(adView);

        toolbar = view.findViewById(R.id.tool_bar);
        // The selection toolbar starts hidden. showToolbar reveals it, and each exit from
        // selection (back arrow, delete, share, exitSelectionMode) hides it again.
        toolbar.setVisibility(View.GONE);

        noCreationText = view.findViewById(R.id.noCreation);
        noCreationText.setVisibility(View.GONE);

        countLabel = view.findViewById(R.id.count);
        selectall = view.findViewById(R.id.selectall);
        deselct = view.findViewById(R.id.desect);

        // The deselct button checks every item in every section and then swaps itself for
        // selectall. Sections are fetched with get(j) for j counting up from 0, which relies on
        // keys running 0 to size-1 as groupMediaByDate numbers them. For example, sections of 2
        // and 3 items give a count of 5 and the label (5).
        deselct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count=0;
                for (int j=0; j<galleryAdapter.sections.size(); j++) {
                    for(int k=0; k<galleryAdapter.sections.get(j).size(); k++){
                        galleryAdapter.sections.get(j).get(k).setChecked(true);
                        count++;
                    }
                }
                countLabel.setText("("+count+")");
                galleryAdapter.notifyDataSetChanged();
                selectall.setVisibility(View.VISIBLE);
                deselct.setVisibility(View.GONE);
            }
        });

      selectall.setVisibility(View.GONE);
        // The selectall button unchecks every item, sets the label to (0) and shows deselct again;
        // its counter only feeds the log line. After either handler runs, exactly one of the two
        // buttons is visible.
        selectall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int count=0;
                for (int j=0; j<galleryAdapter.sections.size(); j++) {
                    for(int k=0; k<galleryAdapter.sections.get(j).size(); k++){
                        count++;
                        System.out.println("OwnGallary.onClick..."+count);
                        galleryAdapter.sections.get(j).get(k).setChecked(false);
                    }
                }

                countLabel.setText("(" +"0" + ")");
                galleryAdapter.notifyDataSetChanged();
                selectall.setVisibility(View.GONE);
                deselct.setVisibility(View.VISIBLE);

            }
        });

        share = view.findViewById(R.id.share);
        delete = view.findViewById(R.id.deleteimg);
        backArrow = view.findViewById(R.id.backarw);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends selection mode and hides the toolbar, but unlike exitSelectionMode it
                // leaves each item's checked flag and the count label as they are.
                galleryAdapter.selectionMode =false;
                toolbar.setVisibility(View.GONE);
                galleryAdapter.notifyDataSetChanged();
            }
        });


        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // hasSelected gates the dialog, so the confirmation appears only when at least one
                // item is checked.
                if (galleryAdapter.hasSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Delete Images ");
                    builder.setMessage("Are you sure want to delete images ?");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Copies the section lists out of the map so they can be walked by
                            // position. The order follows the map's entrySet, which makes no
                            // difference when deleting.
                            List<List<MediaData>> tempList = new ArrayList<>(3);

                            for (Map.Entry mapElement : galleryAdapter.sections.entrySet()) {

                                tempList.add((List<MediaData>) mapElement.getValue());
                            }

                            int count=0;
                            for (int i=0; i<tempList.size(); i++) {

                                List<MediaData> sectionItems= tempList.get(i);
                                for(int j=0; j<sectionItems.size(); j++){
                                    count++;
                                    MediaData mediaData= sectionItems.get(j);
                                    System.out.println("OwnGallary.onClick1111..."+count +"  "+mediaData.isChecked());
                                    if(mediaData.isChecked())
                                    {

                                        // The stored path is parsed as a URI, and its path part is
                                        // used as the file to delete.
                                        File file = new File(Uri.parse(mediaData.getPath()).getPath());
                                        CamScannerUtils.deleteMediaFile(getActivity(), file);
                                    }
                                }
                            }

                            System.out.println("0055...hashmap00000");
                            // Calling onResume directly starts a new LoadCreationsTask unless
                            // skipNextReload is set, so the grid drops the deleted files once the
                            // query finishes. Until then, the lines below act on the old adapter.
                            onResume();
                            Toast.makeText(getActivity(), "delete successfully", Toast.LENGTH_LONG).show();
                            galleryAdapter.selectionMode=false;
                            galleryAdapter.notifyDataSetChanged();
                            toolbar.setVisibility(View.GONE);

                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    Toast.makeText(getActivity(), "Please select items which want to delete", Toast.LENGTH_LONG).show();
                }

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (galleryAdapter.hasSelected()) {
                    // Only checked items are collected. The path strings are what shareImages
                    // receives; the Uri list only confirms that something was found.
                    List<List<MediaData>> tempList = new ArrayList<>(3);
                    ArrayList<Uri> uriArrayList=new ArrayList<>();
                    List<String> paths=new ArrayList<>();

                    for (Map.Entry mapElement : galleryAdapter.sections.entrySet()) {

                        tempList.add((List<MediaData>) mapElement.getValue());
                    }

                    for (int i=0; i<tempList.size(); i++) {

                        List<MediaData> sectionItems= tempList.get(i);
                        for(int j=0; j<sectionItems.size(); j++){

                            MediaData mediaData= sectionItems.get(j);
                            if(mediaData.isChecked())
                            {
                                uriArrayList.add(Uri.parse(mediaData.getPath()));
                                paths.add(mediaData.getPath());
                            }
                        }
                    }

                    if(uriArrayList.size()>0)
                    {
                        // After sharing, the count, buttons and toolbar return to their idle state
                        // and selection mode ends.
                        CamScannerUtils.shareImages(getActivity(), "", "Scanned Images:", paths);
                        countLabel.setText("("+0+")");
                        selectall.setVisibility(View.GONE);
                        deselct.setVisibility(View.VISIBLE);
                        galleryAdapter.selectionMode=false;
                        galleryAdapter.notifyDataSetChanged();
                        toolbar.setVisibility(View.GONE);


                    }
                }else {
                    Toast.makeText(getActivity(), "Please select items which want to share", Toast.LENGTH_LONG).show();
                }
            }
        });


        recyclerView = view.findViewById(R.id.recycler_View);
        new LoadCreationsTask().execute();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("OwnGallary.onResume..."+skipNextReload);
        if (!skipNextReload) {
            new LoadCreationsTask().execute();
        } else {
            skipNextReload = false;
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so all view
     * updates happen in onPostExecute.
     */
    private class LoadCreationsTask extends AsyncTask<Void, Void, HashMap<Integer, List<MediaData>>> {
        @Override
        public HashMap<Integer, List<MediaData>> doInBackground(Void... voids) {

           return groupMediaByDate();

        }

        @Override
        public void onPostExecute(final HashMap<Integer, List<MediaData>> dataAllFilesList) {
            super.onPostExecute(dataAllFilesList);
                // The user may have left the screen while the load ran; there is nothing to show it on.
                if (!isAdded()) return;

                System.out.println("0055...hashmap2222" + dataAllFilesList.size());

                // Each load builds a new adapter, so selection state from the previous one is
                // dropped. On first display both onCreateView and onResume start a load, and
                // whichever finishes last supplies the adapter.
                galleryAdapter= new GalleryAdapter(dataAllFilesList,getActivity(), OurCreation.this);

                // An empty map, meaning no images, shows the noCreation message instead of an
                // empty grid.
                if(galleryAdapter.sections.size()>0)
                {
                    noCreationText.setVisibility(View.GONE);
                }
                else
                {
                    noCreationText.setVisibility(View.VISIBLE);
                }

                // The span count comes from the dashboard_list_span integer resource, and the
                // adapter is given the same layout manager.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
                recyclerView.setLayoutManager(layoutManager);
                galleryAdapter.setGridLayoutManager(layoutManager);
                galleryAdapter.setMultiSelectActive(multiSelectActive);
                galleryAdapter.setShowCheckboxes(showCheckboxes);
                recyclerView.setAdapter(galleryAdapter);

        }
    }

    public final HashMap<Integer, List<MediaData>> groupMediaByDate() {

        // Only neighbouring images with the same day share a section, so images from one day form
        // a single section only if the query returns them grouped by date.
        List<MediaData> bucketImages = EffectManager.queryImagesInBucket(getActivity(), "NoCrop For DP");

        System.out.println("0055...hashmap1111"+bucketImages.size());

        HashMap<Integer, List<MediaData>> groupedMediaItems = new HashMap<>();
        // Comparison starts against the current time. For example, images dated today, today,
        // yesterday give {0: [a, b], 1: [c]}, while yesterday, yesterday give {0: [], 1: [a, b]},
        // because the empty starting list is stored at key 0.
        String currentDay = Long.toString(System.currentTimeMillis());
        Integer sectionIndex = 0;
        List<MediaData> currentDayList = new ArrayList<>();
        for (int i = 0; i < bucketImages.size(); i++) {
            if (CamScannerUtils.isSameDay(currentDay, bucketImages.get(i).getDate())) {
                currentDayList.add(bucketImages.get(i));
            } else {
                groupedMediaItems.put(sectionIndex, currentDayList);
                sectionIndex++;
                currentDayList = new ArrayList<>();
                currentDayList.add(bucketImages.get(i));

                currentDay = bucketImages.get(i).getDate();
            }

            // The last run is stored only here, after the final image. An empty image list skips
            // the loop and returns an empty map.
            if (i == bucketImages.size() - 1) {
                groupedMediaItems.put(sectionIndex, currentDayList);
            }
        }

        return groupedMediaItems;
    }

    public void exitSelectionMode()
    {
        // A null adapter means no load has finished yet. That case, like being outside selection
        // mode, finishes the host activity.
        if(galleryAdapter !=null && galleryAdapter.selectionMode) {
            System.out.println("OwnGallary.onBackPressed..."+galleryAdapter.selectionMode);
            for (int j=0; j<galleryAdapter.sections.size(); j++)
            {
                for(int k=0; k<galleryAdapter.sections.get(j).size(); k++)
                {
                    galleryAdapter.sections.get(j).get(k).setChecked(false);
                }
            }

           countLabel.setText("(" +"0" + ")");
            selectall.setVisibility(View.GONE);
            deselct.setVisibility(View.VISIBLE);

            galleryAdapter.selectionMode =false;
            galleryAdapter.notifyDataSetChanged();
            toolbar.setVisibility(View.GONE);
        }
        else
        {
            System.out.println("OwnGallary.onBackPressed not...");
            getActivity().finish();
        }
    }

    /**
     * Only reveals the toolbar; it does not change the adapter's selectionMode.
     */
    public void showToolbar()
    {
            toolbar.setVisibility(View.VISIBLE);
    }

}
