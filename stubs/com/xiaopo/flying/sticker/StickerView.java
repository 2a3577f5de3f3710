// Stand-in for the unserved StickerView library (com.xiaopo.flying.sticker): only the members this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that holds stickers and draws them, in the order added, above its children. Each
 * sticker is centred and scaled to fit the view, so a square picture fills a square view. The last
 * sticker added is the current one. This stand-in has no touch gestures and draws no border or
 * icons, so a drawing-cache snapshot of the view holds just the stickers.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentSticker;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CropAndEdit calls setLocked(false) once when it sets the view up; this view takes no touches,
     * so it changes nothing.
     */
    public StickerView setLocked(boolean locked) {
        return this;
    }

    /**
     * CropAndEdit's brightness bar hands in the adjusted picture: it takes the current sticker's
     * place; false when there is none.
     */
    public boolean replace(Sticker sticker) {
        int index = stickers.indexOf(currentSticker);
        if (currentSticker == null || index < 0 || sticker == null) {
            return false;
        }
        stickers.set(index, sticker);
        currentSticker = sticker;
        invalidate();
        return true;
    }

    /** CropAndEdit empties the view before it puts the applied, undone or redone picture in. */
    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** CropAndEdit adds a picture or a text here: it goes on top and becomes the current sticker. */
    public StickerView addSticker(Sticker sticker) {
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (Sticker sticker : stickers) {
            int stickerWidth = sticker.getWidth();
            int stickerHeight = sticker.getHeight();
            if (stickerWidth <= 0 || stickerHeight <= 0 || width <= 0 || height <= 0) {
                continue;
            }
            float scale = Math.min((float) width / stickerWidth, (float) height / stickerHeight);
            canvas.save();
            canvas.translate((width - stickerWidth * scale) / 2f, (height - stickerHeight * scale) / 2f);
            canvas.scale(scale, scale);
            sticker.draw(canvas);
            canvas.restore();
        }
    }
}
