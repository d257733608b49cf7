/*
 * Form screen that either edits an existing service address or adds a new one, picked by whether
 * the intent carries a non-empty "data" array. In edit mode the fields are prefilled from that
 * array. Tapping the street row opens AddressDetailActivity for a result, which fills the street,
 * city, door, region number and coordinates. The save button checks name, mobile and street, then
 * sends an Edit or Add request through AsynWeb with the access token from MyApplication. A result
 * code "0" shows a toast and closes the screen.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;

import java.util.HashMap;

public class EditAddress extends BaseActivity {
	private EditText et_name;
	private EditText et_phone;
	private TextView et_address;
	private CheckBox cb_mo;
	private Button bt_up;
	private TextView tv_location;
	/**
	 * Used for add unless a picker result sets another value in onActivityResult; an edit starts
	 * from the address's own region.
	 */
	private String geographyNum = "330100";
	private String contactName;
	private String contactMobile;
	private String contactAddress;
	private String coordsx;
	private String coordsy;
	private String storey;

	/**
	 * Starts true and is cleared by getIntenttData when "data" is missing or empty, so it means
	 * edit mode only after that call.
	 */
	private boolean edit = true;
	private String location;
	private String defa;
	private Context context;
	private String serviceAddressId;
	private EditText et_menpai;
	private RelativeLayout rl_myaddress;
	private RelativeLayout rl_address2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editaddress);

		context = this;
		getIntenttData();
		inintView();
		// The order matters: edit is only settled after getIntenttData, and prefilling needs the
		// views found in inintView.
		if (edit) {
			setviewtext();
		}
		setonClick();
	}

	/**
	 * When present, the "data" array must hold ten entries in this order: name, mobile, location,
	 * address, storey, x, y, default flag, id, region number. A shorter array throws at index
	 * access.
	 */
	private void getIntenttData() {
		String[] data = this.getIntent().getStringArrayExtra("data");
		if (data != null) {
			if (data.length > 0) {
				contactName = data[0];
				contactMobile = data[1];
				location = data[2];
				contactAddress = data[3];
				storey = data[4];
				coordsx = data[5];
				coordsy = data[6];
				defa = data[7];
				serviceAddressId = data[8];
				geographyNum = data[9];
			} else
				edit = false;
		} else
			edit = false;

	}

	private void setviewtext() {
		et_name.setText(contactName);
		et_phone.setText(contactMobile);
		et_address.setText(contactAddress);
		et_menpai.setText(storey);
		tv_location.setText(location);
		// The default box is ticked only when the flag equals "shi"; any other value, null
		// included, leaves it unticked.
		if ("shi".equals(defa)) {
			cb_mo.setChecked(true);
		}
	}

	private void setonClick() {
		rl_myaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditAddress.this,
						AddressDetailActivity.class);
				// The current street text goes to the picker as "CityName"; request code 2 is the
				// one matched in onActivityResult.
				i.putExtra("CityName", et_address.getText().toString().trim());
				startActivityForResult(i, 2);
			}
		});
		bt_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactName = et_name.getText().toString().trim();
				if (TextUtils.isEmpty(contactName)) {
					ToastUtil.showToast(context, "请输入联系姓名");
					return;
				}
				contactMobile = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(contactMobile)) {
					ToastUtil.showToast(context, "请输入联系电话");
					return;
				}
				contactAddress = et_address.getText().toString().trim();
				if (TextUtils.isEmpty(contactAddress)) {
					ToastUtil.showToast(context, "请选择街道地址");
					return;
				}
				// The door number is optional, and trim never yields null, so from here the storey
				// key is always sent, possibly empty.
				storey = et_menpai.getText().toString().trim();
				if (edit) {
					editedAddress();
				} else {
					addAddress();
				}
			}
		});
	}

	/**
	 * Reuses serviceAddressId from the intent array. The coordinates also come from that array
	 * unless the picker has returned new ones.
	 */
	private void editedAddress() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.ServiceAddress.Edit");
		map.put("accessToken", MyApplication.accessToken);
		map.put("serviceAddressId", serviceAddressId);
		map.put("contactName", contactName);
		map.put("contactMobile", contactMobile);
		map.put("geographyNum", geographyNum);
		map.put("contactAddress", contactAddress);
		map.put("coordsx", coordsx);
		map.put("coordsy", coordsy);
		if (storey != null) {
			map.put("storey", storey);
		}
		// Concatenating the boolean with "" sends the text "true" or "false".
		map.put("isDefault", cb_mo.isChecked() + "");

		AsynWeb nn = new AsynWeb();
		nn.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered jsonl = new JSONlayered(response);
				if (jsonl.getResultCode().equals("0")) {
					ToastUtil.showToast(EditAddress.this, "修改成功");
					finish();
				} else {
					ToastUtil.showToast(EditAddress.this, jsonl.getResultMsg());
				}
			}

			@Override
			public void onPreser() {

			}
		});
		nn.execute(map);
	}

	/**
	 * Unlike edit, no serviceAddressId is sent, and the server assigns the record.
	 */
	private void addAddress() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.ServiceAddress.Add");
		map.put("contactName", contactName);
		map.put("contactMobile", contactMobile);
		map.put("accessToken", MyApplication.accessToken);
		map.put("geographyNum", geographyNum);
		map.put("contactAddress", contactAddress);
		map.put("coordsx", coordsx);
		map.put("coordsy", coordsy);
		if (storey != null) {

			map.put("storey", storey);
		}

		map.put("isDefault", cb_mo.isChecked() + "");

		AsynWeb nn = new AsynWeb();
		nn.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {

				JSONlayered nasa = new JSONlayered(response);
				if ("0".equals(nasa.getResultCode())) {

					ToastUtil.showToast(EditAddress.this, "添加成功");
					finish();
				} else {
					ToastUtil.showToast(EditAddress.this, "添加失败" + "  "
							+ nasa.getResultMsg());

				}

			}

			@Override
			public void onPreser() {

			}
		});
		// In add mode coordsx and coordsy start null, so unless the picker has returned
		// coordinates, checkInput fails and the tap sends no request.
		if (checkInput()) {
			nn.execute(map);
		}
	}

	private void inintView() {
		et_name = (EditText) findViewById(R.id.editaddress_etname);
		et_phone = (EditText) findViewById(R.id.editaddress_ettel);
		et_address = (TextView) findViewById(R.id.editaddress_etaddress);
		cb_mo = (CheckBox) findViewById(R.id.editaddress_cbmo);
		tv_location = (TextView) findViewById(R.id.editaddress_tvlocation_in);
		bt_up = (Button) findViewById(R.id.editaddress_btbaocun);
		et_menpai = (EditText) findViewById(R.id.editaddress_etamenpai);
		rl_myaddress = (RelativeLayout) findViewById(R.id.rl_myaddress);
		rl_address2 = (RelativeLayout) findViewById(R.id.rl_address2);
	}

	/**
	 * Only null counts as missing here. Empty strings pass, and storey is not checked.
	 */
	private boolean checkInput() {
		if (contactName == null || contactMobile == null
				|| geographyNum == null || contactAddress == null
				|| coordsx == null || coordsy == null) {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with result 1 expects a "data" string array: index 0 is the location name
		// shown, index 1 is the region number kept for the request.
		if (requestCode == 1 && resultCode == 1) {
			geographyNum = data.getStringArrayExtra("data")[1];
			tv_location.setText(data.getStringArrayExtra("data")[0]);
		} else if (requestCode == 2 && resultCode == 2) {
			rl_address2.setVisibility(View.VISIBLE);
			et_address.setText(data.getStringExtra("data"));
			tv_location.setText(data.getStringExtra("city"));
			et_menpai.setText(data.getStringExtra("title"));
			geographyNum = data.getStringExtra("geographyNum");
			coordsx = data.getStringExtra("coox");
			coordsy = data.getStringExtra("cooy");
		}
	}
}
