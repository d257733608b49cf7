/*
 * Binds items to rows showing name, distance in km, an hourly service price, a round cover image
 * and up to three preview images. All images go through MyImageLoder's static loader, which the
 * constructor sets up with the context. refreshData swaps the list reference and clearData empties
 * it in place, and both notify the view to rebind.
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
import com.zalbetia.linmenuser.model.IntelligentWaterBean;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.ArrayList;

public class IntelligentWaterAdapter extends BaseAdapter {

    ArrayList<IntelligentWaterBean.IntelligentWater> mList;
    LayoutInflater mInflater;

    public IntelligentWaterAdapter(Context context, ArrayList<IntelligentWaterBean.IntelligentWater> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        // Called before any bind because getView uses MyImageLoder's static imageLoader and ops.
        MyImageLoder.getLoad(context);
    }

    public void refreshData(ArrayList<IntelligentWaterBean.IntelligentWater> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Clears the same list object the caller passed in or last gave refreshData.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        // The holder constructor sets itself as the tag, so the reuse branch can read it back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_intelligent_water, null);
            holder = new viewHolder(convertView);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.name.setText(mList.get(position).getItemName());
        // Distance is shown as given plus "km"; a distance of 1.5 shows "1.5km".
        holder.distance.setText(mList.get(position).getDistance() + "km");
        // A service charge of 50 shows as "服务价￥50/小时".
        holder.price.setText("服务价￥" + mList.get(position).getItemServiceCharge() + "/小时");
        MyImageLoder.imageLoader.displayImage(mList.get(position).getItemCover(), holder.circle, MyImageLoder.ops);

        // Only three preview ImageViews exist, so the loop stops at 3. Recycled slots past the
        // item's image count are given an empty uri so the earlier row's images are cleared.
        for (int i = 0; i < 3; i++) {
            // Example: with one image, slot 0 loads it and slots 1 and 2 get null; with five
            // images, only the first three are shown.
            if (i < mList.get(position).getItemImageList().size()) {
                MyImageLoder.imageLoader.displayImage(mList.get(position).getItemImageList().get(i).getItemImage(), holder.imgList.get(i), MyImageLoder.ops);
            } else {
                MyImageLoder.imageLoader.displayImage(null, holder.imgList.get(i), MyImageLoder.ops);
            }
        }
        return convertView;
    }

    private class viewHolder {
        /**
         * Holds the three preview views in layout order img1 to img3, so the loop index maps
         * straight to a slot.
         */
        ArrayList<ImageView> imgList = new ArrayList<>();
        TextView name;
        TextView distance;
        TextView servicetimes;
        TextView price;

        CircleImageView circle;

        public viewHolder(View v) {
            imgList.add((ImageView) v.findViewById(R.id.item_intelligent_img1));
            imgList.add((ImageView) v.findViewById(R.id.item_intelligent_img2));
            imgList.add((ImageView) v.findViewById(R.id.item_intelligent_img3));
            name = (TextView) v.findViewById(R.id.item_intelligent_tv_name);
            distance = (TextView) v.findViewById(R.id.item_intelligent_tv_distance);
            price = (TextView) v.findViewById(R.id.item_intelligent_tv_price);
            servicetimes = (TextView) v.findViewById(R.id.item_intelligent_tv_servicetimes);

            circle = (CircleImageView) v.findViewById(R.id.item_intelligent_civ_tou);
            v.setTag(this);
        }
    }

}
