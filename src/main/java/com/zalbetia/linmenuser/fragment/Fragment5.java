/*
 * Shows a live-video screen: a pull-to-refresh list of videos whose header is an image carousel
 * that advances every five seconds. onActivityCreated builds the views and then posts
 * User.LiveVideo.Index. The response is parsed with Gson on a worker thread and handed to the
 * main-thread handler as GET_DATA_SUCESSED. The first success builds the carousel pages, dot
 * indicators, pager adapter and list adapter; later successes only refresh the existing adapters.
 * The same handler drives the carousel through Change_Pager and opens the player through message
 * 0X05 once a ComeInPlay request has stored its video, so liveVideoBean, datas, views, tips and
 * video are shared across these steps.
 */
package com.zalbetia.linmenuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.CycleViewPagerAdapter;
import com.zalbetia.linmenuser.Adapter.ListAdapter_Fragment5;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.LiveVideoActivity;
import com.zalbetia.linmenuser.LiveVideoPlayActivity;
import com.zalbetia.linmenuser.NewZhuYeActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.LiveVideoBean;
import com.zalbetia.linmenuser.model.shopingcity.Carousel;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CycleViewPager;
import com.zalbetia.linmenuser.view.QQdialog;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Fragment5 extends Fragment {


    private LinearLayout view;
    /**
     * Static, so it is shared by every Fragment5. newInstance sets it and onActivityCreated
     * overwrites it with the hosting activity.
     */
    private static NewZhuYeActivity context;

    private boolean isRefresh;
    private ListAdapter_Fragment5 adapter;
    private CycleViewPagerAdapter cycleViewPagerAdapter;
    private CycleViewPager cycleViewPager;
    /**
     * Index of the last carousel page reported by onPageSelected; changePage advances from it.
     */
    private int pagerPosition;
    private SwipeRefreshLayout swipeLayout;
    private ListView mylistview;

    private ArrayList<LiveVideoBean.Video> datas;
    private ArrayList<View> views;
    private ArrayList<ImageView> tips;
    private LinearLayout pointLayout;
    private View fragment_livevideo;
    private TextView tv_wyb;
    /**
     * -1 means no height was given, in which case inintView leaves view_tint untouched. Being
     * static, a height passed to newInstance applies to all instances.
     */
    static private int statusHeight = -1;

    /**
     * Message codes for the handler; 0X05 is also handled there but is used as a literal rather
     * than a constant.
     */
    private static final int GET_DATA_SUCESSED = 0x00;
    private static final int GET_DATA_FAILED = 0x01;
    private static final int Change_Pager = 0x02;
    private LiveVideoBean liveVideoBean;
    private VolleyHelper VH;
    private Gson gson;
    private MyBitmapUtils bitmapUtils;
    private LiveVideoBean.Video video;

    /**
     * Only static fields are written, so ctx and height are not tied to the returned instance; a
     * later call replaces them for every Fragment5.
     */
    public static Fragment5 newInstance(NewZhuYeActivity ctx, int height) {
        Fragment5 newFragment = new Fragment5();
        context = ctx;
        statusHeight = height;
        return newFragment;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Drops pending Change_Pager ticks and any queued data or 0X05 messages, so the handler
        // does not advance the pager or start an activity after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = (LinearLayout) inflater.inflate(R.layout.fragment5, container, false);
        // The carousel header is inflated without a parent so that initListViewAdapter can attach
        // it to the list as a header view.
        fragment_livevideo = (View) inflater.inflate(R.layout.fragment_livevideo_cycleviewpager, null);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a NewZhuYeActivity, and it throws otherwise.
        context = (NewZhuYeActivity) getActivity();

        VH = new VolleyHelper(context);
        gson = new Gson();
        bitmapUtils = new MyBitmapUtils(context);
        // inintView must come first, because the success path in the handler uses datas, views,
        // mylistview, cycleViewPager and pointLayout, which are assigned there.
        inintView();
        initData();

    }

    /**
     * 使用volley请求网络数据
     */
    private void initData() {
        // Sends an empty parameter map. On errCode 0, liveVideoBean is written on a worker thread
        // and read on the main thread only after the handler message arrives.
        VH.post("User.LiveVideo.Index", new BaseListener(context) {
            @Override
            public void Response(final String response, int errCode, String msg) {
                if (errCode == 0) {
                    new Thread() {
                        public void run() {
                            JSONlayered jsoNlayered = new JSONlayered(response);
                            liveVideoBean = gson.fromJson(jsoNlayered.getResultData().toString(), LiveVideoBean.class);
                            handler.sendEmptyMessage(GET_DATA_SUCESSED);
                        }
                    }.start();
                } else {
                    // The failure message is sent before the dialog is shown. GET_DATA_FAILED
                    // clears isRefresh, so pull-to-refresh works again after a failed request.
                    handler.sendEmptyMessage(GET_DATA_FAILED);
                    // The dialog shows the server's msg text for any non-zero errCode.
                    QQdialog qdialog = new QQdialog(context);
                    qdialog.SetMsg(msg);
                    qdialog.show();
                }
            }
        }, new HashMap<String, String>());
    }

    private void inintView() {
        // When a status-bar height was supplied, view_tint is stretched to it and made visible;
        // otherwise it keeps its layout visibility.
        TextView view_tint = (TextView) view.findViewById(R.id.view_tint);
        if (statusHeight != -1) {
            view_tint.setHeight(statusHeight);
            view_tint.setVisibility(View.VISIBLE);
        }

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        //设置刷新时触发的监听
        //开始下拉刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                // isRefresh stops pull-to-refresh from stacking requests. It goes back to false
                // in handleMessage when a request succeeds or fails.
                if (!isRefresh) {
                    isRefresh = true;
                    //两秒钟之后停止刷新动画并重新请求数据
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            swipeLayout.setRefreshing(false);
                            initData();

                        }
                    }, 2000);
                }

            }
        });

        // datas is the list the list adapter holds; the handler clears and refills this same
        // object, so notifyDataSetChanged sees the new rows.
        datas = new ArrayList<LiveVideoBean.Video>();
        views = new ArrayList<View>();
        mylistview = (ListView) view.findViewById(R.id.lv_zhibo);

        tv_wyb = (TextView) view.findViewById(R.id.tv_wyb_fragment5);
        tv_wyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LiveVideoActivity.class));
            }
        });


        //实例化轮播图
        cycleViewPager = (CycleViewPager) fragment_livevideo.findViewById(R.id.cycleViewPager_livevideo);
        pointLayout = (LinearLayout) fragment_livevideo.findViewById(R.id.pointLayout_livevideo);


    }


    /**
     * 初始化轮播图的View,数据需要先从网络请求之后才能进行添加
     */
    private void initCycleViewDatas() {
        // Builds carousel pages from liveVideoBean.carousel and pads small counts so the pager
        // always has at least three pages. Zero items give 3 placeholder pages with no click
        // handling; 1 item gives 3 copies of it (i % 1 is always 0); 2 items give 4 pages A,B,A,B
        // (i % 2 yields 0,1,0,1); 3 or more give one page per item. Dots are then created for the
        // real item count, so 2 items yield 4 pages but 2 dots, and 0 items yield no dots.
        views.clear();
        if (liveVideoBean.carousel.size() == 0) {
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundResource(R.drawable.lm_sc1);
                views.add(imageView);
            }

        } else if (liveVideoBean.carousel.size() == 1) {
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The image is loaded and the click is bound only when imageUrl or carouselValue,
                // respectively, is non-empty.
                final Carousel carousel = liveVideoBean.carousel.get(i % 1);

                if (!TextUtils.isEmpty(carousel.imageUrl)) {
                    bitmapUtils.display(imageView, carousel.imageUrl);
                }
                //点击轮播图进行相应的点击事件
                if (!TextUtils.isEmpty(carousel.carouselValue)) {
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent it = null;
                            if ("url".equals(carousel.carouselType)) {
                                //跳转到指定url
                                it = new Intent(context, H5_recommend.class);
                                it.putExtra("url", carousel.carouselValue);
                                it.putExtra("TintEnable", true);
                            } else if ("live".equals(carousel.carouselType)) {
                                //跳转到直播间
                                it = new Intent(context, LiveVideoPlayActivity.class);
                                // For "live" items, carouselValue must be a decimal integer, since
                                // Integer.valueOf throws on anything else; any other carouselType
                                // leaves it null and nothing starts.
                                int liveVideoId = Integer.valueOf(carousel.carouselValue);
                                it.putExtra("liveVideoId", liveVideoId);
                            }
                            if (it != null) {
                                startActivity(it);
                            }

                        }
                    });
                }
                views.add(imageView);
            }

        } else if (liveVideoBean.carousel.size() == 2) {
            for (int i = 0; i < 4; i++) {
                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Page i shows item i % 2; for example, page 3 shows item 1.
                final Carousel carousel = liveVideoBean.carousel.get(i % 2);
                if (!TextUtils.isEmpty(carousel.imageUrl)) {
                    bitmapUtils.display(imageView, carousel.imageUrl);

                }
                //点击轮播图进行相应的点击事件
                if (!TextUtils.isEmpty(carousel.carouselValue)) {
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent it = null;
                            if ("url".equals(carousel.carouselType)) {
                                //跳转到指定url
                                it = new Intent(context, H5_recommend.class);
                                it.putExtra("url", carousel.carouselValue);
                                it.putExtra("TintEnable", true);
                            } else if ("live".equals(carousel.carouselType)) {
                                //跳转到直播间
                                it = new Intent(context, LiveVideoPlayActivity.class);
                                int liveVideoId = Integer.valueOf(carousel.carouselValue);
                                it.putExtra("liveVideoId", liveVideoId);

                            }
                            if (it != null) {
                                startActivity(it);
                            }

                        }
                    });
                }
                views.add(imageView);
            }


        } else {

            for (int i = 0; i < liveVideoBean.carousel.size(); i++) {

                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // In this branch imageUrl and carouselValue are used without empty checks, and a
                // "live" tap goes through ComeInPlay, which fetches play data from the server
                // before opening the player, instead of opening the player directly.
                final Carousel carousel = liveVideoBean.carousel.get(i);
                bitmapUtils.display(imageView, carousel.imageUrl);

                //点击轮播图进行相应的点击事件
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ("url".equals(carousel.carouselType)) {
                            //跳转到指定url
                            Intent it = new Intent(context, H5_recommend.class);
                            it.putExtra("url", carousel.carouselValue);
                            it.putExtra("TintEnable", true);
                            startActivity(it);
                        } else if ("live".equals(carousel.carouselType)) {
                            //跳转到直播间
                            ComeInPlay(carousel.carouselValue);
                        }

                    }
                });
                views.add(imageView);


            }

        }
        //服务器端的轮播图数据请求回来之后,重新设置轮播图数量.
        initPoints(liveVideoBean.carousel.size());



    }

    /**
     * 使用ViewPager的OnPageChangeListener监听器来进行数据的刷新显示
     */
    private void setCyclepagerAdapter(ArrayList<View> views) {


        // The adapter wraps the same views list built by initCycleViewDatas.
        cycleViewPagerAdapter = new CycleViewPagerAdapter(views);
        cycleViewPager.setAdapter(cycleViewPagerAdapter);
        cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {

                pagerPosition = position;
                // Removing before re-posting keeps exactly one pending tick. Since changePage
                // triggers onPageSelected, this forms the auto-advance chain, and a manual swipe
                // restarts the five-second countdown.
                handler.removeMessages(Change_Pager);
                handler.sendEmptyMessageDelayed(Change_Pager, 5000);
                //设置轮播圆点的图像显示,不能直接写死,需要通过position来指定
                if (liveVideoBean.carousel.size() > 0) {
                    // Maps a page index to its dot. With 2 items on 4 pages, page 3 gives 3 % 2 =
                    // 1, the second dot. The size check avoids a modulo by zero when there are no
                    // items.
                    setImageBackground(position % liveVideoBean.carousel.size());
                }

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            public void onPageScrollStateChanged(int state) {


            }
        });
        //作用:设置轮播图多少毫秒之后进行跳转
        handler.sendEmptyMessageDelayed(Change_Pager, 5000);


    }

    /**
     * 设置轮播图的圆点的数量
     */
    private void initPoints(int size) {
        // tips is reused across calls. setImageBackground only touches the ImageViews held here.
        if (tips == null) {
            tips = new ArrayList<ImageView>();
        } else {
            tips.clear();
        }

        for (int i = 0; i < size; i++) {
            ImageView point = new ImageView(context);
            // Each dot is 12 x 12 pixels with 5-pixel side margins; these are raw pixels, not dp.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(12, 12);
            layout.setMargins(5, 0, 5, 0);

            point.setLayoutParams(layout);

            tips.add(point);

            // The first dot starts focused, to match the carousel's initial state before any page
            // is selected.
            if (i == 0) {
                tips.get(i).setBackgroundResource(R.drawable.point_focused);
            } else {
                tips.get(i).setBackgroundResource(R.drawable.point_unfocused);

            }
            pointLayout.addView(point);
        }


    }

    /**
     * 设置轮播图选中状态
     */
    private void setImageBackground(int selectItems) {


        // Only the dot at selectItems is focused; an index outside tips leaves every dot
        // unfocused.
        for (int i = 0; i < tips.size(); i++) {
            if (i == selectItems) {
                tips.get(i).setBackgroundResource(R.drawable.point_focused);
            } else {
                tips.get(i).setBackgroundResource(R.drawable.point_unfocused);

            }
        }

    }

    private void initListViewAdapter() {
        adapter = new ListAdapter_Fragment5(context, datas);
        // The header is added before setAdapter, because ListView on older Android releases
        // accepts header views only before an adapter is set.
        mylistview.addHeaderView(fragment_livevideo);
        mylistview.setAdapter(adapter);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions count the header. With one header, tapping the first video gives
                // position 1, which becomes itemPosition 0; tapping the carousel gives -1 and is
                // ignored.
                int itemPosition = position - mylistview.getHeaderViewsCount();
                //轮播图头部不处理列表点击
                if (itemPosition < 0) {
                    return;
                }
                // Reads liveVideoBean.video rather than datas; both hold the same rows after each
                // successful load, because datas is refilled from it.
                LiveVideoBean.Video itemVideoBean = liveVideoBean.video.get(itemPosition);
                // Only "live" and "vod" act; any other playType does nothing.
                if (TextUtils.equals("live", itemVideoBean.playType)) {
                    //如果是直播视频,进入直播间播放界面
                    Intent intent = new Intent(context, LiveVideoPlayActivity.class);
                    intent.putExtra("liveVideoId", itemVideoBean.liveVideoId);
                    intent.putExtra("rtmpPlayUrl", itemVideoBean.rtmpPlayUrl);
                    intent.putExtra("flvPlayUrl", itemVideoBean.flvPlayUrl);
                    intent.putExtra("m3u8PlayUrl", itemVideoBean.m3u8PlayUrl);
                    startActivity(intent);


                } else if (TextUtils.equals("vod", itemVideoBean.playType)) {
                    //如果是点播视频,仅提示
                    ToastUtil.showToast(context, "进入点播");
                }

            }
        });

    }

    private void changePage() {
        // Moves two pages on from the last selected page; for example, pagerPosition 1 goes to
        // page 3. The resulting onPageSelected updates pagerPosition and schedules the next tick.
        cycleViewPager.setCurrentItem(pagerPosition + 2);
    }

    /**
     * Created with the fragment, so it is bound to the looper of the constructing thread;
     * initData's worker thread and the Volley callbacks post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCESSED:
                    // Clearing isRefresh lets pull-to-refresh start another request.
                    isRefresh = false;
                    datas.clear();
                    datas.addAll(liveVideoBean.video);
                    // adapter being null marks the first successful load, when the carousel, dots
                    // and list adapters are built in that order.
                    if (adapter == null) {
                        initCycleViewDatas();
                        setCyclepagerAdapter(views);
                        initListViewAdapter();
                    } else {
                        // Later loads keep the carousel pages and dots built on the first load;
                        // only the list rows and the pager's notification are refreshed.
                        adapter.notifyDataSetChanged();
                        cycleViewPagerAdapter.notifyDataSetChanged();
                        //为了无缝轮播,设置轮播图的当前页码
                        cycleViewPager.setCurrentItem(1);

                    }

                    break;
                case GET_DATA_FAILED:
                    isRefresh = false;
                    break;

                case Change_Pager:
                    changePage();
                    break;
                case 0X05:
                    // video was filled by ComeInPlay just before 0X05 was posted and is passed
                    // whole as the "videoBean" extra.
                    Intent it = new Intent(context, LiveVideoPlayActivity.class);
                    it.putExtra("videoBean", video);
                    startActivity(it);
                    break;
                default:
                    break;
            }
        }
    };

    //得到子view进入直播间的链接
    private void ComeInPlay(String liveVideoId) {
        // Builds the request for one carousel live item. accessToken is added only when it is
        // non-empty, and liveVideoId is sent as the raw carousel string.
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(MyApplication.accessToken))
            map.put("accessToken", MyApplication.accessToken);
        map.put("liveVideoId", liveVideoId);
        VH.post("User.LiveVideo.ComeinPlay", new BaseListener(context) {
                    @Override
                    public void Response(final String response, int errCode, String msg) {
                        if (errCode == 0) {
                            // Unlike initData, parsing happens directly in the callback, and the
                            // activity is started only through the handler's 0X05 case; a non-zero
                            // errCode shows msg as a toast instead.
                            JSONlayered jsoNlayered = new JSONlayered(response);
                            JSONObject resultData = jsoNlayered.getResultData();
                            video = gson.fromJson(resultData.toString(), LiveVideoBean.Video.class);
                            handler.sendEmptyMessage(0X05);
                        } else {
                            ToastUtil.showToast(context, msg);
                        }
                    }
                }
                , map);
    }

}
