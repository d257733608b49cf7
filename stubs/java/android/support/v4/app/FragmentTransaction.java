// Stands in for the Android support library (support-v4 FragmentTransaction): passes each step to a
// platform FragmentTransaction with the support fragment's Host.
package android.support.v4.app;

public class FragmentTransaction {
	private final android.app.FragmentTransaction t;

	FragmentTransaction(android.app.FragmentTransaction t) {
		this.t = t;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment) {
		t.add(containerViewId, fragment.host);
		return this;
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		t.replace(containerViewId, fragment.host);
		return this;
	}

	public FragmentTransaction hide(Fragment fragment) {
		t.hide(fragment.host);
		return this;
	}

	public FragmentTransaction show(Fragment fragment) {
		t.show(fragment.host);
		return this;
	}

	public int commit() {
		return t.commit();
	}
}
