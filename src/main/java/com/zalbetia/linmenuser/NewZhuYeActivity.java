/*
 * Hosts the app's five bottom tabs and checks the server for a newer release at start-up. onCreate
 * makes the status bar translucent on API 19 and above, which sets a static flag that
 * getStatusHeight reads. It then wires the radio group so each checked tab lazily adds its
 * fragment to one container and shows it while hiding the rest. The version check runs through
 * AsynWeb, and its update button downloads the archive on a worker thread behind a cancellable
 * progress dialog. The archive goes to the package installer only if its package name and
 * signatures match the running app.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.ExitDialog;
import com.zalbetia.linmenuser.fragment.Fragment1;
import com.zalbetia.linmenuser.fragment.Fragment2;
import com.zalbetia.linmenuser.fragment.Fragment3;
import com.zalbetia.linmenuser.fragment.Fragment4;
import com.zalbetia.linmenuser.fragment.Fragment5;
import com.zalbetia.linmenuser.receiver.Receiver;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.LinMenVersion;
import com.zalbetia.linmenuser.util.StatusBarUtil;
import com.zalbetia.linmenuser.view.MyDialog;
import com.zalbetia.linmenuser.view.SystemBarTintManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NewZhuYeActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private RadioButton tab_one, tab_two, tab_three, tab_four,tab_five;
	/**
	 * Tab currently shown, numbered 1 to 5 by the switch in onCheckedChanged; it stays 0 until the
	 * first check.
	 */
	private int CurrentPager = 0;
	private Fragment1 fragment1;
	private Fragment2 fragment2;
	private Fragment3 fragment3;
	private Fragment4 fragment4;
	private Fragment5 fragment5;
	private Context context;
	/**
	 * Static, so it is shared by every instance and by the static getStatusHeight; it turns true
	 * only on API 19 and above and then stays true for the process.
	 */
	private static boolean HasSetStatusBarTintColor = false;// 获取是否设置了状态栏后为了传到fragmnetn
	private SystemBarTintManager tintManager;
	private FrameLayout fl_fragment;
	private MyDialog md;
	/**
	 * The five tab buttons in display order, gathered so their icons can be resized in one loop.
	 */
	private RadioButton[] rbs;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Uses the application context stored in onCreate, which always runs before the first
		// resume.
		Receiver.ReSetBadgeNum(context);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityCollector.addActivity(this);
		setContentView(R.layout.activity_newzhuye);
		// On KitKat and above the status bar is made translucent so content draws under it, and a
		// transparent tint view fills its area; the flag set here is what lets getStatusHeight
		// return a real height.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
			// 创建状态栏的管理实例
			tintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);
			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintColor(Color.TRANSPARENT);
			HasSetStatusBarTintColor = true;
			StatusBarUtil.StatusBarLightMode(this);
		}
		// The application context, not the activity, is kept and later passed to the fragments'
		// status-height lookups.
		context = getApplication();
		// Setting up the tabs clicks the first one, so the home fragment exists before the version
		// request starts.
		inint();
		getNewVersion();
	}

	/**
	 * performClick checks the button and goes through onCheckedChanged exactly like a user tap.
	 */
	public void ToIndex() {
		tab_one.performClick();
	}

	private void inint() {
		fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tab_one = (RadioButton) findViewById(R.id.tab_one);
		tab_two = (RadioButton) findViewById(R.id.tab_two);
		tab_three = (RadioButton) findViewById(R.id.tab_three);
		tab_four = (RadioButton) findViewById(R.id.tab_four);
		tab_five = (RadioButton) findViewById(R.id.tab_five);
		rbs = new RadioButton[5];
		rbs[0]=tab_one;
		rbs[1]=tab_two;
		rbs[2]=tab_three;
		rbs[3]=tab_four;
		rbs[4]=tab_five;
		// Each icon is the top compound drawable (index 1), shrunk to 85% of its minimum size; a
		// 100×100 icon gets bounds 0,0,85,85. Every tab button must carry a top drawable, or
		// drs[1] is null here.
		for(RadioButton rb:rbs){
			Drawable[] drs=rb.getCompoundDrawables();
			Rect r = new Rect(0, 0, drs[1].getMinimumWidth()*85/100, drs[1]  
                    .getMinimumHeight()*85/100);  
			drs[1].setBounds(r);
			rb.setCompoundDrawables(null, drs[1], null, null);
		}
		// The listener is attached before the first performClick so that click builds the initial
		// fragment.
		radioGroup.setOnCheckedChangeListener(this);
		tab_one.performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Each case creates its fragment only once and adds it to the container, then hides every
		// existing fragment and shows the chosen one in the same transaction; the later show
		// overrides the hide just queued for a freshly added fragment. Unknown ids commit an empty
		// transaction.
		switch (checkedId) {
		case R.id.tab_one:
			CurrentPager = 1;
			if (fragment1 == null) {
				fragment1 = Fragment1.newInstance(this,
						getStatusHeight(context));
				transaction.add(R.id.fl_fragment, fragment1);
			}
			hideAllFragment(transaction);
			transaction.show(fragment1);
			break;
		case R.id.tab_two://周边
			CurrentPager = 2;
			if (fragment2 == null) {
				fragment2 = Fragment2.newInstance(this,
						getStatusHeight(context));
				transaction.add(R.id.fl_fragment, fragment2);
			}
			hideAllFragment(transaction);
			transaction.show(fragment2);
			break;
		case R.id.tab_three://订餐
			CurrentPager = 3;
			if (fragment3 == null) {
				fragment3 = Fragment3.newInstance(this,
						getStatusHeight(context));
				transaction.add(R.id.fl_fragment, fragment3);
			}
			hideAllFragment(transaction);
			transaction.show(fragment3);
			break;
		case R.id.tab_four://我的
			CurrentPager = 4;
			if (fragment4 == null) {
				// The fourth tab's fragment is built without a status-bar height, unlike the other
				// four.
				fragment4 = Fragment4.newInstance(this);
				transaction.add(R.id.fl_fragment, fragment4);
			}
			hideAllFragment(transaction);
			transaction.show(fragment4);
			break;
		case R.id.tab_five://订座
			CurrentPager = 5;
			if (fragment5 == null) {
				fragment5 = Fragment5.newInstance(this,
						getStatusHeight(context));
				transaction.add(R.id.fl_fragment, fragment5);
			}
			hideAllFragment(transaction);
			transaction.show(fragment5);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Null checks skip tabs never opened, since those fragments were never added to the manager.
	 */
	private void hideAllFragment(FragmentTransaction transaction) {
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
		if (fragment3 != null) {
			transaction.hide(fragment3);
		}
		if (fragment4 != null) {
			transaction.hide(fragment4);
		}
		if (fragment5 != null) {
			transaction.hide(fragment5);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The exit dialog is shown only on the first back press event, not on key repeats; the
			// home screen stays open under it.
			new ExitDialog(NewZhuYeActivity.this);
			// Returning true consumes the key, so the default back handling does not finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finds the status_bar_height resource id by reflecting on the platform's internal dimen
	 * class, then resolves it to pixels through the given context. It returns -1 if any step
	 * throws, and also -1 whenever the translucent status bar was not set up.
	 */
	public static int getStatusHeight(Context context) {

		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			// The field holds an int resource id; it is turned into a string and parsed back to an
			// int.
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!HasSetStatusBarTintColor)
			statusHeight = -1;
		return statusHeight;
	}
    //最新的版本号
	protected String versionNumber;
	//更新公告
	protected String updateContent;
	//更新文件路径
	protected String updateUrl;
	//升级时间
	protected String updateTime;
	/**
	 * Sends the update-check parameters asynchronously; the listener gets the raw response, and
	 * only a result code of "0" goes on to showDialog.
	 */
	private void  getNewVersion(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("systemType", "Android");
		map.put("interface", "User.VersionControl.CheckUpdate");
		AsynWeb aw=new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String result) {
				JSONlayered la=new JSONlayered(result);
					String resultCode=la.getResultCode();
					// Any other result code ends here quietly, with no dialog.
					if("0".equals(resultCode)){
						JSONObject object=la.getResultData();
						// If a field is missing the exception is only printed, fields read before
						// it keep their new values, and showDialog still runs with whatever is
						// set.
						try {
							 versionNumber= object.getString("versionNumber");//最新版本号
							 updateContent = object.getString("updateContent");//更新公告
							 updateUrl = object.getString("updateUrl");//更新文件路径
							 updateTime = object.getString("updateTime");//升级时间
						} catch (JSONException e) {
							e.printStackTrace();
						}
						showDialog(versionNumber,updateContent,updateUrl,updateTime);
					}
					
			
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		aw.execute(map);
	}

	private void showDialog(String versionnumber,String versionContent,final String versionUrl,String verionTime) {
		Log.i("LinMenVersion", ""+LinMenVersion.getLinMenVersion(NewZhuYeActivity.this));
		if (!(LinMenVersion.getLinMenVersion(NewZhuYeActivity.this).equals(versionNumber))) {
		if (LinMenVersion.getLinMenVersion(NewZhuYeActivity.this).equals(versionnumber)) {
			md = new MyDialog(NewZhuYeActivity.this);
			md.setMessage("当前已是最新版本");
			md.setNegativeButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
				}
			});
		} else {
			// When the server's version differs from the installed one, the dialog shows the new
			// number and its notes; update dismisses it and starts a download that can be
			// cancelled, and cancel only dismisses.
			md = new MyDialog(NewZhuYeActivity.this);
			md.setMessage("发现新版本："
					+ versionnumber);
			md.setContent(versionContent);
				md.setNegativeButton("更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						md.dismiss();
						upVersion(updateUrl, false);
					}
				});
				md.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						md.dismiss();
					}
				});
			
		}
		}
	}
	/**
	 * Set true at the start of each download, cleared by the progress dialog's cancel button, and
	 * polled by the download loop after each chunk.
	 */
	private boolean up;
	ProgressDialog versionDialog;

	/**
	 * 从服务器下载更新包
	 */
	private void upVersion(final String url, final boolean enforcement) {
		up = true;
		initVersionDialog(enforcement);
		versionDialog.show();
		new Thread() {// 开启新线程下载apk

			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					// The maximum is the Content-Length in bytes; when the server sends none it is
					// -1, and the progress check below then never advances the bar.
					versionDialog.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment
								.getExternalStorageDirectory().toString()
								+ "/Android/data/" + getPackageName() + "/"+
								"new.apk");
						// Creates the parent folders first so createNewFile and the output stream
						// can open the file.
						file.getParentFile().mkdirs();
						file.createNewFile();
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// Checked once per chunk, so a cancel takes effect only after the
							// chunk in progress has been written.
							if(!up){
								throw new Exception();
							}
							// Progress is the running byte total; after three full reads count is
							// 3072 against the declared length.
							if (length > 0) {
								versionDialog.setProgress(count);
							}

						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					System.out.println("下载完成");
					versionDialog.cancel();
					installApk();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Builds a fresh horizontal, determinate progress dialog for each download; the cancel button,
	 * added only when enforcement is false, clears up so the worker thread stops.
	 */
	public void initVersionDialog(boolean enforcement) {
		versionDialog = new ProgressDialog(this);
		versionDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		versionDialog.setIndeterminate(false);
		versionDialog.setTitle("更新中，请稍等");
		if (!enforcement) {
			
			versionDialog.setButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							up = false;
							versionDialog.cancel();
						}
					});
		}
	}
     /**
      * 打开apk
      */
	private void installApk() {
		// Rebuilds the path the download wrote to, with the folder and the file name given
		// separately.
		File apk = new File(Environment
				.getExternalStorageDirectory().toString()
				+ "/Android/data/" + getPackageName() + "/",
				"new.apk");
		// An archive that fails the signature check is deleted, and nothing is installed.
		if (!isSignedLikeThisApp(apk)) {
			apk.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Reads the archive's package info with signatures and requires a non-empty signature list and
	 * the same package name as this app. It then fetches the installed package's signatures and
	 * returns true only when both arrays are equal element by element in the same order; a failed
	 * lookup gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
