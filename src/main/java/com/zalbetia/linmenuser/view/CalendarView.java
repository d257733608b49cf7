package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * 日历: draws a month as the 7 x 6 day grid laid out by CalendarDateBean.getDaysAndCoordinate.
 * The map's "clilck" days (at "clickp" cells) are dark and can be tapped; its "unclick" days (at
 * "unclickp" cells) are grey. Cells are [column, row], Monday first. The selected day is drawn on a
 * green dot, and a tap on a clickable day selects it and reports it.
 */
public class CalendarView extends View {

	private int[] click, unclick;
	private int[][] clickp, unclickp;
	private int selectDay;
	private clickDayCallBack callBack;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** A null map (a run that does not fit the month) shows an empty grid. */
	public void setdata(HashMap<String, Object> data) {
		// The keys must be spelled exactly as the map spells them, "clilck" included. Each day
		// array and its cell array are read in parallel, index for index.
		click = data == null ? null : (int[]) data.get("clilck");
		unclick = data == null ? null : (int[]) data.get("unclick");
		clickp = data == null ? null : (int[][]) data.get("clickp");
		unclickp = data == null ? null : (int[][]) data.get("unclickp");
		invalidate();
	}

	/** 0 selects no day. */
	public void setSelectDay(int day) {
		selectDay = day;
		invalidate();
	}

	public void setDayCallBack(clickDayCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each column wants 44dp, and a height of six sevenths of the width keeps the cells
		// square. At density 2 the view wants 616 x 528 px, with 88 px cells.
		int w = resolveSize((int) (7 * 44 * getResources().getDisplayMetrics().density), widthMeasureSpec);
		setMeasuredDimension(w, resolveSize(w * 6 / 7, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f, ch = getHeight() / 6f;
		paint.setTextSize(Math.min(cw, ch) * 0.4f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// This is the offset from a cell's centre to the baseline that centres the digits
		// vertically.
		float baseline = -(fm.ascent + fm.descent) / 2;
		if (unclick != null) {
			paint.setColor(0xffc5c5c5);
			for (int i = 0; i < unclick.length; i++) {
				canvas.drawText(String.valueOf(unclick[i]), (unclickp[i][0] + 0.5f) * cw,
						(unclickp[i][1] + 0.5f) * ch + baseline, paint);
			}
		}
		if (click != null) {
			for (int i = 0; i < click.length; i++) {
				float x = (clickp[i][0] + 0.5f) * cw, y = (clickp[i][1] + 0.5f) * ch;
				if (click[i] == selectDay) {
					paint.setColor(0xff2dcf8d);
					canvas.drawCircle(x, y, Math.min(cw, ch) * 0.4f, paint);
					// The selected day has white digits on the green dot. The colour is set again
					// for every day.
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(0xff333333);
				}
				canvas.drawText(String.valueOf(click[i]), x, y + baseline, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && click != null) {
			// The cell comes from where the touch went down, not from where it was lifted.
			int col = (int) (downX / (getWidth() / 7f)), row = (int) (downY / (getHeight() / 6f));
			for (int i = 0; i < click.length; i++) {
				if (clickp[i][0] == col && clickp[i][1] == row) {
					selectDay = click[i];
					invalidate();
					if (callBack != null) {
						callBack.dayBack(selectDay);
					}
					break;
				}
			}
		}
		// Every touch is taken; otherwise ACTION_UP would never arrive here.
		return true;
	}

	public interface clickDayCallBack {
		void dayBack(int day);
	}
}
