// Stand-in for the unserved StoriesProgressView library (jp.shts.android.storiesprogressview):
// only the members this app calls. A row of equal segments, timed on the main looper with a Handler.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StoriesListener storiesListener;
    private int count = 0;
    private int current = 0;
    private long duration = 2000L;
    /** Time left in the current segment when it was last started or paused. */
    private long remaining = 0L;
    /** Uptime at which the current segment was last (re)started; 0 while it is not running. */
    private long runningSince = 0L;
    private boolean started = false;
    private boolean complete = false;
    /** Bumped whenever the segments are rebuilt or restarted, so a callback that did so is not undone. */
    private int generation = 0;

    private final Runnable segmentEnd = new Runnable() {
        @Override
        public void run() {
            runningSince = 0L;
            remaining = 0L;
            invalidateSegments();
            if (current + 1 < count) {
                current++;
                int before = generation;
                if (storiesListener != null) storiesListener.onNext();
                if (before == generation && started) startSegment();
            } else {
                complete = true;
                if (storiesListener != null) storiesListener.onComplete();
            }
        }
    };

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Throws away the previous segments (a running one stops without callbacks) and builds n equal ones. */
    public void setStoriesCount(int storiesCount) {
        stop();
        removeAllViews();
        count = Math.max(0, storiesCount);
        current = 0;
        started = false;
        complete = false;
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.setMargins(2, 0, 2, 0);
            addView(new Segment(getContext(), i), lp);
        }
    }

    public void setStoryDuration(long duration) {
        this.duration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /** Starts segment 0. With no segments nothing runs. */
    public void startStories() {
        stop();
        current = 0;
        complete = false;
        if (count == 0) return;
        started = true;
        startSegment();
    }

    public void pause() {
        if (runningSince == 0L) return;
        handler.removeCallbacks(segmentEnd);
        remaining = Math.max(0L, remaining - (SystemClock.uptimeMillis() - runningSince));
        runningSince = 0L;
        invalidateSegments();
    }

    public void resume() {
        if (!started || complete || runningSince != 0L) return;
        runningSince = SystemClock.uptimeMillis();
        handler.postDelayed(segmentEnd, remaining);
        invalidateSegments();
    }

    public void destroy() {
        stop();
        started = false;
        storiesListener = null;
    }

    private void startSegment() {
        remaining = duration;
        runningSince = SystemClock.uptimeMillis();
        handler.postDelayed(segmentEnd, remaining);
        invalidateSegments();
    }

    private void stop() {
        generation++;
        handler.removeCallbacks(segmentEnd);
        runningSince = 0L;
    }

    private void invalidateSegments() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).invalidate();
    }

    /** Fill of segment i, 0..1. */
    private float progressOf(int i) {
        if (!started) return 0f;
        if (i < current || complete) return 1f;
        if (i > current || duration <= 0) return 0f;
        long left = runningSince != 0L
                ? remaining - (SystemClock.uptimeMillis() - runningSince) : remaining;
        return Math.min(1f, Math.max(0f, 1f - (float) left / duration));
    }

    private class Segment extends View {
        private final int index;
        private final Paint back = new Paint();
        private final Paint front = new Paint();

        Segment(Context context, int index) {
            super(context);
            this.index = index;
            back.setColor(Color.argb(96, 255, 255, 255));
            front.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), back);
            canvas.drawRect(0, 0, getWidth() * progressOf(index), getHeight(), front);
            if (runningSince != 0L && index == current) postInvalidateDelayed(50);
        }
    }
}
