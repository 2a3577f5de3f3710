/*
 * Shows each file in imageFiles as a circular thumbnail and opens a story viewer on tap. Picasso
 * loads each file into the row's CircleImageView. Each click listener carries the row's position,
 * and the viewer activity receives that position as an extra. The public fields mContext and
 * imageFiles have no constructor, so they must be assigned before the list is shown.
 */
package com.melsanor.statusdownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.StoryShowCaseActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class ImageStoryAdapter extends RecyclerView.Adapter<ImageStoryAdapter.ViewHolder> {

    public Context mContext;
    /**
     * getItemCount reads the size of this list, and clicks report indexes into it.
     */
    public List<File> imageFiles;

    @Override
    public int getItemCount() {
        return imageFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public CircleImageView circleImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            circleImage=itemView.findViewById(R.id.civ_adapter);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        // getAbsoluteFile gives Picasso an absolute path even when the stored File is relative.
        Picasso.get().load(imageFiles.get(position).getAbsoluteFile())
                .into(holder.circleImage);
        holder.circleImage.setOnClickListener(createClickListener(imageFiles.get(position),position));
    }



    /**
     * The file argument is not read by the listener. Only position reaches StoryShowCaseActivity,
     * under the "position" extra.
     */
    public final View.OnClickListener createClickListener(final File file, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("here is the total count of imagelist "+imageFiles.size()+" "+position);
                Intent intent  = new Intent(mContext, StoryShowCaseActivity.class);
                intent.putExtra("position",position);
                mContext.startActivity(intent);
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_adapter_view, parent, false);

        return new ViewHolder(view);
    }
}
