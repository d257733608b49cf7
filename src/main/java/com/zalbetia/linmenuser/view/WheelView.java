package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalbetia.linmenuser.Adapter.WheelAdapter;
import com.zalbetia.linmenuser.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows the items of its WheelAdapter around the current one, which sits between two
 * lines in the middle. A vertical drag (or fling) turns the wheel; a tap on an item above or below
 * turns it to that item. Scrolling listeners hear when a turn starts and when it ends.
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private int textSize;
	private boolean cyclic;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private VelocityTracker velocity;
	private float downY, lastY, offset;
	private boolean scrolling;
	private final int touchSlop;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = (int) (18 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Text size in pixels; items are twice as tall. */
	public void SetTextSize(int size) {
		textSize = size;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** A new adapter starts at its first item. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Rows are twice the text size, so the default 18 dp text gives 36 dp rows.
	 */
	private int itemHeight() {
		return textSize * 2;
	}

	/** Index shown at step k from the current item, or -1 where there is none. */
	private int indexAt(int k) {
		int n = count(), i = currentItem + k;
		if (n == 0) {
			return -1;
		}
		// Cyclic indices wrap both ways: with n = 5, i = -1 gives 4 and i = 7 gives 2.
		if (cyclic) {
			return (i % n + n) % n;
		}
		return i >= 0 && i < n ? i : -1;
	}

	private void turn(int steps) {
		int n = count();
		if (n == 0) {
			return;
		}
		int i = currentItem + steps;
		// A non-cyclic turn stops at the first or last item instead of wrapping.
		currentItem = cyclic ? (i % n + n) % n : Math.max(0, Math.min(n - 1, i));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width allows one textSize per character of the longest item, at least two characters;
		// with no adapter it allows four.
		int len = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
		setMeasuredDimension(resolveSize(len * textSize, widthMeasureSpec),
				resolveSize(visibleItems * itemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight(), w = getWidth(), ih = itemHeight();
		float mid = h / 2f;
		paint.setColor(0xffdddddd);
		paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		canvas.drawLine(0, mid - ih / 2f, w, mid - ih / 2f, paint);
		canvas.drawLine(0, mid + ih / 2f, w, mid + ih / 2f, paint);
		// One extra row is drawn past each edge, so a row sliding in with the offset is already
		// painted. With 5 visible items, k runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = indexAt(k);
			if (index < 0) {
				continue;
			}
			float y = mid + k * ih + offset;
			boolean current = k == 0;
			paint.setTextSize(current ? textSize : textSize * 0.85f);
			paint.setColor(current ? 0xff333333 : 0xffaaaaaa);
			Paint.FontMetrics fm = paint.getFontMetrics();
			String text = adapter.getItem(index);
			// Subtracting the mean of ascent and descent centres the glyphs on y.
			canvas.drawText(text == null ? "" : text, w / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An empty or disabled wheel returns false, so the touch passes on.
		if (!isEnabled() || count() == 0) {
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		int ih = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			scrolling = false;
			// This keeps a scrolling parent from taking over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement within the touch slop still counts as a tap.
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				startScrolling();
			}
			if (scrolling) {
				// Each time the offset passes half a row, the wheel turns one item and the offset
				// moves back a full row, so it stays within half a row of zero. With 72 px rows, a
				// 100 px drag down turns back one item and leaves 28 px.
				offset += event.getY() - lastY;
				// A drag down shows earlier items.
				while (offset > ih / 2f) {
					turn(-1);
					offset -= ih;
				}
				while (offset < -ih / 2f) {
					turn(1);
					offset += ih;
				}
				invalidate();
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int steps;
			if (scrolling) {
				// With 72 px rows, an upward fling of 1000 px/s turns round(200 / 72) = 3 more
				// items.
				velocity.computeCurrentVelocity(1000);
				// A fling goes on for the distance it would cover in a fifth of a second.
				steps = Math.round(-velocity.getYVelocity() * 0.2f / ih);
			} else {
				// A tap turns by the rows between the touch and the middle: 80 px below centre
				// with 72 px rows rounds to 1.
				steps = Math.round((event.getY() - getHeight() / 2f) / ih);
				// A cancelled tap, or one on the middle row, turns nothing and notifies no
				// listener.
				if (steps != 0 && event.getActionMasked() == MotionEvent.ACTION_UP) {
					startScrolling();
				}
			}
			// The tracker lives for one gesture and is obtained again on the next ACTION_DOWN.
			velocity.recycle();
			velocity = null;
			if (scrolling) {
				// Fling steps come on top of the turns the drag already made, and the leftover
				// offset is dropped.
				turn(steps);
				offset = 0;
				scrolling = false;
				invalidate();
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		scrolling = true;
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingStarted(this);
		}
	}
}
