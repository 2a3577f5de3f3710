// Stand-in for the unserved StickerView library (com.xiaopo.flying.sticker): only the members this app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

/**
 * Something a StickerView holds and draws. A sticker draws itself in its own box, from (0, 0) to
 * (getWidth(), getHeight()); the view places and scales that box.
 */
public abstract class Sticker {

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);
}
