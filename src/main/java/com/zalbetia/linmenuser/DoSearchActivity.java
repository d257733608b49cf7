/*
 * Shows search results: reads the "keyword" and "type" string extras from the launching intent
 * and, only when a keyword is present, puts a FragmentShop built from them into the dosearch_fl
 * container, which otherwise stays empty.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.FrameLayout;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.fragment.FragmentShop;

public class DoSearchActivity extends FragmentActivity {

	FrameLayout layout;
	FragmentTransaction transaction;
	FragmentManager manager;
	FragmentShop frashop;
	String type;
	String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_do_search);

		// The extras must be read before inint, because inint decides from keyword whether to add
		// the fragment at all.
		getIntentData();
		inint();
	}

	private void getIntentData() {
		keyword = getIntent().getStringExtra("keyword");
		type = getIntent().getStringExtra("type");
	}

	private void inint() {
		layout = (FrameLayout) findViewById(R.id.dosearch_fl);
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		if (keyword != null) {
			frashop = new FragmentShop(this.type, this.keyword);
			transaction.replace(R.id.dosearch_fl, frashop);
			transaction.commit();
		}
	}

}
