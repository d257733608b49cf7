package com.zalbetia.linmenuser.Adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of CommonAdapter: finds a row's views by id once, and knows the row's position.
 */
public class ViewHolder {

	final View convertView;
	int position;
	private final SparseArray<View> views = new SparseArray<View>();

	ViewHolder(View convertView) {
		this.convertView = convertView;
		// This tag is how CommonAdapter.getView gets the holder back for a recycled row.
		convertView.setTag(this);
	}

	public View getView(int id) {
		View v = views.get(id);
		// Views are cached by id. An id that is not in the row gives null, which is not kept, so
		// the lookup repeats on every call.
		if (v == null) {
			v = convertView.findViewById(id);
			views.put(id, v);
		}
		return v;
	}

	public int getItemPosition() {
		return position;
	}
}
