/*
 * Shows favourited service items as rows with a selling point, name, service count, charge and a
 * cover image loaded through MyImageLoder. refrshData swaps in a new list, and loadMore appends to
 * the current one. Both call notifyDataSetChanged so the list redraws.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CollectionBabyBean;
import com.zalbetia.linmenuser.util.MyImageLoder;

import java.util.ArrayList;

public class CollectionServiceAdapter extends BaseAdapter {
	private ArrayList<CollectionBabyBean.CollectionBaby> mList;
	private LayoutInflater mInflater;
	public CollectionServiceAdapter(Context context, ArrayList<CollectionBabyBean.CollectionBaby> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		// Runs before any getView, which reads MyImageLoder.imageLoader and MyImageLoder.ops.
		MyImageLoder.getLoad(context);
	}
	public void refrshData(ArrayList<CollectionBabyBean.CollectionBaby> list){
		// The list is stored by reference, so later changes the caller makes to it appear on the
		// next redraw, and loadMore will add to that same list.
		mList=list;
		notifyDataSetChanged();
	}
	public void loadMore(ArrayList<CollectionBabyBean.CollectionBaby> list){
		// Appends to whichever list the adapter currently holds, which is the caller's own list
		// from the constructor or from refrshData.
		mList.addAll(list);
		notifyDataSetChanged();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.collection_sever_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.content.setText(mList.get(position).getSellingPoint());
		holder.name.setText(mList.get(position).getItemName());
		// Count and charge get fixed suffixes, e.g. a count of 5 gives "5次服务" and a charge of 30
		// gives "30元".
		holder.num.setText(mList.get(position).getServiceTimes() + "次服务");
		holder.price.setText(mList.get(position).getItemServiceCharge()+"元");
		MyImageLoder.imageLoader.displayImage(mList.get(position).getItemCover(), holder.img, MyImageLoder.ops);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView num;
		TextView price;
		TextView content;
		ImageView img;
		 public ViewHolder(View v) {
			name= (TextView) v.findViewById(R.id.service_item_title);
			content=(TextView) v.findViewById(R.id.service_item_context);
			price=(TextView) v.findViewById(R.id.service_item_price);
			num=(TextView) v.findViewById(R.id.service_item_servicetime);
			img=(ImageView) v.findViewById(R.id.service_item_image);
			v.setTag(this);
		}
	}
}
