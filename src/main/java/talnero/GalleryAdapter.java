/*
 * Shows saved MediaData files as a sectioned grid in which each section's header carries the date
 * of its first item and each cell loads its file through Picasso. The checked flag is kept on each
 * MediaData, so it survives view recycling, and countSelected recomputes the total from every
 * section. A tap either flips that flag while selection mode is on or opens FileViewActivity with
 * the file path. A long press outside selection mode turns the mode on, asks the fragment to show
 * its toolbar, posts a sticky SimpleEvent, ticks the pressed item and redraws the whole list so
 * that the checkboxes appear.
 */
package talnero;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.FileViewActivity;
import com.melsanor.statusdownloader.helper.CamScannerUtils;
import com.melsanor.statusdownloader.helper.MediaData;
import com.melsanor.statusdownloader.helper.NotificationValue;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The no-crop creations of OurCreation, one section per day with a date header. The checked state
 * lives on each MediaData. A long press starts selection mode: OurCreation's toolbar is shown and a
 * sticky SimpleEvent tells GalleryBothActivity that Back must leave selection mode first.
 */
public class GalleryAdapter extends SectionedRecyclerViewAdapter<GalleryAdapter.MainVH>
{
    public Context mContext;
    /**
     * Keys are section indexes, because getSectionCount returns the map's size and every lookup
     * passes the section number as the key, so the keys must run from 0 to size-1 with no gaps or
     * a lookup returns null.
     */
    public HashMap<Integer, List<MediaData>> sections;
    /**
     * Read on every bind and every tap. The long press sets it to true, and within this class only
     * setMultiSelectActive can set it back to false.
     */
    public boolean selectionMode;
    /**
     * A second switch on top of selectionMode: a checkbox is visible only when both are true.
     */
    public boolean showCheckboxes = true;
    public OurCreation fragment;

    public GalleryAdapter(HashMap<Integer, List<MediaData>> sections, Context mContext, OurCreation fragment) {
        this.sections = sections;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    public void setMultiSelectActive(boolean multiSelectActive) {
        this.selectionMode = multiSelectActive;
    }

    public void setShowCheckboxes(boolean showCheckboxes) {
        this.showCheckboxes = showCheckboxes;
    }

    /** True when at least one creation is checked. */
    public boolean hasSelected() {
        return countSelected() > 0;
    }

    /**
     * Walks every item of every section on each call, and toggle calls it after each flip, so the
     * count is always rebuilt from the MediaData flags rather than kept as a separate tally.
     */
    public int countSelected() {
        int count = 0;
        for (List<MediaData> list : sections.values()) {
            for (MediaData mediaData : list) {
                if (mediaData.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getItemCount(int section) {
        // Throws a NullPointerException if the section index has no key in the map.
        return sections.get(section).size();
    }

    @NonNull
    @Override
    public MainVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // VIEW_TYPE_HEADER comes from the sectioned base adapter, and any other view type gets the
        // cell layout.
        int resId = viewType == VIEW_TYPE_HEADER ? R.layout.talnero_gallery_header : R.layout.talnero_gallery_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new MainVH(view, this);
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {
        // Each section's list must hold at least one item, because the label is read from the
        // first item's date. The items of a section are assumed to share that day.
        holder.title.setText(CamScannerUtils.formatDateLabel(sections.get(section).get(0).getDate()));
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {
    }

    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {
        MediaData mediaData = sections.get(section).get(relativePosition);
        // fit() waits until the ImageView has been measured and then scales the file to it, and
        // centerCrop fills the square cell.
        Picasso.get().load(new File(mediaData.getPath())).fit().centerCrop().into(holder.image);
        // The checked state is set on every bind because a recycled holder still shows its
        // previous item's state.
        holder.checkbox.setChecked(mediaData.isChecked());
        holder.checkbox.setVisibility(selectionMode && showCheckboxes ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the adapter so that clicks can read the live sections and flags rather than values
     * copied at bind time.
     */
    static class MainVH extends SectionedViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TextView title;
        public final ImageView image;
        public final CheckBox checkbox;
        public final GalleryAdapter adapter;

        public MainVH(View itemView, GalleryAdapter adapter) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.galleryImage);
            checkbox = itemView.findViewById(R.id.checkbox);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Resolves the position at the moment of the call through the base holder's current
         * relative position, so a click always acts on the item shown in the cell now.
         */
        public final MediaData item() {
            return adapter.sections.get(getRelativePosition().section()).get(getRelativePosition().relativePos());
        }

        /** Flips this item's check and shows the new count in OurCreation's toolbar. */
        public final void toggle() {
            MediaData mediaData = item();
            // The model is changed first, which is what lets the tick survive rebinding, and the
            // checkbox then mirrors the model.
            mediaData.setChecked(!mediaData.isChecked());
            checkbox.setChecked(mediaData.isChecked());
            // The label is static on OurCreation and can be null, for example before the toolbar
            // views exist, so the count is only shown when it is set.
            if (OurCreation.countLabel != null) {
                OurCreation.countLabel.setText("(" + adapter.countSelected() + ")");
            }
        }

        @Override
        public void onClick(View view) {
            // Header and footer rows also carry these listeners, but they have no MediaData behind
            // them.
            if (isHeader() || isFooter()) {
                return;
            }
            if (adapter.selectionMode) {
                toggle();
            } else {
                // The saved creation opens in the image viewer, which reads the file path.
                adapter.mContext.startActivity(new Intent(adapter.mContext, FileViewActivity.class)
                        .putExtra("bucketName", item().getPath()));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (isHeader() || isFooter()) {
                return false;
            }
            // Only the first long press starts selection mode. Later long presses still return
            // true, which consumes the event so that no click follows it.
            if (!adapter.selectionMode) {
                adapter.selectionMode = true;
                adapter.fragment.showToolbar();
                // Sticky, so that a subscriber that registers after the post still receives the
                // event.
                EventBus.getDefault().postSticky(new SimpleEvent(NotificationValue.SELECTION_EVENT_ID));
                toggle();
                // Rebinds every cell, because the checkbox visibility of all cells depends on
                // selectionMode.
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }
}
