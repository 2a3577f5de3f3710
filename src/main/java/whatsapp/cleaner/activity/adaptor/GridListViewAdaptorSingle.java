/*
 * Shows a list of files as a grid of RecyclerView cells and lets the user pick several of them to
 * share or delete. A long press turns on selectionMode, after which each cell shows a checkbox,
 * and selectedFiles records the files that have been picked. ViewHolder.bind draws each cell
 * according to the category string that updateData set. Selection changes and deletions post
 * sticky SimpleEvent codes on the default EventBus. A plain tap outside selection mode is passed
 * to ItemListener.
 */
package whatsapp.cleaner.activity.adaptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.demono.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import whatsapp.cleaner.activity.helper.CleanerUtils;
import whatsapp.cleaner.activity.helper.SimpleEvent;
import whatsapp.cleaner.activity.helper.VideoRequestHandler;

public class GridListViewAdaptorSingle extends RecyclerView.Adapter<GridListViewAdaptorSingle.ViewHolder> {

    /**
     * The files the user has picked; always a subset of files. Membership uses File.equals, which
     * compares paths, so a file can be matched even when it comes from a different File object.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * The backing list for every position. updateData swaps in the caller's list itself, so the
     * deletion methods remove entries from that same caller-owned list.
     */
    public ArrayList<File> files = new ArrayList<>();
    public ItemListener mListener;
    public static VideoRequestHandler videoRequestHandler;
    public static Picasso picasso;

    public Context mContext;

    /**
     * Set to true by a long press and to false by clearSelection and both delete methods. It
     * decides whether checkboxes are shown and whether taps reach mListener.
     */
    public boolean selectionMode;
    /**
     * Chooses the switch branch in ViewHolder.bind. It must not be null while cells are bound,
     * because switching on a null String throws a NullPointerException.
     */
    public String category;

    public GridListViewAdaptorSingle(Context context, ItemListener itemListener) {
        mContext = context;
        mListener = itemListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the cell itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(com.melsanor.statusdownloader.R.layout.cleaner_own_gallery_whtasappitems, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Both listeners below capture the position passed to this bind call and use it to index
        // files.
        holder.bind(files.get(position), category);
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                System.out.println("GridListViewAdaptorSingle.onLongClick here " + position);
                // The mode is set before the toggle, so the test just below is always true here
                // and the first long press also picks the pressed file.
                selectionMode = true;
                // Posted as sticky so that subscribers which register later still receive the most
                // recent event of this type.
                EventBus.getDefault().postSticky(new SimpleEvent(9999L));
                if (GridListViewAdaptorSingle.this.selectionMode) {


                    if (GridListViewAdaptorSingle.this.selectedFiles.contains(GridListViewAdaptorSingle.this.files.get(position))) {
                        GridListViewAdaptorSingle.this.selectedFiles.remove(GridListViewAdaptorSingle.this.files.get(position));
                    } else {
                        GridListViewAdaptorSingle.this.selectedFiles.add(GridListViewAdaptorSingle.this.files.get(position));
                    }
                }
                // Redraws every cell so that all of their checkboxes appear, not only the pressed
                // one.
                GridListViewAdaptorSingle.this.notifyDataSetChanged();
                // Returning false leaves the event unconsumed, so the root's click listener may
                // still run. selectionMode is already true by then, so ViewHolder.onClick skips
                // the item callback.
                return false;
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItemSelection(v, position);
            }
        });
    }

    // Adds or removes the file at the position from the selection and updates its checkbox
    public final void toggleItemSelection(View v, int position) {
        CheckBox checkBox = (CheckBox) v;

        if (selectedFiles.contains(files.get(position))) {
            selectedFiles.remove(files.get(position));
            checkBox.setChecked(false);
        } else {

            selectedFiles.add(files.get(position));
            checkBox.setChecked(true);
        }
        // Posted after every toggle so that listeners can read the new selection size.
        EventBus.getDefault().postSticky(new SimpleEvent(3545L));
        Log.d("GridListViorSingle", "Hello setViewCheckbox  " + selectedFiles.size());
    }


    @Override
    public int getItemCount() {
        // Returns zero when the list is null, so a null list just shows nothing.
        return files != null ? files.size() : 0;
    }


    /**
     * Leaves selection mode and redraws the cells, which hides every checkbox.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    /**
     * The selection and the mode stay unchanged after sharing, so the user can still act on the
     * same files.
     */
    public void shareSelected() {
        shareFiles(selectedFiles);
        notifyDataSetChanged();
    }

    public void deleteSelectedWithScan() {
        // Files that no longer exist are skipped. They remain in files but are still dropped from
        // the selection when it is cleared below.
        for (File file : selectedFiles) {
            if (file.exists()) {
                files.remove(file);
                // File.delete only removes empty directories, so a selected directory that still
                // has entries survives this call. deleteSelectedRecursively handles that case.
                file.delete();
                // Each deleted file is handed to CleanerUtils.scanMediaFile straight after it is
                // removed from disk.
                CleanerUtils.scanMediaFile(mContext, file);
            }
        }
        System.out.println("GridListViewAdaptorSingle.selectedItemDelete single");
        selectedFiles.clear();
        selectionMode = false;
        // Posted after the whole batch so that subscribers react once, with the selection already
        // empty.
        EventBus.getDefault().postSticky(new SimpleEvent(8888L));
        // The toast appears even when no file was removed or a delete call returned false.
        Toast.makeText(mContext, "File deleted sucessfully!",
                Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    public void deleteSelectedRecursively() {

        for (File file : selectedFiles) {
            if (file.exists()) {
                files.remove(file);
                // Unlike deleteSelectedWithScan, this branch makes no scanMediaFile call for the
                // removed file.
                deleteRecursively(file.getAbsoluteFile());
            }
        }
        System.out.println("GridListViewAdaptorSingle.selectedItemDelete single");
        selectedFiles.clear();
        selectionMode = false;
        EventBus.getDefault().postSticky(new SimpleEvent(8888L));
        Toast.makeText(mContext, "File deleted sucessfully!",
                Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    /**
     * Children go first because File.delete fails on a directory that still has entries. A
     * directory that cannot be listed keeps its entries.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children)
                deleteRecursively(child);
        }
        file.delete();
    }


    /**
     * Does not set selectionMode; starts from an empty selection.
     */
    public void selectAll() {
        // selectionMode is left unchanged, so checkboxes stay hidden unless a long press has
        // already turned the mode on.
        Log.d("GridListorSingle", "Hello selectAll  " + files.size());
        selectedFiles.clear();
        for (int i = 0; i < files.size(); i++) {
            selectedFiles.add(files.get(i));
        }
        notifyDataSetChanged();
    }

    public void shareFiles(ArrayList<File> files) {

        ArrayList<Uri> shareUris = new ArrayList<Uri>();
        // Walks the list from the end, so the shared URIs are in reverse selection order. For
        // example, picks A, B and C are sent as C, B, A.
        for (int i = files.size() - 1; i >= 0; i--) {
            // The authority must match a FileProvider declared for this package. getUriForFile
            // throws IllegalArgumentException for a file outside that provider's configured paths.
            shareUris.add(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", files.get(i)));
        }
        startShareIntent(shareUris);
    }

    public final void startShareIntent(ArrayList<Uri> paths) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Gives the receiving app read access to the content URIs for this share only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Hi, Download this cool and fast performance  " + mContext.getResources().getString(R.string.app_name) + " app from https://play.google.com/store/apps/details?id=" +
                mContext.getPackageName());
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, paths);
        // Wrapping the intent in a chooser makes the system show an app picker every time.
        // Starting an activity this way needs a context that can start activities.
        mContext.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    public interface ItemListener {
        void onItemClick(File item, int pos);
    }

    /**
     * The reference is stored without copying, so later changes the caller makes to the list show
     * up here.
     */
    public void updateData(ArrayList<File> items, String category) {
        this.files = items;
        this.category = category;
        Log.d("GridListVieworSingle", "Test ItemUpdate..." + this.category);
        // selectionMode is not reset, so the new data is shown with checkboxes if the mode was
        // already on.
        notifyDataSetChanged();
        selectedFiles.clear();
    }

    public void cancelSelection() {
        clearSelection();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public ImageView videoPlayIcon;
        public File file;
        public TextView fileSizeText;
        public ImageView typeIcon;
        public CheckBox checkBox;
        public RelativeLayout rootLayout;

        public ViewHolder(View view) {
            super(view);
            // The cell's root view and rootLayout both use this holder as their click listener.
            view.setOnClickListener(this);
            fileSizeText = view.findViewById(com.melsanor.statusdownloader.R.id.fileSize);
            image = view.findViewById(com.melsanor.statusdownloader.R.id.galleryImage);
            videoPlayIcon = view.findViewById(com.melsanor.statusdownloader.R.id.videoPlay);
            rootLayout = view.findViewById(app.pnd.adshandler.R.id.rl);
            typeIcon = view.findViewById(com.melsanor.statusdownloader.R.id.imageDefault);
            // The checkbox id comes from a different R class than the other views, so the layout
            // must define that id.
            checkBox = view.findViewById(com.facebook.R.id.checkbox);

            rootLayout.setOnClickListener(this);

            // The first holder builds the one Picasso with the video handler; every holder of every
            // adapter loads through it, and it is kept like Picasso.get().
            if (picasso == null) {
                videoRequestHandler = new VideoRequestHandler();
                picasso = new Picasso.Builder(mContext.getApplicationContext()).addRequestHandler(videoRequestHandler).build();
            }

        }

        @Override
        public void onClick(View view) {
            // Taps during selection mode are ignored here, which leaves the checkbox as the only
            // way to change the selection.
            if (!selectionMode && mListener != null) {
                selectionMode = false;
                // getPosition is the older name for the adapter position and can be stale while
                // changes are still pending.
                mListener.onItemClick(file, getPosition());
            }
        }

        public void bind(final File item, String category) {
            file = item;
            // The checked state is set only while the mode is on, because a hidden checkbox does
            // not need it.
            if (!selectionMode) {
                checkBox.setVisibility(View.GONE);
            } else {
                if (selectedFiles.contains(item)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setVisibility(View.VISIBLE);
            }
            Log.d("ViewHolder", "Test setData..." + category);
            // A category that matches no case changes no view, so a recycled cell keeps the image
            // and visibility from its previous binding.
            switch (category) {
                case "Status":
                    // The .mp4 check is case-sensitive, so a file ending in .MP4 takes the image
                    // branch.
                    if (item.getAbsolutePath().endsWith(".mp4")) {
                        // Loads through the shared picasso, using a path prefixed with
                        // VideoRequestHandler.videoScheme. That prefix routes the request to the
                        // added video handler instead of Picasso's default loaders.
                        picasso.load(VideoRequestHandler.videoScheme + ":" + item.getPath()).into(this.image);
                        this.videoPlayIcon.setVisibility(View.VISIBLE);
                    } else {
                        // Images use the default Picasso.get() instance. fit with centerCrop
                        // scales the bitmap to fill the ImageView's measured size.
                        Picasso.get().load(new File(item.getPath())).fit().centerCrop().into(this.image);
                        this.videoPlayIcon.setVisibility(View.GONE);
                    }
                    this.typeIcon.setVisibility(View.GONE);
                    this.image.setVisibility(View.VISIBLE);
                    // The size text is filled in here but hidden on the next line.
                    this.fileSizeText.setText("" + CleanerUtils.formatSize(item.length()));
                    this.fileSizeText.setVisibility(View.GONE);
                    break;
                case "Gif":
                    // GIF files load through the same video handler path as videos, and the cell
                    // shows the play overlay.
                    picasso.load(VideoRequestHandler.videoScheme + ":" + item.getPath()).into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.videoPlayIcon.setVisibility(View.VISIBLE);
                    this.typeIcon.setVisibility(View.GONE);
                    this.fileSizeText.setVisibility(View.GONE);
                    break;
                case "Video":
                    picasso.load(VideoRequestHandler.videoScheme + ":" + item.getPath()).into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.videoPlayIcon.setVisibility(View.VISIBLE);
                    this.typeIcon.setVisibility(View.GONE);
                    this.fileSizeText.setVisibility(View.GONE);
                    break;
                case "Image":
                    Picasso.get().load(new File(item.getPath())).fit().centerCrop().into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.videoPlayIcon.setVisibility(View.GONE);
                    this.typeIcon.setVisibility(View.GONE);
                    this.fileSizeText.setVisibility(View.GONE);
                    break;
                case "Audio":
                    this.typeIcon.setVisibility(View.VISIBLE);
                    // File categories that have no thumbnail show a fixed icon together with the
                    // formatted file size.
                    this.typeIcon.setImageDrawable(mContext.getResources().getDrawable(com.melsanor.statusdownloader.R.drawable.audio_icon));
                    this.image.setVisibility(View.GONE);
                    this.videoPlayIcon.setVisibility(View.GONE);
                    this.fileSizeText.setText("" + CleanerUtils.formatSize(item.length()));
                    this.fileSizeText.setVisibility(View.VISIBLE);
                    break;
                case "Voice":
                    this.typeIcon.setVisibility(View.VISIBLE);
                    this.typeIcon.setImageDrawable(mContext.getResources().getDrawable(com.melsanor.statusdownloader.R.drawable.voice_icon));
                    this.image.setVisibility(View.GONE);
                    this.videoPlayIcon.setVisibility(View.GONE);
                    this.fileSizeText.setText("" + CleanerUtils.formatSize(item.length()));
                    this.fileSizeText.setVisibility(View.VISIBLE);
                    break;
                case "Doc":
                    this.typeIcon.setVisibility(View.VISIBLE);
                    this.typeIcon.setImageDrawable(mContext.getResources().getDrawable(com.melsanor.statusdownloader.R.drawable.doc_icon));
                    this.image.setVisibility(View.GONE);
                    this.videoPlayIcon.setVisibility(View.GONE);
                    this.fileSizeText.setText("" + CleanerUtils.formatSize(item.length()));
                    this.fileSizeText.setVisibility(View.VISIBLE);
                    break;
                case "Database":
                    this.typeIcon.setVisibility(View.VISIBLE);
                    this.typeIcon.setImageDrawable(mContext.getResources().getDrawable(com.melsanor.statusdownloader.R.drawable.database_icon));
                    this.image.setVisibility(View.GONE);
                    this.videoPlayIcon.setVisibility(View.GONE);
                    this.fileSizeText.setText("" + CleanerUtils.formatSize(item.length()));
                    this.fileSizeText.setVisibility(View.VISIBLE);
                    break;
                case "ProfilePic":
                    this.typeIcon.setVisibility(View.VISIBLE);
                    this.typeIcon.setImageDrawable(mContext.getResources().getDrawable(com.melsanor.statusdownloader.R.drawable.profile_pic_icon));
                    this.image.setVisibility(View.GONE);
                    this.videoPlayIcon.setVisibility(View.GONE);
                    this.fileSizeText.setText("" + CleanerUtils.formatSize(item.length()));
                    this.fileSizeText.setVisibility(View.VISIBLE);
                    break;
                case "WallPaper":
                    // Wallpapers are the only thumbnail category here that also shows the file
                    // size.
                    Picasso.get().load(new File(item.getPath())).fit().centerCrop().into(this.image);
                    this.typeIcon.setVisibility(View.GONE);
                    this.image.setVisibility(View.VISIBLE);
                    this.videoPlayIcon.setVisibility(View.GONE);
                    this.fileSizeText.setText("" + CleanerUtils.formatSize(item.length()));
                    this.fileSizeText.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }
}
