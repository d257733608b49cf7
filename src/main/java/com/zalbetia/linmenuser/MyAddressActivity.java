/*
 * Lists the user's service addresses and lets them add one or mark one as default. When opened
 * with the extra "data" equal to "data", it also lets them pick one address to return to the
 * caller. inintView binds the list to datas through MyaddressAdapter, and GetAddressData fetches
 * the addresses and refills datas in place. The fetch runs from onCreate and again on every
 * onResume, so an address added in EditAddress shows on return. Setting a default sends the whole
 * address through an edit request and reloads the list on success.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.MyaddressAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.AdderssBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity {

	private Button bt_add;
	private XListView xlv_lv;

	/**
	 * The last parsed address reply.
	 */
	private AdderssBean mlist;
	/**
	 * Shared with the adapter; it is cleared and refilled but never replaced, so the adapter keeps
	 * seeing the same list.
	 */
	private ArrayList<AdderssBean.Address> datas;
	MyaddressAdapter adapter;
	/**
	 * True only when the caller asked for an address to be returned.
	 */
	private boolean returnMsg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address);
		// setreturnmsg must run before the returnMsg check below, and inintView must run before
		// setClick and setItemClick, which use the views it looks up.
		setreturnmsg();
		inintView();
		GetAddressData();
		setClick();
		if (returnMsg) {
			setItemClick();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		GetAddressData();
	}

	private void setClick() {
		bt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MyAddressActivity.this,
						EditAddress.class);
				startActivity(i);
			}
		});
	}

	private void setreturnmsg() {//判断是返回来时
		if ("data".equals(getIntent().getStringExtra("data"))) {
			returnMsg = true;//是返回地址界面时
		}
	}

	private void GetAddressData() {// 请求地址网络数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.ServiceAddress.List");
		map.put("accessToken", MyApplication.accessToken);

		AsynWeb amk = new AsynWeb();
		amk.setDataListener(new AsynWeb.DataListener() {
			@Override
			public void onRetrunData(String str) {
				JSONlayered nlayered = new JSONlayered(str);
				// On success the list contents are replaced; with code 203901 or any other code a
				// toast shows and the old contents stay.
				if ("0".equals(nlayered.getResultCode())) {
					JSONObject object = new JSONObject();
					object = nlayered.getResultData();
					Gson gson = new Gson();
					mlist = gson.fromJson(object.toString(),
							AdderssBean.class);
					datas.clear();
					datas.addAll(mlist.getServiceAddressList());
					adapter.notifyDataSetChanged();
				}else if ("203901".equals(nlayered.getResultCode())) {//获取不到地址信息时
					Toast.makeText(MyAddressActivity.this, "无地址信息", Toast.LENGTH_SHORT).show();
				}else{//其他时
					Toast.makeText(MyAddressActivity.this, "无地址信息", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onPreser() {
			}
		});
		amk.execute(map);

	}

	private void inintView() {
		// 初始化组件
		bt_add = (Button) findViewById(R.id.myaddress_bt_add);
		xlv_lv = (XListView) findViewById(R.id.myaddress_xlv);
		// Paging is off because each reply carries the whole address list.
		xlv_lv.setPullLoadEnable(false);
		xlv_lv.setPullRefreshEnable(false);
		datas = new ArrayList<AdderssBean.Address>();
		adapter = new MyaddressAdapter(datas, MyAddressActivity.this);
		xlv_lv.setAdapter(adapter);
		// The adapter reports a row position and its new default state, which are passed on to
		// SetDefalutAddress.
		adapter.setOnSetDefaultAddressListener(new MyaddressAdapter.OnSetDefaultAddress() {
			@Override
			public void setDefault(int position, boolean isDefault) {
				SetDefalutAddress(position, isDefault);
			}
		});
	}

	private void setItemClick() {
		xlv_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (returnMsg) {
					// 返回所选地址
					AdderssBean.Address addre = (AdderssBean.Address) arg0.getItemAtPosition(arg2);

					Intent i = new Intent();
					// Joins geographyName and contactAddress with a space, so "A" and "B" become
					// "A B"; the separate fields are also sent for callers that need them.
					i.putExtra("address",
							addre.getGeographyName() + " " + addre.getContactAddress());
					i.putExtra("serviceAddressId", addre.getServiceAddressId());
					i.putExtra("contactName", addre.getContactName());
					i.putExtra("contactMobile", addre.getContactMobile());
					i.putExtra("geographyName", addre.getGeographyName());
					i.putExtra("contactAddress", addre.getContactAddress());
					i.putExtra("geographyNum", addre.getGeographyNum());
					i.putExtra("coordsx", addre.getCoordsx());
					i.putExtra("coordsy", addre.getCoordsy());
					i.putExtra("storey", addre.getStorey());
					i.putExtra("isDefault", addre.isDefault());
					// The caller receives result code 2 with these extras.
					setResult(2, i);
					finish();
				}
			}
		});
	}

	/**
	 * Updates the local item first, then resends every field of that address with isDefault
	 * written as "true" or "false".
	 */
	private void SetDefalutAddress(int position, boolean ischeck) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.ServiceAddress.Edit");
		map.put("accessToken", MyApplication.accessToken);

		AdderssBean.Address addressBean = datas.get(position);
		addressBean.setDefault(ischeck);// 改变默认状态
		map.put("serviceAddressId", addressBean.getServiceAddressId());
		map.put("contactName", addressBean.getContactName());
		map.put("contactMobile", addressBean.getContactMobile());
		map.put("geographyNum", addressBean.getGeographyNum());
		map.put("contactAddress", addressBean.getContactAddress());
		map.put("coordsx", addressBean.getCoordsx());
		map.put("coordsy", addressBean.getCoordsy());
		map.put("storey", addressBean.getStorey());
		map.put("isDefault", ischeck + "");

		AsynWeb amk = new AsynWeb();
		amk.setDataListener(new AsynWeb.DataListener() {
			@Override
			public void onRetrunData(String str) {
				JSONlayered la = new JSONlayered(str);
				if (la.getResultCode().equals("0")) {
					Toast.makeText(MyAddressActivity.this, la.getResultMsg(), Toast.LENGTH_SHORT).show();
					// Reloads the list so every row's default flag matches the server.
					GetAddressData();
				} else {
					ToastUtil.showToast(MyAddressActivity.this, la.getResultMsg());
				}
			}

			@Override
			public void onPreser() {

			}
		});
		amk.execute(map);

	}
}
