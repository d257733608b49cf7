/*
 * Binds a list of shop carts to rows: each row shows one shop's name, rating, dish count and
 * service, material and total charges, plus a nested list of that shop's cart items that is
 * rebuilt on every bind. Plus and minus buttons on an item change its count and adjust running
 * float totals kept in the row's viewHolder. The new count and totals are then written back into
 * the same beans that mList holds. The continue button starts BuniessCenterActivity with the shop
 * id, and the order button sends the shop bean as JSON to OrderSureActivity, so that screen sees
 * the counts and totals as edited here.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.BuniessCenterActivity;
import com.zalbetia.linmenuser.Controller.ImageLoder;
import com.zalbetia.linmenuser.OrderSureActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.GouwuBean;

import java.util.ArrayList;

public class GouWuAdapter extends BaseAdapter{

    /**
     * Held by reference, not copied: click handlers write item counts and charge strings back into
     * these beans, and the caller's list sees the changes.
     */
    private ArrayList<GouwuBean.shopBean> mList;
    private Context context;
    private LayoutInflater mInflate;
    /**
     * Holds the cart item view most recently inflated in getView's loop; it is overwritten on each
     * pass and only read within that pass.
     */
    private View itInit;

    public GouWuAdapter(Context c, ArrayList<GouwuBean.shopBean> list){
        this.context = c;
        this.mInflate = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int possition) {
        return mList.get(possition);
    }

    @Override
    public long getItemId(int possition) {
        return possition;
    }

    @Override
    public View getView(int possition, View contview, ViewGroup parent) {

        viewHolder holder = null;

        if(contview==null){
            contview = mInflate.inflate(R.layout.item_gouwu, null);

            holder = new viewHolder(contview);

            contview.setTag(holder);

        }else{

            holder =(viewHolder) contview.getTag();
        }

     holder.tv_shopname.setText(mList.get(possition).getShopName());
        holder.tv_point.setText(mList.get(possition).getShopStarLevel()+"分");
        // The dish count is the size of the shop's cart list, so a shop with an empty list shows 0
        // and gets no child rows from the loop below.
        holder.tv_caicount.setText("共"+mList.get(possition).getShoppingCartList().size()+"种菜品     服务费:");
        holder.tv_servicrtotal.setText("￥"+mList.get(possition).getServiceCharge());
        // The running service total is seeded from the bean's string each bind; a string
        // Float.parseFloat cannot read throws NumberFormatException and the row is not returned.
        holder.zong_ser =Float.parseFloat(mList.get(possition).getServiceCharge());
        holder.tv_caitotal.setText("￥"+mList.get(possition).getMaterialCharge());
        holder.zong_shicai =Float.parseFloat(mList.get(possition).getMaterialCharge());
        holder.tv_counttotal.setText("￥"+mList.get(possition).getTotalCharge());
        holder.tv_servicestart.setText("服务费满"+mList.get(possition).getShopMinCost()+"元起订");
        // Kept so the plus and minus listeners can write the updated totals into the bean this row
        // currently shows.
        holder.shop = mList.get(possition);
        // Both buttons get a fresh listener bound to this position on each bind, so a recycled row
        // acts on the shop it now shows; the listener picks the action by view id.
        holder.bt_continue.setOnClickListener(new btclick(possition));
        holder.bt_uporder.setOnClickListener(new btclick(possition));

        // A recycled row still holds the previous shop's item views; without this the new items
        // would be appended after them.
        holder.ll_item.removeAllViews();

        for(int i=0;i<mList.get(possition).getShoppingCartList().size();i++){

            itInit = mInflate.inflate(R.layout.item_item_gouwu, null);
            itemHolder itholder = new itemHolder(itInit);
            itholder.item = mList.get(possition).getShoppingCartList().get(i);

            itholder.tv_cainame.setText(mList.get(possition).getShoppingCartList().get(i).getItemName());
            itholder.tv_ser.setText("￥"+mList.get(possition).getShoppingCartList().get(i).getItemServiceCharge());
            // Per-unit charges are parsed once here; each plus or minus click adds or subtracts
            // exactly these values from the row totals.
            itholder.ser = Float.parseFloat(mList.get(possition).getShoppingCartList().get(i).getItemServiceCharge());


        itholder.tv_shic.setText("￥"+mList.get(possition).getShoppingCartList().get(i).getItemMaterialCharge());
            itholder.shi =Float.parseFloat(mList.get(possition).getShoppingCartList().get(i).getItemMaterialCharge());
           itholder.tv_count.setText(mList.get(possition).getShoppingCartList().get(i).getItemNum());
            // The displayed text and the int count start from the same string; after that, clicks
            // change num and the text is updated to match.
            itholder.num = Integer.parseInt(mList.get(possition).getShoppingCartList().get(i).getItemNum());
            // Each item listener gets both the item holder and the row holder, so one click
            // updates the item's count and the shop's totals together.
            itholder.bt_jian.setOnClickListener(new btjiajian(itholder,holder));
            itholder.bt_zeng.setOnClickListener(new btjiajian(itholder,holder));
            ImageLoder loder = new ImageLoder();
            // The cover is loaded only for a non-null, non-empty URL; otherwise the freshly
            // inflated image view keeps its layout default.
            if(mList.get(possition).getShoppingCartList().get(i).getItemCover()!=null&&!mList.get(possition).getShoppingCartList().get(i).getItemCover().equals("")) {
                loder.showImageByThread(itholder.iv_img, mList.get(possition).getShoppingCartList().get(i).getItemCover());
            }
            holder.ll_item.addView(itInit);
        }

        return contview;
    }

    /**
     * One per outer row, stored as the row's tag; besides view references it carries the running
     * totals and the shop bean the row is bound to.
     */
    public class viewHolder{

        public TextView tv_shopname;
        private ImageView iv_point;
        public TextView tv_point;
        public TextView tv_caicount;
        public TextView tv_servicrtotal;
        public TextView tv_caitotal;
        public TextView tv_counttotal;
        public TextView tv_servicestart;
        private Button bt_continue;
        private Button bt_uporder;
        private LinearLayout ll_item;

        /**
         * Running totals as floats, separate from the displayed text; the grand total shown is
         * always their sum, recomputed on each click.
         */
        private float zong_ser;
        private float zong_shicai;
        private GouwuBean.shopBean shop;

        public viewHolder(View v){

            tv_shopname = (TextView) v.findViewById(R.id.gouwu_item_tvshop);
            tv_point = (TextView) v.findViewById(R.id.gouwu_item_tvfen);
            tv_caicount = (TextView) v.findViewById(R.id.gouwu_item_tvnum);
            tv_servicrtotal = (TextView) v.findViewById(R.id.gouwu_item_tvservicetoal);
            tv_caitotal = (TextView) v.findViewById(R.id.gouwu_item_tvshicaitoal);
            tv_counttotal = (TextView) v.findViewById(R.id.gouwu_item_tvhejitotal);
            tv_servicestart = (TextView) v.findViewById(R.id.gouwu_item_tvservicestart);
            bt_continue = (Button) v.findViewById(R.id.gouwu_item_btcontinue);
            bt_uporder = (Button) v.findViewById(R.id.gouwu_item_uporder);
            iv_point = (ImageView) v.findViewById(R.id.gouwu_item_ivfen);
            ll_item = (LinearLayout) v.findViewById(R.id.gouwu_item_llitem);

        }
    }

    /**
     * One per inflated cart item view, never reused across binds; num is the current count, ser
     * and shi are the charges added or removed per click, item is the bean that receives the new
     * count.
     */
    public class itemHolder{

        public ImageView iv_img;
        public TextView tv_cainame;
        public TextView tv_ser;
        public TextView tv_shic;
        public TextView tv_count;
        public int num;
        public float ser;
        public float shi;
        public Button bt_zeng;
        public Button bt_jian;
        public GouwuBean.shopBean.shoppingCart item;

        public itemHolder(View v){

            iv_img = (ImageView)v.findViewById(R.id.it_it_gouwu_im);
            tv_cainame =(TextView)v.findViewById(R.id.it_it_gouwu_name);
            tv_ser =(TextView)v.findViewById(R.id.it_it_gouwu_service);
            tv_shic =(TextView)v.findViewById(R.id.it_it_gouwu_shicai);
            tv_count =(TextView)v.findViewById(R.id.it_it_gouwu_num);
            bt_zeng = (Button)v.findViewById(R.id.it_it_gouwu_btzengjia);
            bt_jian = (Button) v.findViewById(R.id.it_it_gouwu_btjianshao);
        }
    }

    /**
     * Captures the list position at bind time; onClick chooses the action from the clicked view's
     * id, so one class serves both row buttons.
     */
    public class btclick implements View.OnClickListener{

        int position;

        public btclick(int position){

            this.position = position;
        }

        @Override
        public void onClick(View V) {

            switch (V.getId()){
                case R.id.gouwu_item_btcontinue:
                        Intent i = new Intent(context, BuniessCenterActivity.class);
                        // Only the shop id is passed under "data" here, unlike the order button,
                        // which passes the whole bean as JSON.
                        i.putExtra("data",mList.get(position).getShopId());
                        context.startActivity(i);
                break;

                case R.id.gouwu_item_uporder:
                    Intent j = new Intent(context, OrderSureActivity.class);

                    Gson gson = new Gson();
                    // The whole shop bean, including counts and charges written back by earlier
                    // plus/minus clicks, goes to the next screen as JSON under "data".
                    j.putExtra("data",gson.toJson(mList.get(position)));
                    Log.i("ITL",gson.toJson(mList));
                    context.startActivity(j);

                    break;
            }


        }
    }

    /**
     * Shared by an item's plus and minus buttons; it changes both the item holder (count) and the
     * row holder (totals) it was built with.
     */
    public class btjiajian implements View.OnClickListener {

        itemHolder tv;
        viewHolder hod;


        public btjiajian(itemHolder it, viewHolder vi) {
            tv = it;
            hod= vi;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.it_it_gouwu_btzengjia:

                    // When the count is zero, the minus button and count text are shown again,
                    // because the step that brought the count to zero hid them.
                    if (tv.num == 0) {
                        tv.bt_jian.setVisibility(View.VISIBLE);
                        tv.tv_count.setVisibility(View.VISIBLE);
                    }

                    tv.num++;
                    tv.tv_count.setText("" + tv.num);

                    // Example: service total 20.0, material 30.0, item charges 5 and 10; one plus
                    // click gives 25.0 and 40.0, and the total shows ￥65.0.
                    hod.zong_ser = hod.zong_ser + tv.ser;
                    hod.zong_shicai = hod.zong_shicai + tv.shi;
                    hod.tv_servicrtotal.setText("￥" + hod.zong_ser);
                    hod.tv_caitotal.setText("￥" + hod.zong_shicai);
                    hod.tv_counttotal.setText("￥" + (hod.zong_shicai + hod.zong_ser));
                    break;

                case R.id.it_it_gouwu_btjianshao:
                    // From 1 the count drops to 0 and the minus button and count text are hidden
                    // instead of showing "0"; the text keeps its last value while hidden.
                    if (tv.num > 1) {
                        tv.num--;
                        tv.tv_count.setText("" + tv.num);
                    } else {
                        tv.num--;
                        tv.bt_jian.setVisibility(View.GONE);
                        tv.tv_count.setVisibility(View.GONE);
                    }


                    // One unit's charges are subtracted in both branches, including the step down
                    // to zero.
                    hod.zong_ser = hod.zong_ser - tv.ser;
                    hod.zong_shicai = hod.zong_shicai - tv.shi;
                    hod.tv_servicrtotal.setText("￥" + hod.zong_ser);
                    hod.tv_caitotal.setText("￥" + hod.zong_shicai);
                    hod.tv_counttotal.setText("￥" + (hod.zong_shicai + hod.zong_ser));
                    break;
            }
            // The new count and totals go back into the list, so the order screen and a rebound
            // row get them.
            tv.item.setItemNum("" + tv.num);
            // Stored as float-to-string text, so a total of 25 is written back as "25.0", and that
            // string is what the next bind parses.
            hod.shop.setServiceCharge("" + hod.zong_ser);
            hod.shop.setMaterialCharge("" + hod.zong_shicai);
            hod.shop.setTotalCharge("" + (hod.zong_shicai + hod.zong_ser));


        }
    }
}
