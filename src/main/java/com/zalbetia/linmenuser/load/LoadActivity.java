/*
 * Login test screen with two independent flows. Pressing commit asks the server for a public key.
 * onPublicKey then parses the reply with Gson on a worker thread, and load encrypts the typed
 * password with that key and posts the login request; Lodin shows the raw reply as a toast. The
 * get and show buttons work with a local error-code store: get saves four fixed code and hint
 * pairs, and show looks up the hint for the code typed in editText1. The datas list carries state
 * from one get press to the next.
 */
package com.zalbetia.linmenuser.load;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.Encryption;
import com.zalbetia.linmenuser.model.ErrorCode;
import com.zalbetia.linmenuser.util.RsaHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadActivity extends Activity {
	EditText errCode;
	EditText userName;
	EditText userPwd;
	Button commit;
	Gson gson = new Gson();
	AsynWeb aw;
	Handler handler = new Handler();
	Button get;
	Button show;
	ErrorCode.ErrorCodeData data = new ErrorCode().new ErrorCodeData();
	/**
	 * Never cleared, so every get press appends the same four items again and passes the whole
	 * list, repeats included, to upDataErrorCode.
	 */
	ArrayList<ErrorCode.ErrorCodeDataItem> datas = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);

		userName = (EditText) findViewById(R.id.userName);
		userPwd = (EditText) findViewById(R.id.userPwd);
		commit = (Button) findViewById(R.id.commit);

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The interface entry names the server operation; load uses the same key with
				// another value for the login call.
				map.put("interface", "System.RsaKeyPair.PublicKey");

				// Each click builds a new AsynWeb and overwrites the aw field.
				aw = new AsynWeb();
				aw.setDataListener(new AsynWeb.DataListener() {

					@Override
					public void onRetrunData(String publicKey) {

						// The reply is passed on unparsed; onPublicKey extracts the key and starts
						// the login.
						onPublicKey(publicKey);
					}

					@Override
					public void onPreser() {
					}
				});
				aw.execute(map);
			}
		});

		errCode = (EditText) findViewById(R.id.editText1);
		get = (Button) findViewById(R.id.button1);
		show = (Button) findViewById(R.id.button2);

		get.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The argument is not read by addDataToDataBase.
				addDataToDataBase("");
			}
		});
		show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The typed text is passed as is, with no check that it is a number, and the util
				// ErrorCode class does the lookup.
				String errHint = com.zalbetia.linmenuser.util.ErrorCode.queryData(getApplication(), errCode.getText().toString());
				Toast.makeText(getApplication(), errHint, 3000).show();
			}
		});

	}

	/**
	 * Builds four ErrorCodeDataItem entries with codes 666, 123, 456 and 789, each with a fixed
	 * hint, appends them to datas and writes the whole list through the util ErrorCode class; the
	 * result parameter is ignored.
	 */
	public void addDataToDataBase(String result) {
		ErrorCode.ErrorCodeDataItem item = new ErrorCode().new ErrorCodeDataItem();
		item.setErrorCode(666);
		item.setHint("错误信息999");
		datas.add(item);

		ErrorCode.ErrorCodeDataItem ite1 = new ErrorCode().new ErrorCodeDataItem();
		ite1.setErrorCode(123);
		ite1.setHint("错误信息123");
		datas.add(ite1);

		ErrorCode.ErrorCodeDataItem ite2 = new ErrorCode().new ErrorCodeDataItem();
		ite2.setErrorCode(456);
		ite2.setHint("错误信息456");
		datas.add(ite2);

		ErrorCode.ErrorCodeDataItem ite3 = new ErrorCode().new ErrorCodeDataItem();
		ite3.setErrorCode(789);
		ite3.setHint("错误信息789");
		datas.add(ite3);
		com.zalbetia.linmenuser.util.ErrorCode.upDataErrorCode(getApplicationContext(), datas);
	}

	/**
	 * Called from the thread started in onPublicKey. The user name goes out as plain text under
	 * loginInfo and the password only in its RSA-encrypted form; if encryption throws, the stack
	 * trace is printed and nothing is sent.
	 */
	public void load(String publicKey) {
		String pwd;
		try {
			pwd = RsaHelper.encryptByxmlPublicKey(userPwd.getText().toString(), publicKey);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.UserInfo.Login");
		map.put("loginInfo", userName.getText().toString());
		map.put("password", pwd);

		AsynWeb aw = new AsynWeb();
		// Lodin handles the login reply.
		aw.setDataListener(new Lodin());
		aw.execute(map);
	}

	/**
	 * Parsing and the login call run on a new thread, so load() runs off the UI thread too. If a
	 * reply cannot be parsed or has no resultData, the stack trace is printed and no login is sent.
	 */
	private void onPublicKey(final String str) {
		Thread thread = new Thread() {
			public void run() {
				Encryption encryption = new Encryption();

				Encryption.GetPublicKey publicKey = encryption.new GetPublicKey();

				String key;
				try {
					publicKey = gson.fromJson(str, Encryption.GetPublicKey.class);

					key = publicKey.getResultData().getPublicKey();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				load(key);
			}
		};
		thread.start();
	}

	/**
	 * Listener for the login reply: shows the reply text in a toast and does nothing in onPreser.
	 */
	class Lodin implements AsynWeb.DataListener {

		@Override
		public void onRetrunData(String content) {
			Toast.makeText(LoadActivity.this, content, 3000).show();
		}

		@Override
		public void onPreser() {

		}

	}
}
