/*
 * Shows a shop's profile (opening hours, phone, address, description and promotions) from one
 * "User.Shop.Detail" request. The constructor stores shopId in the arguments; onCreate reads it
 * back, inflates and binds the layout once, and starts the request. The callback parses the reply
 * into detialBean and fills the text views through setMsg. Tapping the phone number opens a
 * confirm dialog that starts a call, but only once detialBean holds a number.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.UserShopDetailBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 说明: 店铺 >  档案
 */
@SuppressLint("ValidFragment")
public class FragmentShopIndexProfile extends Fragment {

    private TextView tv_location, tv_profile, tv_discount, tv_phone, tv_time;
    private View view;
    private String shopId;
    /**
     * Null until the detail request succeeds; the phone click checks it before building the
     * dialog.
     */
    private UserShopDetailBean detialBean;
    private AlertDialog.Builder dialog;

    public FragmentShopIndexProfile() {
    }

    public FragmentShopIndexProfile(String shopId) {
        super();
        this.shopId = shopId;
        // Also kept in the arguments, which come back when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the fragment it uses the empty constructor and restores the
        // arguments, so shopId is read from there rather than trusted from the field.
        shopId = getArguments().getString("shopId");
        // Inflated once with the pager as layout parent but not attached; onCreateView returns
        // this same view.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_shopindex_profile, (ViewGroup) getActivity().findViewById(R.id.shopindex_shop_vp), false);
        inintView();
        getMsg();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 缓存的rootView需要判断是否已经被加入到parent中，如果有就需要移除，否则发生这个rootview已经有parent的错误。
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeAllViewsInLayout();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Sends the access token from MyApplication with the shop id. Only result code "0" is handled;
     * any other code leaves the views as inflated.
     */
    private void getMsg() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("interface", "User.Shop.Detail");
        map.put("accessToken", MyApplication.getInstance().getAccess(false));
        map.put("shopId", shopId);
        AsynWeb aw = new AsynWeb();
        aw.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String str) {
                JSONlayered la = new JSONlayered(str);
                if (la.getResultCode().equals("0")) {
                    JSONObject object = la.getResultData();
                    Gson gson = new Gson();
                    detialBean = gson.fromJson(object.toString(), UserShopDetailBean.class);
                    setMsg();

                }
            }

            @Override
            public void onPreser() {


            }

        });
        aw.execute(map);
    }

    private void inintView() {
        tv_time = (TextView) view.findViewById(R.id.shopindex_fr_profile_tvtime);
        tv_phone = (TextView) view.findViewById(R.id.shopindex_fr_profile_tvphone);
        tv_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (detialBean != null && detialBean.getContactTelephone() != null) {
                    dialog = new android.app.AlertDialog.Builder(view.getContext());
                    dialog.setTitle("拨打电话");
                    dialog.setMessage(detialBean.getContactTelephone());
                    dialog.setCancelable(true);

                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which requires the CALL_PHONE permission.
                            intent.setAction(Intent.ACTION_CALL);

                            intent.setData(Uri.parse("tel:" + detialBean.getContactTelephone()));

                            startActivity(intent);

                        }
                    });
                    //为dialog添加取消按钮
                    dialog.setNegativeButton("取消", null);
                    //显示dialog
                    dialog.show();
                }

            }
        });
        tv_location = (TextView) view.findViewById(R.id.shopindex_fr_profile_tvlocation);
        tv_discount = (TextView) view.findViewById(R.id.shopindex_fr_profile_tvdiscount);
        tv_profile = (TextView) view.findViewById(R.id.shopindex_fr_profile_tvprofile);

    }

    private void setMsg() {
        // Opening hours are shown as start and end joined by "~".
        tv_time.setText(detialBean.getOpeningHourDetail().getStartTime() + "~" + detialBean.getOpeningHourDetail().getEndTime());
        tv_phone.setText(detialBean.getContactTelephone());
        tv_location.setText(detialBean.getShopAddress());
        tv_profile.setText(detialBean.getAboutShop());
        // Each promotion is written as the lower limit and the discount, and the entries are
        // joined with a full-width comma with none after the last; e.g. (100, 10) and (200, 30)
        // give "满100减10，满200减30". An empty list leaves the text empty.
        String discountText = "";
        for (int i = 0; i < detialBean.getSalesPromotionList().size(); i++) {
            discountText += "满" + detialBean.getSalesPromotionList().get(i).getLowerLimitAmount() + "减" + detialBean.getSalesPromotionList().get(i).getDiscountAmount();
            if (i < detialBean.getSalesPromotionList().size() - 1) {
                discountText += "，";
            }
        }
        tv_discount.setText(discountText);
    }
}
