/*
 * Shows one booking screen of two kinds, chosen by the "type" intent extra. "home" loads
 * FragmentShiChuFuWu and "waiter" loads FragmentFuWuYuan. Each fragment gets its own three
 * bottom-bar TextViews (cost, coupon, order), which it fills in. Setup runs in order: initView
 * picks the fragment, initData places it in fl_container, and initListener wires up the back
 * button.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.fragment.FragmentFuWuYuan;
import com.zalbetia.linmenuser.fragment.FragmentShiChuFuWu;
import com.zalbetia.linmenuser.view.SystemBarTintManager;

/**
 * Only the title bar's back button is handled by onClick.
 */
public class HomelyFoodsActivity extends FragmentActivity implements View.OnClickListener {


    private View back;
    private TextView tv_title;

    private LinearLayout title;
    private Activity context;
    private FrameLayout container;
    private Fragment fragment;
    private LinearLayout ll_bottem_shichufuwu;
    public TextView tv_cost_shichufuwu;
    public TextView tv_coupon_shichufuwu;
    public TextView tv_order_shichufuwu;
    /**
     * Cost, coupon and order views of the home bottom bar, in that order, passed to
     * FragmentShiChuFuWu.
     */
    TextView[] views1;
    private LinearLayout ll_bottem_fuwuyuan;
    public TextView tv_cost_fuwuyuan;
    public TextView tv_coupon_fuwuyuan;
    public TextView tv_order_fuwuyuan;
    /**
     * The waiter bottom bar's views, in the same order, passed to FragmentFuWuYuan.
     */
    TextView[] views2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homelyfoods);

        //设置状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // API 19 (KitKat) and later: adds the translucent status flag without clearing other
            // window flags, then tints the bar gray.
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.WindowStatusBarColor_gray);
        }

        // initView must run before initData, since initData commits the fragment that initView
        // creates.
        context = this;
        initView();
        initData();
        initListener();



    }

    private void initListener() {
        back.setOnClickListener(this);
    }

    private void initData() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replacing the container's content keeps only one fragment shown in fl_container.
        transaction.replace(R.id.fl_container,fragment).commit();
    }

    private void initView() {
        title = (LinearLayout) findViewById(R.id.title);
        back = title.findViewById(R.id.ib_title_back);
        tv_title = (TextView) title.findViewById(R.id.tv_title);
        String type = getIntent().getStringExtra("type");

        container = (FrameLayout) findViewById(R.id.fl_container);

        //顺处 服务的布局
        ll_bottem_shichufuwu = (LinearLayout) findViewById(R.id.ll_bottem_shichufuwu);
        tv_cost_shichufuwu = (TextView) findViewById(R.id.tv_cost_shichufuwu);
        tv_coupon_shichufuwu = (TextView) findViewById(R.id.tv_coupon_shichufuwu);
        tv_order_shichufuwu = (TextView) findViewById(R.id.tv_order_shichufuwu);
        views1 = new TextView[]{tv_cost_shichufuwu,tv_coupon_shichufuwu,tv_order_shichufuwu};
        //服务员 服务的布局
        ll_bottem_fuwuyuan = (LinearLayout) findViewById(R.id.ll_bottem_fuwuyuan);
        tv_cost_fuwuyuan = (TextView) findViewById(R.id.tv_cost_fuwuyuan);
        tv_coupon_fuwuyuan = (TextView) findViewById(R.id.tv_coupon_fuwuyuan);
        tv_order_fuwuyuan = (TextView) findViewById(R.id.tv_order_fuwuyuan);
        views2 = new TextView[]{tv_cost_fuwuyuan,tv_coupon_fuwuyuan,tv_order_fuwuyuan};
        // "home" keeps the layout's default bottom bar, while "waiter" swaps the bars' visibility.
        // Only these two values choose a fragment.
        if("home".equals(type)){
            tv_title.setText("家常用餐");
            fragment = new FragmentShiChuFuWu(context,views1);
        }else if ("waiter".equals(type)){
            tv_title.setText("服务员预定");
            fragment = new FragmentFuWuYuan(context,views2);
            ll_bottem_fuwuyuan.setVisibility(View.VISIBLE);
            ll_bottem_shichufuwu.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        // Other clicks are ignored.
        switch (v.getId()) {
            case R.id.ib_title_back:
                finish();
                break;
            default:
                break;
        }
    }


}
