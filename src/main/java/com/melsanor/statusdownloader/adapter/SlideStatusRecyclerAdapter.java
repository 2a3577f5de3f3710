/*
 * Binds each file in stories to a slider card. Files ending in .mp4 get a generated thumbnail and
 * a visible play icon, and Picasso also loads every file into the card image. Taps route by
 * extension: the download icon shows a full-screen ad and opens StoryViewActivity, an image tap
 * finds the file in images and opens StoryShowCaseActivity at that index, and a video tap goes
 * through openVideo to VideoActivity. The position field is shared by the bind counter and the
 * image-tap lookup, so its value depends on which of them ran last.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.StoryShowCaseActivity;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.video.VideoActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SlideStatusRecyclerAdapter extends RecyclerView.Adapter<SlideStatusRecyclerAdapter.ViewHolder>{
    public Context context;
    public List<File> stories;
    public List<File> images;
    public List<File> videos;
    public int position = 0 ;
    public String path;
    public Uri videoUri;
    public AHandler adsHandler;

    public SlideStatusRecyclerAdapter(Context context, ArrayList<File> images, ArrayList<File> videos , ArrayList<File> stories){
        this.context = context;
        this.stories = stories;
        this.images = images;
        this.videos = videos;
        path = "";
        adsHandler = AHandler.getInstance();
    }

    @Override
    public SlideStatusRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_statusview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        // advances a wrapping counter over the stories on every bind
        position++;
        // Resets once the counter reaches the story count; for example, with 3 stories successive
        // binds give 1, 2, then 0.
        if (position==stories.size()) position = 0;
        // Only names ending exactly in lower-case .mp4 count as video, and the thumbnail is built
        // synchronously from the file on each bind.
        if (stories.get(i).getAbsoluteFile().getName().endsWith(".mp4")){
            holder.video_icon.setVisibility(View.VISIBLE);

            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(stories.get(i).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            RoundedBitmapDrawable thumbnailDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            thumbnailDrawable.setCircular(false);
            System.out.println("i m in showcase");
            // The thumbnail is set as the background so it stays beneath whatever Picasso draws
            // into the foreground on the next line.
            holder.imageView.setBackgroundDrawable(thumbnailDrawable);
        } else {
            holder.video_icon.setVisibility(View.GONE);
        }
        Picasso.get().load(stories.get(i).getAbsoluteFile()).into(holder.imageView);
        holder.cardView.setPreventCornerOverlap(false);
        Log.i("slider..11","set image");
        // Listeners are reattached on every bind, so each one captures the adapter index i
        // currently bound to this holder.
        holder.download_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires context to be an Activity; any other Context makes this click
                // throw ClassCastException.
                adsHandler.showFullAds((Activity)context,false);
                AppUtils.logAnalyticsEvent(context,"Download_Icon","Download_Icon_In_Slider","AN_Download_Icon_On_Dashboard");
                Intent intent = new Intent(context,StoryViewActivity.class);
                // A .jpg sets the fragment extra to true and a .mp4 sets it to false; any other
                // extension starts the activity without the extra.
                if (stories.get(i).getAbsolutePath().endsWith(".jpg")) {
                    intent.putExtra("fragment",true);
                }else if (stories.get(i).getAbsolutePath().endsWith(".mp4")) {
                    intent.putExtra("fragment",false);

                }
                context.startActivity(intent);
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logAnalyticsEvent(context,"Slider_Image","Slider_Image_Layout_In_Slider","AN_Slider_Image_Layout_On_Dashboard");
                if (stories.get(i).getAbsolutePath().endsWith(".jpg")) {
                    // Scans every image without breaking, so the last matching path sets the
                    // index. For example, stories [a.jpg, b.mp4, c.jpg] with images [a.jpg, c.jpg]
                    // map a tap on c.jpg (i = 2) to position 1. With no match, position keeps the
                    // value left by binding.
                    for (int a = 0 ; a < images.size() ; a++ ){
                        if (stories.get(i).getAbsolutePath().equals(images.get(a).getAbsolutePath())) {
                            position = a;
                        }
                    }
                    Log.i("pos...1122", "onClick: "+i);
                    Log.i("pos...11223", "onClick: uri"+Uri.parse(stories.get(i).getAbsolutePath()).toString());
                    Log.i("pos...11223", "onClick: uri"+Uri.parse(images.get(position).getAbsolutePath()).toString());
                    Intent intent = new Intent(context, StoryShowCaseActivity.class);
                    // The activity receives both the index into images and the tapped file's own
                    // path.
                    intent.putExtra("position", position);
                    intent.putExtra("imageuri_new",stories.get(i).getAbsolutePath());
                    context.startActivity(intent);

                } else {
                    // Files that are neither .jpg nor .mp4 only log the analytics event on tap.
                    if (stories.get(i).getAbsolutePath().endsWith(".mp4")) {
                        openVideo(stories.get(i));
                    }

                }

            }
        });
        holder.video_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logAnalyticsEvent(context,"Slider_Image","Slider_Image_Layout_In_Slider","AN_Slider_Image_Layout_On_Dashboard");
                openVideo(stories.get(i));


            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows stories alone; images is read only to turn an image tap into its
        // index.
        return stories.size();
    }

    /**
     * Builds a content URI through FileProvider with the package name plus .provider as authority,
     * which must match a provider declared for the app. It passes that URI, the raw path and the
     * last-modified time in milliseconds as a string, and also keeps the URI in videoUri.
     */
    public final void openVideo(File file){
        Intent intent = new Intent(context, VideoActivity.class);
        videoUri = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName() + ".provider",
                new File(file.getAbsolutePath()));
        intent.putExtra("video",videoUri.toString());
        intent.putExtra("videopath",file.getAbsolutePath());
        intent.putExtra("timedate",String.valueOf(file.getAbsoluteFile().lastModified()));
        context.startActivity(intent);
    }

    /**
     * Looks up the card's image, play icon, download area and card once per inflated
     * slider_statusview row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView video_icon;
        public RelativeLayout download_icon;
        public CardView cardView;
        public ViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.slider_image);
            video_icon = itemView.findViewById(R.id.video_icon);
            download_icon = itemView.findViewById(R.id.slider_download_icon);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }


}
