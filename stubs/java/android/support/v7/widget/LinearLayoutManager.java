// Stands in for the Android support library (v7 LinearLayoutManager): one item per row in the
// stand-in RecyclerView, which lays out vertically only.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		// The library also lays out HORIZONTAL lists; here any orientation but VERTICAL throws.
		if (orientation != VERTICAL)
			throw new UnsupportedOperationException("only VERTICAL lists are supported here");
	}

	public int findLastCompletelyVisibleItemPosition() {
		return mRecyclerView == null ? -1 : mRecyclerView.findLastCompletelyVisible();
	}
}
