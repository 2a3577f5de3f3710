// Stand-in for the unserved DiscreteScrollView library (com.yarolegovich.discretescrollview):
// only the members this app calls. A RecyclerView that shows one item at a time snapped to its
// centre, keeps track of that current item and tells its item-changed listeners when it changes.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private static final int DEFAULT_TRANSITION_TIME_MILLIS = 150;

    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    // Read by InfiniteScrollAdapter, possibly from another thread.
    private volatile int currentPosition = NO_POSITION;
    private int transitionTimeMillis = DEFAULT_TRANSITION_TIME_MILLIS;
    private boolean centerPending;

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    /** Adds a listener told the adapter position of the new current item each time it changes. */
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    /** How long a scroll of one item takes. */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    /** Adapter position of the item in the centre, or NO_POSITION when there is none. */
    int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = NO_POSITION;
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(adapter instanceof InfiniteScrollAdapter
                    ? ((InfiniteScrollAdapter<?>) adapter).getStartPosition() : 0);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // The layout manager puts the item at the start edge; the next layout centres it.
        centerPending = true;
        setCurrentPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Brings the item's centre to the view's centre.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                int size = layoutManager.getOrientation() == RecyclerView.HORIZONTAL
                        ? DiscreteScrollView.this.getWidth() : DiscreteScrollView.this.getHeight();
                if (size <= 0) {
                    return super.calculateTimeForScrolling(dx);
                }
                return (int) Math.ceil((double) transitionTimeMillis * Math.abs(dx) / size);
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (centerPending && currentPosition != NO_POSITION) {
            View view = layoutManager.findViewByPosition(currentPosition);
            if (view != null) {
                centerPending = false;
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    scrollBy(distance[0], distance[1]);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View centred = snapHelper.findSnapView(layoutManager);
            if (centred != null) {
                setCurrentPosition(getChildAdapterPosition(centred));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void setCurrentPosition(int position) {
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
