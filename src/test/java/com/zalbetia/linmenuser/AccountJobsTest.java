package com.zalbetia.linmenuser;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.PickerScrollView;

import server.PlatformServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: register, log in, passwords, phone, profile, settings and log out. */
public class AccountJobsTest extends AppTest {

	/**
	 * Checks run in order: the phone format before a code is sent, the nickname before
	 * registering, and the agreement link. The account exists only after the second register tap.
	 */
	@Test
	public void registersWithAnSmsCodeAndTheAgreement() throws Exception {
		LoginActivity login = loginGate(startAtMe());
		login.findViewById(R.id.login_register).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		// A seven-digit number is refused locally.
		type(reg, R.id.register_tel, "1390000");
		reg.findViewById(R.id.register_bt_msg).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_tel, "13900000002");
		reg.findViewById(R.id.register_bt_msg).performClick();
		// The SMS code is read from the server state, as a user would read it from the message.
		waitFor(() -> State.lastSmsCode("13900000002") != null);
		type(reg, R.id.register_message, State.lastSmsCode("13900000002"));
		type(reg, R.id.register_edpwd, "新密码abc");
		((CheckBox) reg.findViewById(R.id.register_checkBox)).setChecked(true);
		reg.findViewById(R.id.register_bt_register).performClick();
		assertEquals("请输入用户昵称", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_edaccount, "新邻居");
		// This taps the first clickable span within the first eight characters of the agreement
		// text.
		TextView agreement = (TextView) reg.findViewById(R.id.register_tv);
		((Spanned) agreement.getText()).getSpans(0, 8, ClickableSpan.class)[0].onClick(agreement);
		H5_recommend page = next(reg, H5_recommend.class);
		assertEquals(PlatformServer.base() + "h5/h5RegAgreementUrl", page.getIntent().getStringExtra("url"));
		screenshot(reg, "account-register");
		reg.findViewById(R.id.register_bt_register).performClick();
		waitFor(reg::isFinishing);
		next(reg, LoginActivity.class);
		State.User u = State.userByMobile("13900000002");
		assertEquals("新邻居", u.userNick);
		assertEquals("新密码abc", u.password);
	}

	@Test
	public void logsInWithPasswordAndWithSmsCode() throws Exception {
		// Binding another account first makes the later bound-account check meaningful.
		bindAnotherAccount();
		LoginActivity login = loginGate(startAtMe());
		login.findViewById(R.id.login_forPhoneCode).performClick();
		type(login, R.id.login_edaccount, MOBILE);
		// A wrong password must show the server's message and keep the screen open.
		type(login, R.id.login_edpwd, "654321");
		login.findViewById(R.id.login_btLogin).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		type(login, R.id.login_edpwd, PASSWORD);
		login.findViewById(R.id.login_btLogin).performClick();
		waitFor(login::isFinishing);
		// A successful login finishes the screen with result code 2.
		assertEquals(2, shadowOf(login).getResultCode());
		assertEquals(MOBILE, State.userByToken(MyApplication.accessToken).userMobile);
		assertEquals(UserConfig.accessToken, MyApplication.accessToken);
		assertEquals("10001", CloudPushService.getBoundAccount());

		// The second login uses an SMS code instead of the password and must get a new access
		// token.
		String before = MyApplication.accessToken;
		LoginActivity sms = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(sms, R.id.login_edaccount, MOBILE);
		sms.findViewById(R.id.button1).performClick();
		waitFor(() -> State.lastSmsCode(MOBILE) != null);
		type(sms, R.id.login_edpwd, State.lastSmsCode(MOBILE));
		screenshot(sms, "account-login-sms");
		sms.findViewById(R.id.login_btLogin).performClick();
		waitFor(sms::isFinishing);
		assertEquals(2, shadowOf(sms).getResultCode());
		assertFalse(before.equals(MyApplication.accessToken));
		assertEquals(MOBILE, State.userByToken(MyApplication.accessToken).userMobile);
	}

	@Test
	public void comesBackLoggedInAndRefreshesAnExpiredLogin() throws Exception {
		loggedIn(MOBILE);
		bindAnotherAccount();
		// Opening the app while logged in renews the access token without user action.
		String old = MyApplication.accessToken;
		NewZhuYeActivity home = startAtMe();
		waitFor(() -> !old.equals(MyApplication.accessToken));
		assertEquals(MOBILE, State.userByToken(MyApplication.accessToken).userMobile);
		assertEquals("10001", CloudPushService.getBoundAccount());

		// With every access token expired, the first profile open gets a new token. The second
		// open then loads the user's data.
		State.expireAccessTokens();
		home.findViewById(R.id.rl_person).performClick();
		next(home, PersonDataActivity.class);
		waitFor(() -> State.userByToken(MyApplication.accessToken) != null);
		home.findViewById(R.id.rl_person).performClick();
		PersonDataActivity person = next(home, PersonDataActivity.class);
		waitFor(() -> text(person, R.id.persondata_tvnick).equals("邻门小李"));

		// A refresh token that the server no longer knows sends the user to log in again.
		ReflectionHelpers.<Map<?, ?>>getStaticField(State.class, "refreshTokens").clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		next(main, LoginActivity.class);
	}

	@Test
	public void recoversAForgottenPassword() throws Exception {
		LoginActivity login = loginGate(startAtMe());
		login.findViewById(R.id.login_forget).performClick();
		ForgetPWDActivity forget = next(login, ForgetPWDActivity.class);
		type(forget, R.id.forgetpwd_etphone, MOBILE);
		forget.findViewById(R.id.forgetpwd_btmsg).performClick();
		waitFor(() -> State.lastSmsCode(MOBILE) != null);
		// This picks a code different from the one sent, so the first attempt always fails.
		type(forget, R.id.forgetpwd_etmsg, "000000".equals(State.lastSmsCode(MOBILE)) ? "111111" : "000000");
		forget.findViewById(R.id.forgetpwd_btnext).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(forget, R.id.forgetpwd_etmsg, State.lastSmsCode(MOBILE));
		forget.findViewById(R.id.forgetpwd_btnext).performClick();
		waitFor(forget::isFinishing);
		ReplacePWD replace = next(forget, ReplacePWD.class);
		type(replace, R.id.replacepwd_etpwd1, "xin2024");
		type(replace, R.id.replacepwd_etpwd2, "xin2024");
		replace.findViewById(R.id.replacepwd_btreplace).performClick();
		waitFor(() -> dialogText().equals("新密码设置成功!"));
		assertEquals("xin2024", State.userByMobile(MOBILE).password);
		screenshot(replace, "account-forgot-password");
		// Confirming the dialog leads back to login, where the new password must work.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		LoginActivity again = next(replace, LoginActivity.class);
		again.findViewById(R.id.login_forPhoneCode).performClick();
		type(again, R.id.login_edaccount, MOBILE);
		type(again, R.id.login_edpwd, "xin2024");
		again.findViewById(R.id.login_btLogin).performClick();
		waitFor(again::isFinishing);
		assertEquals(2, shadowOf(again).getResultCode());
	}

	@Test
	public void changesThePasswordFromSettings() throws Exception {
		loggedIn(MOBILE);
		SetActivity set = settings(startAtMe());
		set.findViewById(R.id.set_tvpwd).performClick();
		ChangePwdActivity change = next(set, ChangePwdActivity.class);
		// A wrong old password must leave the stored password unchanged.
		type(change, R.id.cgpwd_edold, "654321");
		type(change, R.id.cgpwd_ednew, "abc123");
		type(change, R.id.cgpwd_edsure, "abc123");
		change.findViewById(R.id.cgpwd_btup).performClick();
		waitFor(() -> dialogText().equals("原密码错误"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertEquals(PASSWORD, State.userByMobile(MOBILE).password);
		type(change, R.id.cgpwd_edold, PASSWORD);
		change.findViewById(R.id.cgpwd_btup).performClick();
		waitFor(() -> dialogText().equals("密码更改成功!"));
		screenshot(change, "account-change-password");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertTrue(change.isFinishing());
		assertEquals("abc123", State.userByMobile(MOBILE).password);
	}

	@Test
	public void rebindsThePhoneTwiceAndLogsInWithTheNewNumber() throws Exception {
		loggedIn(MOBILE);
		NewZhuYeActivity home = startAtMe();
		waitFor(() -> MOBILE.equals(UserConfig.userMobile));
		home.findViewById(R.id.rl_person).performClick();
		PersonDataActivity person = next(home, PersonDataActivity.class);
		waitFor(() -> text(person, R.id.persondata_tvphone).equals(MOBILE));
		person.findViewById(R.id.persondata_tvphone).performClick();
		ReplaceMobileActivity replace = next(person, ReplaceMobileActivity.class);
		// The current number is proved with a code first; only then does the new-number part show.
		replace.findViewById(R.id.btn_getauthcode_test).performClick();
		waitFor(() -> State.lastSmsCode(MOBILE) != null);
		type(replace, R.id.et_authcode_test, State.lastSmsCode(MOBILE));
		replace.findViewById(R.id.btn_next_test).performClick();
		waitFor(() -> replace.findViewById(R.id.ll_new).getVisibility() == View.VISIBLE);
		type(replace, R.id.et_telnum_new, "1370000");
		replace.findViewById(R.id.btn_getauthcode_new).performClick();
		assertEquals("请输入正确的的手机号", ShadowToast.getTextOfLatestToast());
		type(replace, R.id.et_telnum_new, "13700000007");
		replace.findViewById(R.id.btn_getauthcode_new).performClick();
		waitFor(() -> State.lastSmsCode("13700000007") != null);
		type(replace, R.id.et_authcode_new, State.lastSmsCode("13700000007"));
		screenshot(replace, "account-rebind-phone");
		replace.findViewById(R.id.btn_goon_new).performClick();
		waitFor(replace::isFinishing);
		assertEquals("13700000007", State.userById("10001").userMobile);

		SetActivity set = settings(home);
		set.findViewById(R.id.set_tvphone).performClick();
		ChangePhoneActivity change = next(set, ChangePhoneActivity.class);
		// Settings sends a fresh code to the current number. Waiting for a different code makes
		// sure the one from the rebind above is not reused.
		String rebindCode = State.lastSmsCode("13700000007");
		change.findViewById(R.id.changephone_bt_msg).performClick();
		waitFor(() -> !rebindCode.equals(State.lastSmsCode("13700000007")));
		type(change, R.id.changephone_edmsg, State.lastSmsCode("13700000007"));
		change.findViewById(R.id.changephone_up).performClick();
		// The button reading 提交 marks the end of the verification step.
		waitFor(() -> text(change, R.id.changephone_up).equals("提交"));
		type(change, R.id.changephone_tel, "13600000006");
		change.findViewById(R.id.changephone_bt_msg).performClick();
		waitFor(() -> State.lastSmsCode("13600000006") != null);
		type(change, R.id.changephone_edmsg, State.lastSmsCode("13600000006"));
		change.findViewById(R.id.changephone_up).performClick();
		waitFor(change::isFinishing);
		assertEquals("13600000006", State.userById("10001").userMobile);

		// After logout, the newest number with the unchanged password must log in as the same user
		// id.
		set.findViewById(R.id.set_btexit).performClick();
		home.findViewById(R.id.rl_person).performClick();
		LoginActivity login = next(home, LoginActivity.class);
		login.findViewById(R.id.login_forPhoneCode).performClick();
		type(login, R.id.login_edaccount, "13600000006");
		type(login, R.id.login_edpwd, PASSWORD);
		login.findViewById(R.id.login_btLogin).performClick();
		waitFor(login::isFinishing);
		assertEquals("10001", State.userByToken(MyApplication.accessToken).userId);
	}

	@Test
	public void editsEveryProfileFieldAndShowsThemAfterAReload() throws Exception {
		loggedIn(MOBILE);
		NewZhuYeActivity home = startAtMe();
		home.findViewById(R.id.rl_person).performClick();
		PersonDataActivity person = next(home, PersonDataActivity.class);
		// The location text appearing shows the profile has loaded.
		waitFor(() -> text(person, R.id.persondata_tvlocation).equals("浙江省 杭州市 西湖区"));
		assertEquals("男", text(person, R.id.persondata_tvsex));

		choose(person, R.id.persondata_tvnick, "小李子");
		choose(person, R.id.persondata_tvturename, "王小明");
		person.findViewById(R.id.persondata_tvemail).performClick();
		ChoiseActivity mail = next(person, ChoiseActivity.class);
		type(mail, R.id.persondata_choise_et, "li@example");
		mail.findViewById(R.id.persondata_choise_bt).performClick();
		assertEquals("email格式不正确", ShadowToast.getTextOfLatestToast());
		type(mail, R.id.persondata_choise_et, "li@example.com");
		mail.findViewById(R.id.persondata_choise_bt).performClick();
		giveBack(person, mail);
		choose(person, R.id.persondata_tvblurb, "爱做饭，也爱散步");

		person.findViewById(R.id.persondata_tvsex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		waitFor(() -> text(person, R.id.persondata_tvsex).equals("女"));

		person.findViewById(R.id.persondata_tvjob).performClick();
		// Items are picked by rows below the current one; the expected texts follow from the
		// picker's list order.
		pickAndConfirm(4);
		waitFor(() -> text(person, R.id.persondata_tvjob).equals("商业/服务业/个体经营"));
		person.findViewById(R.id.persondata_tvhobby).performClick();
		pickAndConfirm(1);
		waitFor(() -> text(person, R.id.persondata_tvhobby).equals("旅游"));

		person.findViewById(R.id.persondata_tvbith).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date picker opens on the current month. updateDate takes a zero-based month, so
		// (1990, 4, 3) is shown as 1990-5-3.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH), date.getDatePicker().getMonth());
		date.updateDate(1990, 4, 3);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(person, R.id.persondata_tvbith).equals("1990-5-3"));

		person.findViewById(R.id.persondata_tvlocation).performClick();
		Dialog city = ShadowDialog.getLatestDialog();
		// This waits for the city lists to fill before each pick.
		settle(1000);
		pick((PickerScrollView) city.findViewById(R.id.Picker1), 1);
		settle(1000);
		pick((PickerScrollView) city.findViewById(R.id.Picker3), 1);
		city.findViewById(R.id.btn_selecticy_confirm).performClick();
		waitFor(() -> text(person, R.id.persondata_tvlocation).equals("上海市 上海市 徐汇区"));

		person.findViewById(R.id.persondata_civ).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_btalbum).performClick();
		Intent album = shadowOf(person).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album request must ask for cropping.
		assertTrue(album.getBooleanExtra("crop", false));
		shadowOf(person).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture()));
		waitFor(() -> State.upload(State.userById("10001").userAvatar) != null);
		waitFor(() -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()));
		byte[] jpeg = State.upload(State.userById("10001").userAvatar);
		// The uploaded avatar must be JPEG data, which starts with the bytes FF D8.
		assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);

		// 拍照: the camera writes into the app's own file, the crop step follows, its output is uploaded.
		String albumAvatar = State.userById("10001").userAvatar;
		person.findViewById(R.id.persondata_civ).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_bttakeph).performClick();
		Intent camera = shadowOf(person).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera must write to tempImg.jpg in external storage, the same Uri the crop step
		// then reads.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tempImg.jpg")), output);
		photo(output, 640, 480);
		shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(person).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(output, crop.getData());
		// The crop writes where its "output" extra points. A 256 px width shows that the cropped
		// file was uploaded, not the 640 px camera picture.
		photo(crop.getParcelableExtra("output"), 256, 256);
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> !albumAvatar.equals(State.userById("10001").userAvatar));
		byte[] taken = State.upload(State.userById("10001").userAvatar);
		assertEquals(256, BitmapFactory.decodeByteArray(taken, 0, taken.length).getWidth());

		// A fresh profile screen shows that every field was stored on the server, not just shown
		// locally.
		home.findViewById(R.id.rl_person).performClick();
		PersonDataActivity reload = next(home, PersonDataActivity.class);
		waitFor(() -> text(reload, R.id.persondata_tvnick).equals("小李子"));
		screenshot(reload, "account-profile");
		assertEquals("王小明", text(reload, R.id.persondata_tvturename));
		assertEquals("li@example.com", text(reload, R.id.persondata_tvemail));
		assertEquals("爱做饭，也爱散步", text(reload, R.id.persondata_tvblurb));
		assertEquals("女", text(reload, R.id.persondata_tvsex));
		assertEquals("商业/服务业/个体经营", text(reload, R.id.persondata_tvjob));
		assertEquals("旅游", text(reload, R.id.persondata_tvhobby));
		assertEquals("1990-5-3", text(reload, R.id.persondata_tvbith));
		assertEquals("上海市 上海市 徐汇区", text(reload, R.id.persondata_tvlocation));
		// The chosen location is also saved on the server as geographyNum.
		assertEquals("310104", State.userById("10001").geographyNum);
	}

	@Test
	public void settingsOpenEachEntryAndLogOutStaysLoggedOut() throws Exception {
		loggedIn(MOBILE);
		// A geographyNum stored before the run must survive logout.
		app().getSharedPreferences("LoadUserConfig", 0).edit().putString("geographyNum", "330200").commit();
		NewZhuYeActivity home = startAtMe();
		SetActivity set = settings(home);
		screenshot(set, "account-settings");
		int[] entries = {R.id.set_tvpwd, R.id.set_tvphone, R.id.set_tvhelp, R.id.set_tvabout, R.id.set_tvsay, R.id.set_tvstory};
		Class<?>[] screens = {ChangePwdActivity.class, ChangePhoneActivity.class, H5_helpcenterActivity.class,
				H5_AboutUsActivity.class, H5_SpecialSay.class, H5_Story.class};
		for (int i = 0; i < entries.length; i++) {
			set.findViewById(entries[i]).performClick();
			next(set, screens[i].asSubclass(Activity.class));
		}
		assertEquals(PlatformServer.base() + "h5/h5AboutUsUrl", UserConfig.H5Url.h5AboutUsUrl);

		set.findViewById(R.id.set_btexit).performClick();
		assertTrue(set.isFinishing());
		// Logout clears the token in memory and the login keys in preferences, but keeps
		// geographyNum.
		assertEquals("", MyApplication.accessToken);

		SharedPreferences sp = app().getSharedPreferences("LoadUserConfig", 0);
		for (String key : new String[] {"accessToken", "refreshToken", "code", "userId"}) {
			assertEquals("", sp.getString(key, ""));
		}
		assertEquals("330200", sp.getString("geographyNum", ""));
		// After logout, the me tab must lead to login again.
		loginGate(startAtMe());
	}

	/** An expired login with no good refresh token leads to login. */
	@Test
	public void anExpiredLoginWithoutAGoodRefreshTokenLeadsToLogin() throws Exception {
		loggedIn(MOBILE);
		// After the reset, the stored login is expected to be refused and the user sent to login.
		PlatformServer.reset();
		PersonDataActivity person = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		waitFor(() -> "登陆过期请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
		next(person, LoginActivity.class);
	}

	// --- helpers ---

	/** The login screen that the "me" tab opens when no one is logged in. */
	private static LoginActivity loginGate(NewZhuYeActivity home) {
		return next(home, LoginActivity.class);
	}

	private static SetActivity settings(NewZhuYeActivity home) {
		home.findViewById(R.id.tv_setting).performClick();
		return next(home, SetActivity.class);
	}

	/** The push stand-in outlives one test, so a binding is only seen once another account was bound. */
	private static void bindAnotherAccount() {
		PushServiceFactory.getCloudPushService().bindAccount("10999", new CommonCallback() {
			public void onSuccess(String response) { }
			public void onFailed(String code, String message) { }
		});
	}

	/** Edits one text field of the profile through ChoiseActivity and hands its result back. */
	private static void choose(PersonDataActivity person, int field, String value) {
		person.findViewById(field).performClick();
		ChoiseActivity choise = next(person, ChoiseActivity.class);
		type(choise, R.id.persondata_choise_et, value);
		choise.findViewById(R.id.persondata_choise_bt).performClick();
		giveBack(person, choise);
		assertEquals(value, text(person, field));
	}

	/** Taps the entry `steps` rows below the selected one of the picker, as a finger would. */
	private static void pick(PickerScrollView picker, int steps) {
		// Rows are taken as 40 dp tall, so one step below the middle at density 2 is 80 px down.
		float y = picker.getHeight() / 2f + steps * 40 * picker.getResources().getDisplayMetrics().density;
		// A down and an up at the same point, 10 ms apart, is a tap, not a drag.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
	}

	private static void pickAndConfirm(int steps) {
		Dialog d = ShadowDialog.getLatestDialog();
		pick((PickerScrollView) d.findViewById(R.id.Picker1), steps);
		d.findViewById(R.id.btn_selecticy_confirm).performClick();
	}

	/** A small picture in the app's files, as the album would hand it back. */
	private static Uri picture() throws Exception {
		Uri f = Uri.fromFile(new File(app().getCacheDir(), "album.jpg"));
		photo(f, 64, 64);
		return f;
	}
}
