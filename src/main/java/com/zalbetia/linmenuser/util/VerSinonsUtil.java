/*
 * Checks a server for a newer app build, offers it in a dialog, then downloads and installs it.
 * getNewVersion sends a request map through AsynWeb; a result code of "0" fills the four static
 * version fields and hands them to showDialog, whose update button calls upVersion. upVersion
 * shows a progress dialog and streams the package to new.apk on a background thread, then
 * installApk checks its signature and starts the installer. All state is static, and the
 * constructor must run first because every step reads context.
 */
package com.zalbetia.linmenuser.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.view.MyDialog;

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

public class VerSinonsUtil {
	// 解析服务器版本号
	protected static String versionNumber;
	protected static String updateContent;
	protected static String updateUrl;
	protected static String updateTime;

	/**
	 * Shared by every static method; a later construction replaces it for all of them.
	 */
	private static Context context;

	/**
	 * Set true when a download starts and false by the cancel button; the download thread reads it
	 * after each chunk.
	 */
	private static boolean up;
	private static MyDialog md;

	public VerSinonsUtil(Context context) {
		VerSinonsUtil.context = context;
	}

	private static void getNewVersion() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("systemType", "Android");
		map.put("interface", "User.VersionControl.CheckUpdate");
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String str) {
				JSONlayered la = new JSONlayered(str);
				if (la.getResultCode().equals("0")) {

					JSONObject object = la.getResultData();
					// A missing key throws before the later fields are set, so those keep their
					// previous values, and showDialog still runs.
					try {
						versionNumber = object.getString("versionNumber");
						updateContent = object.getString("updateContent");
						updateUrl = object.getString("updateUrl");
						updateTime = object.getString("updateTime");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					showDialog(versionNumber, updateContent, updateUrl,
							updateTime);
				}
			}

			@Override
			public void onPreser() {
			}
		});
		aw.execute(map);

	}

	private static void showDialog(String versionNum, String versionContent,
			String versionUrl, String versionTime) {

		Log.i("LinMenVersion", "" + LinMenVersion.getLinMenVersion(context));

		// Versions match only as identical strings, so "1.0" and "1.0.0" count as different.
		if (!LinMenVersion.getLinMenVersion(context).equals(versionNumber)) {
			if (LinMenVersion.getLinMenVersion(context).equals(versionNum)) {
				md = new MyDialog(context);
				md.setMessage("当前已是最新版本");
				md.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						md.dismiss();
					}
				});
			} else {
				md = new MyDialog(context);
				md.setMessage("发现新版本：" + versionNum);
				md.setContent(versionContent);
				md.setNegativeButton("更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passing false gives the progress dialog a cancel button.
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

	private static void upVersion(final String url, boolean enforcement) {
		up = true;
		initVersionDialog(enforcement);
		versionDialog.show();
		new Thread() {
			@Override
			public void run() {

				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// Negative when the server sends no length; progress is then not updated,
					// though setMax still receives the value.
					long length = entity.getContentLength();
					versionDialog.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// installApk rebuilds this same path, so both must change together.
						File file = new File(Environment
								.getExternalStorageDirectory().toString()
								+ "/Android/data/"
								+ context.getPackageName() + "/new.apk");
						// If the file already exists, FileOutputStream still truncates it, so an
						// earlier download is overwritten.
						file.createNewFile(); // 创建文件以便写入
						fileOutputStream = new FileOutputStream(file);
						byte[] b = new byte[1024];
						int count = 0;
						int ch;
						while ((ch = is.read(b)) != -1) {
							fileOutputStream.write(b, 0, ch);
							count += ch;

							// A cancel stops the loop by throwing; the catch below prints it, the
							// partial file stays and no install happens.
							if (!up) {
								throw new Exception();
							}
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

	static ProgressDialog versionDialog;

	/**
	 * With enforcement true no cancel button is added, so the dialog offers no way to stop the
	 * download.
	 */
	public static void initVersionDialog(boolean enforcement) {
		versionDialog = new ProgressDialog(context);
		versionDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		versionDialog.setIndeterminate(false);
		versionDialog.setTitle("更新中，请稍等");
		if (!enforcement) {
			versionDialog.setButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							up = false;
							versionDialog.cancel();
						}
					});
		}
	}

	private static void installApk() {
		File apk = new File(Environment
				.getExternalStorageDirectory().toString()
				+ "/Android/data/"
				+ context.getPackageName() + "/", "new.apk");
		// A package that fails the check is deleted and not installed.
		if (!hasSameSignature(apk)) {
			apk.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * True when the downloaded package has this app's package name and the same signatures,
	 * compared element by element in order; one signature against two, for example, gives false.
	 */
	private static boolean hasSameSignature(File apk) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
