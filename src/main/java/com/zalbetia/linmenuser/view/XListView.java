package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表。One header row is always added first, so adapter item i is at list
 * position i+1. A downward drag at the top asks the listener to refresh; scrolling to the last row,
 * or a tap on the footer, asks it to load more while loading is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private TextView tv_header, tv_footer;
	private IXListViewListener listener;
	private boolean refreshEnable = true, loadEnable = true;
	private boolean refreshing, loading, pulled, userScrolled;
	private float downY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tv_header = makeText(context, "下拉刷新");
		tv_footer = makeText(context, "加载更多");
		tv_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Neither row is selectable, so item clicks never report them.
		addHeaderView(wrap(tv_header), null, false);
		addFooterView(wrap(tv_footer), null, false);
		setOnScrollListener(this);
	}

	private TextView makeText(Context context, String text) {
		TextView tv = new TextView(context);
		// 8 dp of padding above and below the text.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(12);
		tv.setTextColor(0xff999999);
		tv.setText(text);
		return tv;
	}

	/** A hidden (GONE) text leaves its holder with no height. */
	private View wrap(TextView tv) {
		FrameLayout holder = new FrameLayout(getContext());
		holder.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return holder;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		tv_header.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		tv_footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		refreshing = false;
		tv_header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		tv_footer.setText("加载更多");
	}

	/**
	 * While a load runs, further requests are ignored until stopLoadMore is called.
	 */
	private void startLoadMore() {
		if (!loadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		tv_footer.setText("正在加载...");
		listener.onLoadMore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// At the top means the header row is first and not scrolled up. An empty list counts
			// as at the top.
			boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			// A pull longer than 60 dp arms a refresh; at density 2 that is 120 px.
			float pull = 60 * getResources().getDisplayMetrics().density;
			// While refreshing or away from the top, pulled keeps its last value.
			if (refreshEnable && !refreshing && atTop) {
				pulled = ev.getY() - downY > pull;
				tv_header.setText(pulled ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The refresh starts on release, not when the threshold is crossed. It stays
			// refreshing until stopRefresh.
			if (pulled && listener != null) {
				refreshing = true;
				tv_header.setText("正在刷新...");
				listener.onRefresh();
			}
			pulled = false;
			break;
		}
		// Every touch still reaches the list, so it scrolls during a pull.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a user's scroll loads more; layout passes that show the last row do not.
		if (scrollState != SCROLL_STATE_IDLE) {
			userScrolled = true;
		} else if (userScrolled) {
			userScrolled = false;
			// getCount includes the header and footer, so this holds once the footer row is
			// visible.
			if (getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
