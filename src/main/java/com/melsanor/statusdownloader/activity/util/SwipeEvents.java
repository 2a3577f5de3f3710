/*
 * Classifies a touch gesture into one of four directions by comparing where the finger went down
 * and where it lifted, then reports that direction to a callback. The down event stores the start
 * point in fields that the later up event reads, so both events must reach this same listener in
 * that order. If an expected direction and a single-direction callback are both set, only a swipe
 * in that direction is reported. Otherwise the four-way callback receives the direction.
 */
package com.melsanor.statusdownloader.activity.util;

import android.view.MotionEvent;
import android.view.View;

public class SwipeEvents implements View.OnTouchListener {

    /**
     * TOP means the finger moved up the screen, because y grows downward in view coordinates.
     */
    public enum SwipeDirection {TOP, RIGHT, BOTTOM, LEFT}


    /**
     * The coordinates are relative to the touched view, from MotionEvent.getX/getY. The down
     * values persist between events until the next ACTION_DOWN.
     */
    public float downX, downY, upX, upY;
    public SwipeDirection expectedDirection;
    public SwipeCallback swipeCallback;
    public SwipeSingleCallback singleSwipeCallback;


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:


                upX = event.getX();
                upY = event.getY();

                float xDiff = upX - downX;
                float yDiff = upY - downY;
                SwipeDirection swipeDirection;
                // Horizontal wins only when its distance is strictly larger, so a tie falls to the
                // vertical branch. Example: down (100,200) and up (160,180) give 60 > 20, and 100
                // < 160, so the result is RIGHT.
                if (Math.abs(xDiff) > Math.abs(yDiff)) {
                    if (downX < upX) {
                        swipeDirection = SwipeDirection.RIGHT;
                    } else {
                        swipeDirection = SwipeDirection.LEFT;
                    }
                } else {
                    // A tap with no movement has downY equal to upY and is classified as BOTTOM.
                    if (downY > upY) {
                        swipeDirection = SwipeDirection.TOP;
                    } else {
                        swipeDirection = SwipeDirection.BOTTOM;
                    }
                }

                // A single expected direction takes over from the four-way callback
                if (expectedDirection != null && singleSwipeCallback != null) {
                    if (swipeDirection == expectedDirection) {
                        singleSwipeCallback.onSwipeConfirmed();
                    }
                    // Returning here skips the four-way callback even when the direction does not
                    // match, so a non-matching swipe reports nothing.
                    return false;
                }

                // swipeCallback is used without a check, so it must be set whenever the expected
                // direction or the single callback is unset.
                if (swipeDirection == SwipeDirection.RIGHT)
                    swipeCallback.onSwipeRight();
                if (swipeDirection == SwipeDirection.LEFT)
                    swipeCallback.onSwipeLeft();
                if (swipeDirection == SwipeDirection.TOP)
                    swipeCallback.onSwipeTop();
                if (swipeDirection == SwipeDirection.BOTTOM)
                    swipeCallback.onSwipeBottom();
                break;

        }
        // Because false is returned, ACTION_UP reaches this listener only if the view's own
        // handling consumes the gesture, as a clickable view does.
        return false;
    }

    public interface SwipeCallback {
        void onSwipeRight();

        void onSwipeLeft();

        void onSwipeTop();

        void onSwipeBottom();
    }

    public interface SwipeSingleCallback {
        void onSwipeConfirmed();
    }


}
