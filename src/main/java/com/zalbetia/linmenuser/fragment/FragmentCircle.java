/*
 * Hosts three circle feeds in a ViewPager with a tab row above it and a button that opens
 * publishing. onActivityCreated binds the three tabs, creates the three child fragments and the
 * pager adapter, and keeps tab and page in step both ways: tapping a tab sets the page, and a page
 * change moves the highlight. temp always holds the highlighted tab so that setTabSeleced can turn
 * it off before lighting the new one.
 */
package com.zalbetia.linmenuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalbetia.linmenuser.PublishMsg;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.TextViewLine;

import java.util.ArrayList;

public class FragmentCircle extends Fragment {
    // 拿到碎片里碎片展示的这个布局
    View view;
    // 从这个碎片xml布局中拿到控件的id
    TextViewLine good, my, newest, temp;
    ViewPager pager;
    ArrayList<Fragment> fragments;
    PagerAdapter adapter;
    Button add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field and returned again on later calls instead of
        // being inflated anew.
        if (view == null) view = inflater.inflate(R.layout.fragment_circle, container, false);
        // Removes the container's current children, without triggering a layout pass, before the
        // view is returned.
        if (container != null) container.removeAllViewsInLayout();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        good = (TextViewLine) view.findViewById(R.id.fragment_circle_textline_good);
        newest = (TextViewLine) view.findViewById(R.id.fragment_circle_textline_newest);
        my = (TextViewLine) view.findViewById(R.id.fragment_circle_textline_my);
        pager = (ViewPager) view.findViewById(R.id.fragment_circle_ViewPager);
        add = (Button) view.findViewById(R.id.fragment_circle_adddd);
        // good starts highlighted, and temp must be set here because setTabSeleced switches temp
        // off before anything else.
        good.setShow(true);
        temp = good;
        add.setOnClickListener(new BtClick());
        good.setOnClickListener(new TabClick(0));
        newest.setOnClickListener(new TabClick(1));
        my.setOnClickListener(new TabClick(2));
        // 拿到整个圈子的碎片列表
        fragments = new ArrayList<Fragment>();
        // 做最热的碎片加入进列表,后两个碎片同理
        fragments.add(new FragmentCircleGood());
        fragments.add(new FragmentCircleNewest());
        fragments.add(new FragmentCircleMy());
        // Uses the fragment's own FragmentManager rather than a child manager.
        adapter = new PagerAdapter(getFragmentManager());
        // An adapter is set only when the pager has none, so a reused view keeps its first
        // adapter. That adapter still reads the outer fragments field, so it sees the list created
        // on this call.
        if (pager.getAdapter() == null)
            pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                System.out.println(arg0);
                // Indexes 0 to 2 move the highlight; any other value only clears it.
                setTabSeleced(arg0);
            }

            // 滚动监听
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 取消之前选中的标签,选中对应位置的标签
     */
    private void setTabSeleced(int index) {
        temp.setShow(false);
        switch (index) {
            case 0:
                good.setShow(true);
                temp = good;
                break;
            case 1:
                newest.setShow(true);
                temp = newest;
                break;
            case 2:
                my.setShow(true);
                temp = my;
                break;
        }
    }

    /**
     * 适配器 确定碎片界面和点击碎片界面的点点 两个可以一起动
     */
    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the prebuilt instances. FragmentPagerAdapter calls getItem only for
            // positions that have no fragment stored yet.
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    class TabClick implements View.OnClickListener {
        /**
         * Page index (0 good, 1 newest, 2 my) that this tab selects; the page change then moves
         * the highlight through onPageSelected.
         */
        int index = 0;

        public TabClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(index);
        }
    }

    class BtClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When there is no token (null or empty), login is opened instead of the publish screen.
            if (MyApplication.accessToken == null || MyApplication.accessToken.equals("")) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }else{
                // Publishing is started from getContext(), while login uses the fragment's own
                // startActivity.
                Intent i = new Intent(getContext(),
                        PublishMsg.class);
                getContext().startActivity(i);
            }
        }
    }
}
