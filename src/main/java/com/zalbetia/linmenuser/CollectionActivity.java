/*
 * Shows two favourites pages in a swipeable pager with two tab labels above it: page 0 holds
 * FragmentCoService and page 1 holds FragmentCoShop. Tapping a label moves the pager to that
 * label's page. Selecting a page, by swipe or by tap, sets the underline state on both labels so
 * exactly one is marked. The pager adapter creates each fragment on its first request and keeps it
 * for later requests.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.fragment.FragmentCoService;
import com.zalbetia.linmenuser.fragment.FragmentCoShop;
import com.zalbetia.linmenuser.view.TextViewLine;

/**
 * 已收藏的
 */
public class CollectionActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Pager with two pages, indexes 0 (service) and 1 (shop); the tab clicks, the page listener
     * and the adapter all rely on that order.
     */
    ViewPager vp_page;

    TextViewLine tv_bussniess;
    TextViewLine tv_service;
    LinearLayout layout_tab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // The window feature has to be requested before setContentView adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collection);

        // Views are looked up first because vpSet and setClick use the fields filled here.
        inintView();
        vpSet();
        setClick();
    }

    private void setClick() {
        tv_bussniess.setOnClickListener(this);
        tv_service.setOnClickListener(this);
    }

    private void inintView() {
        vp_page = (ViewPager)findViewById(R.id.collection_viewpage);

        tv_bussniess = (TextViewLine) findViewById(R.id.collection_tvlbussniess);
        tv_service = (TextViewLine) findViewById(R.id.collection_tvlservice);

        // Page 0 is shown first, so the service label starts marked; the page listener only runs
        // on later page changes.
        tv_service.setShow(true);
    }

    private void vpSet() {
        vp_page.setAdapter(new mPageAdapter(getSupportFragmentManager()));

        vp_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int num) {
                // Only 0 and 1 can arrive from the two-page adapter, so the default branch does
                // nothing.
                switch (num){
                    case 0:
                        tv_service.setShow(true);
                        tv_bussniess.setShow(false);
                        break;
                    case 1:
                        tv_service.setShow(false);
                        tv_bussniess.setShow(true);
                        break;

                    default:
                        break;
                }
            }


            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each label id maps to the same page index the adapter uses for its fragment.
        switch (v.getId()){
            case R.id.collection_tvlservice:
                vp_page.setCurrentItem(0);
                break;
            case R.id.collection_tvlbussniess:
                vp_page.setCurrentItem(1);
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter calls getItem when it needs a fragment for a position; the fields
     * below make repeated calls for one index return the same instance.
     */
    class mPageAdapter extends FragmentStatePagerAdapter {

        FragmentCoService fm_service;
        FragmentCoShop fm_shop;

        public mPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int num) {
            Log.i("COLL",String.valueOf(num));
            Fragment fm = null;
            // Any index other than 0 or 1 returns null; getCount of 2 keeps the pager from asking
            // for one.
            switch (num){
                case 0:
                    if (fm_service == null){
                        fm_service = new FragmentCoService();
                    }
                    fm = fm_service;
                    break;
                case 1:
                    if(fm_shop == null){
                        fm_shop = new FragmentCoShop();
                    }
                    fm=fm_shop;
                    break;
            }
            return fm;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
