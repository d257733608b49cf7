/*
 * Runs the phone app's login screen in two modes: account plus password, and phone number plus SMS
 * code. The current mode sits in `model`, which `changeModel` flips, and the `cheakYi`/`cheakCode`
 * checks and both button handlers all read it. A password login fetches an RSA public key,
 * encrypts the typed password with it and sends `User.UserInfo.Login`. An SMS login sends the code
 * with `User.UserInfo.AuthCodeLogin`. Both paths then save the account id and login code and bind
 * the push account. They then trade the login code for a refresh token and the refresh token for
 * an access token, saving each one. Only after the last step does the screen return result 2 and
 * close.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.Encryption;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.RsaHelper;
import com.zalbetia.linmenuser.util.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登陆界面
 */
public class LoginActivity extends BaseActivity {
	private Button getCode; // 获取验证码

	private Button logIn; // 点击登陆

	private EditText idOrPhone;// 账号或手机号

	private EditText pwdOrCode; // 密码和验证码

	private TextView croIdOrTel;

	private TextView register, forgetPwd;

	/**
	 * True means password mode and false means SMS-code mode; `changeModel` is given the current
	 * value and switches to the other mode.
	 */
	private boolean model = true; // 点击事件变化短信或密码 if model true密码模式

	private boolean unusedFlag = true;

	private MyApplication application;

	/**
	 * Input hints that `changeModel` applies to the two fields in each mode.
	 */
	private final String phoneHint = "请输入手机号码", accountHint = "请输入用户昵称或手机号",
			pwdHint = "请输入登录密码", codeHint = "请输入短信验证码";
	private String accountLoginText = "使用账号登录", codeLoginText = "手机动态码登录",
			registerText = "注册账号 ", forgetText = "|忘记密码？";
	/**
	 * Seconds left in the resend countdown; `myHandler` lowers it once per tick and resets it to
	 * 60 when it runs out.
	 */
	private int wait = 60;
	/**
	 * `password` holds the RSA-encrypted password built in `load`; `loginInfo` is the trimmed
	 * account or phone that `cheakYi` last accepted.
	 */
	private String password = "", loginInfo = ""; // 密码，登录信息回传
	private Gson gson = new Gson(); // 解析

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.avtivity_login);
		application = (MyApplication) getApplication();
		getCode = (Button) findViewById(R.id.button1); // 验证码
		logIn = (Button) findViewById(R.id.login_btLogin); // 点击登陆
		idOrPhone = (EditText) findViewById(R.id.login_edaccount);// 输入账户或者手机
		pwdOrCode = (EditText) findViewById(R.id.login_edpwd);// 输入密码或验证码

		croIdOrTel = (TextView) findViewById(R.id.login_forPhoneCode);
		croIdOrTel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passing the current mode makes each tap swap between the password layout and the
				// SMS-code layout.
				changeModel(model);
			}
		});

		register = (TextView) findViewById(R.id.login_register);
		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});
		forgetPwd = (TextView) findViewById(R.id.login_forget);
		forgetPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LoginActivity.this,
						ForgetPWDActivity.class);
				startActivity(intent);

			}
		});
		getCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In code mode `cheakYi` requires an 11-digit numeric phone and stores it in
				// `loginInfo`, so the later code login reuses that number.
				if (cheakYi()) {
					// The countdown starts before the request is sent, and it runs whatever the
					// server answers.
					Message mess = myHandler.obtainMessage(1);
					myHandler.sendMessage(mess);

					HashMap<String, String> mapMsg = new HashMap<String, String>();
					mapMsg.put("interface", "System.AuthCode.Send");
					mapMsg.put("authCodeType", "login");
					mapMsg.put("loginInfo", idOrPhone.getText().toString()
							.trim());
					AsynWeb phoneCodeWeb = new AsynWeb();
					phoneCodeWeb
							.setDataListener(new AsynWeb.DataListener() {
								@Override
								public void onRetrunData(String str) {
									JSONlayered nlayered = new JSONlayered(str);
									// A reply with no result code shows nothing.
									if (nlayered.getResultCode() != null) {
										if (nlayered.getResultCode().equals(
												"0")) {
											ToastUtil.showToast(
													LoginActivity.this,
													"已发送验证码请稍后");
										} else {
											ToastUtil.showToast(
													LoginActivity.this,
													nlayered.getResultMsg());
										}
									}
								}

								@Override
								public void onPreser() {

								}
							});
					phoneCodeWeb.execute(mapMsg);

				}

			}
		});

		logIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When `model` is true but `cheakYi` fails, the else-if below is false too, so the
				// tap does nothing beyond the toast that `cheakYi` shows.
				if (model && cheakYi()) {
					// 请求密码验证
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("interface", "System.RsaKeyPair.PublicKey");
					AsynWeb keyWeb = new AsynWeb();
					keyWeb.setDataListener(new AsynWeb.DataListener() {
						@Override
						public void onRetrunData(String str) {
							onPublicKey(str);
						}

						@Override
						public void onPreser() {
						}
					});
					keyWeb.execute(map);
				} else if (!model && cheakCode()) {
					// 请求短信验证

					HashMap<String, String> map = new HashMap<String, String>();
					// `loginInfo` is not re-read here; it is the phone number stored when the code
					// was requested.
					map.put("interface", "User.UserInfo.AuthCodeLogin");
					map.put("loginInfo", loginInfo);
					map.put("authCode", pwdOrCode.getText().toString().trim());
					map.put("accountType", "user");
					AsynWeb logInCdaw = new AsynWeb();
					logInCdaw.setDataListener(new AsynWeb.DataListener() {
						@Override
						public void onRetrunData(String str) {
							JSONlayered nlayered = new JSONlayered(str);
							if ("0".equals(nlayered.getResultCode())) {
								JSONObject data = nlayered.getResultData();
								try {
									// Values are written first and then reloaded, because
									// `bindUserId` and `loadRefreshToken` read the static
									// `UserConfig.userId` and `UserConfig.code` that
									// `LoadUserConfig` fills.
									UserConfig.UpDataUserId(LoginActivity.this,
											data.getString("accountId")); // 存值
									UserConfig.UpDataCode(LoginActivity.this,
											data.getString("loginCode")); // 存值

									application.setLoginCode(data
											.getString("loginCode"));

									UserConfig
											.LoadUserConfig(LoginActivity.this); // 读值
									bindUserId(UserConfig.userId);
									loadRefreshToken(UserConfig.code);

								} catch (JSONException e) {
									Toast.makeText(LoginActivity.this, "写入本地信息失败",
											Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							} else {
								ToastUtil
										.showToast(LoginActivity.this,
												nlayered.getResultMsg());
							}
						}

						@Override
						public void onPreser() {
						}
					});
					logInCdaw.execute(map);
				}
			}
		});
		 // With `true` the screen opens in SMS-code mode, and `model` ends up false.
		 changeModel(true);
	}

	/**
	 * Parses the key reply with Gson; a null parse or missing result data stops the login with a
	 * network toast, and otherwise the key is saved and the password login goes on.
	 */
	private void onPublicKey(String str) {
		Encryption.GetPublicKey key = gson.fromJson(str,
				Encryption.GetPublicKey.class);
		if (key == null || key.getResultData() == null) {
			Toast.makeText(LoginActivity.this, "获取登录信息失败请检查网络",
					Toast.LENGTH_SHORT).show();
			return;
		}
		UserConfig userConfig = new UserConfig();
		UserConfig.UpDataPublicKey(LoginActivity.this, key
				.getResultData().getPublicKey());
		load(key.getResultData().getPublicKey());
	}

	/**
	 * Second step of the password login; on result code "0" it hands the returned login code to
	 * `loadRefreshToken`, and otherwise it shows the server message.
	 */
	private void load(String publicKey1) {
		try {
			// If encryption throws, the trace is printed and `password` keeps its earlier value,
			// the empty string on the first try.
			password = RsaHelper.encryptByxmlPublicKey(pwdOrCode.getText()
					.toString(), publicKey1);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.UserInfo.Login");
		map.put("loginInfo", loginInfo);
		map.put("password", password);
		map.put("accountType", "user");
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {
			@Override
			public void onRetrunData(String str) {
				JSONlayered object = new JSONlayered(str);
				String mes = object.getResultMsg();
				Log.i("TAG", String.valueOf(mes));
				String logcode = object.getResultCode();
				Log.i("TAG", String.valueOf(logcode));
				if ("0".equals(logcode)) {
					// 信息录入本地
					JSONObject data = object.getResultData();
					UserConfig userConfig = new UserConfig();
					try {
						// As in the SMS path, store then reload so the static `UserConfig` fields
						// used on the next two lines hold the new account.
						UserConfig.UpDataUserId(LoginActivity.this,
								data.getString("accountId")); // 存值
						UserConfig.UpDataCode(LoginActivity.this,
								data.getString("loginCode")); // 存值

						UserConfig.LoadUserConfig(LoginActivity.this); // 读值
						Log.i("LD", UserConfig.userId);
						bindUserId(UserConfig.userId);
						loadRefreshToken(UserConfig.code);
					} catch (JSONException e) {
						Toast.makeText(LoginActivity.this, "读取本地信息失败",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(LoginActivity.this, mes);
				}
			}

			@Override
			public void onPreser() {
			}
		});
		aw.execute(map);
	}

	private void loadforMsg(String str) {

	}

	/**
	 * 三级联网 刷新获得refreshToken
	 */
	private void loadRefreshToken(String code) {
		// Any result code other than "0" shows the network toast and ends the chain, and a missing
		// `refreshToken` field ends it silently after printing the trace.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "System.AuthLogin.RefreshToken");
		map.put("loginCode", code);
		AsynWeb handshake = new AsynWeb();
		handshake.setDataListener(new AsynWeb.DataListener() {
			@Override
			public void onRetrunData(String str) {
				JSONlayered object = new JSONlayered(str);
				String mes = object.getResultMsg();
				Log.i("TAG", String.valueOf(mes));
				String logcode = object.getResultCode();
				Log.i("TAG", String.valueOf(logcode));
				if ("0".equals(logcode)) {

					// 信息录入本地
					JSONObject data = object.getResultData();

					try {
						// The refresh token is saved locally, and the same value is passed
						// straight on to fetch the access token.
						UserConfig.UpDataRefreshToken(LoginActivity.this, data
								.getString("refreshToken")); // 存值

						UserConfig.LoadUserConfig(LoginActivity.this); // 读值
						loadacssToken(data.getString("refreshToken"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(LoginActivity.this, "获取登录信息失败请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPreser() {

			}
		});
		handshake.execute(map);
	}

	/**
	 * 四级联网 拿到accessToken
	 */
	private void loadacssToken(String refreshToken) {
		// Last step of both logins: it exchanges the refresh token for an access token.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "System.AccessToken.Get");
		map.put("refreshToken", refreshToken);
		AsynWeb lasthandshake = new AsynWeb();
		lasthandshake.setDataListener(new AsynWeb.DataListener() {
			@Override
			public void onRetrunData(String str) {
				JSONlayered object = new JSONlayered(str);
				String mes = object.getResultMsg();
				Log.i("TAG", "3+" + mes);
				String logcode = object.getResultCode();
				Log.i("TAG", "3+" + logcode);
				if ("0".equals(logcode)) {
					// 信息录入本地
					JSONObject data = object.getResultData();

					try {
						UserConfig.UpDataAccessToken(LoginActivity.this, data
								.getString("accessToken")); // 存值

						UserConfig.LoadUserConfig(LoginActivity.this); // 读值
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The success toast, result and finish depend only on result code "0"; they
					// run even when saving the token threw.
					Toast.makeText(LoginActivity.this, "登录成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("isload", "true");
					// The caller gets result code 2 with the extra `isload` = "true" to show that
					// the login finished.
					setResult(2, intent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "获取登录信息失败请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPreser() {
			}
		});
		lasthandshake.execute(map);
	}

	/**
	 * The two branches must stay mirror images: each one sets visibility, hints, input type,
	 * cleared text and label, then sets `model` to the other mode.
	 */
	private void changeModel(boolean flag) {
		if (flag) {
			getCode.setVisibility(View.VISIBLE);
			idOrPhone.setHint(phoneHint);
			idOrPhone.setText(null);
			pwdOrCode.setHint(codeHint);
			// Numeric password input type for the SMS code field.
			pwdOrCode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			pwdOrCode.setText(null);
			croIdOrTel.setText(accountLoginText);
			model = false;
		} else {
			getCode.setVisibility(View.GONE);
			idOrPhone.setHint(accountHint);
			pwdOrCode.setHint(pwdHint);
			pwdOrCode.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			idOrPhone.setText(null);
			pwdOrCode.setText(null);
			croIdOrTel.setText(codeLoginText);
			model = true;
		}
	}

	/**
	 * 验证码刷新
	 */
	@SuppressLint("NewApi")
	private Handler myHandler = new Handler() {
		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			// Countdown trace: `wait` = 60 shows "60重新获取" and drops to 59, then re-posts after
			// 1000 ms; the tick with `wait` = 1 shows 1 and leaves 0; the next tick falls to the
			// else branch, which resets to 60 and re-enables the button, so there are 60 ticks of
			// about one second each.
			if (msg.what == 1 && wait > 0) {
				getCode.setEnabled(false);
				getCode.setBackground(getResources().getDrawable(
						R.drawable.bt_unableclick));
				getCode.setText(wait + "重新获取");

				// Each tick posts the next one, so a new countdown only starts from the button
				// click that sends message 1.
				Message message = myHandler.obtainMessage(1);
				wait--;
				myHandler.sendMessageDelayed(message, 1000);
			} else {
				wait = 60;
				getCode.setText("重新获取");
				getCode.setEnabled(true);
				getCode.setBackground(getResources().getDrawable(
						R.drawable.bt_set));
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 检查
	 * 
	 * @return
	 */
	private boolean cheakYi() {
		// Returns false after showing a toast for the first failed check; on success it stores the
		// trimmed input in `loginInfo` as a side effect.
		boolean flag = true;

		if (model) { // 判断账号
			if (idOrPhone.getText().toString().trim() == null
					|| idOrPhone.getText().toString().trim().equals("")) {
				Toast.makeText(LoginActivity.this, "账号不能为空",
						Toast.LENGTH_SHORT).show();
				flag = false;
			} else {
				if (pwdOrCode.getText().toString().trim() == null
						|| pwdOrCode.getText().toString().trim().equals("")) {
					Toast.makeText(LoginActivity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
					flag = false;
				} else {
					loginInfo = idOrPhone.getText().toString().trim();
				}
			}

		} else { // 判断手机号

			if (idOrPhone.getText().toString().trim() == null
					|| idOrPhone.getText().toString().trim().equals("")) {
				Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT)
						.show();
				flag = false;
			} else {
				// The length is checked before the digit test, so "1380013800a" passes this check
				// and then fails the pattern below.
				if (idOrPhone.getText().toString().trim().length() != 11) {
					Toast.makeText(LoginActivity.this, "请输入正确手机号",
							Toast.LENGTH_SHORT).show();
					flag = false;
				} else {
					String phone = idOrPhone.getText().toString().trim();
					// Together with `matches()`, which must cover the whole string, "[0-9]*"
					// accepts only digits, so with the length check exactly 11 digits pass.
					Pattern pattern = Pattern.compile("[0-9]*");
					Matcher isNum = pattern.matcher(phone);
					if (!isNum.matches()) {
						Toast.makeText(LoginActivity.this, "请输入正确手机号",
								Toast.LENGTH_SHORT).show();
						flag = false;
					} else {
						loginInfo = idOrPhone.getText().toString().trim();
					}
				}
			}
		}
		return flag;
	}

	private boolean cheakCode() {
		// In password mode this always returns true; only an empty code in SMS mode fails.
		boolean flag = false;
		if (!model
				&& (pwdOrCode.getText().toString().trim() == null
						|| pwdOrCode.getText().toString().trim().equals(""))) {
			Toast.makeText(LoginActivity.this, "请输入验证码",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 阿里云推送绑定
	 */
	private void bindUserId(String id) {
		Log.d("GG", "绑定" + id);
		// The push service is initialised before binding; both callbacks only log, so a failed
		// bind does not stop the login chain.
		PushServiceFactory.init(getApplicationContext());
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.bindAccount(id, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Log.d("GG", "绑定成功");
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.d("GG", "绑定失败");
			}
		});

	}

	/**
	 * Url 链接
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		/**
		 * Wraps a click listener; its single `onClick(View)` meets both the `ClickableSpan` and
		 * the `OnClickListener` contract by forwarding to the wrapped listener.
		 */
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
}
