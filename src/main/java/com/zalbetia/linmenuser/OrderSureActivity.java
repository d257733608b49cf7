/*
 * Shows a confirmation screen for one shop's cart, which arrives as JSON in the "data" intent
 * extra and is parsed into spBean. Each cart entry gets an inflated row whose plus and minus
 * buttons call numChange; numChange rewrites the item count and the running material and service
 * charges, which are stored as strings in spBean. It then calls youhuiGo, which picks a promotion
 * and gates the confirm button, and the click handler calls allChange to redraw totals. Service
 * time, address and partner come back through onActivityResult. Confirming chains
 * User.Order.Prepare and User.Order.Add, then opens PayWayActivity with the order serial.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.AsynWeb.DataListener;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.GouwuBean;
import com.zalbetia.linmenuser.model.PartnerListBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.StarBack;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 确认订单页面
 */
public class OrderSureActivity extends BaseActivity implements
		OnClickListener {

	// -----------头----------
	TextView tv_servicename, tv_servicephone, tv_servicetime,
			tv_serviceaddress;// 姓名，电话，服务时间,地址
	// 服务单
	TextView tv_cainum;// 菜品数量
	// -------------中部等---------
	TextView tv_shopname;// 店名
	TextView tv_shoppoint;// 店铺星级
	TextView tv_shopdiscount;// 店铺优惠
	TextView tv_cashdiscount;// 现金优惠
	TextView tv_caicharge;// 食材费
	TextView tv_svcharge;// 服务费
	TextView tv_allcai;// 合计菜
	/**
	 * allChange always writes the same amount into both of these views.
	 */
	TextView tv_allchage, tv_allcharge2;// 合计价格，含食材费价格
	TextView tv_hanshi;// 含食材费
	Button bt_sure;// 确认订单按钮
	LinearLayout ll_baby;// 子项容器
	ImageView iv_shopst;// 店铺星级
	/**
	 * When checked, allChange leaves the material charge out of the totals, and sureNet sends
	 * ownfood as "true".
	 */
	CheckBox checkbox;// 自带食材复选框
	// ---------------厨师地址---------------
	ImageView iv_cookerst;
	CircleImageView cir_cooker;
	TextView tv_cookername, tv_cookerphone, tv_cookerpoint;
	LinearLayout ll_location, ll_cooker;
	LayoutInflater mInflater;
	/**
	 * Single mutable cart state: numChange writes counts and charges back into it, and allChange
	 * and sureNet read them from it.
	 */
	GouwuBean.shopBean spBean;
	/**
	 * Both start null. addressId is set only by the address result (code 2). cookerId is set by
	 * getCookerData or by the partner result (code 3). Both are sent in User.Order.Add.
	 */
	String addressId, cookerId;
	/**
	 * Minimum service charge from getShopMinCost; youhuiGo disables the confirm button while
	 * serviceCOUTN is below it.
	 */
	float limitdo;

	// 满减使用
	float serviceCOUTN;
	/**
	 * Index into the promotion list chosen by youhuiGo, or -1 when no promotion applies.
	 */
	int shopDIs = -1;
	/**
	 * The prepareOrderId returned by User.Order.Prepare, passed on to User.Order.Add.
	 */
	String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// Android requires window features to be requested before setContentView, so these two
		// calls cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_sure);
		Log.i("OSURE", getIntent().getStringExtra("data"));
		// Order matters: spBean must be parsed and the views bound before setIntentData fills
		// them, and setClick needs the bound views.
		getIntenData();
		inintView();
		setIntentData();
		setClick();

	}

	private void getIntenData() {
		// Runs before any row image is displayed in setIntentData, which uses
		// MyImageLoder.imageLoader and MyImageLoder.ops.
		MyImageLoder.getLoad(OrderSureActivity.this);
		String data = getIntent().getStringExtra("data");
		Gson gson = new Gson();
		// Gson maps the extra onto shopBean; the rest of the activity assumes spBean and its cart
		// and promotion lists are present.
		spBean = gson.fromJson(data, GouwuBean.shopBean.class);
		for (int i = 0; i < spBean.getShoppingCartList().size(); i++) {
			Log.i("OSURE", spBean.getServiceCharge());
		}
		mInflater = LayoutInflater.from(this);
	}

	/**
	 * Binds header, summary, item container and partner-card views. It must finish before
	 * setIntentData and setClick dereference them.
	 */
	private void inintView() {
		tv_servicename = (TextView) findViewById(R.id.ordersure_tv_name);// 姓名，电话，服务时间,地址
		tv_servicephone = (TextView) findViewById(R.id.ordersure_tv_phone);
		tv_servicetime = (TextView) findViewById(R.id.ordersure_tv_time);
		tv_serviceaddress = (TextView) findViewById(R.id.ordersure_tv_address);
		// 服务单
		tv_cainum = (TextView) findViewById(R.id.ordersure_tv_cainum);// 菜品数量
		// -------------中部等---------
		tv_shopname = (TextView) findViewById(R.id.ordersure_tv_shopname);// 店名
		tv_shoppoint = (TextView) findViewById(R.id.ordersure_tv_shoppoint);// 店铺星级
		tv_shopdiscount = (TextView) findViewById(R.id.ordersure_tv_shopdiscount);// 店铺优惠
		tv_cashdiscount = (TextView) findViewById(R.id.ordersure_tv_cashdiscount);// 优惠券
		tv_caicharge = (TextView) findViewById(R.id.ordersure_tv_caicharge);// 食材费
		tv_svcharge = (TextView) findViewById(R.id.ordersure_tv_servicecharge);// 服务费
		tv_allcai = (TextView) findViewById(R.id.ordersure_tv_totalcai);// 合计菜
		tv_allchage = (TextView) findViewById(R.id.ordersure_tv_totalcharge);// 合计价格
		tv_allcharge2 = (TextView) findViewById(R.id.ordersure_tv_totalcharge2);// 合计价格
		tv_hanshi = (TextView) findViewById(R.id.ordersure_tv_hancaicharge);// 含食材费
		iv_shopst = (ImageView) findViewById(R.id.ordersure_iv_shopimg);// 星级
		bt_sure = (Button) findViewById(R.id.ordersure_bt_sureorder);// 确认订单按钮
		// ---------------厨师地址---------------
		iv_cookerst = (ImageView) findViewById(R.id.cooker_iv_start);
		cir_cooker = (CircleImageView) findViewById(R.id.cooker_cimhuo_tou);
		tv_cookername = (TextView) findViewById(R.id.cooker_tvhuo_name);
		tv_cookerphone = (TextView) findViewById(R.id.cooker_tvhuo_phone);
		tv_cookerpoint = (TextView) findViewById(R.id.cooker_tvhuo_fen);
		ll_baby = (LinearLayout) findViewById(R.id.ordersure_ll_baby);// 子项容器
		ll_location = (LinearLayout) findViewById(R.id.ordersure_ll_locationpick);
		ll_cooker = (LinearLayout) findViewById(R.id.cooker_ll_item);
		checkbox = (CheckBox) findViewById(R.id.ordersure_cb);

	}

	private void setIntentData() {
		tv_shopname.setText(spBean.getShopName());
		tv_cainum.setText("订单详情共[" + spBean.getShoppingCartList().size()
				+ "]种菜品");
		tv_shoppoint.setText(spBean.getShopStarLevel() + "分");
		tv_caicharge.setText(spBean.getMaterialCharge());
		// serviceCOUTN is seeded here so later promotion and minimum checks start from the cart's
		// initial service charge.
		serviceCOUTN = Float.parseFloat(spBean.getServiceCharge());
		tv_svcharge.setText(spBean.getServiceCharge());
		allChange();
		// ----------------星级
		new StarBack(spBean.getShopStarLevel(), iv_shopst).setRes();

		// Parsed before youhuiGo runs at the end of this method, because youhuiGo compares
		// serviceCOUTN with limitdo. allChange above does not need it.
		limitdo = Float.parseFloat(spBean.getShopMinCost());

		for (int i = 0; i < spBean.getShoppingCartList().size(); i++) {
			// One row per cart entry, inflated without a parent. Row i's listeners carry index i,
			// so clicks always address the same entry in spBean's cart list.
			View item = mInflater.inflate(R.layout.item_item_gouwu, null);
			viewHolder holder = new viewHolder(item);
			holder.name.setText(spBean.getShoppingCartList().get(i)
					.getItemName());
			holder.service.setText("￥"
					+ spBean.getShoppingCartList().get(i).getItemServiceCharge());
			holder.shicai.setText("￥"
					+ spBean.getShoppingCartList().get(i)
							.getItemMaterialCharge());
			holder.num.setText(spBean.getShoppingCartList().get(i).getItemNum());
			MyImageLoder.imageLoader.displayImage(spBean.getShoppingCartList()
					.get(i).getItemCover(), holder.img, MyImageLoder.ops);
			// One babyClick instance per button; onClick tells plus and minus apart by view id.
			holder.jia.setOnClickListener(new babyClick(i, holder));
			holder.jian.setOnClickListener(new babyClick(i, holder));
			ll_baby.addView(item);
		}

		// Toggling own ingredients only redraws totals. Promotions are not recalculated because
		// youhuiGo looks only at the service charge.
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				allChange();
			}
		});
		youhuiGo();
	}

	/**
	 * Click handler for a row's plus and minus buttons, bound to one cart position and that row's
	 * holder.
	 */
	private class babyClick implements OnClickListener {
		int position;
		viewHolder holder;

		public babyClick(int position, viewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.it_it_gouwu_btjianshao:
				// Minus does nothing at count "0". At count "1" the minus button and count are
				// hidden before decrementing, so a zero row shows only plus. Example: "1" hides
				// them, then numChange(-1) stores "0".
				if (!spBean.getShoppingCartList().get(position).getItemNum()
						.equals("0")) {
					if (spBean.getShoppingCartList().get(position)
							.getItemNum().equals("1")) {
						holder.jian.setVisibility(View.GONE);
						holder.num.setVisibility(View.GONE);
					}
					numChange(position, -1);
					holder.num.setText(spBean.getShoppingCartList()
							.get(position).getItemNum());
					allChange();
				}
				break;
			case R.id.it_it_gouwu_btzengjia:
				// Plus from "0" restores the minus button and count that the minus branch hid.
				if (spBean.getShoppingCartList().get(position).getItemNum()
						.equals("0")) {
					holder.jian.setVisibility(View.VISIBLE);
					holder.num.setVisibility(View.VISIBLE);
				}
				numChange(position, 1);
				holder.num.setText(spBean.getShoppingCartList().get(position)
						.getItemNum());
				allChange();
				break;
			}
		}
	}

	/**
	 * Asks the server for partners available to this shop on the chosen date and fills the partner
	 * card with the first entry, storing its id in cookerId.
	 */
	private void getCookerData() {
		HashMap<String, String> date = new HashMap<String, String>();
		date.put("interface", "User.Partner.UsableList");
		date.put("shopId", spBean.getShopId());
		date.put("accessToken", MyApplication.accessToken);
		// Uses whatever text the time view holds, so it is called only after onActivityResult has
		// written a chosen time.
		date.put("serviceDate", tv_servicetime.getText().toString());
		AsynWeb asynWeb = new AsynWeb();
		asynWeb.setDataListener(new DataListener() {
			@Override
			public void onRetrunData(String result) {
				Log.i("CK", result);
				JSONlayered jiexiObj = new JSONlayered(result);
				if (jiexiObj.getResultCode().equals("0")) {
					Gson gson = new Gson();
					PartnerListBean pBean = gson.fromJson(jiexiObj
							.getResultData().toString(), PartnerListBean.class);
					tv_cookername
							.setText(pBean.getPartnerList().get(0)
									.getPartnerName());
					tv_cookerphone.setText(pBean.getPartnerList().get(0)
							.getPartnerMobile());
					tv_cookerpoint
							.setText(pBean.getPartnerList().get(0)
									.getPartnerStarLevel() + "分");
					MyImageLoder.imageLoader.displayImage(pBean
							.getPartnerList().get(0).getPartnerAvatar(),
							cir_cooker, MyImageLoder.ops);
					new StarBack(pBean.getPartnerList().get(0)
							.getPartnerStarLevel(), iv_cookerst).setRes();
					cookerId = pBean.getPartnerList().get(0).getPartnerId();
				} else if (jiexiObj.getResultCode().equals("204305")) {
					Toast.makeText(OrderSureActivity.this, "当前条件下没有可用伙伴",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onPreser() {
			}
		});

		asynWeb.execute(date);
	}

	/**
	 * Picks the promotion with the highest threshold not above the current service charge.
	 * Example: thresholds 50, 100 and 200 with service charge 120 choose 100 and show 满100减 plus
	 * its discount amount.
	 */
	private void youhuiGo() {

		float loswer = 0;
		int id = -1;
		for (int i = 0; i < spBean.getSalesPromotionList().size(); i++) {
			if (Float.parseFloat(spBean.getSalesPromotionList().get(i)
					.getLowerLimitAmount()) <= serviceCOUTN) {
				if (Float.parseFloat(spBean.getSalesPromotionList().get(i)
						.getLowerLimitAmount()) > loswer) {
					id = i;
					loswer = Float.parseFloat(spBean.getSalesPromotionList()
							.get(i).getLowerLimitAmount());
				}

			}
		}
		shopDIs = id;
		if (id == -1) {
			tv_shopdiscount.setText("无");
		} else {

			tv_shopdiscount.setText("满"
					+ spBean.getSalesPromotionList().get(id)
							.getLowerLimitAmount()
					+ "减"
					+ spBean.getSalesPromotionList().get(id).getDiscountAmount());
		}
		// Example: limitdo 100 with service charge 99.5 disables confirming, and 100 enables it.
		if (serviceCOUTN >= limitdo) {
			bt_sure.setEnabled(true);
		} else {
			bt_sure.setEnabled(false);
		}
	}

	/**
	 * Caches one inflated row's views; the holder is stored as the row's tag and also handed to
	 * its babyClick listeners.
	 */
	private class viewHolder {
		private TextView name;
		private TextView service;
		private TextView shicai;
		private TextView num;
		Button jia;
		Button jian;
		ImageView img;

		public viewHolder(View v) {
			name = (TextView) v.findViewById(R.id.it_it_gouwu_name);
			service = (TextView) v.findViewById(R.id.it_it_gouwu_service);
			shicai = (TextView) v.findViewById(R.id.it_it_gouwu_shicai);
			num = (TextView) v.findViewById(R.id.it_it_gouwu_num);
			jia = (Button) v.findViewById(R.id.it_it_gouwu_btzengjia);
			jian = (Button) v.findViewById(R.id.it_it_gouwu_btjianshao);
			img = (ImageView) v.findViewById(R.id.it_it_gouwu_im);
			v.setTag(this);
		}
	}

	// 数量改变操作，重新计算费用
	private void numChange(int position, int i) {

		// Adds i (+1 or -1) to the item count and adds the item's per-unit charges times i to
		// spBean's totals. Example: totals "30" and "80", item charges "10" and "20", i=-1 give
		// "20.0" and "60.0".
		int itnum = Integer.parseInt(spBean.getShoppingCartList().get(position)
				.getItemNum());
		itnum += i;
		spBean.getShoppingCartList().get(position)
				.setItemNum(String.valueOf(itnum));
		float materialcharge = Float.parseFloat(spBean.getMaterialCharge());
		float servicecharge = Float.parseFloat(spBean.getServiceCharge());
		materialcharge += Float.parseFloat(spBean.getShoppingCartList()
				.get(position).getItemMaterialCharge())
				* i;
		servicecharge += Float.parseFloat(spBean.getShoppingCartList()
				.get(position).getItemServiceCharge())
				* i;
		spBean.setMaterialCharge(String.valueOf(materialcharge));
		spBean.setServiceCharge(String.valueOf(servicecharge));
		// Keeps serviceCOUTN in step before youhuiGo re-evaluates the promotion and the minimum.
		serviceCOUTN = servicecharge;
		youhuiGo();
	}

	// 总计改变
	private void allChange() {
		// Recomputes totals from spBean's strings on each call. Example: service 60 and material
		// 20 show ￥80.0 unchecked, or ￥60.0 with own ingredients checked.
		float service = Float.parseFloat(spBean.getServiceCharge());
		float shicai = Float.parseFloat(spBean.getMaterialCharge());
		// Counts cart entries, including rows whose count has dropped to zero.
		tv_allcai.setText("共" + spBean.getShoppingCartList().size() + "种菜品");
		if (!checkbox.isChecked()) {
			tv_caicharge.setText(String.valueOf(shicai));
			tv_allchage.setText("￥" + String.valueOf(service + shicai));
			tv_allcharge2.setText("￥" + String.valueOf(service + shicai));
			tv_hanshi.setText("(含食材费￥" + String.valueOf(shicai) + ")");
		} else {
			tv_caicharge.setText("0");
			tv_allchage.setText("￥" + String.valueOf(service));
			tv_allcharge2.setText("￥" + String.valueOf(service));
			tv_hanshi.setText("(含食材费￥0.00)");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three pickers use request code 1; onActivityResult tells their replies apart by
		// result codes 1, 2 and 3.
		case R.id.ordersure_tv_time:
			Intent timeIntent = new Intent(OrderSureActivity.this,
					DateChoiseActivity.class);
			startActivityForResult(timeIntent, 1);
			break;
		case R.id.ordersure_ll_locationpick:
			Intent locationIntent = new Intent(OrderSureActivity.this,
					MyAddressActivity.class);
			locationIntent.putExtra("data", "data");
			startActivityForResult(locationIntent, 1);
			break;
		case R.id.ordersure_bt_sureorder:
			sureNet();

			break;
		case R.id.cooker_ll_item:
			// The partner picker needs a chosen time first, because CookerActivity receives it as
			// the "time" extra.
			if (tv_servicetime.getText().toString().trim().equals("")
					|| tv_servicetime.getText().toString().trim() == null) {
				Toast.makeText(OrderSureActivity.this, "请选择服务时间",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent cooIntent = new Intent(OrderSureActivity.this,
						CookerActivity.class);
				cooIntent.putExtra("shopId", spBean.getShopId());
				cooIntent.putExtra("time", tv_servicetime.getText().toString());
				startActivityForResult(cooIntent, 1);
			}
			break;
		}
	}

	/**
	 * Runs only when cheakmsg passes, and sends only entries with a non-zero count.
	 */
	private void sureNet() {
		if (cheakmsg()) {

			String itemList = "";
			for (int i = 0; i < spBean.getShoppingCartList().size(); i++) {
				if (!spBean.getShoppingCartList().get(i).getItemNum()
						.equals("0")) {
					// Each kept entry adds "|id,count". Example: A with 2, B with 0 and C with 1
					// give "|A,2|C,1", and the substring below sends "A,2|C,1".
					itemList += "|"
							+ spBean.getShoppingCartList().get(i).getItemId()
							+ ","
							+ spBean.getShoppingCartList().get(i).getItemNum();
				}

			}
			if (!itemList.equals("")) {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("interface", "User.Order.Prepare");
				data.put("accessToken", MyApplication.accessToken);
				data.put("shopId", spBean.getShopId());
				data.put("itemlist", itemList.substring(1, itemList.length()));
				// Sent as the text "true" or "false".
				data.put("ownfood", String.valueOf(checkbox.isChecked()));
				AsynWeb assy = new AsynWeb();
				assy.setDataListener(new DataListener() {

					@Override
					public void onRetrunData(String result) {
						JSONlayered jiexiObj = new JSONlayered(result);
						if (jiexiObj.getResultCode().equals("0")) {
							// 准备订单成功
							try {
								// The add request is sent only after prepare succeeds, because it
								// needs this prepareOrderId. Non-zero prepare results end here
								// with no message.
								orderId = jiexiObj.getResultData().getString(
										"prepareOrderId");
								HashMap<String, String> data = new HashMap<String, String>();
								data.put("interface", "User.Order.Add");
								data.put("accessToken",
										MyApplication.accessToken);
								data.put("prepareOrderId", orderId);
								data.put("serviceAddressId", addressId);
								data.put("serviceDate", tv_servicetime.getText()
										.toString());
								data.put("partnerId", cookerId);
								AsynWeb assynWeb = new AsynWeb();
								assynWeb.setDataListener(new DataListener() {

									@Override
									public void onRetrunData(String result) {
										JSONlayered jiexiObj = new JSONlayered(
												result);
										if (jiexiObj.getResultCode().equals("0")) {

											Toast.makeText(
													OrderSureActivity.this,
													"确认订单成功",
													Toast.LENGTH_SHORT).show();
											String orderSn;
											try {
												orderSn = jiexiObj
														.getResultData()
														.getString("orderSn");
												Intent intent = new Intent(
														OrderSureActivity.this,
														PayWayActivity.class);
												// PayWayActivity receives the order serial under the
												// "data" key.
												intent.putExtra("data", orderSn);
												startActivity(intent);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

									}

									@Override
									public void onPreser() {
									}
								});
								assynWeb.execute(data);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onPreser() {
					}
				});
				assy.execute(data);
			} else {
				Toast.makeText(OrderSureActivity.this, "请选择至少一种服务商品",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * The name view stands for the address choice because only the address result fills it.
	 * Address is checked before time, and only the first missing one is reported.
	 */
	private boolean cheakmsg() {
		boolean ok = false;
		if (tv_servicename.getText().toString().trim() == null
				|| tv_servicename.getText().toString().trim().equals("")) {
			Toast.makeText(OrderSureActivity.this, "请选择服务地址",
					Toast.LENGTH_SHORT).show();
		} else if (tv_servicetime.getText().toString().trim() == null
				|| tv_servicetime.getText().toString().trim().equals("")) {
			Toast.makeText(OrderSureActivity.this, "请选择服务时间",
					Toast.LENGTH_SHORT).show();
		} else
			ok = true;
		return ok;
	}

	/**
	 * Registers the activity as the single listener; onClick routes by view id.
	 */
	private void setClick() {
		tv_servicetime.setOnClickListener(this);// 服务时间
		ll_location.setOnClickListener(this);// 地址
		bt_sure.setOnClickListener(this);// 确认订单按钮
		ll_cooker.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null reply Intent, such as when the picker sets no result, changes nothing.
		if (data != null) {
			if (requestCode == 1 && resultCode == 1) {
				int shouyear = data.getIntExtra("year", 0);
				int shoumonth = data.getIntExtra("month", 0);
				int shouday = data.getIntExtra("day", 0);
				int shouhour = data.getIntExtra("hour", 0);
				int shouminute = data.getIntExtra("min", 0);
				// Month and minute are zero-padded but day and hour are not. Example: month 3, day
				// 5, hour 9 and minute 7 give "-03-5 9:07" after the year.
				tv_servicetime
						.setText((shouyear + "")
								+ "-"
								+ ((shoumonth >= 10) ? String
										.valueOf(shoumonth) : "0"
										+ shoumonth) + "-" + shouday + " "
								+ shouhour
								+ ":"
								+ ((shouminute >= 10) ? String
										.valueOf(shouminute) : "0" + shouminute));
				// Each new time re-fetches partners for that date, so the card and cookerId are
				// replaced by the first available partner.
				getCookerData();
			} else if (requestCode == 1 && resultCode == 2) {
				tv_servicename.setText(data.getStringExtra("contactName"));
				tv_servicephone.setText(data.getStringExtra("contactMobile"));
				tv_serviceaddress.setText(data.getStringExtra("address"));
				// Stored for User.Order.Add as serviceAddressId.
				addressId = data.getStringExtra("serviceAddressId");
			} else if (requestCode == 1 && resultCode == 3) {
				Log.i("OSURE", data.getStringExtra("name"));
				tv_cookername.setText(data.getStringExtra("name"));
				tv_cookerphone.setText(data.getStringExtra("partnerMobile"));
				tv_cookerpoint.setText(data.getStringExtra("partnerStarLevel")
						+ "分");
				MyImageLoder.imageLoader.displayImage(data
						.getStringExtra("partnerAvatar"), cir_cooker,
						MyImageLoder.ops);
				new StarBack(data.getStringExtra("partnerStarLevel"),
						iv_cookerst).setRes();
				// A partner picked by hand replaces the one getCookerData filled in.
				cookerId = data.getStringExtra("id");
			}
		}
	}
}
