package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose SwipeItemView rows slide open sideways. The row last touched is
 * mFocusedItemView; touching another row closes it.
 */
public class CustomSwipeListView extends ListView {

	/**
	 * This is static, so one focused row is shared by every instance of this list.
	 */
	public static SwipeItemView mFocusedItemView;
	private boolean swiping;

	public CustomSwipeListView(Context context) {
		super(context);
	}

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// pointToPosition gives an adapter position, while child indexes start at the first
			// visible row.
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (mFocusedItemView != null && mFocusedItemView != row) {
				mFocusedItemView.shrink();
			}
			mFocusedItemView = row instanceof SwipeItemView ? (SwipeItemView) row : null;
		}
		if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(ev)) {
			if (!swiping) {
				// The list stops treating the touch as a tap or a scroll once the row slides.
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		// Resetting this makes the next slide cancel the list's own handling again.
		swiping = false;
		return super.onTouchEvent(ev);
	}
}
