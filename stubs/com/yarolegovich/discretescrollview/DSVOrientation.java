// Stand-in for the unserved DiscreteScrollView library (com.yarolegovich.discretescrollview):
// only the members this app calls. The direction a DiscreteScrollView lays out and scrolls its items.
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
