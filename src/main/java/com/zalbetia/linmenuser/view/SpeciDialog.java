/*
 * Shows a bottom-sheet dialog for choosing one attribute per specification of a Good and a
 * quantity, then either posts the chosen SKU to the shopping cart or sends it to the order-confirm
 * screen. onCreate inflates the layout, wires the listeners and fills avatar, price and stock from
 * the Good. Each tag click goes through setSKu, which rebuilds the SKU key, refreshes price and
 * stock from the matching Sku, rebuilds a one-item cart bean and notifies the listener. The
 * quantity buttons repeat through the Handler while held, and both actions redirect to login when
 * no access token is stored.
 */
package com.zalbetia.linmenuser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbetia.linmenuser.Adapter.CommonAdapter;
import com.zalbetia.linmenuser.Adapter.ViewHolder;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.OrderConfirmActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.shopingcity.Good;
import com.zalbetia.linmenuser.model.shopingcity.GoodShopCarBean;
import com.zalbetia.linmenuser.model.shopingcity.Sku;
import com.zalbetia.linmenuser.model.shopingcity.Speci;
import com.zalbetia.linmenuser.model.shopingcity.SpeciAttr;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.FlowLayout.FlowLayout;
import com.zalbetia.linmenuser.view.FlowLayout.TagAdapter;
import com.zalbetia.linmenuser.view.FlowLayout.TagFlowLayout;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SpeciDialog extends Dialog implements View.OnClickListener {

    /**
     * Activity used to inflate views, start activities, read the display height and show toasts.
     */
    private Activity context;
    private Good good;
    private ImageLoader imageLoader;

    /**
     * Recomputed on every tag click; true only when every specification has a non-empty selection.
     */
    public boolean isAllSkuSelect;
    private RoundImageView riv_goodsSpeci;
    private ListView listView;
    private TextView tv_skuPromoPrice;
    private TextView tv_skuStock;
    private TextView tv_seletors;
    private TextView tv_skuNum;
    private RelativeLayout rl_minus;
    private RelativeLayout rl_add;

    private TextView tv_add2gouwuche;
    private TextView tv_buynow;

    private View view;

    /**
     * Quantity shown in tv_skuNum; starts at 1 and the MINUS repeat never takes it below 1.
     */
    private int skuNum = 1;
    /**
     * MINUS and ADD are only message codes for the handler's what field.
     */
    private final int MINUS = 0;
    private final int ADD = 1;
    /**
     * sku holds the selected attribute code per specification, indexed like good.goodsSpeci;
     * seletor holds the matching display names, and an empty or null entry means nothing chosen
     * yet.
     */
    private String[] sku;
    private String[] seletor;
    /**
     * Built as goodsSn plus "-code" per specification in order, e.g. goodsSn "G1" with codes "a"
     * and "b" gives "G1-a-b", which is matched against Sku.skuValue.
     */
    private String skuValue;

    private VolleyHelper VH;
    /**
     * Holds at most one item, the current selection, and is the extra handed to
     * OrderConfirmActivity.
     */
    private GoodShopCarBean carBean;
    private GoodShopCarBean.GoodShopCarItemBean carItembean;

    /**
     * Press-and-hold repeater. Each message applies one step and re-posts itself every 300 ms
     * until the touch listener removes it on ACTION_UP or ACTION_CANCEL, or the dialog stops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MINUS:
                    // At 1 the step is skipped and nothing is re-posted, so holding minus stops
                    // there.
                    if (skuNum > 1) {
                        minus();
                        handler.sendEmptyMessageDelayed(MINUS, 300);
                    }
                    break;
                case ADD:
                    add();
                    handler.sendEmptyMessageDelayed(ADD, 300);
                    break;
            }
        }
    };
    private OnDataChangeListener onDataChangeListener;


    public SpeciDialog(Activity context, Good good) {
        super(context, R.style.transparentFrameWindowStyle);
        // initData reads the Good's lists, so a null Good is rejected here rather than failing
        // later.
        if (good == null)
            throw new NullPointerException("商品信息为空 good=null");
        this.context = context;
        this.good = good;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null token removes every pending message, both ADD and MINUS, so no step touches the
        // views after stop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init inflates the view that initView searches, and initData writes into
        // views found by initView.
        init();
        initView();
        initData();
    }

    /**
     * 1.初始化控件
     */
    private void init() {
        imageLoader = new MyImageLoder().getLoadByGoodsDetailActivity(context);
        VH = new VolleyHelper(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_goodspeci, null);
        setContentView(view);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window downward by the full display height; width MATCH_PARENT and height
        // WRAP_CONTENT are applied together below.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Pushes the edited attributes to the window so the position and size take effect.
        onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 设置视图和点击事件
     */
    private void initView() {
        riv_goodsSpeci = view.findViewById(R.id.riv_goodsSpeci);
        tv_skuPromoPrice = view.findViewById(R.id.tv_skuPromoPrice_goodsSpeci);
        tv_skuStock = view.findViewById(R.id.tv_skuStock_goodsSpeci);
        tv_seletors = view.findViewById(R.id.tv_seletors_goodsSpeci);

        listView = view.findViewById(R.id.lv_property);

        rl_minus = view.findViewById(R.id.rl_minus_property);
        rl_minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the gesture, so ACTION_UP or ACTION_CANCEL reaches this
                // listener and stops the repeat.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Removing first keeps a repeated ACTION_DOWN from starting a second
                        // parallel repeat chain.
                        handler.removeMessages(MINUS, null);
                        handler.sendEmptyMessage(MINUS);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeMessages(MINUS, null);
                        break;
                }
                return true;
            }
        });

        tv_skuNum = view.findViewById(R.id.tv_skuNum_property);
        rl_add = view.findViewById(R.id.rl_add_property);
        rl_add.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same remove-then-send pattern as minus, so only one ADD chain runs at a
                        // time.
                        handler.removeMessages(ADD, null);
                        handler.sendEmptyMessage(ADD);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeMessages(ADD, null);
                        break;
                }
                return true;
            }
        });

        tv_add2gouwuche = view.findViewById(R.id.tv_add2gouwuche_goodspeci);
        tv_add2gouwuche.setOnClickListener(this);
        tv_buynow = view.findViewById(R.id.tv_buynow_goodspeci);
        tv_buynow.setOnClickListener(this);

        // Only View_blank matches the case and dismisses; ll_top and rl_goodspeci get it too,
        // which makes them clickable, so taps on the panel do nothing instead of falling through.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.View_blank:
                        dismiss();
                        break;
                }
            }
        };
        View View_blank = view.findViewById(R.id.View_blank);
        View_blank.setOnClickListener(listener);

        View ll_top = view.findViewById(R.id.ll_top);
        ll_top.setOnClickListener(listener);

        View rl_goodspeci = view.findViewById(R.id.rl_goodspeci);
        rl_goodspeci.setOnClickListener(listener);

    }

    /**
     * 2.设置视图数据
     */
    private void initData() {
        // Both arrays are sized to the specification count and start with null entries.
        sku = new String[good.goodsSpeci.size()];
        seletor = new String[good.goodsSpeci.size()];

        if (!TextUtils.isEmpty(good.goodsAvatar))
            imageLoader.displayImage(good.goodsAvatar, riv_goodsSpeci);

        // Goods-level price and stock are shown until setSKu finds a matching Sku.
        tv_skuPromoPrice.setText("￥" + good.promoPrice);
        tv_skuStock.setText("(库存" + good.goodsStock + good.goodsUnit + ")");
        tv_skuNum.setText(skuNum + "");

        initListAdatper();
    }

    /**
     * 属性值选择
     */
    private void initListAdatper() {
        listView.setAdapter(new CommonAdapter<Speci>(
                context, R.layout.item_for_listview_property, good.goodsSpeci) {

            // Remembers each row's selected tag positions by list position, so a recycled row
            // restores its selection when convert runs again.
            Map<Integer, Set<Integer>> selectedMap = new HashMap<>();

            @Override
            public void convert(final ViewHolder viewHolder, final Speci spe) {
                TextView tv_property_name = (TextView) viewHolder.getView(R.id.tv_property_name);
                tv_property_name.setText(spe.speciName);

                TagFlowLayout tagFlowLayout = (TagFlowLayout) viewHolder.getView(R.id.id_tagflowlayout);
                TagAdapter<SpeciAttr> tagAdapter = new TagAdapter<SpeciAttr>(spe.speciAttr) {

                    @Override
                    public View getView(FlowLayout parent, int position, SpeciAttr t) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                                parent, false);
                        tv.setText(t.speciAttrName);
                        return tv;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                // Gets null for a row that has never had a selection.
                tagAdapter.setSelectedList(selectedMap.get(
                        viewHolder.getItemPosition()));
                tagFlowLayout.setOnSelectListener(
                        new TagFlowLayout.OnSelectListener() {
                            @Override
                            public void onSelected(Set<Integer> selectPosSet) {
                                selectedMap.put(viewHolder.getItemPosition(), selectPosSet);
                            }
                        });

                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Only the first specification row switches the preview image to the
                        // clicked attribute's image.
                        if (viewHolder.getItemPosition() == 0)
                            imageLoader.displayImage(spe.speciAttr.get(position).speciAttrImage, riv_goodsSpeci);
                        setSKu(viewHolder.getItemPosition(), position, spe.speciAttr.get(position));
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 属性名称选择后执行的操作
     */
    private void setSKu(int itemid, int tagViewPosition, SpeciAttr speciAttr) {
        // Clicking the attribute that is already selected clears it; a null entry never equals the
        // code, so the first click selects.
        if (speciAttr.speciAttrCode.equals(sku[itemid])) {
            sku[itemid] = "";
            seletor[itemid] = "";
        } else {
            sku[itemid] = speciAttr.speciAttrCode;
            seletor[itemid] = speciAttr.speciAttrName;
        }

        String seletors = "";
        skuValue = good.goodsSn;
        isAllSkuSelect = true;
        for (int i = 0; i < sku.length; i++) {
            skuValue += "-" + sku[i];
            // Null names become empty so the joined label never shows "null", and any gap marks
            // the selection incomplete.
            if (TextUtils.isEmpty(seletor[i])) {
                seletor[i] = "";
                isAllSkuSelect = false;
            }
            seletors += seletor[i] + " ";
        }
        tv_seletors.setText(seletors);

        // The bean is reused and its list cleared, so it always carries only the current
        // selection.
        if (carBean == null) {
            carBean = new GoodShopCarBean();
        }
        if (carBean.goods == null) {
            carBean.goods = new ArrayList<>();
        } else {
            carBean.goods.clear();
        }
        // GoodShopCarItemBean is an inner class, so it must be created through the carBean
        // instance.
        carItembean = carBean.new GoodShopCarItemBean();
        carItembean.goodsId = good.goodsId;
        // The image comes from the attribute just clicked, whichever row it belongs to.
        carItembean.goodsImage = speciAttr.speciAttrImage;
        carItembean.goodsName = good.goodsName;
        carItembean.goodsSn = good.goodsSn;
        carItembean.goodsWeight = good.goodsWeight;
        // Copied at click time; buynow copies skuNum again because the quantity can change
        // afterwards.
        carItembean.skuNum = skuNum;
        carItembean.skuValue = skuValue;

        // Linear search for the Sku whose key equals skuValue; with no match the labels keep their
        // last values and the item's prices stay unset.
        for (Sku sku : good.goodsSku) {
            if (skuValue.equals(sku.skuValue)) {
                tv_skuPromoPrice.setText("￥" + sku.skuPromoPrice);
                tv_skuStock.setText("(库存" + sku.skuStock + good.goodsUnit + ")");
                carItembean.skuPromoPrice = sku.skuPromoPrice;
                carItembean.skuMarketPrice = sku.skuMarketPrice;
                break;
            }
        }
        carBean.goods.add(carItembean);

        // The listener is optional here, since nothing sets it unless setOnDataChangeListener is
        // called.
        if (onDataChangeListener != null) {
            onDataChangeListener.onchange(seletors, skuValue, isAllSkuSelect);
        }
    }

    public void setOnDataChangeListener(
            OnDataChangeListener onDataChangeListener) {

        // Null is refused, so the listener is null only when the setter was never called.
        if (onDataChangeListener == null)
            throw new NullPointerException("你传过来个null 想干嘛？");

        this.onDataChangeListener = onDataChangeListener;
    }

    /**
     * 添加到购物车和立即购买的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add2gouwuche_goodspeci:
                add2gouwuche();
                break;
            case R.id.tv_buynow_goodspeci:
                buynow();
                break;
        }
    }

    public void buynow() {
        if (TextUtils.isEmpty(MyApplication.accessToken)) {
            ToastUtil.showToast(context, "请先登录");
            Intent lo = new Intent(context, LoginActivity.class);
            context.startActivity(lo);
            dismiss();
        } else if (checkSkuSelecteAll()) {
            Intent intent = new Intent(context, OrderConfirmActivity.class);
            // The hold buttons change skuNum without touching the bean, so it is refreshed before
            // sending.
            carItembean.skuNum = skuNum;
            // putExtra with this bean requires GoodShopCarBean to be Serializable or Parcelable.
            intent.putExtra("datas", carBean);
            intent.putExtra("buynow", true);
            context.startActivity(intent);
            dismiss();
        }
    }


    public void add2gouwuche() {
        if (!TextUtils.isEmpty(MyApplication.accessToken)) {
            // Stops at the first empty code with a toast naming that specification, the same rule
            // as checkSkuSelecteAll.
            for (int i = 0; i < sku.length; i++) {
                if (TextUtils.isEmpty(sku[i])) {
                    ToastUtil.showToast(context,
                            "请先选择" + good.goodsSpeci.get(i).speciName);
                    return;
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("accessToken", MyApplication.accessToken);
            map.put("skuValue", skuValue);
            map.put("skuNum", skuNum + "");

            // In the response callback the server message is toasted and the dialog dismissed
            // whatever errCode is, then errCode and msg go to the listener.
            VH.post("User.Mall.ShoppingCartAppend",
                    new BaseListener(context) {
                        @Override
                        public void Response(String response,
                                             int errCode, String msg) {

                            ToastUtil.showToast(context, msg);
                            dismiss();

                            if (onDataChangeListener != null)
                                onDataChangeListener.afterAdd2gouwuche(errCode, msg);
                        }
                    }, map);
        } else {
            ToastUtil.showToast(context, "请先登录");
            Intent lo = new Intent(context, LoginActivity.class);
            context.startActivity(lo);
            dismiss();
        }

    }

    /**
     * onchange fires after every tag click with the label, key and completeness; afterAdd2gouwuche
     * fires after the cart request answers.
     */
    public interface OnDataChangeListener {
        public void onchange(String selectors,
                             String skuValue, boolean isAllSkuSelect);

        public void afterAdd2gouwuche(int errCode, String msg);
    }

    private void minus() {
        skuNum--;
        tv_skuNum.setText(skuNum + "");
    }

    private void add() {
        skuNum++;
        tv_skuNum.setText(skuNum + "");
    }

    /**
     * Returns true when there are no specifications, since the loop never runs.
     */
    private boolean checkSkuSelecteAll() {
        for (int i = 0; i < sku.length; i++) {
            if (TextUtils.isEmpty(sku[i])) {
                ToastUtil.showToast(context,
                        "请先选择" + good.goodsSpeci.get(i).speciName);
                return false;
            }
        }
        return true;
    }

    /**
     * Switches to a single confirm button for adding to the cart; the views exist only after
     * onCreate, so this and the two methods below need the dialog created first.
     */
    public void setAdd2gouwuche() {
        tv_add2gouwuche.setText("确定");
        tv_add2gouwuche.setVisibility(View.VISIBLE);
        tv_buynow.setVisibility(View.GONE);
    }

    /**
     * Mirror of setAdd2gouwuche, leaving only the buy button as confirm.
     */
    public void setBuynow() {
        tv_buynow.setText("确定");
        tv_buynow.setVisibility(View.VISIBLE);
        tv_add2gouwuche.setVisibility(View.GONE);
    }

    /**
     * Restores both buttons with their default labels.
     */
    public void setRehabilitate() {
        tv_buynow.setText("立即购买");
        tv_add2gouwuche.setText("加入购物车");
        tv_buynow.setVisibility(View.VISIBLE);
        tv_add2gouwuche.setVisibility(View.VISIBLE);
    }
}
