package com.allerex.screenlock.views.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.allerex.screenlock.R;

/**
 * A ListView with one header row, which a pull down opens and which calls onRefresh once it is
 * pulled past its own height, and a footer row, which calls onLoadMore when it is tapped or, with
 * auto-load, when a scroll stops at the end. The owner's scroll listener still gets every call.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** The header opens by the pull distance divided by this. */
	private static final float PULL_RATIO = 1.8f;

	private final View header;
	private final View headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final View headerProgress;
	private final View footerContent;
	private final TextView footerHint;
	private final View footerProgress;

	private XListViewListener listener;
	private OnScrollListener scrollListener;
	private boolean pullRefreshEnabled;
	private boolean pullLoadEnabled;
	private boolean autoLoadEnabled;
	boolean refreshing;
	boolean loadingMore;
	/**
	 * -1 means no finger position yet; the next move takes its own position, so it moves nothing.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list always reports to this object; the owner's listener goes through the overridden
		// setter below and is forwarded, so auto-load keeps working.
		super.setOnScrollListener(this);
		header = View.inflate(context, R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(header);
		// The header starts closed. It was inflated without a parent, so it has no layout params
		// yet; setVisibleHeight creates list params.
		setVisibleHeight(0);
		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		// The footer row stays in the list; only its content is hidden until enablePullLoad.
		footerContent.setVisibility(View.GONE);
		addFooterView(footer);
	}

	public void enablePullRefresh() {
		pullRefreshEnabled = true;
	}

	public void enablePullLoad() {
		pullLoadEnabled = true;
		footerContent.setVisibility(View.VISIBLE);
		footerContent.setOnClickListener(new FooterClickListener(this));
	}

	public void enableAutoLoad() {
		autoLoadEnabled = true;
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/** Opens the header and refreshes as if it had been pulled. */
	public void autoRefresh() {
		// Opens to the content's height, where a released pull also settles.
		setVisibleHeight(headerContentHeight());
		startRefresh();
	}

	public void stopRefresh() {
		// Only a running refresh is closed, so extra calls do nothing.
		if (refreshing) {
			refreshing = false;
			headerProgress.setVisibility(View.GONE);
			headerHint.setText(R.string.xlistview_header_hint_normal);
			setVisibleHeight(0);
		}
	}

	public void onRefreshComplete() {
		stopRefresh();
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerProgress.setVisibility(View.GONE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	void startRefresh() {
		// onRefresh is called at most once until stopRefresh.
		if (refreshing)
			return;
		refreshing = true;
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null)
			listener.onRefresh();
	}

	void startLoadMore() {
		// onLoadMore is called at most once until stopLoadMore, and never while pull load is off.
		if (!pullLoadEnabled || loadingMore)
			return;
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null)
			listener.onLoadMore();
	}

	private int headerContentHeight() {
		// The content's layout height is both the pull threshold and the height the header stays
		// at while refreshing.
		return headerContent.getLayoutParams().height;
	}

	private int visibleHeight() {
		return header.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		if (params == null)
			params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Negative heights become 0, so pushing back up past closed leaves the header closed.
		params.height = Math.max(height, 0);
		header.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1)
				lastY = ev.getRawY();
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Opens the header while the list is at its top and the finger goes down, or while the
			// header is already open.
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (visibleHeight() > 0 || deltaY > 0)) {
				// A 90 px move down grows the header by 90 / 1.8 = 50 px.
				setVisibleHeight((int) (visibleHeight() + deltaY / PULL_RATIO));
				headerHint.setText(visibleHeight() > headerContentHeight() ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the growing header row at the top of the list.
				setSelection(0);
			}
			break;
		// Up, cancel and pointer changes all release. Past the threshold the header settles at the
		// content's height and refreshes; otherwise it closes. While refreshing it is left as it
		// is.
		default:
			lastY = -1;
			if (!refreshing) {
				if (pullRefreshEnabled && visibleHeight() > headerContentHeight()) {
					setVisibleHeight(headerContentHeight());
					startRefresh();
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		// The list still gets every event, so it scrolls as usual.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that stops with the footer on screen loads more, unless it was a pull to refresh.
		if (autoLoadEnabled && !refreshing && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1)
			startLoadMore();
		// The last position is the footer row, added after all items; the owner is told after the
		// check.
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
