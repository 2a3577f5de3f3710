/*
 * Turns raw touches into four swipe callbacks. onTouch feeds each event to a GestureDetector, and
 * its listener sorts flings by direction. The onSwipe methods here only print, and subclasses can
 * override them.
 */
package com.melsanor.statusdownloader.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    // Made with the listener, on the thread that creates it (the main thread), so every touch
    // reaches GestureListener.
    public GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_TRHESHOLD = 100;

        /**
         * Returning true from onDown claims the gesture; otherwise the detector drops the rest of
         * it and onFling never fires.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {

            return true;
        }

        @Override
        public boolean onFling( MotionEvent point1, MotionEvent point2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = point2.getY() - point1.getY();
                float diffX = point2.getX() - point1.getX();
                // The larger axis of movement decides the direction, then both distance (over 100
                // px) and speed (over 100 px/s) must pass. For example, dx -150, dy 40 and
                // velocityX -800 call onSwipeLeft, while dx 90 calls nothing.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_TRHESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                }
                else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_TRHESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    result = true;
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            // True only when a swipe callback ran; through onTouch this becomes the touch
            // listener's return value.
            return result;
        }
    }

    @Override

    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
        System.out.println("1212122 right");
    }

    public void onSwipeLeft() {
        System.out.println("1212122 left");
    }

    public void onSwipeTop() {
        System.out.println("1212122 top");
    }

    public void onSwipeBottom() {
        System.out.println("1212122 bottom");
    }
}
