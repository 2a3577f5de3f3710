/*
 * Pages through files for a ViewPager, one inflated view per file. A name ending in ".mp4" also
 * gets a circular video thumbnail as its background, and Picasso then loads the file into the same
 * ImageView. Each page's download icon requests a full-screen ad from adHandler and opens
 * StoryViewActivity. context, files and adHandler are public fields with no constructor and must
 * be set before use.
 */
package com.melsanor.statusdownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.PagerAdapter;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SlideStatusAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<File> files;
    public AHandler adHandler;


    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough.
        return object==view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.slider_statusview,null);
        ImageView image = view.findViewById(R.id.slider_image);
        ImageView videoIcon = view.findViewById(R.id.video_icon);
        RelativeLayout downloadIcon = view.findViewById(R.id.slider_download_icon);

        // The suffix check is case-sensitive, so only files ending in exactly ".mp4" get the video
        // thumbnail.
        if(files.get(position).getAbsoluteFile().getName().endsWith(".mp4")){

            // MINI_KIND asks for the smaller thumbnail size. The bitmap is then wrapped as a
            // circular rounded drawable.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(files.get(position).getAbsolutePath(),
                    MediaStore.Images.Thumbnails.MINI_KIND);
            RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(context.getResources(),thumb);
            round.setCircular(true);
            System.out.println("i m in showcase");
            image.setBackgroundDrawable(round);
        }
        // Picasso loads every file, video or not, into the foreground of the same ImageView.
        Picasso.get().load(files.get(position).getAbsoluteFile()).into(image);
        Log.i("slider..11","set image");
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is requested before the activity starts, and the intent carries no
                // extras. context must be an Activity for the cast.
                adHandler.showFullAds((Activity) context,false);
                Intent intent = new Intent(context,StoryViewActivity.class);
                context.startActivity(intent);

            }
        });

        // The page is inserted at index 0 of the container, and destroyItem removes this same view
        // later.
        container.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);
    }


}
