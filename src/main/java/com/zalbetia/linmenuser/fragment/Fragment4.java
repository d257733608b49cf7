/*
 * Builds the user-centre screen inside NewZhuYeActivity: it inflates a layout, attaches one shared
 * click listener to the fixed controls, and fetches user-centre data with a Volley POST. The reply
 * fills the header fields and rebuilds a grid of menu items. Each rebuild also stores the server's
 * domain list as JSON in MyApplication, so when the network is unavailable on resume the grid is
 * redrawn from that stored copy. Fields set in onActivityCreated (app, VH, menu, dialog) are used
 * by every later refresh and tap. Most navigation first requires a non-empty access token and
 * otherwise opens the login screen.
 */
package com.zalbetia.linmenuser.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.CollectionActivity;
import com.zalbetia.linmenuser.Controller.CrImageLoder;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.CustomMadeActivity;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.MsgCenterActivity;
import com.zalbetia.linmenuser.MyAddressActivity;
import com.zalbetia.linmenuser.MyCashActivity;
import com.zalbetia.linmenuser.NewZhuYeActivity;
import com.zalbetia.linmenuser.OrderActivity;
import com.zalbetia.linmenuser.PersonDataActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.ServiceBookActivity;
import com.zalbetia.linmenuser.SetActivity;
import com.zalbetia.linmenuser.VisitingServiceActivity;
import com.zalbetia.linmenuser.load.LoginDo;
import com.zalbetia.linmenuser.model.UserCenter;
import com.zalbetia.linmenuser.util.DomainToJson;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.ItemView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fragment4 extends Fragment {
    private LinearLayout ll_wallet, ll_point, ll_fans, menu;

    private CircleImageView civ_head;
    private Button bt_pay, bt_do, bt_rated, bt_closed, bt_after;
    private RelativeLayout rl_order, rl_person;
    private TextView tv_mymsg,tv_unreadmsg, tv_mynick, tv_myphone, tv_referrer, tv_mywallet, tv_mypoint, tv_myfans, tv_setting;


    private Gson gson, gson1;
    /**
     * Static, so every instance sees the value set most recently, either by newInstance or by
     * onActivityCreated.
     */
    private static NewZhuYeActivity context;
    View view;
    private VolleyHelper VH;
    private Handler handler;
    private MyClickListener myClickListener;//全局单击监听器
    MyApplication app;
    private AlertDialog.Builder dialog;
    /**
     * Created once in initData and reused by every getUserCenter request, so all replies go
     * through the same parsing and display code.
     */
    private BaseListener userinfo;
    /**
     * Holds the last successfully parsed reply and stays null until one arrives; the wallet, point
     * and fans taps do nothing while it is null.
     */
    private UserCenter userdata;
    private String[] d;
    boolean islog=false;
    /**
     * Lets the first un-hide event pass without a refresh; onResume and initData already request
     * data at that point.
     */
    private boolean firstin=true;

    /**
     * Stores the activity in the static field before the fragment is attached; onActivityCreated
     * later replaces it with getActivity().
     */
    public static Fragment4 newInstance(NewZhuYeActivity ctx) {
        Fragment4 newFragment = new Fragment4();
		context=ctx;
        return newFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            // The first visible event only clears the flag; each later one refreshes, but only
            // when the network is available.
            if (firstin){
                firstin=false;
                return;
            }

            if (app.isNetworkAvailable()) {
                // When not logged in, LoginDo logs in again. getUserCenter is still called, but it
                // sends nothing while the access token is empty.
                if (!app.isLoad()) {
                    LoginDo logdo = new LoginDo(context);
                    logdo.loginwithrefersh();
                }
                getUserCenter();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // Online, the data is fetched again. Offline, the menu is rebuilt from the domain JSON
        // saved by the last menuAddItem call.
        if (app.isNetworkAvailable()) {
            getUserCenter();
        }else {
            menuAddItem(DomainToJson.StringJsonToArray(app.getDomain()));
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept because initCallDialog and goToOrderActivity take their context from
        // it.
        view = inflater.inflate(R.layout.fragment4, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: the views are bound before initData, because the reply callback
        // writes into them. The click listener is created before initListener attaches it.
        context = (NewZhuYeActivity) getActivity();
        VH = new VolleyHelper(context);
        handler = new Handler();
        myClickListener = new MyClickListener();
        app = (MyApplication) context.getApplication();
        gson = new Gson();

        inintView(view);
        initData();
        initListener();
    }

    private void initData() {
        if (userinfo==null){
            // errCode 0 parses the result object into UserCenter with Gson and shows it. 100005 is
            // ignored with no message. Any other code shows msg as a toast and logs it.
            userinfo=new BaseListener(context){

                @Override
                public void Response(String response, int errCode, String msg) {
                    JSONlayered sss = new JSONlayered(response);
                    if (errCode==0) {
                        JSONObject object = sss.getResultData();
                        userdata=gson.fromJson(object.toString(),UserCenter.class);
                        setmsg(userdata);
                    }else if (errCode==100005){
                    }else {
                        ToastUtil.showToast(app,msg);
                        Log.i("f1",msg);
                    }
                }
            };
        }
        // Offline, nothing happens. Online with a login, data is fetched. Online without a login,
        // LoginDo runs instead of a fetch.
        if (app.isNetworkAvailable()) {
            if (app.isLoad()) {
                getUserCenter();
            } else {
                LoginDo logdo = new LoginDo(getActivity());
                logdo.loginwithrefersh();
            }
        }
    }

    private void inintView(View v) {
        // Initialises the shared image loader before menuAddItem uses MyImageLoder.imageLoader and
        // MyImageLoder.options.
        MyImageLoder.getLoad(context);
        menu = (LinearLayout) v.findViewById(R.id.fragment4_my_menu);
        civ_head = (CircleImageView) v.findViewById(R.id.fragment4_touxiang);
        tv_setting = (TextView) v.findViewById(R.id.tv_setting);
        tv_mymsg = (TextView) v.findViewById(R.id.tv_mymsg);
        tv_mynick = (TextView) v.findViewById(R.id.tv_mynick);
        tv_myphone = (TextView) v.findViewById(R.id.tv_myphone);
        tv_referrer = (TextView) v.findViewById(R.id.tv_referrer);
        tv_mywallet = (TextView) v.findViewById(R.id.tv_mywallet);
        tv_mypoint = (TextView) v.findViewById(R.id.tv_mypoint);
        tv_myfans = (TextView) v.findViewById(R.id.tv_myfans);
        tv_unreadmsg = (TextView) v.findViewById(R.id.tv_unreadmsg);

        ll_wallet = (LinearLayout) v.findViewById(R.id.ll_wallet);
        ll_point = (LinearLayout) v.findViewById(R.id.ll_point);
        ll_fans = (LinearLayout) v.findViewById(R.id.ll_fans);
        rl_order = (RelativeLayout) v.findViewById(R.id.rl_order);
        rl_person = (RelativeLayout) v.findViewById(R.id.rl_person);
        bt_pay = (Button) v.findViewById(R.id.bt_pay);
        bt_do = (Button) v.findViewById(R.id.bt_do);
        bt_rated = (Button) v.findViewById(R.id.bt_rated);
        bt_closed = (Button) v.findViewById(R.id.bt_closed);
        bt_after = (Button) v.findViewById(R.id.bt_after);
        // Built last because initCallDialog reads view, which onCreateView has already set.
        initCallDialog();
    }

    private void initListener() {
        tv_setting.setOnClickListener(myClickListener);
        tv_mymsg.setOnClickListener(myClickListener);
        rl_order.setOnClickListener(myClickListener);
        rl_person.setOnClickListener(myClickListener);
        bt_pay.setOnClickListener(myClickListener);
        bt_do.setOnClickListener(myClickListener);
        bt_rated.setOnClickListener(myClickListener);
        bt_closed.setOnClickListener(myClickListener);
        bt_after.setOnClickListener(myClickListener);
        ll_wallet.setOnClickListener(myClickListener);
        ll_point.setOnClickListener(myClickListener);
        ll_fans.setOnClickListener(myClickListener);
    }

    private void initCallDialog() {
        // The builder is made once and shown by every "Callphone" menu item. Confirming starts
        // ACTION_CALL with a tel: URI; the null negative listener only dismisses the dialog.
        dialog = new AlertDialog.Builder(view.getContext());
        dialog.setTitle("拨打电话");
        dialog.setMessage("400-0000-000");
        dialog.setCancelable(true);
        dialog.setPositiveButton("确定", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + "400-0000-000");
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
        dialog.setNegativeButton("取消", null);
    }

    private void setmsg(UserCenter mod) {
        // The menu is rebuilt first, from the domain list in the same reply.
        menuAddItem(mod.getDomain());
        // The avatar is loaded only when a URL is present; otherwise the current image stays.
        if (!TextUtils.isEmpty(mod.getUserAvatar())) {
            CrImageLoder loder=new CrImageLoder();
            loder.showImageByThread(civ_head, mod.getUserAvatar());
        }
        tv_mywallet.setText(mod.getUserBalance());
        tv_mypoint.setText(mod.getUserIntegral() + "分");
        tv_myfans.setText(mod.getSubordinateCount() + "粉");
        tv_mynick.setText(mod.getUserNick());
        tv_myphone.setText(mod.getUserMobile());
        // The unread count arrives as a string and is parsed to decide the badge. For example, 150
        // shows "99+", 7 shows "7", and 0 or less hides the badge.
        int unreadmsg=Integer.valueOf(mod.unReadCount);
        if (unreadmsg>0){
            tv_unreadmsg.setVisibility(View.VISIBLE);
            if(unreadmsg>99){
                tv_unreadmsg.setText("99+");
            }else{
                tv_unreadmsg.setText(mod.unReadCount);
            }
        }else {
            tv_unreadmsg.setVisibility(View.GONE);
        }
        // The referrer line is set only for a non-empty nick; otherwise whatever text it already
        // had stays.
        if (mod.getRecommendNick() != null && mod.getRecommendNick().length() > 0) {
            tv_referrer.setText("由 " + mod.getRecommendNick() + " 推荐");
        }
        // These static UserConfig fields are overwritten on every successful reply, so other
        // screens read the newest URLs and profile values.
        UserConfig.H5Url.h5HelpUrl = mod.getH5HelpUrl();
        UserConfig.H5Url.h5AboutUsUrl = mod.getH5AboutUsUrl();
        UserConfig.H5Url.h5ShareAwardUrl = mod.getH5ShareAwardUrl();
        UserConfig.H5Url.h5SpecialDeclareUrl = mod.getH5SpecialDeclareUrl();
        UserConfig.H5Url.h5StoryUrl = mod.getH5StoryUrl();
        UserConfig.userNick=mod.getUserNick();
        UserConfig.userMobile=mod.getUserMobile();
        UserConfig.userBalance=mod.getUserBalance();
    }

    private void menuAddItem(ArrayList<UserCenter.domain> domains){
        // Saving the list here is what lets onResume rebuild the menu while offline.
        app.setDomain(DomainToJson.ToJsonStr(domains));
        // Old rows are removed first, so repeated refreshes replace the grid instead of adding to
        // it.
        menu.removeAllViews();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Each cell is a quarter of the display width and 94.5% of that as its height. For a
        // 1080-pixel display: width 270, height 270*945/1000 = 255.
        int itemWidth=display.getWidth()/4;
        // four items per row, last row may be partial
        int lines;
        // Row count is the size divided by four, rounded up. For example, 10 domains gives 2 + 1 =
        // 3 rows of 4, 4 and 2 items, and an empty list gives no rows.
        if (domains.size()%4==0){
            lines=domains.size()/4;
        }else {
            lines=domains.size()/4+1;
        }
        for (int i=1;i<=lines;i++){
            System.out.println("菜单添加行数");
            final LinearLayout temp=new LinearLayout(getActivity());
            temp.setOrientation(LinearLayout.HORIZONTAL);
            // The loop ends at four items or when the 1-based position passes the list size. In
            // row 3 of 10, j=1 gives 9, j=2 gives 10, and j=3 gives 11 > 10, so it stops.
            for (int j=1;j<=4&&(i-1)*4+j<=domains.size();j++){
                ItemView item=new ItemView(getActivity());
                item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemWidth*945 / 1000));

                // Converts to a zero-based index: row 2, column 3 reads element (2-1)*4+(3-1) = 6.
                final UserCenter.domain dm=domains.get((i-1)*4+(j-1));
                item.text.setText(dm.getDomainName());
                MyImageLoder.imageLoader.displayImage(dm.getDomainSign(), item.image, MyImageLoder.options);
                // Captured as a final local so the click listener below can read it after the loop
                // moves on.
                final String domainType =dm.getDomainType();
                    item.setOnClickListener(new View.OnClickListener() {
                        Intent it;
                        @Override
                        public void onClick(View v) {

                            // Every menu tap is blocked while offline, before its type is checked.
                            if (!app.isNetworkAvailable()){
                                ToastUtil.showToast(context,"请检查网络连接！");
                                return;
                            }
                            // Types are matched exactly and case-sensitively. A type matching no
                            // branch does nothing. Coupon and Callphone open without a login
                            // check, and all other matched types require one.
                            if (TextUtils.equals(domainType,"Url")){
                                if (chekeLog()) {
                                    it = new Intent(context, H5_recommend.class);
                                    // For "Url" items the domain value is the page to open. For
                                    // "PersonalTailor" the same value is passed as "setmealType".
                                    it.putExtra("url", dm.getDomainValue());
                                    startActivity(it);
                                }
                            }else if(TextUtils.equals(domainType, "Coupon")){
                                it = new Intent(context, MyCashActivity.class);
                                startActivity(it);
                            }else if(TextUtils.equals(domainType, "Callphone")){
                                dialog.show();
                            }else if(TextUtils.equals(domainType, "MyCollection")){
                                if (chekeLog()) {
                                    it = new Intent(context, CollectionActivity.class);
                                    startActivity(it);
                                }
                            }else if(TextUtils.equals(domainType, "DoorService")){
                                if (chekeLog()) {
                                    startActivity(new Intent(context, VisitingServiceActivity.class));
                                }
                            }else if(TextUtils.equals(domainType, "ReserveServer")){
                                if (chekeLog()) {
                                    startActivity(new Intent(context, ServiceBookActivity.class));
                                }
                            }else if(TextUtils.equals(domainType, "PersonalTailor")){
                                if (chekeLog()) {
                                    Intent intent= new Intent(context, CustomMadeActivity.class);
                                    intent.putExtra("setmealType",dm.getDomainValue());
                                    startActivity(intent);
                                }
                            }else if(TextUtils.equals(domainType, "MyAddress")){
                                if (chekeLog()) {
                                    startActivity(new Intent(context, MyAddressActivity.class));
                                }
                            }
                        }
                    });

                temp.addView(item);
            }
            menu.addView(temp);
        }
    }

    /**
     * Returns true when an access token is present. Otherwise it shows a toast, opens
     * LoginActivity and returns false, and each caller then stops.
     */
    private boolean chekeLog(){
        boolean islog;
        if (TextUtils.isEmpty(MyApplication.accessToken)){
            ToastUtil.showToast(context, "请先登录");
            Intent lo=new Intent(context, LoginActivity.class);
            startActivity(lo);
            islog=false;
        }else {
            islog=true;
        }
        return islog;
    }


    /**
     * Sends nothing, so the callback never runs, when no access token is stored. Otherwise the
     * reply goes to userinfo, which updates the screen.
     */
    public void getUserCenter() {
        if (!TextUtils.isEmpty(MyApplication.accessToken)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("accessToken", MyApplication.accessToken);
            VH.post("User.UserInfo.UserCenter", userinfo, map, false);
        }
    }

    /**
     * Maps each status button to an OrderActivity "key": pay 1, do 2, rated 3, closed 4, after 5.
     * rl_order uses 0. Any other id starts the activity with no key in the bundle.
     */
    private void goToOrderActivity(int id) {
        if (!chekeLog()){
            return;
        }
        Intent or = new Intent(view.getContext(), OrderActivity.class);
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.bt_pay:
                bundle.putInt("key", 1);
                break;
            case R.id.bt_do:
                bundle.putInt("key", 2);
                break;
            case R.id.bt_rated:
                bundle.putInt("key", 3);
                break;
            case R.id.bt_closed:
                bundle.putInt("key", 4);
                break;
            case R.id.bt_after:
                bundle.putInt("key", 5);
                break;
        }
        or.putExtras(bundle);
        startActivity(or);
    }

    /**
     * One instance serves every fixed control and dispatches on view id. Settings is the only
     * target that opens without a login check.
     */
    class MyClickListener implements View.OnClickListener{
        Intent it;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_setting:
                    it=new Intent(context,SetActivity.class);
                    startActivity(it);
                    break;
                case R.id.tv_mymsg:
                    if (chekeLog()) {
                        Intent i=new Intent(context,MsgCenterActivity.class);
                        startActivity(i);
                    }
                    break;
                case R.id.rl_person:
                    if (chekeLog()){
                        Intent pe=new Intent(context,PersonDataActivity.class);
                        startActivity(pe);
                    }
                    break;
                case R.id.ll_wallet:
                    if (chekeLog()) {
                        // Opens the web page for a URL taken from the last reply. Nothing happens
                        // when offline or before any reply has been parsed.
                        if (app.isNetworkAvailable() && userdata != null){
                            Intent it = new Intent(context, H5_recommend.class);
                            it.putExtra("url", userdata.getH5Finance());
                            startActivity(it);
                        }
                    }
                    break;
                case R.id.ll_point:
                    if (chekeLog()) {
                        if (app.isNetworkAvailable() && userdata != null){
                            Intent it = new Intent(context, H5_recommend.class);
                            it.putExtra("url", userdata.getH5Integral());
                            startActivity(it);
                        }
                    }
                    break;
                case R.id.ll_fans:
                    if (chekeLog()) {
                        if (app.isNetworkAvailable() && userdata != null){
                            Intent it = new Intent(context, H5_recommend.class);
                            it.putExtra("url", userdata.getH5Subordinates());
                            startActivity(it);
                        }
                    }
                    break;
                case R.id.rl_order:
                    if (chekeLog()){
                        Intent ddc=new Intent(context,OrderActivity.class);
                        Bundle bd=new Bundle();
                        bd.putInt("key", 0);
                        ddc.putExtras(bd);
                        startActivity(ddc);
                    }
                    break;
                // The five order-status buttons fall through to one shared handler that picks the
                // key from the clicked id.
                case R.id.bt_pay:
                case R.id.bt_do:
                case R.id.bt_rated:
                case R.id.bt_closed:
                case R.id.bt_after:
                    goToOrderActivity(v.getId());
                    break;
                default:
                    break;
            }
        }
    }
}
