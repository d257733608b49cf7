/*
 * Shows partners as rows with a name, mobile number, star score text, round avatar and star image,
 * and keeps a view holder in each row's tag. The avatar is loaded through MyImageLoder, which the
 * constructor prepares. The star image is set through StarBack using the partner's star level.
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
import com.zalbetia.linmenuser.model.PartnerListBean;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.StarBack;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.ArrayList;

public class CookerAdapter extends BaseAdapter {
	private ArrayList<PartnerListBean.partner> mList;
	private LayoutInflater mInflater;
	public CookerAdapter(Context context, ArrayList<PartnerListBean.partner> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		// Runs before any getView, which uses MyImageLoder.imageLoader and MyImageLoder.ops.
		MyImageLoder.getLoad(context);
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
			convertView = mInflater.inflate(R.layout.item_cooker, null);
			holder = new viewHolder(convertView);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getPartnerName());
		holder.phone.setText(mList.get(position).getPartnerMobile());
		// The score gets a suffix, e.g. a level of 4 gives "4分", and the same level goes to
		// StarBack below.
		holder.point.setText(mList.get(position).getPartnerStarLevel()+"分");
		MyImageLoder.imageLoader.displayImage(mList.get(position).getPartnerAvatar(), holder.cirtou, MyImageLoder.ops);
		new StarBack(mList.get(position).getPartnerStarLevel(),holder.staimg).setRes();
		return convertView;
	}

	private class viewHolder {
		TextView name;
		TextView phone;
		TextView point;
		TextView health;
		ImageView staimg;
		CircleImageView cirtou;
		 /**
		  * Child views are found once per inflated row, and the holder is stored as the row's tag
		  * so getView can read it back for recycled rows.
		  */
		 public viewHolder(View v) {
				name=(TextView) v.findViewById(R.id.cooker_tvhuo_name);
				phone=(TextView) v.findViewById(R.id.cooker_tvhuo_phone);
				point=(TextView) v.findViewById(R.id.cooker_tvhuo_fen);
				health=(TextView) v.findViewById(R.id.cooker_tvhuo_health);
				staimg=(ImageView) v.findViewById(R.id.cooker_iv_start);
				cirtou=(CircleImageView) v.findViewById(R.id.cooker_cimhuo_tou);
			v.setTag(this);
		}
	}
}
