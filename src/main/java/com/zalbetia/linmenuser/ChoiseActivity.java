/*
 * Edits one profile field, chosen by the int extra "key", with the "data" extra as the starting
 * text. setView sets the title, hint and input style for that mode, and the button sends the
 * trimmed text once it is non-empty. Mode 6 posts the nickname through VolleyHelper; the others
 * post through AsynWeb with a field name picked by mode. On success the text is returned as the
 * "data" extra, with the mode as the result code.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiseActivity extends BaseActivity {
	private TextView tv;
	private Button bt;
	private int editMode;
	private String data;
	private EditText et;
	private VolleyHelper VH;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choice);

		Intent i = getIntent();
		// A missing "key" gives mode 0, which setView answers by finishing at once.
		editMode = i.getIntExtra("key", 0);
		data = i.getStringExtra("data");
		// A missing "data" extra becomes empty, so the prefill checks in setView simply skip it.
		if (data == null) {
			data = "";
		}
		context = this;
		VH = new VolleyHelper(context);
		inintView();
		setView();
		setClick();
	}

	// 初始化按钮监听 -- 返回数据
	private void setClick() {
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or all-space input is refused here, before any request is built.
				if (!TextUtils.isEmpty(et.getText().toString().trim())) {
					if (editMode==6) {
						upDataUserNick();
					}else{
						submitUserInfoEdit();
					}
				} else {
					Toast.makeText(ChoiseActivity.this, "请输入有效数据", 0).show();
				}
			}

		});
	}

	// 修改昵称
	private void upDataUserNick() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("userNick", et.getText().toString().trim());
		VH.post("User.UserInfo.EditNick", new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode==0) {
					Intent data = new Intent();
					data.putExtra("data", et.getText().toString().trim());
					// The result code is the edit mode, so the caller can tell which field
					// changed.
					setResult(editMode, data);
					finish();
				}else{
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	/**
	 * Set to true in the AsynWeb reply callback once the server accepts the edit.
	 */
	boolean saved = false;

	// 提交个人信息修改
	private boolean submitUserInfoEdit() {
		// Each mode puts only its own field into the map; modes outside 0 to 5 send the request
		// with no field.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.UserInfo.Edit");
		map.put("accessToken", MyApplication.accessToken);
		switch (editMode) {
		case 0:
			finish();
			// falls through
		case 1:
			map.put("userName", et.getText().toString().trim());
			break;
		case 2:
			String userEmail = et.getText().toString().trim();
			// A bad address is refused locally, before the button is disabled, so no request is
			// sent and the user can retry.
			if (isEmail(userEmail)) {
				map.put("userEmail", userEmail);
			}else{
				ToastUtil.showToast(context, "email格式不正确");
				return false;
			}
			break;
		case 3:
			map.put("userJob", et.getText().toString().trim());
			break;
		case 4:
			map.put("userHobbies", et.getText().toString().trim());
			break;
		case 5:
			map.put("aboutUser", et.getText().toString().trim());
			break;

		default:
			break;
		}
		// The button is disabled and greyed until the reply; the callback restores both state and
		// background.
		bt.setEnabled(false);
		bt.setBackground(getResources().getDrawable(R.drawable.bt_unableclick));
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				bt.setEnabled(true);
				bt.setBackground(getResources().getDrawable(R.drawable.bt_set));
				try {
					JSONObject object = new JSONObject(response);
					// The result code is compared as the string "0"; any other code shows the
					// server's resultMsg and keeps the screen open.
					if (object.get("resultCode").equals("0")) {

						saved = true;

						Intent data = new Intent();
						data.putExtra("data", et.getText().toString().trim());
						setResult(editMode, data);
						Log.i("ys", "结束");
						finish();
					} else {
						ToastUtil.showToast(context,
								"" + object.getString("resultMsg"));
					}

				} catch (JSONException e) {
					// A reply that is not valid JSON only prints the stack trace; the button is
					// already enabled again.
					e.printStackTrace();
				}

			}

			@Override
			public void onPreser() {

			}
		});
		aw.execute(map);
		return saved;
	}

	// 初始化界面
	private void inintView() {
		tv = (TextView) findViewById(R.id.persondata_choise_tv);
		bt = (Button) findViewById(R.id.persondata_choise_bt);
		et = (EditText) findViewById(R.id.persondata_choise_et);
	}

	// 修改界面信息
	private void setView() {
		// Modes 1, 2, 5 and 6 prefill the box from data, while modes 3 and 4 start empty with just
		// a hint.
		switch (editMode) {
		case 0:
			finish();
			break;
		case 1:
			tv.setText("修改姓名");
			if (!TextUtils.isEmpty(data)) {
				et.setText(data);
			}
			et.setHint("请输入姓名");
			break;
		case 2:
			et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			tv.setText("修改邮箱");
			if (!TextUtils.isEmpty(data)) {
				et.setText(data);
			}
			et.setHint("请输入您的联系邮箱哦~");
			break;
		case 3:
			tv.setText("修改工作");
			et.setHint("请输入您的职业哦~");
			break;
		case 4:
			tv.setText("修改爱好");
			et.setHint("请输入您的个人爱好");
			break;
		case 5:
			tv.setText("修改简介");
			if (!TextUtils.isEmpty(data)) {
				et.setText(data);
			}
			et.setHint("请输入您的个人简介");
			// The profile text mode gets a taller box with text starting at the top.
			et.setHeight(360);
			et.setGravity(Gravity.TOP);
			break;
		case 6:
			tv.setText("修改昵称");
			et.setHint("请输入您的昵称~");
			if (!TextUtils.isEmpty(data)) {
				et.setText(data);
			}
			break;
		default:
			break;
		}
	}

	// 正则表达式，判断邮箱合法性
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
}
