/*
 * Keeps one pixel offset as its whole scroll state. onLayoutChildren sets and clamps it, and
 * scrollBy moves it within 0 to (count - 1) card sizes; both then call fill, which rebuilds the
 * pile from scratch. The card size is the RecyclerView's height when vertical and its width
 * otherwise, so the front index and its progress both come from offset divided by that size.
 */
package app.profile.nearby;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out as a pile of cards. The front card is item startIndex (the last item when
 * there are fewer); up to maxVisibleItems - 1 of the next items lie behind it, each one place
 * deeper shifted by duration pixels toward config.direction and scaled by shrinkX across and
 * shrinkY along the screen once more. Scrolling along the direction's axis moves the front card
 * out, growing toward scaleFactor, and the next card comes forward; one card per card size.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    public final LayoutConfig config;

    // Scroll position in pixels. -1 until the first layout with items sets it to startIndex.
    public int offset = -1;

    public CardLayoutManager(LayoutConfig config) {
        this.config = config;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // By default cards fill the RecyclerView, and fill then measures them with the pile's room
        // taken off.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets RecyclerView measure itself through a layout pass when its size is wrap_content.
        return true;
    }

    public boolean isVertical() {
        return config.direction == Direction.TOP || config.direction == Direction.BOTTOM;
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int step = isVertical() ? getHeight() : getWidth();
        // With no items or no size yet there is nothing to place, and a zero step would divide by
        // zero in fill.
        if (state.getItemCount() == 0 || step == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (offset < 0) {
            // Example: startIndex 5, 3 items and step 1000 give offset 2000, which puts the last
            // item in front.
            offset = Math.min(config.startIndex, state.getItemCount() - 1) * step;
        }
        // Clamps after items are removed: 2 items left with offset 4000 and step 1000 give 1000.
        offset = Math.min(offset, (state.getItemCount() - 1) * step);
        fill(recycler, state.getItemCount(), step);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    /**
     * Toward TOP or LEFT a positive scroll brings the next card; toward BOTTOM or RIGHT a negative
     * one. Returns the part of the scroll taken.
     */
    public int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int step = isVertical() ? getHeight() : getWidth();
        // offset < 0 means no layout has run yet, so there is nothing to scroll.
        if (state.getItemCount() == 0 || offset < 0 || step == 0) {
            return 0;
        }
        int sign = config.direction.value;
        // Example: 3 items, step 1000, offset 0, sign 1, delta 2500. The target is clamped to 2000
        // and 2000 is returned, so RecyclerView sees the shortfall and stops there.
        int target = Math.max(0, Math.min((state.getItemCount() - 1) * step, offset + delta * sign));
        int taken = (target - offset) * sign;
        offset = target;
        fill(recycler, state.getItemCount(), step);
        return taken;
    }

    public void fill(RecyclerView.Recycler recycler, int count, int step) {
        // Every card is scrapped and laid out again on each call, so each scroll step relays out
        // the whole pile.
        detachAndScrapAttachedViews(recycler);
        int sign = config.direction.value;
        int front = offset / step;
        // How far the front card has moved out, 0 to 1.
        float out = (offset % step) / (float) step;
        // The pile's room: the front card sits after it toward TOP or LEFT, before it otherwise.
        int room = (config.maxVisibleItems - 1) * config.duration;
        // Example: 3 items, front 2 and maxVisibleItems 4 give last 2, so only the front card is
        // shown.
        int last = Math.min(count, front + config.maxVisibleItems) - 1;
        // The deepest card is added first, so the front card is drawn over the others.
        for (int i = last; i >= front; i--) {
            View card = recycler.getViewForPosition(i);
            addView(card);
            // The room is counted as used space along the axis, so each card is that much shorter
            // than the RecyclerView.
            measureChildWithMargins(card, isVertical() ? 0 : room, isVertical() ? room : 0);
            int left = getPaddingLeft() + (!isVertical() && sign > 0 ? room : 0);
            int top = getPaddingTop() + (isVertical() && sign > 0 ? room : 0);
            layoutDecoratedWithMargins(card, left, top, left + getDecoratedMeasuredWidth(card), top + getDecoratedMeasuredHeight(card));

            // Example with step 1000 and offset 2500: front is 2 and out is 0.5. Card 3 then has
            // depth 0.5, so it is shifted by -sign*0.5*duration and scaled by shrinkX^0.5.
            float depth = i - front - out;
            float shift;
            if (i == front) {
                shift = -sign * out * step;
                card.setScaleX(1 + (config.scaleFactor - 1) * out);
                card.setScaleY(1 + (config.scaleFactor - 1) * out);
            } else {
                shift = -sign * depth * config.duration;
                card.setScaleX((float) Math.pow(config.shrinkX, depth));
                card.setScaleY((float) Math.pow(config.shrinkY, depth));
            }
            // Cards shrink toward their edge on the direction's side, so that edge stays in view.
            if (isVertical()) {
                card.setPivotX(card.getWidth() / 2f);
                card.setPivotY(sign > 0 ? 0 : card.getHeight());
                card.setTranslationX(0);
                card.setTranslationY(shift);
            } else {
                card.setPivotX(sign > 0 ? 0 : card.getWidth());
                card.setPivotY(card.getHeight() / 2f);
                card.setTranslationX(shift);
                card.setTranslationY(0);
            }
        }
        // Cards no longer in the pile go back to the pool.
        for (int i = recycler.getScrapList().size() - 1; i >= 0; i--) {
            // The loop runs from the end because recycleView takes each view out of the scrap
            // list; what is left belongs to items outside front to last.
            recycler.recycleView(recycler.getScrapList().get(i).itemView);
        }
    }
}
