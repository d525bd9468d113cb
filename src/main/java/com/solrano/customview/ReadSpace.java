/*
 * Hosts a scrollable reading page: it inflates a layout holding a title area, a bottom area and a
 * ReadTextView, and makes that layout the ScrollView's only child. Text offsets become scroll
 * positions, and scroll positions become text offsets, through the ReadTextView's
 * getPointForOffset and getOffForPoint, so callers can save the top-line offset and scroll back to
 * it later. startScrollToEnd runs a linear Scroller toward the bottom, and computeScroll moves a
 * state field from start to end to stop, firing OnScrollToEndListener when a run completes by
 * itself. Touches go to the ScrollView while it is dragging; otherwise a GestureDetector turns
 * taps and double taps into the two click listeners.
 */
package com.solrano.customview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.solrano.ads.R;
import com.solrano.util.NovelUntil;

import solrano.base.utils.Util;

/**
 * 简易阅读模块
 */
public class ReadSpace extends ScrollView implements ReadViewImpl {

    /**
     *	背景层 都可以用该LinearLayout获得,其他 Child都添加到
     */
    public LinearLayout mInteriorLayout;

    /**
     * 标题层
     */
    public LinearLayout mTitleLayout;

    /**
     * 底层
     */
    public LinearLayout mBttomLayout;

    /**
     * 文本显示层
     */
    public ReadTextView mReadTextView;

    /**
     * Set by both constructors before init, which reads resources and screen density through it.
     */
    private Context mContext;

    /**
     * True only when the latest onInterceptTouchEvent call let the ScrollView take the gesture;
     * onTouchEvent clears it after passing on one event.
     */
    private boolean isBeingDragged;

    /**
     * Read by computeScroll and onTouchEvent: START while an auto-scroll runs, END for the one
     * frame after the Scroller finishes, and STOP otherwise, including before any run.
     */
    private int mScrollerState = SCROLL_STATE_STOP;
    private final static int SCROLL_STATE_DEFAULT = 0x00000000;

    private final static int SCROLL_STATE_START = 0x00000002;

    private final static int SCROLL_STATE_END = 0x00000020;

    private final static int SCROLL_STATE_STOP = 0x00000008;

    /**
     * Drives only the auto-scroll; the ScrollView's own fling is reached through
     * super.computeScroll.
     */
    protected Scroller mScroller;

    /**
     * 每滚动一像素所用的时间（按屏幕密度换算）
     */
    private int mScrolltime = 50;

    /**
     * Called once for each auto-scroll run that ends by itself; a run cut short by stopScrollToEnd
     * does not reach it.
     */
    private OnScrollToEndListener mOnScrollToEndListener;

    /**
     * -1 until getCharOff first runs; afterwards it holds the last offset read.
     */
    public int charOff = -1;

    /**
     * Called on each layout pass, both before and after the children are placed.
     */
    private OnLayoutListener mOnLayoutListener;

    public ReadSpace(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ReadSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Params given when the view is added to a parent later replace these.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets the pressed and focused states of the child views show in this view's drawable
        // state.
        setAddStatesFromChildren(true);
        // Milliseconds per pixel of auto-scroll, scaled by density: at density 2.0 the 50 becomes
        // 100, so a 300 px run lasts 30 000 ms.
        mScrolltime =
                (int)(mScrolltime * mContext.getResources().getDisplayMetrics().density);
        NovelUntil.dip2px(mContext, Util.getHeightPixels(mContext));

        mGestureDetector = new GestureDetector(new MGestureDetectorListener());
        // The linear interpolator keeps the auto-scroll at one speed from start to finish.
        mScroller = new Scroller(mContext, new LinearInterpolator());

        // Inflated without a parent and attached at the end of init; the title, bottom and text
        // views are looked up inside it.
        mInteriorLayout = (LinearLayout)View.inflate(mContext,R.layout.read_space,null);
        mTitleLayout = (LinearLayout)mInteriorLayout.findViewById(R.id.readspace_titleLl);
        mBttomLayout = (LinearLayout)mInteriorLayout.findViewById(R.id.readspace_btmLl);
        mReadTextView = (ReadTextView)mInteriorLayout.findViewById(R.id.readspace_srv);

        initReadTextView();

        // ScrollView takes one direct child, so other content belongs inside mInteriorLayout,
        // whose measured height sets how far startScrollToEnd travels.
        super.addView(mInteriorLayout);
    }


    private void initReadTextView() {
        // Raw pixels: left 10, top 5, right 5, bottom 10.
        mReadTextView.setPadding(10, 5, 5, 10);
        mReadTextView.setTextColor(mContext.getResources().getColor(R.color.content_5));
    }

    public interface BllReadView {
        public abstract void setBoundView(ReadViewImpl v);
    }

    /**
     * Passes this instance to the collaborator's setBoundView so that it can drive the view.
     */
    public void boundBll(BllReadView bll) {
        bll.setBoundView(this);
    }

    /**
     * 获得当前窗界的顶行的在整个文本的位置
     */
    public int getCharOff() {
        // Maps the scroll origin to a text offset, stores it in charOff and returns it.
        charOff = getTopLineOff();
        return charOff;
    }

    /**
     * 供游标使用，取窗口顶行的内容,其作用为插入游标开始的锚位
     */
    public String getMarkInfo() {
        return getTopLine(1);
    }

    /**
     * 滚动到指定内容
     */
    public void srcollToByCharOff(int charOff) {
        // On null the scroll is retried later rather than dropped.
        Point po = mReadTextView.getPointForOffset(charOff);
        if (po != null) {
            scrollTo(po.x, po.y);
        } else {
            postSrcollToByCharOff(charOff);
        }
    }

    /**
     * 设置文本数据
     */

    public void setData(String data) {
        mReadTextView.setText(data);
    }

    public void postSrcollToByCharOff(int charOff) {
        // post queues the retry on the UI thread's message queue, so it runs after work already
        // waiting there.
        post(new PostScroolTo(this, mReadTextView, charOff));
    }

    /**
     * Repeats the offset-to-point lookup once; a second null is only logged, and no further retry
     * is made.
     */
    class PostScroolTo implements Runnable {
        private Point mPoint;
        private ScrollView mMainView;
        private ReadTextView mView;
        private int mCharOff;

        public PostScroolTo(ScrollView lv, ReadTextView v, int charOff) {
            mMainView = lv;
            mView = v;
            mCharOff = charOff;
        }

        @Override
        public void run() {
            Point po = mView.getPointForOffset(mCharOff);
            if (po == null) {
                Log.e("ReadSpace.calss", "Scroll to the end have error that point's object is null... ");
            } else {
                mMainView.scrollTo(po.x, po.y);
            }
        }
    }

    /**
     * 获得当前行在整个文本的位置
     *
     */
    private int getTopLineOff() {
        return mReadTextView.getOffForPoint(getScrollX(), getScrollY());
    }

    /**
     * 獲取相应行数的内容
     */
    private String getTopLine(int line) {
        // A non-positive line count yields an empty string.
        if (line <= 0)
            return "";
        int startOff = mReadTextView.getOffForPoint(getScrollX(), getScrollY());
        // The end offset is read at the same y, one text-view width right of the scroll x, so the
        // range covers the visible top row.
        int endOff = mReadTextView.getOffForPoint(getScrollX() + mReadTextView.getMeasuredWidth(), getScrollY());
        return mReadTextView.getText().subSequence(startOff, endOff).toString();
    }


    /**
     * 滚动是否在进行中
     */
    public boolean isOnScrollToEnd() {
        // True from startScrollToEnd until the Scroller finishes or is aborted.
        return !mScroller.isFinished();
    }

    /**
     * 开始滚动
     */
    public void startScrollToEnd() {

        // The state must be START before computeScroll runs below, or that call would fall through
        // to the ScrollView's own handling.
        mScrollerState = SCROLL_STATE_START;

        // The y distance is what is left to the bottom: with an inner layout of 5000 px, a view of
        // 1000 px and scrollY 1500 it is 2500 px, and the duration is 2500 × mScrolltime ms.
        mScroller.startScroll(getScrollX(), getScrollY(),
                getScrollX(),
                mInteriorLayout.getMeasuredHeight() - getMeasuredHeight() - getScrollY(),
                mScrolltime * (mInteriorLayout.getMeasuredHeight() - getMeasuredHeight() - getScrollY()));

        // Takes the first step and posts the first redraw directly; each later step follows from a
        // redraw.
        computeScroll();
    }

    /**
     * 停止滚动
     */
    public void stopScrollToEnd() {
        // Setting STOP first makes computeScroll hand off to super, so no end callback fires for a
        // stopped run.
        mScrollerState = SCROLL_STATE_STOP;
        if (isOnScrollToEnd())
            mScroller.abortAnimation();
    }

    /**
     * 设置正文字体大小
     */
    public void setTextSize(float fontSize) {
        mReadTextView.setTextSize(fontSize);
    }

    /**
     * 设置正文字体大小
     */
    public void setTextSize(int unit, float fontSize) {
        mReadTextView.setTextSize(unit, fontSize);
    }

    /**
     * 獲得字体大小
     */
    public float getTextSize() {
        return mReadTextView.getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The listener sees the state before the children move and again once the new layout is in
        // place.
        if (mOnLayoutListener != null)
            mOnLayoutListener.onLayotBefore(changed, l, t, r, b);
        super.onLayout(changed, l, t, r, b);
        if (mOnLayoutListener != null)
            mOnLayoutListener.onLayotAfter(changed, l, t, r, b);
    }

    @Override
    public void computeScroll() {
        // While a run is active, each redraw scrolls to the Scroller's position and asks for
        // another frame, which keeps the loop going.
        if (mScroller.computeScrollOffset() && mScrollerState == SCROLL_STATE_START) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());// 这里调用View的scrollTo()完成实际的滚动
            postInvalidate();
        } else if (!mScroller.computeScrollOffset() && mScrollerState == SCROLL_STATE_START) {
            // Reached on the first frame after the Scroller finishes; END makes the next frame
            // report the end.
            mScroller.abortAnimation();
            mScrollerState = SCROLL_STATE_END;
            // One more redraw brings the next computeScroll, which reports the end.
            postInvalidate();
        } else if (mScrollerState == SCROLL_STATE_END) {
            // STOP is set before the listener runs, so a listener that starts a new run is not
            // undone afterward.
            stopScrollToEnd();
            if (mOnScrollToEndListener != null)
                mOnScrollToEndListener.onScrollToEnd(this);
        } else
            super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps the ScrollView's own intercept decision so that onTouchEvent knows a drag has
        // started.
        isBeingDragged = super.onInterceptTouchEvent(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        boolean b = false;
        // After an intercept, one event goes straight to the ScrollView and the flag is cleared;
        // later events take the gesture path, which still falls back to the ScrollView when the
        // detector does not consume them.
        if (isBeingDragged) {
            isBeingDragged = false;
            b = super.onTouchEvent(ev);
        } else {
            if (mGestureDetector != null)
                b = mGestureDetector.onTouchEvent(ev);
            if (!b) {
                // 自动滚动时事件被消费，不交给 ScrollView 处理
                b = mScrollerState == SCROLL_STATE_START || super.onTouchEvent(ev);
            }
        }
        return b;
    }

    private GestureDetector mGestureDetector;

    /**
     * onDown returns false so that the down event still reaches the ScrollView, which needs it to
     * begin a drag or fling.
     */
    class MGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // GestureDetector also reports the first tap of a double tap here, so a double tap
            // fires the click listener and then the double-click listener.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(ReadSpace.this);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mOnDoubleClickListener != null) {

                mOnDoubleClickListener.onClick(ReadSpace.this);
            }
            return true;

        }


        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Consuming the second tap's events keeps them away from the ScrollView.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }
    }

    public interface OnScrollToEndListener {
        public abstract void onScrollToEnd(View v);
    }

    public interface OnLayoutListener {
        public abstract void onLayotBefore(boolean changed, int l, int t, int r, int b);

        public abstract void onLayotAfter(boolean changed, int l, int t, int r, int b);
    }

    public OnLayoutListener getOnLayoutListener() {
        return mOnLayoutListener;
    }

    public void setOnLayoutListener(OnLayoutListener mOnLayoutListener) {
        this.mOnLayoutListener = mOnLayoutListener;
    }

    public OnScrollToEndListener getmOnScrollToEndListener() {
        return mOnScrollToEndListener;
    }

    public void setmOnScrollToEndListener(OnScrollToEndListener mOnScrollToEndListener) {
        this.mOnScrollToEndListener = mOnScrollToEndListener;
    }

    private OnClickListener mOnClickListener;

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    private OnClickListener mOnDoubleClickListener;

    public OnClickListener getOnDoubleClickListener() {
        return mOnDoubleClickListener;
    }

    public void setOnDoubleClickListener(OnClickListener mOnDoubleClickListener) {
        this.mOnDoubleClickListener = mOnDoubleClickListener;
    }

}
