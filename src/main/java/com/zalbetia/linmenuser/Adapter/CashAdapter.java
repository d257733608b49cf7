/*
 * Fills coupon rows from a CashBean.cashDeial list and caches a view holder in each row's tag.
 * Status "valid" gets the unused look and label. "used" and every other status get the greyed
 * look, with "used" labelled as used and the rest labelled as expired. Both branches write the
 * same texts (date range, minimum spend, amount, limit and name), so a recycled row never keeps a
 * previous coupon's values. Only colours, backgrounds and the status label differ between the
 * branches.
 */
package com.zalbetia.linmenuser.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CashBean;

import java.util.ArrayList;

/**
 * setBackground on the row views needs API level 16, and this suppression covers that.
 */
@SuppressLint("NewApi")
public class CashAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	ArrayList<CashBean.cashDeial> list;

	public CashAdapter(Context context, ArrayList<CashBean.cashDeial> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resources.getDrawable(int) and getColor(int) without a theme are deprecated, hence this
	 * suppression.
	 */
	@SuppressWarnings({ "deprecation" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder holder;
		// Child views are looked up only when a row is inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_mycash, null);
			holder = new viewholder();
			holder.ll_bk = (LinearLayout) convertView.findViewById(R.id.mycash_item_llnouse1);
			holder.rl_bk = (RelativeLayout) convertView.findViewById(R.id.mycash_item_rlbk);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.mycash_item_amount);
			holder.tv_date = (TextView) convertView.findViewById(R.id.mycash_item_usedate);
			holder.tv_man = (TextView) convertView.findViewById(R.id.mycash_tvman);
			holder.tv_use = (TextView) convertView.findViewById(R.id.mycash_item_use);
			holder.tv_nouse1 = (TextView) convertView.findViewById(R.id.mycash_item_nouse2);
			holder.tv_nouse2 = (TextView) convertView.findViewById(R.id.mycash_item_nouse3);
			holder.tv_nouse3 = (TextView) convertView.findViewById(R.id.mycash_item_nouse4);
			convertView.setTag(holder);
		} else {
			holder = (viewholder) convertView.getTag();
		}
		// equals is called on the status itself, so a null status throws here, and the match is
		// case-sensitive.
		if (list.get(position).getCouponStatus().equals("valid")) {
			//未使用
			holder.ll_bk.setBackground(convertView.getResources().getDrawable(R.drawable.mycash_item_ontused));
			holder.rl_bk.setBackground(convertView.getResources().getDrawable(R.drawable.mycash_item_ontused_bk));
			// tv_nouse1 only gets a colour in both branches; its text comes from the layout.
			holder.tv_nouse1.setTextColor(convertView.getResources().getColor(R.color.six9));
			holder.tv_nouse2.setTextColor(convertView.getResources().getColor(R.color.title_white_text));
			holder.tv_nouse3.setTextColor(convertView.getResources().getColor(R.color.title_white_text));
			holder.tv_use.setTextColor(convertView.getResources().getColor(R.color.title_white_text));
			holder.tv_date.setTextColor(convertView.getResources().getColor(R.color.six9));
			// Start and end are joined with a plain hyphen and no spaces.
			holder.tv_date.setText(list.get(position).getStartDate() + "-" + list.get(position).getEndDate());
			// The minimum-spend text wraps the lower limit, e.g. a limit of 100 gives "满100可用".
			holder.tv_man.setText("满" + list.get(position).getLowerLimitAmount() + "可用");
			holder.tv_amount.setText(list.get(position).getDiscountAmount());
			// Both branches write tv_nouse2, so a reused row always shows its own
			// limit text.
			holder.tv_nouse2.setText(list.get(position).getCouponLimit());
			holder.tv_nouse3.setText(list.get(position).getCouponName());
			holder.tv_use.setText("未使用");
		} else {
			//used 已使用  expired 已过期
			holder.ll_bk.setBackground(convertView.getResources().getDrawable(R.drawable.mycash_item_used));
			holder.rl_bk.setBackground(convertView.getResources().getDrawable(R.drawable.mycash_item_used_bk));
			// Every text view gets the same hint colour in this branch, which overrides colours
			// the valid branch may have set on a reused row.
			holder.tv_nouse1.setTextColor(convertView.getResources().getColor(R.color.hintText));
			holder.tv_nouse2.setTextColor(convertView.getResources().getColor(R.color.hintText));
			holder.tv_nouse3.setTextColor(convertView.getResources().getColor(R.color.hintText));
			holder.tv_use.setTextColor(convertView.getResources().getColor(R.color.hintText));
			holder.tv_date.setTextColor(convertView.getResources().getColor(R.color.hintText));
			holder.tv_date.setText(list.get(position).getStartDate() + "-" + list.get(position).getEndDate());
			holder.tv_man.setText("满" + list.get(position).getLowerLimitAmount() + "可用");
			holder.tv_amount.setText(list.get(position).getDiscountAmount());
			holder.tv_nouse2.setText(list.get(position).getCouponLimit());
			holder.tv_nouse3.setText(list.get(position).getCouponName());
			// Any status other than "valid" and "used", including an unknown one, is labelled as
			// expired.
			if (list.get(position).getCouponStatus().equals("used")) {
				holder.tv_use.setText("已使用");
			} else {
				holder.tv_use.setText("已过期");
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's child views: ll_bk and rl_bk take the status background, and the text views
	 * take colour and content.
	 */
	public class viewholder {
		public LinearLayout ll_bk;
		public RelativeLayout rl_bk;
		public TextView tv_amount;
		public TextView tv_date;
		public TextView tv_man;
		public TextView tv_use;
		public TextView tv_nouse1;
		public TextView tv_nouse2;
		public TextView tv_nouse3;
	}
}
