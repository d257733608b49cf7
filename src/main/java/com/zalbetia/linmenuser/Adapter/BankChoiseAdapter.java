/*
 * Shows banks as rows with a name and a checkbox image, and also serves as the list's item-click
 * listener. A click resets the previously clicked row's image to unchecked, checks the clicked
 * row, stores the bank in selectedBank and passes its id to the callback from setBack. getView
 * then draws a row as checked only if its bank is selectedBank. setBack must be called before the
 * first click, because onItemClick uses the callback directly.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.PreWithDrawBean;

import java.util.ArrayList;

public class BankChoiseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private ArrayList<PreWithDrawBean.bank> mList;
	private LayoutInflater mInflater;
	/**
	 * Checkbox image of the row clicked last, null until the first click; the next click resets it
	 * to unchecked before checking the new row.
	 */
	ImageView imgstore;
	/**
	 * Bank last clicked, so a reused row shows the checkbox state of the bank it now displays.
	 */
	PreWithDrawBean.bank selectedBank;
	/**
	 * Receives the clicked bank's id and is set through setBack.
	 */
	itemclickcallback bacl;
	public BankChoiseAdapter(Context context, ArrayList<PreWithDrawBean.bank> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}
	public void setBack(itemclickcallback bacl){
		this.bacl=bacl;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bankchoise, null);
			holder = new viewHolder(convertView);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getBankName());
		// The test compares references, so a row shows as checked only when it holds the exact
		// object that was clicked.
		holder.img.setImageResource(mList.get(position) == selectedBank ? R.drawable.img_ckb_yes : R.drawable.img_ckb_no);
		return convertView;
	}

	private class viewHolder {
		TextView name;
		ImageView img;
		 public viewHolder(View v) {
			name=(TextView) v.findViewById(R.id.item_bank_text);
			img=(ImageView) v.findViewById(R.id.item_bank_img);
			v.setTag(this);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,	long arg3) {
		if (imgstore!=null) {
			imgstore.setImageResource(R.drawable.img_ckb_no);
		}
		imgstore=(ImageView) arg1.findViewById(R.id.item_bank_img);
		imgstore.setImageResource(R.drawable.img_ckb_yes);
		// The bank is read from the AdapterView at the clicked position, which is this adapter's
		// item when it is that list's adapter.
		PreWithDrawBean.bank bn = (PreWithDrawBean.bank) arg0.getItemAtPosition(arg2);
		selectedBank = bn;
		bacl.idback(bn.getBankId());
	}
	
	public interface itemclickcallback{
		void idback(String bankId);
	}
}
