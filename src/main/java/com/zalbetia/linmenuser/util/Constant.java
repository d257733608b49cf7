/*
 * Gathers app-wide constants in one class so other code can refer to them by field name: a long
 * run of String fields holding dotted activity-style class names, most tagged with a note naming
 * the screen, three int media request codes, and an application id string. Every field is public
 * static final with a literal value, so each one is a compile-time constant that the Java compiler
 * copies into the classes that use it. Changing a value therefore means rebuilding those users,
 * and nothing here is computed or changed at runtime.
 */
package com.zalbetia.linmenuser.util;

/**
 * Holds only static constants and declares no instance state, so there is never a reason to
 * construct it.
 */
public class Constant {
	
	public final static String TEXT = "com.zalbetia.uer.MainActivity";							//首页
	public final static String MESSAGECENTER = "com.zalbetia.linmenuser.MsgCenterActivity";					//消息中心
	/**
	 * Address, account and password screens are grouped here; the trailing notes name the screen
	 * each string points to.
	 */
	public final static String EDITADDRESS = "com.zalbetia.linmenuser.EditAddress";						//add地址选择界面
	public final static String QUYU = "com.zalbetia.linmenuser.MyAddressLocationChoiceActivity";
	public final static String LOGIN = "com.zalbetia.linmenuser.LoginActivity";					//登录
	public final static String FGPWD = "com.zalbetia.linmenuser.ForgetPWDActivity";					//忘记密码
	public final static String REGISTER = "com.zalbetia.linmenuser.RegisterActivity";				//注册
	
	/**
	 * Order-flow screens: date choice, order detail, order filling, address, remarks and
	 * new-password setting.
	 */
	public final static String DATECHOISE = "com.zalbetia.linmenuser.DateChoiseActivity";					//日期选择界面
	public final static String INTELLIGENTIZE = "com.zalbetia.linmenuser.IntelligentizeActivity";				//智能制造界面
	public final static String ORDERDETIAL = "com.zalbetia.linmenuser.OrderDetailActivity";	    			//订单详情
	public final static String ORDERSURE = "com.zalbetia.linmenuser.OrderSureActivity";						//填写订单界面
	public final static String MYADDRESS = "com.zalbetia.linmenuser.MyAddressActivity";						//我的地址
	public final static String REMARKS = "com.zalbetia.linmenuser.RemarksActivity";						//备注界面
	public final static String RLPWD = "com.zalbetia.linmenuser.ReplacePWD";							//设置新密码
	
	/**
	 * Personal-centre screens: service phone, profile, password and phone changes, settings,
	 * orders, wallet and feedback.
	 */
	public final static String CALLSERVICE = "com.zalbetia.linmenuser.CallServiceActivity";					//客服电话
	public final static String PERSONDATA = "com.zalbetia.linmenuser.PersonDataActivity";					//个人资料
	public final static String CGPWD = "com.zalbetia.linmenuser.ChangePwdActivity";						//修改密码
	public final static String CGPHONE = "com.zalbetia.linmenuser.ChangePhoneActivity";				//修改手机号
	public final static String SET = "com.zalbetia.linmenuser.SetActivity";						//设置界面
	public final static String MYPOWER = "";													//更多(查看更多)
	public final static String ORDER = "com.zalbetia.linmenuser.OrderActivity";							//订单界面
	public final static String MYWALLET = "com.zalbetia.linmenuser.MyWalletActivity";						//我的钱包
	public final static String MYVOUCHERS = "";													//我的优惠卷
	public final static String UPGRADED = "com.zalbetia.linmenuser.FeedBackActivity";					//意见反馈
	public final static String HTML5 = "com.zalbetia.linmenuser.H5Activity";					//H5页面
	public final static String GEGIONCHOISE = "";                                                               //城市选择界面
	public final static String CGTIMEKOOKER = "com.zalbetia.linmenuser.ChangeTimAndCookerActivity";                                                               //修改厨师和时间界面
	public final static String BANKCHOISE = "com.zalbetia.linmenuser.BankChoiseActivity";                                                               //选择银行
	public final static String WITHDRAW = "com.zalbetia.linmenuser.WithdrwaActivity";                                                               //提现
	public final static String COOKER = "com.zalbetia.linmenuser.CookerActivity";                                                               //厨师
	public final static String CITY = "com.zalbetia.linmenuser.CityChoiseActivity";                                                               //城市选择转移
	public final static String ADDRESSNEW = "";                                                     //地址
	public final static String ADDRESSCHANGE = "";                                                               //地址
	/**
	 * Request codes for the media flow get three distinct values (7 camera, 8 album, 9 crop), so
	 * one result handler can branch on which step returned; two codes must never share a value.
	 */
	public static final int MEDIA_CAMERA= 7;//相机拍照返回的
	public static final int MEDIA_ALBUM = 8;//相册选择返回的
	public static final int MEDIA_CROP = 9;//裁剪返回的
	/**
	 * Payment, balance, points and collection screens follow the same dotted-name form as the
	 * entries above.
	 */
	public final static String PAYWAY = "com.zalbetia.linmenuser.PayWayActivity";                                                               //付款方式
	/**
	 * These two fields use class-name casing instead of upper case, but hold the same kind of
	 * dotted screen name as the rest.
	 */
	public final static String ReplaceMobileActivity = "com.zalbetia.linmenuser.ReplaceMobileActivity";                                                               //更换手机号
	public final static String PayShowActivity = "com.zalbetia.linmenuser.PayShowActivity";                                                               //支付展示
	public final static String MYPOINT = "com.zalbetia.linmenuser.MyPointActivity";                                                               //我的积分
	public final static String MYCASH = "com.zalbetia.linmenuser.MyCashActivity";                                                               //我的余额
	public final static String MYCONLLECTION = "com.zalbetia.linmenuser.CollectionActivity";                                                               //我的收藏
	/**
	 * Application identifier kept as a plain string; unlike the fields above it names no screen
	 * class.
	 */
	public final static String APPID = "YOUR_WECHAT_APP_ID";
}
