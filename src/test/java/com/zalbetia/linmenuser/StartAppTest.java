package com.zalbetia.linmenuser;

import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * The start example: launches the app as its launcher would, lets the splash move on through the welcome
 * pages to the home screen, opens each tab and saves a screenshot of each screen in target/screens/.
 */
public class StartAppTest extends AppTest {

	@Test
	public void startsThroughWelcomeToTheHomeTabs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		screenshot(main, "1-splash");
		// Lets 2500 ms pass so the splash can start the welcome activity before next() looks for
		// it.
		settle(2500);
		WelcomeActivity welcome = next(main, WelcomeActivity.class);
		screenshot(welcome, "2-welcome");
		((android.support.v4.view.ViewPager) welcome.findViewById(R.id.welcome_viewpager)).setCurrentItem(2);
		screenshot(welcome, "2-welcome-last");
		welcome.findViewById(R.id.welcome_img_in).performClick();
		NewZhuYeActivity home = next(welcome, NewZhuYeActivity.class);
		int[] tabs = {R.id.tab_one, R.id.tab_two, R.id.tab_three, R.id.tab_four, R.id.tab_five};
		for (int i = 0; i < tabs.length; i++) {
			RadioButton tab = (RadioButton) home.findViewById(tabs[i]);
			tab.performClick();
			settle(1500);
			assertTrue(tab.isChecked());
			screenshot(home, "3-home-tab" + (i + 1));
		}
		// Start-up must leave a public key in the XML RSAKeyValue form; a missing key reads as
		// empty and fails.
		assertTrue(app().getSharedPreferences("LoadUserConfig", 0).getString("publicKey", "").startsWith("<RSAKeyValue>"));
	}
}
