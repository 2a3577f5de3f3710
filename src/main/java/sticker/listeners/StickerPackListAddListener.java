/*
 * Stores the StickerPackListActivity it is built with, as the add-button listener type that
 * StickerPackListAdapter expects; the body shown does nothing except keep that reference.
 */
package sticker.listeners;

import sticker.com.example.samplestickerapp.StickerPackListActivity;
import sticker.com.example.samplestickerapp.StickerPackListAdapter;

public final class StickerPackListAddListener implements StickerPackListAdapter.OnAddButtonClickedListener {
    private final StickerPackListActivity stickerPackListActivity;

    public StickerPackListAddListener(StickerPackListActivity stickerPackListActivity) {
        this.stickerPackListActivity = stickerPackListActivity;
    }
}
