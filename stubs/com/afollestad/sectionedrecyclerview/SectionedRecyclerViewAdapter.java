// Stand-in for the sectioned-recyclerview library (com.afollestad): the served 0.5.0 is built on the pre-androidx
// support RecyclerView, so this androidx version carries only the members this app calls.
package com.afollestad.sectionedrecyclerview;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays sections out as rows: per section a header row, then its item rows (no caller turns footer rows on). A
 * section without items gets no rows at all.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH> {
    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    /** One entry per row: {view type, section, relative position}. */
    private final List<int[]> rows = new ArrayList<>();

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    /** Makes header rows span the whole width of the grid. */
    public final void setGridLayoutManager(final GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    private void buildRows() {
        rows.clear();
        int sectionCount = getSectionCount();
        for (int s = 0; s < sectionCount; s++) {
            int count = getItemCount(s);
            if (count == 0) {
                continue;
            }
            rows.add(new int[]{VIEW_TYPE_HEADER, s, -1});
            for (int i = 0; i < count; i++) {
                rows.add(new int[]{VIEW_TYPE_ITEM, s, i});
            }
        }
    }

    private int[] row(int position) {
        if (rows.isEmpty()) {
            buildRows();
        }
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    boolean isHeader(int position) {
        int[] row = row(position);
        return row != null && row[0] == VIEW_TYPE_HEADER;
    }

    /** No footer rows are laid out. */
    boolean isFooter(int position) {
        return false;
    }

    ItemCoord getRelativePosition(int position) {
        int[] row = row(position);
        return new ItemCoord(row[1], row[2]);
    }

    @Override
    public final int getItemCount() {
        buildRows();
        return rows.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return row(position)[0];
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        holder.positionDelegate = this;
        int[] row = row(position);
        if (row[0] == VIEW_TYPE_HEADER) {
            onBindHeaderViewHolder(holder, row[1], true);
        } else {
            onBindViewHolder(holder, row[1], row[2], position);
        }
    }
}
