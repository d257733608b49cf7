// Stands in for the Android support library (v7 RecyclerView). A vertical list or grid that binds
// every item of its adapter once per layout after a change (no recycling): the layout manager gives
// the number of columns, rows are stacked top to bottom, and scrollBy moves the content and reports
// onScrolled. As in the real one, a layout that changes which items are visible reports
// onScrolled(0, 0).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
	public abstract static class LayoutManager {
		RecyclerView mRecyclerView;

		int getSpanCount() {
			return 1;
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		RecyclerView mRecyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (mRecyclerView != null)
				mRecyclerView.markDirty();
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int mPosition = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		@Deprecated
		public final int getPosition() {
			return mPosition;
		}
	}

	/**
	 * Unlike the library's listener, this one has no onScrollStateChanged, and the dx it is given
	 * is always 0.
	 */
	public abstract static class OnScrollListener {
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		}
	}

	private Adapter mAdapter;
	private LayoutManager mLayout;
	private OnScrollListener mScrollListener;
	private final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
	private boolean mDirty;
	private int mContentHeight;
	private int mFirstVisible = -1, mLastVisible = -1;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LayoutManager layout) {
		mLayout = layout;
		// A null layout throws NullPointerException here; the library accepts null and detaches
		// the old layout manager.
		layout.mRecyclerView = this;
		requestLayout();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null)
			mAdapter.mRecyclerView = null;
		mAdapter = adapter;
		if (adapter != null)
			adapter.mRecyclerView = this;
		mHolders.clear();
		removeAllViews();
		markDirty();
	}

	@Deprecated
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	void markDirty() {
		mDirty = true;
		requestLayout();
	}

	/** Binds every adapter item, reusing the holder already made for that position. */
	@SuppressWarnings("unchecked")
	private void bindAll() {
		mDirty = false;
		int count = mAdapter == null ? 0 : mAdapter.getItemCount();
		while (mHolders.size() > count)
			removeView(mHolders.remove(mHolders.size() - 1).itemView);
		for (int i = 0; i < count; i++) {
			if (i == mHolders.size()) {
				// Every holder is created with view type 0, as this stub's Adapter has no
				// getItemViewType; the library asks the adapter for the type of each position.
				mHolders.add(mAdapter.onCreateViewHolder(this, 0));
				addView(mHolders.get(i).itemView);
			}
			ViewHolder holder = mHolders.get(i);
			holder.mPosition = i;
			mAdapter.onBindViewHolder(holder, i);
		}
	}

	private int spanCount() {
		return mLayout == null ? 1 : mLayout.getSpanCount();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (mDirty)
			bindAll();
		int width = MeasureSpec.getSize(widthSpec);
		int spans = spanCount();
		int cell = (width - getPaddingLeft() - getPaddingRight()) / spans;
		int content = 0, row = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int mh = lp.leftMargin + lp.rightMargin, mv = lp.topMargin + lp.bottomMargin;
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), mh, lp.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), mv, lp.height));
			row = Math.max(row, child.getMeasuredHeight() + mv);
			if (i % spans == spans - 1 || i == getChildCount() - 1) {
				content += row;
				row = 0;
			}
		}
		mContentHeight = content;
		int height = content + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int spans = spanCount();
		int cell = (r - l - getPaddingLeft() - getPaddingRight()) / spans;
		int top = getPaddingTop(), row = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + (i % spans) * cell + lp.leftMargin;
			child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
			row = Math.max(row, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			if (i % spans == spans - 1) {
				top += row;
				row = 0;
			}
		}
		int maxScroll = Math.max(0, mContentHeight - (b - t - getPaddingTop() - getPaddingBottom()));
		if (getScrollY() > maxScroll)
			scrollTo(0, maxScroll);
		checkVisibleRange(0);
	}

	@Override
	public void scrollBy(int x, int y) {
		int maxScroll = Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
		int dy = Math.max(0, Math.min(maxScroll, getScrollY() + y)) - getScrollY();
		if (dy == 0)
			return;
		scrollTo(0, getScrollY() + dy);
		checkVisibleRange(dy);
	}

	/** Reports onScrolled after a scroll, or after a layout that changed the visible items. */
	private void checkVisibleRange(int dy) {
		int first = -1, last = -1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getBottom() > getScrollY() && child.getTop() < getScrollY() + getHeight()) {
				if (first < 0)
					first = i;
				last = i;
			}
		}
		boolean rangeChanged = first != mFirstVisible || last != mLastVisible;
		mFirstVisible = first;
		mLastVisible = last;
		if ((dy != 0 || rangeChanged) && mScrollListener != null)
			mScrollListener.onScrolled(this, 0, dy);
	}

	/** Used by LinearLayoutManager: the last item whose view lies wholly inside the visible area. */
	int findLastCompletelyVisible() {
		int top = getScrollY() + getPaddingTop(), bottom = getScrollY() + getHeight() - getPaddingBottom();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getTop() >= top && child.getBottom() <= bottom)
				return i;
		}
		return -1;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children get plain MarginLayoutParams; the library gives them its own
		// RecyclerView.LayoutParams subclass.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
