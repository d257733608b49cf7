/*
 * Binds a list of ShopServiceBabyContent items to rows that show name, monthly sales, price per
 * unit, a cover image and a cart quantity with plus and minus buttons. A plus or minus tap goes
 * through btOnclick to uptoweb, which sends a User.ShoppingCart.Edit request through AsynWeb with
 * an itemNum of 1 or -1. When the reply code is 203304 or 203305, followHert updates the row's
 * counter, its visibility and the running nowValue total. Then the registered OnBabyClickListen
 * gets the item id and the step, and the cart count from the reply is stored. Tapping a row opens
 * H5_recommend when the item has an H5 URL.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.ShopServiceBabyContent;
import com.zalbetia.linmenuser.util.GetIAccessToken;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopBabyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<ShopServiceBabyContent> mlist;
	private ArrayList<viewHolder> holdList;
	private float nowValue;
	private boolean flag;
	private HashMap<String, String> orderMap;
	private int shopCartCount;
	private OnBabyClickListen onBabyClickListen;

	/**
	 * Called after the server accepts a cart edit, with the item id and the step that was sent (1
	 * or -1).
	 */
	public interface OnBabyClickListen {
		public void BabyChange(String id,int num);

	}

	public void setOnBabyClickListen(OnBabyClickListen onBabyClickListen) {
		this.onBabyClickListen = onBabyClickListen;
	}

	/**
	 * Empties the list object the adapter holds, which is the caller's own list when it came from
	 * the constructor or setData.
	 */
	public void cleanData() {
		mlist.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list by reference, so changes the caller makes to it show up after a
	 * notifyDataSetChanged.
	 */
	public ShopBabyAdapter(Context context,ArrayList<ShopServiceBabyContent> mlist){
		this.context=context;
		mInflater = LayoutInflater.from(context);
		this.mlist=mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View viewcontet, ViewGroup parent) {
		viewHolder hold = null;
		// A recycled row reuses the holder cached in its tag, so view lookups happen only once per
		// inflated row.
		if(viewcontet==null){
			viewcontet=mInflater.inflate(R.layout.item_babyitem,null);
			hold=new viewHolder(viewcontet);
			viewcontet.setTag(hold);
		}else{
			hold=(viewHolder) viewcontet.getTag();
		}
		final ShopServiceBabyContent babycontent=mlist.get(position);
		hold.tv_name.setText(babycontent.getItemName());
		hold.tv_xiaoliang.setText("月售："+babycontent.getServiceTimes());
		String unit = babycontent.getChargeUnit();//单位
		if (TextUtils.isEmpty(unit)) {
			// Falls back to a default unit, so a charge of 25 with no unit shows as "￥25/道".
			unit = "道";
		}
		hold.tv_price.setText("￥"+babycontent.getItemServiceCharge()+"/"+unit);
		// The cart count must be a decimal integer string, or parseInt throws
		// NumberFormatException.
		hold.num=Integer.parseInt(babycontent.getItemCartCount());
		hold.tag=babycontent.getItemId();
		// getLoad is called on every bind, before the static imageLoader and ops are read.
		MyImageLoder.getLoad(context);
		MyImageLoder.imageLoader.displayImage(babycontent.getItemCover(),hold.iv_img,MyImageLoder.ops);
		// Only the exact string "0" hides the minus button and the count; any other value shows
		// both.
		if("0".equals(babycontent.getItemCartCount())){
			hold.bt_jian.setVisibility(View.GONE);
			hold.tv_count.setVisibility(View.GONE);
		}else{
			hold.bt_jian.setVisibility(View.VISIBLE);
			hold.tv_count.setVisibility(View.VISIBLE);
			hold.tv_count.setText(mlist.get(position).getItemCartCount());
			hold.num=Integer.parseInt(mlist.get(position).getItemCartCount());
		}
		//设置点击效果
		hold.bt_jia.setOnClickListener(new btOnclick(hold,position));
		hold.bt_jian.setOnClickListener(new btOnclick(hold,position));
		
		// The listener holds the final babycontent of this bind, and a row with an empty H5 URL
		// does nothing when tapped.
		viewcontet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = babycontent.getH5ItemUrl();
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(context, H5_recommend.class);
					intent.putExtra("url", babycontent.getH5ItemUrl());
					intent.putExtra("TintEnable", false);
					context.startActivity(intent);
				}
 		    
			}
		});
		
		
		
		return viewcontet;
	}
	/**
	 * num mirrors the cart count of the item now shown and tag holds its item id; followHert
	 * changes num in place.
	 */
	private class viewHolder{
		public int num=0;
		public String tag;
		private ImageView iv_img;
		private Button bt_jia;
		private Button bt_jian;
		private TextView tv_name;
		private TextView tv_xiaoliang;
		private TextView tv_price;
		private TextView tv_count;
		public viewHolder(View view){
			this.iv_img=(ImageView) view.findViewById(R.id.it_shopbaby_img);
			this.bt_jia=(Button) view.findViewById(R.id.it_shopbaby_btzengjia);
			this.bt_jian=(Button) view.findViewById(R.id.it_shopbaby_btjianshao);
			this.tv_name=(TextView) view.findViewById(R.id.it_shopbaby_name);
			this.tv_xiaoliang=(TextView) view.findViewById(R.id.it_shopbaby_sales);
			this.tv_price=(TextView) view.findViewById(R.id.it_shopbaby_price);
			this.tv_count=(TextView) view.findViewById(R.id.it_shopbaby_tvnum);
		}
	}
	private class btOnclick implements View.OnClickListener{
		private  viewHolder hold;
		private  int position;
		
		
		public btOnclick(viewHolder hold, int position) {
			super();
			this.hold = hold;
			this.position = position;
		}


		@Override
		public void onClick(View v) {
			// Both buttons share this listener, and the view id picks the step; other ids are
			// ignored.
			switch (v.getId()) {
			case R.id.it_shopbaby_btjianshao:
				
				uptoweb(-1,hold.tag,hold,position);
				
				break;
			case R.id.it_shopbaby_btzengjia:
				System.out.println("=============================holder.num="+String.valueOf(hold.tv_count));
				uptoweb(1,hold.tag,hold,position);

				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * -1:减
	 * 1 :加
	 * 更新网络
	 */
	private void uptoweb(final int i, final String id ,final viewHolder hold, final int position) {
		//先判断是否登陆
		if(TextUtils.isEmpty(MyApplication.accessToken)){
			// Without an access token only a toast is shown and no request is sent.
			ToastUtil.showToast(context, "请先登录！");
		}else{
			 new GetIAccessToken(context);
			 // itemNum carries the signed step as text, "1" or "-1", not an absolute quantity.
			 HashMap<String,String> map=new HashMap<>();
			 map.put("interface", "User.ShoppingCart.Edit");
			 map.put("accessToken", MyApplication.accessToken);
			 map.put("itemId", id);
			 map.put("itemNum", ""+i);
			 AsynWeb aw=new AsynWeb();
			 aw.setDataListener(new AsynWeb.DataListener() {
				@Override
				public void onRetrunData(String json) {
					JSONlayered la=new JSONlayered(json);
					// Only these two codes change the row; any other reply leaves the counter and
					// the listener untouched.
					if(la.getResultCode().equals("203304")||la.getResultCode().equals("203305")){
						// The row counter is updated before the listener runs, so the listener
						// sees the view already changed.
						followHert(la.getResultCode(),hold,position);
						onBabyClickListen.BabyChange(id,i);
						try {
							JSONObject obj=new JSONObject(json);
							JSONObject obj1=obj.getJSONObject("resultData");
							// On a JSONException the trace is printed and shopCartCount keeps its
							// previous value.
							shopCartCount = obj1.getInt("shopCartCount");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
				@Override
				public void onPreser() {
				}
			});
			 // The request runs asynchronously, so the row changes only later, inside
			 // onRetrunData.
			 aw.execute(map);
		}
		}
	/**
	 * 判断加还是减的回调
	 */
	private  void followHert(String Rcode,viewHolder hold,int position) {
		// 203305 is the decrease path; when num is 1, the controls are hidden before num drops to
		// 0.
		if(Rcode.equals("203305")){
			if(hold.num==1){
				hold.bt_jian.setVisibility(View.GONE);
				hold.tv_count.setVisibility(View.GONE);
			}else if (hold.num <= 0) {
				
			}
			// Pre-decrement, so a count of 3 is shown as 2 and num becomes 2.
			hold.tv_count.setText(""+(--hold.num));
			// Uses the position captured at bind time, and the service charge must parse as a
			// float.
			this.nowValue=this.nowValue-Float.parseFloat(mlist.get(position).getItemServiceCharge());
			this.flag=false;
		}else if(Rcode.equals("203304")){
			// 203304 is the increase path; from 0 the controls reappear and the text becomes 1.
			if(hold.num==0){
				hold.bt_jian.setVisibility(View.VISIBLE);
				hold.tv_count.setVisibility(View.VISIBLE);
			}
			hold.tv_count.setText(""+(++hold.num));
			 // 总的增加
			this.nowValue = this.nowValue + Float.parseFloat(mlist.get(position).getItemServiceCharge());
			this.flag=true;
		}
	}
	//添加数据
     public void setData(ArrayList<ShopServiceBabyContent> mlist){
		// Swaps in a new list reference rather than copying its items, then redraws.
		this.mlist=mlist;
		this.notifyDataSetChanged();
		
	} 
     
	/**
	 * Finds the first entry whose tag is the same object as h.tag. On increase it replaces that
	 * entry. On decrease it removes the entry when num is 0 and replaces it otherwise.
	 */
	private void holdListSet(viewHolder h,boolean jia){
		if(jia){
			for(int i=0;i<holdList.size();i++){
				if(holdList.get(i).tag==h.tag){
					holdList.set(i, h);
					break;
					
				}
			}
		}else{
			for(int i=0;i<holdList.size();i++){
				if(holdList.get(i).tag==h.tag){
					if(h.num==0){
						holdList.remove(i);
					}else{
						holdList.set(i, h);
					}
					break;
				}
			}
		}
	}
}
