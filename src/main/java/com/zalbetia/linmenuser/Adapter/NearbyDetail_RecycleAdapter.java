/*
 * Shows place search results as two-line rows built in code rather than inflated, and forwards
 * taps and long taps to one optional listener together with the row's position.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Rows of the nearby search result: each PoiItem's title above its address. The list is kept, not
 * copied, so the caller adds results to it and notifies.
 */
public class NearbyDetail_RecycleAdapter extends RecyclerView.Adapter<NearbyDetail_RecycleAdapter.MyViewHolder> {

	private final Context context;
	private final ArrayList<PoiItem> poiItems;
	/**
	 * Null until set; taps are then ignored.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public NearbyDetail_RecycleAdapter(Context context, ArrayList<PoiItem> poiItems) {
		this.context = context;
		this.poiItems = poiItems;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		// 12 dp in pixels: at density 2.0 the padding is 24 px on each side.
		int pad = (int) (12 * density);
		row.setPadding(pad, pad, pad, pad);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(context);
		title.setTextSize(15);
		title.setTextColor(Color.parseColor("#333333"));
		TextView snippet = new TextView(context);
		snippet.setTextSize(12);
		snippet.setTextColor(Color.parseColor("#999999"));
		row.addView(title);
		row.addView(snippet);
		return new MyViewHolder(row, title, snippet);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		holder.title.setText(poiItems.get(position).getTitle());
		holder.snippet.setText(poiItems.get(position).getSnippet());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickLitener != null) {
					// The position is read from the holder at click time rather than captured from
					// position, so a row that moved since binding reports where it is now.
					mOnItemClickLitener.onItemClick(holder.itemView, holder.getPosition());
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getPosition());
				}
				// Returning false marks the long press as not handled, so the view treats it as
				// unconsumed and a click may follow on release.
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
		return poiItems.size();
	}

	/**
	 * Holds the two text views made in onCreateViewHolder, so binding does no view lookups.
	 */
	static class MyViewHolder extends RecyclerView.ViewHolder {
		final TextView title, snippet;

		MyViewHolder(View itemView, TextView title, TextView snippet) {
			super(itemView);
			this.title = title;
			this.snippet = snippet;
		}
	}

	/**
	 * Receives the row view and the row's position in poiItems.
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener listener) {
		mOnItemClickLitener = listener;
	}
}
