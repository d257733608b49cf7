/*
 * A horizontally scrolling tab strip bound to a ViewPager: it builds one tab per page from the
 * adapter's tab data, colours the selected tab, scrolls it toward the centre and slides an
 * underline beneath the tabs while the pager moves. The strip registers itself as the pager's page
 * listener and passes each event on to an optional listener set through setOnPageChangeListener.
 * setViewPager must be called before setCurrentItem, and the pager's adapter must be a
 * Fragment2.Fragment2PagerAdapter.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.fragment.Fragment2;
import com.zalbetia.linmenuser.model.Category;
import com.zalbetia.linmenuser.util.DensityUtils;

public class MyIndicator2 extends HorizontalScrollView implements ViewPager.OnPageChangeListener
{
    final String seletedColor = "#2dcf8d";
    final String unSeletedColor = "#4c4c4c";
    /**
     * The underline size is in dp and is turned into pixels with DensityUtils in init, giving a 53
     * dp by 2 dp bar.
     */
    final int cursorHeight = 2;
    final int cursorWidth = 53;
    private LinearLayout myLinearLayout;
    private ViewPager mViewPager;
    private TextView line;
    /**
     * This listener receives every pager callback after the strip has handled it, because the
     * strip takes over the pager's own listener slot.
     */
    ViewPager.OnPageChangeListener mListener;
    /**
     * Holds the pending centring task so that a newer selection can cancel an older one that has
     * not run yet.
     */
    private Runnable mTabSelector;
    private Context context;

    public MyIndicator2(Context context)
    {
        super(context);
        this.context = context;
        init(context);
    }

    public MyIndicator2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public MyIndicator2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * A HorizontalScrollView hosts a single direct child, so the tab row and the underline beneath
     * it are stacked in one vertical container that becomes that child.
     */
    private void init(Context mcontext){
        this.setHorizontalScrollBarEnabled(false);
        LinearLayout myLinearLayout1 = new LinearLayout(mcontext);
        myLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        myLinearLayout = new LinearLayout(mcontext);
        myLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        myLinearLayout1.addView(myLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line = new TextView(mcontext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dipTopx(mcontext, cursorWidth), DensityUtils.dipTopx(mcontext, cursorHeight));
        line.setLayoutParams(layoutParams);
        line.setBackgroundResource(R.color.title_color);
        myLinearLayout1.addView(line);
        addView(myLinearLayout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager)
    {
        setViewPager(viewPager, 0);
    }

    public void setViewPager(ViewPager viewPager, int initPos)
    {
        // Binding the same pager again is a no-op. A previously bound pager has its listener
        // cleared so it no longer drives this strip.
        if (mViewPager == viewPager)
        {
            return;
        }
        if (mViewPager != null)
        {
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null)
        {
            // The check runs before any field changes, so a failed bind leaves the strip's earlier
            // binding untouched.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        // The tabs are rebuilt before selecting the initial position, because setCurrentItem
        // colours tabs by walking the row's children.
        notifyDataSetChanged();
        setCurrentItem(initPos);
    }

    private void notifyDataSetChanged()
    {
        myLinearLayout.removeAllViews();
        // The cast ties this strip to Fragment2's adapter; any other adapter type throws
        // ClassCastException here. The tab text comes from its getgetPageTitle data.
        Fragment2.Fragment2PagerAdapter mAdapter = (Fragment2.Fragment2PagerAdapter) mViewPager.getAdapter();
        final int count = mAdapter.getCount();
        for (int i = 0; i < count; i++)
        {
            addTab(i, mAdapter.getgetPageTitle(i));
        }
        requestLayout();
    }

    private void addTab(int index, Category.TabData tabData)
    {
        // Each tab stores its page index so the click listener can select the matching page.
        TabView2 tabView = new TabView2(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.tv_title.setText(tabData.categoryName);
        myLinearLayout.addView(tabView);
    }

    private final OnClickListener mTabClickListener = new OnClickListener()
    {
        public void onClick(View view)
        {
            TabView2 tabView = (TabView2) view;
            mViewPager.getCurrentItem();
            final int newSelected = tabView.index;
            setCurrentItem(newSelected);
        }
    };

    /**
     * Moves the pager and then recolours every tab, centring only the one whose index equals item.
     * If item matches no tab, every tab is shown unselected and nothing scrolls. The pager's
     * onPageSelected may call back into this method, but repeating the recolouring gives the same
     * result.
     */
    public void setCurrentItem(int item)
    {
        if (mViewPager == null)
        {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        final int tabCount = myLinearLayout.getChildCount();
        for (int i = 0; i < tabCount; i++)
        {
            final TabView2 child = (TabView2) myLinearLayout.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected)
            {
                child.tv_title.setTextColor(Color.parseColor(seletedColor));
                animateToTab(item);
            } else
            {
                child.tv_title.setTextColor(Color.parseColor(unSeletedColor));
            }
        }
    }

    private void animateToTab(final int position)
    {
        final View tabView = myLinearLayout.getChildAt(position);
        if (mTabSelector != null)
        {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable()
        {
            public void run()
            {
                // This centres the tab in the visible strip. For example, a tab at left 300 px and
                // 100 px wide, in a 400 px wide strip, gives 300 - (400 - 100) / 2 = 150. The task
                // is posted so it reads widths after the pending layout pass.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                MyIndicator2.this.smoothScrollTo(scrollPos, 0);
                // Clearing the field after running lets the next animateToTab skip removing a task
                // that has already finished.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    private void scrollLine(int position, float offset)
    {
        View tabView = myLinearLayout.getChildAt(position);
        int width = tabView.getWidth();
        // The underline is centred under the tab and then shifted by offset times the tab width.
        // For example, a tab at left 200 px and 120 px wide, with an 80 px underline and offset
        // 0.5, gives 200 + (60 - 40) + 60 = 280.
        line.setTranslationX(tabView.getLeft() + (width / 2 - line.getWidth() / 2) + width * offset);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // positionOffset goes from 0 toward 1 as the pager drags from position to position + 1, so
        // the underline follows the finger between tabs.
        scrollLine(position, positionOffset);
        if (mListener != null)
        {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        setCurrentItem(position);
        if (mListener != null)
        {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (mListener != null)
        {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
