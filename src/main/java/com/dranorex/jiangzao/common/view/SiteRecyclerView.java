/*
 * RecyclerView that hands all of its touch handling to a SwipeDeleteHelper built on this view. The
 * helper gets the row layout to act on through getSwipeLayout and reaches the base RecyclerView
 * handlers through the two super hooks. Its onItemClick and onDeleteClick hooks are passed on to a
 * single SiteAdapter listener when one is set.
 */
package com.dranorex.jiangzao.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dranorex.jiangzao.adapter.SiteAdapter;
import com.dranorex.jiangzao.common.shopcardelete.SwipeDeleteHelper;

/**
 * 收货地址列表：地址行向左滑出删除按钮，点删除回调onDeleteClick，点行的空白处回调onItemClick。
 * setFalge(false)时不能滑动删除，只能点选
 */
public class SiteRecyclerView extends RecyclerView {

    private SiteAdapter.OnItemClickListener mListener;
    /**
     * The anonymous subclass supplies the hooks the helper calls back into.
     */
    private SwipeDeleteHelper helper = new SwipeDeleteHelper(this) {
        @Override
        protected LinearLayout getSwipeLayout(ViewHolder holder) {
            // Holders that are not SiteAdapter.Holder give null.
            return holder instanceof SiteAdapter.Holder ? ((SiteAdapter.Holder) holder).ll : null;
        }

        @Override
        protected boolean superInterceptTouchEvent(MotionEvent e) {
            // Calls RecyclerView's own handler directly; calling this view's override instead
            // would route straight back into the helper.
            return SiteRecyclerView.super.onInterceptTouchEvent(e);
        }

        @Override
        protected boolean superTouchEvent(MotionEvent e) {
            return SiteRecyclerView.super.onTouchEvent(e);
        }

        @Override
        protected void onItemClick(View view, int position) {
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

    public SiteRecyclerView(Context context) {
        this(context, null);
    }

    public SiteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the flag on to the helper's setEnabled.
     */
    public void setFalge(boolean falge) {
        helper.setEnabled(falge);
    }

    public void setOnItemClickListener(SiteAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Asks the helper to close an open row before the new adapter is installed.
        helper.closeOpenItem();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return helper.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return helper.onTouchEvent(e);
    }
}
