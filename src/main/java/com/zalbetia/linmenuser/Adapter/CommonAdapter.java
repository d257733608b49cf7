/*
 * Base list adapter that inflates one row layout for each new row and reuses rows through the
 * ViewHolder tagged on them. getView finds or makes the holder, records the position, and hands
 * holder and item to the subclass's convert.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter whose rows are all inflated from one layout; a subclass fills a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	private final List<T> mDatas;
	private final int layoutId;

	public CommonAdapter(Context context, int layoutId, List<T> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row's ViewHolder tags itself onto the view, which is how the else branch gets it
		// back from a recycled row.
		if (convertView == null) {
			holder = new ViewHolder(mInflater.inflate(layoutId, parent, false));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		convert(holder, getItem(position));
		return holder.convertView;
	}

	public abstract void convert(ViewHolder holder, T t);
}
