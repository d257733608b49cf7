/*
 * Lists search results in two layouts, chosen per item by layoutMode. "entity" items use a service
 * card with a price in 元 and a service count; every other value uses a figure layout with an
 * hourly price, distance, cover and up to three extra images. The data changes through
 * refreshData, which replaces the list, loadmoreData, which appends, and cleanData, which empties
 * it; each then calls notifyDataSetChanged. getView inflates a new view on every call, and the
 * holders only find and fill its views. Images are loaded through the static
 * MyImageLoder.imageLoader with MyImageLoder.ops.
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
import com.zalbetia.linmenuser.model.SearchServiceBean;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.ArrayList;

public class SearchServiceAdapter extends BaseAdapter {

    /**
     * The list passed in is kept by reference, so loadmoreData and cleanData also change the
     * caller's list.
     */
    private ArrayList<SearchServiceBean.SearchBaby> mList;
    private LayoutInflater mInflater;

    public SearchServiceAdapter(Context context, ArrayList<SearchServiceBean.SearchBaby> mList) {
        super();
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
        MyImageLoder.getLoad(context);
    }


    /**
     * Only the reference is swapped; later appends and clears act on newData.
     */
    public void refreshData(ArrayList<SearchServiceBean.SearchBaby> newData) {
        mList = newData;

        notifyDataSetChanged();
    }

    // 为上拉加载更多时使用
    public void loadmoreData(ArrayList<SearchServiceBean.SearchBaby> nextData) {
        // New items go after the existing ones, so rows already shown keep their positions.
        mList.addAll(nextData);

        notifyDataSetChanged();
    }

    public void cleanData() {
        // Empties the list in place, which also empties any list the caller still holds.
        mList.clear();

        notifyDataSetChanged();
    }

    public int getCount() {

        return mList.size();
    }

    public Object getItem(int arg0) {

        return mList.get(arg0);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v;

        // The comparison is exact, so any other value, including a different letter case, falls
        // through to the figure layout.
        if (mList.get(position).getLayoutMode().equals("entity")) {
            // A new view is inflated for every call, so convertView and the tags set by the
            // holders are never read back.
            v = mInflater.inflate(R.layout.collection_sever_item, null);

            enViewHolder enholder = new enViewHolder(v);

            enholder.name.setText(mList.get(position).getItemName());
            enholder.price
                    .setText(mList.get(position).getItemServiceCharge() + "元");
            enholder.content.setText(mList.get(position).getSellingPoint());
            enholder.times.setText(mList.get(position).getServiceTimes()
                    + "次尝过");

            // The cover goes into the single card image.
            MyImageLoder.imageLoader.displayImage(mList.get(position).getItemCover(), enholder.img, MyImageLoder.ops);

        } else {//图文

            v = mInflater.inflate(R.layout.item_index_figure, null);

            fiViewHolder fiholder = new fiViewHolder(v);
            fiholder.name.setText(mList.get(position).getItemName());
            fiholder.price.setText(mList.get(position).getItemServiceCharge()
                    + "/小时");
            fiholder.content.setText(mList.get(position).getSellingPoint());
            fiholder.distance.setText(mList.get(position).getDistance() + "km");

            MyImageLoder.imageLoader.displayImage(mList.get(position).getItemCover(), fiholder.img, MyImageLoder.ops);

            // Images go to the slot views in imglist order; fiViewHolder creates three of those.
            for (int i = 0; i < Math.min(3, mList.get(position).getImageList().size()); i++) {

                // Each entry is cast to String and loaded into slot i; for example, with five
                // images only the first three load, and with one image the second and third slots
                // stay as inflated.
                MyImageLoder.imageLoader.displayImage((String) mList.get(position).getImageList().get(i), fiholder.imglist.get(i), MyImageLoder.ops);

            }

        }

        return v;
    }

    /**
     * Finds the entity layout's views and tags the view with itself.
     */
    private class enViewHolder {

        TextView name;
        TextView content;
        TextView price;
        TextView times;
        ImageView img;

        public enViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.service_item_title);
            content = (TextView) v.findViewById(R.id.service_item_context);
            price = (TextView) v.findViewById(R.id.service_item_price);
            times = (TextView) v.findViewById(R.id.service_item_servicetime);
            img = (ImageView) v.findViewById(R.id.service_item_image);
            v.setTag(this);
        }
    }

    /**
     * imglist holds the three image slots in order: first, second, third.
     */
    private class fiViewHolder {

        TextView name;
        TextView price;
        TextView content;
        TextView distance;
        CircleImageView img;
        ArrayList<ImageView> imglist = new ArrayList<ImageView>();

        public fiViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.item_index_uername);
            price = (TextView) v.findViewById(R.id.item_index_tv_price);
            content = (TextView) v.findViewById(R.id.item_index_tv_content);
            distance = (TextView) v.findViewById(R.id.item_index_tv_location);
            img = (CircleImageView) v.findViewById(R.id.item_index_civ_uerimg);
            imglist.add((ImageView) v.findViewById(R.id.item_index_iv_frist));// 图文各文章图片
            imglist.add((ImageView) v.findViewById(R.id.item_index_iv_secend));
            imglist.add((ImageView) v.findViewById(R.id.item_index_iv_three));
            v.setTag(this);
        }

    }

}
