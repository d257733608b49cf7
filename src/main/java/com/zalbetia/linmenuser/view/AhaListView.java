package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * ListView placed inside a ScrollView. Without a max height it shows all its rows; with one it is
 * at most that tall and scrolls its rows itself once the outer ScrollView has reached its bottom.
 */
public class AhaListView extends ListView {

	private ScrollView scrollView;
	private int maxHeight;
	private float lastY;

	public AhaListView(Context context) {
		super(context);
	}

	public AhaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (maxHeight > 0) {
			// Inside a ScrollView the height is unspecified, so the max height is used. Otherwise
			// the height is the smaller of the max height and the parent's limit. AT_MOST lets a
			// short list stay shorter.
			int size = mode == MeasureSpec.UNSPECIFIED ? maxHeight
					: Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
		} else if (mode == MeasureSpec.UNSPECIFIED) {
			// With an unspecified height, ListView measures only one row. AT_MOST with the largest
			// size a spec can hold (30 bits) makes it measure every row.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && maxHeight > 0) {
			boolean down = ev.getY() > lastY;
			lastY = ev.getY();
			// If no ScrollView is set, the page counts as being at its bottom.
			boolean outerAtBottom = scrollView == null || !scrollView.canScrollVertically(1);
			// The list keeps the drag while the page is scrolled to its end, except a downward
			// drag when the list is already at its top, which goes back to the page.
			boolean keep = outerAtBottom && !(down && !canScrollVertically(-1));
			getParent().requestDisallowInterceptTouchEvent(keep);
		}
		return super.dispatchTouchEvent(ev);
	}
}
