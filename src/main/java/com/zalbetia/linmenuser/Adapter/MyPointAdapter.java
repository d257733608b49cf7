/*
 * Shows a list of point-trade records in a ListView. Each row gets the trade's date and time, its
 * remark, the traded amount, the remaining balance and a sign image. Rows are recycled through a
 * holder stored as the view's tag, so child views are looked up only when a row is first inflated.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ImageLoder;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.PointBean;

import java.util.ArrayList;

public class MyPointAdapter extends BaseAdapter {
    private ArrayList<PointBean.pointDetails> list;
    private LayoutInflater mInflater;

    public MyPointAdapter(Context context, ArrayList<PointBean.pointDetails> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final viewholder vh;

        if (view == null) {
            vh = new viewholder();
            view = mInflater.inflate(R.layout.item_mypoint, null);
            vh.im_sign = (ImageView) view.findViewById(R.id.mypoing_item_ivmage);
            vh.tv_date = (TextView) view.findViewById(R.id.mypoing_item_tvdate);
            vh.tv_time = (TextView) view.findViewById(R.id.mypoing_item_tvtime);
            vh.tv_kind = (TextView) view.findViewById(R.id.mypoing_item_tvkind);
            vh.tv_num = (TextView) view.findViewById(R.id.mypoing_item_tvnum);
            vh.tv_shengyu = (TextView) view.findViewById(R.id.mypoing_item_tvshengyu);
            view.setTag(vh);
        } else {
            vh = (viewholder) view.getTag();
        }

        // The trade date is split on a single space: the part before it goes to the date view and
        // the part after it to the time view. A value with no space yields one element, so reading
        // index 1 throws.
        String[] arrDate = list.get(i).getTradeDate().split("[ ]");
        vh.tv_date.setText(arrDate[0]);
        vh.tv_time.setText(arrDate[1]);
        vh.tv_kind.setText(list.get(i).getTradeRemark());
        vh.tv_num.setText(list.get(i).getTradeIntegral());
        vh.tv_shengyu.setText(list.get(i).getRemainingIntegral());

        // A new loader is made on every bind and is given this row's ImageView and the sign value
        // to show.
        ImageLoder loder = new ImageLoder();
        loder.showImageByThread(vh.im_sign, list.get(i).getTradeSign());

        return view;
    }

    /**
     * Caches the six child views of one row so recycled rows skip findViewById.
     */
    public class viewholder {
        public ImageView im_sign;
        public TextView tv_date;
        public TextView tv_time;
        public TextView tv_kind;
        public TextView tv_num;
        public TextView tv_shengyu;
    }
}
