/*
 * Turns touch events on a view into four swipe callbacks. onTouch feeds each event to a
 * GestureDetector, whose private listener sorts a fling by its dominant axis, distance and speed,
 * then calls onSwipeRight, onSwipeLeft, onSwipeUp or onSwipeDown. Those hooks do nothing here, so
 * a subclass overrides the ones it needs.
 */
package com.melsanor.statusdownloader.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    // Made with the listener, on the thread that creates it (the main thread), so every touch
    // reaches GestureListener.
    public GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Claiming the down event makes onTouch return true for it, so the view keeps getting the
         * rest of the gesture and a fling can be reported.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis. A fling from (100,100) to (300,140) at
                // 500 px/s gives diffX 200 and diffY 40, so it is horizontal, passes both 100
                // thresholds, and counts as a right swipe.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0f) {
                        if (Math.abs(velocityX) > 100.0f) {
                            if (diffX > 0.0f) {
                                OnSwipeTouchListener.this.onSwipeRight();
                            } else {
                                OnSwipeTouchListener.this.onSwipeLeft();
                            }
                            result = true;
                        }
                    }
                } else {
                    if (Math.abs(diffY) > 100.0f) {
                        if (Math.abs(velocityY) > 100.0f) {
                            if (diffY > 0.0f) {
                                OnSwipeTouchListener.this.onSwipeDown();
                            } else {
                                OnSwipeTouchListener.this.onSwipeUp();
                            }
                            result = true;
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
