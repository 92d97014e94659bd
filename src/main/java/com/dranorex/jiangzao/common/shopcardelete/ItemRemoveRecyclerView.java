/*
 * Shopping-cart list that hands all of its touch handling to a SwipeDeleteHelper, so a row can be
 * dragged left to reveal a delete button. The helper reaches the XRecyclerView base handlers
 * through the superInterceptTouchEvent and superTouchEvent hooks. Only ShopCarHolder rows are
 * swipeable. Taps and delete clicks go to the listener set with setOnItemClickListener. Positions
 * are lowered by the number of headers added through addHeaderView.
 */
package com.dranorex.jiangzao.common.shopcardelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 购物车列表：商品行向左滑出删除按钮，点删除回调onDeleteClick，点行的空白处回调onItemClick。
 * 回调的position是购物车适配器里的位置（不含头部）
 */
public class ItemRemoveRecyclerView extends XRecyclerView {

    /**
     * Incremented by addHeaderView and subtracted from adapter positions; with one header, the row
     * at adapter position 3 is reported as 2.
     */
    private int headerCount = 0;
    private OnItemClickListener mListener;
    private SwipeDeleteHelper helper = new SwipeDeleteHelper(this) {
        @Override
        protected LinearLayout getSwipeLayout(ViewHolder holder) {
            // Rows of any other holder type get null, so they never slide and never report taps.
            return holder instanceof ShopCarHolder ? ((ShopCarHolder) holder).layout : null;
        }

        @Override
        protected int getPosition(ViewHolder holder) {
            return holder.getAdapterPosition() - headerCount;
        }

        @Override
        protected boolean superInterceptTouchEvent(MotionEvent e) {
            // The qualified super call reaches XRecyclerView's own handler; calling
            // onInterceptTouchEvent here would go back into the helper and recurse.
            return ItemRemoveRecyclerView.super.onInterceptTouchEvent(e);
        }

        @Override
        protected boolean superTouchEvent(MotionEvent e) {
            return ItemRemoveRecyclerView.super.onTouchEvent(e);
        }

        @Override
        protected void onItemClick(View view, int position) {
            // With no listener set, taps and delete clicks are dropped.
            if (mListener != null) {
                mListener.onItemClick(view, position);
            }
        }

        @Override
        protected void onDeleteClick(int position) {
            if (mListener != null) {
                mListener.onDeleteClick(position);
            }
        }
    };

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void addHeaderView(View view) {
        super.addHeaderView(view);
        // Only headers added through this override are counted.
        headerCount++;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Slides any open row back before the data is replaced, so a reused row view is not left
        // scrolled over a different item.
        helper.closeOpenItem();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The helper claims swipes itself and falls back to the XRecyclerView handlers for every
        // event it does not claim.
        return helper.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return helper.onTouchEvent(e);
    }
}
