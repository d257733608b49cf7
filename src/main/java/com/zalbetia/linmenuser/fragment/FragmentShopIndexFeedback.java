/*
 * Shows a shop's reviews: a header with the star-level spread, punctuality rate and overall score,
 * and below it a paged review list filtered by all, good, medium or bad. onCreate inflates both
 * layouts, binds the header views, requests the star statistics and the first "default" page, then
 * wires the filter tabs. Each list reply is parsed into shopBean on the AsynWeb callback, which
 * then posts a message to the handler; the handler builds the adapter on the first success and
 * afterwards replaces or appends rows. The fields pageNo, typeStore, fershData and isFirstGetData
 * are shared by the scroll listener, the tab clicks and the handler, so a tab change resets them
 * before page 1 is asked for.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.ShopIndexFeedBackAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.ShopEvaluationBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.StarBack;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.AhaListView;
import com.zalbetia.linmenuser.view.TextViewLine;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because of the one-argument constructor; shopID and gson are
 * assigned only there.
 */
@SuppressLint("ValidFragment")
public class FragmentShopIndexFeedback extends Fragment {

    private ShopEvaluationBean shopBean;
    private String shopID;
    private View view, headview;
    private TextViewLine tvl_all, tvl_nomal, tvl_bad, tvl_store, tvl_good;
    private int pageNo = 1;
    private AhaListView xlv_list;
    private ShopIndexFeedBackAdapter adapter;
    private Gson gson;
    private ImageView iv_ontime, iv_start1, iv_start2, iv_start3, iv_start4, iv_start5;
    private TextView tv_ontime, tv_point, tv_start1, tv_start2, tv_start3, tv_start4, tv_start5;
    private ProgressBar pb_start1, pb_start2, pb_start3, pb_start4, pb_start5;
    /**
     * When true, the next successful list reply replaces the adapter's rows instead of appending
     * them; tab changes set it and updataAdapter clears it after the replace.
     */
    private boolean fershData = false;
    /**
     * Evaluation type of the selected tab, reused by the scroll listener so later pages stay in
     * the same filter.
     */
    private String typeStore = "default";
    /**
     * True until the first reply after load or a tab click; only then does a no-data reply empty
     * the list, so a no-data reply while paging keeps the rows already shown.
     */
    private boolean isFirstGetData = true;
    private final int get_ShopEvaluationData_succeed = 0;
    private final int get_ShopEvaluationData_NoData = 1;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, and list updates happen there rather than on the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case get_ShopEvaluationData_succeed:
                    isFirstGetData = false;
                    // shopBean was assigned just before this message was sent, and updataAdapter
                    // reads it.
                    updataAdapter(fershData);
                    break;
                case get_ShopEvaluationData_NoData:
                    // For example, switching to the bad tab when the shop has no bad reviews
                    // empties the list instead of leaving the previous tab's rows visible.
                    if (isFirstGetData) {
                        if (adapter != null) {
                            adapter.setData(new ArrayList<>());
                        }
                        isFirstGetData = false;
                    }
                    break;
            }
        }
    };

    public FragmentShopIndexFeedback() {
    }

    public FragmentShopIndexFeedback(String shopID) {
        super();
        this.shopID = shopID;
        gson = new Gson();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 缓存的rootView需要判断是否已经被加入到parent中，如果有就需要移除，否则发生这个rootview已经有parent的错误。
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeAllViewsInLayout();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is passed only to supply layout params; with attach false the root stays
        // detached until onCreateView returns it.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_shopindex_feedback, (ViewGroup) getActivity().findViewById(R.id.shopindex_shop_vp), false);
        headview = getActivity().getLayoutInflater().inflate(R.layout.fragment_shopindex_feedback_headview, null);
        // Must run before the two requests and setShow, because their callbacks and the tab
        // highlight write to the views it binds.
        inintView();
        getstartData();
        tvl_all.setShow(true);
        getListData("default");
        setOnclick();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * pageNo is read from the field at call time, so callers set it first. Reply code "0" parses
     * the data into shopBean and signals success; "209105" takes the handler's no-data path and
     * shows a toast; any other code shows the server's message.
     */
    private void getListData(String evaluationType) {
        HashMap<String, String> listmap = new HashMap<String, String>();
        listmap.put("interface", "User.Shop.Evaluation");
        listmap.put("shopId", shopID);
        listmap.put("pageNo", pageNo + "");
        //评价类型：全部、好评、中评、差评
        listmap.put("evaluationType", evaluationType);
        AsynWeb aw = new AsynWeb();
        aw.setDataListener(new AsynWeb.DataListener() {

            @Override
            public void onRetrunData(String str) {
                JSONlayered lo = new JSONlayered(str);
                if ("0".equals(lo.getResultCode())) {
                    JSONObject object = lo.getResultData();
                    // Each reply overwrites shopBean, and the scroll listener reads its echoed
                    // page number.
                    shopBean = gson.fromJson(object.toString(), ShopEvaluationBean.class);
                    handler.sendEmptyMessage(get_ShopEvaluationData_succeed);
                } else if (lo.getResultCode().equals("209105")) {
                    handler.sendEmptyMessage(get_ShopEvaluationData_NoData);
                    ToastUtil.showToast(view.getContext(), "无更多数据");
                } else {
                    ToastUtil.showToast(view.getContext(), lo.getResultMsg());
                }

            }

            @Override
            public void onPreser() {

            }
        });
        aw.execute(listmap);

    }

    /**
     * Requests the star-level statistics once. For each starN value it drops the last character,
     * parses the rest as an int for the progress bar and shows it with "%" again, so "35%" becomes
     * progress 35 and label "35%". Non-zero result codes are ignored.
     */
    private void getstartData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("interface", "User.Shop.StarLevel");
        map.put("shopId", shopID);
        AsynWeb awb = new AsynWeb();
        awb.setDataListener(new AsynWeb.DataListener() {

            @Override
            public void onRetrunData(String str) {
                String s1 = null;
                String s2 = null;
                String s3 = null;
                String s4 = null;
                String s5 = null;
                String startleave = null;
                String ontime = null;

                JSONlayered la = new JSONlayered(str);
                if (la.getResultCode().equals("0")) {
                    JSONObject ob = la.getResultData();
                    try {
                        // substring(0, length - 1) needs a non-empty string; an empty value throws
                        // StringIndexOutOfBoundsException.
                        s1 = ob.getString("star1").substring(0, ob.getString("star1").length() - 1);
                        s2 = ob.getString("star2").substring(0, ob.getString("star2").length() - 1);
                        s3 = ob.getString("star3").substring(0, ob.getString("star3").length() - 1);
                        s4 = ob.getString("star4").substring(0, ob.getString("star4").length() - 1);
                        s5 = ob.getString("star5").substring(0, ob.getString("star5").length() - 1);
                        ontime = ob.getString("punctualityRate");
                        startleave = ob.getString("shopStarLevel");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    pb_start1.setProgress(Integer.parseInt(s1));
                    pb_start2.setProgress(Integer.parseInt(s2));
                    pb_start3.setProgress(Integer.parseInt(s3));
                    pb_start4.setProgress(Integer.parseInt(s4));
                    pb_start5.setProgress(Integer.parseInt(s5));

                    tv_start1.setText(s1 + "%");
                    tv_start2.setText(s2 + "%");
                    tv_start3.setText(s3 + "%");
                    tv_start4.setText(s4 + "%");
                    tv_start5.setText(s5 + "%");
                    tv_ontime.setText(ontime);

                    // The score is shown with a unit suffix, and the same raw string is handed to
                    // StarBack together with iv_ontime.
                    tv_point.setText(startleave + "分");
                    new StarBack(startleave, iv_ontime).setRes();

                }

            }

            @Override
            public void onPreser() {

            }
        });
        awb.execute(map);

    }

    /**
     * The adapter is created only on the first success, which is also the only time the tab counts
     * are written and the header is added, so counts are not refreshed on tab changes and the
     * header is added once.
     */
    private void updataAdapter(boolean aa) {

        if (adapter == null) {
            adapter = new ShopIndexFeedBackAdapter(shopBean.getEvaluationList(), view.getContext());
            tvl_all.setText("全部(" + shopBean.getOtalEvaluationCount() + ")");
            tvl_bad.setText("差评(" + shopBean.getBadEvaluationCount() + ")");
            tvl_good.setText("好评(" + shopBean.getGoodEvaluationCount() + ")");
            tvl_nomal.setText("中评(" + shopBean.getMediumEvaluationCount() + ")");
            xlv_list.addHeaderView(headview);
            xlv_list.setAdapter(adapter);
        } else {
            // aa is the fershData value: true after a tab change replaces the rows and clears the
            // flag so following pages append; false appends the next page.
            if (aa) {

                adapter.setData(shopBean.getEvaluationList());
                fershData = false;
            } else {
                adapter.addData(shopBean.getEvaluationList());
            }
        }

    }

    /**
     * Header widgets come from headview, the list from the root, and the outer ScrollView from the
     * activity. tvl_store starts as the all tab, matching the highlight set in onCreate.
     */
    private void inintView() {
        iv_ontime = (ImageView) headview.findViewById(R.id.shopindex_frm_feedback_iv1);
        iv_start1 = (ImageView) headview.findViewById(R.id.shopindex_frm_feedback_ivstart1);
        iv_start2 = (ImageView) headview.findViewById(R.id.shopindex_frm_feedback_ivstart2);
        iv_start3 = (ImageView) headview.findViewById(R.id.shopindex_frm_feedback_ivstart3);
        iv_start4 = (ImageView) headview.findViewById(R.id.shopindex_frm_feedback_ivstart4);
        iv_start5 = (ImageView) headview.findViewById(R.id.shopindex_frm_feedback_ivstart5);
        tv_ontime = (TextView) headview.findViewById(R.id.shopindex_frm_feedback_tver1);
        tv_point = (TextView) headview.findViewById(R.id.shopindex_frm_feedback_tvpoint);
        tv_start1 = (TextView) headview.findViewById(R.id.shopindex_frm_feedback_tvstart1);
        tv_start2 = (TextView) headview.findViewById(R.id.shopindex_frm_feedback_tvstart2);
        tv_start3 = (TextView) headview.findViewById(R.id.shopindex_frm_feedback_tvstart3);
        tv_start4 = (TextView) headview.findViewById(R.id.shopindex_frm_feedback_tvstart4);
        tv_start5 = (TextView) headview.findViewById(R.id.shopindex_frm_feedback_tvstart5);
        pb_start1 = (ProgressBar) headview.findViewById(R.id.shopindex_frm_feedback_pbstart1);
        pb_start2 = (ProgressBar) headview.findViewById(R.id.shopindex_frm_feedback_pbstart2);
        pb_start3 = (ProgressBar) headview.findViewById(R.id.shopindex_frm_feedback_pbstart3);
        pb_start4 = (ProgressBar) headview.findViewById(R.id.shopindex_frm_feedback_pbstart4);
        pb_start5 = (ProgressBar) headview.findViewById(R.id.shopindex_frm_feedback_pbstart5);
        tvl_all = (TextViewLine) headview.findViewById(R.id.shopindex_frm_feedback_tvlall);
        tvl_good = (TextViewLine) headview.findViewById(R.id.shopindex_frm_feedback_tvlgood);
        tvl_nomal = (TextViewLine) headview.findViewById(R.id.shopindex_frm_feedback_tvlnomal);
        tvl_bad = (TextViewLine) headview.findViewById(R.id.shopindex_frm_feedback_tvlbad);
        tvl_store = tvl_all;


        xlv_list = (AhaListView) view.findViewById(R.id.shopindex_frm_feedback_xlv);
        ScrollView sv_parent = (ScrollView) getActivity().findViewById(R.id.shopindex_shop_scrollview);

        xlv_list.setScrollView(sv_parent);

        ViewTreeObserver vto = view.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                // 布局完成后只执行一次：移除监听，并以根布局高度限制列表最大高度
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                xlv_list.setMaxHeight(view.getHeight());
            }

        });
        xlv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Fires when the last visible item is the second to last in the list and there are
                // more than five items, header included; e.g. total 12, first 6, visible 5 gives
                // 11 = 12 - 1, so a load is attempted.
                if (totalItemCount > 5 && (firstVisibleItem + visibleItemCount == totalItemCount - 1)) {


                    // The next page comes from the page number the server echoed in the last
                    // successful response, e.g. "2" gives a request for page 3. So shopBean must
                    // already hold a response. Each page is asked for once, however often this
                    // position is reported.
                    int next = Integer.parseInt(shopBean.getPageNo()) + 1;
                    if (next != pageNo) {
                        pageNo = next;
                        getListData(typeStore);
                    }

                }

            }
        });


    }

    /**
     * Each tab gets its own listener instance, and they all share the same id-based switch.
     */
    private void setOnclick() {
        tvl_all.setOnClickListener(new tvlOnclick());
        tvl_good.setOnClickListener(new tvlOnclick());
        tvl_bad.setOnClickListener(new tvlOnclick());
        tvl_nomal.setOnClickListener(new tvlOnclick());
    }

    /**
     * Each case does nothing when the tapped tab is already selected, so repeat taps send no
     * request. Otherwise it moves the highlight, marks the next reply as a replacement, restarts
     * at page 1, stores the type for paging, and requests it.
     */
    private class tvlOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Set before the switch, so it is also set on a repeat tap that sends no request.
            isFirstGetData = true;
            switch (v.getId()) {
                case R.id.shopindex_frm_feedback_tvlall:
                    if (tvl_store != tvl_all) {
                        tvl_store.setShow(false);
                        tvl_store = tvl_all;
                        tvl_store.setShow(true);
                        fershData = true;
                        pageNo = 1;
                        typeStore = "default";
                        getListData("default");

                    }
                    break;
                case R.id.shopindex_frm_feedback_tvlgood:
                    if (tvl_store != tvl_good) {
                        tvl_store.setShow(false);
                        tvl_store = tvl_good;
                        tvl_store.setShow(true);
                        fershData = true;
                        pageNo = 1;
                        typeStore = "goodEvaluation";
                        getListData("goodEvaluation");
                    }
                    break;
                case R.id.shopindex_frm_feedback_tvlnomal:
                    if (tvl_store != tvl_nomal) {
                        tvl_store.setShow(false);
                        tvl_store = tvl_nomal;
                        tvl_store.setShow(true);
                        fershData = true;
                        pageNo = 1;
                        typeStore = "mediumEvaluation";
                        getListData("mediumEvaluation");
                    }
                    break;
                case R.id.shopindex_frm_feedback_tvlbad:
                    if (tvl_store != tvl_bad) {
                        tvl_store.setShow(false);
                        tvl_store = tvl_bad;
                        tvl_store.setShow(true);
                        fershData = true;
                        pageNo = 1;
                        typeStore = "badEvaluation";
                        getListData("badEvaluation");
                    }
                    break;
                default:
                    break;
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the counter is reset and nothing is reloaded; the scroll listener still derives the
        // next page from shopBean, so after page 2 was shown it asks for page 3.
        pageNo = 1;
    }
}
