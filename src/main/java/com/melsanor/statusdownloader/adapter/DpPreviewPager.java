/*
 * Pages through a list of image files, inflating one preview layout per page and decoding the file
 * at full size into its image view. The view for each page is also the key object the ViewPager
 * tracks. For that reason isViewFromObject compares the two directly, and destroyItem removes the
 * object as a view.
 */
package com.melsanor.statusdownloader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melsanor.statusdownloader.R;

import java.io.File;
import java.util.List;

public class DpPreviewPager extends PagerAdapter
{
    public Context context;
    public List<File> files;
    public LayoutInflater inflater;
    /**
     * Overwritten by each instantiateItem call, so it refers to the page created most recently.
     */
    public ImageView imageView;


    public DpPreviewPager(Context context, List<File> files) {
        this.context = context;
        this.files = files;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.dp_preview_pager, container, false);
        imageView = view.findViewById(R.id.image_preview_imageview);

        // decodeFile returns null for a file it cannot decode, and that leaves the page blank.
        Bitmap bitmap = BitmapFactory.decodeFile(files.get(position).getPath());
        imageView.setImageBitmap(bitmap);

        container.addView(view);
        return view;
    }
}
