/*
 * Shows the signed-in user's profile and lets each field be edited and saved to the server.
 * onCreate builds the views, prepares a temporary image file and requests "User.UserInfo.Detail";
 * the reply fills the text views and, through SetIndexByUserdata, the start values for the job,
 * hobby, location and birth pickers. Free-text fields go to ChoiseActivity and come back in
 * onActivityResult, where request code and result code must match. Sex, job, hobby and location
 * use bottom dialogs that are built once and reused, and birth uses a DatePickerDialog; most of
 * these post "User.UserInfo.Edit". A new avatar from the camera (then crop) or the album is
 * shrunk, JPEG-compressed, uploaded, and then set as the avatar URL.
 */
package com.zalbetia.linmenuser;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.CrImageLoder;
import com.zalbetia.linmenuser.Controller.FileList;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.load.LoginDo;
import com.zalbetia.linmenuser.model.LocationBean;
import com.zalbetia.linmenuser.model.Pickers;
import com.zalbetia.linmenuser.model.UserInfo;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.IsLoadingDialog;
import com.zalbetia.linmenuser.view.IsLoadingDialog2;
import com.zalbetia.linmenuser.view.PickerScrollView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class PersonDataActivity extends BaseActivity {
	/**
	 * The activity itself, kept for building listeners, dialogs and Intents inside anonymous
	 * classes.
	 */
	private PersonDataActivity context;
	/**
	 * Posts a named server interface with a parameter map; the reply arrives in
	 * BaseListener.Response as the raw text, errCode and msg.
	 */
	private VolleyHelper VH;
	/**
	 * Shown only while the profile detail request is running.
	 */
	private IsLoadingDialog loadingdialog;
	/**
	 * Covers the avatar upload from compression until the second request returns or the first one
	 * fails; touching outside does not close it.
	 */
	private IsLoadingDialog2 loadingdialog2;
	private Gson gson;
	private TextView tv_name;// 使用者姓名
	private TextView tv_nick;// 使用者昵称
	private TextView tv_phone;// 使用者手机
	private TextView tv_sex;// 使用者性别
	private TextView tv_email;// 使用者邮箱
	private TextView tv_location;// 使用者地区
	private TextView tv_job;// 职业
	private TextView tv_hobby;// 爱好
	private TextView tv_birth;// 生日
	private TextView tv_blurb;// 个人简介
	private CircleImageView cim_tou;

	/**
	 * Last values returned by the edit screen in onActivityResult; the text views, not these
	 * fields, hold what the screen shows.
	 */
	private String name;
	private String nick;
	private String phone;
	private String sex;
	private String email;
	private String location;
	private String job;
	private String hobby;
	private String birth;
	private String blurb;

	/**
	 * Stays null until the detail request succeeds; the phone click checks for null and does
	 * nothing before then.
	 */
	private UserInfo.UserDetailData userdata;

	/**
	 * Built on first use and reused afterwards, so any picker defaults are fixed by the state at
	 * first opening.
	 */
	private Dialog dialog, dialogCity, dialogProfession, dialogMale, dialogHobbies;
	private String[] items;
	private Button bt_photo_cancel, bt_photo_camera, bt_photo_album;// 修改头像弹出框中的三个按钮
	private DialogPhotoActivity dia;// 修改头像弹出框
	/**
	 * tempImg is the one file that the camera writes, the crop overwrites and case 9 decodes; path
	 * is not used in this class.
	 */
	private File path, tempImg;
	/**
	 * Uri of tempImg, set on every photo-dialog click and read again by the camera, crop and
	 * decode steps.
	 */
	private Uri imageUri;

	/**
	 * Current selection of each picker. pickersCity1 to 3 together make up the location shown
	 * after confirming. Each stays null until its list loads or the user scrolls, and UpData
	 * ignores a null picker.
	 */
	Pickers pickersCity1, pickersCity2, pickersCity3,pickersProfession,pickersHobbies;
	private ArrayList<LocationBean.locationbb> geographyList1;
	private ArrayList<LocationBean.locationbb> geographyList2;
	private ArrayList<LocationBean.locationbb> geographyList3;
	private PickerScrollView picker1, picker2, picker3;
	String[] profession = { "计算机/互联网/通信", "生产/工艺/制造", "医疗/护理/制约", "金融/银行/投资/保险", "商业/服务业/个体经营", "文化/广告/传媒","娱乐/艺术/表演", "律师/法务", "教育/培训", "公务员/行政/事业单位", "模特", "空姐", "学生","其它" };
	String[] hobbies = { "棋类", "旅游", "登山", "社交", "服饰", "乐器", "音乐", "舞蹈", "饮食", "饮茶", "影视","阅读", "文学", "书籍", "赋诗", "书法", "写作", "表演" };
	/**
	 * false while picker2 is being reloaded because picker1 changed (or on first load), so
	 * getGeographyList2 then loads level three itself; true after the user scrolls picker2, whose
	 * listener has already asked for level three.
	 */
	private boolean ispicker2selected=false;//当前二级联动有没有点击

	/**
	 * Set by SetIndexByUserdata when the stored job equals an entry of profession exactly; -1
	 * means no match and the dialog starts at entry 0.
	 */
	int indexOfProfession = -1;//职业默认被选中值
	int indexOfHobbies = -1;//爱好默认被选中值
	int indexOfCity = -1;//城市地址默认被选中值

	/**
	 * month is 1-based here; for a stored "1990-5-20" month is 5 and the date dialog is given 4,
	 * since DatePickerDialog counts months from 0.
	 */
	private int year, month, day,hour,minute;//初始日期
	/**
	 * Names of the stored province, city and district, split from one space-separated string, used
	 * to preselect each level; starts as three nulls, which match no name, so index 0 is chosen.
	 */
	private String[] geographyNames = new String[3];//地址名称数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is why the title bar is
		// dropped at this point.
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.activity_person_data);
		context = this;
		VH = new VolleyHelper(context);
		gson = new Gson();
		loadingdialog = new IsLoadingDialog(context);
		loadingdialog2=new IsLoadingDialog2(context);
		loadingdialog2.setCanceledOnTouchOutside(false);
		// Views must exist before getmesg, because its reply writes straight into them.
		inintView();
		// Creates tempImg before any photo click can build a Uri from it.
		setpath();
		getmesg();
	}

	private void getmesg() {
		// Dismissed at the start of Response, for every errCode.
		loadingdialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);

		VH.post("User.UserInfo.Detail", new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				loadingdialog.dismiss();
				JSONlayered sss = new JSONlayered(response);
				// This code hands over to LoginDo.loginwithrefersh and leaves the fields unfilled.
				if (100005 == errCode) {
					LoginDo logdo = new LoginDo(PersonDataActivity.this);
					logdo.loginwithrefersh();
				} else if (errCode == 0) {
					JSONObject ob = new JSONObject();
					// The empty JSONObject made just above is replaced by the parsed result data.
					ob = sss.getResultData();
					Gson gson = new Gson();
					userdata = gson.fromJson(ob.toString(),UserInfo.UserDetailData.class);
					// An empty avatar URL leaves the avatar view as the layout set it.
					if (!TextUtils.isEmpty(userdata.getUserAvatar())) {
						setCirImage(userdata.getUserAvatar());
					}
					setView(tv_nick, userdata.getUserNick());
					// A user id equal to the mobile number is treated as no bound phone, so a
					// prompt is shown instead; the phone click uses the same test to choose type
					// 1.
					if (userdata.getUserId().equals(userdata.getUserMobile()))
					{
						tv_phone.setText("绑定手机号");
					} else {
						setView(tv_phone, userdata.getUserMobile());
					}
					
					setView(tv_email, userdata.getUserEmail());
					setView(tv_name, userdata.getUserName());
					setView(tv_location, userdata.getGeographyName());
					setView(tv_job, userdata.getUserJob());
					setView(tv_hobby, userdata.getUserHobbies());
					// Any value other than "male", null included, shows the female label.
					if ("male".equals(userdata.getUserSex())) {
						tv_sex.setText("男");
					} else {
						tv_sex.setText("女");
					}
					setView(tv_birth, userdata.getUserBirth());
						
					setView(tv_blurb, userdata.getAboutUser());

					//根据用户各项信息初始化职业、爱好、地址索引
					SetIndexByUserdata(userdata);

				} else {
					ToastUtil.showToast(context, "数据获取失败");
				}

			}
		}, map);

	}

	// 设置不为空的数据
	private void setView(TextView v, String s) {
		if (s != null && !s.equals("")) {
			v.setText(s);
		}
	}

	private void setCirImage(String url) {
		// A new CrImageLoder for each call; it fills cim_tou from the URL by way of
		// showImageByThread.
		CrImageLoder cl = new CrImageLoder();
		cl.showImageByThread(cim_tou, url);

	}

	private void inintView() {
		// One photo dialog for the life of the activity; its buttons are looked up again on each
		// avatar click.
		dia = new DialogPhotoActivity(this, R.style.Translucent_NoTitle);
		tv_nick = (TextView) findViewById(R.id.persondata_tvnick);
		tv_phone = (TextView) findViewById(R.id.persondata_tvphone);
		tv_sex = (TextView) findViewById(R.id.persondata_tvsex);
		tv_name = (TextView) findViewById(R.id.persondata_tvturename);
		tv_email = (TextView) findViewById(R.id.persondata_tvemail);
		tv_location = (TextView) findViewById(R.id.persondata_tvlocation);
		tv_job = (TextView) findViewById(R.id.persondata_tvjob);
		tv_hobby = (TextView) findViewById(R.id.persondata_tvhobby);
		tv_birth = (TextView) findViewById(R.id.persondata_tvbith);
		tv_blurb = (TextView) findViewById(R.id.persondata_tvblurb);
		cim_tou = (CircleImageView) findViewById(R.id.persondata_civ);

		tvClick tvClick = new tvClick();

		tv_nick.setOnClickListener(tvClick);
		tv_phone.setOnClickListener(tvClick);
		tv_sex.setOnClickListener(tvClick);
		tv_name.setOnClickListener(tvClick);
		tv_email.setOnClickListener(tvClick);
		tv_location.setOnClickListener(tvClick);
		tv_job.setOnClickListener(tvClick);
		tv_hobby.setOnClickListener(tvClick);
		tv_birth.setOnClickListener(tvClick);
		tv_blurb.setOnClickListener(tvClick);

		cim_tou.setOnClickListener(new OnClickListener() {// 点击修改头像事件

					@Override
					public void onClick(View v) {
						// Anchors the photo dialog to the bottom of the screen.
						dia.getWindow().setGravity(Gravity.BOTTOM);
						View view = dia.getView();
						bt_photo_album = (Button) view.findViewById(R.id.dialog_photo_btalbum);
						bt_photo_camera = (Button) view.findViewById(R.id.dialog_photo_bttakeph);
						bt_photo_cancel = (Button) view.findViewById(R.id.dialog_photo_btcancel);
						// A fresh dialog_clic is attached on each click; the three buttons share
						// it and it switches on the button id.
						dialog_clic dialog_clic = new dialog_clic();
						bt_photo_album.setOnClickListener(dialog_clic);
						bt_photo_camera.setOnClickListener(dialog_clic);
						bt_photo_cancel.setOnClickListener(dialog_clic);
						dia.show();
					}

				});
	}

	/**
	 * One Intent is shared by all text fields; each case overwrites "key" and "data" before
	 * starting it. The key equals the request code (6 nickname, 1 name, 2 email, 5 blurb), and
	 * onActivityResult accepts a reply only when the result code is that same number.
	 */
	private class tvClick implements OnClickListener {

		private Intent i = new Intent(context, ChoiseActivity.class);

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.persondata_tvnick:
				// 修改昵称
				i.putExtra("key", 6);
				i.putExtra("data", tv_nick.getText().toString());
				startActivityForResult(i, 6);
				break;
			case R.id.persondata_tvphone:
				// 修改手机号码
				if (userdata == null) {
					break;
				}
				Intent tel = new Intent(context,ReplaceMobileActivity.class);
				// Type 1 for a user with no bound phone (id equals mobile), otherwise type 0.
				if (userdata.getUserId().equals(userdata.getUserMobile())) {
					tel.putExtra("type",1);
				} else {
					tel.putExtra("type",0);
				}
				startActivity(tel);
				break;
			case R.id.persondata_tvturename:
				// 修改真实姓名
				i.putExtra("key", 1);
				i.putExtra("data", tv_name.getText().toString());
				startActivityForResult(i, 1);
				break;
			case R.id.persondata_tvsex:
				// 修改性别
				showMaleChoiceDialog();
				break;
			case R.id.persondata_tvemail:
				// 修改邮箱地址
				i.putExtra("key", 2);
				i.putExtra("data", tv_email.getText().toString());
				startActivityForResult(i, 2);
				break;
			case R.id.persondata_tvlocation:
				// 选择地区
				showCityChoiceDialog();
				break;
			case R.id.persondata_tvjob:
				// 职业
				showProfessionChoiceDialog(profession);
				break;
			case R.id.persondata_tvbith:
				// Relies on year, month and day set by SetIndexByUserdata.
				showBrithDayDialog();
				break;
			case R.id.persondata_tvhobby:
				showHobbiesDialog(hobbies);
				break;
			case R.id.persondata_tvblurb:
				// 修改个人简介
				i.putExtra("key", 5);
				i.putExtra("data", tv_blurb.getText().toString());
				startActivityForResult(i, 5);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1, 2, 3, 4, 5 and 6 carry text back under "data"; 7 is the camera reply, which
		// starts the crop as 9; 8 is the album reply. Cases 8 and 9 run the same decode, compress
		// and upload steps, on the picked Uri and on imageUri.
		switch (requestCode) {
		case 6:

			if (resultCode == 6) {
				blurb = data.getStringExtra("data");
				tv_nick.setText(blurb);

			}
			break;

		case 5:

			if (resultCode == 5) {
				blurb = data.getStringExtra("data");
				tv_blurb.setText(blurb);

			}
			break;

		case 3:

			if (resultCode == 3) {
				job = data.getStringExtra("data");
				tv_job.setText(job);
			}
			break;

		case 4:
			if (resultCode == 4) {
				hobby = data.getStringExtra("data");
				tv_hobby.setText(hobby);
			}
			break;

		case 2:

			if (resultCode == 2) {
				email = data.getStringExtra("data");
				tv_email.setText(email);
			}
			break;

		case 1:

			if (resultCode == 1) {
				name = data.getStringExtra("data");
				tv_name.setText(name);
			}
			break;

		case 8:// 相册选图的返回值

	    // The album reply is handled whenever an Intent comes back, whatever resultCode; a missing
	    // Uri shows a toast and stops.
	    if (data != null) {
                        BitmapFactory.Options newOpts;
                        Uri uri;//原图datauri
                        Bitmap bitmap;//按比例缩小后的图片
                        try {
                            uri = data.getData();
                            if(uri==null){
                                ToastUtil.showToast(context,"未选择图片");
                                // This break leaves the switch case from inside the try block,
                                // skipping the upload.
                                break;
                            }
                            newOpts= new BitmapFactory.Options();
                            // The first pass reads only the size; the stream is opened a second
                            // time below because this pass has used up the first one.
                            newOpts.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, newOpts);
                            newOpts.inJustDecodeBounds = false;
                            int w = newOpts.outWidth;
                            // 计算缩放比
                            int be = (int) (w / (float) 1600 + 0.5);//宽度超过1600时才缩小
                            if (be <= 1){
                                be = 1;
                            }
                            newOpts.inSampleSize = be;
                            //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, newOpts);

                            // decodeStream returns null when the data is not an image it can read.
                            if(bitmap==null){
                                ToastUtil.showToast(context,"图片加载失败");
                                break;
                            }

                            loadingdialog2.show();
                            ByteArrayOutputStream bou = new ByteArrayOutputStream();
                            // Starts at quality 70 and drops 10 per pass while the JPEG exceeds
                            // 4,194,304 bytes (4 MiB), e.g. 70, 60, 50.
                            int option=70;
                            bitmap.compress(Bitmap.CompressFormat.JPEG,option, bou);
                            while (bou.toByteArray().length > 4 * 1024 * 1024){//大于4M时逐步降低质量
                                System.out.println("图片大小"+bou.toByteArray().length/1024 + "KB"); //改为kb输出
                                // Emptied before each new pass so the bytes are not appended after
                                // the previous attempt.
                                bou.reset();
                                option=option-10;
                                bitmap.compress(Bitmap.CompressFormat.JPEG, option, bou);
                
                            }
                            ByteArrayInputStream bin = new ByteArrayInputStream(bou.toByteArray());
                
                            // FileList.imgList is shared static state; clearing it first leaves
                            // this compressed stream as its only entry when the upload starts.
                            FileList.clearList();
                            FileList.imgList.add(bin);
                            // The bitmap is passed along so it appears in the avatar view only
                            // after the server accepts it.
                            upPhoto(bitmap);
                        }catch (FileNotFoundException e){
                            ToastUtil.showToast(context, "获取图片失败");
                            e.printStackTrace();
                        }

                    }
      break;

		case 7:// 拍照的返回值，接着启动裁剪

			// The camera has written the photo to imageUri through EXTRA_OUTPUT; the crop reads
			// and overwrites that same file.
			if (resultCode == RESULT_OK) {
						//imageUri为本地保存的路径（裁剪后的）
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(imageUri, "image/*");
						intent.putExtra("crop", true);//开启剪裁工具
						intent.putExtra("output", imageUri);//剪裁完输出给imageUri
						intent.putExtra("aspectX", 1);//宽比例，宽高比设置为1:1，剪裁框为一个正方形
						intent.putExtra("aspectY", 1);//高比例
						intent.putExtra("outputX", 256);//最终保存是宽256px
						intent.putExtra("outputY", 256);//最终保存是高256px
						intent.putExtra("return-data", true);
						intent.putExtra("scale",true);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("scaleUpIfNeeded", true);
						startActivityForResult(intent, 9);
			}
			break;

		case 9:// 裁剪的返回值

			// The crop result is read from the file at imageUri, not from any returned data; at
			// 256 px wide the scale factor works out to 1.
			if (resultCode == RESULT_OK) {
                        BitmapFactory.Options newOpts;
                        Bitmap bitmap;//按比例缩小后的图片
                        try {
                            newOpts= new BitmapFactory.Options();
                            newOpts.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, newOpts);
                            newOpts.inJustDecodeBounds = false;
                            int w = newOpts.outWidth;
                            // 计算缩放比
                            int be = (int) (w / (float) 1600 + 0.5);//宽度超过1600时才缩小
                            if (be <= 1){
                                be = 1;
                            }
                            newOpts.inSampleSize = be;
                            //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, newOpts);

                            if(bitmap==null){
                                ToastUtil.showToast(context,"图片加载失败");
                                break;
                            }

                            loadingdialog2.show();
                            ByteArrayOutputStream bou = new ByteArrayOutputStream();
                            int option=70;
                            bitmap.compress(Bitmap.CompressFormat.JPEG,option, bou);
                            while (bou.toByteArray().length > 4 * 1024 * 1024){//大于4M时逐步降低质量
                                System.out.println("图片大小"+bou.toByteArray().length/1024 + "KB"); //改为kb输出
                                bou.reset();
                                option=option-10;
                                bitmap.compress(Bitmap.CompressFormat.JPEG, option, bou);
                
                            }
                            ByteArrayInputStream bin = new ByteArrayInputStream(bou.toByteArray());
                
                            FileList.clearList();
                            FileList.imgList.add(bin);
                            upPhoto(bitmap);
                        }catch (FileNotFoundException e){
                            ToastUtil.showToast(context, "获取图片失败");
                            e.printStackTrace();
                        }

            }
			break;

		default:
			break;
		}
	}

	private BitmapFactory.Options opts() {
		return null;
	}

	private void setpath() {

		// Placed in the root of external storage.
		tempImg = new File(Environment.getExternalStorageDirectory(), "tempImg.jpg");

		try {
			// Deleting and recreating leaves an empty file at each start of the activity; on
			// IOException only a toast is shown, and tempImg still names the file.
			if (tempImg.exists()) {
				tempImg.delete();
			}
			tempImg.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "没有找到储存目录");
		}
	}

	public class dialog_clic implements OnClickListener {
		@Override
		public void onClick(View v) {

			// Set before the switch so the camera, crop and decode steps all refer to tempImg.
			imageUri = Uri.fromFile(tempImg);

			switch (v.getId()) {
			case R.id.dialog_photo_bttakeph:
				// intent的识别的action参数值
				Intent intet = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes the full photo to this file; case 7 then reads it from there.
				intet.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 将拍照结果保存至imageUri所指的路径
				startActivityForResult(intet, 7);
				break;
			case R.id.dialog_photo_btalbum:
				// setType replaces the data Uri given here, so the picker is addressed by MIME
				// type only and case 8 reads the chosen image from the returned Uri.
				Intent inc = new Intent(Intent.ACTION_PICK, imageUri);
				inc.setType("image/*");
				inc.putExtra("crop", true);
				inc.putExtra("scale", true);
				inc.putExtra("output", imageUri);
				startActivityForResult(inc, 8);
				break;

			}
			// Runs for every button, including cancel, which has no case of its own.
			dia.dismiss();
		}
	}

	/**
	 * 图像上传
	 * 
	 * @param bit
	 *            要上传并显示的头像图片
	 */
	private void upPhoto(final Bitmap bit) {
		// Unlike VH, AsynWeb takes the interface name inside the map under "interface".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.ImageInfo.Upload");
		map.put("accessToken", MyApplication.accessToken);
		map.put("file", "fuck");

		AsynWeb asw = new AsynWeb();
		asw.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String str) {
				// A result code of "0" as text means success; anything else dismisses the spinner
				// and shows the server's message.
				JSONlayered la = new JSONlayered(str);
				if ("0".equals(la.getResultCode())) {
					ToastUtil.showToast(context, "头像上传成功");
					JSONObject ob = la.getResultData();
					// The reply's urlList is parsed into ImageBean, and the first entry's
					// originalImage becomes the new avatar URL.
					ImageBean imBean = gson.fromJson(ob.toString(), ImageBean.class);
					HashMap<String, String> mmp = new HashMap<String, String>();
					mmp.put("interface", "User.UserInfo.Edit");
					mmp.put("accessToken", MyApplication.accessToken);
					mmp.put("userAvatar", imBean.getUrlList().get(0).getOriginalImage());
					AsynWeb aw = new AsynWeb();
					aw.setDataListener(new AsynWeb.DataListener() {
						@Override
						public void onRetrunData(String rs) {
								// rs is not read: any reply to the edit request shows the new
								// bitmap and closes the spinner.
								cim_tou.setImageBitmap(bit);
								ToastUtil.showToast(context, "头像设置成功");
								loadingdialog2.dismiss();
						}

						@Override
						public void onPreser() {

						}
					});
					aw.execute(mmp);
				} else {
					loadingdialog2.dismiss();
					ToastUtil.showToast(context, la.getResultMsg());

				}
			}

			@Override
			public void onPreser() {

			}
		});
		asw.execute(map);

	}

	/**
	 * Gson target for the upload reply; Gson fills the private fields by name, and only
	 * originalImage of the first list entry is used.
	 */
	class ImageBean {
		private ArrayList<imageList> urlList;

		public ArrayList<imageList> getUrlList() {
			return urlList;
		}

		public void setUrlList(ArrayList<imageList> urlList) {
			this.urlList = urlList;
		}

		class imageList {
			private String originalImage;
			private String thumbnailImage;
			private String compressImage;

			public String getOriginalImage() {
				return originalImage;
			}

			public void setOriginalImage(String originalImage) {
				this.originalImage = originalImage;
			}

			public String getThumbnailImage() {
				return thumbnailImage;
			}

			public void setThumbnailImage(String thumbnailImage) {
				this.thumbnailImage = thumbnailImage;
			}

			public String getCompressImage() {
				return compressImage;
			}

			public void setCompressImage(String compressImage) {
				this.compressImage = compressImage;
			}
		}
	}

	// 更改用户性别
	private void updateUserSex(final String userSex) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("userSex", userSex);
		VH.post("User.UserInfo.Edit", new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				// Closes the sex dialog on any reply; the label changes only when errCode is 0.
				dialogMale.dismiss();
				if (errCode == 0) {
					if ("male".equals(userSex)) {
						tv_sex.setText("男");
					} else if("female".equals(userSex)){
						tv_sex.setText("女");
					}
				} else {
					ToastUtil.showToast(context, "修改失败");
				}
			}

		}, map);

	}

	/**
	 * btn_1 saves "male", btn_2 saves "female", and cancel only closes the dialog.
	 */
	public class dialog_male implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_1:
				updateUserSex("male");
				break;

			case R.id.btn_2:
				updateUserSex("female");
				break;

			case R.id.btn_cancle:
				dialogMale.dismiss();
				break;
			}
		}

	}

	/**
	 * Built on the first call and only shown again afterwards. Setting y to the display height
	 * together with the dialog style pushes the window to the bottom, with full width and content
	 * height.
	 */
	private void showMaleChoiceDialog() {
		if (dialogMale == null) {
			dialog_male listener = new dialog_male();
			View view = this.getLayoutInflater().inflate(R.layout.dialog_selsectmale, null);
			view.findViewById(R.id.btn_1).setOnClickListener(listener);
			view.findViewById(R.id.btn_2).setOnClickListener(listener);
			view.findViewById(R.id.btn_cancle).setOnClickListener(listener);
			dialogMale = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialogMale.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Window window = dialogMale.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			dialogMale.onWindowAttributesChanged(wl);
			dialogMale.setCanceledOnTouchOutside(true);
		}
		dialogMale.show();
	}

	/**
	 * On the first call the dialog is built and getGeographyList1 starts the three-level load
	 * chain; later calls only show it again, keeping the lists and selection already loaded.
	 */
	private void showCityChoiceDialog() {
		if (dialogCity == null) {
			View view = this.getLayoutInflater().inflate(R.layout.dialog_selsectcity, null);
				view.findViewById(R.id.btn_selecticy_cancle).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCity.dismiss();
					}
				});
				view.findViewById(R.id.btn_selecticy_confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// pickersCity3 is null until a level-three list has loaded, and then
						// UpData sends nothing; the dialog closes without waiting for the reply.
						UpData(pickersCity3,"geographyNum");
						dialogCity.dismiss();
					}
				});
			picker1 = (PickerScrollView) view.findViewById(R.id.Picker1);
			picker2 = (PickerScrollView) view.findViewById(R.id.Picker2);
			picker3 = (PickerScrollView) view.findViewById(R.id.Picker3);

			// The same layout is used for the single-column job and hobby dialogs; only this
			// dialog makes the second and third columns visible.
			picker2.setVisibility(View.VISIBLE);
			picker3.setVisibility(View.VISIBLE);

			getGeographyList1();

		picker1.setOnSelectListener(new PickerScrollView.onSelectListener() {

			@Override
			public void onSelect(Pickers pickers) {
				// Level one changed, so the level-two reply must reload level three itself.
				ispicker2selected=false;//一級選取器變化，二級未被手動點擊
				pickersCity1 = pickers;
				getGeographyList2(pickers);
			}
		});

		picker2.setOnSelectListener(new PickerScrollView.onSelectListener() {

			@Override
			public void onSelect(Pickers pickers) {
				// The user chose a level-two entry, so level three is requested here and the
				// level-two reply must not request it again.
				ispicker2selected=true;//手動點擊了二級選取器
				pickersCity2 = pickers;
				getGeographyList3(pickers);
			}
		});

		picker3.setOnSelectListener(new PickerScrollView.onSelectListener() {
			@Override
			public void onSelect(Pickers pickers) {
				pickersCity3 = pickers;
			}
		});

		dialogCity = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialogCity.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Window window = dialogCity.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			dialogCity.onWindowAttributesChanged(wl);
			dialogCity.setCanceledOnTouchOutside(true);
		}
		dialogCity.show();
	}

	private void showProfessionChoiceDialog(String[] pro) {
		if (dialogProfession == null) {
			// Reuses the city layout but fills only its first column.
			View view = this.getLayoutInflater().inflate(R.layout.dialog_selsectcity, null);
			PickerScrollView Picker1 = (PickerScrollView) view.findViewById(R.id.Picker1);
				view.findViewById(R.id.btn_selecticy_cancle).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogProfession.dismiss();
					}
				});
				view.findViewById(R.id.btn_selecticy_confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UpData(pickersProfession,"userJob");
						dialogProfession.dismiss();
					}
				});
			ArrayList<Pickers> list = new ArrayList<Pickers>();
			// Loop length comes from profession while items come from pro; the only caller passes
			// profession. Each picker's id is its index as text, "0" to "13".
			for (int i = 0; i < profession.length; i++) {
				list.add(new Pickers(pro[i], "" + i));
			}
			Picker1.setData(list);

			// The listener is attached after this call, so pickersProfession stays null until the
			// user scrolls and confirming before then sends nothing.
			if(indexOfProfession!=-1){
				Picker1.setSelected(indexOfProfession);
			}else{
				Picker1.setSelected(0);
			}

			Picker1.setOnSelectListener(new PickerScrollView.onSelectListener() {
				@Override
				public void onSelect(Pickers pic) {
					pickersProfession = pic;
				}
			});

			dialogProfession = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialogProfession.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Window window = dialogProfession.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			dialogProfession.onWindowAttributesChanged(wl);
			dialogProfession.setCanceledOnTouchOutside(true);
		}
		dialogProfession.show();
	}

	private void showHobbiesDialog(String[] pro) {
		if (dialogHobbies == null) {
			View view = this.getLayoutInflater().inflate(R.layout.dialog_selsectcity, null);
			PickerScrollView Picker1 = (PickerScrollView) view.findViewById(R.id.Picker1);
				view.findViewById(R.id.btn_selecticy_cancle).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogHobbies.dismiss();
					}
				});
				view.findViewById(R.id.btn_selecticy_confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UpData(pickersHobbies,"userHobbies");
						dialogHobbies.dismiss();
					}
				});
			ArrayList<Pickers> list = new ArrayList<Pickers>();
			// Ids are indexes "0" to "17"; the saved value is the hobby text, not the id.
			for (int i = 0; i < pro.length; i++) {
				list.add(new Pickers(pro[i], "" + i));
			}
			Picker1.setData(list);

			// Set once, at build time, from the index worked out by SetIndexByUserdata; as with
			// jobs, pickersHobbies stays null until the user scrolls.
			if(indexOfHobbies!=-1){
				Picker1.setSelected(indexOfHobbies);//默认选中用户当前的值
			}else{
				Picker1.setSelected(0);//默认选中第一个值
			}
			
			Picker1.setOnSelectListener(new PickerScrollView.onSelectListener() {
				@Override
				public void onSelect(Pickers pic) {
					pickersHobbies = pic;
				}
			});

			dialogHobbies = new Dialog(context, R.style.transparentFrameWindowStyle);
			dialogHobbies.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Window window = dialogHobbies.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			dialogHobbies.onWindowAttributesChanged(wl);
			dialogHobbies.setCanceledOnTouchOutside(true);
		}
		dialogHobbies.show();
	}


	/**
	 * Sends nothing for a null picker. Location is saved as the picker's id (the geography
	 * number), and every other type as its display text. On success only the matching view is
	 * updated; the location text joins the three city names with spaces, the same form
	 * SetIndexByUserdata splits.
	 */
	private void UpData(Pickers p,final String type){
		if(p!=null){
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("accessToken", MyApplication.accessToken);
			if("geographyNum".equals(type)){
				map.put(type,p.getShowId());
			}else{
				map.put(type,p.getShowConetnt());
			}
			VH.post( "User.UserInfo.Edit", new  BaseListener(context) {
				@Override
				public void Response(String response, int errCode, String msg) {
					if (errCode==0) {
						if ("userJob".equals(type)){
							tv_job.setText(p.getShowConetnt());
						}else if("userHobbies".equals(type)){
							tv_hobby.setText(p.getShowConetnt());
						}else if("geographyNum".equals(type)){
							// Needs all three city pickers set; a confirm only gets here with
							// pickersCity3 non-null, after the chain has filled the two levels
							// above.
							tv_location.setText((pickersCity1.getShowConetnt() + " " + pickersCity2.getShowConetnt() + " " + pickersCity3.getShowConetnt()));
						}else if("userBirth".equals(type)){
							tv_birth.setText(p.getShowConetnt());
						}
					} else {
						ToastUtil.showToast(context,"更新失败");
					}
				}
			},map);
		}
	}

	/**
	 * An empty parameter map asks for the top level. The first entry is the default, replaced by
	 * the entry whose name equals geographyNames[0]; e.g. a match at the third entry selects index
	 * 2. The chosen entry then drives the level-two request.
	 */
	private void getGeographyList1() {
		VH.post("System.Geography.List", new BaseListener(context) {
			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {

					JSONlayered jsoNlayered = new JSONlayered(response);
					JSONObject resultData = jsoNlayered.getResultData();
					LocationBean locationBean = gson.fromJson(resultData.toString(), LocationBean.class);
					geographyList1 = locationBean.getGeographyList();
					ArrayList<Pickers> List = new ArrayList<Pickers>();
					int index = 0;
					for (int i = 0; i < geographyList1.size(); i++) {
						Pickers pic = new Pickers(geographyList1.get(i).getGeographyName()
								, geographyList1.get(i).getGeographyNum());
						List.add(pic);
						if (i == 0) {
							pickersCity1 = pic;
						}

						//设置默认数据
						if(geographyList1.get(i).getGeographyName().equals(geographyNames[0])){
							index=i;
							pickersCity1 = pic;
						}
					}

					picker1.setData(List);
					picker1.setSelected(index);
					getGeographyList2(pickersCity1);

				} else {
					ToastUtil.showToast(context, msg);
				}
			}
		}, new HashMap<String, String>());
	}

	/**
	 * Asks for the children of the given entry, sending its geography number. Preselection matches
	 * geographyNames[1]; when no name matches, the first child is chosen.
	 */
	private void getGeographyList2(Pickers pickers) {

		HashMap<String, String> map = new HashMap<>();
		map.put("geographyNum", pickers.getShowId());
		VH.post("System.Geography.List", new BaseListener(context) {
			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {
					JSONlayered jsoNlayered = new JSONlayered(response);
					JSONObject resultData = jsoNlayered.getResultData();
					LocationBean locationBean = gson.fromJson(resultData.toString(), LocationBean.class);
					geographyList2 = locationBean.getGeographyList();
					ArrayList<Pickers> List = new ArrayList<Pickers>();
					int index = 0;
					for (int i = 0; i < geographyList2.size(); i++) {
						Pickers pi = new Pickers(geographyList2.get(i).getGeographyName()
								, geographyList2.get(i).getGeographyNum());
						List.add(pi);
						if (i == 0) {
							pickersCity2 = pi;
						}

						//设置默认数据
						if(geographyList2.get(i).getGeographyName().equals(geographyNames[1])){
							index=i;
							pickersCity2 = pi;
						}

					}
					picker2.setData(List);
					picker2.setSelected(index);

					// Only after a level-one change or the first load; after a manual level-two
					// pick, picker2's listener has already asked for level three.
					if(ispicker2selected==false){
						getGeographyList3(pickersCity2);
					}


				} else {
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);

	}

	/**
	 * Last link of the chain; it does not call back into the other levels. Its selection,
	 * pickersCity3, is what the confirm button saves.
	 */
	private void getGeographyList3(Pickers pickers) {

		HashMap<String, String> map = new HashMap<>();
		map.put("geographyNum", pickers.getShowId());
		VH.post("System.Geography.List", new BaseListener(context) {
			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {
					JSONlayered jsoNlayered = new JSONlayered(response);
					JSONObject resultData = jsoNlayered.getResultData();
					LocationBean locationBean = gson.fromJson(resultData.toString(), LocationBean.class);
					geographyList3 = locationBean.getGeographyList();
					ArrayList<Pickers> List = new ArrayList<Pickers>();
					int index = 0;
					for (int i = 0; i < geographyList3.size(); i++) {
						Pickers pi = new Pickers(geographyList3.get(i).getGeographyName()
								, geographyList3.get(i).getGeographyNum());
						List.add(pi);
						if (i == 0) {
							pickersCity3 = pi;
						}

						//设置默认数据
						if(geographyList3.get(i).getGeographyName().equals(geographyNames[2])){
							index=i;
							pickersCity3 = pi;
						}
					}
					picker3.setData(List);
					picker3.setSelected(index);

				} else {
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}


	private void SetIndexByUserdata(UserInfo.UserDetailData userdata){

		String userJob=userdata.getUserJob();
		String userHobbies=userdata.getUserHobbies();

		// Exact match only; a stored job not in profession leaves indexOfProfession at -1.
		if(!TextUtils.isEmpty(userJob)){
			for (int i=0;i<profession.length;i++){
				if(profession[i].equals(userJob)){
					indexOfProfession=i;
					break;
				}
			}
		}

		// Compares the whole stored hobby string with each entry, so one stored value matches at
		// most one hobby.
		if(!TextUtils.isEmpty(userHobbies)){
			for (int i=0;i<hobbies.length;i++){
				if(hobbies[i].equals(userHobbies)){
					indexOfHobbies=i;
					break;
				}
			}
		}

		if(!TextUtils.isEmpty(userdata.getGeographyName())){
			// Splits on single spaces, e.g. "A B C" gives {"A", "B", "C"} for the three levels.
			geographyNames=userdata.getGeographyName().split(" ");
		}

		if(!TextUtils.isEmpty(userdata.getUserBirth())){
			// Expects year-month-day with "-"; "1990-05-20" gives 1990, 5 and 20, since
			// Integer.valueOf("05") is 5.
			String[] times=userdata.getUserBirth().split("-");
			year=Integer.valueOf(times[0]);
			month=Integer.valueOf(times[1]);
			day=Integer.valueOf(times[2]);

		}else{

			// Without a stored birth the picker starts at today; Calendar.MONTH is 0-based, hence
			// the +1. hour and minute are set only here.
			final Calendar c=Calendar.getInstance();
			year=c.get(Calendar.YEAR);
			month=c.get(Calendar.MONTH)+1;
			day=c.get(Calendar.DAY_OF_MONTH);
			hour=c.get(Calendar.HOUR_OF_DAY);
			minute=c.get(Calendar.MINUTE);
		}
	}


	private void showBrithDayDialog(){


		// Only the dialog theme depends on the API level; both branches run the same listener.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			DatePickerDialog inputDialog = new DatePickerDialog(context, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker datePicker, int years, int monthOfYear, int dayOfMonth)
				{
					// No zero padding: years 1990, monthOfYear 4 and day 7 become "1990-5-7". The
					// fields are updated before the request, so the next opening starts at the
					// chosen date even if saving fails.
					String date = String.format("%d-%d-%d", years, monthOfYear + 1, dayOfMonth);
					year=years;
					month=monthOfYear+1;
					day=dayOfMonth;
					// The Pickers wrapper carries the date as display text; its id "1" is not sent
					// for "userBirth".
					UpData(new Pickers(date,"1"),"userBirth");
				}
			}, year, month - 1, day);
			inputDialog.show();

		}else{

			DatePickerDialog inputDialog = new DatePickerDialog(context, R.style.MyDatePickerDialogTheme2, new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker datePicker, int years, int monthOfYear, int dayOfMonth)
				{
					String date = String.format("%d-%d-%d", years, monthOfYear + 1, dayOfMonth);
					year=years;
					month=monthOfYear+1;
					day=dayOfMonth;
					UpData(new Pickers(date,"1"),"userBirth");
				}
			}, year, month - 1, day);
			inputDialog.show();

		}
	}
	
	
	
}
