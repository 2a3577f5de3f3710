// Stand-in for the unserved StickerView library (com.xiaopo.flying.sticker): only the members this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker showing text in a fixed box (three times as wide as high). CropAndEdit calls
 * resizeText() after setting the text and its style; it picks the largest text size, up to
 * MAX_TEXT_SIZE, at which the text fits the box.
 */
public class TextSticker extends Sticker {

    private static final int BOX_WIDTH = 600;
    private static final int BOX_HEIGHT = 200;
    private static final int PADDING = 16;
    private static final float MAX_TEXT_SIZE = 160f;
    private static final float MIN_TEXT_SIZE = 20f;

    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout staticLayout;

    public TextSticker(Context context) {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(MAX_TEXT_SIZE);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** Shrinks the text size until the laid-out text fits the box. */
    public void resizeText() {
        float size = MAX_TEXT_SIZE;
        while (true) {
            textPaint.setTextSize(size);
            staticLayout = buildLayout();
            boolean fits = staticLayout.getHeight() <= BOX_HEIGHT - 2 * PADDING
                    && textPaint.measureText(longestWord()) <= BOX_WIDTH - 2 * PADDING;
            if (fits || size <= MIN_TEXT_SIZE) {
                break;
            }
            size = Math.max(MIN_TEXT_SIZE, size - 4f);
        }
    }

    private StaticLayout buildLayout() {
        return new StaticLayout(text, textPaint, BOX_WIDTH - 2 * PADDING, alignment, 1.0f, 0f, false);
    }

    private String longestWord() {
        String longest = "";
        for (String word : text.split("\\s+")) {
            if (word.length() > longest.length()) {
                longest = word;
            }
        }
        return longest;
    }

    @Override
    public int getWidth() {
        return BOX_WIDTH;
    }

    @Override
    public int getHeight() {
        return BOX_HEIGHT;
    }

    @Override
    public void draw(Canvas canvas) {
        if (staticLayout == null) {
            staticLayout = buildLayout();
        }
        canvas.save();
        canvas.translate(PADDING, (BOX_HEIGHT - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
