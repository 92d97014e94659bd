package com.dranorex.jiangzao.common.shopcardelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dranorex.jiangzao.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 购物车列表：商品行向左滑出删除按钮，点删除回调onDeleteClick，点行的空白处回调onItemClick。
 * 回调的position是购物车适配器里的位置（不含头部）
 */
public class ItemRemoveRecyclerView extends XRecyclerView {

    private int headerCount = 0;
    private int touchSlop;
    private int lastX, downX, downY;
    private boolean isDragging;
    /**
     * 当前触摸的行，以及它的滑动层、删除按钮和位置
     */
    private View mItemView;
    private LinearLayout mItemLayout;
    private View mDelete;
    private int mPosition;
    /**
     * 已经滑开的行
     */
    private LinearLayout mOpenLayout;
    private OnItemClickListener mListener;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void addHeaderView(View view) {
        super.addHeaderView(view);
        headerCount++;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        closeOpenItem();
        super.setAdapter(adapter);
    }

    private void closeOpenItem() {
        if (mOpenLayout != null) {
            mOpenLayout.scrollTo(0, 0);
            mOpenLayout = null;
        }
    }

    private boolean inDelete(int x, int y) {
        if (mDelete == null || mItemLayout != mOpenLayout) {
            return false;
        }
        int left = mDelete.getLeft();
        int top = mDelete.getTop();
        View parent = (View) mDelete.getParent();
        while (parent != this) {
            left += parent.getLeft() - parent.getScrollX();
            top += parent.getTop() - parent.getScrollY();
            parent = (View) parent.getParent();
        }
        return x >= left && x < left + mDelete.getWidth() && y >= top && y < top + mDelete.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                isDragging = false;
                mItemView = findChildViewUnder(x, y);
                mItemLayout = null;
                mDelete = null;
                if (mItemView != null) {
                    ViewHolder holder = getChildViewHolder(mItemView);
                    if (holder instanceof ShopCarHolder) {
                        mItemLayout = ((ShopCarHolder) holder).layout;
                        mDelete = mItemLayout.findViewById(R.id.tv_item_delete);
                        mPosition = holder.getAdapterPosition() - headerCount;
                    }
                }
                // 有行滑开时，点删除按钮以外的地方只收起这一行
                if (mOpenLayout != null) {
                    if (inDelete(x, y)) {
                        return false;
                    }
                    closeOpenItem();
                    mItemView = null;
                    mItemLayout = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mItemLayout != null && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isDragging = true;
                    lastX = x;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mItemLayout != null && !isDragging && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isDragging = true;
                    lastX = x;
                }
                if (isDragging) {
                    int maxLength = mDelete.getWidth();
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
                        mItemLayout.scrollTo(mDelete.getWidth(), 0);
                        mOpenLayout = mItemLayout;
                        mDelete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = mPosition;
                                closeOpenItem();
                                if (mListener != null) {
                                    mListener.onDeleteClick(position);
                                }
                            }
                        });
                    } else {
                        mItemLayout.scrollTo(0, 0);
                    }
                    return true;
                }
                if (e.getAction() == MotionEvent.ACTION_UP && mItemLayout != null && mListener != null
                        && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
                    mListener.onItemClick(mItemView, mPosition);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
