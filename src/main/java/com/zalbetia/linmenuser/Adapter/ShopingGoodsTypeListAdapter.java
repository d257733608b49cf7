/*
 * Flattens a list of GoodsType into display rows: one title row holding the type's image, then
 * that type's goods paired two to a row. getItemViewType marks a row as a title when its typeImage
 * is non-empty. getView inflates one layout for both kinds and switches between the title image
 * and the goods area by visibility. Tapping a goods half opens GoodsDetailActivity with that
 * goods' id. The rows are built once in the constructor, and no method here rebuilds them later.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbetia.linmenuser.GoodsDetailActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.shopingcity.Goods;
import com.zalbetia.linmenuser.model.shopingcity.GoodsType;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.MyImageLoder;

import java.util.ArrayList;

public class ShopingGoodsTypeListAdapter extends BaseAdapter {
	private ArrayList<GoodsType> datas;

	private Context context;
	/**
	 * These values match what getItemViewType returns: 0 for a title row and 1 for a goods row.
	 */
	private final int TYPE_ZERO_TITLE = 0;
	private final int TYPE_ONE_GOODS = 1;
	private int goodsTypeSize; // 商品列别数目
	private int allgoodsSize; // 一共多少件商品
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private MyBitmapUtils bitmapUtils;
	/**
	 * The flattened rows that getCount, getItem and getView read.
	 */
	private ArrayList<ItemDatas> allgoods;

	public ShopingGoodsTypeListAdapter(Context context,
			ArrayList<GoodsType> goodsType) {
		this.context = context;
		this.datas = goodsType;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new MyImageLoder()
				.getLoadByFragmentShopingHome(context);
		this.bitmapUtils = new MyBitmapUtils(context);
		goodsTypeSize = goodsType.size();
		allgoods = new ArrayList<ItemDatas>();
		// A type with 3 goods gives a title, then [g0,g1], then [g2,null], which is 3 rows; 2
		// goods give 2 rows; no goods give only the title.
		if (goodsTypeSize != 0) {

			for (GoodsType goodsType2 : goodsType) {
				ItemDatas item1 = new ItemDatas();
				item1.typeImage = goodsType2.typeImage;
				allgoods.add(item1);
				ItemDatas item2 = null;
				for (int i = 0; i < goodsType2.goods.size(); i++) {
					// An even index starts a new pair, which is added at once only if it is the
					// last item. An odd index fills the second slot and adds the pair.
					if (i % 2 == 0) {
						item2 = new ItemDatas();
						item2.goods1 = goodsType2.goods.get(i);
						if ((i+1) == goodsType2.goods.size()) {
							allgoods.add(item2);
						}
					} else {
						item2.goods2 = goodsType2.goods.get(i);
						allgoods.add(item2);
					}
				}
				// Counts goods, not rows, so 3 goods add 3 here while adding 2 goods rows.
				allgoodsSize += goodsType2.goods.size();
			}
		}
	}

	@Override
	public int getCount() {
		return allgoods.size();
	}

	@Override
	public Object getItem(int position) {
		return allgoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		super.getItemViewType(position);
		ItemDatas item = allgoods.get(position);
		int index;
		// A GoodsType with an empty typeImage still gets a row, but it is classed as a goods row
		// with both halves null, so both are INVISIBLE.
		if (TextUtils.isEmpty(item.typeImage)) {
			index = 1;
		} else {
			index = 0;
		}
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderONE viewholder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_list_shopinghomegoodstype, null);
			viewholder = new ViewHolderONE();
			viewholder.ll_goods = (LinearLayout) convertView
					.findViewById(R.id.ll_goods);
			viewholder.im_typeImage = (ImageView) convertView
					.findViewById(R.id.im_typeImage);
			viewholder.ll_goods1 = (LinearLayout) convertView
					.findViewById(R.id.ll_goods1);
			viewholder.im_goodsImage_goods1 = (ImageView) convertView
					.findViewById(R.id.im_goodsImage_goods1);
			viewholder.tv_goodsName_goods1 = (TextView) convertView
					.findViewById(R.id.tv_goodsName_goods1);
			viewholder.tv_marketPrice_goods1 = (TextView) convertView
					.findViewById(R.id.tv_marketPrice_goods1);
			viewholder.ll_goods2 = (LinearLayout) convertView
					.findViewById(R.id.ll_goods2);
			viewholder.im_goodsImage_goods2 = (ImageView) convertView
					.findViewById(R.id.im_goodsImage_goods2);
			viewholder.tv_goodsName_goods2 = (TextView) convertView
					.findViewById(R.id.tv_goodsName_goods2);
			viewholder.tv_marketPrice_goods2 = (TextView) convertView
					.findViewById(R.id.tv_marketPrice_goods2);

			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolderONE) convertView.getTag();
		}
		final ItemDatas item = allgoods.get(position);
		if (getItemViewType(position) == TYPE_ZERO_TITLE) {
			viewholder.ll_goods.setVisibility(View.GONE);
			viewholder.im_typeImage.setVisibility(View.VISIBLE);
			// Clears the old bitmap first, so a recycled row does not keep the previous picture
			// until the new one is set.
			viewholder.im_typeImage.setImageBitmap(null);
			bitmapUtils.display(viewholder.im_typeImage, item.typeImage);
		} else if (getItemViewType(position) == TYPE_ONE_GOODS) {
			viewholder.ll_goods.setVisibility(View.VISIBLE);
			viewholder.im_typeImage.setVisibility(View.GONE);
			if (item.goods1 != null) {
				viewholder.ll_goods1.setVisibility(View.VISIBLE);

				viewholder.tv_goodsName_goods1.setText(item.goods1.goodsName);
				viewholder.tv_marketPrice_goods1.setText("￥"
						+ item.goods1.promoPrice);
				viewholder.im_goodsImage_goods1.setImageBitmap(null);
				bitmapUtils.display(viewholder.im_goodsImage_goods1,
						item.goods1.goodsImage);

				// The listener is reattached on each bind and holds this bind's final item, so a
				// recycled row opens the right goods.
				viewholder.ll_goods1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								GoodsDetailActivity.class);
						intent.putExtra("goodsId", item.goods1.goodsId);
						context.startActivity(intent);
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the slot's space, so a lone last item keeps its
				// half-width place.
				viewholder.ll_goods1.setVisibility(View.INVISIBLE);
			}

			if (item.goods2 != null) {
				viewholder.ll_goods2.setVisibility(View.VISIBLE);

				viewholder.tv_goodsName_goods2.setText(item.goods2.goodsName);
				viewholder.tv_marketPrice_goods2.setText("￥"
						+ item.goods2.promoPrice);
				viewholder.im_goodsImage_goods2.setImageBitmap(null);
				bitmapUtils.display(viewholder.im_goodsImage_goods2,
						item.goods2.goodsImage);

				viewholder.ll_goods2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								GoodsDetailActivity.class);
						intent.putExtra("goodsId", item.goods2.goodsId);
						context.startActivity(intent);
					}
				});
			} else {
				// An odd goods count leaves the right half of the type's last row empty but still
				// laid out.
				viewholder.ll_goods2.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	// 如果typeImage 不为空 则为图片标题 否则为普通item
	class ItemDatas {
		private String typeImage;
		/**
		 * Set on every goods row; goods2 is null only on the last row of a type with an odd goods
		 * count.
		 */
		private Goods goods1;
		private Goods goods2;
	}

	/**
	 * A single holder serves both row kinds, because getView always inflates the same layout.
	 */
	class ViewHolderONE {
		public LinearLayout ll_goods;
		public ImageView im_typeImage;
		public LinearLayout ll_goods1;
		public ImageView im_goodsImage_goods1;
		public TextView tv_goodsName_goods1;
		public TextView tv_marketPrice_goods1;
		public LinearLayout ll_goods2;
		public ImageView im_goodsImage_goods2;
		public TextView tv_goodsName_goods2;
		public TextView tv_marketPrice_goods2;

	}
}
