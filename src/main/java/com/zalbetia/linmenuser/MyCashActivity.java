/*
 * Shows four pages of cash items in a ViewPager, each a FragmentMcash built with one of the
 * strings default, valid, used and expired, under a row of four underline tabs. Tab clicks and
 * page swipes both go through changetext, which moves the underline, turns the pager and records
 * the new tab in tv_store. tv_store is the shared state that every listener compares against, so
 * it has to be non-null before any of them runs.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.fragment.FragmentMcash;
import com.zalbetia.linmenuser.view.TextViewLine;

import java.util.ArrayList;

public class MyCashActivity extends FragmentActivity {
      // tv_store holds the currently selected tab
      private TextViewLine tv_all,tv_notuse,tv_used,tv_overdue,tv_store;
      private ViewPager mViewPager;
      private ArrayList<Fragment> fragments;
      private  FragmentMcash fragmentall,fragmentnotuse,fragmentused,fragmentguoqi;
      private FrameLayout fl_ment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mycash);
        inint();
        // tv_store is set before clickinint, which reads it. It points to the last tab so that the
        // click on the first tab below differs from it and is not skipped. That click shows the
        // first tab's line, hides the last one's and moves the pager to page 0.
        tv_store=tv_overdue;
        clickinint();
        tv_all.performClick();
    }

    private void inint() {
        tv_all = (TextViewLine) findViewById(R.id.mycash_tvall);
        tv_notuse = (TextViewLine) findViewById(R.id.mycash_tvnotused);
        tv_used = (TextViewLine) findViewById(R.id.mycash_tvused);
        tv_overdue = (TextViewLine) findViewById(R.id.mycash_tvoverdue);
        mViewPager = (ViewPager)findViewById(R.id.mycash_vp);
        fragments = new ArrayList<>();
        // List order fixes the page numbers: fragmentall is page 0, fragmentnotuse 1, fragmentused
        // 2 and fragmentguoqi 3, matching the cases in changetext.
        fragmentall = new FragmentMcash("default");
        fragmentnotuse = new FragmentMcash("valid");
        fragmentused = new FragmentMcash("used");
        fragmentguoqi = new FragmentMcash("expired");
        fragments.add(fragmentall);
        fragments.add(fragmentnotuse);
        fragments.add(fragmentused);
        fragments.add(fragmentguoqi);
        mViewPager.setAdapter(new myfragAdapter(getSupportFragmentManager()));
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    System.out.println(position);
                    changetext(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
    }

    private void clickinint() {
        tv_all.setOnClickListener(new clicktttv(tv_all));
        tv_notuse.setOnClickListener(new clicktttv(tv_notuse));
        tv_used.setOnClickListener(new clicktttv(tv_used));
        tv_overdue.setOnClickListener(new clicktttv(tv_overdue));
        // At this point tv_store is tv_overdue, so this line replaces that tab's listener with an
        // equivalent one.
        tv_store.setOnClickListener(new clicktttv(tv_store));
    }

    /**
     * Each case runs only when the stored tab is not already the one for this page. It shows the
     * new tab's line, hides the old one's, moves the pager and then stores the new tab. A page
     * outside 0 to 3 changes nothing.
     */
    private void changetext(int page) {
      switch (page){
          case 0:
              if( tv_store.getId()!=R.id.mycash_tvall ){
                  tv_all.setShow(true);
                  tv_store.setShow(false);
                  changeView(0);
                  tv_store=tv_all;
              }
              break;
          case 1:
              if(tv_store.getId()!=R.id.mycash_tvnotused){
                  tv_notuse.setShow(true);
                  tv_store.setShow(false);
                  changeView(1);
                  tv_store=tv_notuse;                }
              break;
          case 2:
              if(tv_store.getId()!=R.id.mycash_tvused){
                  tv_used.setShow(true);
                  tv_store.setShow(false);
                  changeView(2);
                  tv_store=tv_used;
              }                break;
          case 3:
              if(tv_store.getId()!=R.id.mycash_tvoverdue){
                  tv_overdue.setShow(true);
                  tv_store.setShow(false);
                  changeView(3);
                  tv_store=tv_overdue;
              }                break;
      }
    }

    class clicktttv implements View.OnClickListener{
          TextViewLine v;
          public clicktttv(TextViewLine v ){
              this.v=v;
          }
        @Override
        public void onClick(View v) {
            // Switches on the clicked view's id and maps it to its page number. The same guard as
            // in changetext skips a click on the tab that is already stored.
            switch (v.getId()){
                case R.id.mycash_tvall:
                      if( tv_store.getId()!=R.id.mycash_tvall ){
                          changetext(0);
                      }
                    break;
                case R.id.mycash_tvnotused:
                    if(tv_store.getId()!=R.id.mycash_tvnotused){
                        changetext(1);}
                    break;
                case R.id.mycash_tvused:
                    if(tv_store.getId()!=R.id.mycash_tvused){
                        changetext(2);
                    }
                    break;
                case R.id.mycash_tvoverdue:
                    if(tv_store.getId()!=R.id.mycash_tvoverdue){
                        changetext(3);
                    }
                    break;
            }
        }
    }

    private void changeView(int desTab){
        mViewPager.setCurrentItem(desTab, true);
    }

    class myfragAdapter extends FragmentStatePagerAdapter {

        public myfragAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Pages come straight from fragments by index, so the pager has as many pages as the
            // list, which is four here.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }
    }
}
