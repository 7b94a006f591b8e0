/*
 * Turns touch input into vertical scroll distances for a ScrollListener, either straight from
 * finger moves or by stepping an Android Scroller through Handler messages during flings and
 * programmatic scrolls. onTouchEvent sends drags to onScroll2 and hands every event to a
 * GestureDetector, whose onFling starts a scroller pass under scrollMessage. Each handler message
 * reads the scroller, reports the change since lastScrollY and reposts itself until the scroller
 * finishes. A finished scroll pass calls finishScroll, which reports onTouchUp and starts a
 * justify pass. A finished justify pass calls endScroll, and the scrolling flag pairs
 * onScrollStart with onScrollEnd.
 */
package com.cyneno.common.ui.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 
 * 滚动和回弹效果处理类. 在触摸事件上处理滚动，右fling手势效果 你可以指定一个监听器来接收事件. ScrollListener
 * 将会接收到滚动事件, 以及当用户接触屏幕时候，手指离开屏幕时候发生的事件
 * 
 */
public class WheelScroller {
	private final int scrollMessage = 0; // 滚动Message信息
	private final int justifyWhat = 1;
	public static final int justifyMessage = 1; // 回弹效果用Message信息
	private static final int DEFAULT_DURATION = 400; // 默认滚动时间
	// 屏幕触摸滑动监听事件监听器
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 这里处理fling事件，并没有江velocityX加入滚动而已MOTION_EVENT_X处理.
			// (假定水平滚动只有更少的速度和不是全面的用户将拍摄随机偏离水平轴面板)
			lastScrollY = 0;
			// The fling starts at Y 0 to match the reset lastScrollY, with bounds near the full
			// int range. Velocity is negated, so a downward finger velocity moves the scroller to
			// negative Y, which the handler reports as positive distances, the same sign as a
			// downward drag.
			scroller.fling(0, lastScrollY,
					0, (int) -velocityY, 0, 0, -2147483647, 0x7fffffff);
			sendMessage(scrollMessage);
			return true;
		}

		//滚动事件
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}
	};

	private GestureDetector gestureDetector; // 滑动手势定义类
	private Context context; // 上下文
	private Scroller scroller;
	private int lastScrollY; // 最后滚动y坐标
	private float lastTouchY; // 上次触摸y坐标
	private boolean scrolling; // 是否滚动控制变量
	private ScrollListener listener; // 滚动事件监听器

	/**
	 * 滚动事件监听器接口
	 */
	public interface ScrollListener {
		/** 滚动开始 */
		void onScrollStart();

		/**
		 * 滚动中移动距离
		 * 
		 * @param distance
		 *            移动距离
		 */
		void onScroll2(int distance);

		/** 滚动结束 */
		void onScrollEnd();

		/** 手指离开屏幕 */
		void onTouchUp();
	}

	/**
	 * A Handler built with no arguments is bound to the looper of the thread that creates this
	 * object, so every pass step and listener call runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int curr = scroller.getCurrY();
			// Delta is old Y minus new Y, so startScroll(100) moves Y from 0 to 100 and reports a
			// total of -100 through onScroll2.
			int delta = (lastScrollY - curr);
			lastScrollY = curr;
			if (delta != 0) {
				listener.onScroll2(delta);
			}

			// 调整滚轮的时候接近目标。
			if (Math.abs(curr - scroller.getFinalY()) < 1) {
				scroller.getFinalY();
				scroller.forceFinished(true); // 强制滚动结束
			}
			// Reposting with the same what keeps the pass type, so a scroll pass ends in
			// finishScroll and a justify pass ends in endScroll.
			if (!scroller.isFinished()) {
				handler.sendEmptyMessage(msg.what); // 继续滚动
			} else if (msg.what == scrollMessage) {
				finishScroll();
			} else {
				endScroll();
			}
		}
	};

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            回调
	 */
	public WheelScroller(Context context, ScrollListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * 设置滚动插值器
	 * 
	 * @param interpolator
	 *            the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(this.context, interpolator);
	}

	/**滚动
	 * @param distance
	 *            滚动的距离
	 * @param time
	 *            滚动需要花的时间
	 */
	public void startScroll(int distance, int time) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		// A time of 0 selects DEFAULT_DURATION, and sendMessage clears pending messages so only
		// this pass keeps reporting.
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time
				: DEFAULT_DURATION);
		sendMessage(scrollMessage);
		beginScroll();
	}

	/** 停止滚动 */
	public void stopScroll() {
		scroller.forceFinished(true);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			lastTouchY = event.getY();
			// Stopping the scroller and clearing messages halts a running fling under the finger;
			// scrolling stays set, so no onScrollEnd is reported here.
			scroller.forceFinished(true);
			removeMessages();
			break;
		case MotionEvent.ACTION_MOVE: // 移动
			// 这个方法中，简单的处理了一下滚动，上面那个处理fling事件，直接交给了
			// Scroller类处理，现在我们来看怎么自己处理目标滑动，而不是fling(惯性滚动)
			int distanceY = (int) (event.getY() - lastTouchY); // Y位移量
			if (distanceY != 0) {
				beginScroll();
				listener.onScroll2(distanceY);
				lastTouchY = event.getY();
			}
			break;
		}
		// Only events the detector leaves unconsumed reach finishScroll here; a fling that onFling
		// consumes reaches finishScroll later, when its handler pass ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == 1) {
			finishScroll();
		}
		return true;
	}

	/** 删除消息，并添加消息 */
	private void sendMessage(int what) {
		removeMessages();
		handler.sendEmptyMessage(what);
	}

	/** 删除所有消息: scrolling 和 justifying. */
	private void removeMessages() {
		handler.removeMessages(scrollMessage);
		handler.removeMessages(justifyMessage);
	}

	/** 完成滚动过程 */
	private void finishScroll() {
		listener.onTouchUp(); // 手指离开屏幕
		// sendMessage clears pending messages, so if onTouchUp starts a scroll through
		// startScroll, that scroll is then driven by the justify message and its end calls
		// endScroll.
		sendMessage(justifyMessage); // 启动回弹动画
	}

	/** 开始滚动 */
	private void beginScroll() {
		// The flag makes repeated moves report onScrollStart only once until endScroll clears it.
		if (!scrolling) {
			scrolling = true;
			listener.onScrollStart();
		}
	}

	/**
	 * 完成滚动.
	 */
	void endScroll() {
		if (scrolling) {
			listener.onScrollEnd();
			scrolling = false;
		}
	}
}
