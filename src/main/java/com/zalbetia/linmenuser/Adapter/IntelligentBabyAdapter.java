/*
 * Shows items as rows with a name, a ￥-prefixed service charge and a cover image drawn through
 * MyImageLoder's static loader and options. The list can be swapped with refreshData or emptied
 * with clearData, and both ask the view to rebind.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.IntelligentBabyBean;
import com.zalbetia.linmenuser.util.MyImageLoder;

import java.util.ArrayList;

public class IntelligentBabyAdapter extends BaseAdapter {

    ArrayList<IntelligentBabyBean.IntelligentItem> mList;
    LayoutInflater mInflater;


    public IntelligentBabyAdapter(Context context, ArrayList<IntelligentBabyBean.IntelligentItem> list) {

        mList = list;

        mInflater = LayoutInflater.from(context);

        // Called with the context before any row is bound, because getView reads
        // MyImageLoder.imageLoader and MyImageLoder.ops directly.
        MyImageLoder.getLoad(context);

    }

    /**
     * Replaces the reference, not the contents; later clearData calls empty the list passed here.
     */
    public void refreshData(ArrayList<IntelligentBabyBean.IntelligentItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so the caller's list object, shared since the constructor, is
     * emptied too.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View viewcon, ViewGroup parent) {
        viewHolder holder = null;
        // The holder constructor stores itself as the view's tag, which is why the reuse branch
        // can read it back without a setTag here.
        if (viewcon == null) {
            viewcon = mInflater.inflate(R.layout.item_intelligent_baby, null);
            holder = new viewHolder(viewcon);
        } else {
            holder = (viewHolder) viewcon.getTag();
        }

        holder.name.setText(mList.get(position).getItemName());
        holder.price.setText("￥" + mList.get(position).getItemServiceCharge());
        // The cover is requested on every bind, including recycled rows, so a reused view is
        // pointed at this item's image.
        MyImageLoder.imageLoader.displayImage(mList.get(position).getItemCover(), holder.img, MyImageLoder.ops);
        return viewcon;
    }

    private class viewHolder {

        TextView name;
        TextView time;
        TextView price;
        ImageView img;

        public viewHolder(View v) {
            name = (TextView) v.findViewById(R.id.it_intelligent_tvname);
            price = (TextView) v.findViewById(R.id.it_intelligent_tvprice);
            time = (TextView) v.findViewById(R.id.it_intelligent_tvtimes);
            img = (ImageView) v.findViewById(R.id.it_intelligent_img);
            v.setTag(this);
        }
    }
}
