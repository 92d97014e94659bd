/*
 * ViewPager that turns pages up and down. Touch coordinates are swapped and rescaled so the base
 * class reads vertical drags as horizontal ones. A page transformer cancels the horizontal offset
 * and moves each page by its position times its height instead. canScroll is overridden so child
 * views that can still scroll vertically take the gesture before the pager turns.
 */
package com.dranorex.jiangzao.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上下翻页的ViewPager：横向的ViewPager把触摸坐标的x、y互换，页面再按位置竖直摆放
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly to install the plain vertical transformer; true reverses the
        // drawing order.
        super.setPageTransformer(true, new VerticalTransformer(null));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 传入的动画在竖直摆放的基础上执行
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // Wraps the caller's transformer so the vertical placement is kept; null gives only the
        // vertical placement.
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer(transformer));
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Maps each axis proportionally onto the other; on a 1080x1920 view, a touch at y=960
        // becomes x=540.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        // Changes the event in place instead of copying it, so the same object is swapped back
        // wherever it is passed on.
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap restores the real coordinates, since the mapping is its own inverse
        // (540/1080*1920 = 960). This lets later dispatch of this event see real positions.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * 页面里能竖直滚动的控件先滚动，滚到头才翻页
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v == this) {
            // The coordinates arrive in swapped space, so for the pager itself they are mapped
            // back to real ones before child hit testing.
            int realX = (int) (y / (float) getHeight() * getWidth());
            int realY = (int) (x / (float) getWidth() * getHeight());
            return canScrollVertical(v, checkV, dx, realX, realY);
        }
        return canScrollVertical(v, checkV, dx, x, y);
    }

    private boolean canScrollVertical(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Walks children topmost first and recurses into the one under the point, shifting
            // coordinates into the child's frame and adding the parent's scroll offset.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScrollVertical(child, true, dy, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // The pager's own call has checkV false, so only descendants count.
        // canScrollVertically(-dy) with a positive delta (finger moving down) asks whether the
        // view can still scroll up.
        return checkV && v.canScrollVertically(-dy);
    }

    private static class VerticalTransformer implements PageTransformer {
        private PageTransformer transformer;

        VerticalTransformer(PageTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public void transformPage(View page, float position) {
            // 抵消横向的位移，改成竖直方向
            page.setTranslationX(page.getWidth() * -position);
            // Clears Y so the wrapped transformer starts from zero vertical offset.
            page.setTranslationY(0);
            if (transformer != null) {
                transformer.transformPage(page, position);
            }
            // Added after the wrapped transformer so any translationY it sets is kept; position 1
            // on a 1920-high page lands 1920 px lower.
            page.setTranslationY(page.getTranslationY() + position * page.getHeight());
        }
    }
}
