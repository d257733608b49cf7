/*
 * Renders the user's orders in a ListView. Each row shows the shop, date, status text, a flag
 * icon, totals, a nested list of dishes, and up to three action buttons whose visibility and label
 * depend on the order status. Rows reuse a holder kept in the view tag, but the dish sub-rows are
 * rebuilt from scratch on every bind. Button taps go through one click class, given the status and
 * position at bind time, which opens the change screen or the payment screen. Tapping the flag
 * opens the remarks screen for that order number. refreshlist swaps the backing list, addlist
 * appends to it, and both trigger a redraw.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.ChangeTimAndCookerActivity;
import com.zalbetia.linmenuser.Controller.ImageLoder;
import com.zalbetia.linmenuser.PayWayActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.RemarksActivity;
import com.zalbetia.linmenuser.model.OrderBean;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
    private ArrayList<OrderBean.OrderData> mList;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Working fields for the dish sub-row being filled inside getView. They hold only the last
     * sub-row built and carry no state between calls.
     */
    private View addview;
    private itemholder qq;

    public OrderAdapter(Context context, ArrayList<OrderBean.OrderData> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so later addlist calls append into that same list
     * object.
     */
    public void refreshlist(ArrayList<OrderBean.OrderData> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current backing list. For example, 10 shown plus 5 passed gives getCount() of
     * 15 after the redraw.
     */
    public void addlist(ArrayList<OrderBean.OrderData> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final viewholder vh;

        if (view == null) {
            view = mInflater.inflate(R.layout.item_order_fragment, null);
            vh = new viewholder();

            vh.rl_watipay = (RelativeLayout) view.findViewById(R.id.order_item_fr_rlwaitpay);
            vh.bt1 = (Button) view.findViewById(R.id.order_item_fr_btone);
            vh.bt2 = (Button) view.findViewById(R.id.order_item_fr_bttwo);
            vh.bt3 = (Button) view.findViewById(R.id.order_item_fr_bttthree);

            vh.tv_name = (TextView) view.findViewById(R.id.order_item_fr_tvname);
            vh.tv_date = (TextView) view.findViewById(R.id.order_item_fr_tvdate);
            vh.tv_state = (TextView) view.findViewById(R.id.order_item_fr_tvstate);
            vh.tv_number = (TextView) view.findViewById(R.id.order_item_fr_tvnum);
            vh.tv_total = (TextView) view.findViewById(R.id.order_item_fr_tvtotal);
            vh.tv_shicai = (TextView) view.findViewById(R.id.order_item_fr_tvshicai);

            vh.ll_item = (LinearLayout) view.findViewById(R.id.order_item_fr_llitem);
            vh.v = (ImageView) view.findViewById(R.id.order_item_fr_ivtag);
            view.setTag(vh);
        } else {
            vh = (viewholder) view.getTag();
        }

        vh.tv_name.setText(mList.get(i).getShopName());
        vh.tv_date.setText(mList.get(i).getOrderDate());
        String state = mList.get(i).getOrderStatus();
        vh.tv_state.setText(turncode(state));
        // The order sign picks one of five flag drawables; setdrawable holds the mapping.
        vh.v.setImageDrawable(setdrawable(mList.get(i).getOrderSign()));


        // The remark click captures the order number now, so a recycled row gets a fresh listener
        // with its own number.
        vh.v.setOnClickListener(new remarkclick(vh.v, mList.get(i).getOrderSn()));

        vh.tv_number.setText("共" + mList.get(i).getOrderItemCount() + "种菜品   合计：");
        vh.tv_total.setText("￥" + mList.get(i).getOrderTotalCharge());
        vh.tv_shicai.setText("（含食材费￥" + mList.get(i).getMaterialCharge() + "）");
        // All three buttons share this row's status and position; btClick decides what to do from
        // the id of the button clicked.
        vh.bt1.setOnClickListener(new btClick(mList.get(i).getOrderStatus(), i));
        vh.bt2.setOnClickListener(new btClick(mList.get(i).getOrderStatus(), i));
        vh.bt3.setOnClickListener(new btClick(mList.get(i).getOrderStatus(), i));
        // Clearing first is needed because a recycled row still holds the dish views of the order
        // it showed before; without it the dishes would pile up.
        vh.ll_item.removeAllViews();
        for (int j = 0; j < mList.get(i).getOrderItemList().size(); j++) {

            // One sub-row is inflated per dish, showing the service and material charges prefixed
            // by the currency sign and the quantity prefixed by "x". Its image loads through a new
            // loader each time.
            addview = mInflater.inflate(R.layout.item_item_order, null);

            qq = new itemholder(addview);
            qq.tv_cainame.setText(mList.get(i).getOrderItemList().get(j).getOrderItemName());
            qq.tv_fuwu.setText("￥" + mList.get(i).getOrderItemList().get(j).getServiceCharge());
            qq.tv_shicai.setText("￥" + mList.get(i).getOrderItemList().get(j).getMaterialCharge());
            qq.tv_num.setText("x" + mList.get(i).getOrderItemList().get(j).getOrderItemNum());
            ImageLoder ll = new ImageLoder();
            ll.showImageByThread(qq.iv_cai, mList.get(i).getOrderItemList().get(j).getOrderItemImage());


            vh.ll_item.addView(addview);
        }
        // a recycled row may come from a closed order, which hid this layout
        vh.rl_watipay.setVisibility(View.VISIBLE);
        // Each known status sets all three buttons explicitly, because recycled rows carry their
        // previous visibility. A status outside these five leaves the buttons as they were.
        if (mList.get(i).getOrderStatus().equals("unpaid")) {
            vh.bt1.setVisibility(View.VISIBLE);
            vh.bt2.setVisibility(View.VISIBLE);
            vh.bt3.setVisibility(View.VISIBLE);

            // Unpaid shows all three buttons. bt1's label is set here because the same button is
            // relabelled for other statuses.
            vh.bt1.setText("更改时间或厨师");
        } else if (mList.get(i).getOrderStatus().equals("paid")) {
            vh.bt1.setVisibility(View.VISIBLE);
            vh.bt2.setVisibility(View.VISIBLE);
            vh.bt3.setVisibility(View.GONE);

            vh.bt1.setText("确认完成服务");
        } else if (mList.get(i).getOrderStatus().equals("finished")) {
            vh.bt1.setVisibility(View.GONE);
            vh.bt2.setVisibility(View.GONE);
            vh.bt3.setVisibility(View.GONE);


        } else if (mList.get(i).getOrderStatus().equals("waitEvaluate")) {
            vh.bt1.setVisibility(View.VISIBLE);
            vh.bt2.setVisibility(View.GONE);
            vh.bt3.setVisibility(View.GONE);

            vh.bt1.setText("我要评价");
        } else if (mList.get(i).getOrderStatus().equals("close")) {
            vh.bt1.setVisibility(View.GONE);
            vh.bt2.setVisibility(View.GONE);
            vh.bt3.setVisibility(View.GONE);
            vh.rl_watipay.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Maps signs "0" to "4" to flags 1 to 5. Any other value returns null, which clears the image,
     * and a null sign throws because a String switch dereferences it.
     */
    private Drawable setdrawable(String i) {
        Drawable drawable = null;
        switch (i) {
            case "0":
                drawable = context.getResources().getDrawable(R.drawable.iconfont_flag_1);
                break;
            case "1":
                drawable = context.getResources().getDrawable(R.drawable.iconfont_flag_2);
                break;
            case "2":
                drawable = context.getResources().getDrawable(R.drawable.iconfont_flag_3);
                break;
            case "3":
                drawable = context.getResources().getDrawable(R.drawable.iconfont_flag_4);
                break;
            case "4":
                drawable = context.getResources().getDrawable(R.drawable.iconfont_flag_5);
                break;
        }


        return drawable;
    }

    /**
     * Turns a status code into display text. An unknown code gives an empty string, so the status
     * view goes blank.
     */
    private String turncode(String Str) {
        String bb = "";
        switch (Str) {
            case "unpaid":
                bb = "待支付";
                break;
            case "paid":
                bb = "待服务";
                break;
            case "close":
                bb = "已关闭";
                break;
            case "finished":
                bb = "已完成";
                break;
            case "waitEvaluate":
                bb = "等待评价";
                break;
        }

        return bb;
    }

    /**
     * State and position are fixed at bind time, so a click acts on the order this row showed when
     * it was last bound.
     */
    private class btClick implements View.OnClickListener {
        String state;
        int position;

        public btClick(String state, int position) {
            this.state = state;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_item_fr_btone:
                    // Only an unpaid order acts on the first button, opening the change screen
                    // with the order number under "sn"; the other listed states do nothing.
                    switch (state) {
                        case "paid":
                            break;
                        case "unpaid":
                            Intent intent = new Intent(context, ChangeTimAndCookerActivity.class);
                            intent.putExtra("sn", mList.get(position).getOrderSn());
                            context.startActivity(intent);
                            break;
                        case "waitEvaluate":
                            break;
                        case "finished":
                            break;
                    }
                    break;

                // The third button opens the payment screen with the order number under "data" and
                // does no status check. Among the five known statuses, getView shows it only for
                // unpaid. The second button has no case and does nothing.
                case R.id.order_item_fr_bttthree:
                    // 传订单的订单号
                    Intent i = new Intent(context, PayWayActivity.class);
                    i.putExtra("data", mList.get(position).getOrderSn());
                    context.startActivity(i);
                    break;


            }
        }
    }

    public class remarkclick implements View.OnClickListener {
        ImageView v;
        String bianhao;

        public remarkclick(ImageView v, String bianhao) {

            this.v = v;
            this.bianhao = bianhao;
        }

        @Override
        public void onClick(View view) {

            Intent i = new Intent(context, RemarksActivity.class);
            i.putExtra("orderSn", bianhao);
            context.startActivity(i);
        }
    }

    /**
     * Looks up the five views of one dish sub-row when it is constructed.
     */
    public class itemholder {
        ImageView iv_cai;
        TextView tv_cainame;
        TextView tv_fuwu;
        TextView tv_shicai;
        TextView tv_num;

        public itemholder(View v) {
            this.tv_cainame = (TextView) v.findViewById(R.id.it_it_order_name);
            this.tv_fuwu = (TextView) v.findViewById(R.id.it_it_order_service);
            this.tv_shicai = (TextView) v.findViewById(R.id.it_it_order_shicai);
            this.tv_num = (TextView) v.findViewById(R.id.it_it_order_num);
            this.iv_cai = (ImageView) v.findViewById(R.id.it_it_order_im);
        }
    }

    /**
     * Caches the row's views, including the dish container and the three buttons.
     */
    public class viewholder {
        ImageView v;
        TextView tv_name;
        TextView tv_date;
        TextView tv_state;
        TextView tv_number;
        TextView tv_total;
        TextView tv_shicai;
        LinearLayout ll_item;
        Button bt1;
        Button bt2;
        Button bt3;
        RelativeLayout rl_watipay;

    }


}
