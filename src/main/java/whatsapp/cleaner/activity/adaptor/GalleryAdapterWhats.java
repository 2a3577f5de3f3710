/*
 * Sectioned RecyclerView adapter that shows media files in groups, each headed by the formatted
 * date of its first item, with a cell look chosen by mediaType. A long press on any cell turns on
 * selectionMode, redraws every cell with a checkbox, posts a sticky EventBus event and ticks that
 * cell. After that, a tap toggles the item's checked flag instead of opening it. Checked state
 * lives on each CleanerMediaData, and countSelected totals it over the static allItems map rather
 * than over sections. Outside selection mode, a tap opens the file in a preview, viewer or video
 * screen.
 */
package whatsapp.cleaner.activity.adaptor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.video.VideoActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import whatsapp.cleaner.activity.activity.ImagePriview;
import whatsapp.cleaner.activity.helper.CleanerMediaData;
import whatsapp.cleaner.activity.helper.CleanerUtils;
import whatsapp.cleaner.activity.helper.SimpleEvent;
import whatsapp.cleaner.activity.helper.VideoRequestHandler;

public class GalleryAdapterWhats extends SectionedRecyclerViewAdapter<GalleryAdapterWhats.MainVH> {

    public Context mContext;
    /**
     * Keyed by section index: getSectionCount uses the map size and lookups use get(section), so
     * keys must run from 0 to size-1. A missing key throws NullPointerException, and an empty list
     * makes its header bind throw.
     */
    public HashMap<Integer, List<CleanerMediaData>> sections;
    public boolean selectionMode;
    /**
     * Matched against case-sensitive labels ("Image", "Video", ...) when binding, but with
     * equalsIgnoreCase when a cell is tapped.
     */
    public String mediaType;
    /**
     * Shared by every instance and read only by countSelected; it must be assigned, with keys 0 to
     * size-1, before any checkbox is clicked, or the count throws.
     */
    public static HashMap<Integer, List<CleanerMediaData>> allItems;

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getItemCount(int section) {
        return sections.get(section).size();
    }

    @NonNull
    @Override
    public GalleryAdapterWhats.MainVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from the library's constants; anything other than item or header gets the
        // footer layout, and footers bind nothing.
        int layout;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                layout = R.layout.cleaner_own_gallery_whtasappitems;
                break;
            case VIEW_TYPE_HEADER:
                layout = R.layout.db_item_whats_header;
                break;
            default:
                layout = R.layout.list_item_footer;
                break;
        }
        return new MainVH(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), this, viewType);
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {

    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, final int section, boolean expanded) {

        // Only the first item's date is read, so the header reflects that item alone.
        holder.title.setText(CleanerUtils.formatDate((sections.get(section).get(0).getDate())));

    }

    @Override
    public void onBindViewHolder(final MainVH holder, final int section, final int relativePosition, int absolutePosition) {

        // Image files load directly through Picasso.get() with fit and centerCrop. Video and gif
        // items pass a "scheme:path" string that VideoRequestHandler turns into a thumbnail. Every
        // other listed type shows a fixed icon plus the file's display size.
        switch (mediaType) {
            case "Image":
                Picasso.get().load(new File(sections.get(section).get(relativePosition).getPath())).fit().centerCrop().into(holder.image);
                holder.playIcon.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
                break;
            case "Video":

                // Video thumbnails go through the holders' shared Picasso, the only instance with
                // VideoRequestHandler registered; Picasso.get() is used for plain image files
                // only.
                holder.picasso.load(VideoRequestHandler.videoScheme + ":" + sections.get(section).get(relativePosition).getPath()).into(holder.image);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.GONE);
                break;

            case "Gif":

                holder.picasso.load(VideoRequestHandler.videoScheme + ":" + sections.get(section).get(relativePosition).getPath()).into(holder.image);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.GONE);
                break;

            case "Audio":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.audio_icon));
                holder.playIcon.setVisibility(View.GONE);
                holder.sizeText.setText(sections.get(section).get(relativePosition).getDisplaySize());
                holder.sizeText.setVisibility(View.VISIBLE);
                break;
            case "Voice":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_icon));
                holder.playIcon.setVisibility(View.GONE);
                holder.sizeText.setText(sections.get(section).get(relativePosition).getDisplaySize());
                holder.sizeText.setVisibility(View.VISIBLE);
                break;
            case "Doc":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.doc_icon));
                holder.playIcon.setVisibility(View.GONE);
                holder.sizeText.setText(sections.get(section).get(relativePosition).getDisplaySize());
                holder.sizeText.setVisibility(View.VISIBLE);
                break;
            case "Database":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.database_icon));
                holder.playIcon.setVisibility(View.GONE);
                holder.sizeText.setText(sections.get(section).get(relativePosition).getDisplaySize());
                holder.sizeText.setVisibility(View.VISIBLE);
                break;
            case "ProfilePic":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile_pic_icon));
                holder.playIcon.setVisibility(View.GONE);
                holder.sizeText.setText(sections.get(section).get(relativePosition).getDisplaySize());
                holder.sizeText.setVisibility(View.VISIBLE);
                break;
            case "WallPaper":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wallpaper_icon));
                holder.playIcon.setVisibility(View.GONE);
                holder.sizeText.setText(sections.get(section).get(relativePosition).getDisplaySize());
                holder.sizeText.setVisibility(View.VISIBLE);
                break;

        }

        // The box is set from the model on every bind, so a recycled view never keeps the previous
        // item's tick. The listener then captures this bind's section and position.
        holder.checkbox.setChecked(sections.get(section).get(relativePosition).isChecked());
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                // Stores the box's new state in the model so it survives rebinding, then recounts
                // across allItems.
                sections.get(section).get(relativePosition).setChecked(checkBox.isChecked());
                countSelected();
            }
        });

        // Checkboxes are shown on every item cell while selectionMode is set and hidden otherwise.
        if (selectionMode) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }

    }

    /**
     * Walks every list in allItems backwards by index and counts checked items; the order does not
     * change the result. An empty map gives 0. For example, sections of 3 and 2 items with one and
     * two checked give 3.
     */
    public static int countSelected() {
        int count = 0;
        for (int i = allItems.size() - 1; i >= 0; i--) {
            for (int j = allItems.get(i).size() - 1; j >= 0; j--) {
                if (allItems.get(i).get(j).isChecked()) {
                    count = count + 1;
                }
            }
        }
        return count;
    }

    static class MainVH extends SectionedViewHolder implements View.OnClickListener {

        /**
         * Each view is looked up in whichever layout was inflated, so views missing from it (such
         * as image in a header) are null and may only be used for their own view type.
         */
        public final TextView title;
        public final ImageView image, playIcon;
        public final TextView sizeText;
        public final CheckBox checkbox;
        public final GalleryAdapterWhats adapter;
        /**
         * Static, so the first holder's Picasso and handler serve every later holder of every
         * adapter instance.
         */
        public static VideoRequestHandler videoRequestHandler;
        public static Picasso picasso;

        public MainVH(View itemView, GalleryAdapterWhats adapter, int viewType) {
            super(itemView);

            title = itemView.findViewById(butterknife.R.id.title);
            image = itemView.findViewById(R.id.galleryImage);
            playIcon = itemView.findViewById(R.id.videoPlay);
            sizeText = itemView.findViewById(R.id.fileSize);
            checkbox = itemView.findViewById(com.facebook.R.id.checkbox);
            this.adapter = adapter;

            // The application context keeps this instance from holding the activity. One Picasso
            // is built for all holders, by the first one, and kept like Picasso.get().
            if (picasso == null) {
                videoRequestHandler = new VideoRequestHandler();
                picasso = new Picasso.Builder(adapter.mContext.getApplicationContext())
                        .addRequestHandler(videoRequestHandler)
                        .build();
            }

            itemView.setOnClickListener(this);
            // Entering selection mode redraws all cells so their checkboxes appear, and posts a
            // sticky event carrying CleanerUtils.requestCode for any subscriber registered now or
            // later.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    adapter.selectionMode = true;
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().postSticky(new SimpleEvent(CleanerUtils.requestCode));
                    // performClick flips the box and runs the listener set at bind time, which
                    // stores the state and recounts.
                    checkbox.performClick();
                    // Returning true consumes the long press, so a plain click is not also
                    // delivered.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {

            // Headers and footers can be neither selected nor opened.
            if (isHeader()) {
                return;
            }

            if (isFooter()) {
                return;
            }

            if (adapter.selectionMode) {
                Log.d("MainVH", "Hello onClick long yes");
                // Toggles the box through its bind-time listener, then writes the resulting state
                // to the item at this holder's current position.
                checkbox.performClick();
                adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).setChecked(checkbox.isChecked());
                countSelected();
                return;
            }

            // Image and doc items start ImagePriview with the path under "fileuri", then also
            // start an ACTION_VIEW for a content URI of the same file.
            if (adapter.mediaType.equalsIgnoreCase("Image") || adapter.mediaType.equalsIgnoreCase("doc")) {
                Intent intent = new Intent(adapter.mContext, ImagePriview.class);
                intent.putExtra("fileuri", adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath());
                adapter.mContext.startActivity(intent);
                String path = adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath();
                File file = new File(path);
                // getUriForFile needs a FileProvider declared with authority "<package>.provider"
                // whose paths include the file, or it throws IllegalArgumentException. The read
                // flag lets the receiving app open the URI.
                adapter.mContext.startActivity(new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(adapter.mContext, adapter.mContext.getPackageName() + ".provider", file))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));

            } else if (adapter.mediaType.equalsIgnoreCase("Video") || adapter.mediaType.equalsIgnoreCase("Gif")) {
                // The CleanerMediaData itself is passed as an extra, which the putExtra overloads
                // allow only for Serializable or Parcelable types; section, position, date and
                // path are sent alongside it.
                adapter.mContext.startActivity(new Intent(adapter.mContext, VideoActivity.class)
                        .putExtra("_selected_image_path_", adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()))
                        .putExtra("section", getRelativePosition().section())
                        .putExtra("relativepos", getRelativePosition().relativePos())
                        .putExtra("boolean_videogallery", true)
                        .putExtra("timedate", adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getDate())
                        .putExtra("video", adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath()));

            }
        }
    }
}
