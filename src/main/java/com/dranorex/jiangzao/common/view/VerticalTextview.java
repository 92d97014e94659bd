/*
 * TextSwitcher that rotates a list of strings one at a time, the new line sliding up from below as
 * the old one leaves at the top. A Handler reposts one Runnable every stillTime ms to step a
 * counter, and attach and detach cancel or restart that loop. Style set by setText(float, int,
 * int) is read only when setAnimTime installs the view factory, so that call must come first.
 */
package com.dranorex.jiangzao.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的公告：一条一条从下往上轮换
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private float mTextSize = 16;
    private int mPadding = 5;
    private int textColor = Color.BLACK;
    private long stillTime = 3000;
    /**
     * Starts at -1 so the first tick shows index 0.
     */
    private int currentId = -1;
    private boolean autoScroll = false;
    private ArrayList<String> textList = new ArrayList<String>();
    private Handler handler = new Handler();

    /**
     * Keeps reposting even with an empty list, so text given later to setTextList shows on a
     * following tick.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                currentId++;
                // Modulo wraps the index; with 3 strings, counts 0, 1, 2, 3 show items 0, 1, 2, 0.
                setText(textList.get(currentId % textList.size()));
            }
            // The delay is read on each tick, so setTextStillTime takes effect from the next one.
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param textSize  文字大小（sp）
     * @param padding   内边距（px）
     * @param textColor 文字颜色的资源id
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        // The argument must be a color resource id; it is resolved here to a color value.
        this.textColor = getResources().getColor(textColor);
    }

    /**
     * 设置进入和退出的动画时长，在setText(float, int, int)之后调用
     */
    public void setAnimTime(long animDuration) {
        // setFactory builds the switcher's child TextViews through makeView, so size, padding and
        // color must already be set.
        setFactory(this);
        // Incoming text moves from one parent height below into place, and outgoing text moves
        // from its place to one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        in.setDuration(animDuration);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        out.setDuration(animDuration);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 每条停留的时长
     */
    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // Reset so the next tick starts again at the first new item.
        currentId = -1;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removes any pending tick before running one now, so repeated calls do not stack several
        // loops.
        handler.removeCallbacks(scrollRunnable);
        scrollRunnable.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollRunnable);
            // On reattach the loop resumes after a full still time rather than switching at once.
            handler.postDelayed(scrollRunnable, stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop while detached so the Handler does not keep updating a view that is off
        // screen.
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        // The one-argument setTextSize treats the value as sp.
        t.setTextSize(mTextSize);
        return t;
    }
}
