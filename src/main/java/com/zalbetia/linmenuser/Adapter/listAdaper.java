/*
 * Binds message-center entries to list rows, showing the content, the title, a time label and an
 * unread dot, and starts a background image download for each row. getView formats today's date as
 * yyyy-MM-dd and passes it, with each message date, to chekTime, which relabels same-day and
 * previous-day times.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ImageLoder;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.MsgBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class listAdaper extends BaseAdapter{
	private LayoutInflater mInflter;
	private ArrayList<MsgBean.message> list;
	public listAdaper(Context context,ArrayList<MsgBean.message> list) {
		super();
		this.list = list;
		mInflter = LayoutInflater.from(context);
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		// Today's date is rebuilt on every getView call, in the ten-character form that chekTime
		// slices.
		SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		String dd = formatdate.format(date);
		if(convertView ==null){
			holder = new viewHolder();
			convertView = mInflter.inflate(R.layout.item_mescenter, null);
			holder.cont = (TextView)convertView.findViewById(R.id.msgcenter_item_cont);
			holder.title = (TextView)convertView.findViewById(R.id.msgcenter_item_title);
			holder.time = (TextView)convertView.findViewById(R.id.msgcenter_item_time);
			holder.point = (TextView)convertView.findViewById(R.id.listitem_message_point);
			holder.image = (ImageView)convertView.findViewById(R.id.msgcenter_item_image);
			convertView.setTag(holder);
		}else{
			holder = (viewHolder) convertView.getTag();
		}
		MsgBean.message msg = list.get(position);
		holder.cont.setText(msg.getMessageContent());
		holder.title.setText(msg.getMessageTitle());
		holder.time.setText(chekTime(msg.getMessageDate(),dd));
		// A non-null read date hides the dot; unread messages show it.
		if(msg.getReadDate()!=null){
			holder.point.setVisibility(View.GONE);
		}else{
			holder.point.setVisibility(View.VISIBLE);
		}
		// Each bind gets its own loader, so each download writes only to its own ImageView.
		ImageLoder loder = new ImageLoder();
		loder.showImageByThread(holder.image, msg.getMessageSign());
		return convertView;
	}
	
	/**
	 * Compares the yyyy-MM prefixes, then the day digits at indexes 8–9. A difference of 0 gives
	 * 今天 and 1 gives 昨天, each followed by the message text after index 10. Example: message day 14
	 * and today 15 in the same month gives 昨天 plus the time part. A previous day in another month
	 * keeps the raw string, and strings shorter than ten characters make subSequence throw.
	 */
	private String chekTime(String date,String today){
		String ym1 =(String)date.subSequence(0, 7);
		String ym2 =(String)today.subSequence(0, 7);
		if(ym1.equals(ym2)){
			int td =Integer.parseInt((String)today.subSequence(8, 10));
			int dd =Integer.parseInt((String)date.subSequence(8, 10));
			if((td-dd)==0){
				date = "今天"+date.substring(10, date.length());
			}else if((td-dd)==1){
				date = "昨天"+date.substring(10, date.length());
			}
		}
		return date;
	}
	class viewHolder{
		public TextView title;
		public TextView cont;
		public TextView time;
		public TextView point;
		public ImageView image;
	}
}
