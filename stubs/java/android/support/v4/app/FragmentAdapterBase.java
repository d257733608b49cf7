// Stands in for the Android support library: the part FragmentPagerAdapter and
// FragmentStatePagerAdapter share. Pages are support fragments added to the pager's id through the
// platform fragment manager; each pager update is one transaction, run before the pager lays out.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

abstract class FragmentAdapterBase extends PagerAdapter {
	final FragmentManager mFragmentManager;
	android.app.FragmentTransaction mCurTransaction;
	private Fragment mCurrentPrimaryItem;

	FragmentAdapterBase(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	android.app.FragmentTransaction transaction() {
		if (mCurTransaction == null)
			mCurTransaction = mFragmentManager.fm.beginTransaction();
		return mCurTransaction;
	}

	Fragment prepare(Fragment fragment) {
		if (fragment != mCurrentPrimaryItem) {
			fragment.host.setMenuVisibility(false);
			fragment.host.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.host.setMenuVisibility(false);
				mCurrentPrimaryItem.host.setUserVisibleHint(false);
			}
			fragment.host.setMenuVisibility(true);
			fragment.host.setUserVisibleHint(true);
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.fm.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
