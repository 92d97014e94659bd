/*
 * Vertical wheel picker, painted in onDraw from an ArrayWheelAdapter, with the current item in a
 * centre band between two grey lines and its neighbours above and below. A drag adds up in
 * dragOffset, and each time a full row height is crossed the current item moves by one and every
 * registered listener is told. Rows do not follow the finger; the offset only decides when to step
 * and is dropped on release.
 */
package com.dranorex.jiangzao.common.siteselector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dranorex.jiangzao.common.siteselector.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动切换当前项，当前项在中间一行
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> viewAdapter;
    /**
     * Number of rows the view asks for in height; it also sets how many neighbours onDraw paints.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * 40dp converted to pixels once; it is both the row height and the drag distance for one step.
     */
    private int itemHeight;
    private float lastY;
    /**
     * Pixels dragged since the last step; negative while moving up.
     */
    private float dragOffset;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Measured height is itemHeight × count, so a new count needs a new layout pass.
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void setCurrentItem(int index) {
        // Out-of-range or unchanged indexes are ignored and notify no one, so dragging past either
        // end simply stops there.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Listeners run synchronously in the order added, before the redraw.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for itemHeight × visibleItems, 200dp with the defaults; resolveSize lets an exact
        // or smaller limit from the parent win.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                // Stops parents from taking over the vertical drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on the down is what makes the following MOVE events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // 每拖过一行高度切换一项，向上拖是下一项
                while (dragOffset <= -itemHeight) {
                    // Example: with itemHeight 120, a single move of -250 steps twice to the item
                    // two further down and leaves -10.
                    dragOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // Dragging down steps back toward the first item.
                while (dragOffset >= itemHeight) {
                    dragOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any partial drag left over is discarded, so the next gesture counts from zero.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        // Top of the centre row: a height of 600 and itemHeight of 120 give 240.
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text in a row: half the row height minus the midpoint of ascent (negative)
        // and descent.
        float baseline = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        // One row more than half of visibleItems on each side: 5 visible gives 3 each side,
        // indexes current - 3 to current + 3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Indexes before the first item or after the last are skipped, leaving blank rows at
            // the ends of the list.
            if (i < 0 || i >= viewAdapter.getItemsCount()) {
                continue;
            }
            // Row i is drawn (i - currentItem) rows away from the centre row.
            float top = centerTop + (i - currentItem) * itemHeight;
            textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            canvas.drawText(viewAdapter.getItemText(i).toString(), getWidth() / 2f, top + baseline, textPaint);
        }
    }
}
