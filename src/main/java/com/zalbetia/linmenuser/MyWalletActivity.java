/*
 * Swaps FragmentMywalletchongzhi and FragmentMywalletminxi into one container under two underline
 * tabs, and opens WithdrwaActivity from tv_tixian. Both tabs use tvlClick, which switches on the
 * clicked view's id to decide which underline to show and which fragment to attach. onCreate
 * clicks the first tab itself, so its fragment appears at start.
 */
package com.zalbetia.linmenuser;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.fragment.FragmentMywalletchongzhi;
import com.zalbetia.linmenuser.fragment.FragmentMywalletminxi;
import com.zalbetia.linmenuser.view.FragmentMylinmen;
import com.zalbetia.linmenuser.view.TextViewLine;

public class MyWalletActivity extends BaseActivity {
    private TextView tv_tixian;
    private TextViewLine tvl_chongzhi;
    private TextViewLine tvl_minxi;
    private FragmentMywalletchongzhi fragementchongzhi;
    private FragmentMywalletminxi fragementminxi;
    private FragmentMylinmen mylinmen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.avtivity_mywallet);
        inint();
        // This click finds fragementchongzhi null, so it creates that fragment and attaches it.
        tvl_chongzhi.performClick();

    }

    private void inint() {
        tv_tixian =(TextView)findViewById(R.id.mywallet_tixian);
        tvl_chongzhi = (TextViewLine) findViewById(R.id.mywallet_chongzhi);
        tvl_minxi = (TextViewLine) findViewById(R.id.mywallet_minxi);
        tvl_chongzhi.setOnClickListener(new tvlClick(tvl_chongzhi));
        tvl_minxi.setOnClickListener(new tvlClick(tvl_minxi));

        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this,WithdrwaActivity.class);
                startActivity(intent);
            }
        });
    }

    class tvlClick implements View.OnClickListener {
          private TextViewLine v;

        public tvlClick( TextViewLine v) {
            this.v = v;
        }

        @Override
        public void onClick(View v) {
            // Uses the platform fragment manager, the one the android.app imports refer to.
            FragmentManager manager = getFragmentManager();
            FragmentTransaction beginTransaction = manager.beginTransaction();
            switch (v.getId()){
                case R.id.mywallet_chongzhi:
                     tvl_chongzhi.setShow(true);
                     tvl_minxi.setShow(false);
                    // A fragment is created and swapped in only when its field is null, so
                    // clicking the tab already shown commits an empty transaction. Setting the
                    // other field to null means that returning to that tab builds a new fragment
                    // instead of reusing the one just replaced.
                    if(fragementchongzhi==null){
                        fragementchongzhi = new FragmentMywalletchongzhi();
                        beginTransaction.replace(R.id.mywallet_fl_fragment,fragementchongzhi);
                        fragementminxi=null;
                    }
                    break;
                case R.id.mywallet_minxi:
                    tvl_chongzhi.setShow(false);
                    tvl_minxi.setShow(true);
                    if(fragementminxi==null){
                        fragementminxi = new FragmentMywalletminxi();
                        // replace removes whatever fragment the container held before adding this
                        // one.
                        beginTransaction.replace(R.id.mywallet_fl_fragment,fragementminxi);
                        fragementchongzhi=null;
                    }
                    break;
            }
            beginTransaction.commit();
        }
    }

}
