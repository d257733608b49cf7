/*
 * Lets a user request a cook or waiter service. The user types the content and price, picks a time
 * and an address through two child screens, then submits. Submitting sends a
 * "User.Order.CallService" request through AsynWeb. On result code "0" a dialog that cannot be
 * cancelled shows the order and counts down the "grabOneTime" seconds, using a Handler that
 * re-posts message 1 each second. A broadcast with action "cnm.linmen.sb" switches the dialog to a
 * pay state, stops the countdown through ood, and stores the order number used to open the payment
 * screen.
 */
package com.zalbetia.linmenuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.receiver.Receiver;
import com.zalbetia.linmenuser.receiver.ReceiverName;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.CustomDialog;

import java.util.HashMap;

import org.json.JSONException;

public class CallServiceActivity extends BaseActivity {
	private RadioGroup rg_father;
	private RadioButton radio_cooker;
	private RadioButton radio_waiter;
	private RelativeLayout rl_datepick;
	private LinearLayout ll_locationpick;
	private EditText et_service;
	private EditText et_price;
	private TextView tv_name;
	private TextView tv_phone;
	/**
	 * Set only when the address screen returns result code 2; validation blocks submission while
	 * this is null or empty.
	 */
	private String addressId;//选中的地址
	/**
	 * Shown in the dialog's address row once an order is accepted by the server.
	 */
	private String addressData;
	private TextView tv_address;
	private Button bt_up;
	private TextView tv_svtime;
	/**
	 * Set only when the date screen returns result code 1; validation blocks submission while this
	 * is null or empty.
	 */
	private String serviceDate;							//预约服务日期
	private String price;//服务价格
	private CustomDialog dialog;
	private String content;//服务说明
	/**
	 * If neither radio button is checked, cheakData still passes and this keeps its previous
	 * value, which is null before any choice.
	 */
	private String serviceType;
	Receiver msgService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// Must run before setContentView, because Android rejects window feature requests after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_callserve);

		// Views must be looked up before setClick attaches listeners to them.
		inintView();
		setClick();
		service();
		

	}

	private void service() {
		IntentFilter filter=new IntentFilter();
		filter.addAction("cnm.linmen.sb");
		// The receiver only accepts broadcasts from senders holding
		// ReceiverName.RECEIVER_PERMISSION; with no Handler given, onReceive runs on the main
		// thread.
		registerReceiver(new MyBroadcastReciver(),filter, ReceiverName.RECEIVER_PERMISSION, null);
		
	}

	private void inintView() {
		rg_father = (RadioGroup) findViewById(R.id.callservice_rg_father);
		radio_cooker = (RadioButton) findViewById(R.id.callservice_rb_cooker);
		radio_waiter = (RadioButton) findViewById(R.id.callservice_rb_waiter);
		rl_datepick = (RelativeLayout) findViewById(R.id.callservice_rl_timepick);
		ll_locationpick = (LinearLayout) findViewById(R.id.callservice_ll_locationpick);
		et_service = (EditText) findViewById(R.id.callservice_et_content);
		et_price = (EditText) findViewById(R.id.callservice_et_price);
		tv_name = (TextView) findViewById(R.id.callservice_tv_name);
		tv_phone = (TextView) findViewById(R.id.callservice_tv_phone);
		tv_address = (TextView) findViewById(R.id.callservice_tv_address);
		tv_svtime = (TextView) findViewById(R.id.callservice_tv_time);
		bt_up = (Button) findViewById(R.id.callservice_bt_up);

	}

	/**
	 * 按钮点击监听
	 */
	private void setClick() {
		
		// Each view gets its own listener instance; onClick tells them apart by view id.
		rl_datepick.setOnClickListener(new calserviceOnclick());
		ll_locationpick.setOnClickListener(new calserviceOnclick());
		bt_up.setOnClickListener(new calserviceOnclick());

	}


	private class calserviceOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.callservice_ll_locationpick:
				Intent i=new Intent(CallServiceActivity.this,MyAddressActivity.class);
				i.putExtra("data", "data");
				// Both child screens use request code 1; onActivityResult tells them apart by
				// result code, 1 for the date and 2 for the address.
				startActivityForResult(i, 1);
				
				break;
			case R.id.callservice_rl_timepick:
				Intent j=new Intent(CallServiceActivity.this,DateChoiseActivity.class);
				startActivityForResult(j, 1);
				
				break;
			case R.id.callservice_bt_up:
				if(cheakData()){
					askFroOrder();
				}
				break;
			default:
				break;
			}

		}


		/**
		 * 检查数据是否填写正确
		 */
		private boolean cheakData() {
			// Checks run in a fixed order: content, price, address, date. Only the first missing
			// value produces a toast. Content and price are stored in the fields even when a later
			// check fails.
			boolean us=false;
			content = et_service.getText().toString().trim();
			// trim() never returns null here, so the empty-string test is the check that matters.
			if(content!=null&&!content.equals("")){
				price = et_price.getText().toString().trim();
				if(price!=null&&!price.equals("")){
					if(addressId!=null&&!addressId.equals("")){
						if(serviceDate!=null&&!serviceDate.equals("")){
							if(radio_cooker.isChecked()){
								serviceType="cookService";
							}else if(radio_waiter.isChecked()){
								serviceType="waiterService";
							}
							us=true;
						}else{
							Toast.makeText(CallServiceActivity.this, "请选择服务时间", 0).show();
						}
					}else{
						Toast.makeText(CallServiceActivity.this, "请选择服务地址", 0).show();
					}
				}else{
					Toast.makeText(CallServiceActivity.this, "请输入服务价格", 0).show();
				}
			}else{
				Toast.makeText(CallServiceActivity.this, "请输入服务内容", 0).show();
			}
			return us;
		}

	}

	/**
	 * 请求下单
	 */
	private void askFroOrder() {
		
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("interface", "User.Order.CallService");
		map.put("accessToken", MyApplication.accessToken);
		map.put("serviceType", serviceType);
		map.put("content", content);
		map.put("charge", price);
		map.put("serviceAddressId", addressId);
		map.put("serviceDate", serviceDate);
		
		AsynWeb aw=new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String json) {
				JSONlayered la=new JSONlayered(json);
				// Any other result code leaves the screen unchanged and shows nothing.
				if(la.getResultCode().equals("0")){
					try {
						String time=la.getResultData().getString("grabOneTime");
						// wait holds the remaining seconds; the Handler decrements it.
						wait=Integer.parseInt(time);
						Log.i("CALL", time);
						// The dialog is created once and reused for later submissions, so the view
						// lookups below find the same views again.
						if(dialog==null){
							dialog=new CustomDialog(CallServiceActivity.this, R.style.Translucent_NoTitle);
						}
						dialog.setCancelable(false);
						dialog.show();
						dltv_countdown=(TextView) dialog.findViewById(R.id.customdialog_tv_cuntdown);
						dltv_state=(TextView) dialog.findViewById(R.id.customdialog_tv_orderstate);
						dltv_time=(TextView) dialog.findViewById(R.id.customdialog_tv_ordertime);
						dltv_content=(TextView) dialog.findViewById(R.id.customdialog_tv_ordercontent);
						dltv_chage=(TextView) dialog.findViewById(R.id.customdialog_tv_orderchage);
						dltv_address=(TextView) dialog.findViewById(R.id.customdialog_tv_orderaddress);
						dltv_bt=(TextView) dialog.findViewById(R.id.customdialog_tv_bt);
						dliv_img=(ImageView) dialog.findViewById(R.id.custom_dialog_img_bt);
						dlrl_bt=(RelativeLayout) dialog.findViewById(R.id.custom_dialog_rlbt);
						dlrl_countdown=(RelativeLayout) dialog.findViewById(R.id.customdialog_rl_sountdown);
						
						dltv_countdown.setText(time+"s");
						dltv_time.setText(serviceDate);
						dltv_content.setText(content);
						dltv_chage.setText("￥"+price);
						dltv_address.setText(addressData);
						dltv_bt.setText("取消");
						dltv_state.setText("等待商家接单中，请稍后.....");
						
						// Re-enables the countdown in case an earlier grab broadcast cleared ood.
						// removeMessages drops a pending tick from a previous countdown so two
						// chains do not run, and the immediate message starts the new one.
						ood=true;
						mHandler.removeMessages(1);
						Message msg=mHandler.obtainMessage(1);
						mHandler.sendMessage(msg);
						dlrl_countdown.setVisibility(View.VISIBLE);
						dliv_img.setImageResource(R.drawable.img_callservice_cancle);
						//取消下单监听
						dlrl_bt.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The button text acts as the dialog state: "取消" means still
								// waiting, so the tap dismisses; after the grab broadcast it reads
								// "付款" and the tap opens payment with sn.
								if(dltv_bt.getText().toString().trim().equals("取消")){
									dialog.dismiss();
								}else{
									Intent it=new Intent(CallServiceActivity.this,PayWayActivity.class);
									it.putExtra("data", sn);
									startActivity(it);
								}
								
							}
						});
							
						} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			@Override
			public void onPreser() {
			
			}
		});
		aw.execute(map);
	}
	/**
	 * True while waiting for a merchant. The grab broadcast sets it false, so the next Handler
	 * tick does nothing and the countdown ends.
	 */
	boolean ood=true;
	int wait;
	TextView dltv_countdown;
	/**
	 * Each tick decrements wait and re-posts itself one second later. For example, with wait 3 the
	 * immediate tick shows "2s" in place of "3s", then "1s" and "0s" follow; one second after that
	 * the wait==0 branch dismisses the dialog and shows a timeout toast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (ood&&msg.what == 1&&wait>0) {
				wait--;
				dltv_countdown.setText(wait+"s");
				Message message=mHandler.obtainMessage(1);
				mHandler.sendMessageDelayed(message, 1000);
				
			}else if(ood&&msg.what == 1&&wait==0){
				dialog.dismiss();
				Toast.makeText(CallServiceActivity.this, "订单超时", 0).show();
			}
		};
	};

	TextView dltv_state;

	TextView dltv_time;

	TextView dltv_content;

	TextView dltv_chage;

	TextView dltv_address;

	TextView dltv_bt;

	ImageView dliv_img;

	RelativeLayout dlrl_bt;

	RelativeLayout dlrl_countdown;

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 * 回调获取日期
	 * 回调获取地址
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 comes from the date screen; any missing extra defaults to 0.
		if(requestCode==1&&resultCode==1&&data!=null){
		int y = data.getIntExtra("year", 0);
		int m = data.getIntExtra("month", 0);
		int d = data.getIntExtra("day", 0);
		int h = data.getIntExtra("hour", 0);
		int min = data.getIntExtra("min", 0);
		// Only month and minute get a leading zero. For example, month 3, day 7, hour 9 and minute
		// 5 give "-03-7 9:05" after the year.
		serviceDate=y+"-"+(m<10?"0"+m:String.valueOf(m))+"-"+d+" "+h+":"+(min<10?"0"+min:String.valueOf(min));
		tv_svtime.setText(y+"-"+(m<10?"0"+m:String.valueOf(m))+"-"+d+" "+h+":"+(min<10?"0"+min:String.valueOf(min)));
		
		}
		// Result code 2 comes from the address screen; addressId is what the order request sends,
		// and addressData is only displayed.
		if(requestCode==1&&resultCode==2&&data!=null){
			String name = data.getStringExtra("contactName");
			String phone = data.getStringExtra("contactMobile");
			 addressData = data.getStringExtra("address");
			 addressId = data.getStringExtra("serviceAddressId");
			tv_address.setText(addressData);
			tv_name.setText(name);
			tv_phone.setText(phone);
		}
		
	}

	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("CALL", "订单已被抢");
			Toast.makeText(CallServiceActivity.this, "订单已被抢", 0).show();
			String time=intent.getStringExtra("serviceTime");
			String content=intent.getStringExtra("serviceContent");
			String amount=intent.getStringExtra("serviceAmount");
			String address=intent.getStringExtra("serviceAddress");
			// sn is stored before the dialog check, so it is kept even when no order dialog exists
			// yet.
			sn=intent.getStringExtra("orderSn");
			// A broadcast that arrives before any accepted submission only shows the toast and
			// records sn.
			if(dialog==null){
				return;
			}
			dltv_bt.setText("付款");
			dltv_state.setText("商家已接单，请记得付款哦.....");
			dliv_img.setImageResource(R.drawable.img_callservice_pay);
			// Hiding the countdown row and clearing ood together end the visible timer and the
			// Handler chain.
			dlrl_countdown.setVisibility(View.GONE);
			ood=false;
		}
		
	}
	/**
	 * Order number from the grab broadcast, passed as the "data" extra to PayWayActivity.
	 */
	String sn;
}
