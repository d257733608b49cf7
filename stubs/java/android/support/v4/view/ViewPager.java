// Stands in for the Android support library (support-v4 ViewPager). It keeps the adapter's pages
// for the current item and its neighbours (the offscreen page limit) as children, laid out side by
// side one page width apart with the current page in view, and reports page changes. It does not
// follow finger swipes: pages change through setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {
	/**
	 * This stub never calls onPageScrollStateChanged, while the library reports the idle, dragging
	 * and settling states.
	 */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public interface PageTransformer {
		void transformPage(View page, float position);
	}

	private static class ItemInfo {
		Object object;
		int position;
	}

	private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
	private PagerAdapter mAdapter;
	private int mCurItem;
	private int mOffscreenPageLimit = 1;
	private int mPageMargin;
	private boolean mFirstLayout = true;
	private OnPageChangeListener mListener;
	private PageTransformer mPageTransformer;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.pager = null;
			mAdapter.startUpdate(this);
			for (ItemInfo ii : mItems)
				mAdapter.destroyItem(this, ii.position, ii.object);
			mAdapter.finishUpdate(this);
			mItems.clear();
			removeAllViews();
			mCurItem = 0;
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.pager = this;
			if (mFirstLayout)
				requestLayout();
			else
				populate();
		}
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	/**
	 * smoothScroll is ignored: the page jumps at once and onPageScrolled comes once with offset 0,
	 * where the library animates the move and reports each step.
	 */
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (mAdapter == null || mAdapter.getCount() <= 0)
			return;
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		boolean changed = item != mCurItem;
		mCurItem = item;
		if (mFirstLayout) {
			requestLayout();
		} else {
			populate();
			requestLayout();
			if (mListener != null)
				mListener.onPageScrolled(item, 0, 0);
		}
		if (changed && mListener != null)
			mListener.onPageSelected(item);
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public int getOffscreenPageLimit() {
		return mOffscreenPageLimit;
	}

	public void setOffscreenPageLimit(int limit) {
		mOffscreenPageLimit = Math.max(1, limit);
		if (!mFirstLayout)
			populate();
	}

	public void setPageMargin(int marginPixels) {
		mPageMargin = marginPixels;
		requestLayout();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * reverseDrawingOrder is ignored, while the library uses it to order the drawing of children;
	 * the transformer is called only during layout, with whole-page offsets such as -1, 0 or 1.
	 */
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		mPageTransformer = transformer;
		requestLayout();
	}

	void dataSetChanged() {
		int count = mAdapter.getCount();
		int newCur = Math.max(0, Math.min(mCurItem, count - 1));
		mAdapter.startUpdate(this);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			ItemInfo ii = mItems.get(i);
			int pos = mAdapter.getItemPosition(ii.object);
			if (pos == PagerAdapter.POSITION_NONE) {
				mItems.remove(i);
				mAdapter.destroyItem(this, ii.position, ii.object);
			} else if (pos >= 0) {
				ii.position = pos;
			}
		}
		mAdapter.finishUpdate(this);
		boolean changed = newCur != mCurItem;
		mCurItem = newCur;
		if (!mFirstLayout)
			populate();
		requestLayout();
		if (changed && mListener != null)
			mListener.onPageSelected(newCur);
	}

	/** Instantiates the pages from mCurItem - limit to mCurItem + limit and destroys the others. */
	private void populate() {
		if (mAdapter == null)
			return;
		int count = mAdapter.getCount();
		int start = Math.max(0, mCurItem - mOffscreenPageLimit);
		int end = mCurItem + Math.min(mOffscreenPageLimit, count - 1 - mCurItem);
		mAdapter.startUpdate(this);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			ItemInfo ii = mItems.get(i);
			if (ii.position < start || ii.position > end) {
				mItems.remove(i);
				mAdapter.destroyItem(this, ii.position, ii.object);
			}
		}
		Object current = null;
		for (int k = 0; k <= end - start; k++) {
			// the current page first, then those before it going left, then those after it
			int pos = k == 0 ? mCurItem : k <= mCurItem - start ? mCurItem - k : start + k;
			ItemInfo ii = infoForPosition(pos);
			if (ii == null) {
				ii = new ItemInfo();
				ii.position = pos;
				ii.object = mAdapter.instantiateItem(this, pos);
				int at = 0;
				while (at < mItems.size() && mItems.get(at).position < pos)
					at++;
				mItems.add(at, ii);
			}
			if (pos == mCurItem)
				current = ii.object;
		}
		if (current != null)
			mAdapter.setPrimaryItem(this, mCurItem, current);
		mAdapter.finishUpdate(this);
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : mItems)
			if (ii.position == position)
				return ii;
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : mItems)
			if (mAdapter.isViewFromObject(child, ii.object))
				return ii;
		return null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mFirstLayout = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		populate();
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = mAdapter == null ? null : infoForChild(child);
			if (ii == null)
				continue;
			int left = getPaddingLeft() + (ii.position - mCurItem) * (w + mPageMargin);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			if (mPageTransformer != null)
				mPageTransformer.transformPage(child, ii.position - mCurItem);
		}
		if (mFirstLayout && mAdapter != null && mListener != null)
			mListener.onPageScrolled(mCurItem, 0, 0);
		mFirstLayout = false;
	}
}
