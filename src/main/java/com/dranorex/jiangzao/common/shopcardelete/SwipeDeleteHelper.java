/*
 * Tracks one touch gesture over a RecyclerView. On ACTION_DOWN it finds the row under the finger
 * and that row's swipe layout; a mostly horizontal move past the touch slop becomes a drag that
 * scrolls the layout left by up to the width of its delete view, and on release the row snaps
 * either open or shut. Only one row is held open, in mOpenLayout, and while it is open a down
 * anywhere except its delete view just closes it and consumes the gesture. Subclasses supply the
 * swipe layout, the position, the callbacks and access to the list's own super handlers, which get
 * every event the helper does not claim.
 */
package com.dranorex.jiangzao.common.shopcardelete;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dranorex.jiangzao.R;

/**
 * 列表行向左滑出删除按钮，点删除回调onDeleteClick，点行的空白处回调onItemClick。
 * 列表把onInterceptTouchEvent/onTouchEvent交给它，并给出能滑动的行、行的位置和回调
 */
public abstract class SwipeDeleteHelper {

    private RecyclerView recyclerView;
    private boolean enabled = true;
    /**
     * Platform touch slop in pixels; a move must exceed it to start a drag, and a tap must stay
     * within it.
     */
    private int touchSlop;
    /**
     * downX and downY are taken at ACTION_DOWN; lastX is the x of the previous drag step, so each
     * move scrolls by the difference since then.
     */
    private int lastX, downX, downY;
    private boolean isDragging;
    /**
     * 当前触摸的行，以及它的滑动层、删除按钮和位置
     */
    private View mItemView;
    /**
     * Null when the touched row has no swipe layout, which turns off both dragging and tap
     * reporting for that gesture.
     */
    private LinearLayout mItemLayout;
    private View mDelete;
    /**
     * Set from getPosition at ACTION_DOWN, only when the row has a swipe layout.
     */
    private int mPosition;
    /**
     * 已经滑开的行
     */
    private LinearLayout mOpenLayout;

    public SwipeDeleteHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    /**
     * 行的滑动层（含R.id.tv_item_delete），不能滑动的行返回null
     */
    protected abstract LinearLayout getSwipeLayout(RecyclerView.ViewHolder holder);

    /**
     * Default is the raw adapter position; subclasses override it to skip header rows.
     */
    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    protected abstract boolean superInterceptTouchEvent(MotionEvent e);

    protected abstract boolean superTouchEvent(MotionEvent e);

    protected abstract void onItemClick(View view, int position);

    protected abstract void onDeleteClick(int position);

    /**
     * Only stops new drags from starting; taps and closing an open row still work.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void closeOpenItem() {
        if (mOpenLayout != null) {
            mOpenLayout.scrollTo(0, 0);
            mOpenLayout = null;
        }
    }

    /**
     * Hit-tests the delete view only when the touched row is the open one. Its bounds are moved
     * into RecyclerView coordinates by adding each ancestor's left and top and subtracting that
     * ancestor's scroll. For example, a delete view at left 300 whose parent sits at left 0 and is
     * scrolled by 120 ends up at x 180.
     */
    private boolean inDelete(int x, int y) {
        if (mDelete == null || mItemLayout != mOpenLayout) {
            return false;
        }
        int left = mDelete.getLeft();
        int top = mDelete.getTop();
        View parent = (View) mDelete.getParent();
        // Requires mDelete to be inside recyclerView, because the walk stops only on reaching the
        // list.
        while (parent != recyclerView) {
            left += parent.getLeft() - parent.getScrollX();
            top += parent.getTop() - parent.getScrollY();
            parent = (View) parent.getParent();
        }
        return x >= left && x < left + mDelete.getWidth() && y >= top && y < top + mDelete.getHeight();
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down resets the gesture; mPosition keeps its old value when the new row
                // has no swipe layout.
                downX = lastX = x;
                downY = y;
                isDragging = false;
                // Null over empty space between or below rows.
                mItemView = recyclerView.findChildViewUnder(x, y);
                mItemLayout = null;
                mDelete = null;
                if (mItemView != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(mItemView);
                    mItemLayout = getSwipeLayout(holder);
                    if (mItemLayout != null) {
                        mDelete = mItemLayout.findViewById(R.id.tv_item_delete);
                        mPosition = getPosition(holder);
                    }
                }
                // 有行滑开时，点删除按钮以外的地方只收起这一行
                if (mOpenLayout != null) {
                    // Returning false lets the down reach the delete view so that its click
                    // listener can fire.
                    if (inDelete(x, y)) {
                        return false;
                    }
                    // Consuming the down sends the rest of this gesture to onTouchEvent; clearing
                    // mItemView and mItemLayout means that gesture neither drags nor reports a
                    // tap.
                    closeOpenItem();
                    mItemView = null;
                    mItemLayout = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Claims the gesture once the horizontal distance beats both the slop and the
                // vertical distance: with slop 8, a move of 20 right and 5 down is claimed.
                // Resetting lastX starts the scroll from here, so the row does not jump by the
                // slop.
                if (enabled && mItemLayout != null && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isDragging = true;
                    lastX = x;
                    return true;
                }
                break;
            default:
                break;
        }
        // Everything unclaimed, including vertical moves, goes to the list's own interception so
        // normal scrolling still works.
        return superInterceptTouchEvent(e);
    }

    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Same drag test again, for gestures whose moves reach onTouchEvent directly
                // without passing through interception.
                if (enabled && mItemLayout != null && !isDragging && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isDragging = true;
                    lastX = x;
                }
                if (isDragging) {
                    int maxLength = mDelete.getWidth();
                    // Moving left makes lastX - x positive and opens the row; the result is
                    // clamped to 0 through the delete width. With width 120 and scroll 100, a 40
                    // px move left gives 140, clamped to 120.
                    int scrollX = mItemLayout.getScrollX() + lastX - x;
                    scrollX = Math.max(0, Math.min(maxLength, scrollX));
                    mItemLayout.scrollTo(scrollX, 0);
                    lastX = x;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // 滑过删除按钮一半宽度就停在打开的位置，否则收回
                    if (mItemLayout.getScrollX() >= mDelete.getWidth() / 2) {
                        // The threshold uses integer division: a width of 121 gives 60.
                        mItemLayout.scrollTo(mDelete.getWidth(), 0);
                        // Remembered so the next down either lets a delete click through or closes
                        // this row.
                        mOpenLayout = mItemLayout;
                        // mPosition is read at click time; by then the down on the delete view has
                        // set it to this row's position. The row is closed before onDeleteClick
                        // runs.
                        mDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = mPosition;
                                closeOpenItem();
                                onDeleteClick(position);
                            }
                        });
                    } else {
                        mItemLayout.scrollTo(0, 0);
                    }
                    // Consumes the release, so the list's own handler does not see the end of a
                    // drag.
                    return true;
                }
                // A tap is an ACTION_UP within the slop of the down on a swipeable row;
                // ACTION_CANCEL never reports one.
                if (e.getAction() == MotionEvent.ACTION_UP && mItemLayout != null
                        && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
                    // The up still goes on to superTouchEvent after the tap is reported, and the
                    // return value comes from there.
                    onItemClick(mItemView, mPosition);
                }
                break;
            default:
                break;
        }
        return superTouchEvent(e);
    }
}
