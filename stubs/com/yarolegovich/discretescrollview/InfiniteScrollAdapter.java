// Stand-in for the unserved DiscreteScrollView library (com.yarolegovich.discretescrollview):
// only the members this app calls. Wraps an adapter so that a DiscreteScrollView can scroll
// past its last item back to its first and on, without end: with more than one item it reports
// Integer.MAX_VALUE positions, each showing the wrapped item at (position mod real count), and
// starts in the middle on real item 0.
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrapped;
    private DiscreteScrollView view;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    /** Real index (in the wrapped adapter) of the current item. */
    public int getRealCurrentPosition() {
        int current = view == null ? RecyclerView.NO_POSITION : view.getCurrentItem();
        return current == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : toReal(current);
    }

    /** Item count of the wrapped adapter. */
    public int getRealItemCount() {
        return wrapped.getItemCount();
    }

    /**
     * The adapter position nearest to the current one that shows the wrapped item realPosition
     * (ties go forward), so scrolling from the last item to item 0 moves on by one.
     */
    public int getClosestPosition(int realPosition) {
        int count = getRealItemCount();
        if (realPosition < 0 || realPosition >= count) {
            throw new IndexOutOfBoundsException("position " + realPosition + " of " + count);
        }
        if (!isInfinite()) {
            return realPosition;
        }
        int current = view == null ? RecyclerView.NO_POSITION : view.getCurrentItem();
        if (current == RecyclerView.NO_POSITION) {
            current = getStartPosition();
        }
        int sameLap = current - toReal(current) + realPosition;
        int best = sameLap;
        for (int candidate : new int[]{sameLap - count, sameLap + count}) {
            int d = Math.abs(candidate - current), bestD = Math.abs(best - current);
            if (candidate >= 0 && (d < bestD || (d == bestD && candidate > best))) {
                best = candidate;
            }
        }
        return best;
    }

    /** Where the view starts: real item 0, in the middle when infinite. */
    int getStartPosition() {
        if (!isInfinite()) {
            return 0;
        }
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % getRealItemCount();
    }

    private boolean isInfinite() {
        return getRealItemCount() > 1;
    }

    private int toReal(int position) {
        return isInfinite() ? position % getRealItemCount() : position;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, toReal(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(toReal(position));
    }

    @Override
    public int getItemCount() {
        return isInfinite() ? Integer.MAX_VALUE : getRealItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof DiscreteScrollView) {
            view = (DiscreteScrollView) recyclerView;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (recyclerView == view) {
            view = null;
        }
    }
}
