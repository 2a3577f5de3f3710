// Stand-in for the unserved OXSwipe library (com.onurciner.oxswipe): only the members this app
// calls. A touch listener that compares where a touch went down and up: the larger axis decides
// the swipe direction; a touch that moves no more than the touch slop is a tap.
package com.onurciner.oxswipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OXSwipe implements View.OnTouchListener {

    private float downX, downY;

    public OXSwipe() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                    onTap();
                } else if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) onSwipeLeft(); else onSwipeRight();
                } else {
                    if (dy < 0) onSwipeUp(); else onSwipeDown();
                }
                break;
        }
        return true;
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onTap() {
    }
}
