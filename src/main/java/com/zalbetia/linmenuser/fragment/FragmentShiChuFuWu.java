/*
 * Builds a home-cooking service order inside a host screen. It loads the set meals for a region
 * code, the user's first saved service address and the service times for the chosen set meal, and
 * lets the user change each of them, pick a coupon, tag a remark and choose whether ingredients
 * are self-prepared. It then posts the order and opens the payment screen with the returned order
 * number. Each request callback parses its data on a new thread and hands the result to the
 * handler by a message code, and only a set-meal result starts the time request. The cost, coupon
 * and order TextViews belong to the host and arrive through the two-argument constructor.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.PopShiChuAdapter;
import com.zalbetia.linmenuser.CashCouponActivity;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.MyAddressActivity;
import com.zalbetia.linmenuser.PayWayActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.AdderssBean;
import com.zalbetia.linmenuser.model.MyDateBean;
import com.zalbetia.linmenuser.model.SetMeal;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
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

public class FragmentShiChuFuWu extends Fragment {

	/**
	 * Host activity given to the two-argument constructor, used for requests, dialogs, intents and
	 * preferences; the no-argument constructor leaves it null.
	 */
	private Activity context;
	private VolleyHelper VH;
	private Gson gson;
	private MyClickListener myClickListener;
	private View shichu;
	private View ll_address;
	private View	rl_fwsj;
	private View	rl_ycxz;
	private View	ll_zibei;
	private View	ll_daimai;

	private ImageView iv_dismiss;
	private Dialog dialog;
	private TextView tv_time;
	private TextView tv_lxr;
	private TextView tv_num;
	private TextView tv_address;
	private TextView tv_taocan_shichu;


	/**
	 * Set meals in the order the server lists them, shared by reference with the dialog adapter;
	 * element 0 becomes the initial selection.
	 */
	private ArrayList<SetMeal> datas=new ArrayList<>();
	private PopShiChuAdapter adapter;
	private ListView list;
	private View ll_bcl;
	private View iv_bcl;
	private View ll_yxh;
	private View iv_daimai;
	private View iv_zibei;
	private QQdialog qQdialog;
	private EditText et_beizhu;
	private View iv_yxh;
	private View ll_qdkw;
	private View iv_qdkw;
	private View ll_yjk;
	private View iv_yjk;
	private View ll_ylr;
	private View iv_ylr;
	private View ll_yyf;
	private View iv_yyf;
	/**
	 * Mirrors the trimmed remark box; tag toggles append a tab plus the tag, and the value is sent
	 * as the order remark.
	 */
	private String beizhu="";//备注部分
	private AdderssBean.Address add;
	/**
	 * Stays unset until the coupon screen returns one; it is cleared to "" whenever a set meal is
	 * picked in the dialog, and then it is left out of the order.
	 */
	private String couponId;//优惠券
	private int discountAmount;//优惠券优惠的金额
	private DateChoseDialog dateChoseDialog;
	private MyDateBean dateBean;
	private String serviceAddressId;//地址Id
	private String serviceDate;//服务时间
	/**
	 * Integer price of the selected set meal; the coupon button refuses while it is 0 or less,
	 * which is the case until the first set meal arrives.
	 */
	private int orderAmount;//订单总额
	/**
	 * Starts as "" so the equals check in the dialog's item click works before any set meal has
	 * loaded.
	 */
	private String setmealId = "";//套餐对应的Id
	private TextView cost;
	private TextView coupon;
	/**
	 * Initial ownfood is true; the self-prepared option (switchPic(1)) sets it to true and the
	 * buy-for-me option (switchPic(2)) sets it to false.
	 */
	private TextView order;
	private boolean ownfood=true;//是否自带食材

	/**
	 * True until the first time list arrives, so only that first result fills the time row with
	 * the server's default time.
	 */
	private boolean firstDate=true;

	/**
	 * Message codes read by the handler; the set-meal, address, date, no-address and failure cases
	 * each use one.
	 */
	private final int Get_TAOCAN_Success =0;
	private final int Get_Address_Success =1;
	private final int Get_DATE_Success =2;
	private final int Get_ADDRESS_Failed =4;
	private final int Get_ADDRESS_Num =3;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		shichu = inflater.inflate(R.layout.item_fragment_shichu, container,false);
		return shichu;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		VH = new VolleyHelper(context);
		gson=new Gson();
		// The listener must exist before initView, which attaches it to every tappable row and
		// icon.
		myClickListener = new MyClickListener();
		initView(shichu);
		// Needs coupon and order, so it fails on a fragment built with the no-argument
		// constructor.
		SetActivityTextViewClickListener();
		initData();
		// The dialog's adapter wraps datas by reference, so set meals that come later show up
		// without recreating it.
		initDialog(shichu);
	}
	//给传过来的一组TextView设置点击事件。 coupon优惠券   order订单
	private void SetActivityTextViewClickListener()
	{
		coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orderAmount<=0) {
					ToastUtil.showToast(context, "请先选择菜品");
					return;
				}
				Intent intent = new Intent(context, CashCouponActivity.class);
				// The amount goes as a string; request code 3 is matched in onActivityResult
				// together with result code 3.
				intent.putExtra("orderAmount", orderAmount+"");
				startActivityForResult(intent, 3);
			}
		});
		order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reserveNow();
			}
		});


	}



	//先要获取到套餐Id,时间Id,地址Id
	private void initData() {
		// Both requests run independently, and their handler messages may arrive in either order.
		getTaoCcanData();
		getAddressData();
	}

	private void getTaoCcanData() {
		HashMap<String, String> map=new HashMap<>();
		// Reads the region code saved under "LoadUserConfig" and falls back to "330100" when none
		// is stored.
		String geographyNum = context.getSharedPreferences("LoadUserConfig", Context.MODE_APPEND).getString("geographyNum", "330100");
		map.put("geographyNum", geographyNum);
		VH.post("User.DoorService.CookSetmeal", new BaseListener(context){
			@Override
			public void Response(String response, int errCode, String msg) {
				if(errCode==0){
					// Parsing runs off the main thread; every change to datas or the UI is posted
					// to the handler.
					new Thread(){
						@Override
						public void run() {
							JSONObject resultData = new JSONlayered(response).getResultData();
							try {
								JSONArray jsonArray = resultData.getJSONArray("setmeal");
								// The dialog's adapter holds datas, so datas changes on the main
								// thread, where the adapter is told.
								for (int i = 0; i < jsonArray.length(); i++) {
									final SetMeal fromJson = gson.fromJson(jsonArray.get(i).toString(), SetMeal.class);
									handler.post(new Runnable() {
										@Override
										public void run() {
											datas.add(fromJson);
											adapter.notifyDataSetChanged();
										}
									});
									// Only the first set meal is auto-selected. Its add runnable
									// is queued on the same handler before this message, so datas
									// already holds it when the message is handled.
									if(i==0){
										Message m=new Message();
										m.what=Get_TAOCAN_Success;
										m.obj=fromJson;
										handler.sendMessage(m);
									}

								}

							} catch (JSONException e) {
								// Set meals posted before the failing element stay in the list.
								e.printStackTrace();
								Log.i("FragmentShiChuFuWu","套餐数据解析失败");
							}
						}
					}.start();
				}else{
					ToastUtil.showToast(context, "套餐获取失败！");
					Log.i("FragmentShiChuFuWu",errCode+msg);
				}

			}
		},map);

	}

	private void getAddressData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("accessToken", MyApplication.accessToken);
		VH.post("User.ServiceAddress.List", new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {
					new Thread() {
						@Override
						public void run() {
							JSONObject resultData = new JSONlayered(response).getResultData();
							try {
								JSONArray jsonArray = resultData.getJSONArray("serviceAddressList");
								// After the address screen returns no Intent, this mode only
								// clears the shown address when the list is empty and otherwise
								// keeps what is displayed.
								if(getAddressNum){
									// isNull(0) is also true for an empty array, because a missing
									// index counts as null.
									if(jsonArray==null||jsonArray.isNull(0)){//没有地址
										handler.sendEmptyMessage(Get_ADDRESS_Num);
									}
									return;
								}
								// The first saved address is shown as the default; on an empty
								// list get(0) throws, and the catch below shows the placeholders.
								add = gson.fromJson(jsonArray.get(0).toString(), AdderssBean.Address.class);
								handler.sendEmptyMessage(Get_Address_Success);
							} catch (JSONException e) {
								e.printStackTrace();
								Log.i("FragmentShiChuFuWu","套餐数据解析失败");
								handler.sendEmptyMessage(Get_ADDRESS_Num);
							}
						}
					}.start();
				} else {
					ToastUtil.showToast(context, msg);
					// The failure code only ends the cycle; its handler case changes nothing.
					handler.sendEmptyMessage(Get_ADDRESS_Failed);
				}
			}
		}, map);
	}

	private void initView(View shichu) {
		iv_zibei = (ImageView) shichu.findViewById(R.id.iv_zibei);
		iv_daimai = (ImageView) shichu.findViewById(R.id.iv_daimai);
		iv_zibei.setOnClickListener(myClickListener);
		iv_daimai.setOnClickListener(myClickListener);
		ll_address = shichu.findViewById(R.id.rl_address);
		ll_address.setOnClickListener(myClickListener);
		rl_fwsj = (View) shichu.findViewById(R.id.rl_fwsj);
		rl_fwsj.setOnClickListener(myClickListener);
		rl_ycxz = (View) shichu.findViewById(R.id.rl_ycxz);
		rl_ycxz.setOnClickListener(myClickListener);
		ll_zibei = (View) shichu.findViewById(R.id.ll_zibei);
		ll_zibei.setOnClickListener(myClickListener);
		ll_daimai = (View) shichu.findViewById(R.id.ll_daimai);
		ll_daimai.setOnClickListener(myClickListener);
		iv_daimai = shichu.findViewById(R.id.iv_daimai);
		iv_daimai.setOnClickListener(myClickListener);
		iv_zibei = shichu.findViewById(R.id.iv_zibei);
		iv_zibei.setOnClickListener(myClickListener);
		et_beizhu = (EditText) shichu.findViewById(R.id.et_beizhu);
		// Seeds the remark from the text already in the layout before the watcher takes over.
		beizhu=et_beizhu.getText().toString().trim();
		et_beizhu.addTextChangedListener(new TextWatcher() {
			@Override 
		    public void onTextChanged(CharSequence s, int start, int before,int count) {
			} 
		    @Override 
		    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			} 
		    @Override 
		    public void afterTextChanged(Editable s) { 
		        //图标的改变
				CharSequence text = et_beizhu.getText();
				// Runs after typing and after each setText from a tag toggle; every icon shows its
				// variant 2 when its tag text appears anywhere in the remark and variant 1
				// otherwise.
				beizhu=text.toString().trim();
				if(!beizhu.contains("不吃辣")){
					iv_bcl.setBackgroundResource(R.drawable.bcl1);
				}else {
					iv_bcl.setBackgroundResource(R.drawable.bcl2);
				}
				if(!beizhu.contains("有小孩")){
					iv_yxh.setBackgroundResource(R.drawable.yxh1);
				}else {
					iv_yxh.setBackgroundResource(R.drawable.yxh2);
				}
				if(!beizhu.contains("清淡口味")){
					iv_qdkw.setBackgroundResource(R.drawable.qdkw1);
				}else {
					iv_qdkw.setBackgroundResource(R.drawable.qdkw2);
				}
				if(!beizhu.contains("有忌口")){
					iv_yjk.setBackgroundResource(R.drawable.yjk1);
				}else {
					iv_yjk.setBackgroundResource(R.drawable.yjk2);
				}
				if(!beizhu.contains("有老人")){
					iv_ylr.setBackgroundResource(R.drawable.ylr1);
				}else {
					iv_ylr.setBackgroundResource(R.drawable.ylr2);
				}
				if(!beizhu.contains("有孕妇")){
					iv_yyf.setBackgroundResource(R.drawable.yyf1);
				}else {
					iv_yyf.setBackgroundResource(R.drawable.yyf2);
				}
		        if (text instanceof Spannable) { 
		            Spannable spanText = (Spannable) text; 
		            // setText places the cursor at the start, so it is moved back to the end after
		            // each change.
		            Selection.setSelection(spanText, spanText.length());//重新将光标移动到最后面 
		        } 
		    } 
		});
		ll_bcl =  shichu.findViewById(R.id.ll_bcl);
		ll_bcl.setOnClickListener(myClickListener);
		iv_bcl = shichu.findViewById(R.id.iv_bcl);
		iv_bcl.setOnClickListener(myClickListener);
		ll_yxh = shichu.findViewById(R.id.ll_yxh);
		ll_yxh.setOnClickListener(myClickListener);
		iv_yxh = shichu.findViewById(R.id.iv_yxh);
		iv_yxh.setOnClickListener(myClickListener);
		ll_qdkw = shichu.findViewById(R.id.ll_qdkw);
		ll_qdkw.setOnClickListener(myClickListener);
		iv_qdkw = shichu.findViewById(R.id.iv_qdkw);
		iv_qdkw.setOnClickListener(myClickListener);
		ll_yjk = shichu.findViewById(R.id.ll_yjk);
		ll_yjk.setOnClickListener(myClickListener);
		iv_yjk = shichu.findViewById(R.id.iv_yjk);
		iv_yjk.setOnClickListener(myClickListener);
		ll_ylr = shichu.findViewById(R.id.ll_ylr);
		ll_ylr.setOnClickListener(myClickListener);
		iv_ylr = shichu.findViewById(R.id.iv_ylr);
		iv_ylr.setOnClickListener(myClickListener);
		ll_yyf = shichu.findViewById(R.id.ll_yyf);
		ll_yyf.setOnClickListener(myClickListener);
		iv_yyf = shichu.findViewById(R.id.iv_yyf);
		iv_yyf.setOnClickListener(myClickListener);
		
		tv_time = (TextView) shichu.findViewById(R.id.tv_time);
		tv_lxr = (TextView) shichu.findViewById(R.id.tv_lxr);
		tv_num = (TextView) shichu.findViewById(R.id.tv_num);
		tv_address = (TextView) shichu.findViewById(R.id.tv_address);
		
		tv_taocan_shichu = (TextView) shichu.findViewById(R.id.tv_taocan_shichu);
	}
	
	private class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		// The row and its icon share one id case each, so tapping either does the same thing.
		switch(v.getId())
		{
		case R.id.rl_address:
			Intent it;
			// Both branches use request code 2, so a return from the login screen is also handled
			// as an address result.
			if(MyApplication.accessToken==null||MyApplication.accessToken.equals(""))
			{
				it = new Intent(context,LoginActivity.class);
				Toast.makeText(context, "您尚未登录请先登录", Toast.LENGTH_SHORT).show();
			}else {
				it = new Intent(context,MyAddressActivity.class);
				it.putExtra("data", "data");
			}
			startActivityForResult(it, 2);
			break;
		case R.id.rl_fwsj:
			// The time dialog exists only after the first time list arrives; until then this tap
			// does nothing.
			if(dateChoseDialog!=null)
				dateChoseDialog.show();
			break;
		case R.id.rl_ycxz:
			// Shows the set-meal dialog built in initDialog.
			dialog.show();
			break;
		case R.id.ll_zibei:
		case R.id.iv_zibei:
			switchPic(1);
			break;
		case R.id.ll_daimai:
		case R.id.iv_daimai:
			switchPic(2);
			break;
		case R.id.ll_bcl:
		case R.id.iv_bcl:
			// Toggling off removes the first occurrence by its character count and leaves the tab
			// before it. For example, "\t不吃辣" becomes "\t", and the watcher trims that to "".
			// Adding "不吃辣" to "有小孩" gives "有小孩\t不吃辣".
			if(beizhu.contains("不吃辣")){
				iv_bcl.setBackgroundResource(R.drawable.bcl1);
				int indexOf = beizhu.indexOf("不吃辣");
				StringBuffer sb=new StringBuffer(beizhu);
				sb=sb.replace(indexOf, indexOf+3, "");
				beizhu=sb.toString();
			}else {
				iv_bcl.setBackgroundResource(R.drawable.bcl2);
				beizhu+="\t不吃辣";
			}
			et_beizhu.setText(beizhu);
			break;
		case R.id.ll_yxh:
		case R.id.iv_yxh:
			if(beizhu.contains("有小孩")){
				iv_yxh.setBackgroundResource(R.drawable.yxh1);
				int indexOf = beizhu.indexOf("有小孩");
				StringBuffer sb=new StringBuffer(beizhu);
				sb=sb.replace(indexOf, indexOf+3, "");
				beizhu=sb.toString();
			}else {
				iv_yxh.setBackgroundResource(R.drawable.yxh2);
				beizhu+="\t有小孩";
			}
			et_beizhu.setText(beizhu);
			break;
		case R.id.ll_qdkw:
		case R.id.iv_qdkw:
			if(beizhu.contains("清淡口味")){
				iv_qdkw.setBackgroundResource(R.drawable.qdkw1);
				int indexOf = beizhu.indexOf("清淡口味");
				StringBuffer sb=new StringBuffer(beizhu);
				// This tag is four characters long, so four are removed instead of three.
				sb=sb.replace(indexOf, indexOf+4, "");
				beizhu=sb.toString();
			}else {
				iv_qdkw.setBackgroundResource(R.drawable.qdkw2);
				beizhu+="\t清淡口味";
			}
			et_beizhu.setText(beizhu);
			break;
		case R.id.ll_yjk:
		case R.id.iv_yjk:
			if(beizhu.contains("有忌口")){
				iv_yjk.setBackgroundResource(R.drawable.yjk1);
				int indexOf = beizhu.indexOf("有忌口");
				StringBuffer sb=new StringBuffer(beizhu);
				sb=sb.replace(indexOf, indexOf+3, "");
				beizhu=sb.toString();
			}else {
				iv_yjk.setBackgroundResource(R.drawable.yjk2);
				beizhu+="\t有忌口";
			}
			et_beizhu.setText(beizhu);
			break;
		case R.id.ll_ylr:
		case R.id.iv_ylr:
			if(beizhu.contains("有老人")){
				iv_ylr.setBackgroundResource(R.drawable.ylr1);
				int indexOf = beizhu.indexOf("有老人");
				StringBuffer sb=new StringBuffer(beizhu);
				sb=sb.replace(indexOf, indexOf+3, "");
				beizhu=sb.toString();
			}else {
				iv_ylr.setBackgroundResource(R.drawable.ylr2);
				beizhu+="\t有老人";
			}
			et_beizhu.setText(beizhu);
			break;
		case R.id.ll_yyf:
		case R.id.iv_yyf:
			if(beizhu.contains("有孕妇")){
				iv_yyf.setBackgroundResource(R.drawable.yyf1);
				int indexOf = beizhu.indexOf("有孕妇");
				StringBuffer sb=new StringBuffer(beizhu);
				sb=sb.replace(indexOf, indexOf+3, "");
				beizhu=sb.toString();
			}else {
				iv_yyf.setBackgroundResource(R.drawable.yyf2);
				beizhu+="\t有孕妇";
			}
			et_beizhu.setText(beizhu);
			break;
		default:
			break;
		}
		
		}
		
	}
	/**
	 * 点击图片切换代买，自备 的图片
	 * @param i 1为自备，2为代买
	 */
	private void switchPic(int i) {
		// Keeps the two icons mutually exclusive; ownfood is later sent as "true" or "false".
		switch (i) {
		case 1:
			iv_zibei.setBackgroundResource(R.drawable.zibei2);
			iv_daimai.setBackgroundResource(R.drawable.daimai1);
			ownfood=true;
			break;
		case 2:
			iv_zibei.setBackgroundResource(R.drawable.zibei1);
			iv_daimai.setBackgroundResource(R.drawable.daimai2);
			ownfood=false;
			break;
		default:
			break;
		}
	}

	public FragmentShiChuFuWu() {
	}

	@SuppressLint("ValidFragment")
	public FragmentShiChuFuWu(Activity context,TextView[] view) {
		super();
		this.context = context;
		cost = view[0];
		coupon=view[1];
		order=view[2];
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Address results are handled whatever the result code is.
		if(requestCode==2){//地址返回来的地址和联系人数据
			if(data==null||!data.hasExtra("serviceAddressId")){//添加完地址后返回就没数据
				//重新获取数据
				getAddressNum=data==null;
				getAddressData();
			}else {
				tv_lxr.setText(data.getStringExtra("contactName"));
				tv_num.setText(data.getStringExtra("contactMobile"));
				tv_address.setText(data.getStringExtra("address"));
				serviceAddressId=data.getStringExtra("serviceAddressId");
			}
		}else if(requestCode==3&&resultCode==3){//优惠券
			if(data!=null){
				couponId = data.getStringExtra("couponId");// 优惠券的Id值
				// The discount arrives as a string and is parsed to an integer; for example,
				// orderAmount 200 with discount 20 shows "￥180".
				discountAmount = Integer.valueOf(data.getStringExtra("discountAmount"));
				String couponName = data.getStringExtra("couponName");
				coupon.setText(couponName);
				cost.setText("￥"+(orderAmount-discountAmount ));
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * every UI update from worker threads goes through it.
	 */
	private   Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case Get_TAOCAN_Success:
					SetMeal meal = (SetMeal) msg.obj;
					// discountAmount is kept here, so an already chosen coupon still reduces the
					// shown cost.
					orderAmount=Integer.valueOf(meal.setmealAmount);
					setmealId = meal.setmealId;
					tv_taocan_shichu.setText(meal.getSetmealName()+"/"+meal.setmealAmount+"元");
					cost.setText("￥"+(orderAmount-discountAmount ));
					//获取时间数据
					getDateData();
					break;
				case Get_Address_Success:
					if(add==null)return;
					tv_lxr.setText(add.getContactName());
					tv_num.setText(add.getContactMobile());
					tv_address.setText(add.getGeographyName()+" "+add.getContactAddress());
					serviceAddressId=add.getServiceAddressId();
					break;
				case Get_ADDRESS_Num:
					tv_lxr.setText("联系人：姓名");
					tv_num.setText("手机号");
					tv_address.setText("请选择默认地址");
					serviceAddressId = null;
					break;
				case Get_DATE_Success:
					if(firstDate){
						tv_time.setText(dateBean.defaultOptionalTime);
						serviceDate=dateBean.defaultOptionalTime;
						firstDate=false;
					}
					// The dialog is rebuilt on every time result, with the current serviceDate
					// passed as its default so a previous choice carries over.
					dateBean.defaultOptionalTime=serviceDate;
					dateChoseDialog = new DateChoseDialog(context, dateBean);
					//重新获取数据之后再添加Item项和点击事件
					dateChoseDialog.setOnItemClickListener(new DateChoseDialog.OnItemClickListener() {
						@Override
						public void onClick(TimeView tv, MyDateBean.OptionTime timeValue) {
							//1.先设置服务时间的那个条目;
							tv_time.setText(timeValue.timeValue);
							serviceDate=timeValue.timeValue;
							//2.弹窗dialog消失
							dateChoseDialog.dismiss();
							//3.把选中的时间传给dialog
							dateChoseDialog.notifyDataSetChanged(timeValue.timeValue);
						}
					});
					break;
				case Get_ADDRESS_Failed:
					break;
			}
		}
	};
	/**
	 * Set only in onActivityResult; while true, address results never replace the shown address.
	 */
	private boolean getAddressNum;
	/**
	 * 初始化弹窗方法
	 */
	private void initDialog(View parent) {

		// 填充数据
		View popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_shichufuwu, null);
		iv_dismiss = (ImageView) popView.findViewById(R.id.iv_dismiss);
		// 给右上角按钮设置监听事件
		iv_dismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		list = (ListView) popView.findViewById(R.id.lv_pop);
		// The adapter holds datas itself, so the list grows as set meals are posted.
		adapter = new PopShiChuAdapter(context, datas);
		list.setAdapter(adapter);
		list.setItemsCanFocus(false);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SetMeal setMeal = datas.get(position);
				orderAmount=Integer.valueOf(setMeal.setmealAmount);
				tv_taocan_shichu.setText(setMeal.getSetmealName()+"/"+setMeal.setmealAmount+"元");
				//重置选定的数据
				//判断套餐是否改变
				if(!setmealId.equals(setMeal.setmealId)){//套餐被改变了，重新获取时间
					setmealId = setMeal.setmealId;
					getDateData();
				}
				couponId = "";
				discountAmount = 0;
				coupon.setText("请选择优惠券");
				cost.setText("￥"+orderAmount);
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		dialog.setContentView(popView);
		dialog.setCancelable(true);
	}

	public void reserveNow() {
		HashMap<String,String> map = new HashMap<String,String>();
		// Checks run in the order address, time, set meal, and only the first one that is missing
		// is reported.
		if(TextUtils.isEmpty(serviceAddressId)){
			ToastUtil.showToast(context,"请选择服务地址");
			return;
		}else
        if(TextUtils.isEmpty(serviceDate)){
			ToastUtil.showToast(context,"请选择服务时间");
			return;
		}else if(TextUtils.isEmpty(setmealId)){
			ToastUtil.showToast(context,"请选择服务套餐");
			return;
		}
		map.put("accessToken", MyApplication.accessToken);//token
		map.put("serviceAddressId",serviceAddressId);//服务地址的Id
		map.put("serviceDate", serviceDate);//服务时间
		map.put("setmealId", setmealId);//套餐
		map.put("remark",beizhu);//备注
		// Concatenation sends the boolean as "true" or "false".
		map.put("ownfood",ownfood+"");//是否自带食材
		// An unset coupon, or one cleared by a set-meal change, is left out of the request.
		if(!TextUtils.isEmpty(couponId)){
			map.put("couponId", couponId);//优惠券Id
		}
		VH.post("User.DoorService.ApplyCookOrder", new BaseListener(context) {
			
			@Override
			public void Response(String response, int errCode, String msg) {
				if(errCode==0){
					JSONlayered jsoNlayered = new JSONlayered(response);
					try {
						JSONObject jsonObject = jsoNlayered.getResultData();
						// The order number is passed to the payment screen under the "data" extra.
						String OrderSN = jsonObject.getString("orderSn");
						Intent i=new Intent(context,PayWayActivity.class);
						i.putExtra("data",OrderSN);
						startActivity(i);
					} catch (JSONException e) {
						ToastUtil.showToast(context, "提交订单失败");
						e.printStackTrace();
					}
				}else{
					// Server errors are shown in a dialog whose confirm button only closes it.
					qQdialog = new QQdialog(context);
                    qQdialog.SetMsg(msg);
					qQdialog.show();
					qQdialog.setButtonConfirm(null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							qQdialog .dismiss();
						}
					});
				}
				
			}
		}, map);
	}


	/**获取时间数据**/
	private void getDateData(){
		// Asks for the free times of this kind of order for the currently selected set meal.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderType", "CookSetmeal");
		map.put("typeValue", setmealId);
		VH.post("User.Order.UsableTime", new BaseListener(context) {

			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					new Thread() {
						@Override
						public void run() {
							JSONlayered jSONlayered = new JSONlayered(response);
							JSONObject resultData = jSONlayered.getResultData();
							// With no result data, nothing is sent to the handler, so any earlier
							// time dialog and the shown time stay as they were.
							if (resultData == null) {
								ToastUtil.showToast(context, "暂停服务时间");
								return;
							} else {
								// dateBean is written here on the worker thread and read in the
								// handler's date case.
								dateBean= gson.fromJson(resultData.toString(), MyDateBean.class);
								handler.sendEmptyMessage(Get_DATE_Success);
							}
						}
					}.start();
				}else{
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}
}
