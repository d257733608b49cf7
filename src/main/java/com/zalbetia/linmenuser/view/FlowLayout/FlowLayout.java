/*
 * Places children in wrapping rows. onMeasure walks the visible children, starting a new line when
 * the next margin-inclusive width would pass the available width, and reports the widest line and
 * the summed line heights. onLayout repeats the same walk against the final width to position each
 * child. The LayoutParams overrides give every child MarginLayoutParams, which both passes cast
 * to.
 */
package com.zalbetia.linmenuser.view.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * Children's margins are kept.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pads = getPaddingLeft() + getPaddingRight();
		// With no width limit, every child stays on one line.
		int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - pads;
		int lineW = 0, lineH = 0, width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// For example, with max 200 and children 80, 80 and 60 wide, the third gives 220 > 200
			// and starts line two, so width is 160 and height is both line heights added. lineW >
			// 0 lets a child wider than the limit take a line alone instead of leaving an empty
			// line before it.
			if (lineW > 0 && lineW + cw > max) {
				width = Math.max(width, lineW);
				height += lineH;
				lineW = lineH = 0;
			}
			lineW += cw;
			lineH = Math.max(lineH, ch);
		}
		// The loop never closes the last line, so it is added here.
		width = Math.max(width, lineW);
		height += lineH;
		setMeasuredDimension(resolveSize(width + pads, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// This is the same break rule as measuring, but it is checked against the laid-out
			// right edge, so if the final width differs from the measured one the lines break
			// differently.
			if (x > getPaddingLeft() && x + cw > right) {
				x = getPaddingLeft();
				y += lineH;
				lineH = 0;
			}
			int cl = x + lp.leftMargin, ct = y + lp.topMargin;
			child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			x += cw;
			lineH = Math.max(lineH, ch);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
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
