/*
 * Shows status files as circular thumbnails and offers a selection mode for picking files to save.
 * The selection is kept twice: checkedStates holds a flag per position, and selectedPaths holds
 * absolute paths. The checkbox icons and thumbnail taps update both together and report the count
 * to the listener. A long press turns selection mode on, and setSelectionMode clears both. Outside
 * selection mode, a tap opens an image or video viewer through a FileProvider URI, and
 * downloadAllSelected saves the selected .jpg files through HelperClass.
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

public class DashboardStoriesAdapter extends RecyclerView.Adapter<DashboardStoriesAdapter.ViewHolder> {

    public Context mContext;
    public List<File> files;
    public String basePath;
    /**
     * Each path appears at most once, because every add first checks contains.
     */
    public List<String> selectedPaths;
    public Animation animation;
    public Uri imageUri, videoUri;
    /**
     * Holds one flag per position, sized from files.size() when the adapter is constructed.
     */
    public boolean[] checkedStates;
    public boolean selectionMode;
    public CallBackListener listener;

    public DashboardStoriesAdapter(Context mContext, List<File> files, CallBackListener listener) {

        this.files = files;
        this.mContext = mContext;
        this.listener = listener;
        checkedStates = new boolean[this.files.size()];
        selectionMode = false;

        selectedPaths = new ArrayList<>();
        basePath = HelperClass.getInstance().getSavePath(mContext);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_splash);

    }

    public void setSelectionMode(boolean selectionMode) {
        Log.i("tag>>..0022", "doInBackground: ");

        // Removing the list from itself empties it, the same effect as clear().
        selectedPaths.removeAll(selectedPaths);
        this.selectionMode = selectionMode;
        // clear all checks
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = false;
        }
        // The full rebind makes every visible row redraw its icons from the cleared flags and the
        // new mode.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_adapter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        System.out.println("DashboardStoriesAdapter.onBindViewHolder ding ding >>>>> " + mContext);

        // Only names ending exactly in ".mp4" get a video thumbnail and play icon; every other
        // file hides the icon.
        if (files.get(position).getAbsoluteFile().getName().endsWith(".mp4")) {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(files.get(position).getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            RoundedBitmapDrawable bubbleBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), thumb);
            bubbleBitmapDrawable.setCircular(true);
            System.out.println("i m in showcase");
            // The circular video frame goes into the background, while Picasso below loads the
            // file itself into the foreground.
            holder.thumbnail.setBackgroundDrawable(bubbleBitmapDrawable);
            holder.video_icon.setVisibility(View.VISIBLE);
        } else {

            holder.video_icon.setVisibility(View.GONE);

        }

        Picasso.get()
                .load(files.get(position).getAbsoluteFile())
                .into(holder.thumbnail);

        // One Animation instance is shared by all rows.
        holder.thumbnail.setAnimation(animation);

        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only switches the mode on and checks nothing. The rebind then shows
                // the unchecked icon on every row.
                selectionMode = true;
                listener.onFinished();
                notifyDataSetChanged();
                return true;
            }
        });



        // The icon shown follows checkedStates[position], so a recycled holder redraws the right
        // state for its new position.
        if (selectionMode) {
            System.out.println("sdgfshgdja>>>>001");
            holder.unchecked.setVisibility(View.VISIBLE);
            holder.checked.setVisibility(View.GONE);

            if (checkedStates[position]) {
                Log.i("checked..11", "checked");
                holder.checked.setVisibility(View.VISIBLE);
                holder.unchecked.setVisibility(View.GONE);
            } else if (!checkedStates[position]) {
                Log.i("checked..11", "unchecked");
                holder.checked.setVisibility(View.GONE);
                holder.unchecked.setVisibility(View.VISIBLE);

            }
        } else {
            System.out.println("sdgfshgdja>>>>002");
            holder.checked.setVisibility(View.GONE);
            holder.unchecked.setVisibility(View.GONE);
        }

        Log.i("position..11", String.valueOf(checkedStates[position]));
        Log.i("pos..11", String.valueOf(position));


        holder.unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; these listeners are replaced on every
                // bind.
                checkedStates[position] = true;

                if (!selectedPaths.contains(files.get(position).getAbsolutePath())) {
                    selectedPaths.add(files.get(position).getAbsolutePath());

                }
                holder.unchecked.setVisibility(View.GONE);
                holder.checked.setVisibility(View.VISIBLE);
                // The listener receives the new selection size, for example 3 after a third item
                // is checked.
                listener.onProgressChanged(selectedPaths.size());
            }
        });

        holder.checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedStates[position] = false;

                if (selectedPaths.contains(files.get(position).getAbsolutePath())) {
                    selectedPaths.remove(files.get(position).getAbsolutePath());
                }

                holder.unchecked.setVisibility(View.VISIBLE);
                holder.checked.setVisibility(View.GONE);
                listener.onProgressChanged(selectedPaths.size());
            }
        });

        holder.thumbnail.setOnClickListener(
                createItemClickListener(files.get(position),
                        position,
                        holder.checked,
                        holder.unchecked));

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Only paths ending in ".jpg" are passed to saveImage, so selected .mp4 files are skipped. The
     * selection is left as it was.
     */
    public void downloadAllSelected() {
        Log.i("check..22", "adapter ");
        Log.i("filepathsize..11", String.valueOf(selectedPaths));
        Log.i("download..11", "size " + selectedPaths.size());

        // An empty selection also takes this branch and saves nothing; the toast appears only for
        // a null list.
        if (selectedPaths != null) {
            Log.i("check..22", "helperclass ");
            Log.i("status..11", "DownloadAllFiles: ");
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (selectedPaths.get(i).endsWith(".jpg")) {
                    Log.i("status..11", "jpg ");
                    Log.i("download..11", "save ");
                    HelperClass.getInstance().saveImage(mContext, selectedPaths.get(i));
                }
            }


        } else {
            Toast.makeText(mContext, "Please select item", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * In selection mode this toggles the item, reading the visible icon as the current state.
     * Otherwise it launches a viewer and requests a full-screen ad. The listener gets the
     * selection count on every path.
     */
    public final View.OnClickListener createItemClickListener(final File file, int position, final ImageView checked, final ImageView unchecked) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my list postion on clic " + file.getAbsoluteFile().lastModified());

                if (selectionMode) {
                    // Example: if the checked icon is showing, the tap shows the unchecked icon,
                    // clears the flag and removes the path.
                    if (checked.getVisibility() == View.VISIBLE) {
                        unchecked.setVisibility(View.VISIBLE);
                        checked.setVisibility(View.GONE);
                        checkedStates[position] = false;

                        if (selectedPaths.contains(files.get(position).getAbsolutePath())) {
                            selectedPaths.remove(files.get(position).getAbsolutePath());
                        }
                    } else if (unchecked.getVisibility() == View.VISIBLE) {
                        checked.setVisibility(View.VISIBLE);
                        unchecked.setVisibility(View.GONE);
                        checkedStates[position] = true;

                        if (!selectedPaths.contains(files.get(position).getAbsolutePath())) {
                            selectedPaths.add(files.get(position).getAbsolutePath());
                        }
                    }
                } else {
                    // A .jpg opens StoryShowCaseActivity with its position. A .mp4 opens
                    // VideoActivity with its path and modification time in epoch milliseconds. Any
                    // other extension opens nothing.
                    if (file.getAbsolutePath().endsWith(".jpg")) {

                        Intent intent = new Intent(mContext, StoryShowCaseActivity.class);
                        intent.putExtra("position", position);
                        // The authority is the package name plus ".provider" and must match a
                        // FileProvider declared in the manifest. getUriForFile throws
                        // IllegalArgumentException for a file outside that provider's configured
                        // paths.
                        imageUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider",
                                new File(file.getAbsolutePath()));

                        intent.putExtra("imageuri_new", imageUri.toString());
                        // The flag grants the launched activity read access to the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(intent);


                    } else if (file.getAbsolutePath().endsWith(".mp4")) {

                        Intent intent = new Intent(mContext, VideoActivity.class);

                        videoUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider",
                                new File(file.getAbsolutePath()));
                        intent.putExtra("video", videoUri.toString());
                        intent.putExtra("videopath", file.getAbsolutePath());
                        intent.putExtra("timedate", String.valueOf(file.getAbsoluteFile().lastModified()));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        mContext.startActivity(intent);
                    }
                    // The cast requires mContext to be an Activity. This runs after either launch,
                    // and also when no viewer was started.
                    AHandler.getInstance().showFullAds((Activity) mContext, false);
                }

                // Outside selection mode this still reports the unchanged count.
                listener.onProgressChanged(selectedPaths.size());

                Log.i("filepathsize..11", String.valueOf(selectedPaths));
                Log.i("filepathsize..22", String.valueOf(selectedPaths.size()));

            }
        };
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView thumbnail;
        public ImageView video_icon, checked, unchecked;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.civ_adapter);
            video_icon = itemView.findViewById(R.id.video_icon);
            checked = itemView.findViewById(R.id.checked_checkbox);
            unchecked = itemView.findViewById(R.id.unchecked_checkbox);


        }
    }
}
