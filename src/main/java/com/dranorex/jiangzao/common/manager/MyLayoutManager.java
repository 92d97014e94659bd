/*
 * Lays out RecyclerView items in wrapping rows. Each layout pass scraps every view, then measures
 * and places items left to right. When the next item would pass the usable width, a new row starts
 * below the tallest item of the current row.
 */
package com.dranorex.jiangzao.common.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：条目从左到右排列，一行放不下时换行（用于规格、标签）
 */
public class MyLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their content, so each item keeps its natural size.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets the pass reuse the previous views instead of adding duplicates.
        detachAndScrapAttachedViews(recycler);
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int lineLeft = 0;
        int lineTop = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Sizes include decorations and margins, which is the full box
            // layoutDecoratedWithMargins expects.
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // 放不下就换行
            if (lineLeft > 0 && lineLeft + width > maxWidth) {
                lineTop += lineHeight;
                lineLeft = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + lineLeft;
            layoutDecoratedWithMargins(view, left, lineTop, left + width, lineTop + height);
            lineLeft += width;
            // A row is as tall as its tallest item, and the next row starts below that.
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
