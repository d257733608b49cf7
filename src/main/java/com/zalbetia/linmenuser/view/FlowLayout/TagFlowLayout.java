/*
 * Shows one view per adapter item in wrapping lines and keeps each view's selected state equal to
 * the adapter's selected set. setAdapter links the adapter back to this layout, rebuilds the tags
 * and applies the selection. A tap rewrites the set, reapplies it, then calls the select listener
 * and then the tag click listener.
 */
package com.zalbetia.linmenuser.view.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of tags from a TagAdapter. One tag at a time is selected (shown as the view's
 * selected state): a tap selects a tag, or clears it if it was the selected one.
 */
public class TagFlowLayout extends FlowLayout {

	private TagAdapter<?> adapter;
	private OnSelectListener onSelectListener;
	private OnTagClickListener onTagClickListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TagAdapter<?> adapter) {
		this.adapter = adapter;
		// The back link lets TagAdapter.setSelectedList refresh these views.
		adapter.layout = this;
		removeAllViews();
		addTags(adapter);
		showSelection();
	}

	/**
	 * The generic helper lets getView receive the item typed as the adapter's own T, which the
	 * wildcard field cannot supply.
	 */
	private <T> void addTags(TagAdapter<T> a) {
		for (int i = 0; i < a.getCount(); i++) {
			final View tag = a.getView(this, i, a.getItem(i));
			final int position = i;
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagTap(tag, position);
				}
			});
			addView(tag);
		}
	}

	void showSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			// Child index equals adapter position because the tags are added in order right after
			// removeAllViews.
			getChildAt(i).setSelected(adapter.selected.contains(i));
		}
	}

	private void onTagTap(View tag, int position) {
		boolean was = adapter.selected.contains(position);
		adapter.selected.clear();
		if (!was) {
			adapter.selected.add(position);
		}
		showSelection();
		if (onSelectListener != null) {
			// The listener gets a copy, so changing it leaves the adapter's set alone.
			onSelectListener.onSelected(new HashSet<Integer>(adapter.selected));
		}
		if (onTagClickListener != null) {
			onTagClickListener.onTagClick(tag, position, this);
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}
}
