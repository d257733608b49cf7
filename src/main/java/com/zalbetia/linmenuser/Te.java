/*
 * Shows a screen without a title bar whose ViewPager, text_vp, gets an aPageAdapter built on the
 * support fragment manager.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

public class Te extends FragmentActivity {
	private ViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.text);
		viewPager=(ViewPager) findViewById(R.id.text_vp);
		aPageAdapter apa=new aPageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(apa);
		
		
	}

}
