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
    private boolean locked;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setLocked: a locked view would take no touches; kept for the callers, it changes no drawing. */
    public StickerView N(boolean locked) {
        this.locked = locked;
        return this;
    }

    /** replace: swaps the current sticker for the given one in the same place; false when there is none. */
    public boolean k(Sticker sticker) {
        int index = stickers.indexOf(currentSticker);
        if (currentSticker == null || index < 0 || sticker == null) {
            return false;
        }
        stickers.set(index, sticker);
        currentSticker = sticker;
        invalidate();
        return true;
    }

    /** removeAllStickers. */
    public void si() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** addSticker: adds the sticker on top and makes it the current one. */
    public StickerView h(Sticker sticker) {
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
