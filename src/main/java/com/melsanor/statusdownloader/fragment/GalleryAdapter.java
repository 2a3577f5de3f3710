/*
 * Binds a list of media files to a grid of thumbnails and manages a multi-selection used for
 * sharing and deleting. Selection is kept twice: checkedStates holds a flag per list position and
 * selectedPaths holds the chosen paths, and each click handler updates both together. A long press
 * turns selectionMode on and notifies the listener, after which taps toggle selection instead of
 * opening the file. Outside selection mode a tap opens a viewer for .jpg or .mp4 and then requests
 * a full-screen ad. shareSelected, deleteSelected and setSelectionMode reset the selection state
 * and redraw the grid.
 */
package com.melsanor.statusdownloader.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.GalleryStoryCaseActivity;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.CallBackListener;
import com.melsanor.statusdownloader.video.VideoActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * Used as an activity: shareSelected casts it to AppCompatActivity and the click path casts it
     * to Activity, so an activity context must be passed.
     */
    public Context mContext;
    /**
     * When false the checkbox icons are hidden and taps open the file; a long press sets it to
     * true.
     */
    public boolean selectionMode;
    /**
     * Told through onFinished when a long press starts selection mode.
     */
    public CallBackListener listener;
    public List<File> files;
    /**
     * One flag per position, sized from files in the constructor and not resized in this class.
     */
    public boolean[] checkedStates;
    /**
     * Paths of checked files; every add is preceded by a contains check, so no path appears twice.
     */
    public List<String> selectedPaths;
    public MediaPreferences pref;

    public GalleryAdapter(List<File> files, Context context, CallBackListener listener) {
        this.files = files;
        this.mContext = context;
        Log.i("all...0101", "mlist>>" + String.valueOf(files.size()));
        Log.i("all...0101", String.valueOf(files.size()));
        this.listener = listener;
        this.selectionMode = false;
        this.checkedStates = new boolean[files.size()];
        this.selectedPaths = new ArrayList<>();
        pref = new MediaPreferences(mContext);
        System.out.println("my own gallery item " + files.size());
    }

    /**
     * With an empty selection this only shows a toast, but selection mode is turned off either
     * way, and the selection is cleared.
     */
    public void shareSelected() {


        // The empty check reads selectedPaths, not checkedStates.
        if (selectedPaths.size() < 1) {
            Toast.makeText(mContext, "Please select images", Toast.LENGTH_SHORT).show();
        } else {
            HelperClass.getInstance().shareImages((AppCompatActivity) mContext, selectedPaths);
        }
        setSelectionMode(false);

        notifyDataSetChanged();

    }

    /**
     * Walks from the end so files.remove(i) does not shift indexes still to be visited. Example:
     * with flags set at 1 and 3, index 3 is removed first, and index 1 still points at the same
     * file. Each checked file is deleted through HelperClass before it leaves the list, and
     * selection mode ends after the loop.
     */
    public final void deleteSelected() {
        for (int i = files.size() - 1; i >= 0; i--) {
            if (checkedStates[i]) {
                System.out.println("GalleryAdapter.GalleryAdapter...22delete");
                HelperClass.getInstance().deleteFile(mContext, files.get(i).getPath());
                files.remove(i);
                checkedStates[i] = false;
            }
        }
        selectedPaths.clear();
        selectionMode = false;
        notifyDataSetChanged();

    }

    /**
     * Clears every checkbox flag and selectedPaths.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        selectedPaths.clear();
        for (int i = 0; i < files.size(); i++) {
            checkedStates[i] = false;
        }

        // Rebinding makes every visible cell show or hide its checkbox icons for the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.own_gallary_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        Log.i("adapter..11", "size of images_oncreate");
        Log.i("entry..11", "onCreate: imagefrag adapter");
        return viewHolder;
    }

    /**
     * With nothing selected only a toast appears. Otherwise only the Yes button calls
     * deleteSelected; No cancels the dialog and leaves the selection and selection mode as they
     * are.
     */
    public void confirmDeleteSelected() {

        if (selectedPaths.size() < 1) {
            Toast.makeText(mContext, "Please select images", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            alertDialogBuilder.setTitle(mContext.getResources().getString(R.string.delete_image));
            alertDialogBuilder.setMessage(mContext.getResources().getString(R.string.photo_delete_msg)).setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteSelected();
                }
            }).setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
//Create and Show AlertDialog
            alertDialogBuilder.create().show();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // For .mp4 files a mini video thumbnail is set as the view's background and the video icon
        // is shown. Every item, video or not, is then loaded by Picasso into the same view's
        // image.
        if (files.get(position).getAbsoluteFile().getName().endsWith(".mp4")) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(files.get(position).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bmThumbnail);
            roundedBitmapDrawable.setCircular(false);
            System.out.println("i m in showcase");
            holder.image.setBackgroundDrawable(roundedBitmapDrawable);

        } else
            holder.videoIcon.setVisibility(View.GONE);

        Log.i("all...0101", "onbindviewholder" + String.valueOf(files.size()));
        // fit() defers the load until the view is measured, so the decoded size matches the cell.
        Picasso.get().load(new File(files.get(position).getPath())).fit().centerCrop().into(holder.image);
        System.out.println("my data is here dqgasdG " + files.size());

        // A long press on any cell turns selection on for the whole grid. Returning true consumes
        // the event, so the tap listener does not also fire.
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectionMode = true;
                listener.onFinished();
                notifyDataSetChanged();
                return true;
            }
        });


        // Icons are set from checkedStates on every bind because holders are reused; otherwise a
        // recycled cell would keep the previous item's icon state.
        if (selectionMode) {
            System.out.println("sdgfshgdja>>>>001");
            holder.unchecked.setVisibility(View.VISIBLE);
            holder.checked.setVisibility(View.GONE);
            if (checkedStates[position]) {
                Log.i("checked..11", "checked");
                holder.checked.setVisibility(View.VISIBLE);
                holder.unchecked.setVisibility(View.GONE);
            } else {
                Log.i("checked..11", "unchecked");
                holder.checked.setVisibility(View.GONE);
                holder.unchecked.setVisibility(View.VISIBLE);
            }
        } else {
            System.out.println("sdgfshgdja>>>>002");
            holder.checked.setVisibility(View.GONE);
            holder.unchecked.setVisibility(View.GONE);
        }

        // Ticking the empty box marks the position and adds its path only if absent.
        holder.unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedStates[position] = true;
                if (!selectedPaths.contains(files.get(position).getPath())) {
                    selectedPaths.add(files.get(position).getPath());
                }
                holder.unchecked.setVisibility(View.GONE);
                holder.checked.setVisibility(View.VISIBLE);
            }
        });

        // Unticking clears the flag and removes the path, doing nothing to the list if the path
        // was not there.
        holder.checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedStates[position] = false;
                if (selectedPaths.contains(files.get(position).getPath())) {
                    selectedPaths.remove(files.get(position).getPath());
                }
                holder.unchecked.setVisibility(View.VISIBLE);
                holder.checked.setVisibility(View.GONE);
            }
        });

        //listener click
        holder.image.setOnClickListener(createItemClickListener(files.get(position), position, holder.checked, holder.unchecked));

    }

    /**
     * Position and file are captured at bind time. In selection mode the tap toggles according to
     * which icon is visible, updating checkedStates and selectedPaths like the icon listeners.
     * Otherwise .jpg opens GalleryStoryCaseActivity with the position and path, and .mp4 opens
     * VideoActivity with the path and its lastModified as text. Any other extension opens nothing,
     * but the ad request still runs.
     */
    public final View.OnClickListener createItemClickListener(final File file, final int position, final ImageView checkedBox, final ImageView uncheckedBox) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    if (checkedBox.getVisibility() == View.VISIBLE) {
                        uncheckedBox.setVisibility(View.VISIBLE);
                        checkedBox.setVisibility(View.GONE);
                        checkedStates[position] = false;
                        // Remove media path from selected list
                        if (selectedPaths.contains(files.get(position).getPath())) {
                            selectedPaths.remove(files.get(position).getPath());
                        }
                    } else if (uncheckedBox.getVisibility() == View.VISIBLE) {
                        checkedBox.setVisibility(View.VISIBLE);
                        uncheckedBox.setVisibility(View.GONE);
                        checkedStates[position] = true;
                        // Add media path to selected list
                        if (!selectedPaths.contains(files.get(position).getPath())) {
                            selectedPaths.add(files.get(position).getPath());
                        }
                    }
                } else {
                    if (file.getPath().endsWith(".jpg")) {

                        Intent intent = new Intent(mContext, GalleryStoryCaseActivity.class);
                        intent.putExtra("position", position);
                        // Uri.parse keeps the given string, so this extra carries the plain file
                        // path.
                        intent.putExtra("imageuri", Uri.parse(file.getPath()).toString());
                        mContext.startActivity(intent);
                    } else if (file.getPath().endsWith(".mp4")) {
                        mContext.startActivity(new Intent(mContext, VideoActivity.class).putExtra("boolean_videogallery", true).putExtra("timedate", String.valueOf(file.lastModified())).putExtra("video", file.getPath()));
                    }

                    // Runs after the viewer is started, for either file type.
                    AHandler.getInstance().showFullAds((Activity) mContext, false);

                }
            }
        };
    }


    /**
     * Looks up a cell's views once so binding does not search the layout each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView videoIcon;
        public ImageView image;
        public ImageView unchecked;
        public ImageView checked;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            videoIcon = itemView.findViewById(R.id.galleryVideoicon);
            image = itemView.findViewById(R.id.galleryImage);
            checked = itemView.findViewById(R.id.checked_checkbox);
            unchecked = itemView.findViewById(R.id.unchecked_checkbox);
        }
    }
}
