package com.zalbetia.linmenuser.view.FlowLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the tag views of a TagFlowLayout from a list, and holds which tags are selected.
 */
public abstract class TagAdapter<T> {

	private final List<T> datas;
	/**
	 * These are the selected positions. They have package access so TagFlowLayout can edit them
	 * directly.
	 */
	final Set<Integer> selected = new HashSet<Integer>();
	/**
	 * This is set by TagFlowLayout.setAdapter and is null until then.
	 */
	TagFlowLayout layout;

	public TagAdapter(List<T> datas) {
		this.datas = datas;
	}

	int getCount() {
		return datas == null ? 0 : datas.size();
	}

	T getItem(int position) {
		return datas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	/** null selects nothing. The layout showing this adapter is updated at once. */
	public void setSelectedList(Set<Integer> set) {
		selected.clear();
		if (set != null) {
			// The set may hold several positions; the next tap leaves at most one.
			selected.addAll(set);
		}
		if (layout != null) {
			layout.showSelection();
		}
	}
}
