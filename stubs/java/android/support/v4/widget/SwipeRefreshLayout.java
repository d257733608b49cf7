// Stands in for the Android support library (support-v4 SwipeRefreshLayout): a frame around one
// content view. Pulling down by 64dp while the content is at its top starts a refresh and calls the
// listener; setRefreshing(false) ends it. No spinner is drawn.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	private boolean track(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling && !mRefreshing && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& !(getChildCount() > 0 && getChildAt(0).canScrollVertically(-1)))
				mPulling = true;
			break;
		case MotionEvent.ACTION_UP:
			if (mPulling && dy > 64 * getResources().getDisplayMetrics().density) {
				mRefreshing = true;
				if (mListener != null)
					mListener.onRefresh();
			}
			mPulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			break;
		}
		return mPulling;
	}
}
