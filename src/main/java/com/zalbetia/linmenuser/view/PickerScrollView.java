/*
 * Draws Pickers around the selected index and turns touches into selection changes. Entry i is
 * drawn at the middle plus (i - selected) item heights plus the drag offset. A drag adds finger
 * movement to the offset and moves the selection each time the offset passes half an item. The
 * gesture's end clears the offset and reports a changed selection.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalbetia.linmenuser.model.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: a vertical list of Pickers with the selected one large in the middle. A drag moves
 * the selection, as does a tap on an entry above or below; when the gesture ends on another entry
 * the listener gets it. setSelected only moves the selection and tells no one.
 */
public class PickerScrollView extends View {

	private List<Pickers> data = new ArrayList<Pickers>();
	private int selected;
	private onSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * offset is the list's pixel shift under the finger, held within half an item while dragging.
	 */
	private float downY, lastY, offset;
	private boolean dragging;
	private int startSelected;
	private final int touchSlop;

	public PickerScrollView(Context context) {
		this(context, null);
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<Pickers> list) {
		data = list == null ? new ArrayList<Pickers>() : list;
		selected = 0;
		offset = 0;
		invalidate();
	}

	public void setSelected(int index) {
		if (index >= 0 && index < data.size()) {
			selected = index;
			invalidate();
		}
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Each entry is 40dp tall, and the default size is 3 by 5 entries.
	 */
	private float itemHeight() {
		return 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (3 * itemHeight()), widthMeasureSpec),
				resolveSize((int) (5 * itemHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float ih = itemHeight(), mid = getHeight() / 2f, density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < data.size(); i++) {
			float y = mid + (i - selected) * ih + offset;
			if (y < -ih || y > getHeight() + ih) {
				continue;
			}
			boolean current = i == selected;
			paint.setTextSize((current ? 18 : 14) * density);
			paint.setColor(current ? 0xff333333 : 0xffaaaaaa);
			Paint.FontMetrics fm = paint.getFontMetrics();
			String text = data.get(i).getShowConetnt();
			canvas.drawText(text == null ? "" : text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.isEmpty()) {
			return false;
		}
		float ih = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragging = false;
			startSelected = selected;
			// Keeps an enclosing scroller from taking the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement within the touch slop does not count as a drag, so a tap stays a tap; once
			// passed, the flag stays set until the next down.
			if (Math.abs(event.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				offset += event.getY() - lastY;
				// For example, with 40 px items an offset of 50 passes 20, so the selection moves
				// up one and the offset becomes 10. At either end of the list the loop stops and
				// the clamp holds the offset at half an item.
				while (offset > ih / 2 && selected > 0) {
					selected--;
					offset -= ih;
				}
				while (offset < -ih / 2 && selected < data.size() - 1) {
					selected++;
					offset += ih;
				}
				offset = Math.max(-ih / 2, Math.min(ih / 2, offset));
				invalidate();
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
				// A tap selects by its distance from the middle: 90 px below centre with 40 px
				// items rounds 2.25 to 2 steps down, clamped to the list.
				int steps = Math.round((event.getY() - getHeight() / 2f) / ih);
				selected = Math.max(0, Math.min(data.size() - 1, selected + steps));
			}
			offset = 0;
			invalidate();
			// Only a difference from the selection at touch down is reported, so a drag that ends
			// where it began stays silent.
			if (selected != startSelected && listener != null) {
				listener.onSelect(data.get(selected));
			}
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(Pickers p);
	}
}
