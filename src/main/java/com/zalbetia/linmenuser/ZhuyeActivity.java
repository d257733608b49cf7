/*
 * Hosts the home screen, where five bottom tabs swap fragments in one container and tv_store
 * remembers the tab last shown. Each tab has its own TabClickListener. On a click it highlights
 * that tab, grays the previous one through setstore(), creates the tab's fragment on first use and
 * replaces the container with it; a click on the current tab swaps nothing. onActivityResult
 * rebuilds the home fragment for a newly chosen area, and the back key opens an exit dialog.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.ExitDialog;
import com.zalbetia.linmenuser.fragment.FragmentCircle;
import com.zalbetia.linmenuser.fragment.FragmentIndex;
import com.zalbetia.linmenuser.fragment.FragmentShop;
import com.zalbetia.linmenuser.util.GetIAccessToken;
import com.zalbetia.linmenuser.view.FragmentMylinmen;

/**
 * 5个首页fragment的切换
 */
public class ZhuyeActivity extends FragmentActivity  {
    
    /**
     * Selected and unselected text colours. They are read once in inintcollor() and stay 0 until
     * then, so it must run before any tab click.
     */
    private int click_collor;
    private int enclick_collor;
    
    //    底部5个按钮
    private TextView tv_index;
    private TextView tv_quanzi;
    private TextView tv_shangjia;
    private TextView tv_gouwuche;
    private TextView tv_mylinmen;

    //    当前在的按钮
    private TextView tv_store;
    
//    5个fragment
    private FragmentIndex index;
    /**
     * Like index, these are created by the first click on their tab and reused afterwards, so each
     * tab keeps one instance; only index is ever replaced, when an area comes back.
     */
    private FragmentCircle circle;
    private FragmentGouwuche gouwuche;
    private FragmentMylinmen mylinmen;
    private FragmentShop shop;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zhuye);
        inint();
        inintcollor() ;
        setTVclickevent();
        // tv_store starts as a tab other than home so the click below passes the same-tab test.
        // setstore() then grays the mylinmen tab, and the home fragment is shown.
        tv_store =tv_mylinmen;
        tv_index.performClick();
        
    }
    private void cheakAccess(){
        new GetIAccessToken(this);
    }
//  初始化View
    private void inint(){
        tv_index=(TextView) findViewById(R.id.zhuye_tv_index);
        tv_quanzi=(TextView) findViewById(R.id.zhuye_tv_quanzi);
        tv_shangjia=(TextView) findViewById(R.id.zhuye_tv_shangjia);
        tv_gouwuche=(TextView) findViewById(R.id.zhuye_tv_gouwuche);
        tv_mylinmen=(TextView) findViewById(R.id.zhuye_tv_mylinmen);
        
    }
    private void inintcollor() {
        click_collor=getResources().getColor(R.color.title_color);
        enclick_collor=getResources().getColor(R.color.hintText);
    }

    //    设置底部按钮的监听
    private void setTVclickevent(){
        tv_index.setOnClickListener(new TabClickListener(tv_index));
        tv_quanzi.setOnClickListener(new TabClickListener(tv_quanzi));
        tv_shangjia.setOnClickListener(new TabClickListener(tv_shangjia));
        tv_gouwuche.setOnClickListener(new TabClickListener(tv_gouwuche));
        tv_mylinmen.setOnClickListener(new TabClickListener(tv_mylinmen));

    }
    
    /**
     * Both helpers set the colour and put the icon above the text. setBounds to the minimum size
     * is needed because setCompoundDrawables draws with the bounds already on the drawable, unlike
     * the WithIntrinsicBounds variant.
     */
    private void setClickDrawable(TextView tv,Drawable dab){
        tv.setTextColor(click_collor);
        dab.setBounds(0, 0, dab.getMinimumWidth(), dab.getMinimumHeight());
        tv.setCompoundDrawables(null, dab, null, null);
    }
    private void setenClickDrawable(TextView tv,Drawable dab){
        tv.setTextColor(enclick_collor);
        dab.setBounds(0,0, dab.getMinimumWidth(), dab.getMinimumHeight());
        tv.setCompoundDrawables(null, dab, null, null);
    }
    
//   恢复上个页面的灰色
    private void setstore(){
        // Grays whichever tab tv_store holds, picking the unselected icon by its id; it must run
        // before tv_store moves to the new tab.
        switch (tv_store.getId()){
            case R.id.zhuye_tv_index:
                Drawable stodab=getResources().getDrawable(R.drawable.foot_index_enclick);
                setenClickDrawable(tv_store, stodab);
                break;
            case R.id.zhuye_tv_quanzi:
                Drawable stodab1=getResources().getDrawable(R.drawable.foot_quanzi_enclick);
                setenClickDrawable(tv_store, stodab1);
                break;
            case R.id.zhuye_tv_shangjia:
                Drawable stodab2=getResources().getDrawable(R.drawable.foot_shangjia_enclick);
                setenClickDrawable(tv_store, stodab2);
                break;
            case R.id.zhuye_tv_gouwuche:
                Drawable stodab3=getResources().getDrawable(R.drawable.foot_gouwuche_enclick);
                setenClickDrawable(tv_store, stodab3);
                break;
            case R.id.zhuye_tv_mylinmen:
                Drawable stodab4=getResources().getDrawable(R.drawable.foot_mylinmen_enclick);
                setenClickDrawable(tv_store, stodab4);
                break;
        }
    }
    /**
     * One instance per tab. The v field keeps the tab it was built for, but onClick works only
     * from the clicked view's id.
     */
    class TabClickListener implements View.OnClickListener{
        Drawable clickdab;
        TextView v;

        public TabClickListener(TextView v){
            this.v=v;
        }
        @Override
        public void onClick(View v) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            switch (v.getId()){
                case R.id.zhuye_tv_index:
                    //                    如果当前按钮和之前的按钮同一个就不切换
                    if (tv_store.getId()!=v.getId()){
                        clickdab=getResources().getDrawable(R.drawable.foot_index_onclick);
                        setClickDrawable(tv_index, clickdab);
                        setstore();
//                    判断是否是第一次初始化
                        if (index==null){
                            // The first home fragment gets a fixed area in the same "code,name"
                            // form that onActivityResult builds.
                            index=new FragmentIndex("330100,杭州市");
                        }
                        transaction.replace(R.id.zhuye_fl_flayout, index);
                    }
                    break;
                case R.id.zhuye_tv_quanzi:
                    if (tv_store.getId()!=v.getId()){
                        clickdab=getResources().getDrawable(R.drawable.foot_quanzi_onclick);
                        setClickDrawable(tv_quanzi, clickdab);
                        setstore();
                        if (circle==null){
                            circle=new FragmentCircle();
                        }
                        transaction.replace(R.id.zhuye_fl_flayout, circle);
                    }
                    break;
                case R.id.zhuye_tv_shangjia:
                    if (tv_store.getId()!=v.getId()){
                        clickdab=getResources().getDrawable(R.drawable.foot_shangjia_onclick);
                        setClickDrawable(tv_shangjia, clickdab);
                        setstore();
                        if (shop==null){
                            shop=new FragmentShop(null,null);
                        }
                        transaction.replace(R.id.zhuye_fl_flayout, shop);
                    }
                    break;
                case R.id.zhuye_tv_gouwuche:
                    if (tv_store.getId()!=v.getId()){
                        clickdab=getResources().getDrawable(R.drawable.foot_gouwuche_onclick);
                        setClickDrawable(tv_gouwuche, clickdab);
                        setstore();
                        if (gouwuche==null){
                            gouwuche=new FragmentGouwuche();
                        }
                        transaction.replace(R.id.zhuye_fl_flayout, gouwuche);
                    }
                    break;
                case R.id.zhuye_tv_mylinmen:
                    if (tv_store.getId()!=v.getId()){
                        clickdab=getResources().getDrawable(R.drawable.foot_mylinmen);
                        setClickDrawable(tv_mylinmen, clickdab);
                        setstore();
                        if (mylinmen==null){
                            mylinmen=new FragmentMylinmen();
                        }
                        transaction.replace(R.id.zhuye_fl_flayout, mylinmen);
                    }
                    break;
            }
            // Committed even when no replace was added, as on a repeat click; tv_store then moves
            // to the clicked tab.
            transaction.commit();
            tv_store=(TextView) v;
        }
    }

//接收地址数据
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        // Result code 1 carries an area string that rebuilds the home fragment, kept in the index field.
        switch (requestcode){
            case 1:
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Highlights home and grays the tab in tv_store, then shows a fresh home fragment.
                // For example, code 330100 and name 杭州市 give "330100,杭州市".
                if (resultcode==1){
                    Drawable clickdab;
                    setstore();
                    clickdab=getResources().getDrawable(R.drawable.foot_index_onclick);
                    setClickDrawable(tv_index, clickdab);
                    String data2 =data.getStringExtra("geographyNum")+","+data.getStringExtra("geographyName");
                    index=new FragmentIndex(data2);

                    transaction.replace(R.id.zhuye_fl_flayout,index);
                    transaction.commit();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with no repeat, shows the exit dialog; the screen stays open
        // under it.
        if (keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
            new ExitDialog(this);
            // Returning true consumes the key, so the default back handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
