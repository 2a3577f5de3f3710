/*
 * Shows status files as circular thumbnails in a RecyclerView and lets the user open one or, after
 * a long press, pick several for saving. Selection is kept twice. The selected flags array,
 * indexed by adapter position, drives which checkbox image a row shows, and selectedPaths holds
 * the absolute paths that downloadSelected copies into the save folder. Click handlers update both
 * and report the current count through the listener's onProgressChanged, and setSelectionMode
 * clears both. downloadSelected fills downloadResults in selectedPaths order, and
 * showDownloadMessage then reads it to pick the toast.
 */
package com.melsanor.statusdownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.StoryShowCaseActivity;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.listener.CallBackListener;
import com.melsanor.statusdownloader.video.VideoActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DashboardVideoStoryAdapter extends RecyclerView.Adapter<DashboardVideoStoryAdapter.ViewHolder>
{
    public Context mContext;
    public List<File> files;
    public CallBackListener listener;
    /**
     * One flag per entry of files, sized from files.size() at construction; bind and click code
     * index it by adapter position.
     */
    public boolean[] selected;
    /**
     * Result of the most recent copy made in downloadSelected.
     */
    public boolean downloaded;
    public boolean selectionMode;
    /**
     * Absolute paths of the picked files in the order they were picked; contains checks before add
     * keep each path at most once.
     */
    public List<String> selectedPaths;
    /**
     * Parallel to selectedPaths: entry i is the copy result for selectedPaths.get(i), and stays
     * false for paths not ending in .mp4.
     */
    public boolean[] downloadResults;
    /**
     * Destination folder for copies, read once from HelperClass when the adapter is created.
     */
    public String basePath;
    public Animation animation;
    /**
     * Content URIs built for the image and the video opened last.
     */
    public Uri imageUri;
    public Uri videoUri;


    /**
     * files must be non-null because its size fixes the selected array; the fade animation is
     * loaded once and reused for every bound thumbnail.
     */
    public DashboardVideoStoryAdapter(Context mContext, List<File> files, CallBackListener listener)
    {
        this.files = files;
        this.mContext = mContext;
        this.listener = listener;
        this.selected = new boolean[files.size()];
        this.selectionMode = false;
        selectedPaths = new ArrayList<>();
        basePath = HelperClass.getInstance().getSavePath(mContext);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_splash);
    }


    /**
     * Holds the thumbnail, the video badge and two image views that stand for the checked and
     * unchecked states of one checkbox; in selection mode only one of the pair is visible at a
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public CircleImageView thumbnail;
        public ImageView video_icon;
        public ImageView checked, unchecked;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.civ_adapter);
            video_icon = itemView.findViewById(R.id.video_icon);
            checked = itemView.findViewById(R.id.checked_checkbox);
            unchecked = itemView.findViewById(R.id.unchecked_checkbox);
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        Log.i("tag>>..0022", "doInBackground: ");
        // Removing the list from itself empties it, so every earlier pick is dropped whenever the
        // mode changes, whether on or off.
        selectedPaths.removeAll(selectedPaths);
        this.selectionMode = selectionMode;
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        // Full rebind so each row shows or hides its checkbox images for the new mode.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount()
    {
        return files.size();
    }

    /**
     * Copies each selected .mp4 into basePath, then reports the outcome; other extensions are
     * skipped and keep a false result. Example: picks a.mp4 and b.jpg, with a.mp4 copied, give
     * results [true, false], so the toast reads 1 already exist.
     */
    public void downloadSelected()
    {
        Log.i("check..33", "adapter ");
        // Sized before the loop so showDownloadMessage can index it by the same positions as
        // selectedPaths.
        downloadResults = new boolean[selectedPaths.size()];
        Log.i("check..33...>>", String.valueOf(selectedPaths));

        if (selectedPaths != null) {
            Log.i("check..33", "not null ");
            Log.i("check..33", String.valueOf(selectedPaths));

            for (int i = 0; i < selectedPaths.size(); i++) {
                Log.i("check..33", "download ");

                if (selectedPaths.get(i).endsWith(".mp4")) {
                    downloaded = HelperClass.getInstance().copyFiles(mContext, selectedPaths.get(i), basePath, false);
                    downloadResults[i] = downloaded;
                }
            }
            showDownloadMessage();
        }
        else {
            Toast.makeText(mContext, "Please select item", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the toast from the counts. A single pick gives saved or already exist from
     * downloadResults[0]. Several picks count the false results: 4 picks with 2 false show 2
     * already exist, and 0 false shows Videos saved. No picks show nothing. Must run after
     * downloadSelected has sized downloadResults for the current selectedPaths.
     */
    public final void showDownloadMessage()
    {
        Log.i("download..11", "showmessage");

        if (selectedPaths.size() == 1) {
            Log.i("videos..11", "filepathsize" + String.valueOf(selectedPaths.size()));
            if (downloadResults[0]) {
                Log.i("videos..11", "value" + String.valueOf(downloadResults[0]));

                Toast.makeText(mContext, "Video saved", Toast.LENGTH_SHORT).show();
            }
            else {
                Log.i("videos..11", "value_" + String.valueOf(downloadResults[0]));

                Toast.makeText(mContext, "Video already exist", Toast.LENGTH_SHORT).show();
            }
        }
        else if (selectedPaths.size() > 1) {
            Log.i("videos..11", "filepath size" + String.valueOf(selectedPaths.size()));

            int falseCount = 0;
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (!downloadResults[i]) {
                    falseCount++;
                    Log.i("false..11", String.valueOf(falseCount));

                }
            }

            if (falseCount > 0) {
                Log.i("check..33", "exist");
                Toast.makeText(mContext, falseCount + " already exist", Toast.LENGTH_SHORT).show();
            }

            else {
                Log.i("videos..11", "falsecount size" + String.valueOf(falseCount));

                Toast.makeText(mContext, "Videos saved", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        System.out.println("DashboardStoriesAdapter.onBindViewHolder ding ding >>>>> " + mContext);
        if (files.get(position).getAbsoluteFile().getName().endsWith(".mp4")) {
            // MINI_KIND requests the smaller of the platform thumbnail sizes.
            Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(files.get(position).getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), thumbnailBitmap);
            roundedBitmapDrawable.setCircular(true);
            System.out.println("i m in showcase");
            holder.thumbnail.setBackgroundDrawable(roundedBitmapDrawable);
            holder.video_icon.setVisibility(View.VISIBLE);
        } else {
            holder.video_icon.setVisibility(View.GONE);
        }
        Picasso.get().load(files.get(position).getAbsoluteFile()).into(holder.thumbnail);
        holder.thumbnail.setAnimation(animation);


        // A long press turns on selection mode for the whole list, tells the listener through
        // onFinished and rebinds so every row shows its checkbox.
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                selectionMode = true;
                listener.onFinished();
                notifyDataSetChanged();
                return true;
            }
        });

        // Visibility is set on every bind because a recycled holder keeps the state of the row it
        // last showed.
        if (selectionMode) {
            System.out.println("sdgfshgdja>>>>001");
            holder.unchecked.setVisibility(View.VISIBLE);
            holder.checked.setVisibility(View.GONE);
            if (selected[position]) {
                Log.i("checked..11", "checked");

                holder.checked.setVisibility(View.VISIBLE);
                holder.unchecked.setVisibility(View.GONE);
            }
            else if (!selected[position]) {
                Log.i("checked..11", "unchecked");

                holder.checked.setVisibility(View.GONE);
                holder.unchecked.setVisibility(View.VISIBLE);
            }
        }
        else {
            System.out.println("sdgfshgdja>>>>002");
            holder.checked.setVisibility(View.GONE);
            holder.unchecked.setVisibility(View.GONE);
        }

        Log.i("position..11", String.valueOf(selected[position]));
        Log.i("pos..11", String.valueOf(position));

        holder.unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Marks the row, adds its path once and reports the new count so the host can
                // update its selection display.
                selected[position] = true;
                if (!selectedPaths.contains(files.get(position).getAbsolutePath()))
                    selectedPaths.add(files.get(position).getAbsolutePath());
                holder.unchecked.setVisibility(View.GONE);
                holder.checked.setVisibility(View.VISIBLE);
                listener.onProgressChanged(selectedPaths.size());

            }
        });


        holder.checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reverse of the unchecked handler: clears the flag, drops the path and reports
                // the smaller count.
                selected[position] = false;
                if (selectedPaths.contains(files.get(position).getAbsolutePath()))
                    selectedPaths.remove(files.get(position).getAbsolutePath());
                holder.unchecked.setVisibility(View.VISIBLE);
                holder.checked.setVisibility(View.GONE);
                listener.onProgressChanged(selectedPaths.size());

            }
        });
        // Whether a tap toggles selection or opens the file depends on selectionMode at the moment
        // of the tap, not at bind time.
        holder.thumbnail.setOnClickListener(createClickListener(files.get(position), position, holder.checked, holder.unchecked));
        }

    @NonNull
    @Override
    public DashboardVideoStoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_adapter_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * In selection mode the handler reads which checkbox image is visible to decide which way to
     * toggle, then updates selected and selectedPaths to match. Otherwise .jpg opens
     * StoryShowCaseActivity and .mp4 opens VideoActivity, each given a FileProvider content URI
     * with a read grant. The count is reported to the listener in both modes.
     */
    public final View.OnClickListener createClickListener(final File file, final int position, final ImageView checked, final ImageView unchecked) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("my list postion on clic " + file.getAbsoluteFile().lastModified());
                if (selectionMode) {
                    if (checked.getVisibility() == View.VISIBLE) {
                        unchecked.setVisibility(View.VISIBLE);
                        checked.setVisibility(View.GONE);
                        selected[position] = false;
                        if (selectedPaths.contains(files.get(position).getAbsolutePath()))
                            selectedPaths.remove(files.get(position).getAbsolutePath());
                    }
                    else if (unchecked.getVisibility() == View.VISIBLE) {
                        checked.setVisibility(View.VISIBLE);
                        unchecked.setVisibility(View.GONE);
                        selected[position] = true;
                        if (!selectedPaths.contains(files.get(position).getAbsolutePath()))
                            selectedPaths.add(files.get(position).getAbsolutePath());
                    }
                }
                else {
                    if (file.getAbsolutePath().endsWith(".jpg")) {
                        Intent intent = new Intent(mContext, StoryShowCaseActivity.class);
                        intent.putExtra("position", position);

                        // The authority is the package name plus .provider and must match the
                        // app's declared FileProvider; a file outside the provider's shared paths
                        // makes getUriForFile throw IllegalArgumentException.
                        imageUri = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName() + ".provider",new File(file.getAbsolutePath()));
                        intent.putExtra("imageuri_new", imageUri.toString());

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(intent);
                    } else if (file.getAbsolutePath().endsWith(".mp4")) {
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        videoUri = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName() + ".provider",new File(file.getAbsolutePath()));
                        intent.putExtra("video", videoUri.toString());
                        intent.putExtra("videopath", file.getAbsolutePath());
                        // lastModified is milliseconds since the epoch, sent as a string.
                        intent.putExtra("timedate", String.valueOf(file.getAbsoluteFile().lastModified()));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(intent);
                    }
                    // Runs for any tap outside selection mode, including files that match neither
                    // extension; the cast requires mContext to be an Activity.
                    AHandler.getInstance().showFullAds((Activity) mContext, false);
                }
                listener.onProgressChanged(selectedPaths.size());
                Log.i("filepathsize..11", String.valueOf(selectedPaths));
                Log.i("filepathsize..22", String.valueOf(selectedPaths.size()));


            }
        };
    }

}
