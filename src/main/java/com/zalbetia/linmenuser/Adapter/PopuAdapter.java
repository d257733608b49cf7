/*
 * Single-choice list adapter over a String array. It remembers the tapped index and redraws so
 * only that row turns green, then reports the item text to an optional listener.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the search filter pop-ups: one text per item; a tap marks the item green and passes it
 * to OnPopuClick. Rows of the left list of a two-list pop-up (isLeft) are grey.
 */
public class PopuAdapter extends BaseAdapter {

	private final String[] items;
	private final Context context;
	private final boolean isLeft;
	private OnPopuClick popuClick;
	/**
	 * -1 matches no row, so no text is green until the first tap.
	 */
	private int checked = -1;

	public PopuAdapter(String[] items, Context context, boolean isLeft) {
		this.items = items;
		this.context = context;
		this.isLeft = isLeft;
	}

	public void setPopuClick(OnPopuClick popuClick) {
		this.popuClick = popuClick;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			float density = context.getResources().getDisplayMetrics().density;
			tv = new TextView(context);
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (44 * density)));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
			tv.setTextSize(14);
			// The background depends only on isLeft, so it is set once when the row is made; the
			// text and its colour change with position and are set on every call.
			tv.setBackgroundColor(Color.parseColor(isLeft ? "#f0f0f0" : "#ffffff"));
		}
		tv.setText(items[position]);
		tv.setTextColor(Color.parseColor(position == checked ? "#2dcf8d" : "#333333"));
		// A new listener on each call captures this call's position, since a reused row may show
		// another item.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checked = position;
				// Redrawing repaints the previously marked row in the normal colour: tapping row 2
				// after row 0 sets checked to 2, and both rows change.
				notifyDataSetChanged();
				if (popuClick != null) {
					popuClick.ppclick(items[position]);
				}
			}
		});
		return tv;
	}

	public interface OnPopuClick {
		void ppclick(String item);
	}
}
