/*
 * Supplies four pager pages, each a FragmentShopIndexFeedback built with the same argument,
 * created on first request and cached in its own field.
 */
package com.zalbetia.linmenuser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalbetia.linmenuser.fragment.FragmentShopIndexFeedback;
import com.zalbetia.linmenuser.fragment.FragmentShopIndexProfile;

class aPageAdapter extends FragmentStatePagerAdapter {
    FragmentShopIndexProfile fm1,fm_profile,fm_service,fm_feedback;
    FragmentShopIndexFeedback fe1,fe2,fe3,fe4;
    public aPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Positions 0 to 3 each return one cached fragment. getCount() of 4 keeps other positions
        // from being requested; any other position would fall through and return null.
        Fragment fragment = null;
        switch (i) {
            case 0:
                if (fe1==null){
                    fe1=new FragmentShopIndexFeedback("100002");
                }
                fragment=fe1;
                break;
            case 1:
                if (fe2==null){
                    fe2=new FragmentShopIndexFeedback("100002");
                }
                fragment=fe2;
                break;
            case 2:
                if (fe3==null){
                    fe3=new FragmentShopIndexFeedback("100002");
                }
                fragment=fe3;
                break;
            case 3:
                if (fe4==null){
                    fe4=new FragmentShopIndexFeedback("100002");
                }
                fragment=fe4;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
