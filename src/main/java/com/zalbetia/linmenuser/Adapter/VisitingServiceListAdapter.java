/*
 * Flattens a bean's cook and waiter lists into one ListView sequence, putting a header placeholder
 * before each non-empty group, and renders four row types from it. setData builds the list and two
 * empty flags once in the constructor. getItemViewType reads those flags and the cook count to map
 * a position to a type, and both getView and the click listener branch on that type. Content rows
 * bind a person card with an avatar and three photos; tapping one opens a business screen or a web
 * page, depending on its group.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.BuniessCenter2Activity;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.VistingServiceBean;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.ArrayList;

public class VisitingServiceListAdapter extends BaseAdapter {
	private ArrayList<VistingServiceBean.WC> list;
	/**
	 * Set by setData when the matching group is null or empty; getItemViewType uses both flags to
	 * decide which headers exist.
	 */
	private boolean cookerIsEmaty = false;
	private boolean waiterIsEmaty = false;
	private final int ViewType_cooker_title = 0;
	private final int ViewType_cooker_content = 1;
	private final int ViewType_waiter_title = 2;
	private final int ViewType_waiter_content = 3;
	private Context context;
	private int width;
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams layoutParams2;
	private LinearLayout.LayoutParams layoutParams3;

	public VisitingServiceListAdapter(Context context,
			VistingServiceBean vSbean, int width) {
		this.vSbean = vSbean;
		this.context = context;
		setData(vSbean);
		// Each of the three photos gets 30% of the passed width, and the margins below take the
		// other 10%. For width 1000 the photos are 300 each, the first has margins 30 and 20 and
		// the third 20 and 30, which sums to 1000. The margins use the parameter, not the scaled
		// field.
		this.width = width * 30 / 100;
		layoutParams = new LinearLayout.LayoutParams(this.width,
				this.width);
		layoutParams.leftMargin = width * 3 / 100;
		layoutParams.rightMargin = width * 2 / 100;
		layoutParams2 = new LinearLayout.LayoutParams(this.width,
				this.width);
		layoutParams3 = new LinearLayout.LayoutParams(this.width,
				this.width);
		layoutParams3.leftMargin = width * 2 / 100;
		layoutParams3.rightMargin = width * 3 / 100;

		myBitmapUtils = new MyBitmapUtils(context);
	}

	private MyBitmapUtils myBitmapUtils;
	private VistingServiceBean vSbean;

	/**
	 * Builds [cook header, cooks..., waiter header, waiters...] and leaves out a group and its
	 * header when that group is null or empty. The headers are fresh Cook and Waiter instances
	 * that getView reads nothing from.
	 */
	private void setData(VistingServiceBean vSbean) {
		list = new ArrayList<VistingServiceBean.WC>();
		if (vSbean.cook != null && vSbean.cook.size() > 0) {
			// 自定义一个标题数据
			list.add(vSbean.new Cook());
			list.addAll(vSbean.cook);
		} else {
			cookerIsEmaty = true;
		}
		if (vSbean.waiter != null && vSbean.waiter.size() > 0) {
			// 自定义一个标题数据
			list.add(vSbean.new Waiter());
			list.addAll(vSbean.waiter);
		} else {
			waiterIsEmaty = true;
		}

	}

	@Override
	public int getItemViewType(int position) {
		// With both groups empty the list is empty, so getCount returns 0 and a list view asks for
		// no row type.
		if (cookerIsEmaty && waiterIsEmaty) {
			return super.getItemViewType(position);
		}
		// 服务厨师和上门服务员都有数据
		if (!cookerIsEmaty && !waiterIsEmaty) {
			// Example with 2 cooks and 3 waiters: position 0 is the cook header, 1–2 are cook
			// rows, 3 (cook size + 1) is the waiter header and 4–6 are waiter rows.
			if (position == 0) {
				return ViewType_cooker_title;
			}
			if (position > 0 && position <= vSbean.cook.size()) {
				return ViewType_cooker_content;
			}
			if (position == vSbean.cook.size() + 1) {
				return ViewType_waiter_title;
			}
			if (position > vSbean.cook.size() + 1) {
				return ViewType_waiter_content;
			}
		}

		// With one group present there is a single header at position 0, and every later row
		// belongs to that group.
		if ((cookerIsEmaty && !waiterIsEmaty)
				|| (!cookerIsEmaty && waiterIsEmaty)) {
			if (cookerIsEmaty) {
				if (position == 0) {
					return ViewType_waiter_title;
				} else {
					return ViewType_waiter_content;
				}
			} else {
				if (position == 0) {
					return ViewType_cooker_title;
				} else {
					return ViewType_cooker_content;
				}
			}
		}
		return super.getItemViewType(position);
	}

	// 是4个类型 都要显示
	@Override
	public int getViewTypeCount() {
		// Covers the type values 0 to 3 that getItemViewType returns, so ListView recycles each
		// kind of row only into rows of the same kind.
		return 4;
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
		// cookerIsEmaty==true,显示的只有上门服务员
		// waiterIsEmaty==true,显示的只有服务厨师

		switch (getItemViewType(position)) {
		// Header rows are inflated anew on every call, ignore convertView and get no click
		// listener.
		case ViewType_cooker_title:
			convertView = View
					.inflate(context, R.layout.item2_visitingservice, null);
			break;
		case ViewType_waiter_title:
			convertView = View
					.inflate(context, R.layout.item1_visitingservice, null);
			break;
		case ViewType_cooker_content:
		case ViewType_waiter_content:
			// Content rows reuse convertView through the Holder tag. The photo sizes are applied
			// only when a row is first inflated, because the shared LayoutParams never change.
			VistingServiceBean.WC partnerCard = list.get(position);
			Holder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_reserve, null);
				holder = new Holder();
				holder.ci_reserve = (CircleImageView) convertView
						.findViewById(R.id.ci_reserve);
				holder.tv_name_reserve = (TextView) convertView
						.findViewById(R.id.tv_name_reserve);
				holder.tv_times_reserve = (TextView) convertView
						.findViewById(R.id.tv_times_reserve);
				holder.tv_location_reserve = (TextView) convertView
						.findViewById(R.id.tv_location_reserve);
				holder.tv_zhengwen_reserve = (TextView) convertView
						.findViewById(R.id.tv_zhengwen_reserve);
				holder.iv_frist_reserve = (ImageView) convertView
						.findViewById(R.id.iv_frist_reserve);
				holder.iv_secend_reserve = (ImageView) convertView
						.findViewById(R.id.iv_secend_reserve);
				holder.iv_three_reserve = (ImageView) convertView
						.findViewById(R.id.iv_three_reserve);

				holder.iv_frist_reserve.setLayoutParams(layoutParams);
				holder.iv_secend_reserve.setLayoutParams(layoutParams2);
				holder.iv_three_reserve.setLayoutParams(layoutParams3);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// 用图片地址作为标签，复用时只显示与标签一致的图片
			holder.ci_reserve.setTag(partnerCard.partnerAvatar);
			// Reads indexes 0 to 2, so each card's image list needs at least three entries or get
			// throws IndexOutOfBoundsException.
			holder.iv_frist_reserve.setTag(partnerCard.image.get(0));
			holder.iv_secend_reserve.setTag(partnerCard.image.get(1));
			holder.iv_three_reserve.setTag(partnerCard.image.get(2));

			if (holder.ci_reserve.getTag().equals(partnerCard.partnerAvatar)) {
				holder.ci_reserve.setImageBitmap(null);
				myBitmapUtils.display(holder.ci_reserve,
						partnerCard.partnerAvatar);
			}
			if (holder.iv_frist_reserve.getTag().equals(
					partnerCard.image.get(0))) {
				holder.iv_frist_reserve.setImageBitmap(null);
				myBitmapUtils.display(holder.iv_frist_reserve,
						partnerCard.image.get(0));
			}
			if (holder.iv_secend_reserve.getTag().equals(
					partnerCard.image.get(1))) {
				holder.iv_secend_reserve.setImageBitmap(null);
				myBitmapUtils.display(holder.iv_secend_reserve,
						partnerCard.image.get(1));
			}
			if (holder.iv_three_reserve.getTag().equals(
					partnerCard.image.get(2))) {
				holder.iv_three_reserve.setImageBitmap(null);
				myBitmapUtils.display(holder.iv_three_reserve,
						partnerCard.image.get(2));

			}

			holder.tv_name_reserve.setText(partnerCard.partnerName);
			holder.tv_times_reserve.setText("服务次数：" + partnerCard.serviceTimes
					+ "次");
			holder.tv_location_reserve.setText(partnerCard.distance + "km");
			holder.tv_zhengwen_reserve.setText(partnerCard.aboutPartner);
			// A new listener is attached on every bind, so a recycled view always carries its
			// current position.
			convertView.setOnClickListener(new MyOnclickListener(position));
			break;
		}
		return convertView;
	}

	/**
	 * Opens the detail screen for the row at the captured position. Only content rows receive this
	 * listener.
	 */
	private class MyOnclickListener implements View.OnClickListener {
		private int position;

		public MyOnclickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (getItemViewType(position)) {
			case ViewType_cooker_content:
				//这里是服务厨师
				intent = new Intent(context, BuniessCenter2Activity.class);
				String pId = list.get(position).shopId;
				intent.putExtra("data", pId);
				break;
			case ViewType_waiter_content:
				//这里是上门服务员
				intent = new Intent(context, H5_recommend.class);
				// The cast needs every waiter-group element to be a Waiter. Its detail page URL
				// goes to the web activity, with TintEnable set to false.
				String url = ((VistingServiceBean.Waiter) list.get(position)).detailH5Url;
				intent.putExtra("url", url);
				intent.putExtra("TintEnable", false);
				break;
			}
			context.startActivity(intent);
		}

	}

	/**
	 * Caches a content row's child views so that recycled rows skip findViewById.
	 */
	class Holder {
		/* 头像 */
		public CircleImageView ci_reserve;
		/* 名字 */
		public TextView tv_name_reserve;
		/* 服务次数 */
		public TextView tv_times_reserve;
		/* 距离 */
		public TextView tv_location_reserve;
		/* 关于商家正文 */
		public TextView tv_zhengwen_reserve;
		/* 关于商家的第一个图片 */
		public ImageView iv_frist_reserve;
		/* 关于商家的第二个图片 */
		public ImageView iv_secend_reserve;
		/* 关于商家的第三个图片 */
		public ImageView iv_three_reserve;
	}
}
