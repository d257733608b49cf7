/*
 * Lists shops as rows showing the name, star score, service counts, avatar, a star image and up to
 * four item thumbnails with prices. The row's button opens BuniessCenterActivity with the shop id
 * under "data", and tapping a filled thumbnail opens H5_recommend with that item's url under
 * "url". Rows reuse convertView through viewHolder, so getView clears all four thumbnail slots
 * before filling them for the current shop. refreshList replaces the list, loadMoreList appends to
 * it and cleanData empties it, each followed by notifyDataSetChanged.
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
import com.zalbetia.linmenuser.Controller.ImageLoder;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.ShopInderxBean;
import com.zalbetia.linmenuser.util.StarBack;

import java.util.ArrayList;

/**
 * 店铺ListView的适配器
 */
public class ShopAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so loadMoreList and cleanData also change the caller's list.
	 */
	private ArrayList<ShopInderxBean.ShopInderxDetail> mList;
	private Context context;

	public ShopAdapter(ArrayList<ShopInderxBean.ShopInderxDetail> mList, Context mContext) {
		super();
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
		this.context = mContext;
    }
	
	/**
	 * 刷新列表
	 * @param newdata
	 */
	public void refreshList(ArrayList<ShopInderxBean.ShopInderxDetail> newdata){
		
		// Only the reference is swapped; later appends and clears act on newdata.
		mList = newdata;
		
		notifyDataSetChanged();
	}
	
	/**
	 * 上拉加载更多
	 * @param nextList
	 */
	public void loadMoreList(ArrayList<ShopInderxBean.ShopInderxDetail> nextList){
		
		// New shops go after the existing ones, so earlier rows keep their positions.
		mList.addAll(nextList);
		
		notifyDataSetChanged();
	}
	
	/**
	 * 清空列表
	 */
	public void cleanData(){
		// Empties the list in place, including any list the caller still holds.
		mList.clear();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		viewHolder holder;

		if (convertView == null) {

			// Inflated once per new row; the holder is stored as the tag and read back when this
			// view is reused.
			convertView = mInflater.inflate(R.layout.item_shop, null);

			holder = new viewHolder(convertView);

			convertView.setTag(holder);

		} else {

			holder = (viewHolder) convertView.getTag();

		}

		holder.tv_shopname.setText(mList.get(position).getShopName());

		// The star level is shown as a score; for example, 4.5 shows "4.5分".
		holder.tv_point.setText(mList.get(position).getShopStarLevel() + "分");

		// For example, 12 services and 3 items give "服务次数12", a tab and spaces, then "共：3个服务项目".
		holder.tv_service.setText("服务次数"
				+ mList.get(position).getServicesTimes() + "\t    共："
				+ mList.get(position).getItemCount() + "个服务项目");

		// A new listener is set on every bind and replaces the one left by a recycled row, so the
		// button always opens the shop now shown in this row.
		holder.bt_goin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, BuniessCenterActivity.class);

				i.putExtra("data", mList.get(position).getShopId());

				context.startActivity(i);

			}
		});

		// The avatar is requested only when the URL is neither null nor empty.
		if (mList.get(position).getShopAvatar() != null
				&& !mList.get(position).getShopAvatar().equals("")) {

			// A new ImageLoder is created for each image request.
			ImageLoder loder = new ImageLoder();

			loder.showImageByThread(holder.iv_shoptou, mList.get(position)
					.getShopAvatar());

		}
		
		new StarBack(mList.get(position).getShopStarLevel(), context, holder.iv_point);

		// Items map to four fixed slots by index; for example, with six items only indexes 0 to 3
		// are shown, and with two items slots 3 and 4 are cleared.
		clearSlot(holder.iv_cai1, holder.tv_cai1);
		clearSlot(holder.iv_cai2, holder.tv_cai2);
		clearSlot(holder.iv_cai3, holder.tv_cai3);
		clearSlot(holder.iv_cai4, holder.tv_cai4);
		// Every item is visited, but only indexes 0 to 3 have a case; later indexes reach default
		// and are skipped.
		for (int i = 0; i < mList.get(position).getItemList().size(); i++) {

			switch (i) {

			case 0:

				ImageLoder lo = new ImageLoder();

				// Each case fills its own slot with the item's image, its charge followed by 元,
				// and a click listener that opens the item's url.
				lo.showImageByThread(holder.iv_cai1, ((ShopInderxBean.ShopInderxItem) mList.get(position)
						.getItemList().get(i)).getItemImage());

				holder.tv_cai1.setText(((ShopInderxBean.ShopInderxItem) mList.get(position).getItemList().get(i))
						.getItemServiceCharge() + "元");
				
				// This listener replaces the null one that clearSlot set earlier in this bind.
				holder.iv_cai1.setOnClickListener(new clickIntent(((ShopInderxBean.ShopInderxItem) mList.get(
						position).getItemList().get(i)).getH5ItemUrl()));

				break;

			case 1:

				ImageLoder loo = new ImageLoder();

				loo.showImageByThread(holder.iv_cai2, ((ShopInderxBean.ShopInderxItem) mList.get(position)
						.getItemList().get(i)).getItemImage());

				holder.tv_cai2.setText(((ShopInderxBean.ShopInderxItem) mList.get(position).getItemList().get(i))
						.getItemServiceCharge() + "元");
				
				holder.iv_cai2.setOnClickListener(new clickIntent(((ShopInderxBean.ShopInderxItem) mList.get(
						position).getItemList().get(i)).getH5ItemUrl()));

				break;

			case 2:

				ImageLoder looo = new ImageLoder();

				looo.showImageByThread(holder.iv_cai3, ((ShopInderxBean.ShopInderxItem) mList.get(position)
						.getItemList().get(i)).getItemImage());

				holder.tv_cai3.setText(((ShopInderxBean.ShopInderxItem) mList.get(position).getItemList().get(i))
						.getItemServiceCharge() + "元");
				
				holder.iv_cai3.setOnClickListener(new clickIntent(((ShopInderxBean.ShopInderxItem) mList.get(
						position).getItemList().get(i)).getH5ItemUrl()));

				break;

			case 3:

				ImageLoder loooo = new ImageLoder();

				loooo.showImageByThread(holder.iv_cai4, ((ShopInderxBean.ShopInderxItem) mList.get(position)
						.getItemList().get(i)).getItemImage());

				holder.tv_cai4.setText(((ShopInderxBean.ShopInderxItem) mList.get(position).getItemList().get(i))
						.getItemServiceCharge() + "元");
				
				holder.iv_cai4.setOnClickListener(new clickIntent(((ShopInderxBean.ShopInderxItem) mList.get(
						position).getItemList().get(i)).getH5ItemUrl()));

				break;

			// Items from index 4 on have no slot.
			default:
				break;
			}

		}

		return convertView;
	}

	/**
	 * Clears the image, the click handler and the price text, so a recycled row shows nothing in
	 * slots this shop does not fill.
	 */
	private void clearSlot(ImageView iv, TextView tv) {
		iv.setImageDrawable(null);
		iv.setOnClickListener(null);
		tv.setText("");
	}
	
	/**
	 * Carries one thumbnail's url to the page it opens, so each slot opens its own item.
	 */
	private class clickIntent implements View.OnClickListener{

		String url;
		
		public clickIntent(String url){
			this.url=url;
		}
		
		@Override
		public void onClick(View v) {
			
			Intent i = new Intent(context, H5_recommend.class);
			
			i.putExtra("url", url);
			
			context.startActivity(i);
			
		}
		
	}

	/**
	 * Holds the row's views, found once when the row is inflated.
	 */
	public class viewHolder {

		TextView tv_shopname;
		TextView tv_service;
		TextView tv_point;
		TextView tv_cai1;
		TextView tv_cai2;
		TextView tv_cai3;
		TextView tv_cai4;
		ImageView iv_shoptou;
		ImageView iv_point;
		ImageView iv_cai1;
		ImageView iv_cai2;
		ImageView iv_cai3;
		ImageView iv_cai4;
		Button bt_goin;

		public viewHolder(View v) {

			tv_shopname = (TextView) v.findViewById(R.id.shop_item_tvshopname);
			tv_service = (TextView) v.findViewById(R.id.shop_item_tvsernum);
			tv_point = (TextView) v.findViewById(R.id.shop_item_tvpoint);
			tv_cai1 = (TextView) v.findViewById(R.id.shop_item_tvcai1);
			tv_cai2 = (TextView) v.findViewById(R.id.shop_item_tvcai2);
			tv_cai3 = (TextView) v.findViewById(R.id.shop_item_tvcai3);
			tv_cai4 = (TextView) v.findViewById(R.id.shop_item_tvcai4);

			iv_shoptou = (ImageView) v.findViewById(R.id.shop_item_ivshop);
			iv_point = (ImageView) v.findViewById(R.id.shop_item_ivpoint);
			iv_cai1 = (ImageView) v.findViewById(R.id.shop_item_ivimg1);
			iv_cai2 = (ImageView) v.findViewById(R.id.shop_item_ivimg2);
			iv_cai3 = (ImageView) v.findViewById(R.id.shop_item_ivimg3);
			iv_cai4 = (ImageView) v.findViewById(R.id.shop_item_ivimg4);

			bt_goin = (Button) v.findViewById(R.id.shop_item_btgoin);

		}

	}
	
}
