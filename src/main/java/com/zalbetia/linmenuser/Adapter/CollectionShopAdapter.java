/*
 * Shows favourited shops as rows with a name, service count, service times, star score, avatar and
 * star image, plus one button per row. The button starts BuniessCenterActivity with the shop id
 * under the extra key "data", using the context given to the constructor. refrshData replaces the
 * list, and loadMoreData appends to it. Both call notifyDataSetChanged so the list redraws.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.BuniessCenterActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CollectionShopBean;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.StarBack;

import java.util.ArrayList;

public class CollectionShopAdapter extends BaseAdapter {
	private ArrayList<CollectionShopBean.CollectionShop> mList;
	private LayoutInflater mInflater;
	/**
	 * Kept so a row's button can start the shop activity.
	 */
	private Context context;
	public CollectionShopAdapter(ArrayList<CollectionShopBean.CollectionShop> list, Context context) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		MyImageLoder.getLoad(context);
		this.context=context;
	}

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
	public void refrshData(ArrayList<CollectionShopBean.CollectionShop> list){
		mList=list;
		notifyDataSetChanged();
	}
	public void loadMoreData(ArrayList<CollectionShopBean.CollectionShop> list){
		// Adds to the list currently held, which is the caller's own list from the constructor or
		// from refrshData.
		mList.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.collection_buiness_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getShopName());
		// The count is wrapped in fixed text, e.g. 3 gives "共:3个服务项目".
		holder.num.setText("共:"+mList.get(position).getServicesCount()+"个服务项目");
		holder.sertimes.setText("服务次数"+mList.get(position).getServicesTimes());
		// The same star level feeds this score text and the StarBack image below, e.g. a level of
		// 4 gives "4分".
		holder.point.setText(mList.get(position).getShopStarLevel()+"分");
		MyImageLoder.imageLoader.displayImage(mList.get(position).getShopAvatar(),holder.img, MyImageLoder.ops);
		new StarBack(mList.get(position).getShopStarLevel(), holder.start).setRes();
		// Every bind sets a new listener that replaces the previous one, so a recycled row's
		// button opens the shop now shown at this position.
		holder.bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context, BuniessCenterActivity.class);
				// mList is read at click time, so after refrshData or loadMoreData the id comes
				// from whatever the current list holds at this position.
				i.putExtra("data", mList.get(position).getShopId());
				context.startActivity(i);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView point;
		TextView sertimes;
		TextView num;
		ImageView img,start;
		Button bt;
		 public ViewHolder(View v) {
			name=(TextView) v.findViewById(R.id.buiness_item_name);
			point=(TextView) v.findViewById(R.id.buiness_item_starttext);
			sertimes=(TextView) v.findViewById(R.id.buiness_item_time);
			num=(TextView) v.findViewById(R.id.buiness_item_servicetime);
			img=(ImageView) v.findViewById(R.id.buiness_item_image);
			start=(ImageView) v.findViewById(R.id.buiness_item_start);
			bt=(Button) v.findViewById(R.id.buiness_item_bt);
			v.setTag(this);
		}
	}
}
