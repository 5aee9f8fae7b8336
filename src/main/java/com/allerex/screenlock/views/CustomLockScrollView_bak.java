/*
 * Dimmed layout whose content the user drags upward from a camera image or a lock view, then snaps
 * to a page on release. The hit tests add this layout's screen position to the view-local touch
 * point before comparing it with the target's screen bounds. onInterceptTouchEvent claims the
 * gesture on a down over either target or during a running animation, and on moves past touch slop
 * unless a set lock view is missed. onTouchEvent moves the content, and ACTION_UP chooses a page
 * from a fixed 600 px/s fling threshold or the nearest offset. The touchingCamera and touchingView
 * flags carry the down-time hit through the gesture and are cleared on ACTION_UP.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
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

public class CustomLockScrollView_bak extends RelativeLayout {
	private static final String TAG = CustomLockScrollView.class
			.getSimpleName();

	private VelocityTracker velocityTracker;

	private int initialPage = 0;

	private Scroller scroller;
	private int touchSlop;
	/**
	 * Zero lets touches reach the children; INTERCEPT_START makes later MOVE events be claimed
	 * without further checks.
	 */
	private int interceptState = 0;
	private float lastMotionX;
	private float lastMotionY;

	private static final int INTERCEPT_START = 1;

	ScrollStateMarker scrollListener;
	private Handler handler = new ViewBackupHandler(this);
	private ImageView imageView;
	/**
	 * Set on ACTION_DOWN from the hit tests and cleared on ACTION_UP, so each gesture starts from
	 * its own down point.
	 */
	private boolean touchingCamera;
	private boolean touchingView;
	private View lockView;
	private Rect hitRect = null;
	private int pageX;
	private int pageY;
	private int pageCount = 2;

	public CustomLockScrollView_bak(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context, new DecelerateInterpolator());
		this.touchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
		this.pageY = initialPage;
		this.pageX = initialPage;
		setBackgroundColor(Color.BLACK);
		getBackground().setAlpha(180);
	}

	/**
	 * Grows the target's screen bounds by 20 px on each side: a 200x80 view at screen (100, 500)
	 * covers (80, 480) to (320, 600); the touch point is shifted by this layout's screen position
	 * before the test.
	 */
	private boolean isPointInViewPadded(View view, int x,
			int y) {
		if (this.hitRect == null) {
			this.hitRect = new Rect();
		}
		view.getDrawingRect(this.hitRect);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		this.hitRect.left = (location[0] - 20);
		this.hitRect.top = (location[1] - 20);
		this.hitRect.right = this.hitRect.right + location[0] + 20;
		this.hitRect.bottom = this.hitRect.bottom + location[1] + 20;
		int[] ownLocation = new int[2];
		getLocationOnScreen(ownLocation);
		return this.hitRect.contains(x + ownLocation[0], y + ownLocation[1]);
	}

	/**
	 * Same test without padding, again comparing in screen coordinates after shifting the touch
	 * point by this layout's position.
	 */
	private boolean isPointInView(View view, int x, int y) {
		if (this.hitRect == null) {
			this.hitRect = new Rect();
		}
		view.getDrawingRect(this.hitRect);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		this.hitRect.left = location[0];
		this.hitRect.top = location[1];
		this.hitRect.right = this.hitRect.right + location[0];
		this.hitRect.bottom = this.hitRect.bottom + location[1];
		int[] ownLocation = new int[2];
		getLocationOnScreen(ownLocation);
		return this.hitRect.contains(x + ownLocation[0], y + ownLocation[1]);
	}

	private void snapToNearestPage() {
		int width = getWidth();
		int height = getHeight();
		// Rounds to the closest page: with height 1800, scrollY 1000 gives (1000 + 900) / 1800 =
		// 1.
		scrollToPage((getScrollX() + width / 2) / width,
				(getScrollY() + height / 2) / height);
	}

	private void scrollToPage(int x, int y) {
		boolean tempOnImage = this.touchingCamera;

		// Clamps both targets to -1..pageCount-1, so with two pages a request for page 2 becomes
		// page 1.
		int newPageX = Math.max(-1, Math.min(x, this.pageCount - 1));
		int newPageY = Math.max(-1, Math.min(y, this.pageCount - 1));
		if (getScrollX() != getWidth() * newPageX) {
			int val = getWidth() * newPageX - getScrollX();
			int duration = Math.min(Math.abs(val) / 3, getWidth() / 3);
			this.scroller.startScroll(getScrollX(), 0, val, 0, duration);
			pageX = newPageX;
			if (newPageX == -1)
				handler.postDelayed(new ViewBackupRunnable(this), duration);
			invalidate();
		}
		if (getScrollY() != getHeight() * newPageY) {
			int val = getHeight() * newPageY - getScrollY();
			// Duration is a third of the distance capped at a third of the height: height 1800 and
			// scrollY 600 to page 1 move 1200 px in min(400, 600) = 400 ms.
			int duration = Math.min(Math.abs(val) / 3, getHeight() / 3);
			this.scroller.startScroll(0, getScrollY(), 0, val, duration);
			pageY = newPageY;
			if (newPageY == 1) {
					// The toggle runnable is posted to run once the animation's duration has
					// passed, carrying the camera flag captured at entry.
					handler.postDelayed(new ViewBackupToggleRunnable(this, tempOnImage), duration);
			}
			invalidate();
		}
	}

	private void updateCameraBackground(boolean showCamera) {
		if (showCamera) {
			setBackgroundColor(Color.TRANSPARENT);
			getBackground().setAlpha(0);
			getRootView().findViewById(R.id.rl_camerabg)
					.setVisibility(View.VISIBLE);
		} else {
			setBackgroundColor(Color.BLACK);
			getBackground().setAlpha(180);
			getRootView().findViewById(R.id.rl_camerabg).setVisibility(
					View.GONE);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame applies the scroller's current position and asks for another frame until the
		// animation finishes.
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.e(TAG, "onInterceptTouchEvent-slop:" + this.touchSlop);
		boolean result = false;
		// getAction is compared unmasked, so only the plain down, move, up and cancel codes reach
		// the cases.
		int action = event.getAction();
		// An already claimed gesture skips the checks on MOVE and is intercepted at once.
		if((action != MotionEvent.ACTION_MOVE)||(interceptState == 0)){
			float touchXAt = event.getX();
			float touchYAt = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = touchXAt;
				lastMotionY = touchYAt;
				//不要屏蔽图片区域的触摸事件
				if (imageView != null
						&& isPointInViewPadded(imageView, (int)touchXAt, (int)touchYAt)) {
					// A down on the padded camera image is claimed straight away; break skips the
					// animation test below.
					result = true;
					break;
				}
				//不要屏蔽手势解锁区域的事件
				if (lockView != null
						&& isPointInView(lockView, (int)touchXAt, (int)touchYAt)) {
					result = true;
					break;
				}
				if (this.scroller.isFinished())
					interceptState = 0;
				else {
					interceptState = INTERCEPT_START;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) Math.abs(lastMotionX - touchXAt);
				int yDiff = (int) Math.abs(lastMotionY - touchYAt);
				// A move outside a set lock view is never claimed; otherwise travel past touch
				// slop on either axis claims the gesture.
				if (((lockView != null) && (!this.isPointInView(lockView, (int)touchXAt, (int)touchYAt)))) {
					return false;
				} else if (deltaX > this.touchSlop || yDiff > this.touchSlop) {
					interceptState = INTERCEPT_START;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				interceptState = 0;
				break;
			}
			// Either a claim from the down hit test or the intercept state makes the result true.
			if (interceptState != 0 || result)
				result = true;
		}else{
			result = true;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		int action = event.getAction();
		// Coordinates of the first pointer only; other fingers are not tracked here.
		float touchXAt = event.getX();
		float touchYAt = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished()) {
				scroller.abortAnimation();
			}
			this.lastMotionX = touchXAt;
			this.lastMotionY = touchYAt;
			if (imageView != null) {
				touchingCamera = isPointInViewPadded(imageView, (int)touchXAt, (int)touchYAt);
			}
			// Only when the camera was missed is the lock view tested, and only when one is set.
			if (!touchingCamera && lockView != null) {
				touchingView = isPointInView(lockView, (int)touchXAt, (int)touchYAt);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Offsets are positive when the finger moves left or up, since they are last minus
			// current position.
			int xOffset = (int) (this.lastMotionX - touchXAt);
			int yOffset = (int) (this.lastMotionY - touchYAt);
			if (touchingCamera) {
				this.lastMotionX = touchXAt;
				this.lastMotionY = touchYAt;
				System.err.println("isTouchCamera,getScrollX:" + getScrollX()
						+ "deltaX:" + xOffset);
				System.err.println("isTouchCamera,getScrollY:" + getScrollY()
						+ "deltaY:" + yOffset);
				if ((getScrollX() == 0) && (getScrollY() == 0)) {
					// At the origin the drag moves up only when it is mostly vertical or still
					// over the padded image, for example xOffset 3 and yOffset 12, and only on
					// page 0 with an image set.
					if (((Math.abs(yOffset) > Math.abs(xOffset)) || isPointInViewPadded(
							imageView, (int)touchXAt, (int)touchYAt))
							&& (pageX == 0 && imageView != null)) {
						if ((getScrollY() + yOffset < 0)) {
							scrollTo(0, 0);
						} else {
							updateCameraBackground(true);
							scrollBy(0, yOffset);
							// Once the camera drag starts, the lock-view flag is dropped so the
							// release follows the camera path.
							touchingView = false;
						}
					}
				} else if (getScrollY() == 0) {
					// With only a horizontal offset, the content follows sideways on page 0 and
					// the camera flag is cleared.
					if ((pageX == 0) && (getScrollX() + xOffset > 0)) {
						scrollBy(xOffset, 0);
						touchingCamera = false;
					} else {
						// Stops at the left edge instead of scrolling past it.
						scrollTo(0, getScrollY());
					}
				} else if ((pageX == 0) && (imageView != null) && (touchingCamera)) {
					if (getScrollY() + yOffset > 0) {
						this.scrollBy(0, yOffset);
					} else {
						// Stops at the top instead of scrolling past it.
						this.scrollTo(getScrollX(), 0);
					}
				}
			} else {
				this.lastMotionX = touchXAt;
				this.lastMotionY = touchYAt;
				System.err.println("getScrollX:" + getScrollX() + "deltaX:"
						+ xOffset);
				System.err.println("getScrollY:" + getScrollY() + "deltaY:"
						+ yOffset);
				// Without the camera, only a drag that began on the lock view and moves up from
				// page 0 scrolls, and it hides the camera background.
				if ((pageY == 0) && (getScrollY() + yOffset > 0)
						&& (touchingView)) {
					this.scrollBy(0, yOffset);
					this.updateCameraBackground(false);
					touchingCamera = false;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker velocity = this.velocityTracker;
			velocity.computeCurrentVelocity(1000);
			velocity.getXVelocity();
			int yVelocity = (int) velocity.getYVelocity();
			if (touchingCamera) {
				// Fixed threshold: an upward fling faster than 600 px/s from page 0 or below moves
				// one page up.
				if (yVelocity < -600 && pageY <= 0) {
					Log.e(TAG, "snap top");
					scrollToPage(0, pageY + 1);
				} else {
					snapToNearestPage();
				}

			} else {
				// A drag from elsewhere flings a page up only if it began on the lock view; a fast
				// fling that did not changes nothing.
				if (yVelocity < -600 && pageY <= 0) {
					Log.e(TAG, "snap top");
					if (touchingView)
						scrollToPage(0, pageY + 1);
				} else {
					this.snapToNearestPage();
				}
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchingCamera = false;
			touchingView = false;
			this.interceptState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel clears only the intercept state; the gesture flags stay until the next
			// ACTION_UP.
			this.interceptState = 0;
			break;
		}
		return true;
	}
}
