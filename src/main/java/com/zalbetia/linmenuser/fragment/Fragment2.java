/*
 * Builds a shop screen whose tabs come from a server category list, with a cart button, a count
 * badge on it and an orders link. onActivityCreated sizes the status-bar tint, wires the views,
 * then requests the category list and the H5 URL set; onResume requests the cart whenever an
 * access token is present. The category and cart responses are parsed on new threads, and the
 * results reach the handler as message codes, so the views are only touched from the handler's
 * thread. A category success builds one child page per category and binds the pager to the
 * indicator, while a cart result updates the badge.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.NewZhuYeActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.ShoppingCartActivity;
import com.zalbetia.linmenuser.model.Category;
import com.zalbetia.linmenuser.model.enty.H5url;
import com.zalbetia.linmenuser.model.shopingcity.GoodShopCarBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.MyIndicator2;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Fragment2 extends Fragment {
    /**
     * Created in onActivityCreated, which runs before onResume, so the cart request made from
     * onResume can rely on it.
     */
    private VolleyHelper VH;
    /**
     * Static, so shared by every instance; newInstance sets it, and onActivityCreated then
     * overwrites it from the host activity.
     */
    private static int statusHeight;
    private Gson gson;
    private static NewZhuYeActivity context;
    private View view;
    /**
     * Written on a worker thread before getTabData_Succesed is sent, then read by initPagerAdapter
     * and the adapter when that message is handled.
     */
    private Category data;// 页面数据
    // 初始化页面控件
    private MyIndicator2 indicator;
    private ViewPager pager;
    private ProgressBar pb_loading;
    private LinearLayout ll_nodata;
    private TextView tv_nodata;
    // 购物车，点此跳转订单
    private ImageView iv_gouwuche;
    private TextView tv_goodnum, tv_order;
    /**
     * Set on a worker thread; it becomes null when the cart response has no result data, and the
     * handler then hides the badge.
     */
    private GoodShopCarBean shopCarBean;
    // 数据
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private Fragment2PagerAdapter mAdapter;// pager适配器
    /**
     * Stays null until the H5Url response arrives; taps on tv_order do nothing until then.
     */
    private String h5MallOrderUrl; // 订单跳转H5的url
    private AlertDialog.Builder builder;
    // 请求返回码
    private final int getTabData_Succesed = 1;
    private final int getTabData_Failed = 2;
    private final int Get_CarData_Succeed = 3;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case getTabData_Succesed:// 请求数据成功
                    // The adapter must exist before setAdapter, and the indicator is bound only
                    // after the pager has an adapter to read pages from.
                    initPagerAdapter();
                    pager.setAdapter(mAdapter);
                    indicator.setViewPager(pager);
                    break;
                case getTabData_Failed:// 请求数据失败
                    // On failure the tab area is swapped for the no-data layout.
                    pager.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    break;
                case Get_CarData_Succeed:
                    // Null or zero hides the badge; otherwise the count is shown, capped so that
                    // 150 shows "99+" and 42 shows "42".
                    if (shopCarBean == null) {
                        tv_goodnum.setVisibility(View.GONE);
                    } else if (shopCarBean.goodsNum == 0) {
                        tv_goodnum.setVisibility(View.GONE);
                    } else {
                        tv_goodnum.setVisibility(View.VISIBLE);
                        if (shopCarBean.goodsNum > 99) {
                            tv_goodnum.setText("99+");
                        } else {
                            tv_goodnum.setText(shopCarBean.goodsNum + "");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Arguments go into static fields rather than a Bundle, and both are replaced in
     * onActivityCreated.
     */
    public static Fragment2 newInstance(NewZhuYeActivity actcontext,
                                        int statusHeight) {
        Fragment2 newFragment2 = new Fragment2();
        context = actcontext;
        Fragment2.statusHeight = statusHeight;
        return newFragment2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        view = inflater.inflate(R.layout.fragment2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = (NewZhuYeActivity) getActivity();
        // A value of -1 leaves the tint view in its layout state; any other value gives it the
        // status-bar height and shows it.
        statusHeight = context.getStatusHeight(context);
        if (statusHeight != -1) {
            TextView view_tint = (TextView) view.findViewById(R.id.view_tint);
            view_tint.setHeight(statusHeight);
            view_tint.setVisibility(View.VISIBLE);
        }
        VH = new VolleyHelper(context);
        gson = new Gson();
        // Views must be found before the requests start, because the handler and the click
        // listeners use these fields.
        initView();
        initTabData();
        getH5URL();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the badge reflects changes made on the cart or login screens.
        GetGouWuCheData();
    }

    /**
     * 获取页面数据
     */
    private void initTabData() {
        // Called with an empty parameter map; errCode 0 means success.
        VH.post("User.Mall.GoodsType", new BaseListener(context) {
            @Override
            public void Response(final String response, int errCode, String msg) {
                if (errCode == 0) {
                    // JSON parsing runs off the calling thread, and only a message code goes back
                    // to the handler.
                    new Thread() {
                        public void run() {
                            JSONlayered jsoNlayered = new JSONlayered(response);
                            JSONObject resultData = jsoNlayered.getResultData();
                            // A success code whose result data is null is still treated as a
                            // failure and shows the no-data layout.
                            if (resultData != null) {
                                data = gson.fromJson(resultData.toString(),
                                        Category.class);
                                handler.sendEmptyMessage(getTabData_Succesed);
                            } else {
                                handler.sendEmptyMessage(getTabData_Failed);
                            }
                        };
                    }.start();
                } else {
                    handler.sendEmptyMessage(getTabData_Failed);
                    // For a server error the returned message is shown to the user along with the
                    // no-data layout.
                    ToastUtil.showToast(context, msg);
                }
            }
        } , new HashMap<String, String>());
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        indicator = (MyIndicator2) view.findViewById(R.id.indicator_fragment2);
        pager = (ViewPager) view.findViewById(R.id.pager_fragment2);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        iv_gouwuche = (ImageView) view.findViewById(R.id.iv_gouwuche_fragment2);
        iv_gouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it;
                // An empty or null token counts as logged out, so the tap opens the login screen
                // instead of the cart.
                if (TextUtils.isEmpty(MyApplication.accessToken)) {
                    Toast.makeText(context, "您尚未登录请先登录", Toast.LENGTH_SHORT)
                            .show();
                    it = new Intent(context, LoginActivity.class);
                } else {
                    it = new Intent(context, ShoppingCartActivity.class);
                }
                startActivity(it);
            }
        });
        tv_goodnum = (TextView) view.findViewById(R.id.tv_goodnum_fragment2);
        tv_order = (TextView) view.findViewById(R.id.tv_order_fragment2);
        tv_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored until getH5URL has stored a non-empty URL.
                if (!TextUtils.isEmpty(h5MallOrderUrl)) {
                    Intent it = new Intent(context, H5_recommend.class);
                    it.putExtra("url", h5MallOrderUrl);
                    it.putExtra("TintEnable", true);
                    startActivity(it);
                }
            }
        });
    }

    private void GetGouWuCheData() {
        // Without a token no request is made and the badge is left as it was.
        if (!TextUtils.isEmpty(MyApplication.accessToken)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accessToken", MyApplication.accessToken);
            VH.post("User.Mall.ShoppingCart", new BaseListener(context) {
                @Override
                public void Response(final String response, int errCode,
                                     String msg) {
                    if (errCode == 0) {
                        new Thread() {
                            public void run() {
                                JSONlayered jsoNlayered = new JSONlayered(
                                        response);
                                JSONObject resultData = jsoNlayered.getResultData();
                                // A missing result clears the bean, so the handler hides the badge
                                // instead of keeping a stale count.
                                shopCarBean = resultData == null ? null
                                        : gson.fromJson(resultData.toString(),
                                        GoodShopCarBean.class);
                                handler.sendEmptyMessage(Get_CarData_Succeed);
                            };
                        }.start();
                    }
                }
            } , map);
        }
    }

    /**
     * 初始化pager适配器
     */
    protected void initPagerAdapter() {
        // Position 0 becomes the home page and every later category becomes a goods-type page;
        // four categories give one home page and three type pages.
        for (int i = 0; i < data.category.size(); i++) {
            Fragment content;
            if (i == 0) {
                content = new FragmentShopingHome(context, data.category.get(i));
            } else {
                content = new FragmentShopingGoodsType(context,
                        data.category.get(i));
            }
            mTabContents.add(content);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new Fragment2PagerAdapter(getChildFragmentManager());
    }

    /**
     * pager适配器
     *
     */
    public class Fragment2PagerAdapter extends FragmentPagerAdapter {
        public Fragment2PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabContents.size();
        }

        /**
         * Returns the category entry for a position rather than a string, so it does not take the
         * place of getPageTitle.
         */
        public Category.TabData getgetPageTitle(int position) {
            return data.category.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the fragments prebuilt in mTabContents instead of creating new ones.
            return mTabContents.get(position);
        }
    }

    private void getH5URL() {
        VH.post("User.HomePage.H5Url", new BaseListener(context) {

            @Override
            public void Response(String response, int errCode, String msg) {
                if (errCode == 0) {
                    // Parses the whole response directly into H5url, unlike the other calls, which
                    // go through JSONlayered first.
                    H5url mod = gson.fromJson(response, H5url.class);
                    h5MallOrderUrl = mod.getResultData().h5MallOrder;
                } else {
                    ToastUtil.showToast(context, msg);
                }
            }
        } , new HashMap<String, String>(), false);
    }
}
