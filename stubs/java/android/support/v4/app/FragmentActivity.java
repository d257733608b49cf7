// Stands in for the Android support library (support-v4 FragmentActivity): a platform Activity whose
// support fragment manager works over the platform fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
