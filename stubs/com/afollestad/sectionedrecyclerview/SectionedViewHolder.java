// Stand-in for the sectioned-recyclerview library (com.afollestad): the served 0.5.0 is built on the pre-androidx
// support RecyclerView, so this androidx version carries only the members this app calls.
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A holder that can tell which section row (header, item, footer) it currently shows. */
public abstract class SectionedViewHolder extends RecyclerView.ViewHolder {
    SectionedRecyclerViewAdapter<?> positionDelegate;

    public SectionedViewHolder(View itemView) {
        super(itemView);
    }

    /** Section and in-section position of the item row this holder shows. */
    protected ItemCoord getRelativePosition() {
        return positionDelegate.getRelativePosition(getAdapterPosition());
    }

    protected boolean isHeader() {
        return positionDelegate.isHeader(getAdapterPosition());
    }

    protected boolean isFooter() {
        return positionDelegate.isFooter(getAdapterPosition());
    }
}
