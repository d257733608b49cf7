/*
 * Builds the personal-center screen: it inflates the layout, looks up its widgets once, and wires
 * click listeners that lead to wallet, points, coupons, profile, messages, order lists and other
 * pages. Most listeners first check the shared MyApplication.accessToken and, when it is null or
 * empty, show a toast and open LoginActivity instead. When a token exists, onCreate and onResume
 * post a UserCenter request. A result code of 0 fills the balance, point, coupon, nickname and
 * phone views and stores the returned H5 links in UserConfig.H5Url, while code 100005 starts a
 * token refresh through LoginDo. The listener classes read the inflated view field, so they must
 * be created after onCreateView has set it.
 */
package com.zalbetia.linmenuser.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.CallServiceActivity;
import com.zalbetia.linmenuser.CollectionActivity;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.CrImageLoder;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.IntelligentizeActivity;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.MsgCenterActivity;
import com.zalbetia.linmenuser.MyAddressActivity;
import com.zalbetia.linmenuser.MyCashActivity;
import com.zalbetia.linmenuser.MyPointActivity;
import com.zalbetia.linmenuser.MyWalletActivity;
import com.zalbetia.linmenuser.OrderActivity;
import com.zalbetia.linmenuser.PersonDataActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.SetActivity;
import com.zalbetia.linmenuser.load.LoginDo;
import com.zalbetia.linmenuser.model.UserCenter;
import com.zalbetia.linmenuser.util.GetIAccessToken;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.NetsWorkConnection;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentMylinmen extends Fragment {
	private TextView tv_mymsg;		// 消息按钮
	private CircleImageView civ_head;	// 头像
	private LinearLayout  ll_wallet;	// 跳转到我的钱包
	private LinearLayout  ll_point;	// 跳转到我的积分
	private LinearLayout  ll_cash;	// 跳转到我的优惠券
	private LinearLayout  ll_person;	// 修改个人信息
	private TextView  tv_mywallet;	// 我的钱包里的钱
	private TextView  tv_mypoint;	// 我的积分
	private TextView  tv_mycash;		// 我都优惠券
	private TextView  tv_mynick;		// 昵称
	private TextView tv_myphone;	// 我的手机号
	private RelativeLayout rl_background;	// 背景颜色控制
	private RelativeLayout rl_order;	// 我的订单的旁边的
	private Button bt_pay;				// 支付
	private Button bt_do;				// 正在服务
	private Button bt_rated;			// 待评价
	private Button bt_closed;			// 已关闭
	private Button bt_after;			// 退款／售后
	private Button bt_collection;		// 收藏的
	private Button bt_power;			// 省电的邻门
	private Button bt_callser;			// 呼叫服务
	private Button bt_tohome;			// 回到邻门农符的智能化
	private Button bt_myaddress;		// 我的收货地址
	private Button bt_frer;			// 拨打电话
	private Button bt_tuijian;			// 推荐
	private Button bt_set;				// 设置
	
	/**
	 * Last UserCenter parsed from a successful reply; each later successful fetch replaces it.
	 */
	private UserCenter	userdata;	// 用户信息
	private String[]d;
	/**
	 * Kept as a builder so that each tap on the call button creates and shows a dialog from it.
	 */
	private AlertDialog.Builder dialog;	// 拨打电话的对话框
	//是否登陆状态
	boolean islog  = false;
	/**
	 * Root returned by onCreateView; every listener, toast and Intent takes its Context from it.
	 */
	View view;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_mylinmen, container, false);	
		// Must run before the listeners are attached, because it fills the widget fields they are
		// set on.
		inint();	// 初始化

		// 跳转到
		ll_wallet.setOnClickListener(new mylinmenLinearlayout(ll_wallet));
		ll_point.setOnClickListener(new mylinmenLinearlayout(ll_point));
		ll_cash.setOnClickListener(new mylinmenLinearlayout(ll_cash));
		ll_person.setOnClickListener(new mylinmenLinearlayout(ll_person));
		tv_mymsg.setOnClickListener(new mylinmenTextview(tv_mymsg));
		// 订单相关跳转
		bt_pay.setOnClickListener(new mylinmenClickOrder(bt_pay));
		bt_do.setOnClickListener(new mylinmenClickOrder(bt_do));
		bt_rated.setOnClickListener(new mylinmenClickOrder(bt_rated));
		bt_closed.setOnClickListener(new mylinmenClickOrder(bt_closed));
		bt_after.setOnClickListener(new mylinmenClickOrder(bt_after));
		// The order header opens OrderActivity with key 0, while the five status buttons pass 1 to
		// 5 through mylinmenClickOrder.
		rl_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.accessToken==null || MyApplication.accessToken.equals("")) {
					Toast.makeText(view.getContext(), "您尚未登录请先登录",Toast.LENGTH_SHORT).show();
					Intent it =new Intent(view.getContext(),LoginActivity.class);
					startActivity(it);
				}else {
					Intent ddc = new Intent(view.getContext(),OrderActivity.class);	
					Bundle bd = new Bundle();
					bd.putInt("key", 0);
					ddc.putExtras(bd);
					startActivity(ddc);		
				}
			}
		});
		// 其它跳转
		bt_set.setOnClickListener(new otherclick(bt_set));
		bt_myaddress.setOnClickListener(new otherclick(bt_myaddress));
		bt_callser.setOnClickListener(new otherclick(bt_callser));
		bt_collection.setOnClickListener(new otherclick(bt_collection));
		bt_frer.setOnClickListener(new otherclick(bt_frer));
		bt_tohome.setOnClickListener(new otherclick(bt_tohome));
		bt_tuijian.setOnClickListener(new otherclick(bt_tuijian));
		return view;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Posts the first user-center request as the fragment is created; onResume posts it again
		// each time the fragment returns to the foreground.
		login();
		super.onCreate(savedInstanceState);
	}


	/**
	 * Serves the four LinearLayout entries; the constructor argument is stored, but onClick
	 * switches on the id of the view actually clicked.
	 */
	class mylinmenLinearlayout implements View.OnClickListener{
		LinearLayout v;
		
		public mylinmenLinearlayout(LinearLayout v) {
			this.v = v;
		}
		@Override
		public void onClick(View v) {
			if (MyApplication.accessToken==null || MyApplication.accessToken.equals("")) {
				Toast.makeText(view.getContext(), "您尚未登录请先登录",Toast.LENGTH_SHORT).show();
				Intent it =new Intent(view.getContext(),LoginActivity.class);
				startActivity(it);
			}else {
				// Reached only with a non-empty token; the id decides which account page opens.
				switch (v.getId()) {
				case R.id.mylimenn_fr_llpersondata:
					// Reloads the saved user configuration before opening the profile page; if the
					// shared token is then null, it constructs GetIAccessToken and leaves the page
					// closed for this tap.
					UserConfig config = new UserConfig();
					config.LoadUserConfig(view.getContext());
					// 当没有token的时候，需要重新获取
					if (MyApplication.accessToken == null) {
						GetIAccessToken iaccessToken = new GetIAccessToken(view.getContext());
						break;
					} 
					Intent pe = new Intent(view.getContext(),PersonDataActivity.class);
					startActivity(pe);
					break;
				case R.id.mylimenn_fr_llwallet:	// 零钱管理
					Intent i = new Intent(view.getContext(),MyWalletActivity.class);
					startActivity(i);
					break;
				case R.id.mylimenn_fr_llpoint:
					Intent po = new Intent(view.getContext(),MyPointActivity.class);
					startActivity(po);
					break;
				case R.id.mylimenn_fr_llcash:
					Intent ca = new Intent(view.getContext(),MyCashActivity.class);
					startActivity(ca);
					break;
				}
			}
		}
	}// 跳转到
	 /**
	  * The Intent and Bundle are made once per listener and reused; each tap overwrites the key
	  * before sending, so bt_rated sends key 3 and bt_after sends key 5. The Intent takes view's
	  * context at construction time.
	  */
	 class mylinmenClickOrder implements View.OnClickListener{	// 跳转到订单
			Intent or = new Intent(view.getContext(),OrderActivity.class);	
			Button v;
			Bundle bundle = new Bundle();
			public mylinmenClickOrder(Button v) {
				this.v = v;
			}
			@Override
			public void onClick(View v) {
				if (MyApplication.accessToken==null || MyApplication.accessToken.equals("")) {
					Toast.makeText(view.getContext(), "您尚未登录请先登录",Toast.LENGTH_SHORT).show();
					Intent it =new Intent(view.getContext(),LoginActivity.class);
					startActivity(it);
				}else {
					switch (v.getId()) {
					case R.id.mylimenn_fr_btpayment:
						bundle.putInt("key", 1);
						break;
					case R.id.mylimenn_fr_btservice:
						bundle.putInt("key", 2);
						break;
					case R.id.mylimenn_fr_btrated:
						bundle.putInt("key", 3);
						break;
					case R.id.mylimenn_fr_btfinish:
						bundle.putInt("key", 4);
						break;
					case R.id.mylimenn_fr_btshouhou:
						bundle.putInt("key", 5);
						break;
					}
					// An id missing from the switch keeps the key from an earlier tap, or no key
					// on the first tap.
					or.putExtras(bundle);
					startActivity(or);	
				}			
				
			}
			 
		 }// 跳转到订单
	 /**
	  * Only the message text view uses this; chekeLog does the login redirect, so
	  * MsgCenterActivity opens only when it returns true.
	  */
	 class mylinmenTextview implements View.OnClickListener{

			TextView v;
			
			public mylinmenTextview(TextView v) {
				this.v = v;
			}
			@Override
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.mylimenn_fr_tvmsg:
					if (chekeLog()) {
						Intent i = new Intent(view.getContext(),MsgCenterActivity.class);
						startActivity(i);	
					}
					break;
				}
			}
		}// textview
	 /**
	  * Shared by the bottom buttons; the field it holds whichever Intent the branch picked.
	  * Settings and the phone dialog need no login, while the other five fall back to
	  * LoginActivity without a token.
	  */
	 class otherclick implements View.OnClickListener{
			Button v;			
			Intent it;
			public otherclick(Button v) {
				this.v = v;
			}
			@Override
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.mylimenn_fr_btcollection:		//收藏的
					if (MyApplication.accessToken==null || MyApplication.accessToken.equals("")) {
						Toast.makeText(view.getContext(), "您尚未登录请先登录",Toast.LENGTH_SHORT).show();
						it =new Intent(view.getContext(),LoginActivity.class);
						
					}else {
						it = new Intent(view.getContext(),CollectionActivity.class);		
					}
					startActivity(it);
					break;
				case R.id.mylimenn_fr_btcallservice:	// 呼叫服务
					if (MyApplication.accessToken==null || MyApplication.accessToken.equals("")) {
						Toast.makeText(view.getContext(), "您尚未登录请先登录",Toast.LENGTH_SHORT).show();
						it =new Intent(view.getContext(),LoginActivity.class);
					}else {
						it = new Intent(view.getContext(),CallServiceActivity.class);
					}	
					startActivity(it);					
					break;
				case R.id.mylimenn_fr_btgohome:
					// 跳转到智能化
					if (MyApplication.accessToken==null || MyApplication.accessToken.equals("")) {
						Toast.makeText(view.getContext(), "您尚未登录请先登录",Toast.LENGTH_SHORT).show();
						it =new Intent(view.getContext(),LoginActivity.class);
					}else {
						it = new Intent(view.getContext(),IntelligentizeActivity.class);
					}
					startActivity(it);
					break;
				case R.id.mylimenn_fr_btaddress:	// 我的收货地址
					if (MyApplication.accessToken==null || MyApplication.accessToken.equals("")) {
						Toast.makeText(view.getContext(), "您尚未登录请先登录",Toast.LENGTH_SHORT).show();
						it =new Intent(view.getContext(),LoginActivity.class);
					}else {
						it = new Intent(view.getContext(),MyAddressActivity.class);
					}
					startActivity(it);
					break;
				case R.id.mylimenn_fr_btfree:	// 拨打电话
					// Shows the dialog built in inint; the call itself starts only from its
					// positive button.
					dialog.show();
					break;
				case R.id.mylimenn_fr_btgift:	// 分享好礼
					if (MyApplication.accessToken==null || MyApplication.accessToken.equals("")) {
						Toast.makeText(view.getContext(), "您尚未登录请先登录",Toast.LENGTH_SHORT).show();
						it =new Intent(view.getContext(),LoginActivity.class);
					}else {
						it = new Intent(view.getContext(),H5_recommend.class);
						// Passes the share URL that setmsg last stored in UserConfig.H5Url; before
						// any successful fetch it holds whatever UserConfig starts with.
						it.putExtra("url", UserConfig.H5Url.h5ShareAwardUrl);
						Log.i("GIFT",UserConfig.H5Url.h5ShareAwardUrl);
					}
					startActivity(it);
					break;
				case R.id.mylimenn_fr_btset:	// 设置
					it = new Intent(view.getContext(),SetActivity.class);
					startActivity(it);
					break;
				}
			}
		} // 其他

	
	/**
	 * 初始化控件
	 */
	private void inint() {
		// Each lookup casts to its field's widget type, so the layout must declare these ids with
		// matching view types.
		tv_mymsg = (TextView) view.findViewById(R.id.mylimenn_fr_tvmsg);
		tv_mynick = (TextView) view.findViewById(R.id.mylimenn_fr_tvid);
		tv_myphone = (TextView) view.findViewById(R.id.mylimenn_fr_tvtel);
		tv_mywallet = (TextView) view.findViewById(R.id.mylimenn_fr_tvwallet);
		tv_mypoint = (TextView) view.findViewById(R.id.mylimenn_fr_tvpoint);
		tv_mycash = (TextView) view.findViewById(R.id.mylimenn_fr_tvcash);
		ll_wallet = (LinearLayout) view.findViewById(R.id.mylimenn_fr_llwallet);
		ll_point = (LinearLayout) view.findViewById(R.id.mylimenn_fr_llpoint);
		ll_cash = (LinearLayout) view.findViewById(R.id.mylimenn_fr_llcash);
		ll_person = (LinearLayout) view.findViewById(R.id.mylimenn_fr_llpersondata);
		civ_head = (CircleImageView) view.findViewById(R.id.mylimenn_fr_imtouxiang);
		rl_background = (RelativeLayout) view.findViewById(R.id.mylimenn_fr_rlbckgrount);
		rl_order = (RelativeLayout) view.findViewById(R.id.mylimenn_fr_rlorder);
		bt_pay = (Button) view.findViewById(R.id.mylimenn_fr_btpayment);
		bt_do = (Button) view.findViewById(R.id.mylimenn_fr_btservice);
		bt_rated = (Button) view.findViewById(R.id.mylimenn_fr_btrated);
		bt_closed = (Button) view.findViewById(R.id.mylimenn_fr_btfinish);
		bt_after = (Button) view.findViewById(R.id.mylimenn_fr_btshouhou);
		bt_collection = (Button) view.findViewById(R.id.mylimenn_fr_btcollection);
		bt_power = (Button) view.findViewById(R.id.mylimenn_fr_btpower);
		bt_callser = (Button) view.findViewById(R.id.mylimenn_fr_btcallservice);
		bt_tohome = (Button) view.findViewById(R.id.mylimenn_fr_btgohome);	
		bt_myaddress = (Button) view.findViewById(R.id.mylimenn_fr_btaddress);
		bt_frer = (Button) view.findViewById(R.id.mylimenn_fr_btfree);
		bt_tuijian = (Button) view.findViewById(R.id.mylimenn_fr_btgift);
		bt_set = (Button) view.findViewById(R.id.mylimenn_fr_btset);
		// The builder needs the inflated view's context, which is why it is built here rather than
		// in onCreate.
		dialog = new AlertDialog.Builder(view.getContext());
		dialog.setTitle("拨打电话");
		dialog.setMessage("400-1234-567");
		dialog.setCancelable(true);	
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();            
				// The CALL action dials straight away instead of only opening the dialer, and on
				// Android it needs the CALL_PHONE permission.
				intent.setAction("android.intent.action.CALL");            
				intent.setData(Uri.parse("tel:400-1234-567"));            
				startActivity(intent);
			}
		});
		// The empty handler still gives the dialog a cancel button; pressing it only dismisses the
		// dialog.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});		
		
	}
	/**
	 * 已登录时获取个人中心数据
	 */
	private void login(){		
		// 登陆之后进行数据获取
		if (MyApplication.accessToken!=null&&!MyApplication.accessToken.equals("")) {
			// Null and empty tokens are both treated as logged out, so no request is posted for
			// either.
			getmsg(MyApplication.accessToken);
		}
				
	}
	/**
	 * 获得个人中心数据
	 * @param accessToken
	 */
	private void getmsg(String accessToken) {
		HashMap<String, String> hmp = new HashMap<String, String>();
		// The request names the server method in the interface entry and carries the token;
		// AsynWeb receives only this map.
		hmp.put("interface", "User.UserInfo.UserCenter");
		hmp.put("accessToken", accessToken);
		AsynWeb awb = new AsynWeb();
		awb.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String json) {
				JSONlayered sss =new JSONlayered(json);
				// Code 100005 calls LoginDo.loginwithrefersh and leaves the views unchanged, 0
				// means success, and any other code is ignored.
				if (sss.getResultCode().equals("100005")) {
					// The view's context stays valid if the fragment was detached before the reply
					// came back.
					LoginDo logdo = new LoginDo(view.getContext());
					logdo.loginwithrefersh();
				}else if (sss.getResultCode().equals("0")) {
					JSONObject object = new JSONObject();
					object = sss.getResultData();	
					Gson gson = new Gson();
					// The result data object is turned back into a string so that Gson can map its
					// fields onto UserCenter.
					userdata = gson.fromJson(object.toString(),UserCenter.class);
					setmsg(userdata);	//设置数据，更改View
				}
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		// The listener is set before execute so that the reply reaches onRetrunData.
		awb.execute(hmp);
		
	}
	
	/**
	 * Writes each UserCenter value straight into its view, makes the phone row visible, and copies
	 * five H5 links into the static UserConfig.H5Url fields that other screens read. The avatar
	 * loads only when its URL is non-empty, and the header background changes last.
	 */
	private void setmsg(UserCenter userCenter){
		tv_mywallet.setText(userCenter.getUserBalance());
		System.out.println(tv_mypoint);
		System.out.println(userCenter.getUserIntegral());
		tv_mypoint.setText(userCenter.getUserIntegral());
		tv_mycash.setText(userCenter.getCouponAmount());
		tv_mynick.setText(userCenter.getUserNick());		
		tv_myphone.setText(userCenter.getUserMobile());	
		tv_myphone.setVisibility(View.VISIBLE);
		UserConfig.H5Url.h5HelpUrl = userCenter.getH5HelpUrl();
		UserConfig.H5Url.h5AboutUsUrl = userCenter.getH5AboutUsUrl();
		UserConfig.H5Url.h5ShareAwardUrl = userCenter.getH5ShareAwardUrl();
		UserConfig.H5Url.h5SpecialDeclareUrl = userCenter.getH5SpecialDeclareUrl();
		UserConfig.H5Url.h5StoryUrl = userCenter.getH5StoryUrl();
		//更改图标
		if (userCenter.getUserAvatar()!=null&&!userCenter.getUserAvatar().equals("")) {
			CrImageLoder loder = new CrImageLoder();
			loder.showImageByThread(civ_head, userCenter.getUserAvatar());
		}
		// Set only after a successful fetch, so the header takes title_color once data has
		// arrived.
		rl_background.setBackgroundColor(rl_background.getResources().getColor(R.color.title_color));
	}


	/**
	 * 判断网络
	 */
	private boolean chekeNet() {
		// Asks NetsWorkConnection about the host activity; a false answer also shows a toast
		// before it is returned.
		boolean result = true;
		NetsWorkConnection connection = new NetsWorkConnection(this.getActivity());
		result = connection.isNetworkAvailable();
		if (result==false) {
			Toast.makeText(view.getContext(), "没网", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	/**
	 * 判断登录状态
	 */
	private boolean chekeLog(){

		// Returns false and opens LoginActivity when the token is null or empty; callers go on
		// only when it returns true.
		boolean result = false;
		if (MyApplication.accessToken==null||MyApplication.accessToken.equals("")) {
			Toast.makeText(view.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
			Intent lo = new Intent(view.getContext(),LoginActivity.class);
			startActivity(lo);
		}else {
			result = true;		
		}
		return result;
	}
	

    @Override
    public void onResume() {
		super.onResume();
    	// Runs after super.onResume, so the data is fetched again each time the fragment is shown,
    	// which picks up a login made on another screen.
    	login();
    }


}
