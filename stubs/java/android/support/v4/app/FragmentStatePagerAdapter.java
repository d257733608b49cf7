// Stands in for the Android support library (support-v4 FragmentStatePagerAdapter): a page's
// fragment is asked for with getItem when the page comes into the pager's range and removed when
// it leaves (the saved view state of removed pages is not kept).
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends FragmentAdapterBase {
	private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public FragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position < mFragments.size() && mFragments.get(position) != null)
			return mFragments.get(position);
		Fragment fragment = getItem(position);
		while (mFragments.size() <= position)
			mFragments.add(null);
		mFragments.set(position, fragment);
		transaction().add(container.getId(), fragment.host);
		return prepare(fragment);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mFragments.set(position, null);
		transaction().remove(((Fragment) object).host);
	}
}
