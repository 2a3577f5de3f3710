// Stand-in for the unserved XuanImageView library (com.allenxuan.xuanyihuang.xuanimageview):
// only the members this app calls. A plain ImageView that, like the library's zoomable view,
// takes the whole touch gesture (so its owners' touch listeners see ACTION_UP); zoom gestures
// themselves are not reproduced.
package com.allenxuan.xuanyihuang.xuanimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class XuanImageView extends ImageView {

    /** Delay in ms between the steps of the double-tap scale animation. */
    private int doubleTapScaleRunnableDelay = 10;

    public XuanImageView(Context context) {
        super(context);
    }

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoubleTapScaleRunnableDelay(int delay) {
        this.doubleTapScaleRunnableDelay = delay;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
