// Stands in for the Android support library (v7 GridLayoutManager): rows of spanCount equal columns
// in the stand-in RecyclerView.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
	private final int mSpanCount;

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		// No span check here; the library throws IllegalArgumentException for spanCount below 1.
		mSpanCount = spanCount;
	}

	@Override
	int getSpanCount() {
		return mSpanCount;
	}
}
