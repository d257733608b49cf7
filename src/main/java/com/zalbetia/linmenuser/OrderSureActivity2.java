/*
 * Drives an order-confirmation screen that loads data through several server calls, shows a price
 * preview, and submits the order. The screen is opened either for one item id, whose details are
 * fetched first, or with a cart list of items and a shop id from the intent. Each server reply is
 * parsed on a worker thread into a shared field and then announced to the Handler, which does all
 * view updates on the main thread. The preview request is re-sent whenever quantity, the own-food
 * checkbox or the coupon changes. Submitting needs a preview id, an address, a service date and a
 * partner id, all gathered by the earlier replies and user choices.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.AdderssBean;
import com.zalbetia.linmenuser.model.GouwuBean;
import com.zalbetia.linmenuser.model.ItemDetail;
import com.zalbetia.linmenuser.model.MyDateBean;
import com.zalbetia.linmenuser.model.OrderPrepareBean;
import com.zalbetia.linmenuser.model.PartnerListBean;
import com.zalbetia.linmenuser.model.ShopServiceBabyContent;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.DateChoseDialog;
import com.zalbetia.linmenuser.view.QQdialog;
import com.zalbetia.linmenuser.view.TimeView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSureActivity2 extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private VolleyHelper VH;
	private Gson gson;
	private MyBitmapUtils myBitmapUtils;

	LayoutInflater mInflater;
	TextView tv_servicename, tv_servicephone, tv_servicetime, tv_serviceaddress,
			tv_shopdiscount, tv_cashdiscount, tv_allchage, tv_caicharge,
			tv_svcharge, tv_cookername, tv_cookerphone, tv_cookerpoint,
			tv_cainum, tv_allcharge2, tv_hanshi, tv_allcai, tv_materialName,
			tv_own_materialName_item, tv_partnerSaidSigh_item;
	private LinearLayout ll_ownfood_item;
	ImageView iv_cookerst;
	CircleImageView cir_cooker;
	Button bt_sure;
	LinearLayout ll_location, ll_cooker;
	CheckBox checkbox;
	String cookerId;
	private MyDateBean dateBean;
	private AdderssBean.Address add;
	int shopDIs = -1;
	float limitdo, serviceCOUTN;
	private ItemDetail itemDetailBean;
	private PartnerListBean partnerListBean;
	private OrderPrepareBean orderPrepareBean;
	GouwuBean.shopBean spBean;
	private String itemId;
	private String shopId;

	private String serviceDate;
	private String partnerId;
	private String prepareOrderId;
	private String ownfood;// 代表自购。
	private String couponId;
	private String invoiceId;
	private String serviceAddressId;
	private DateChoseDialog dateChoseDialog;
	private ArrayList<ShopServiceBabyContent> lists;
	private int itemAmount;
	private LinearLayout ll_item_container;

	String orderId;
	private boolean getAddressNum;// 是否需要获取地址的数量。

	/**
	 * Holds 100 rating images in 0.05 steps, so index n shows a rating of (n + 1) * 0.05;
	 * setLeverStars turns a rating string into an index here.
	 */
	int[] starids = { R.drawable.star_0_05, R.drawable.star_0_10,
			R.drawable.star_0_15, R.drawable.star_0_20, R.drawable.star_0_25,
			R.drawable.star_0_30, R.drawable.star_0_35, R.drawable.star_0_40,
			R.drawable.star_0_45, R.drawable.star_0_50, R.drawable.star_0_55,
			R.drawable.star_0_60, R.drawable.star_0_65, R.drawable.star_0_70,
			R.drawable.star_0_75, R.drawable.star_0_80, R.drawable.star_0_85,
			R.drawable.star_0_90, R.drawable.star_0_95, R.drawable.star_1_00,
			R.drawable.star_1_05, R.drawable.star_1_10, R.drawable.star_1_15,
			R.drawable.star_1_20, R.drawable.star_1_25, R.drawable.star_1_30,
			R.drawable.star_1_35, R.drawable.star_1_40, R.drawable.star_1_45,
			R.drawable.star_1_50, R.drawable.star_1_55, R.drawable.star_1_60,
			R.drawable.star_1_65, R.drawable.star_1_70, R.drawable.star_1_75,
			R.drawable.star_1_80, R.drawable.star_1_85, R.drawable.star_1_90,
			R.drawable.star_1_95, R.drawable.star_2_00, R.drawable.star_2_05,
			R.drawable.star_2_10, R.drawable.star_2_15, R.drawable.star_2_20,
			R.drawable.star_2_25, R.drawable.star_2_30, R.drawable.star_2_35,
			R.drawable.star_2_40, R.drawable.star_2_45, R.drawable.star_2_50,
			R.drawable.star_2_55, R.drawable.star_2_60, R.drawable.star_2_65,
			R.drawable.star_2_70, R.drawable.star_2_75, R.drawable.star_2_80,
			R.drawable.star_2_85, R.drawable.star_2_90, R.drawable.star_2_95,
			R.drawable.star_3_00, R.drawable.star_3_05, R.drawable.star_3_10,
			R.drawable.star_3_15, R.drawable.star_3_20, R.drawable.star_3_25,
			R.drawable.star_3_30, R.drawable.star_3_35, R.drawable.star_3_40,
			R.drawable.star_3_45, R.drawable.star_3_50, R.drawable.star_3_55,
			R.drawable.star_3_60, R.drawable.star_3_65, R.drawable.star_3_70,
			R.drawable.star_3_75, R.drawable.star_3_80, R.drawable.star_3_85,
			R.drawable.star_3_90, R.drawable.star_3_95, R.drawable.star_4_00,
			R.drawable.star_4_05, R.drawable.star_4_10, R.drawable.star_4_15,
			R.drawable.star_4_20, R.drawable.star_4_25, R.drawable.star_4_30,
			R.drawable.star_4_35, R.drawable.star_4_40, R.drawable.star_4_45,
			R.drawable.star_4_50, R.drawable.star_4_55, R.drawable.star_4_60,
			R.drawable.star_4_65, R.drawable.star_4_70, R.drawable.star_4_75,
			R.drawable.star_4_80, R.drawable.star_4_85, R.drawable.star_4_90,
			R.drawable.star_4_95, R.drawable.star_5_00 };

	/**
	 * True until the first time list arrives, so only that first reply fills in the server's
	 * default time.
	 */
	private boolean firstDate = true;
	/**
	 * Message codes sent from the network callbacks and worker threads to the Handler; each code
	 * matches one case in handleMessage.
	 */
	private final int get_Item_Detail_Succeed = 0;
	private final int get_Item_Detail_Faild = 1;
	private final int Get_DATE_Success = 2;
	private final int Get_Order_Prepare_Success = 3;
	private final int Get_Order_Prepare_Faild = 4;
	private final int Get_Partner_UsableList_Success = 5;
	private final int Get_Partner_UsableList_Faild = 6;
	private final int Get_ADDRESS_Success = 7;
	private final int Get_ADDRESS_Failed = 8;
	private final int Get_ADDRESS_Num = 9;

	/**
	 * Runs on the main thread, so every view change that follows a network reply goes through here
	 * after the worker thread has stored the parsed bean in a field.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Item mode: the shop id comes from the item detail, and the partner list and the
			// preview are then requested at the same time, with a quantity of 1 to start.
			case get_Item_Detail_Succeed:
				shopId = itemDetailBean.shopId + "";
				GetPartnerUsableList(itemDetailBean.shopId + "", null);
				GetOrderPrepare(itemDetailBean.shopId + "",
						itemlist = itemDetailBean.itemId + "," + 1);
				break;
			case Get_DATE_Success:
				// Later date replies keep the user's pick: serviceDate is written back into the
				// bean before the dialog is rebuilt, so the dialog opens on the chosen time.
				if (firstDate) {
					tv_servicetime.setText(dateBean.defaultOptionalTime);
					serviceDate = dateBean.defaultOptionalTime;
					firstDate = false;
				}
				dateBean.defaultOptionalTime = serviceDate;
				dateChoseDialog = new DateChoseDialog(OrderSureActivity2.this,
						dateBean);
				// A picked time updates the label and serviceDate, which getOrderAdd sends, then
				// closes the dialog and marks the pick inside it.
				dateChoseDialog
						.setOnItemClickListener(new DateChoseDialog.OnItemClickListener() {

							@Override
							public void onClick(TimeView tv,
									MyDateBean.OptionTime optionTime) {
								tv_servicetime.setText(optionTime.timeValue);
								serviceDate = optionTime.timeValue;
								dateChoseDialog.dismiss();
								dateChoseDialog.notifyDataSetChanged(optionTime.timeValue);
							}
						});
				break;
			case Get_Order_Prepare_Success:
				// Storing prepareOrderId here is what lets getOrderAdd pass its first check.
				prepareOrderId = orderPrepareBean.prepareOrderId + "";
				setOrderPrepareDataToView();
				// Cart mode redraws one row per cart entry from lists, using the fresh preview for
				// the shop header.
				if (lists != null) {
					AddShiChuData(lists);
				}
				// The partner and preview replies can arrive in either order, so each success case
				// draws the partner row only when the other bean is already present. Whichever
				// reply arrives second draws it.
				if (partnerListBean != null
						&& !TextUtils.isEmpty(itemId)) {
					addFuWuYuanDataView(partnerListBean.getPartnerList());
				}
				break;
			case Get_Order_Prepare_Faild:

				break;
			case Get_Partner_UsableList_Success:
				// The first partner in the list is taken as the service partner, and its id drives
				// the fetch of usable time slots.
				partnerId = partnerListBean.getPartnerList().get(0)
						.getPartnerId();
				getDateData(partnerId);
				if (orderPrepareBean != null
						&& !TextUtils.isEmpty(itemId)) {
					addFuWuYuanDataView(partnerListBean.getPartnerList());
				}
				break;
			case Get_Partner_UsableList_Faild:

				break;
			case Get_ADDRESS_Success:
				if (add != null) {
					tv_servicename.setText(add.getContactName());
					tv_servicephone.setText(add.getContactMobile());
					tv_serviceaddress.setText(add.getGeographyName() + " "
							+ add.getContactAddress());
					serviceAddressId = add.getServiceAddressId();
				}
				break;
			case Get_ADDRESS_Failed:

				break;
			// Reached when there is no saved address or the address reply fails to parse; clearing
			// serviceAddressId makes getOrderAdd refuse to submit until an address is picked.
			case Get_ADDRESS_Num:
				tv_servicename.setText("联系姓名:");
				tv_servicephone.setText("手机号码");
				tv_serviceaddress.setText("请选择地址");
				serviceAddressId = null;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Copies the current preview bean into the summary views; it is called on every preview
	 * success, so totals follow each change in quantity, own-food or coupon.
	 */
	private void setOrderPrepareDataToView() {
		tv_allcharge2.setText("￥" + orderPrepareBean.getTotalCharge());
		tv_hanshi.setText("(含" + orderPrepareBean.materialName + "费￥"
				+ orderPrepareBean.getMaterialCharge() + ")");
		OrderPrepareBean.SalesPromotionDetail salesPromotionDetail = orderPrepareBean
				.getSalesPromotionDetail();
		tv_shopdiscount.setText("满" + salesPromotionDetail.lowerLimitAmount
				+ "减" + salesPromotionDetail.discountAmount);
		tv_materialName.setText(orderPrepareBean.getMaterialName() + "总计");
		tv_caicharge.setText(orderPrepareBean.getMaterialCharge() + "");
		tv_svcharge.setText(orderPrepareBean.getServiceCharge() + "");
		tv_allcai.setText("共" + orderPrepareBean.itemAmount
				+ orderPrepareBean.itemUnitName);
		tv_allchage.setText("￥" + orderPrepareBean.getTotalCharge());
		// The own-food row is only made visible when the material charge is positive; nothing here
		// hides it again if a later preview drops the charge to zero.
		if (orderPrepareBean.getMaterialCharge() > 0) {
			ll_ownfood_item.setVisibility(View.VISIBLE);
			tv_own_materialName_item.setText("自购"
					+ orderPrepareBean.materialName);
		}
		tv_partnerSaidSigh_item.setText(orderPrepareBean.partnerSaidSigh
				+ "信息");
	}

	private void setLeverStars(String partnerStarLevel, ImageView iv) {
		Double starLevel = Double.valueOf(partnerStarLevel);
		int picid;
		// Rounds the rating up to the next 0.05 step. For example, 4.52 / 0.05 = 90.4, so picid
		// becomes 91.
		picid = (int) Math.ceil(starLevel * 20 - 1e-6);
		// Turns the 1-based step count into an array index: the example rating 4.52 gives 91, then
		// index 90, which is star_4_55. A rating of 5.0 gives 100 and index 99, star_5_00. A
		// rating of 0 stays at index 0. Subtracting 1e-6 before the ceiling stops a product that
		// lands a hair above a whole number from moving up an extra step.
		if (picid > 0) {
			picid = picid - 1;
		}
		iv.setImageResource(starids[picid]);
	}

	/**
	 * Draws the single row used in item mode, built from the first partner and the first preview
	 * item. The container is cleared first so each preview reply replaces the row instead of
	 * adding another.
	 */
	private void addFuWuYuanDataView(
			ArrayList<PartnerListBean.partner> partnerList) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		ll_item_container.removeAllViews();
		tv_cainum.setText("订单详情共1种");
		if (partnerList != null && partnerList.size() > 0) {
			PartnerListBean.partner partner = partnerList.get(0);
			View view = layoutInflater.inflate(R.layout.item_order_sure2, null);
			TextView tv_itemName_item = (TextView) view
					.findViewById(R.id.tv_itemName_item);
			tv_itemName_item.setText(orderPrepareBean.getShopName());
			ImageView iv_itemStarLevel_item = (ImageView) view
					.findViewById(R.id.iv_itemStarLevel_item);
			setLeverStars(partner.getPartnerStarLevel(), iv_itemStarLevel_item);
			TextView tv_shopStarLevel_item = (TextView) view
					.findViewById(R.id.tv_shopStarLevel_item);
			tv_shopStarLevel_item.setText("" + orderPrepareBean.getShopStarLevel());
			OrderPrepareBean.Item itemBean = orderPrepareBean.getItemList().get(
					0);
			ImageView iv_conver_item = (ImageView) view
					.findViewById(R.id.iv_conver_item);
			myBitmapUtils.display(iv_conver_item, itemBean.getItemCover());
			TextView tv_sellingPoint_item = (TextView) view
					.findViewById(R.id.tv_sellingPoint_item);
			tv_sellingPoint_item.setText(itemBean.getItemName());
			TextView tv_itemServiceCharge_item = (TextView) view
					.findViewById(R.id.tv_itemServiceCharge_item);
			tv_itemServiceCharge_item.setText("￥"
					+ orderPrepareBean.serviceCharge);
			TextView tv_itemMaterialCharge_item = (TextView) view
					.findViewById(R.id.tv_itemMaterialCharge_item);
			tv_itemMaterialCharge_item.setText("￥"
					+ orderPrepareBean.materialCharge);
			TextView tv_num_item = (TextView) view
					.findViewById(R.id.tv_num_item);
			// itemAmount is reset from the server's count on each redraw, so the quantity buttons
			// always start from what the preview confirmed.
			itemAmount = orderPrepareBean.itemAmount;
			tv_num_item.setText(itemAmount + "");
			ImageView iv_add_item = (ImageView) view
					.findViewById(R.id.iv_add_item);
			ImageView iv_minus_item = (ImageView) view
					.findViewById(R.id.iv_minus_item);
			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.iv_minus_item:
						// The quantity never goes below 1; a tap at 1 sends no request. Each
						// accepted tap sends "itemId,amount" as a new preview, whose reply redraws
						// this row.
						if (itemAmount > 1) {
							itemAmount--;
							tv_num_item.setText(itemAmount + "");
							GetOrderPrepare(shopId + "",
									itemlist = itemDetailBean.itemId + "," + itemAmount);
						}
						break;
					case R.id.iv_add_item:
						itemAmount++;
						tv_num_item.setText(itemAmount + "");
						GetOrderPrepare(shopId + "",
								itemlist = itemDetailBean.itemId + "," + itemAmount);
						break;
					}
				}
			};
			iv_add_item.setOnClickListener(onClickListener);
			iv_minus_item.setOnClickListener(onClickListener);
			ll_item_container.addView(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, and the views are bound before
		// the intent is read, because getIntentData may already write to tv_cainum.
		ActivityCollector.addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_sure2);
		context = this;
		VH = new VolleyHelper(context);
		gson = new Gson();
		myBitmapUtils = new MyBitmapUtils(context);
		inintView();
		getIntentData();
		// getAddressNum is still false here, so the first saved address, if there is one, fills
		// the address fields.
		getAddressData();
		setClick();
	}

	private void getIntentData() {
		mInflater = LayoutInflater.from(this);
		// An item id selects item mode; without one, the screen needs a non-empty cart list and
		// shop id, or it only shows a toast and sends no requests.
		spBean = new GouwuBean().new shopBean();
		Intent intent = getIntent();
		itemId = intent.getStringExtra("itemId");
		if (!TextUtils.isEmpty(itemId)) {
			getData(itemId);
		} else {
			lists = intent.getParcelableArrayListExtra("BabyContentlist");
			shopId = intent.getStringExtra("shopId");
			if (lists != null && lists.size() > 0) {
				AppendItemlist(lists);
				// The preview and the partner list are requested together here as well, and the
				// Handler's checks deal with the order their replies come in.
				GetOrderPrepare(shopId, itemlist);
				GetPartnerUsableList(shopId + "", null);
				tv_cainum.setText("订单详情共[" + lists.size() + "]项");
			} else {
				ToastUtil.showToast(context, "未获取到商品信息");
			}
		}
	}

	/**
	 * Preview request string: "itemId,count" for one item or "id,count|id,count" for the cart. It
	 * is kept in a field so every re-preview sends the current quantities.
	 */
	private String itemlist = "";

	/**
	 * Builds itemlist and the total quantity from the cart. For entries (11, "2") and (12, "3")
	 * the loop gives "11,2|12,3|"; the last "|" is then cut, and itemAmount is 5. Counts are
	 * strings and must parse as integers. Callers pass a non-empty list.
	 */
	private void AppendItemlist(ArrayList<ShopServiceBabyContent> list) {
		itemlist = "";
		itemAmount = 0;
		for (int i = 0; i < list.size(); i++) {
			ShopServiceBabyContent content = list.get(i);
			itemlist = itemlist + content.itemId + "," + content.itemCartCount
					+ "|";
			itemAmount += Integer.valueOf(content.itemCartCount);
		}
		itemlist = itemlist.substring(0, itemlist.length() - 1);
	}

	/**
	 * 添加食处数据。
	 * 
	 * @param list
	 */
	private void AddShiChuData(ArrayList<ShopServiceBabyContent> list) {
		// Only the first row shows the shop name and rating from the preview; later rows hide that
		// header so the shop is shown once above the items.
		ll_item_container.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		for (int i = 0; i < list.size(); i++) {
			final ShopServiceBabyContent shopServiceBabyContent = list.get(i);
			View view = layoutInflater.inflate(R.layout.item_order_sure2, null);
			LinearLayout ll_shopname_item = (LinearLayout) view
					.findViewById(R.id.ll_shopname_item);
			if (i > 0) {
				ll_shopname_item.setVisibility(View.GONE);
			} else {
				TextView tv_itemName_item = (TextView) view
						.findViewById(R.id.tv_itemName_item);
				tv_itemName_item.setText(orderPrepareBean.shopName);
				ImageView iv_itemStarLevel_item = (ImageView) view
						.findViewById(R.id.iv_itemStarLevel_item);
				setLeverStars(orderPrepareBean.shopStarLevel + "",
						iv_itemStarLevel_item);
				TextView tv_shopStarLevel_item = (TextView) view
						.findViewById(R.id.tv_shopStarLevel_item);
				tv_shopStarLevel_item.setText(orderPrepareBean.shopStarLevel
						+ "");
			}
			ImageView iv_conver_item = (ImageView) view
					.findViewById(R.id.iv_conver_item);
			if (!TextUtils.isEmpty(shopServiceBabyContent.getItemCover())) {
				myBitmapUtils.display(iv_conver_item,
						shopServiceBabyContent.getItemCover());
			}
			TextView tv_sellingPoint_item = (TextView) view
					.findViewById(R.id.tv_sellingPoint_item);
			tv_sellingPoint_item.setText(shopServiceBabyContent.itemName);
			TextView tv_itemServiceCharge_item = (TextView) view
					.findViewById(R.id.tv_itemServiceCharge_item);
			tv_itemServiceCharge_item.setText("￥"
					+ shopServiceBabyContent.itemServiceCharge);
			TextView tv_itemMaterialCharge_item = (TextView) view
					.findViewById(R.id.tv_itemMaterialCharge_item);
			tv_itemMaterialCharge_item.setText("￥"
					+ shopServiceBabyContent.itemMaterialCharge);
			TextView tv_num_item = (TextView) view
					.findViewById(R.id.tv_num_item);
			tv_num_item.setText(shopServiceBabyContent.itemCartCount);
			
			
			// Each row's listener keeps that row's index into lists, so a tap changes the matching
			// cart entry.
			MyClickListener clickLitener = new MyClickListener(i);
			
			ImageView iv_add_item = (ImageView) view
					.findViewById(R.id.iv_add_item);
			iv_add_item.setOnClickListener(clickLitener);
			ImageView iv_minus_item = (ImageView) view
					.findViewById(R.id.iv_minus_item);
			iv_minus_item.setOnClickListener(clickLitener);
			ll_item_container.addView(view);
		}
		
	}

	
	/**
	 * 数量点击的监听事件。
	 *
	 */
	private class MyClickListener implements View.OnClickListener{
		private int position;
		MyClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_minus_item:
				ShopServiceBabyContent shopServiceBabyContent2 = lists
						.get(position);
				int cartCount = Integer
						.valueOf(shopServiceBabyContent2.getItemCartCount());
				// A count of 1 cannot be lowered; only larger counts go down and trigger a new
				// request.
				if (cartCount > 1) {
					cartCount--;
					shopServiceBabyContent2.setItemCartCount(cartCount + "");
					AppendItemlist(lists);
					GetOrderPrepare(shopId, itemlist);
				}
				break;
			case R.id.iv_add_item:
				ShopServiceBabyContent shopServiceBabyContent = lists
						.get(position);
				int cartCount2 = Integer.valueOf(shopServiceBabyContent
						.getItemCartCount());
				cartCount2++;
				shopServiceBabyContent.setItemCartCount(cartCount2 + "");
				AppendItemlist(lists);
				GetOrderPrepare(shopId, itemlist);
				break;
			}
			
		}
	}

	/**
	 * Fetches the item detail for item mode. Parsing happens on a new thread, and the bean is
	 * stored before the message is sent, so the Handler always finds itemDetailBean set.
	 */
	public void getData(String itemId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("itemId", itemId);
		map.put("accessToken", MyApplication.accessToken);
		VH.post("User.Item.Detail", new BaseListener(context) {

			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					new Thread() {
						public void run() {
							super.run();
							JSONlayered jsoNlayered = new JSONlayered(response);
							itemDetailBean = gson.fromJson(jsoNlayered
									.getResultData().toString(),
									ItemDetail.class);
							handler.sendEmptyMessage(get_Item_Detail_Succeed);
						}
					}.start();
				} else {
					handler.sendEmptyMessage(get_Item_Detail_Faild);
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);

	}

	private void inintView() {
		// The title bar is an included layout, so its back button and title are looked up inside
		// that view, not in the activity root.
		View titile_nearby = findViewById(R.id.titile_order_sure2);
		ImageView ib_title_back = (ImageView) titile_nearby
				.findViewById(R.id.ib_title_back);
		ib_title_back.setOnClickListener(this);
		TextView tv_title = (TextView) titile_nearby.findViewById(R.id.tv_title);
		tv_title.setText("订单确认");
		tv_servicename = (TextView) findViewById(R.id.ordersure_tv_name);
		tv_servicephone = (TextView) findViewById(R.id.ordersure_tv_phone);
		tv_servicetime = (TextView) findViewById(R.id.ordersure_tv_time);
		tv_serviceaddress = (TextView) findViewById(R.id.ordersure_tv_address);
		tv_cainum = (TextView) findViewById(R.id.ordersure_tv_cainum);
		tv_shopdiscount = (TextView) findViewById(R.id.ordersure_tv_shopdiscount);
		tv_cashdiscount = (TextView) findViewById(R.id.ordersure_tv_cashdiscount);
		tv_caicharge = (TextView) findViewById(R.id.ordersure_tv_caicharge);
		tv_svcharge = (TextView) findViewById(R.id.ordersure_tv_servicecharge);
		tv_allcai = (TextView) findViewById(R.id.ordersure_tv_totalcai);
		tv_allchage = (TextView) findViewById(R.id.ordersure_tv_totalcharge);
		tv_allcharge2 = (TextView) findViewById(R.id.ordersure_tv_totalcharge2);
		tv_hanshi = (TextView) findViewById(R.id.ordersure_tv_hancaicharge);
		iv_cookerst = (ImageView) findViewById(R.id.cooker_iv_start);
		cir_cooker = (CircleImageView) findViewById(R.id.cooker_cimhuo_tou);
		tv_cookername = (TextView) findViewById(R.id.cooker_tvhuo_name);
		tv_cookerphone = (TextView) findViewById(R.id.cooker_tvhuo_phone);
		tv_cookerpoint = (TextView) findViewById(R.id.cooker_tvhuo_fen);
		bt_sure = (Button) findViewById(R.id.ordersure_bt_sureorder);
		ll_location = (LinearLayout) findViewById(R.id.ordersure_ll_locationpick);
		ll_cooker = (LinearLayout) findViewById(R.id.cooker_ll_item);
		checkbox = (CheckBox) findViewById(R.id.ordersure_cb);
		ll_item_container = (LinearLayout) findViewById(R.id.ll_item_container);
		tv_materialName = (TextView) findViewById(R.id.tv_materialName);
		ll_ownfood_item = (LinearLayout) findViewById(R.id.ll_ownfood_item);
		tv_own_materialName_item = (TextView) findViewById(R.id.tv_own_materialName_item);
		tv_partnerSaidSigh_item = (TextView) findViewById(R.id.tv_partnerSaidSigh_item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ordersure_bt_sureorder:
			getOrderAdd();
			break;
		case R.id.ordersure_ll_locationpick:
			// Opens the address picker with request code 1; onActivityResult reads its result.
			Intent j = new Intent(this, MyAddressActivity.class);
			j.putExtra("data", "data");
			startActivityForResult(j, 1);
			break;
		case R.id.ordersure_tv_time:
			if (dateChoseDialog != null) {
				dateChoseDialog.show();
			}
			break;
		case R.id.ordersure_tv_cashdiscount:
			if (orderPrepareBean != null) {
				Intent intent = new Intent(context, CashCouponActivity.class);
				// The coupon screen gets the order amount as the material charge plus the service
				// charge, turned into a string. It only opens once a preview has arrived.
				intent.putExtra("orderAmount", orderPrepareBean.getMaterialCharge() + orderPrepareBean.getServiceCharge()+"");
				startActivityForResult(intent, 2);
			} else {
				ToastUtil.showToast(context, "正在获取信息，请稍等...");
			}
			break;

		case R.id.ib_title_back:
			finish();
			break;
		}

	}

	private void setClick() {
		tv_servicetime.setOnClickListener(this);
		ll_location.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		ll_cooker.setOnClickListener(this);
		tv_cashdiscount.setOnClickListener(this);
		// Toggling the checkbox sends "true" or "false" as ownfood in every later preview and asks
		// for a new preview at once.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ownfood = isChecked + "";
				GetOrderPrepare(shopId + "", itemlist);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result intent, the screen switches to count mode and fetches addresses again.
		// Count mode only updates the views when the list is empty, so a removed address does not
		// stay selected. getAddressNum is never set back to false.
		if (requestCode == 1) {
			if (data == null) {
				getAddressNum = true;
				getAddressData();
			} else {
				tv_servicename.setText(data.getStringExtra("contactName"));
				tv_servicephone.setText(data.getStringExtra("contactMobile"));
				tv_serviceaddress.setText(data.getStringExtra("address"));
				serviceAddressId = data.getStringExtra("serviceAddressId");
			}
		}
		else if(requestCode == 2){
			// Only result code 3 from the coupon screen counts as a choice; the coupon id is then
			// sent with the next preview, which is requested right away.
			if(resultCode == 3){
				if(data!=null){
					couponId = data.getStringExtra("couponId");
					String couponName = data.getStringExtra("couponName");
					tv_cashdiscount.setText(couponName);
					GetOrderPrepare(shopId + "", itemlist);
				}
			}
		}
	}

	private void getDateData(String partnerId) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Usable times are asked for as an ordinary order keyed by the chosen partner id.
		map.put("orderType", "Ordinary");// 订单类型
		map.put("typeValue", partnerId);
		VH.post("User.Order.UsableTime", new BaseListener(context) {
			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					new Thread() {
						public void run() {
							JSONlayered jsoNlayered = new JSONlayered(response);
							JSONObject resultData = jsoNlayered.getResultData();
							// 判断是否有可用时间。
							if (resultData == null) {
								ToastUtil.showToast(context, "暂停服务时间");
							} else {
								dateBean = gson.fromJson(
										resultData.toString(),
										MyDateBean.class);
								handler.sendEmptyMessage(Get_DATE_Success);
							}
						};
					}.start();
				} else {
					ToastUtil.showToast(context, msg);
				}

			}
		}, map);
	}

	/**
	 * 获取支付预览。
	 */
	private void GetOrderPrepare(String shopId, String itemlist) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("shopId", shopId);
		map.put("itemlist", itemlist);
		map.put("accessToken", MyApplication.accessToken);
		// The optional keys are only sent once set: ownfood after the first checkbox change,
		// couponId after a coupon is picked. invoiceId is never assigned here, so it is not sent.
		if (!TextUtils.isEmpty(ownfood)) {
			map.put("ownfood", ownfood);
		}
		if (!TextUtils.isEmpty(couponId)) {
			map.put("couponId", couponId);
		}
		if (!TextUtils.isEmpty(invoiceId)) {
			map.put("invoiceId", invoiceId);
		}
		VH.post("User.Order.Prepare", new BaseListener(context) {
			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					new Thread() {
						public void run() {
							JSONlayered jsoNlayered = new JSONlayered(response);
							JSONObject resultData = jsoNlayered.getResultData();
							orderPrepareBean = gson.fromJson(
									resultData.toString(),
									OrderPrepareBean.class);
							handler.sendEmptyMessage(Get_Order_Prepare_Success);
						};
					}.start();
				} else {
					handler.sendEmptyMessage(Get_Order_Prepare_Faild);
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	/**
	 * 根据srvicetime来获取服务员，在没有选择时间时，传递null。
	 */
	private void GetPartnerUsableList(String shopId, String serviceDate) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("shopId", shopId);
		if (!TextUtils.isEmpty(serviceDate)) {
			map.put("serviceDate", serviceDate);
		}
		map.put("accessToken", MyApplication.accessToken);
		VH.post("User.Partner.UsableList", new BaseListener(context) {
			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					new Thread() {
						public void run() {
							JSONlayered jsoNlayered = new JSONlayered(response);
							partnerListBean = gson.fromJson(jsoNlayered
									.getResultData().toString(),
									PartnerListBean.class);
							handler.sendEmptyMessage(Get_Partner_UsableList_Success);
						};
					}.start();
				} else {
					handler.sendEmptyMessage(Get_Partner_UsableList_Faild);
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	/**
	 * 获取地址的数据。
	 */
	private void getAddressData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		VH.post("User.ServiceAddress.List",
				new BaseListener(context) {
					@Override
					public void Response(final String response, int errCode,
							String msg) {
						if (errCode == 0) {
							new Thread() {
								@Override
								public void run() {
									JSONlayered jsONlayered = new JSONlayered(
											response);
									JSONObject resultData = jsONlayered
											.getResultData();
									try {
										JSONArray jsonArray = resultData
												.getJSONArray("serviceAddressList");
										// In count mode, a non-empty list leaves the current
										// address display unchanged. Otherwise the first address
										// in the list becomes the service address.
										if (getAddressNum) {
											if (jsonArray == null
													|| jsonArray.isNull(0)) {
												handler.sendEmptyMessage(Get_ADDRESS_Num);
											}
										} else {
											add = gson.fromJson(jsonArray.get(0)
													.toString(), AdderssBean.Address.class);
											handler.sendEmptyMessage(Get_ADDRESS_Success);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Log.i("FragmentShiChuFuWu", "套餐数据解析失败");
										handler.sendEmptyMessage(Get_ADDRESS_Num);
									}
								}
							}.start();
						} else {
							ToastUtil.showToast(context, msg);
							handler.sendEmptyMessage(Get_ADDRESS_Failed);
						}

					}
				}, map);
	}

	/**
	 * 下一步获取订单。
	 */
	private void getOrderAdd() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The checks run in the order of the data flow: preview, address, time, partner. The
		// partner message can read orderPrepareBean safely because prepareOrderId is only set
		// after that bean has arrived.
		if (TextUtils.isEmpty(prepareOrderId)) {
			ToastUtil.showToast(context, "请先获取预算");
			return;
		}
		if (TextUtils.isEmpty(serviceAddressId)) {
			ToastUtil.showToast(context, "请先设置服务地址");
			return;
		}
		if (TextUtils.isEmpty(serviceDate)) {
			ToastUtil.showToast(context, "请先设置服务时间");
			return;
		}
		if (TextUtils.isEmpty(partnerId)) {
			ToastUtil.showToast(context, "请先选取" + orderPrepareBean.partnerSaidSigh);
			return;
		}
		map.put("accessToken", MyApplication.accessToken);
		map.put("prepareOrderId", prepareOrderId);
		map.put("serviceAddressId", serviceAddressId);
		map.put("serviceDate", serviceDate);
		map.put("partnerId", partnerId);
		VH.post("User.Order.Add", new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {
					// This reply is handled directly in the callback, without a worker thread. The
					// returned order number is passed to the payment screen under the key "data".
					JSONlayered jsoNlayered = new JSONlayered(response);
					try {
						String OrderSN = jsoNlayered.getResultData().getString("orderSn");
						Intent i = new Intent(context, PayWayActivity.class);
						i.putExtra("data", OrderSN);
						startActivity(i);
					} catch (JSONException e) {
						ToastUtil.showToast(context, "提交订单失败");
						e.printStackTrace();
					}
				} else {
					 // Server-side rejections are shown in a dialog with the server's message, not
					 // in a toast.
					 QQdialog qdialog = new QQdialog(context);
					 qdialog.SetMsg(msg);
					 qdialog.show();
				}
			}
		}, map);
	}

}
