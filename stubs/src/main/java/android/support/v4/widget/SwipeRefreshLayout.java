package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the support library's SwipeRefreshLayout, a widget that no served support-v4 has.
 * A pull down on its list (its first child) while the list is at its top calls onRefresh and shows
 * a spinner until setRefreshing(false). Only the members the app calls.
 */
public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final ProgressBar spinner;
	private final int touchSlop;
	private final float pullDistance;
	private OnRefreshListener listener;
	private float downY;
	private boolean pulling;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = 64 * getResources().getDisplayMetrics().density;
		spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		spinner.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the list, so it is drawn over it.
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setColorSchemeColors(int... colors) {
		// Only the first color is used here; the support widget cycles its spinner through all of
		// them.
		spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
	}

	public void setRefreshing(boolean refreshing) {
		spinner.setVisibility(refreshing ? VISIBLE : GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		return true;
	}

	/**
	 * Takes the gesture from the list once it moves down past the touch slop while the list can
	 * scroll no further up; a release past the pull distance starts the refresh.
	 */
	private boolean track(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			View list = getChildAt(0);
			if (!pulling && spinner.getVisibility() != VISIBLE && list != null && !list.canScrollVertically(-1)) {
				pulling = event.getY() - downY > touchSlop;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling && event.getY() - downY > pullDistance) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			pulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			break;
		}
		return pulling;
	}
}
