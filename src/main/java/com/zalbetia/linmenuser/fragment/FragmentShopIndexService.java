/*
 * Shows one shop's services as a list of item classes beside a list of items, and drives the cart
 * bar, cart panel and order button that live in the host activity's layout. onCreate binds the
 * views and starts a shop-info request. The reply is parsed into bean on the first load and into
 * refreshbean on later loads, then handed to the handler. The first message builds the adapters
 * and click listeners. Each cart change updates the local counts, recomputes the cart list, icon
 * and button, then requests the shop info again as a refresh.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.ShopBabyAdapter;
import com.zalbetia.linmenuser.Adapter.ShopIndexClassifyAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.OrderSureActivity2;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.ShopServiceBabyContent;
import com.zalbetia.linmenuser.model.ShopServiceBean;
import com.zalbetia.linmenuser.util.DensityUtils;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.AhaListView;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A shopId constructor needs this lint suppression; when the framework recreates the fragment it
 * uses the no-argument constructor, so shopId is then null.
 */
@SuppressLint("ValidFragment")
public class FragmentShopIndexService extends Fragment{
    private View view;
    /**
     * Item classes for the left list, appended in server order by getClassify so a list position
     * matches an index of bean.getItemClass().
     */
    private ArrayList<ShopServiceBean.ShopServiceBabyclassify> strList=new ArrayList<>();
    /**
     * Every item of every class, flattened; the "all services" view shows it, and cart callbacks
     * change counts through it.
     */
    private ArrayList<ShopServiceBabyContent> babyList = new ArrayList<>();
    /**
     * Cart contents: the items whose cart count is not "0", rebuilt by getCarData and cleared by
     * ccdata; also the data of the cart panel and of the order intent.
     */
    private ArrayList<ShopServiceBabyContent> list= new ArrayList<>();
    private AhaListView lv_classify, lv_allbaby,pparent_list;
    private ShopIndexClassifyAdapter clasAdapter;
    private ShopBabyAdapter babyadapter,pshopcaradapter;
    private View classifyView;
    private ScrollView sv_parent;
    private TextView tv_listtitle, tv_itemshow,ptv_startorder,ptv_clearcar,tv_unreadmsg;
    private RelativeLayout prl_allback;
    private View pbackview;
    private ViewPager pvp;
    private Button pbtup;
    private CircleImageView pivimg;
    /**
     * bean holds the first load and stays the source for classes, items and minimum cost;
     * refreshbean holds each later load, where only the cart amount and item counts are read.
     */
    private ShopServiceBean bean,refreshbean;
    private Context context;
    private Gson gson;
    private String shopId;
    private final int get_ItemShopInfoData_Succeed=0;
    private final int Refresh_ItemShopInfoData_Succeed=1;
    /**
     * Once set to true it is never reset, so every later reply goes to refreshbean and the lists
     * are not rebuilt.
     */
    private boolean IsRefresh;
    /**
     * Total of all item cart counts, shown on the badge by setUnReadMsg.
     */
    private int unReadMsg;
    /**
     * Replies arrive through this handler, so the view updates run on the thread that created the
     * fragment.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case get_ItemShopInfoData_Succeed:
                    // Cart icon state comes from the server's cart count: a count of "0" shows the
                    // grey icon and disables tapping it.
                    if(TextUtils.equals("0",bean.getShopCartCount())){
                        pivimg.setEnabled(false);
                        pivimg.setImageResource(R.drawable.shop_graycar);
                    }else{
                        pivimg.setEnabled(true);
                        pivimg.setImageResource(R.drawable.shop_orangecar);
                    }
                    // getClassify also fills babyList, so it must run before babyadapter is built
                    // on that list.
                    clasAdapter = new ShopIndexClassifyAdapter(getClassify(), view.getContext());
                    lv_classify.setAdapter(clasAdapter);
                    babyadapter=new ShopBabyAdapter(view.getContext(),babyList);
                    ptv_startorder.setText("￥"+bean.getShopCartAmount());
                    lv_allbaby.setAdapter(babyadapter);
                    // Both values are numeric strings; for example a minimum of "20" and a cart
                    // amount of "15.5" disables the button and shows the minimum-order text.
                    if(Double.valueOf(bean.getShopMinCost())>Double.valueOf(bean.getShopCartAmount())){
                        pbtup.setClickable(false);
                        pbtup.setEnabled(false);
                        pbtup.setBackgroundResource(R.color.hintText);
                        pbtup.setText("满￥" + bean.getShopMinCost() + "起订");
                    }else{
                        pbtup.setClickable(true);
                        pbtup.setEnabled(true);
                        pbtup.setBackgroundColor(Color.parseColor("#ff9419"));
                        pbtup.setText("立即下单");
                    }
                    // getCarData fills list and the badge, and the listeners set below use list
                    // and babyadapter, so this order is needed.
                    getCarData();
                    listItemClick();
                    parentClick();
                    break;
                case Refresh_ItemShopInfoData_Succeed:
                    // A refresh only updates the amount text and the badge; adapters and the
                    // button are left as the local change set them.
                    ptv_startorder.setText("￥"+refreshbean.getShopCartAmount());
                    countCarNum();
                    setUnReadMsg();
                    break;
            }
        }
    };
    /**
     * The shop whose services are loaded; it is sent with every request.
     */
    public FragmentShopIndexService(String shopId){
        this.shopId=shopId;
    }
    public FragmentShopIndexService(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once in onCreate; detach it from any previous parent before reuse
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            // This removes every child of the old parent, not only this fragment's view.
            vg.removeAllViewsInLayout();
        }
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        gson=new Gson();
        // Inflated against the activity's ViewPager for layout parameters but not attached;
        // onCreateView returns this same view each time.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_shopindex_service,
                (ViewGroup) getActivity().findViewById(R.id.shopindex_shop_vp), false);
        inintView();
        sv_parent=(ScrollView)getActivity().findViewById(R.id.shopindex_shop_scrollview);
        // inintView must run first so both lists exist; they receive the outer ScrollView they sit
        // in.
        lv_classify.setScrollView(sv_parent);
        lv_allbaby.setScrollView(sv_parent);
        // Clearing and nulling here keeps a second onCreate from appending the classes and items a
        // second time.
        strList.clear();
        babyList.clear();
        bean=null;
        getShopServiceData();
        // The pager's height is known only after layout, so the list heights are set from the
        // first global layout pass.
        ViewTreeObserver vto=pvp.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the sizing run once.
                pvp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Each list is capped at the pager height minus 35 dp converted by
                // DensityUtils.dipTopx; for example with a 1200 px pager and 3x density, 1200 -
                // 105 = 1095.
                lv_classify.setMaxHeight(pvp.getHeight()- DensityUtils.dipTopx(getActivity(),35));
                lv_allbaby.setMaxHeight(pvp.getHeight()- DensityUtils.dipTopx(getActivity(),35));
            }
        });
    }
    /**
     * Sends the shop-info request; IsRefresh, read when the reply arrives, decides whether the
     * reply goes to bean or refreshbean.
     */
    private void getShopServiceData(){
        HashMap<String,String>map=new HashMap<>();
        map.put("interface","User.Item.ShopInfo");
        // A missing token is sent as an empty string rather than left null.
        if(MyApplication.accessToken==null){
            map.put("accessToken","");
        }else {
            map.put("accessToken",MyApplication.accessToken);
        }
        map.put("shopId",shopId);
        AsynWeb awb=new AsynWeb();
        awb.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String str) {
                JSONlayered la=new JSONlayered(str);
                // Only result code "0" is parsed; any other code shows the server's message and
                // changes nothing.
                if("0".equals(la.getResultCode())){
                    JSONObject object=la.getResultData();
                    if(IsRefresh){
                        refreshbean=gson.fromJson(object.toString(),ShopServiceBean.class);
                        handler.sendEmptyMessage(Refresh_ItemShopInfoData_Succeed);
                    }else {
                        bean = gson.fromJson(object.toString(), ShopServiceBean.class);
                        handler.sendEmptyMessage(get_ItemShopInfoData_Succeed);
                    }
                }else{
                    ToastUtil.showToast(context,la.getResultMsg());
                }
            }

            @Override
            public void onPreser() {
            }
        });
        awb.execute(map);
    }
    /**
     * Only the two lists and two text views belong to this fragment's view; the rest are looked up
     * in the activity, so the activity layout must already be set.
     */
    private void inintView() {
        lv_classify =(AhaListView)view.findViewById(R.id.shopindex_fragment_lv_classify);
        lv_allbaby= (AhaListView)view.findViewById(R.id.shopindex_fragment_lv_babylist);
        tv_listtitle=(TextView)view.findViewById(R.id.shopindex_fragment_tv_allservice);
        tv_itemshow=(TextView)view.findViewById(R.id.shopindex_fragment_tv_itemshow);
        prl_allback=(RelativeLayout)getActivity().findViewById(R.id.shopindex_shop_rl_allgouwu);
        pvp=(ViewPager)getActivity().findViewById(R.id.shopindex_shop_vp);
        pbtup=(Button)getActivity().findViewById(R.id.shopindex_shop_btorder);
        pivimg=(CircleImageView)getActivity().findViewById(R.id.shopindex_shop_civcar);
        tv_unreadmsg=(TextView)getActivity().findViewById(R.id.tv_unreadmsg_buniess);
        ptv_startorder=(TextView)getActivity().findViewById(R.id.shopindex_shop_tvstartorder);
        pparent_list=(AhaListView)getActivity().findViewById(R.id.shopindex_shop_alvgouwu);
        ptv_clearcar=(TextView)getActivity().findViewById(R.id.shopindex_shop_tvcleancar);
        pbackview=getActivity().findViewById(R.id.shopindex_shop_view_balckblock);
    }

    /**
     * Appends each class to strList and its items to babyList, summing getItemCount into the
     * header; for example classes with counts "3" and "5" give a header ending in 8.
     */
    private ArrayList<ShopServiceBean.ShopServiceBabyclassify> getClassify() {
       int numl=0;
        if(bean.getItemClass().size()>0){
            for(int i=0;i<bean.getItemClass().size();i++){
                strList.add(bean.getItemClass().get(i));
                numl+=Integer.parseInt(bean.getItemClass().get(i).getItemCount());
                babyList.addAll(bean.getItemClass().get(i).getItemList());
            }
        }
        tv_listtitle.setText("所有服务"+String.valueOf(numl));
        return strList;
    }

    /**
     * Wires class selection, the "all services" header and item count changes; it needs bean and
     * babyadapter from the first load.
     */
    private void listItemClick() {
        lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,                         long arg3) {
                // classifyView is the highlighted class row; null means the header is highlighted,
                // so that one is reset instead.
                if (classifyView == null) {
                    tv_listtitle.setBackgroundResource(R.color.backGround_color);
                } else {
                    classifyView.setBackgroundResource(R.color.backGround_color);
                }
                classifyView = arg1;
                arg1.setBackgroundResource(R.color.editBackground);
                // The position indexes bean's classes directly, which lines up with strList
                // because getClassify copied them in order.
                babyadapter.setData(bean.getItemClass().get(arg2).getItemList());
                tv_itemshow.setText(strList.get(arg2).getItemClassName());
            }
        });
        tv_listtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a class is selected; tapping the header while it is already
                // selected does nothing.
                if(classifyView!=null){
                    classifyView.setBackgroundResource(R.color.backGround_color);
                    classifyView=null;
                    tv_listtitle.setBackgroundResource(R.color.editBackground);
                    tv_itemshow.setText("所有服务");
                    babyadapter.setData(babyList);
                }
            }
        });
        // Called with an item id and a count change; the first babyList item with that id gets the
        // change added to its count string.
        babyadapter.setOnBabyClickListen(new ShopBabyAdapter.OnBabyClickListen() {
            @Override
            public void BabyChange(String babyId,int i) {
                for(int a=0;a<babyList.size();a++){
                    if(babyList.get(a).getItemId().equals(babyId)){
                        // For example a count of "2" and a change of -1 is stored as "1".
                        int b=Integer.parseInt(babyList.get(a).getItemCartCount());
                        b+=i;
                        babyList.get(a).setItemCartCount(""+b);
                        break;
                    }
                }
                // The cart list is rebuilt before the icon and button are updated, since both read
                // list.
                getCarData();
                changShopCar();
                changeBt();
                IsRefresh=true;
                // Reloads the shop info as a refresh to get the server's new cart amount.
                getShopServiceData();
            }
        });
    }
    /**
     * Wires the activity's cart icon, order button, clear-cart text and backdrop; run once after
     * the first load.
     */
    private void parentClick() {
        // Caps the cart panel list height.
        pparent_list.setMaxHeight(800);
        pivimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VISIBLE and GONE are toggled; any other visibility is left as is.
                if(prl_allback.getVisibility()==View.VISIBLE){
                    prl_allback.setVisibility(View.GONE);
                }else  if(prl_allback.getVisibility()==View.GONE){
                    prl_allback.setVisibility(View.VISIBLE);
                    // The cart adapter is created on first open and reused later with the current
                    // list.
                    if(pshopcaradapter==null){
                        pshopcaradapter=new ShopBabyAdapter(view.getContext(),list);
                        // Same count update as the main list's callback, plus a notify so the main
                        // list shows the new count.
                        pshopcaradapter.setOnBabyClickListen(new ShopBabyAdapter.OnBabyClickListen() {
                            @Override
                            public void BabyChange(String babyId,int i) {
                                for(int a=0;a<babyList.size();a++){
                                    if(babyList.get(a).getItemId().equals(babyId)){
                                        int b=Integer.parseInt(babyList.get(a).getItemCartCount());
                                        b+=i;
                                        babyList.get(a).setItemCartCount(""+b);
                                        break;
                                    }
                                }
                                getCarData();
                                changShopCar();
                                changeBt();
                                babyadapter.notifyDataSetChanged();
                                IsRefresh=true;
                                getShopServiceData();
                            }
                        });
                        pparent_list.setAdapter(pshopcaradapter);
                    }else{
                        pshopcaradapter.setData(list);
                    }
                }
            }
        });
        // The order goes ahead only when the cart list has items; the list and shopId are passed
        // to the order screen.
        pbtup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list!=null&&list.size()>0){

                    Intent intent=new Intent(context, OrderSureActivity2.class);
                    intent.putParcelableArrayListExtra("BabyContentlist",list);
                    intent.putExtra("shopId",shopId);
                    startActivity(intent);
                }else{
                    ToastUtil.showToast(context,"请先选择商品！");
                }
            }
        });
        // Asks the server to empty this shop's cart; only result code "203402" clears the cart
        // locally.
        ptv_clearcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String>map=new HashMap<>();
                map.put("interface","User.ShoppingCart.Delete");
                map.put("accessToken", MyApplication.accessToken);
                map.put("shopId",shopId);
                AsynWeb aw=new AsynWeb();
                aw.setDataListener(new AsynWeb.DataListener() {
                    @Override
                    public void onRetrunData(String str) {
                        JSONlayered la=new JSONlayered(str);
                        if(la.getResultCode().equals("203402")){
                            // Empties the panel, sets every item count to "0" and clears list, so
                            // changShopCar then hides the panel and disables the button.
                            pshopcaradapter.cleanData();
                            ccdata();
                            babyadapter.notifyDataSetChanged();
                            changShopCar();
                            // As after a count change, the reload only refreshes the totals and
                            // does not add the classes and items to the lists again.
                            IsRefresh=true;
                            getShopServiceData();
                        }
                    }

                    @Override
                    public void onPreser() {

                    }
                });
                aw.execute(map);
            }
        });
        // Tapping the dark backdrop closes the cart panel.
        pbackview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prl_allback.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Rebuilds list from bean's items and sums every count into unReadMsg; counts must be integer
     * strings.
     */
    private void getCarData(){
        unReadMsg=0;
        list.clear();
        for(int i=0;i<bean.getItemClass().size();i++){
            for(int a=0;a<bean.getItemClass().get(i).getItemList().size();a++){
                // An item is in the cart when its count is anything other than "0".
                if(!"0".equals(bean.getItemClass().get(i).getItemList().get(a).getItemCartCount())){
                    list.add(bean.getItemClass().get(i).getItemList().get(a));
                }
                unReadMsg+=Integer.valueOf(bean.getItemClass().get(i).getItemList().get(a).getItemCartCount()).intValue();
            }
        }
        // The badge is set here only before any refresh has arrived; afterwards the refresh
        // handler sets it.
        if(refreshbean==null){
            setUnReadMsg();
        }
    }
    /**
     * Bounds come from refreshbean while the counts are read from bean, whose items the cart
     * callbacks update locally.
     */
    private void countCarNum(){
        unReadMsg=0;
        for(int i=0;i<refreshbean.getItemClass().size();i++){
            for(int a=0;a<refreshbean.getItemClass().get(i).getItemList().size();a++){
                unReadMsg+=Integer.valueOf(bean.getItemClass().get(i).getItemList().get(a).getItemCartCount()).intValue();
            }
        }
    }
    /**
     * Shows the badge for a positive total, capped as "99+" above 99, and hides it for zero or
     * less.
     */
    private void setUnReadMsg(){
        if(unReadMsg>0){
            tv_unreadmsg.setVisibility(View.VISIBLE);
            if(unReadMsg>99){
                tv_unreadmsg.setText("99+");
            }else{
                tv_unreadmsg.setText(""+unReadMsg);
            }
        }else{
            tv_unreadmsg.setText("0");
            tv_unreadmsg.setVisibility(View.GONE);
        }
    }
    /**
     * An empty cart greys the icon, closes the panel and disables ordering; a non-empty cart only
     * enables the icon, leaving the button to changeBt.
     */
    private void changShopCar(){
        if(list.size()==0){
            pivimg.setEnabled(false);
            pivimg.setImageResource(R.drawable.shop_graycar);
            prl_allback.setVisibility(View.GONE);
            pbtup.setClickable(false);
            pbtup.setEnabled(false);
            pbtup.setBackgroundResource(R.color.hintText);
            pbtup.setText("满￥" + bean.getShopMinCost() + "起订");
        }else{
            pivimg.setEnabled(true);
            pivimg.setImageResource(R.drawable.shop_orangecar);
        }
    }
    /**
     * Totals service charge times count over the cart; for example 12.5 x 2 plus 5 x 1 is 30,
     * which against a minimum of "20" enables ordering.
     */
    private void changeBt(){
        float all=0;
        for(int a=0;a<list.size();a++){
            float f=Integer.parseInt(list.get(a).getItemCartCount());
            all+=Float.parseFloat(list.get(a).getItemServiceCharge())*f;
        }
        // A total of zero leaves the button as changShopCar set it.
        if(all!=0){
            if(all<Float.parseFloat(bean.getShopMinCost())){
                pbtup.setClickable(false);
                pbtup.setEnabled(false);
                pbtup.setBackgroundResource(R.color.hintText);
                pbtup.setText("满￥" + bean.getShopMinCost() + "起订");
            }else{
                pbtup.setClickable(true);
                pbtup.setEnabled(true);
                pbtup.setBackgroundColor(Color.parseColor("#ff9419"));
                pbtup.setText("立即下单");
            }
        }
    }
    /**
     * Zeroes every item's count and empties the cart list; the caller must refresh the adapters.
     */
    private void ccdata(){
        for (int i=0;i<babyList.size();i++){
            babyList.get(i).setItemCartCount("0");
        }
        list.clear();
    }

}
