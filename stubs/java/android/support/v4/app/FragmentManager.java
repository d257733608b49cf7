// Stands in for the Android support library (support-v4 FragmentManager): a thin view of a platform
// FragmentManager that holds the support fragments' Host fragments.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager fm;

	FragmentManager(android.app.FragmentManager fm) {
		this.fm = fm;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(fm.beginTransaction());
	}

	/**
	 * Package-private here, unlike the public support method.
	 */
	Fragment findFragmentByTag(String tag) {
		android.app.Fragment f = fm.findFragmentByTag(tag);
		return f instanceof Fragment.Host ? ((Fragment.Host) f).f : null;
	}
}
