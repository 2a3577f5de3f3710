/*
 * Shows video files grouped into dated sections, each with a header, and either opens a tapped
 * video or toggles its check state. Section indices from the sectioned adapter are used directly
 * as keys into the sections map, so keys must run from 0 to sections.size() - 1. Each MediaData
 * carries its own checked flag: the holder writes the checkbox state into it, and binding reads it
 * back, so choices survive recycling. Clicks are handled in MainVH, which reaches the adapter's
 * data through its adapter field.
 */
package com.melsanor.statusdownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.adshandler.AHandler;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.fragment.VideoFragment;
import com.melsanor.statusdownloader.helper.CamScannerUtils;
import com.melsanor.statusdownloader.helper.MediaData;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.video.VideoActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GalleryAdapter extends SectionedRecyclerViewAdapter<GalleryAdapter.MainVH>
{
    public Context mContext;
    /**
     * Keyed by section index; each list must be non-empty because the header reads its first item.
     */
    public HashMap<Integer, List<MediaData>> sections;
    public boolean selectionMode;
    public MediaPreferences preferences;
    public VideoFragment fragment;
    public boolean sortAscending, showVideos;

    public GalleryAdapter(HashMap<Integer, List<MediaData>> sections, Context mContext, VideoFragment videoFragment) {
        this.sections = sections;
        this.mContext = mContext;
        fragment = videoFragment;
        preferences = new MediaPreferences(mContext);
        System.out.println("my own gallery item " + sections.size());
    }


    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public void setShowVideos(boolean showVideos) {
        this.showVideos = showVideos;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getItemCount(int section) {

        System.out.println("my own gallery item001 " + sections.get(section).size());
        return sections.get(section).size();
    }

    @NonNull
    @Override
    public MainVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The sectioned base class supplies the header and item constants as view types.
        int resId;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                resId = R.layout.db_item_header;
                break;
            case VIEW_TYPE_ITEM:
                resId = R.layout.video_gallery;
                break;
            // Any other view type gets the footer layout.
            default:
                resId = R.layout.list_item_footer;
                break;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new MainVH(view, this, viewType);
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean showHeader) {
        // Each section is labelled with its first item's date as formatted by CamScannerUtils.
        holder.title.setText(CamScannerUtils.formatDateLabel(sections.get(section).get(0).getDate()));

    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {

    }

    /**
     * Sets a square (non-circular) frame thumbnail as the background, then Picasso fills the view
     * from the same path, scaled to fit and center-cropped.
     */
    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {
        Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(sections.get(section).get(relativePosition).getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), thumbnailBitmap);
        roundedBitmapDrawable.setCircular(false);
        holder.image.setBackgroundDrawable(roundedBitmapDrawable);
        Picasso.get().load(new File(sections.get(section).get(relativePosition).getPath())).fit().centerCrop().into(holder.image);
        System.out.println("my data is here dqgasdG " + sections.size());

        // Checked state is restored from MediaData on every bind because holders are reused; the
        // box shows only in selection mode.
        holder.checkbox.setChecked(sections.get(section).get(relativePosition).isChecked());
        if (!selectionMode) {
            holder.checkbox.setVisibility(View.GONE);
        }
        else{
            holder.checkbox.setVisibility(View.VISIBLE);
        }


    }

    static class MainVH extends SectionedViewHolder implements View.OnClickListener {
        public final TextView title;
        public final ImageView image;
        public final CheckBox checkbox;
        public final GalleryAdapter adapter;

        public MainVH(View itemView, GalleryAdapter adapter, int viewType) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.galleryImage);
            checkbox = itemView.findViewById(R.id.checkbox);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }


        /**
         * Taps on headers and footers are ignored. Outside selection mode it starts VideoActivity
         * with the MediaData itself, its section and relative position, its date and its path,
         * then shows a full screen ad, which requires mContext to be an Activity. In selection
         * mode it clicks the checkbox to flip it and copies the new state into the MediaData.
         */
        @Override
        public void onClick(View view) {
            if (isHeader()) {
                return;
            }
            if (!isFooter()) {
                if (!adapter.selectionMode) {
                    // Passing a MediaData through putExtra requires it to be Parcelable or
                    // Serializable.
                    adapter.mContext.startActivity(new Intent(adapter.mContext, VideoActivity.class).
                            putExtra("_selected_image_path_", adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos())).
                            putExtra("section", getRelativePosition().section()).
                            putExtra("relativepos", getRelativePosition().relativePos()).
                            putExtra("boolean_videogallery", true).
                            putExtra("timedate", adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getDate()).
                            putExtra("video", adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath()));
                    AHandler.getInstance().showFullAds((Activity) adapter.mContext, false);

                }
                else {
                    checkbox.performClick();

                    // Read after performClick so the stored flag matches the toggled box.
                    adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).setChecked(checkbox.isChecked());

                }

            }
        }
    }
}
