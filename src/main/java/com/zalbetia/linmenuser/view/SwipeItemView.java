package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

/**
 * 可左滑删除的列表行: the content view fills the row and the delete part (the view with id holder)
 * sits to its right, shown by dragging the row left. CustomSwipeListView passes it the touches.
 */
public class SwipeItemView extends ViewGroup {

	/** Status given to OnSlideListener: closed, being dragged, open. */
	public static final int SLIDE_STATUS_OFF = 0, SLIDE_STATUS_START_SCROLL = 1, SLIDE_STATUS_ON = 2;

	private View content, holder;
	private OnSlideListener onSlideListener;
	private float downX, downY, lastX;
	private boolean dragging, vertical;
	private final int touchSlop;

	public SwipeItemView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * A holder inside the given view is moved out of it to be the delete part; without one a red
	 * "删除" part is made.
	 */
	public void setContentView(View view) {
		removeAllViews();
		content = view;
		// findViewById also matches the view itself. A view that is itself the holder gets the
		// default delete part instead.
		holder = view.findViewById(R.id.holder);
		if (holder != null && holder != view) {
			((ViewGroup) holder.getParent()).removeView(holder);
		} else {
			FrameLayout fl = new FrameLayout(getContext());
			fl.setId(R.id.holder);
			fl.setBackgroundColor(Color.parseColor("#ff3b30"));
			TextView tv = new TextView(getContext());
			tv.setText("删除");
			tv.setTextColor(Color.WHITE);
			fl.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			int w = (int) (80 * getResources().getDisplayMetrics().density);
			fl.setLayoutParams(new LayoutParams(w, LayoutParams.MATCH_PARENT));
			holder = fl;
		}
		addView(content);
		addView(holder);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** Closes the row (at once; there is no animation). */
	public void shrink() {
		shrinkNow();
	}

	public void shrinkNow() {
		// Only the scroll is reset; no OnSlideListener call is made.
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		if (content == null) {
			setMeasuredDimension(w, 0);
			return;
		}
		LayoutParams lp = content.getLayoutParams();
		content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
		int h = content.getMeasuredHeight();
		LayoutParams hp = holder.getLayoutParams();
		// The holder width is its params' width when positive, else 80dp. MATCH_PARENT and
		// WRAP_CONTENT are negative, so they fall back to 80dp.
		int hw = hp != null && hp.width > 0 ? hp.width : (int) (80 * getResources().getDisplayMetrics().density);
		holder.measure(MeasureSpec.makeMeasureSpec(hw, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content == null) {
			return;
		}
		int w = r - l;
		content.layout(0, 0, w, content.getMeasuredHeight());
		// The holder sits just past the right edge and stays hidden until scrollX grows. A scrollX
		// equal to its width shows all of it.
		holder.layout(w, 0, w + holder.getMeasuredWidth(), holder.getMeasuredHeight());
	}

	/**
	 * Handles a touch given by the list; true while the touch is a sideways drag of this row, which
	 * the list then does not scroll with.
	 */
	boolean onRequireTouchEvent(MotionEvent ev) {
		// Only differences between coordinates are used, so the list's coordinate origin does not
		// matter.
		float x = ev.getX(), y = ev.getY();
		int max = holder == null ? 0 : holder.getMeasuredWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = y;
			dragging = vertical = false;
			// ACTION_DOWN returns false, so the list can still treat the touch as a tap or a
			// scroll.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && !vertical) {
				float dx = Math.abs(x - downX), dy = Math.abs(y - downY);
				// A mainly vertical move past the slop leaves the rest of the gesture to the list.
				if (dy > touchSlop && dy > dx) {
					vertical = true;
				} else if (dx > touchSlop) {
					dragging = true;
					if (onSlideListener != null) {
						onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
					}
				}
			}
			if (dragging) {
				// Moving left raises scrollX and reveals the holder; scrollX is clamped between 0
				// and the holder width.
				int sx = (int) (getScrollX() + lastX - x);
				scrollTo(Math.max(0, Math.min(max, sx)), 0);
			}
			lastX = x;
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				return false;
			}
			dragging = false;
			// The row snaps open once more than half is shown. With a 160 px holder, a scrollX of
			// 90 opens and 70 closes.
			boolean open = getScrollX() > max / 2;
			scrollTo(open ? max : 0, 0);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			}
			// The up event is consumed, so the list does not treat it as a tap.
			return true;
		}
		return false;
	}

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}
}
