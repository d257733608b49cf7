/*
 * Feeds the shopping cart list, showing the cart's active goods first and its expired goods after
 * them. Each row is wrapped in a swipe-to-reveal SwipeItemView whose hidden area holds a delete
 * control. Row kind is derived from position alone: indices below the number of active goods are
 * active, and the rest are expired. Clicks on a row's select box, minus, plus and delete controls
 * go to an InnerOnclickerListener bound to that row's position and holder. That listener edits the
 * shared item objects, updates the row and reports to the registered OnDataChangeListener.
 * mLastSlideViewWithStatusOn keeps only one row swiped open at a time.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.shopingcity.GoodShopCarBean;
import com.zalbetia.linmenuser.model.shopingcity.GoodShopCarBean.GoodShopCarItemBean;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.view.CustomSwipeListView;
import com.zalbetia.linmenuser.view.RoundImageView;
import com.zalbetia.linmenuser.view.SwipeItemView;

import java.util.ArrayList;

/**
 * @Description: 购物车数据适配器
 */
public class ShoppingCartListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Active goods followed by expired goods. The entries are the same objects held by
     * shopCarBean, so edits made through this list are also seen through shopCarBean.goods.
     */
    public ArrayList<GoodShopCarItemBean> datas;
    private LayoutInflater mInflater;
    private OnDataChangeListener dataChangeListener;
    /**
     * The row that was last swiped fully open; it is closed when a different row starts sliding.
     */
    private SwipeItemView mLastSlideViewWithStatusOn;
    private MyBitmapUtils bitmapUtils;
    /**
     * Overwritten on every getView. Each row keeps its own instance through its click listeners,
     * so this field only refers to the most recently created one.
     */
    private InnerOnclickerListener innerOnclickerListener;
    private final int TYPE_GOODS = 0, TYPE_EXPIRED_GOODS = 1;//普通商品和过期商品的Type
    private GoodShopCarBean shopCarBean;

    public ShoppingCartListAdapter(Context context, GoodShopCarBean shopCarBean) {
        this.context = context;
        this.shopCarBean = shopCarBean;
        datas = new ArrayList<>();
        // Order matters: getItemViewType assumes every active item precedes every expired one.
        datas.addAll(shopCarBean.goods);
        datas.addAll(shopCarBean.expiredGoods);
        mInflater = LayoutInflater.from(context);
        bitmapUtils = new MyBitmapUtils(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 active and 2 expired goods make positions 0 to 2 TYPE_GOODS and positions 3
        // to 4 TYPE_EXPIRED_GOODS. The boundary is read from shopCarBean.goods, not from datas.
        return position < shopCarBean.goods.size() ? TYPE_GOODS : TYPE_EXPIRED_GOODS;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are always created as SwipeItemView, so a recycled convertView can be cast
        // directly.
        SwipeItemView slideView = (SwipeItemView) convertView;

        ViewHolder holder = null;
        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.item_shopcarlist, null);
            slideView = new SwipeItemView(context);
            // The inflated item becomes the swipe view's content. The holder then finds ids inside
            // that content, including the delete container with id holder.
            slideView.setContentView(itemView);
            holder = new ViewHolder(slideView);

            slideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {

                @Override
                public void onSlide(View view, int status) {

                    // When a different row starts sliding, the previously opened row is closed, so
                    // at most one row stays open.
                    if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                        mLastSlideViewWithStatusOn.shrink();
                    }

                    //2为滑开状态
                    if (status == 2) {
                        mLastSlideViewWithStatusOn = (SwipeItemView) view;
                    }
                }
            });
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }

        // Every bind closes, without animation, the row that the list has recorded as focused.
        if (CustomSwipeListView.mFocusedItemView != null) {
            CustomSwipeListView.mFocusedItemView.shrinkNow();
        }

        GoodShopCarItemBean item = datas.get(position);
        // A new listener captures this position and holder. The delete control is wired for both
        // row kinds; the other controls are wired only for active goods.
        innerOnclickerListener = new InnerOnclickerListener(position, holder);
        holder.deleteHolder.setOnClickListener(innerOnclickerListener);
        switch (getItemViewType(position)) {
            case TYPE_GOODS:
                holder.tv_disabled.setVisibility(View.GONE);
                holder.tv_skuNum2.setVisibility(View.GONE);
                holder.iv_selected.setVisibility(View.VISIBLE);
                holder.ll__shoppingcar.setVisibility(View.VISIBLE);
                // gwcxz2 marks a selected item and gwcxz1 an unselected one; onClick uses the same
                // pair when it toggles the selection.
                if (item.isSelected) {
                    holder.iv_selected.setBackgroundResource(R.drawable.gwcxz2);
                } else {
                    holder.iv_selected.setBackgroundResource(R.drawable.gwcxz1);
                }
                holder.iv_selected.setOnClickListener(innerOnclickerListener);
                holder.rl_minus.setOnClickListener(innerOnclickerListener);
                holder.rl_add.setOnClickListener(innerOnclickerListener);
                holder.tv_skuNum.setText(item.skuNum + "");
                // Clears the picture left by this recycled row's previous item before the new one
                // is displayed.
                holder.riv_goodsName.setImageBitmap(null);
                bitmapUtils.display(holder.riv_goodsName, item.goodsImage);
                holder.tv_goodsName.setText(item.goodsName);
                holder.tv_skuName.setText(item.skuName);
                holder.tv_skuPromoPrice.setText("￥" + item.skuPromoPrice);
                holder.tv_skuMarketPrice.setText("原价" + item.skuMarketPrice);
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so
                // the original price is drawn crossed out.
                holder.tv_skuMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                break;
            case TYPE_EXPIRED_GOODS:
                holder.tv_disabled.setVisibility(View.VISIBLE);
                holder.tv_skuNum2.setVisibility(View.VISIBLE);
                holder.iv_selected.setVisibility(View.GONE);
                holder.ll__shoppingcar.setVisibility(View.GONE);
                // Expired rows show a fixed "x" count in place of the editable quantity, and
                // skuHint in place of skuName.
                holder.tv_skuNum2.setText("x" + item.skuNum);
                holder.riv_goodsName.setImageBitmap(null);
                bitmapUtils.display(holder.riv_goodsName, item.goodsImage);
                holder.tv_goodsName.setText(item.goodsName);
                holder.tv_skuName.setText(item.skuHint);
                holder.tv_skuPromoPrice.setText("￥" + item.skuPromoPrice);
                holder.tv_skuMarketPrice.setText("原价" + item.skuMarketPrice);
                holder.tv_skuMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                break;
            default:
                break;
        }


        return slideView;
    }

    private class ViewHolder {
        public ImageView iv_selected;//是否选中
        public RoundImageView riv_goodsName;//商品图片
        public TextView tv_goodsName, tv_skuName, tv_skuPromoPrice, tv_skuMarketPrice, tv_skuNum, tv_skuNum2, tv_disabled;
        public LinearLayout ll__shoppingcar;
        public RelativeLayout rl_minus, rl_add;//减少和增加按钮
        public ViewGroup deleteHolder;//删除图标容器

        /**
         * Looks up every child once per created row. view is the SwipeItemView, and its
         * findViewById also searches the content view set on it.
         */
        ViewHolder(View view) {
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected_shoppingcar);
            riv_goodsName = (RoundImageView) view.findViewById(R.id.riv_goodsName_shoppingcar);
            tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName_shoppingcar);
            tv_skuName = (TextView) view.findViewById(R.id.tv_skuName_shoppingcar);
            tv_skuPromoPrice = (TextView) view.findViewById(R.id.tv_skuPromoPrice_shoppingcar);
            tv_skuMarketPrice = (TextView) view.findViewById(R.id.tv_skuMarketPrice_shoppingcar);
            ll__shoppingcar = (LinearLayout) view.findViewById(R.id.ll__shoppingcar);
            tv_skuNum = (TextView) view.findViewById(R.id.tv_skuNum_shoppingcar);
            rl_minus = (RelativeLayout) view.findViewById(R.id.rl_minus_shoppingcar);
            rl_add = (RelativeLayout) view.findViewById(R.id.rl_add_shoppingcar);
            tv_skuNum2 = (TextView) view.findViewById(R.id.tv_skuNum2_shoppingcar);
            tv_disabled = (TextView) view.findViewById(R.id.tv_disabled_shoppingcar);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }


    /**
     * Callbacks fired from row clicks. onchange follows every click, after any more specific
     * callback.
     */
    public interface OnDataChangeListener {
        void onDelete(int position, GoodShopCarItemBean item, boolean isEmpty);

        void onMinus(GoodShopCarItemBean item);

        void onAdd(GoodShopCarItemBean item);

        void onchange(ArrayList<GoodShopCarItemBean> goods);
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
        if (dataChangeListener != null) {
            this.dataChangeListener = dataChangeListener;
        }
    }


    /**
     * item中具体元素的监听器
     */
    class InnerOnclickerListener implements View.OnClickListener {
        /**
         * The position at the time of binding. A rebind of the row replaces the listener with one
         * holding the new position.
         */
        private int position;
        private ViewHolder holder;

        public InnerOnclickerListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            GoodShopCarItemBean item = datas.get(position);
            switch (v.getId()) {
                case R.id.rl_minus_shoppingcar:
                    // Quantity never drops below 1: at 1 the press changes nothing and onMinus is
                    // not called, although onchange below still fires.
                    if (item.skuNum > 1) {
                        item.skuNum--;
                        holder.tv_skuNum.setText(item.skuNum + "");
                        if (dataChangeListener != null) {
                            dataChangeListener.onMinus(item);
                        }
                    }

                    break;
                case R.id.rl_add_shoppingcar:
                    // No upper limit is checked here; each press adds one and reports through
                    // onAdd.
                    item.skuNum++;
                    holder.tv_skuNum.setText(item.skuNum + "");
                    if (dataChangeListener != null) {
                        dataChangeListener.onAdd(item);
                    }
                    break;
                case R.id.iv_selected_shoppingcar:
                    // Flips the flag on the shared item, so the new selection is also visible in
                    // shopCarBean.goods when it is passed to onchange.
                    item.isSelected = datas.get(position).isSelected ? false : true;
                    ImageView iv = (ImageView) v;
                    if (item.isSelected) {
                        iv.setBackgroundResource(R.drawable.gwcxz2);
                    } else {
                        iv.setBackgroundResource(R.drawable.gwcxz1);
                    }
                    break;
                case R.id.holder:
                    // isEmpty is measured after the removal, so deleting the only remaining row
                    // reports true. The removed item and its old position go to onDelete.
                    datas.remove(position);
                    if (dataChangeListener != null) {
                        boolean isEmpty = (datas.size() == 0);
                        dataChangeListener.onDelete(position, item, isEmpty);

                    }
                    // Rebinding gives every row a listener holding its new position after the
                    // removal shifts the later rows up by one.
                    notifyDataSetChanged();
                    break;
            }
            if (dataChangeListener != null) {
                // Runs after every click this listener handles, passing the cart's active goods
                // list rather than datas.
                dataChangeListener.onchange(shopCarBean.goods);
            }
        }
    }

}
