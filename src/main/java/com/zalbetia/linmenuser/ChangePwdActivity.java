/*
 * Changes the account password after checking the form locally. A valid form first triggers a
 * request for an RSA public key. That key encrypts the old and new passwords, and the two
 * encrypted strings are then sent with the access token in a second request. The result is shown
 * in a QQdialog, which closes the screen only after a successful change.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.Encryption;
import com.zalbetia.linmenuser.util.GetIAccessToken;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.RsaHelper;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.QQdialog;

import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity {
	private EditText ed_old;
	private EditText ed_new;
	private EditText ed_sure;
	private Button bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cgpassword);
		inint();
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cheked()) {
					webdo();
				}
			}
		});

	}

	private void inint() {
		ed_new = (EditText) findViewById(R.id.cgpwd_ednew);
		ed_old = (EditText) findViewById(R.id.cgpwd_edold);
		ed_sure = (EditText) findViewById(R.id.cgpwd_edsure);
		bt = (Button) findViewById(R.id.cgpwd_btup);

	}

	/**
	 * Checks run in order and only the first failure shows a toast: an empty new password, then an
	 * old or new password shorter than 6 characters, then a new password that differs from the
	 * confirmation. For example, old "abcdef" with new "abc12" fails on length even when the
	 * confirmation matches.
	 */
	private boolean cheked() {
		boolean b = false;
		String passWord = ed_new.getText().toString().trim();
        if (TextUtils.isEmpty(passWord)) {
            ToastUtil.showToast(this, "密码只允许'0-9' 'a-z' '@' '.'");
        }else if(passWord.length()<6||ed_old.getText().toString().trim().length()<6){
        	Toast.makeText(this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
		}else if(ed_new.getText().toString().trim().equals(ed_sure.getText().toString().trim())){
			b=true;
		}else{
			Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		}
		return b;
	}

	private void webdo() {
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "System.RsaKeyPair.PublicKey");
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String response) {
				// The key response is parsed with Gson into Encryption.GetPublicKey, and the same
				// public key encrypts both passwords, which are trimmed as they are in cheked.
				Gson gson = new Gson();
				Encryption.GetPublicKey key = gson.fromJson(response, Encryption.GetPublicKey.class);
				
				String oldPassEncrypted = null;
				String newPassEncrypted= null;
				try {
					oldPassEncrypted = RsaHelper.encryptByxmlPublicKey(
							ed_old.getText().toString().trim(), key.getResultData().getPublicKey());
					newPassEncrypted = RsaHelper.encryptByxmlPublicKey(
							ed_new.getText().toString().trim(), key.getResultData().getPublicKey());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The change request is sent only from this callback, so it always comes after the
				// key fetch.
				webchange(oldPassEncrypted,newPassEncrypted);
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		aw.execute(map);
	}
	/**
	 * Receives passwords that are already encrypted; the plain text never goes into this request
	 * map.
	 */
	private void webchange(String oldPass,String newPass) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("oldPass", oldPass);
		map.put("newPass", newPass);
		map.put("interface", "User.UserInfo.EditPass");
		new GetIAccessToken(this);
		map.put("accessToken", MyApplication.accessToken);
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered ll = new JSONlayered(response);
				final QQdialog qQdialog = new QQdialog(ChangePwdActivity.this);
				// On result code "0" the confirm button dismisses the dialog and finishes the
				// activity. Otherwise the dialog shows the server's result message and only
				// dismisses, leaving the form open for another try.
				if (ll.getResultCode().equals("0")) {
					qQdialog.SetMsg("密码更改成功!");
					qQdialog.setButtonConfirm(null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							qQdialog.dismiss();
							finish();
						}
					});
				} else {
					qQdialog.SetMsg(ll.getResultMsg());
					qQdialog.setButtonConfirm(null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							qQdialog.dismiss();
						}
					});
				}
				qQdialog.show();
			}

			@Override
			public void onPreser() {

			}
		});

		aw.execute(map);
	}

}
