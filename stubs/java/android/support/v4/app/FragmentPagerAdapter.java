// Stands in for the Android support library (support-v4 FragmentPagerAdapter): each page's fragment
// is made once, tagged with the pager id and position, and detached rather than removed when it
// leaves the pager's range.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends FragmentAdapterBase {
	public FragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Tags by position, where the support library uses getItemId(position).
		String name = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		if (fragment != null) {
			transaction().attach(fragment.host);
		} else {
			fragment = getItem(position);
			transaction().add(container.getId(), fragment.host, name);
		}
		return prepare(fragment);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction().detach(((Fragment) object).host);
	}
}
