/*
 * Shows each file in videoFiles as a circular thumbnail and, on tap, hands that file to an
 * external video player through a content URI. Both fields are public, and no code in this class
 * assigns them, so the caller must set videoFiles and mContext before the list is bound or
 * counted.
 */
package com.melsanor.statusdownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.statusdownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class VideoStoryAdapter extends RecyclerView.Adapter<VideoStoryAdapter.ViewHolder>{

    public List<File> videoFiles;
    public Context mContext ;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView circleImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            circleImage = itemView.findViewById(R.id.civ_adapter);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_adapter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The MINI_KIND thumbnail is decoded synchronously on every bind and set as the view's
        // background.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFiles.get(position).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        BitmapDrawable thumbnailDrawable = new BitmapDrawable(bitmap);
        System.out.println("i m in showcase");
        holder.circleImage.setBackgroundDrawable(thumbnailDrawable);
        // The listener captures this row's file and index at bind time.
        holder.circleImage.setOnClickListener(createClickListener(videoFiles.get(position),position));

    }

    public final View.OnClickListener createClickListener(final File file, final int position) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("my list postion on clic "+position);
                // The authority is the package name plus .provider, the same form the slider
                // adapter uses; getUriForFile throws IllegalArgumentException if the file lies
                // outside the paths that provider exposes.
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // This replaces the data set by the constructor, pairing the file's content URI
                // with the video/mp4 type so a player app can resolve the intent and read it.
                intent.setDataAndType(uri, "video/mp4");
                // Without this flag the receiving player would have no permission to read the
                // content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);

            }
        };
    }

    @Override
    public int getItemCount() {
        return videoFiles.size();
    }
}
