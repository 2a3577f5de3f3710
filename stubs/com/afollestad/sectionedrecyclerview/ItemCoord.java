// Stand-in for the sectioned-recyclerview library (com.afollestad): the served 0.5.0 is built on the pre-androidx
// support RecyclerView, so this androidx version carries only the members this app calls.
package com.afollestad.sectionedrecyclerview;

/** Where an item row sits: its section and its position inside that section. */
public final class ItemCoord {
    private final int section;
    private final int relativePos;

    ItemCoord(int section, int relativePos) {
        this.section = section;
        this.relativePos = relativePos;
    }

    public int section() {
        return section;
    }

    public int relativePos() {
        return relativePos;
    }
}
