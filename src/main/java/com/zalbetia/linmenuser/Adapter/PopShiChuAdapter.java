/*
 * Builds each set meal row as a TextView made in code, 48 dp high, and fills it from the SetMeal
 * at that position in the caller's list, which the adapter keeps.
 */
package com.zalbetia.linmenuser.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetia.linmenuser.model.SetMeal;

import java.util.ArrayList;

/**
 * Rows of the set meal pop-up: "name/amount元" for each SetMeal. The list's item click handles a
 * choice.
 */
public class PopShiChuAdapter extends BaseAdapter {

	private final Activity context;
	private final ArrayList<SetMeal> datas;

	public PopShiChuAdapter(Activity context, ArrayList<SetMeal> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row this adapter makes is a TextView, so a recycled convertView can be cast and
		// only needs new text.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			float density = context.getResources().getDisplayMetrics().density;
			tv = new TextView(context);
			// 48 dp high: at density 3.0 the row is 144 px.
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (48 * density)));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
			tv.setTextSize(15);
			tv.setTextColor(Color.parseColor("#333333"));
		}
		SetMeal meal = datas.get(position);
		// A meal named A costing 30 shows as A/30元; the amount is printed as its getter returns
		// it.
		tv.setText(meal.getSetmealName() + "/" + meal.getSetmealAmount() + "元");
		return tv;
	}
}
