/*
 * A horizontal sliding panel that reveals a left-side menu by scrolling its own content to
 * negative X, so fully open means getScrollX() == -menuLeftWith. Drags move the content directly
 * through onInterceptTouchEvent and onTouchEvent. On release the content snaps open or shut
 * through a Scroller, which computeScroll drives frame by frame. When an animation ends,
 * computeScroll reports the final state to the listeners. The public show and back methods start
 * scripted scrolls and post a delayed Handler message that fires AnimationEndCallback once the
 * expected duration has passed.
 */
package com.zalrorix.raindrop3.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

@SuppressLint("HandlerLeak")
public class TouchScrollFrameLayout extends FrameLayout {
	
	private Context mContext;
	
	private Scroller mScroller;
	
	private VelocityTracker mVelocityTracker;
	
	private int mTouchSlop;
	
	/**
	 * Set whenever a Scroller animation is started, and cleared by computeScroll once it has
	 * reported the end of that animation.
	 */
	private boolean isScroll = false;
	
	private float mLastMotionX;
	private float mLastMotionY;
	private static final int SNAP_VELOCITY = 1000;
	private static int SCROLL_TIME =500;
	public static final int DEFAULT_SCOLL_STATE = -1;
	public static final int LEFT_OVER_SCOLLED_STATE = 4;
	public static final int RIGHT_SCOLLED_STATE = 3;
	public static final int RIGHT_SCOLLING_STATE = 2;
	/**
	 * Holds one of the *_STATE constants, starting at DEFAULT_SCOLL_STATE from initView, and is
	 * passed unchanged to ScollingListener.
	 */
	private int scollState = 0;
	/**
	 * False until the first MOVE of a gesture, so startDisplayMenuChange fires only from the
	 * second move event onward.
	 */
	private boolean isScrollStart = false;
	
	private boolean mIsBeingDragged = true;
	private boolean mIsAlreadySetViewState = false;
	
	/**
	 * Width of the revealed menu in pixels; the open scroll position is its negation.
	 */
	private int menuLeftWith;
	private DisplayMenuChangeListener displayMenuChangeListener ; 
	private ScollingListener scollingListener ; 
	
	public interface DisplayMenuChangeListener{
		public void startDisplayMenuChange(boolean isShowLeft);
		public void endDisplayMenuChange(boolean isShowLeft);
	}
	
	public interface ScollingListener{
		public void ScollState(int state);
	}
	
	public TouchScrollFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initView();
	}

	public TouchScrollFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}

	public TouchScrollFrameLayout(Context context) {
		super(context);
		mContext=context;
		initView();
	}

	private void initView(){
		mScroller=new Scroller(getContext());
		mTouchSlop=ViewConfiguration.get(getContext()).getScaledTouchSlop();
		scollState = -1;
	}
	
	public void setMenuLeftWith(int menuLeftWith) {
		this.menuLeftWith = menuLeftWith ;
	}
	
	public int getMenuLeftWith(){
		return this.menuLeftWith ;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Overwrites any value given to setMenuLeftWith on every measure pass, e.g. a width of
		// 1080 gives 720.
		menuLeftWith = measuredWidth * 2 / 3;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		
		// Every scroll change, whether from a drag or from computeScroll, broadcasts this action
		// so other components can redraw.
		Intent intent = new Intent("invalidate");
		mContext.sendBroadcast(intent);
		postInvalidate();
	}
	
	/**
	 * The Handlers here use the calling thread's Looper, so these methods must run on a thread
	 * that has one, normally the UI thread.
	 */
	public void showLeftView(int  menuWidth, final AnimationEndCallback animationEndCallback)
	{
		scollState = RIGHT_SCOLLING_STATE;
		if(scollingListener != null)
		{
			scollingListener.ScollState(scollState);
		}
		this.menuLeftWith = menuWidth;
		int currx = getScrollX();
		// Toggles between the two rest positions: from 0 it scrolls by -menuWidth to open, and
		// from -menuWidth it scrolls by +menuWidth back to 0; at any other offset no scroll
		// starts, but the callback still fires.
		if (currx == 0)
		{
			smoothScrollTo(-menuWidth , SCROLL_TIME);
		}
		else if (currx == -menuWidth)
		{
			smoothScrollTo(menuWidth , SCROLL_TIME);
		}
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				animationEndCallback.endAnimation();
			};
		};
		Message msg = new Message();
		handler.sendMessageDelayed(msg, SCROLL_TIME);
	}
	
	public void backView(int menuWidth, final AnimationEndCallback animationEndCallback)
	{
		
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				animationEndCallback.endAnimation();
			};
		};
		Message msg = new Message();
		// smoothScrollTo takes a distance, not a target, so negating the current offset returns
		// the content to 0.
		int dx = -getScrollX(); 
		smoothScrollTo(dx , SCROLL_TIME);
		handler.sendMessageDelayed(msg, SCROLL_TIME);
	}
	
	public void backLeftView(int menuWidth, final AnimationEndCallback animationEndCallback)
	{
		final int startTimer = 300;
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				// arg1 == 1 starts the second scroll back to the origin
				if (msg.arg1 == 1)
				{
					smoothScrollTo(-getScrollX(), 500);
				}
				else
				{
					animationEndCallback.endAnimation();
				}
			};
			
		};
		
		// If an animation is still running, no bounce is played and the callback fires at once,
		// because the message has arg1 == 0.
		if (!mScroller.isFinished())
		{
			Message msg = new Message();
			handler.sendMessage(msg);
		}
		else
		{
			// Pushes the content further left by width minus menuWidth (for example 1080 and 720
			// give -360) over 300 ms, then at 300 ms scrolls back to 0 over 500 ms, and at 800 ms
			// fires the callback.
			smoothScrollTo(-getWidth() + menuWidth , startTimer); 
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessageDelayed(msg, startTimer);
			Message msg1 = new Message();
			handler.sendMessageDelayed(msg1, 800);
		}
	}
	
	/**
	 * dx is an offset relative to the current scroll position.
	 */
	private void smoothScrollTo(int dx, int time)
	{
        int duration = time;
       
        final int startX = getScrollX();
        final int startY = getScrollY();
       
        mScroller.startScroll(startX, startY, dx, getScrollY(), duration);
        invalidate();
        isScroll = true;
    }
    @Override
    public void computeScroll()
    {
        // While running, each frame applies the Scroller's current position and invalidates again,
        // which keeps computeScroll being called until the Scroller finishes.
        if (!mScroller.isFinished())
        {
            if (mScroller.computeScrollOffset())
            {
                final int oldX = getScrollX();
                final int oldY = getScrollY();
                final int x = mScroller.getCurrX();
                final int y = mScroller.getCurrY();
               
                if (oldX != x || oldY != y)
                {
                	scrollTo(x, y);
                }
               
                invalidate();
            }
            else
            {
            	clearChildrenCache();
            }
            Intent intent = new Intent("invalidate");
    		mContext.sendBroadcast(intent);
        }else
        {
        	 // Runs once per animation: it reports whether the menu stayed open (scrollX != 0) and
        	 // maps a negative offset to RIGHT_SCOLLED_STATE and anything else to
        	 // DEFAULT_SCOLL_STATE.
        	 if (isScroll)
             {
        		 if(displayMenuChangeListener != null){
        			displayMenuChangeListener.endDisplayMenuChange(getScrollX() != 0);           			
        		 }
            	 isScroll = false;
            	 postInvalidate();
            	 if(getScrollX() < 0)
            	 {
            		 scollState = RIGHT_SCOLLED_STATE;
            	 }else
            	 {
            		 scollState = DEFAULT_SCOLL_STATE;
            	 }
            	 if(scollingListener!=null)
            		 scollingListener.ScollState(scollState);
             }
             clearChildrenCache();
        }
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			final float xDiff = Math.abs(x-mLastMotionX);
			final float yDiff = Math.abs(y-mLastMotionY);
			// Takes the gesture from the children only when horizontal travel exceeds the touch
			// slop and is larger than the vertical travel.
			if(xDiff>mTouchSlop&&xDiff>yDiff){
				mIsBeingDragged=true;
				mLastMotionX=x;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX=x;
			mLastMotionY=y;
			mIsBeingDragged=false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(mVelocityTracker==null){
			mVelocityTracker=VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final int action=ev.getAction();
		final float x=ev.getX();
		final float y=ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if(mIsAlreadySetViewState)
				return false;
			// A new touch stops a running snap so the finger takes over from the current position.
			if(!mScroller.isFinished()){
				mScroller.abortAnimation();
			}
			mLastMotionX=x;
			mLastMotionY=y;
			// When the menu is fully open, a touch inside the leftmost menuLeftWith pixels is
			// declined so the visible menu can receive it.
			if(getScrollX() == -getMenuLeftWith() && mLastMotionX < getMenuLeftWith()){
				return false;
			}
			mIsBeingDragged = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if(mIsBeingDragged){		
				enableChildrenCache();
				
				// Moving the finger right makes deltaX negative and scrollX more negative, which
				// reveals the menu.
				final float deltaX=mLastMotionX-x;
				mLastMotionX=x;
				float oldscrollX = getScrollX();
				float scrollx = oldscrollX + deltaX;
				
				// Keeps a rightward drag inside [-menuLeftWith, 0], e.g. with menu 720, an offset
				// of -700 moved by -50 becomes -750 and is clamped to -720.
				if(deltaX < 0 && oldscrollX < 0)
				{
					float menubounds = -getMenuLeftWith();
					if(scrollx > 0)
					{
						scrollx = 0;
					}
					else if (scrollx < menubounds)
					{
						scrollx = menubounds;
					}	
				}
				/**滑动的时候有回弹状态，还原默认状态*/
				switch(scollState)
				{
					case RIGHT_SCOLLING_STATE:
						if(scrollx > 0)
						{
							scrollx = 0;
						}
					break;
				}
				
				if(getScrollX() < 0)
				{
					scollState = RIGHT_SCOLLING_STATE;
					if(scollingListener!=null)
						scollingListener.ScollState(scollState);
				}
				
				// Whatever the earlier steps did, the content never scrolls right of its origin.
				if(scrollx > 0)
				{
					scrollx = 0;
				}
				
				else
				{
					if(isScrollStart){
						if(displayMenuChangeListener != null)					
							displayMenuChangeListener.startDisplayMenuChange(true);
					} 				
				}
				isScrollStart = true;
				scrollTo((int) scrollx, getScrollY()); 
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isScrollStart = false;
			final VelocityTracker velocityTracker=mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int initialVelocity=(int)velocityTracker.getXVelocity();
			// the snap decision does not use the measured velocity
			int velocityX = 0;
			int scrollx = getScrollX();
			int dx = 0;
			if(scrollx < 0){
				// Snaps open past half the menu width, otherwise closes. With menu 720, an offset
				// of -400 is below -360, so dx = -720 + 400 = -320 over 320*500/720 = 222 ms; an
				// offset of -200 gives dx = 200 over 138 ms.
				if ((scrollx < -getMenuLeftWith()/2 || velocityX > SNAP_VELOCITY)) {
					dx = -getMenuLeftWith() - scrollx;
					isScroll = true;
				} else if(scrollx >= -getMenuLeftWith()/2 || velocityX < -SNAP_VELOCITY){
					dx = -scrollx;
					isScroll = true;
				} 
			}
			// The duration scales with the remaining distance, so getMenuLeftWith() must be
			// non-zero; an offset of 0 or more yields dx 0 and a zero-length scroll.
			smoothScrollTo(dx, Math.abs(dx * SCROLL_TIME / getMenuLeftWith()));
			clearChildrenCache();
			break;
		default:
			break;
		}
		if(mVelocityTracker!=null){
			mVelocityTracker.recycle();
			mVelocityTracker=null;
		}
		super.onTouchEvent(ev);
		return true;
	}
	
	/**
	 * Turns off the children's drawing cache after a drag or an animation; enableChildrenCache
	 * turns it on during a drag.
	 */
	private void clearChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View layout = getChildAt(i);
			layout.setDrawingCacheEnabled(false);
		}
	}
	
	private void enableChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View layout = getChildAt(i);
			layout.setDrawingCacheEnabled(true);
		}
	}

	public interface AnimationEndCallback{
		public void endAnimation();
	}
	
	public void setDisplayMenuChangeListener(
			DisplayMenuChangeListener displayMenuChangeListener) {
		this.displayMenuChangeListener = displayMenuChangeListener;
	}
	
	public void setScollingListener(ScollingListener scollingListener){
		this.scollingListener = scollingListener ;
	}
}
