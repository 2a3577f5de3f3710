/*
 * Shows saved picture files in a grid with a multi-select mode for sharing and deleting them. A
 * long press turns on selectionMode, tells the listener, and rebinds every row so each shows a
 * checkbox icon. While selection is on, taps on the image or the icons toggle two parallel
 * records: checkedStates, indexed by position, and selectedPaths, holding absolute paths.
 * shareSelected and showDeleteDialog act on selectedPaths, while deleteSelected walks
 * checkedStates. All three leave selection mode afterwards. Outside selection mode, a tap opens
 * DpPreviewActivity and then requests a full-screen ad.
 */
package com.melsanor.statusdownloader.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.DpPreviewActivity;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.listener.CallBackListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedDpAdapter extends RecyclerView.Adapter<SavedDpAdapter.ViewHolder> {

    public Context mContext;
    /**
     * When true, every bound row shows a checked or unchecked icon, and image taps toggle
     * selection instead of opening the preview.
     */
    public boolean selectionMode;
    public ArrayList<File> files;
    public CallBackListener listener;
    /**
     * This array is sized to files at construction and indexed by adapter position.
     */
    public boolean checkedStates[];
    /**
     * These are the absolute paths of the checked items. Contains checks before each add or remove
     * keep every path in the list at most once.
     */
    public List<String> selectedPaths;

    public SavedDpAdapter(ArrayList<File> files, Context mContext, CallBackListener listener) {

        this.files=files;
        this.mContext=mContext;
        this.listener=listener;
        checkedStates = new boolean[files.size()];
        selectionMode=false;
        selectedPaths=new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void deleteSelected()
    {

        // The loop walks from the last index down, so files.remove(indx) shifts only entries
        // already visited. For example, with indexes 1 and 3 of 5 checked, it removes 3 first and
        // then 1.
        for (int indx=(files.size()-1);indx>=0;indx--){


            if(checkedStates[indx])
            {
                checkedStates[indx]=false;
                System.out.println("GalleryAdapter.GalleryAdapter...22delete");
                // The file is deleted from storage through HelperClass before its entry is removed
                // from the list.
                HelperClass.getInstance().deleteFile(mContext,files.get(indx).getPath());
                files.remove(indx);
            }

        }
        // This clears the selection and leaves selection mode. The full rebind hides every
        // checkbox icon.
        selectedPaths.clear();
        selectionMode=false;
        notifyDataSetChanged();




    }

    public void shareSelected()
    {
        // With nothing selected, a toast is shown instead of sharing. The cast requires mContext
        // to be an AppCompatActivity.
        if(selectedPaths.size()<1)
            Toast.makeText(mContext,"Select images",Toast.LENGTH_SHORT).show();
        else
            HelperClass.getInstance().shareImages((AppCompatActivity)mContext,selectedPaths);
        // Selection mode is reset whether or not anything was shared.
        setSelectionMode(false);
        notifyDataSetChanged();

    }

    public void setSelectionMode(boolean flag)
    {

        selectionMode=flag;
        selectedPaths.clear();

        // Every flag is cleared so that entering selection mode again starts with nothing checked.
        for (int indx=0;indx<checkedStates.length;indx++){

            checkedStates[indx]=false;
        }
        notifyDataSetChanged();
    }

    public void showDeleteDialog(){

        // The confirmation dialog appears only when at least one path is selected. Yes runs
        // deleteSelected, and No just cancels.
        if(selectedPaths.size()<1)
            Toast.makeText(mContext,"Please select images",Toast.LENGTH_SHORT).show();
        else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getResources().getString(R.string.delete_image));
            builder.setMessage(mContext.getResources().getString(R.string.photo_delete_msg)).setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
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
            builder.create().show();
        }
        System.out.println("GalleryAdapter.GalleryAdapter...22"+files.size());

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Log.i("adapter..11","size of images"+String.valueOf(files.size()));
        // fit and centerCrop scale each image to fill the ImageView's bounds.
        Picasso.get().load(new File(files.get(position).getPath()))
                .fit()
                .centerCrop()
                .into(holder.imageView);

        // A long press on any item turns on selection mode for the whole list. It calls
        // listener.onFinished and rebinds every row, and returning true consumes the event.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectionMode=true;
                listener.onFinished();
                notifyDataSetChanged();
                return true;
            }
        });
        // Rows are recycled, so each bind sets both icon visibilities explicitly. In selection
        // mode the checked icon shows when checkedStates[position] is true, otherwise the
        // unchecked icon shows. Outside selection mode both are hidden.
        if(selectionMode){
            System.out.println("sdgfshgdja>>>>001");
            holder.unchecked.setVisibility(View.VISIBLE);
            holder.checked.setVisibility(View.GONE);

            if(checkedStates[position])
            {
                Log.i("checked..11","checked");
                holder.checked.setVisibility(View.VISIBLE);
                holder.unchecked.setVisibility(View.GONE);

            }
            else if(!checkedStates[position])
            {
                Log.i("checked..11","unchecked");
                holder.checked.setVisibility(View.GONE);
                holder.unchecked.setVisibility(View.VISIBLE);

            }

        }
        else{
            System.out.println("sdgfshgdja>>>>002");
            holder.checked.setVisibility(View.GONE);
            holder.unchecked.setVisibility(View.GONE);
        }

        // A tap marks the item checked, records its path once, and swaps the icons in place
        // without a rebind.
        holder.unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkedStates[position]=true;
                if(!selectedPaths.contains(files.get(position).getAbsolutePath()))
                    selectedPaths.add(files.get(position).getAbsolutePath());
                holder.unchecked.setVisibility(View.GONE);
                holder.checked.setVisibility(View.VISIBLE);
            }
        });

        // This mirrors the unchecked handler: it clears the flag, drops the path, and swaps the
        // icons back.
        holder.checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkedStates[position]=false;
                if(selectedPaths.contains(files.get(position).getAbsolutePath()))
                    selectedPaths.remove(files.get(position).getAbsolutePath());
                holder.unchecked.setVisibility(View.VISIBLE);
                holder.checked.setVisibility(View.GONE);
            }
        });

        // The holder's own icons are passed in so that the image tap can read which one is
        // visible.
        holder.imageView.setOnClickListener(createItemClickListener(files.get(position),position,holder.checked,holder.unchecked));
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView,unchecked,checked;


        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.dpImage);
            checked=itemView.findViewById(R.id.checked_checkbox);
            unchecked=itemView.findViewById(R.id.unchecked_checkbox);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saved_dp_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        Log.i("adapter..11","size of images_oncreate");

        Log.i("entry..11","onCreate: dpfrag adapter");

        return viewHolder;
    }

    /**
     * In selection mode, the tap toggles state based on which icon is visible, doing the same work
     * as the icon listeners. Otherwise it opens DpPreviewActivity and then requests a full-screen
     * ad. The ad call casts mContext, so mContext must be an Activity.
     */
    public final View.OnClickListener createItemClickListener(final File file, final int position, final ImageView checked, final ImageView unchecked) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selectionMode)
                {
                    if(checked.getVisibility()==View.VISIBLE){
                        unchecked.setVisibility(View.VISIBLE);
                        checked.setVisibility(View.GONE);
                        checkedStates[position]=false;
                        if(selectedPaths.contains(files.get(position).getAbsolutePath()))
                            selectedPaths.remove(files.get(position).getAbsolutePath());
                    }
                    else if(unchecked.getVisibility()==View.VISIBLE){
                        checked.setVisibility(View.VISIBLE);
                        unchecked.setVisibility(View.GONE);
                        checkedStates[position]=true;
                        if(!selectedPaths.contains(files.get(position).getAbsolutePath()))
                            selectedPaths.add(files.get(position).getAbsolutePath());

                    }
                }
                else {

                    Intent intent = new Intent(mContext, DpPreviewActivity.class);
                    intent.putExtra("position", position);
                    // Uri.parse followed by toString passes the file's path as a string under
                    // "imageuri".
                    intent.putExtra("imageuri", Uri.parse(file.getPath()).toString());
                    mContext.startActivity(intent);
                    AHandler.getInstance().showFullAds((Activity) mContext, false);
                }
            }
        };
    }


}
