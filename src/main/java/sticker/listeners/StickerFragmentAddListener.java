/*
 * Stores the StickerFragmentV2 it is built with, as the add-button listener type that
 * StickerPackListAdapter expects; the body shown only keeps that reference.
 */
package sticker.listeners;

import sticker.com.example.samplestickerapp.StickerFragmentV2;
import sticker.com.example.samplestickerapp.StickerPackListAdapter;

public final class StickerFragmentAddListener implements StickerPackListAdapter.OnAddButtonClickedListener {
    private final StickerFragmentV2 stickerFragment;

    public StickerFragmentAddListener(StickerFragmentV2 stickerFragment) {
        this.stickerFragment = stickerFragment;
    }
}
