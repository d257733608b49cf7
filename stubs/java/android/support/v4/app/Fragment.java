// Stands in for the Android support library (support-v4 Fragment). A support fragment is run by the
// platform's own fragment machinery through Host, a platform fragment that carries it and passes
// each lifecycle call on, so adding, hiding, child managers and activity results work as usual.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every accessor reads the paired Host, so results depend on the Host being attached.
 */
public class Fragment {
	final Host host = new Host(this);
	private Bundle arguments;

	/** The platform fragment that the platform FragmentManager adds, shows and drives. */
	public static class Host extends android.app.Fragment {
		final Fragment f;

		public Host() {
			// The library re-creates fragments through their no-argument constructor after process
			// death, but this stub throws here, so a restored Host cannot be rebuilt.
			throw new IllegalStateException("support fragments are not restored from saved state");
		}

		Host(Fragment f) {
			this.f = f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			f.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return f.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			f.onViewCreated(view, savedInstanceState);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			f.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onResume() {
			super.onResume();
			f.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
			f.onPause();
		}

		@Override
		public void onStop() {
			super.onStop();
			f.onStop();
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			f.onDestroyView();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			f.onDestroy();
		}

		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			f.onHiddenChanged(hidden);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			f.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroyView() {
	}

	public void onDestroy() {
	}

	public void onHiddenChanged(boolean hidden) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * This stub has no check here, while the library throws IllegalStateException once the
	 * fragment is added and its state is saved.
	 */
	public void setArguments(Bundle args) {
		arguments = args;
	}

	public final Bundle getArguments() {
		return arguments;
	}

	public final FragmentActivity getActivity() {
		return (FragmentActivity) host.getActivity();
	}

	public Context getContext() {
		return host.getContext();
	}

	public View getView() {
		return host.getView();
	}

	public final Resources getResources() {
		return host.getResources();
	}

	public final String getString(int resId) {
		return host.getString(resId);
	}

	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return host.getLayoutInflater();
	}

	public final FragmentManager getFragmentManager() {
		return host.getFragmentManager() == null ? null : new FragmentManager(host.getFragmentManager());
	}

	public final FragmentManager getChildFragmentManager() {
		// This stub makes a new wrapper on each call, while the library returns the same manager
		// object each time.
		return new FragmentManager(host.getChildFragmentManager());
	}

	public void startActivity(Intent intent) {
		host.startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		host.startActivityForResult(intent, requestCode);
	}
}
