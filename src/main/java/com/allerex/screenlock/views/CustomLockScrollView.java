/*
 * Dimmed full-screen layout whose content the user drags upward, starting on the lock view or a
 * camera image, and which snaps to a page on release. onInterceptTouchEvent uses the down point,
 * the scroll offset and any running animation to decide whether to take the gesture from the
 * children. onTouchEvent then follows the finger, toggles the camera background, and on ACTION_UP
 * picks a page from fling velocity or from the nearest offset. scrollToPage animates through the
 * shared Scroller, which computeScroll applies each frame, and posts delayed runnables when page
 * -1 horizontally or page 1 vertically is reached. The startedOnImage and startedOnView flags, set
 * on touch down, steer each later step of the gesture.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.allerex.screenlock.R;
import com.allerex.screenlock.download.DensityUtils;
import com.allerex.screenlock.download.Logger;

public class CustomLockScrollView extends RelativeLayout {
	private static final String TAG = CustomLockScrollView.class
			.getSimpleName();

	private VelocityTracker velocityTracker;
	/**
	 * Static, so the value init writes applies to every instance, not just the one being built.
	 */
	private static int snapVelocity = 800;

	private int initialPage = 0;

	private Scroller scroller;
	private int touchSlop;
	/**
	 * Zero lets touches reach the children; a nonzero value makes onInterceptTouchEvent claim the
	 * gesture, and later MOVE events then return true at once.
	 */
	private int interceptState = 0;
	private float lastMotionY;

	ScrollListener scrollListener;
	private Handler handler = new ScrollLockHandler(this);
	private ImageView imageView;
	boolean startedOnImage;
	boolean startedOnView;
	/**
	 * Id of the finger whose motion drives dragging; POINTER_DOWN and POINTER_UP move it to
	 * another finger.
	 */
	int activePointerId = 0;
	private View lockView;
	/**
	 * Scratch rectangle shared by both hit tests, so a result holds only until the next call.
	 */
	private Rect hitRect = null;
	/**
	 * Page indexes on each axis, kept in -1..pageCount-1 by scrollToPage; reset puts both back to
	 * 0.
	 */
	private int pageX;
	private int pageY;
	private int pageCount = 2;
	private float lastMotionX;

	public CustomLockScrollView(Context context) {
		super(context);
		init(context);
	}

	public CustomLockScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.scroller = new Scroller(context, new DecelerateInterpolator());
		this.touchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
		// Scales the fling threshold by screen density: at density 2 an upward fling must exceed
		// 400 * 2 = 800 px/s.
		this.snapVelocity = ((int) (400.0f * getResources().getDisplayMetrics().density));
		this.pageY = initialPage;
		this.pageX = initialPage;
		setBackgroundColor(Color.BLACK);
		// Alpha 180 of 255 leaves the black backdrop partly see-through.
		getBackground().setAlpha(180);
	}

	/**
	 * Switches between a transparent backdrop with the rl_camerabg layer shown and the dimmed
	 * black backdrop with that layer gone; the root view must contain rl_camerabg, since the
	 * lookup result is used directly.
	 */
	private void updateCameraBackground(boolean showCamera) {
		if (showCamera) {
			setBackgroundColor(Color.TRANSPARENT);
			getBackground().setAlpha(0);
			getRootView().findViewById(R.id.rl_camerabg)
					.setVisibility(View.VISIBLE);
		} else {
			setBackgroundColor(Color.BLACK);
			getBackground().setAlpha(180);
			getRootView().findViewById(R.id.rl_camerabg)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * The rectangle starts 20 px left of and above the view's screen position, while right and
	 * bottom add the screen position and the view's right and bottom edges to the drawing-rect
	 * size; the touch point is tested as passed in.
	 */
	private boolean isPointInViewPadded(View view, int x,
			int y) {
		if (hitRect == null) {
			hitRect = new Rect();
		}
		view.getDrawingRect(hitRect);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		hitRect.left = (location[0] - 20);
		hitRect.top = (location[1] - 20);
		hitRect.right = hitRect.right + location[0] + view.getRight();
		hitRect.bottom = hitRect.bottom + location[1]
				+ view.getBottom();
		return hitRect.contains(x, y);
	}

	/**
	 * Tests the point against the view's exact screen bounds: a 300x120 view at screen (40, 900)
	 * covers (40, 900) to (340, 1020).
	 */
	private boolean isPointInView(View view, int x, int y) {
		if (hitRect == null) {
			hitRect = new Rect();
		}
		view.getDrawingRect(hitRect);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		hitRect.left = location[0];
		hitRect.top = location[1];
		hitRect.right = hitRect.right + location[0];
		hitRect.bottom = hitRect.bottom + location[1];
		return hitRect.contains(x, y);
	}

	public final void lock() {
		locked = true;
	}

	/**
	 * Rounds to the closest page: with height 1920, scrollY 1000 gives (1000 + 960) / 1920 = 1,
	 * while scrollY 900 gives 1860 / 1920 = 0.
	 */
	private void snapToNearestPage() {
		int width = getWidth();
		int height = getHeight();
		scrollToPage((getScrollX() + width / 2) / width,
				(getScrollY() + height / 2) / height);
	}

	public final void scrollToPage(int x, int y) {
		// Captured before any state changes so the delayed runnable learns whether this gesture
		// began on the camera image.
		boolean tempOnImage = this.startedOnImage;
		// Targets are clamped to -1..pageCount-1, so with two pages a request for page 2 becomes
		// page 1.
		int newPageX = Math.max(-1, Math.min(x, this.pageCount - 1));
		int newPageY = Math.max(-1, Math.min(y, this.pageCount - 1));
		if (getScrollX() != getWidth() * newPageX) {
			int val = getWidth() * newPageX - getScrollX();
			// Duration is a third of the distance, capped at a third of the width: with width
			// 1080, moving 1080 px takes 360 ms.
			int duration = Math.min(Math.abs(val) / 3, getWidth() / 3);
			this.scroller.startScroll(getScrollX(), 0, val, 0, duration);
			pageX = newPageX;
			if (newPageX == -1) {
				handler.postDelayed(new ScrollRunnable(this), duration);
			}
			invalidate();
		}
		// A vertical move restarts the shared scroller from x 0 with a fixed 470 ms duration,
		// replacing any horizontal animation started above.
		if (getScrollY() != getHeight() * newPageY) {
			int val = getHeight() * newPageY - getScrollY();
			this.scroller.startScroll(0, getScrollY(), 0, val, 470);
			pageY = newPageY;
			if (newPageY == 1) {
					// The listener is called as the animation begins and must already be set; the
					// settle runnable fires once the 470 ms animation has run.
					this.scrollListener.onScrollEnded();
					handler.postDelayed(new SettleRunnable(this, tempOnImage), 470);
			}
			invalidate();
		}
	}

	/**
	 * Jumps straight back to page 0 on both axes without animating.
	 */
	public final void reset() {
		this.pageX = 0;
		this.pageY = 0;
		scrollTo(0, 0);
		invalidate();
	}

	/**
	 * Static helper that clears the locked flag and always returns false.
	 */
	static boolean resetLock(CustomLockScrollView view) {
		view.locked = false;
		return false;
	}

	public final void setImageView(ImageView imgv) {
		imageView = imgv;
	}

	public final void setLockView(View view) {
		lockView = view;
	}

	public final void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	boolean locked;

	/**
	 * Each frame copies the scroller's current position into the scroll offset and requests
	 * another frame until the animation ends.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 咬合事件，是否拦截该事件，来根据条件拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.e(TAG, "onInterceptTouchEvent-slop:" + touchSlop);
		// Masked action, so pointer-down and pointer-up events do not carry the pointer index into
		// the comparison.
		int action = event.getActionMasked();
		// Once claimed, the gesture stays claimed for every later move until UP or CANCEL clears
		// the state.
		if(action == MotionEvent.ACTION_MOVE&&interceptState !=0)
			return true;
		int actionIndex = event.getActionIndex();
		float touchXAt = event.getX(actionIndex);
		float touchYAt = event.getY(actionIndex);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startedOnView = false;
			startedOnImage = false;
			lastMotionY = touchYAt;
			// Content already dragged upward takes the whole gesture, whatever it lands on.
			if(getScrollY() > 0){
				interceptState = 1;
				break;
			}
			//不要屏蔽图片区域的触摸事件
			if (imageView != null
					&& isPointInViewPadded(imageView, (int)touchXAt, (int)touchYAt)) {
				interceptState = 1;
			}
			if (lockView != null
					&& isPointInView(lockView, (int)touchXAt, (int)touchYAt)) {
				interceptState = 1;
			}
			// A down during a running animation is claimed so the finger can catch the moving
			// content.
			if (!scroller.isFinished()) {
				interceptState = 1;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			int yDiff = (int) Math.abs(lastMotionY - touchYAt);
			// Claims a move past touch slop if the content is already scrolled or the finger is
			// over the lock view; this branch reads lockView unguarded, so setLockView must have
			// run first.
			if (yDiff > touchSlop && (getScrollY() != 0 || isPointInView(lockView, (int)touchXAt, (int)touchYAt))) {
				interceptState = 1;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			interceptState = 0;
			break;
		}

		// Returning true sends this and later events of the gesture to onTouchEvent instead of the
		// children.
		return interceptState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One tracker collects the gesture's motion and is recycled on ACTION_UP.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		int action = event.getAction();
		action = action & MotionEventCompat.ACTION_MASK;
		int actionIndex = event.getActionIndex();
		int pointerId = event.getPointerId(actionIndex);
		float touchXAt = event.getX(actionIndex);
		float touchYAt = event.getY(actionIndex);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Logger.info(TAG, "event down!index:" + actionIndex + " pointId:"
					+ pointerId);
				// Stopping the animation leaves the content where the finger caught it.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				activePointerId = pointerId;
				this.lastMotionX = touchXAt;
				lastMotionY = touchYAt;
				//判断手指按下点是否在摄像头区域
				if (imageView != null) {
					startedOnImage = isPointInViewPadded(imageView, (int)touchXAt, (int)touchYAt);
				}
				//判断手指按下点是否在解锁推拉区域
				if (lockView != null) {
					startedOnView = isPointInView(lockView, (int) touchXAt, (int) touchYAt);
				}
				//按下点在摄像头区域更新摄像头显示
				updateCameraBackground(startedOnImage);
				//如果按下点在摄像头区域，则滚动scrollY，便于展示摄像头界面
				if (startedOnImage&&getScrollY()==0) {
					scrollBy(0, DensityUtils.dpToPx(getContext(), 38f));
					invalidate();
				}
			break;

		case MotionEvent.ACTION_UP:
			Logger.info(TAG, "event up!index:" + actionIndex + " pointId:"
					+ pointerId);
			VelocityTracker velocity = velocityTracker;
			// Velocity is in pixels per second; a negative y value means the finger moved up.
			velocity.computeCurrentVelocity(1000);
			velocity.getXVelocity();
			int yVelocity = (int) velocity.getYVelocity();
			//根据手指拔起时的速度判断，如果超过指定值，则向上滚动scrollY
			if (!startedOnImage&&!startedOnView) {
				reset();
			} else if (startedOnImage){
				// A negative y velocity is an upward fling; pageY + 1 moves one page up, to page 1.
				if (yVelocity < -snapVelocity&& pageY <= 0) {
					Log.e(TAG, "snap top");
					scrollToPage(0, pageY + 1);
				} else {
					snapToNearestPage();
				}
			} else {
				// A drag from the lock view flings up one page on the same threshold, otherwise it
				// snaps to the nearest page.
				if (yVelocity < -snapVelocity&& pageY <= 0) {
					Log.e(TAG, "snap top");
					if (startedOnView)
						scrollToPage(0, pageY + 1);
				} else {
					snapToNearestPage();
				}
			}
			//回收资源
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			interceptState = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			Logger.info(TAG, "event move!index:" + actionIndex + " pointId:"
					+ pointerId);
			Logger.debug(TAG,"ScrollY:"+getScrollY());
			// Once the content is a full page or more up, for example scrollY 1920 with height
			// 1920, dragging stops and it snaps to page 1.
			if(getScrollY()-getHeight()>=0){
				snapToNearestPage();
				break;
			}
			if (event.getPointerCount() > 0) {
				// Reads the tracked finger's position rather than the event's action index; an
				// index the event rejects falls back to the first pointer, which becomes the
				// tracked one.
				int realIndex = MotionEventCompat.findPointerIndex(event,
						activePointerId);
				if (realIndex >= event.getPointerCount()) {
					Logger.error(TAG, "index is out range");
					realIndex = 0;
					activePointerId = event.getPointerId(realIndex);
				}
				try {
					touchXAt = event.getX(realIndex);
					touchYAt = event.getY(realIndex);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					touchXAt = event.getX(0);
					touchYAt = event.getY(0);
					activePointerId = event.getPointerId(0);
				}
			}
			// Positive when the finger moves up: last 900 and now 880 give 20, so scrollBy moves
			// the content up 20 px.
			int yOffset = (int) (lastMotionY -touchYAt);
			int yDiff = (int) Math
					.abs(lastMotionY - touchYAt);
			Logger.debug(TAG, "yDiff:"+yDiff);
			// Every non-zero move resets the reference point, so each MOVE scrolls only by the
			// travel since the previous one.
			if (yDiff > 0) {
				lastMotionX = touchXAt;
				lastMotionY = touchYAt;
				if (this.getScrollY() != 0) {// 已经被拉出
					// For example scrollY 30 and yOffset -50 would give -20, so the content is
					// clamped at 0 instead.
					if(getScrollY()+yOffset>0)//往下拉，依然居于拉出状态
						scrollBy(0, yOffset);
					else//往下拉回到页面顶部
						scrollTo(0, 0);
				}else{
					// At offset 0 only drags that began on the lock view move the content; drags
					// begun on the camera image usually arrive already offset by the 38 dp peek
					// and take the branch above.
					if (startedOnView) {// 已经按下解锁块
						if (startedOnImage) {// scrollY 此刻会向上，即显示摄像头区域
							// Dragging from the top is allowed only on page 0.
							if (this.pageY == 0) {
										if(getScrollY()+yOffset<0)//返回到页面顶部
											scrollTo(0, 0);
										else {//向上拉就会进入摄像头区域
											updateCameraBackground(true);
											scrollBy(0, yOffset);
											startedOnImage = true;
											startedOnView = true;
										}
							}

						} else {

								if (this.pageY == 0) {// 向上翻页
									if(getScrollY()+yOffset<0)//返回到页面顶部
										scrollTo(0, 0);
									else {
										updateCameraBackground(false);
										scrollBy(0, yOffset);
										startedOnImage = false;
										startedOnView = true;
									}
								}
						}
					}
				}
			}
			invalidate();
			break;

		// Cancel clears the intercept state only; flags and tracker stay as they were.
		case MotionEvent.ACTION_CANCEL:
			Logger.info(TAG, "event cacel!");
			interceptState = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastMotionX = touchXAt;
			lastMotionY = touchYAt;
			// The new finger becomes the tracked one, and the move reference restarts from its
			// point so the content does not jump.
			activePointerId = pointerId;
			// Hit targets are tested again only while the content is still at the top.
			if(getScrollY()==0){
				if (imageView != null) {
					startedOnImage = isPointInViewPadded(imageView, (int)touchXAt, (int)touchYAt);
				}
				//判断手指按下点是否在解锁推拉区域
				if (lockView != null) {
					startedOnView = isPointInView(lockView, (int) touchXAt, (int) touchYAt);
				}
				updateCameraBackground(startedOnImage);
			}
			Logger.info(TAG, "event action_pointer_down!index:" + actionIndex
					+ " pointId:" + pointerId);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			Logger.info(TAG, "event action_pointer_up!index:" + actionIndex
					+ " pointId:" + pointerId);
			// When the tracked finger lifts, tracking moves to a finger still down so the next move
			// does not jump.
			if (pointerId == activePointerId) {
				// Picks another finger still down: lifting index 0 tracks index 1, lifting any
				// other index tracks index 0.
				int newIndex = actionIndex == 0 ? 1 : 0;
				activePointerId = event.getPointerId(newIndex);
				lastMotionX = event.getX(newIndex);
				lastMotionY = event.getY(newIndex);
			}
			break;
		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}
}
