/*
 * Backs a list that shows products grouped by category, flattening the given categories into one
 * sequence where each category is led by a header row. The constructor builds that flat list once,
 * so later changes to the passed-in categories do not reach it. getItemViewType tells headers from
 * products by whether goodsId is empty. getView reuses one row layout for both kinds, showing
 * either the category image or the product block. Tapping a product row opens GoodsDetailActivity
 * with that product's goodsId.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbetia.linmenuser.GoodsDetailActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.shopingcity.Goods;
import com.zalbetia.linmenuser.model.shopingcity.GoodsType;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.MyImageLoder;

import java.util.ArrayList;

/**
 * @Description: 商城界面右侧商品列表数据Adapter
 */
public class ShopingListAdapter extends BaseAdapter {
    private Context context;//上下文
    private LayoutInflater inflater;//布局填充器
    private ArrayList<GoodsType> datas;//商品分类数据
    private ArrayList<Goods> allgoods;//所有的数据（标题和商品）
    private ImageLoader imageLoader;  //  加载图片
    private MyBitmapUtils bitmapUtils;//描绘器
    private int goodsTypeSize, allgoodsSize;//商品分类大小，所有商品（分类加商品）
    /**
     * Row kinds returned by getItemViewType: 0 for a category header, 1 for a product.
     */
    private final int TYPE_ZERO_TITLE = 0, TYPE_ONE_GOODS = 1;

    public ShopingListAdapter(Context context, ArrayList<GoodsType> goodsType) {

        this.context = context;
        datas = goodsType;
        inflater = LayoutInflater.from(context);
        //创建图片加载器实例
        imageLoader = new MyImageLoder().getLoadByFragmentShopingHome(context);
        bitmapUtils = new MyBitmapUtils(context);
        goodsTypeSize = goodsType.size();
        allgoods = new ArrayList<Goods>();

        // Example: two categories with 3 and 2 goods give [header, g, g, g, header, g, g], a count
        // of 7. A category with no goods still yields its header row.
        if (goodsTypeSize != 0) {
            for (GoodsType data : goodsType) {
                // The header entry is a bare Goods carrying only the category image; goodsId is
                // not assigned here, and that is what later marks the entry as a header.
                Goods goods = new Goods();
                goods.typeImage = data.typeImage;
                allgoods.add(goods);
                allgoods.addAll(data.goods);
            }
        }
        allgoodsSize = allgoods.size();

    }


    @Override
    public int getCount() {
        return allgoods.size();
    }

    @Override
    public Object getItem(int position) {
        return allgoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        Goods goods = allgoods.get(position);
        int result = TYPE_ONE_GOODS;
        // TextUtils.isEmpty is true for both null and "", so any entry without a goodsId,
        // including the headers built in the constructor, is treated as a title row.
        if (TextUtils.isEmpty(goods.goodsId)) {
            result = TYPE_ZERO_TITLE;

        } else {
            result = TYPE_ONE_GOODS;

        }


        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderONE holderONE = null;
        if (convertView == null) {
            holderONE = new ViewHolderONE();
            // Both row kinds inflate the same layout, so a recycled view may come from either
            // kind; the visibility toggles below switch it to the right form on every bind.
            convertView = inflater.inflate(R.layout.item_list_shopingcityhome, null);
            holderONE.ll_type1 = (LinearLayout) convertView.findViewById(R.id.ll_type1);
            holderONE.im_typeImage = (ImageView) convertView.findViewById(R.id.im_typeImage);
            holderONE.im_goodsImage = (ImageView) convertView.findViewById(R.id.im_goodsImage);
            holderONE.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holderONE.tv_marketPrice = (TextView) convertView.findViewById(R.id.tv_marketPrice);
            holderONE.tv_sellingPoint = (TextView) convertView.findViewById(R.id.tv_sellingPoint);
            convertView.setTag(holderONE);

        } else {
            holderONE = (ViewHolderONE) convertView.getTag();
        }

        final Goods goods = (Goods) getItem(position);
        if (getItemViewType(position) == TYPE_ZERO_TITLE) {
            // Header row: hide the product block and show only the category image.
            holderONE.ll_type1.setVisibility(View.GONE);
            holderONE.im_typeImage.setVisibility(View.VISIBLE);
            bitmapUtils.display(holderONE.im_typeImage, goods.typeImage);

        } else if (getItemViewType(position) == TYPE_ONE_GOODS) {
            holderONE.ll_type1.setVisibility(View.VISIBLE);
            holderONE.im_typeImage.setVisibility(View.GONE);
            holderONE.tv_goodsName.setText(goods.goodsName);
            holderONE.tv_marketPrice.setText("￥" + goods.promoPrice);
            holderONE.tv_sellingPoint.setText(goods.sellingPoint);
            bitmapUtils.display(holderONE.im_goodsImage, goods.goodsImage);
            // A fresh listener is attached on each bind, so a click uses the goods of the current
            // position rather than those of an earlier binding of this recycled view.
            holderONE.ll_type1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // The detail screen receives only the id, under the key "goodsId".
                    intent.putExtra("goodsId", goods.goodsId);
                    context.startActivity(intent);

                }
            });

        }

        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row, so rebinding skips findViewById.
     */
    class ViewHolderONE {
        public LinearLayout ll_type1;
        public ImageView im_goodsImage, im_typeImage;
        public TextView tv_goodsName, tv_marketPrice, tv_sellingPoint;

    }

}
