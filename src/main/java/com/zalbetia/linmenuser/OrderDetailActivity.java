/*
 * Shows the details of one order. onCreate reads the order number from the launching Intent, and
 * getinformation sends it with the access token through AsynWeb. A result code of "0" is parsed by
 * Gson into the shared bean field. The callback then fills the fixed views, appends one inflated
 * row per order item and per material entry, and only then wires the three buttons, so every click
 * handler runs with bean already set. The cancel button posts a second request through
 * VolleyHelper and reports the outcome in a QQdialog that is built before that request is sent.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.CrImageLoder;
import com.zalbetia.linmenuser.Controller.ImageLoder;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.OrderDetailBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.QQdialog;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the single click listener for its own three buttons; onClick tells them apart by view
 * id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_dingdancode;
	private TextView tv_shopname;
	private TextView tv_ordertime;
	private TextView tv_paytime;
	private TextView tv_servicetime;
	private TextView tv_fninshtime;
	private TextView tv_payway;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_huoname;
	private TextView tv_huophone;
	private TextView tvhuo_fen;
	private TextView tv_shopyouhui;
	private TextView tv_cashyouhui;
	private TextView tv_shicaicont;
	private TextView tv_servicecont;
	private LinearLayout ll_baby;
	private LinearLayout ll_shicai;
	private CircleImageView civ_huou;
	private Button bt_topay;
	private Button bt_cancel;
	private Button bt_change;
	private Context context;
	/**
	 * Order number taken from the Intent extra "data". It is displayed as the order code and sent
	 * as orderSn in both the detail and the cancel request.
	 */
	private String orderSN;
	/**
	 * Created in onCreate and used only by the cancel request.
	 */
	private VolleyHelper VH;
	private ImageView iv_stars;
	/**
	 * Replaced on every cancel, so both the response callback and the confirm button reach the
	 * current dialog through this field.
	 */
	QQdialog dialog = null;
	
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail);
		context = this;
		// The same key "data" is used when onClick passes this number on to PayWayActivity.
		orderSN = getIntent().getStringExtra("data");
		VH = new VolleyHelper(context);
		// Views are bound before the request starts because the response callback writes straight
		// into these fields.
		inintView();
		getinformation();
	}
    
	private void getinformation() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Here the endpoint name travels inside the parameter map. The cancel call instead passes
		// it to VolleyHelper.post as a separate argument.
		map.put("interface", "User.Order.Detail");
		map.put("orderSn", orderSN);
		map.put("accessToken", MyApplication.accessToken);
		AsynWeb abv = new AsynWeb();
		abv.setDataListener(new AsynWeb.DataListener() {

			public void onRetrunData(String result) {
				JSONlayered lly = new JSONlayered(result);
				// Any code other than "0" leaves every view at its layout default and the buttons
				// without listeners.
				if (lly.getResultCode().equals("0")) {
					JSONObject obj = (JSONObject) lly.getResultData();
					Gson gson = new Gson();
					// Stored in the field so that setView, addBaby, addshicai and onClick all read
					// the same parsed order.
					bean = gson.fromJson(obj.toString(),OrderDetailBean.class);
					setView();
					addBaby();
					addshicai();
					// Listeners are attached last, after bean is set, so onClick never runs before
					// the order has been parsed.
					setcilck();
				}
			}

			// No work is done before the request starts.
			public void onPreser() {
				
			}
		});
		abv.execute(map);
	}

	private void inintView() {
		tv_dingdancode=(TextView)findViewById(R.id.order_detail_tvordercode);
		tv_shopname=(TextView)findViewById(R.id.order_detail_tvshopname);
		tv_ordertime=(TextView)findViewById(R.id.order_detail_tvordertime);
		tv_paytime=(TextView)findViewById(R.id.order_detail_tvpaytime);
		tv_servicetime=(TextView)findViewById(R.id.order_detail_tvservicetime);
		tv_fninshtime=(TextView)findViewById(R.id.order_detail_tvfinishtime);
		tv_payway=(TextView)findViewById(R.id.order_detail_tvpayway);
		tv_name=(TextView)findViewById(R.id.order_detail_tvname);
		tv_phone=(TextView)findViewById(R.id.order_detail_tvphone);
		tv_address=(TextView)findViewById(R.id.order_detail_tvaddress);
		tv_huoname=(TextView)findViewById(R.id.order_detail_tvhuo_name);
		tv_huophone=(TextView)findViewById(R.id.order_detail_tvhuo_phone);
		tv_shopyouhui=(TextView)findViewById(R.id.order_detail_tvshopman);
		tv_cashyouhui=(TextView)findViewById(R.id.order_detail_tvcashman);
		tv_shicaicont=(TextView)findViewById(R.id.order_detail_tvshicaicount);
		ll_baby=(LinearLayout)findViewById(R.id.order_detail_llbaobei);
		ll_shicai=(LinearLayout)findViewById(R.id.order_detail_llshicai);
		civ_huou=(CircleImageView)findViewById(R.id.order_detail_cimhuo_tou);
		bt_topay=(Button)findViewById(R.id.order_detail_btctopay);
		bt_cancel=(Button)findViewById(R.id.order_detail_btcancel);
		bt_change=(Button)findViewById(R.id.order_detail_btchangetime);
		tv_servicecont=(TextView)findViewById(R.id.order_detail_tvservercount);
		tvhuo_fen=(TextView)findViewById(R.id.order_detail_tvhuo_fen);
		iv_stars = (ImageView) findViewById(R.id.iv_stars);
	}

	/**
	 * Null until the detail callback succeeds, then set once.
	 */
	private OrderDetailBean bean;
	/**
	 * Holds only the most recently inflated item row; each pass of the addBaby loop overwrites it,
	 * and holder below.
	 */
	private View addview;
	private itemholder holder;
	
	/**
	 * Like addview and holder, keeps only the last row built by addshicai.
	 */
	private View shicaiv;
	private shicaiitem itemshi;
	private void setView() {
		// The order code shows the number from the Intent, not the value returned in bean.
		tv_dingdancode.setText(orderSN);
		tv_shopname.setText(bean.getShopName());
		tv_ordertime.setText(bean.getOrderDate());
		tv_paytime.setText(bean.getPayDate());
		tv_servicetime.setText(bean.getServiceDate());
		tv_fninshtime.setText(bean.getFinishDate());
		tv_payway.setText(bean.getPayment());
		tv_name.setText(bean.getContactInfo().getContactName());
		tv_phone.setText(bean.getContactInfo().getContactMobile());
		// Area and address are joined with one space, so "A" and "B 12" display as "A B 12".
		tv_address.setText(bean.getContactInfo().getContactArea()+" "+bean.getContactInfo().getContactAddress());
		tv_huoname.setText(bean.getPartnerInfo().getPartnerName());
		tv_huophone.setText(bean.getPartnerInfo().getPartnerMobile());
		// Text is "满", then the lower limit, then "优惠", then the discount; a limit of 50 and a
		// discount of 5 give "满50优惠5". The coupon line below uses the same format.
		tv_shopyouhui.setText("满"+bean.getOrderInfo().getSalesPromotionDetail().getLowerLimitAmount()+"优惠"+bean.getOrderInfo().getSalesPromotionDetail().getDiscountAmount());
		tv_cashyouhui.setText("满"+bean.getOrderInfo().getSalesCouponDetail().getLowerLimitAmount()+"优惠"+bean.getOrderInfo().getSalesCouponDetail().getDiscountAmount());
		// Only the material charge gets the "元" suffix; the service charge on the next line is
		// shown exactly as received.
		tv_shicaicont.setText(bean.getOrderInfo().getMaterialCharge()+"元");
		tv_servicecont.setText(bean.getOrderInfo().getServiceCharge());
		String level = bean.getPartnerInfo().getPartnerStarLevel();
		tvhuo_fen.setText(level);
		// The text view keeps the raw rating string, while the parsed number only picks the star
		// image.
		Double l = Double.valueOf(level);
		setLeverStars(l);
		CrImageLoder loder = new CrImageLoder();
		// A null or empty avatar skips loading, so civ_huou keeps whatever image the layout gives
		// it.
		if(bean.getPartnerInfo().getPartnerAvatar()==null||bean.getPartnerInfo().getPartnerAvatar().equals("")){
		}else{
			loder.showImageByThread(civ_huou, bean.getPartnerInfo().getPartnerAvatar());
		}
	}
	
	/**
	 * Maps a rating to one of 100 star images in steps of 0.05. Each branch covers the half-open
	 * range (lower, upper], so a rating rounds up to the next step: 3.42 falls in (3.4, 3.45] and
	 * shows star_3_45, while exactly 3.4 shows star_3_40. Anything at or below 0.05, including
	 * zero and negatives, shows star_0_05. Values above 5.0 match no branch and leave iv_stars
	 * unchanged.
	 */
	private void setLeverStars(Double l) {
		if(l<=0.05){
        	iv_stars.setImageResource(R.drawable.star_0_05);
        }else if(0.05<l&&l<=0.1){
        	iv_stars.setImageResource(R.drawable.star_0_10);
        }else if(0.1<l&&l<=0.15){
        	iv_stars.setImageResource(R.drawable.star_0_15);
        }else if(0.15<l&&l<=0.2){
        	iv_stars.setImageResource(R.drawable.star_0_20);
        }else if(0.2<l&&l<=0.25){
        	iv_stars.setImageResource(R.drawable.star_0_25);
        }else if(0.25<l&&l<=0.3){
        	iv_stars.setImageResource(R.drawable.star_0_30);
        }else if(0.3<l&&l<=0.35){
        	iv_stars.setImageResource(R.drawable.star_0_35);
        }else if(0.35<l&&l<=0.4){
        	iv_stars.setImageResource(R.drawable.star_0_40);
        }else if(0.4<l&&l<=0.45){
        	iv_stars.setImageResource(R.drawable.star_0_45);
        }else if(0.45<l&&l<=0.5){
        	iv_stars.setImageResource(R.drawable.star_0_50);
        }else if(0.5<l&&l<=0.55){
        	iv_stars.setImageResource(R.drawable.star_0_55);
        }else if(0.55<l&&l<=0.6){
        	iv_stars.setImageResource(R.drawable.star_0_60);
        }else if(0.6<l&&l<=0.65){
        	iv_stars.setImageResource(R.drawable.star_0_65);
        }else if(0.65<l&&l<=0.7){
        	iv_stars.setImageResource(R.drawable.star_0_70);
        }else if(0.7<l&&l<=0.75){
        	iv_stars.setImageResource(R.drawable.star_0_75);
        }else if(0.75<l&&l<=0.8){
        	iv_stars.setImageResource(R.drawable.star_0_80);
        }else if(0.8<l&&l<=0.85){
        	iv_stars.setImageResource(R.drawable.star_0_85);
        }else if(0.85<l&&l<=0.9){
        	iv_stars.setImageResource(R.drawable.star_0_90);
        }else if(0.9<l&&l<=0.95){
        	iv_stars.setImageResource(R.drawable.star_0_95);
        }else if(0.95<l&&l<=1.0){
        	iv_stars.setImageResource(R.drawable.star_1_00);
        }else if(1<l&&l<=1.05){
        	iv_stars.setImageResource(R.drawable.star_1_05);
        }else if(1.05<l&&l<=1.1){
        	iv_stars.setImageResource(R.drawable.star_1_10);
        }else if(1.1<l&&l<=1.15){
        	iv_stars.setImageResource(R.drawable.star_1_15);
        }else if(1.15<l&&l<=1.2){
        	iv_stars.setImageResource(R.drawable.star_1_20);
        }else if(1.2<l&&l<=1.25){
        	iv_stars.setImageResource(R.drawable.star_1_25);
        }else if(1.25<l&&l<=1.3){
        	iv_stars.setImageResource(R.drawable.star_1_30);
        }else if(1.3<l&&l<=1.35){
        	iv_stars.setImageResource(R.drawable.star_1_35);
        }else if(1.35<l&&l<=1.4){
        	iv_stars.setImageResource(R.drawable.star_1_40);
        }else if(1.4<l&&l<=1.45){
        	iv_stars.setImageResource(R.drawable.star_1_45);
        }else if(1.45<l&&l<=1.5){
        	iv_stars.setImageResource(R.drawable.star_1_50);
        }else if(1.5<l&&l<=1.55){
        	iv_stars.setImageResource(R.drawable.star_1_55);
        }else if(1.55<l&&l<=1.6){
        	iv_stars.setImageResource(R.drawable.star_1_60);
        }else if(1.6<l&&l<=1.65){
        	iv_stars.setImageResource(R.drawable.star_1_65);
        }else if(1.65<l&&l<=1.7){
        	iv_stars.setImageResource(R.drawable.star_1_70);
        }else if(1.7<l&&l<=1.75){
        	iv_stars.setImageResource(R.drawable.star_1_75);
        }else if(1.75<l&&l<=1.8){
        	iv_stars.setImageResource(R.drawable.star_1_80);
        }else if(1.8<l&&l<=1.85){
        	iv_stars.setImageResource(R.drawable.star_1_85);
        }else if(1.85<l&&l<=1.9){
        	iv_stars.setImageResource(R.drawable.star_1_90);
        }else if(1.9<l&&l<=1.95){
        	iv_stars.setImageResource(R.drawable.star_1_95);
        }else if(1.95<l&&l<=2.0){
        	iv_stars.setImageResource(R.drawable.star_2_00);
        }else if(2.0<l&&l<=2.05){
        	iv_stars.setImageResource(R.drawable.star_2_05);
        }else if(2.05<l&&l<=2.1){
        	iv_stars.setImageResource(R.drawable.star_2_10);
        }else if(2.1<l&&l<=2.15){
        	iv_stars.setImageResource(R.drawable.star_2_15);
        }else if(2.15<l&&l<=2.2){
        	iv_stars.setImageResource(R.drawable.star_2_20);
        }else if(2.2<l&&l<=2.25){
        	iv_stars.setImageResource(R.drawable.star_2_25);
        }else if(2.25<l&&l<=2.3){
        	iv_stars.setImageResource(R.drawable.star_2_30);
        }else if(2.3<l&&l<=2.35){
        	iv_stars.setImageResource(R.drawable.star_2_35);
        }else if(2.35<l&&l<=2.4){
        	iv_stars.setImageResource(R.drawable.star_2_40);
        }else if(2.4<l&&l<=2.45){
        	iv_stars.setImageResource(R.drawable.star_2_45);
        }else if(2.45<l&&l<=2.5){
        	iv_stars.setImageResource(R.drawable.star_2_50);
        }else if(2.5<l&&l<=2.55){
        	iv_stars.setImageResource(R.drawable.star_2_55);
        }else if(2.55<l&&l<=2.6){
        	iv_stars.setImageResource(R.drawable.star_2_60);
        }else if(2.6<l&&l<=2.65){
        	iv_stars.setImageResource(R.drawable.star_2_65);
        }else if(2.65<l&&l<=2.7){
        	iv_stars.setImageResource(R.drawable.star_2_70);
        }else if(2.7<l&&l<=2.75){
        	iv_stars.setImageResource(R.drawable.star_2_75);
        }else if(2.75<l&&l<=2.8){
        	iv_stars.setImageResource(R.drawable.star_2_80);
        }else if(2.8<l&&l<=2.85){
        	iv_stars.setImageResource(R.drawable.star_2_85);
        }else if(2.85<l&&l<=2.9){
        	iv_stars.setImageResource(R.drawable.star_2_90);
        }else if(2.9<l&&l<=2.95){
        	iv_stars.setImageResource(R.drawable.star_2_95);
        }else if(2.95<l&&l<=3.0){
        	iv_stars.setImageResource(R.drawable.star_3_00);
        }else if(3.0<l&&l<=3.05){
        	iv_stars.setImageResource(R.drawable.star_3_05);
        }else if(3.05<l&&l<=3.1){
        	iv_stars.setImageResource(R.drawable.star_3_10);
        }else if(3.1<l&&l<=3.15){
        	iv_stars.setImageResource(R.drawable.star_3_15);
        }else if(3.15<l&&l<=3.2){
        	iv_stars.setImageResource(R.drawable.star_3_20);
        }else if(3.2<l&&l<=3.25){
        	iv_stars.setImageResource(R.drawable.star_3_25);
        }else if(3.25<l&&l<=3.3){
        	iv_stars.setImageResource(R.drawable.star_3_30);
        }else if(3.3<l&&l<=3.35){
        	iv_stars.setImageResource(R.drawable.star_3_35);
        }else if(3.35<l&&l<=3.4){
        	iv_stars.setImageResource(R.drawable.star_3_40);
        }else if(3.4<l&&l<=3.45){
        	iv_stars.setImageResource(R.drawable.star_3_45);
        }else if(3.45<l&&l<=3.5){
        	iv_stars.setImageResource(R.drawable.star_3_50);
        }else if(3.5<l&&l<=3.55){
        	iv_stars.setImageResource(R.drawable.star_3_55);
        }else if(3.55<l&&l<=3.6){
        	iv_stars.setImageResource(R.drawable.star_3_60);
        }else if(3.6<l&&l<=3.65){
        	iv_stars.setImageResource(R.drawable.star_3_65);
        }else if(3.65<l&&l<=3.7){
        	iv_stars.setImageResource(R.drawable.star_3_70);
        }else if(3.7<l&&l<=3.75){
        	iv_stars.setImageResource(R.drawable.star_3_75);
        }else if(3.75<l&&l<=3.8){
        	iv_stars.setImageResource(R.drawable.star_3_80);
        }else if(3.8<l&&l<=3.85){
        	iv_stars.setImageResource(R.drawable.star_3_85);
        }else if(3.85<l&&l<=3.9){
        	iv_stars.setImageResource(R.drawable.star_3_90);
        }else if(3.9<l&&l<=3.95){
        	iv_stars.setImageResource(R.drawable.star_3_95);
        }else if(3.95<l&&l<=4.0){
        	iv_stars.setImageResource(R.drawable.star_4_00);
        }else if(4.0<l&&l<=4.05){
        	iv_stars.setImageResource(R.drawable.star_4_05);
        }else if(4.05<l&&l<=4.1){
        	iv_stars.setImageResource(R.drawable.star_4_10);
        }else if(4.1<l&&l<=4.15){
        	iv_stars.setImageResource(R.drawable.star_4_15);
        }else if(4.15<l&&l<=4.2){
        	iv_stars.setImageResource(R.drawable.star_4_20);
        }else if(4.2<l&&l<=4.25){
        	iv_stars.setImageResource(R.drawable.star_4_25);
        }else if(4.25<l&&l<=4.3){
        	iv_stars.setImageResource(R.drawable.star_4_30);
        }else if(4.3<l&&l<=4.35){
        	iv_stars.setImageResource(R.drawable.star_4_35);
        }else if(4.35<l&&l<=4.4){
        	iv_stars.setImageResource(R.drawable.star_4_40);
        }else if(4.4<l&&l<=4.45){
        	iv_stars.setImageResource(R.drawable.star_4_45);
        }else if(4.45<l&&l<=4.5){
        	iv_stars.setImageResource(R.drawable.star_4_50);
        }else if(4.5<l&&l<=4.55){
        	iv_stars.setImageResource(R.drawable.star_4_55);
        }else if(4.55<l&&l<=4.6){
        	iv_stars.setImageResource(R.drawable.star_4_60);
        }else if(4.6<l&&l<=4.65){
        	iv_stars.setImageResource(R.drawable.star_4_65);
        }else if(4.65<l&&l<=4.7){
        	iv_stars.setImageResource(R.drawable.star_4_70);
        }else if(4.7<l&&l<=4.75){
        	iv_stars.setImageResource(R.drawable.star_4_75);
        }else if(4.75<l&&l<=4.8){
        	iv_stars.setImageResource(R.drawable.star_4_80);
        }else if(4.8<l&&l<=4.85){
        	iv_stars.setImageResource(R.drawable.star_4_85);
        }else if(4.85<l&&l<=4.9){
        	iv_stars.setImageResource(R.drawable.star_4_90);
        }else if(4.9<l&&l<=4.95){
        	iv_stars.setImageResource(R.drawable.star_4_95);
        }else if(4.95<l&&l<=5.0){
        	iv_stars.setImageResource(R.drawable.star_5_00);
        }
	}

	private void addBaby() {
		// An empty item list adds no rows.
		if(bean.getOrderItemList().size()>0){
			LayoutInflater inflate = LayoutInflater.from(this);
			for(int i = 0;i < bean.getOrderItemList().size();i++){
				// Inflated without a parent, so addView gives each row the LinearLayout's default
				// layout parameters.
				addview = inflate.inflate(R.layout.item_item_order, null);
				holder = new itemholder(addview);
				holder.tv_cainame.setText(bean.getOrderItemList().get(i).getOrderItemName());
				// Charges get a "￥" prefix and the count an "x" prefix, so a count of 2 shows as
				// "x2".
				holder.tv_fuwu.setText("￥"+bean.getOrderItemList().get(i).getServiceCharge());
				holder.tv_shicai.setText("￥"+bean.getOrderItemList().get(i).getMaterialCharge());
				holder.tv_num.setText("x"+bean.getOrderItemList().get(i).getOrderItemNum());
				// A new ImageLoder is created for every row and loads that row's image into its
				// own ImageView.
				ImageLoder lo = new ImageLoder();
				lo.showImageByThread(holder.iv_cai, bean.getOrderItemList().get(i).getOrderItemImage());
				// Rows are appended without clearing ll_baby; getinformation runs only from
				// onCreate, so the container is filled once per screen.
				ll_baby.addView(addview);
			}
		}
	}

	private void addshicai() {
		// An empty material list adds no rows.
		if(bean.getMaterialList().size()>0){
			LayoutInflater infla = LayoutInflater.from(this);
			for(int i = 0;i < bean.getMaterialList().size();i++){
				shicaiv = infla.inflate(R.layout.item_shicai, null);
				itemshi = new shicaiitem(shicaiv);
				itemshi.tv_shicainame.setText(bean.getMaterialList().get(i).getMaterialName());
				// Number and unit are joined with no space, so 2 and "g" show as "2g".
				itemshi.tv_shicaicount.setText(bean.getMaterialList().get(i).getMaterialNum()+bean.getMaterialList().get(i).getMaterialUnit());
				ll_shicai.addView(shicaiv);
			}
		}
	}
	
	/**
	 * Only reachable after a successful detail load, because setcilck is the only place these
	 * listeners are attached.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_btctopay:
			bean.getOrderSn();
			// Opens PayWayActivity and hands over the Intent's order number under the key "data".
			Intent i = new Intent(OrderDetailActivity.this,PayWayActivity.class);
			i.putExtra("data", orderSN);
			startActivity(i);
			break;
		case R.id.order_detail_btcancel:
			OrderCancle(orderSN);
			break;
		case R.id.order_detail_btchangetime:
			// Changing the time currently only shows a toast with the text "change".
			ToastUtil.showToast(context, "change");
			break;
		default:
			break;
		}
	}
	/**
	 * Posts the cancel request for the orderSN field and shows the server's answer in a dialog.
	 */
	private void OrderCancle(String sn) {
		
		// The dialog is built before the request so the response callback can set its text and
		// show it.
		dialog=new QQdialog(context);
		// The confirm button only closes the dialog and triggers no further action.
		dialog.setButtonConfirm(null, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderSn", orderSN);
		map.put("accessToken", MyApplication.accessToken);
		// The endpoint name is passed separately here, while the map carries only the order number
		// and token.
		VH.post("User.Order.Cancel", new BaseListener(context){

			@Override
			public void Response(String response, int errCode, String msg) {
				// errCode 0 shows "取消成功"; any other code shows the server's msg. In both cases the
				// dialog is shown, and the detail views are not reloaded.
				if(errCode == 0){
					dialog.SetMsg("取消成功");
				}else{
					dialog.SetMsg(msg);
				}
				dialog.show();
			}
			
		}, map);
	}
	
	/**
	 * All three buttons share this activity as listener, and onClick tells them apart by view id.
	 */
	private void setcilck() {
		bt_topay.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_change.setOnClickListener(this);
	}

	/**
	 * Binds the two text views of one item_shicai row so addshicai can fill them.
	 */
	public class shicaiitem{
		TextView tv_shicainame;
		TextView tv_shicaicount;
		public shicaiitem(View v){
			tv_shicainame=(TextView)v.findViewById(R.id.item_shicai_tvname);
			tv_shicaicount=(TextView)v.findViewById(R.id.item_shicai_tvcount);
		}
	}
	/**
	 * Binds the name, charge, count and image views of one item_item_order row so addBaby can fill
	 * them.
	 */
	public class itemholder{
		TextView tv_cainame;
		TextView tv_fuwu;
		TextView tv_shicai;
		TextView tv_num;
		ImageView iv_cai;
		public itemholder(View v){
			tv_cainame=(TextView)v.findViewById(R.id.it_it_order_name);
			tv_fuwu=(TextView)v.findViewById(R.id.it_it_order_service);
			tv_shicai=(TextView)v.findViewById(R.id.it_it_order_shicai);
			tv_num=(TextView)v.findViewById(R.id.it_it_order_num);
			iv_cai=(ImageView)v.findViewById(R.id.it_it_order_im);
		}
	}
}
