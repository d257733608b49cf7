/*
 * Builds a waiter-service booking form. It loads the set meals for a stored geography code, the
 * first entry of the user's address list, and the bookable times for the chosen set meal, then
 * submits an order and opens the payment screen with the returned order number. Network callbacks
 * parse on worker threads and hand results to the main-thread Handler by message code. The handler
 * fills the form and the shared fields setmealId, serviceDate and serviceAddressId, which
 * reserveNow later reads. Three TextViews of the host activity (price, coupon, order button) come
 * in through the constructor and are driven from here.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.PopShiChuAdapter;
import com.zalbetia.linmenuser.CashCouponActivity;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.MyAddressActivity;
import com.zalbetia.linmenuser.PayWayActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.AdderssBean;
import com.zalbetia.linmenuser.model.MyDateBean;
import com.zalbetia.linmenuser.model.SetMeal;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.DateChoseDialog;
import com.zalbetia.linmenuser.view.QQdialog;
import com.zalbetia.linmenuser.view.TimeView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own three form rows; the coupon and order views of the host activity get
 * separate listeners.
 */
public class FragmentFuWuYuan extends Fragment implements View.OnClickListener {
    /**
     * The Activity that the constructor is given, held by this instance only.
     */
    private Activity context;
    private TextView tv_time, tv_lxr, tv_num, tv_address, tv_selecttime, et_beizhu;
    private VolleyHelper VH;
    private Dialog dialog;
    private ImageView iv_dismiss;
    private Gson gson;
    private QQdialog qQdialog;

    /**
     * cost, coupon and order belong to the host activity and are set only by the two-argument
     * constructor; they must be set before onActivityCreated, which attaches listeners to coupon
     * and order.
     */
    private TextView cost;
    private TextView coupon;
    private int discountAmount;                         //套餐优惠卷金额
    private int orderAmount;                            //套餐金额
    private TextView order;
    private ArrayList<SetMeal> datas = new ArrayList<>();
    private PopShiChuAdapter adapter;
    /**
     * Stays true until the first time list arrives, so the server's default time is shown once and
     * later reloads keep the user's pick.
     */
    private boolean firstDate = true;
    private MyDateBean dateBean;                               //选择服务时间所需数据
    private DateChoseDialog dateChoseDialog;
    private String setmealId;                                   //项目id
    private String serviceDate;                               //服务时间
    private String couponId;
    private AdderssBean.Address add;
    /**
     * Set in onActivityResult for request code 2: true when the address screen returned no Intent,
     * which makes getAddressData only react to an empty list instead of loading the first address.
     */
    private boolean getAddressNum;
    private String serviceAddressId;
    /**
     * Message codes for handler; the numeric values only need to be distinct and match the cases
     * below.
     */
    private final int Get_TANCAN_Success = 0;      //获取到套餐成功
    private final int Get_ADDRESS_Success = 1;      //获取到地址信息
    private final int Get_ADDRESS_Failed = 4;      //获取地址信息失败
    private final int Get_ADDRESS_Num = 3;      //没有服务地址
    private final int Get_DATE_Success = 2;      //获取到时间信息

    /**
     * Created with no explicit Looper, so it binds to the thread that builds the fragment, and all
     * form updates below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Get_TANCAN_Success:
                    SetMeal meal = (SetMeal) msg.obj;
                    // With setmealAmount "120" and discountAmount 0 this shows name/120元 and a
                    // price of ￥120; a non-integer amount makes Integer.valueOf throw.
                    tv_selecttime.setText(meal.getSetmealName() + "/" + meal.setmealAmount + "元");
                    orderAmount = Integer.valueOf(meal.setmealAmount);
                    cost.setText("￥" + (orderAmount - discountAmount));
                    setmealId = meal.getSetmealId();
                    // Bookable times depend on the set meal, so they are fetched only once
                    // setmealId is known.
                    getDateData();
                    break;
                case Get_ADDRESS_Success:
                    if (add != null) {
                        tv_lxr.setText(add.getContactName());
                        tv_num.setText(add.getContactMobile());
                        tv_address.setText(add.getGeographyName() + " " + add.getContactAddress());
                        serviceAddressId = add.getServiceAddressId();
                    }
                    break;
                case Get_ADDRESS_Failed:
                    break;
                // Resets the placeholders and clears serviceAddressId, so reserveNow refuses to
                // order until an address is chosen.
                case Get_ADDRESS_Num:
                    tv_lxr.setText("联系人：姓名");
                    tv_num.setText("手机号");
                    tv_address.setText("请选择默认地址");
                    serviceAddressId = null;
                    break;
                case Get_DATE_Success:
                    if (firstDate) {
                        tv_time.setText(dateBean.defaultOptionalTime);
                        serviceDate = dateBean.defaultOptionalTime;
                        firstDate = false;
                    }
                    // Writes the current choice back so the dialog built next receives it as its
                    // default.
                    dateBean.defaultOptionalTime = serviceDate;
                    // A new dialog replaces the previous one on every time load, so the dialog
                    // always matches the latest set meal.
                    dateChoseDialog = new DateChoseDialog(context, dateBean);
                    dateChoseDialog.setOnItemClickListener(new DateChoseDialog.OnItemClickListener() {
                        @Override
                        public void onClick(TimeView tv, MyDateBean.OptionTime optionTime) {
                            tv_time.setText(optionTime.timeValue);
                            serviceDate = optionTime.timeValue;
                            dateChoseDialog.dismiss();
                            dateChoseDialog.notifyDataSetChanged(optionTime.timeValue);
                        }
                    });
                    break;
            }
        }
    };
    private View fuwuyuan;

    /**
     * Android re-creates fragments through this public no-argument constructor; it leaves context
     * and the host views null.
     */
    public FragmentFuWuYuan() {
    }

    /**
     * Expects views ordered as price, coupon, order button, with at least three elements.
     */
    @SuppressLint("ValidFragment")
    public FragmentFuWuYuan(Activity context, TextView[] views) {
        this.context = context;
        this.cost = views[0];
        this.coupon = views[1];
        this.order = views[2];
    }

    public static FragmentFuWuYuan newInstance(Activity context, TextView[] views) {
        FragmentFuWuYuan newFragment = new FragmentFuWuYuan(context, views);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is kept because view lookup, listeners and the set meal dialog are set up later
        // in onActivityCreated.
        fuwuyuan = inflater.inflate(R.layout.item_fragment_fuwuyuan, container, false);
        return fuwuyuan;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity();
        // VH and gson must exist before initData, since its requests and their parsing use both.
        VH = new VolleyHelper(context);
        gson = new Gson();
        initView(fuwuyuan);
        SetActivityTextViewClickListener();
        initData();

        // The set meal adapter is created here, after initData has only started its requests; the
        // worker code reaches the adapter through handler.post.
        initDialog(fuwuyuan);

    }



    private void SetActivityTextViewClickListener() {
        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderAmount stays 0 until a set meal is loaded, so the coupon screen opens only
                // once a price exists.
                if (orderAmount <= 0) {
                    ToastUtil.showToast(context, "请先选择服务套餐");
                } else {
                    Intent intent1 = new Intent(context, CashCouponActivity.class);
                    intent1.putExtra("orderAmount", "" + orderAmount);
                    // Request code 3 is matched in onActivityResult, which reads the chosen coupon
                    // back.
                    startActivityForResult(intent1, 3);
                }
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reserveNow();
            }
        });
    }

    private void initData() {
        //套餐集合
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences sp = context.getSharedPreferences("LoadUserConfig", Context.MODE_APPEND);
        // Falls back to the literal default code when no geography code is stored.
        String geographyNum = sp.getString("geographyNum", "330100");
        map.put("geographyNum", geographyNum);
        // On errCode 0 the body is parsed on a new thread; any other code shows a toast and logs.
        VH.post("User.DoorService.WaiterSetmeal", new BaseListener(context) {
            @Override
            public void Response(final String response, int errCode, String msg) {
                if (errCode == 0) {
                    new Thread() {
                        @Override
                        public void run() {
                            JSONlayered JSONl = new JSONlayered(response);
                            JSONObject jsonobject = JSONl.getResultData();
                            try {
                                // A missing setmeal key throws JSONException, which the catch
                                // below logs.
                                JSONArray jsonArray = jsonobject.getJSONArray("setmeal");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final SetMeal fromJson = gson.fromJson(jsonArray.get(i).toString(), SetMeal.class);
                                    // The picker adapter holds datas, so datas changes on the main
                                    // thread, where the adapter is told.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            datas.add(fromJson);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    // Only the first meal becomes the default; with three meals
                                    // there are three posted adds and one message. The add for
                                    // index 0 is queued before the message, so it runs first.
                                    if (i == 0) {
                                        Message m = new Message();
                                        m.what = Get_TANCAN_Success;
                                        m.obj = fromJson;
                                        //发送到显示的handler里
                                        handler.sendMessage(m);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i("FragmentShiChuFuWu", "服务员时间数据解析失败");
                            }

                        }
                    }.start();
                } else {
                    ToastUtil.showToast(context, "套餐获取失败！");
                    Log.i("FragmentShiChuFuWu", errCode + msg);
                }
            }
        }, map);

        //获取默认地址
        getAddressData();

    }

    private void getAddressData() {
        HashMap<String, String> map1 = new HashMap<>();
        // The address list is per user, keyed by the token held in MyApplication.
        map1.put("accessToken", MyApplication.accessToken);
        VH.post("User.ServiceAddress.List", new BaseListener(context) {
            @Override
            public void Response(final String response, int errCode, String msg) {
                if (errCode == 0) {
                    new Thread() {
                        @Override
                        public void run() {
                            JSONlayered JSONl = new JSONlayered(response);
                            JSONObject jsonobject = JSONl.getResultData();
                            try {
                                JSONArray jsonArray = jsonobject.getJSONArray("serviceAddressList");
                                // When getAddressNum is true, only an empty list (isNull(0) is
                                // true when index 0 does not exist) changes the form. When false,
                                // the first entry is loaded, and an empty array makes get(0) throw
                                // JSONException, handled in the catch below.
                                if (getAddressNum) {
                                    if (jsonArray == null || jsonArray.isNull(0)) {
                                        handler.sendEmptyMessage(Get_ADDRESS_Num);
                                    }
                                } else {
                                    add = gson.fromJson(jsonArray.get(0).toString(), AdderssBean.Address.class);
                                    handler.sendEmptyMessage(Get_ADDRESS_Success);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i("FragmentShiChuFuWu", "套餐数据解析失败");
                                // A parse failure is shown the same way as having no address.
                                handler.sendEmptyMessage(Get_ADDRESS_Num);
                            }
                        }
                    }.start();
                } else {
                    ToastUtil.showToast(context, msg);
                    // Get_ADDRESS_Failed is a no-op in handler, so the form keeps whatever it
                    // showed.
                    handler.sendEmptyMessage(Get_ADDRESS_Failed);
                }
            }
        }, map1);
    }

    private void initDialog(View fuwuyuan) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list shares the datas instance with the adapter, so items added by the set meal
        // request appear here.
        View dialogView = inflater.inflate(R.layout.popwindow_shichufuwu, null);
        iv_dismiss = (ImageView) dialogView.findViewById(R.id.iv_dismiss);
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView list = (ListView) dialogView.findViewById(R.id.lv_pop);
        adapter = new PopShiChuAdapter(context, datas);
        list.setAdapter(adapter);
        list.setItemsCanFocus(false);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a meal updates the price but reloads times only when the ID differs. Any
                // coupon is cleared because its discount was chosen for the old amount: with a 20
                // coupon on 120, picking an 80 meal shows ￥80 and the coupon prompt again.
                SetMeal setMeal = datas.get(position);
                tv_selecttime.setText(setMeal.getSetmealName() + "/" + setMeal.setmealAmount + "元");
                orderAmount = Integer.valueOf(setMeal.setmealAmount);
                if (!setmealId.equals(setMeal.setmealId)) {
                    setmealId = setMeal.setmealId;
                    getDateData();
                }
                couponId = "";
                discountAmount = 0;
                coupon.setText("请选择优惠券");
                cost.setText("￥" + orderAmount);
                dialog.dismiss();
            }
        });

        // A title-less dialog that the back key or an outside touch can close, besides iv_dismiss.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
    }

    private void initView(View fuwuyuan) {
        // These three rows open the address screen, the time dialog and the set meal dialog
        // through onClick below.
        fuwuyuan.findViewById(R.id.rl_address).setOnClickListener(this);
        fuwuyuan.findViewById(R.id.rl_fwsj).setOnClickListener(this);
        fuwuyuan.findViewById(R.id.rl_sjxz).setOnClickListener(this);
        tv_time = (TextView) fuwuyuan.findViewById(R.id.tv_time);
        tv_lxr = (TextView) fuwuyuan.findViewById(R.id.tv_lxr);
        tv_num = (TextView) fuwuyuan.findViewById(R.id.tv_num);
        tv_address = (TextView) fuwuyuan.findViewById(R.id.tv_address);
        tv_selecttime = (TextView) fuwuyuan.findViewById(R.id.tv_selecttime);
        // The text of et_beizhu is sent as the order remark by reserveNow.
        et_beizhu = (TextView) fuwuyuan.findViewById(R.id.et_beizhu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                Intent it;
                // A null or empty token counts as logged out, and the login screen is opened in
                // place of the address screen.
                if (MyApplication.accessToken == null || MyApplication.accessToken.equals("")) {
                    Toast.makeText(context, "您尚未登录请先登录", Toast.LENGTH_SHORT).show();
                    it = new Intent(context, LoginActivity.class);
                } else {
                    it = new Intent(context, MyAddressActivity.class);
                    it.putExtra("data", "data");
                }
                // Both the login screen and the address screen use request code 2; a return from
                // login carries no address and reloads the list.
                startActivityForResult(it, 2);

                break;
            case R.id.rl_fwsj:
                //选择服务时间
                if (dateChoseDialog != null) {
                    dateChoseDialog.show();
                }
                break;
            case R.id.rl_sjxz:
                //选择套餐
                dialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == 1 && data != null) {

                }
                break;
            case 2:
                // Three outcomes. No Intent sets getAddressNum and reloads, which only clears the
                // form if the list is empty. An Intent without serviceAddressId reloads and shows
                // the first address. Otherwise the returned contact fields are shown directly.
                if (data == null || !data.hasExtra("serviceAddressId")) {
                    getAddressNum = data == null;
                    getAddressData();
                } else {
                    tv_lxr.setText(data.getStringExtra("contactName"));
                    tv_num.setText(data.getStringExtra("contactMobile"));
                    tv_address.setText(data.getStringExtra("address"));
                    serviceAddressId = data.getStringExtra("serviceAddressId");
                }
                break;
            case 3:
                //优惠买单
                if (resultCode == 3 && data != null) {
                    couponId = data.getStringExtra("couponId");
                    discountAmount = Integer.valueOf(data.getStringExtra("discountAmount"));
                    String couponName = data.getStringExtra("couponName");
                    coupon.setText(couponName);
                    cost.setText("￥" + (orderAmount - discountAmount));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks address, then time, then set meal, and the first missing one gets a toast with no
     * request sent.
     */
    public void reserveNow() {
        HashMap<String, String> map1 = new HashMap<>();
        if (TextUtils.isEmpty(serviceAddressId)) {
            ToastUtil.showToast(context, "请选择地址");
        } else if (TextUtils.isEmpty(serviceDate)) {
            ToastUtil.showToast(context, "请选择服务时间");
        } else if (TextUtils.isEmpty(setmealId)) {
            ToastUtil.showToast(context, "请选择服务套餐");
        } else {

            map1.put("accessToken", MyApplication.accessToken);
            map1.put("serviceAddressId", serviceAddressId);
            map1.put("serviceDate", serviceDate);
            map1.put("setmealId", setmealId);
            // couponId is left out when empty, which also covers the "" set when a new meal is
            // picked.
            if (!TextUtils.isEmpty(couponId)) {
                map1.put("couponId", couponId);
            }
            // The remark is always sent, trimmed, and may be empty.
            map1.put("remark", et_beizhu.getText().toString().trim());
            VH.post("User.DoorService.ApplyWaiterOrder", new BaseListener(context) {
                        @Override
                        public void Response(final String response, int errCode, String msg) {
                            if (errCode == 0) {
                                // Parsing here happens in the callback itself, not on a new
                                // thread; the orderSn value goes to the payment screen under the
                                // "data" extra.
                                JSONlayered JSONl = new JSONlayered(response);
                                JSONObject jsonobject;
                                try {
                                    jsonobject = JSONl.getResultData();
                                    String OrderSN = jsonobject.getString("orderSn");
                                    Intent i = new Intent(context, PayWayActivity.class);
                                    i.putExtra("data", OrderSN);
                                    startActivity(i);
                                } catch (JSONException e) {
                                    ToastUtil.showToast(context, "提交订单失败");
                                    e.printStackTrace();
                                }

                            } else {
                                // A server refusal shows its message in a new dialog each time,
                                // closed by its confirm button.
                                qQdialog = new QQdialog(context);
                                qQdialog.SetMsg(msg);
                                qQdialog.show();
                                qQdialog.setButtonConfirm(null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        qQdialog.dismiss();
                                    }
                                });
                            }
                        }
                    }

                    , map1);
        }
    }

    //获取可选服务时间
    private void getDateData() {
        HashMap<String, String> map = new HashMap<>();
        // Times are requested for the waiter set meal order type, keyed by the current setmealId.
        map.put("orderType", "WaiterSetmeal");
        map.put("typeValue", setmealId);
        VH.post("User.Order.UsableTime", new BaseListener(context) {

            @Override
            public void Response(final String response, int errCode, String msg) {
                if (errCode == 0) {
                    new Thread() {
                        @Override
                        public void run() {
                            JSONlayered JSONl = new JSONlayered(response);
                            JSONObject JSONobject = JSONl.getResultData();
                            // With no result data, dateBean is left unchanged and no message is
                            // sent, so any earlier time dialog stays in place.
                            if (JSONobject == null) {
                                ToastUtil.showToast(context, "暂停服务时间");
                            } else {
                                // dateBean is replaced on the worker thread and read in handler
                                // only after this message arrives.
                                dateBean = gson.fromJson(JSONobject.toString(), MyDateBean.class);
                                handler.sendEmptyMessage(Get_DATE_Success);
                            }
                        }
                    }.start();
                } else {
                    ToastUtil.showToast(context, msg);
                }
            }
        }, map);
    }

}
