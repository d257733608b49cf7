/*
 * Binds evaluation entries to rows showing content, date, nickname, a star-level image and a round
 * avatar. StarBack sets the star image from each entry's level, and one MyBitmapUtils made in the
 * constructor loads every avatar. addData appends to the current list object and setData replaces
 * it; both then redraw.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.ShopEvaluationBean;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.StarBack;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.ArrayList;

public class ShopIndexFeedBackAdapter extends BaseAdapter{

	private ArrayList<ShopEvaluationBean.evaluationBean> mList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * One loader is shared by all rows, created once per adapter.
	 */
	private final MyBitmapUtils myBitmapUtils;
	
 	 
	public ShopIndexFeedBackAdapter(ArrayList<ShopEvaluationBean.evaluationBean> mList,Context context){
		this.mList=mList;
		this.context=context;
		mInflater=LayoutInflater.from(context);
		this.myBitmapUtils = new MyBitmapUtils(context);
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
		viewholder viewhodler;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shopindex_feedback, null);
			viewhodler=new viewholder(convertView);
			convertView.setTag(viewhodler);
		}else{
			viewhodler=(viewholder) convertView.getTag();
		}
		viewhodler.tv_context.setText(mList.get(position).getEvaluationContent());
		viewhodler.tv_date.setText(mList.get(position).getEvaluationDate());
		viewhodler.tv_name.setText(mList.get(position).getUserNick());
		// A new StarBack is built on every bind from the entry's star level and this row's image
		// view; setRes applies it.
		StarBack sb= new StarBack(mList.get(position).getEvaluationStarLevel(),viewhodler.iv_start);
		sb.setRes();
		//必须先将ciricleimageview置空。否则会出现混乱
		viewhodler.civ_tou.setImageBitmap(null);
		// An empty avatar URL leaves the avatar blank, since it was cleared just above.
		if (!TextUtils.isEmpty( mList.get(position).getUserAvatar())){
			myBitmapUtils.display(viewhodler.civ_tou,mList.get(position).getUserAvatar());
		}
		return convertView;
	}

	/**
	 * addAll changes the list the adapter holds, which may be the caller's own list.
	 */
	public void addData(ArrayList<ShopEvaluationBean.evaluationBean> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}
    /**
     * Replaces the list reference instead of merging, so earlier pages are dropped.
     */
    public void setData(ArrayList<ShopEvaluationBean.evaluationBean> mList){
		this.mList=mList;
		notifyDataSetChanged();
	}
    
   private class viewholder{

	   private TextView tv_date;
	   private TextView tv_name;
	   private TextView tv_context;
	   private ImageView iv_start;
	   private CircleImageView civ_tou;
	   public viewholder(View v){
		   this.civ_tou=(CircleImageView)v.findViewById(R.id.shopindex_item_feedback_civtou);
		   this.iv_start=(ImageView)v.findViewById(R.id.shopindex_item_feedback_ivstart);
		   this.tv_context=(TextView)v.findViewById(R.id.shopindex_item_feedback_tvfeedback);
		   this.tv_date=(TextView)v.findViewById(R.id.shopindex_item_feedback_tvtime);
		   this.tv_name = (TextView) v.findViewById(R.id.shopindex_item_feedback_tvname);
		   
	   }

   }
    
}
