package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout, which no served support-v4 has. A child with
 * layout_gravity left (or right) is a drawer: hidden at first, shown over the content by
 * openDrawer, hidden again by back or by a tap outside it. The DrawerListener hears both.
 */
public class DrawerLayout extends FrameLayout {

	/**
	 * Only two callbacks here; the support library's listener also has onDrawerSlide and
	 * onDrawerStateChanged.
	 */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;
	private View openedDrawer;

	public DrawerLayout(Context context) {
		this(context, null);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Takes focus while a drawer is open, so that back reaches it.
		setFocusableInTouchMode(true);
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (drawerGravity(child) != 0)
			child.setVisibility(View.GONE);
	}

	private int drawerGravity(View child) {
		int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
		if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY)
			return 0;
		int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
	}

	public void openDrawer(int gravity) {
		int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (drawerGravity(child) == wanted) {
				if (openedDrawer == child)
					return;
				closeDrawers();
				// Shown at once here; the support widget slides the drawer in.
				child.setVisibility(View.VISIBLE);
				// Touches on the drawer stay in it instead of reaching the content below.
				child.setClickable(true);
				child.bringToFront();
				openedDrawer = child;
				requestFocus();
				if (listener != null)
					listener.onDrawerOpened(child);
				return;
			}
		}
		throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
	}

	private void closeDrawers() {
		View drawer = openedDrawer;
		if (drawer == null)
			return;
		openedDrawer = null;
		drawer.setVisibility(View.GONE);
		if (listener != null)
			listener.onDrawerClosed(drawer);
	}

	private boolean outsideDrawer(MotionEvent ev) {
		View d = openedDrawer;
		return ev.getX() < d.getLeft() || ev.getX() >= d.getRight() || ev.getY() < d.getTop()
				|| ev.getY() >= d.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With a drawer open, a touch outside it belongs to this layout, not to the content.
		if (openedDrawer != null && outsideDrawer(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (openedDrawer == null)
			return super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && outsideDrawer(ev))
			closeDrawers();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && openedDrawer != null) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && openedDrawer != null) {
			closeDrawers();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
