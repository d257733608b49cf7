/*
 * Shows a community home page with two vertical lists of post cards and an auto-scrolling image
 * banner with a row of indicator dots. On every resume it sends a request through AsynWeb; the
 * reply reaches OnData, which parses it with Gson and passes the result to LoadData, which builds
 * the card rows and, when a carousel list exists, the banner's image views, dots and adapter. A
 * single-thread scheduler runs ScrollTask every two seconds, which advances currentItem and posts
 * to the handler, and the handler moves the pager on its own thread. MyPageChangeListener keeps
 * currentItem and the highlighted dot in step when the user swipes.
 */
package com.zalbetia.linmenuser.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CircleBean;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FragmentCircleGood extends Fragment
{
    /**
     * Relative folder name handed to StorageUtils.getOwnCacheDirectory in initImageLoader for the
     * banner images' disc cache.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";

    /**
     * Kept across onCreateView calls so the layout is inflated once and the same view tree, with
     * its filled rows, is returned later.
     */
    View view;

    LinearLayout layoutGood;
    LinearLayout layoutHot;
    Gson gson = new Gson();
    LayoutInflater inflater;
    private ViewPager adViewPager;
    //用于存放轮播banner
    private List<ImageView> iamgeViews;
    //用来存放图片地址
    private List<String> imgurls;
    private LinearLayout ll_dots;
    /**
     * Index of the banner page being shown; ScrollTask writes it on the scheduler thread, while
     * the handler and the page listener read or write it on the handler's thread.
     */
    private int currentItem = 0;
    private List<View> dots;
    private ScheduledExecutorService scheduledExecutorService;
    private ImageLoader mImageLoader;//ImageLoader加载器
    private DisplayImageOptions options;// 设置图片下载期间显示的图片

    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment, so
     * setCurrentItem runs there and not on the scheduler thread; the message carries no data and
     * currentItem is read when it is handled.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            adViewPager.setCurrentItem(currentItem);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Later calls skip inflation and hand back the cached view.
        if (view == null)
        {

            view = inflater.inflate(R.layout.fragment_circle_good, container, false);

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Stored for LoadData, which inflates one card row per list entry from it.
        inflater = this.getActivity().getLayoutInflater();
        // LoadData displays card images through MyImageLoder's static imageLoader and ops, so it
        // is prepared here before any reply can arrive.
        MyImageLoder.getLoad(getActivity());
        layoutGood = (LinearLayout) view.findViewById(R.id.fragment_circle_good_layout_good);
        layoutHot = (LinearLayout) view.findViewById(R.id.fragment_circle_good_layout_hot);
        ll_dots = (LinearLayout) view.findViewById(R.id.ll_dotbox);

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume()
    {
        // Runs before the request is sent so that mImageLoader and options are set by the time
        // LoadData shows carousel images.
        initImageLoader();

        AsynWeb aw = new AsynWeb();
        aw.setDataListener(new OnData());
        HashMap<String, String> map = new HashMap<String, String>();
        // Request parameters: interface name, region code and the current access token.
        map.put("interface", "User.LifeCircle.HomePage");
        map.put("geographyNum", "330100");
        map.put("accessToken", MyApplication.getInstance().getAccess(false));
        aw.execute(map);


        super.onResume();
        // Restarts the banner timer; startAd shuts down any earlier executor before making a new
        // one.
        startAd();

    }

    class OnData implements AsynWeb.DataListener
    {
        @Override
        public void onRetrunData(String json)
        {
            // The reply can arrive after the fragment is detached, when getActivity is null and
            // LoadData could not create views.
            if (getActivity() == null)
            {
                return;
            }
            CircleBean.CiraleGood mod = gson.fromJson(json, CircleBean.CiraleGood.class);
            // A null parse result is passed on as null, which makes LoadData do nothing and leaves
            // the current rows in place.
            LoadData(mod != null ? mod.getResultData() : null);
        }

        @Override
        public void onPreser()
        {

        }


    }

    private void LoadData(CircleBean.CiraleGoodData data)
    {
        if (data != null)
        {
            if (data.getBoutiqueList() != null)
            {
                // Clearing first keeps a second resume from appending a duplicate set of rows.
                layoutGood.removeAllViews();
                for (int i = 0; i < data.getBoutiqueList().size(); i++)
                {
                    View v = inflater.inflate(R.layout.item_fragment_circlegood_item, null);
                    ImageView img = (ImageView) v.findViewById(R.id.item_fragmentCircleGoodItem_img);
                    TextView titel = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_titel);
                    TextView context = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_context);
                    TextView date = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_date);
                    TextView zan = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_zan);
                    TextView comment = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_comment);

                    titel.setText(data.getBoutiqueList().get(i).getTitle());
                    context.setText(data.getBoutiqueList().get(i).getContent());
                    date.setText(data.getBoutiqueList().get(i).getCircleDate());
                    // Counts are shown in parentheses, e.g. a praise count of 12 becomes "(12)".
                    zan.setText("(" + data.getBoutiqueList().get(i).getPraiseCount() + ")");
                    comment.setText("(" + data.getBoutiqueList().get(i).getCommentCount() + ")");

                    MyImageLoder.imageLoader.displayImage(data.getBoutiqueList().get(i).getCircleImage(),img,MyImageLoder.ops);
                    layoutGood.addView(v);
                }
            }
            // Same row building as the boutique list, filling the hot section instead.
            if (data.getHotList() != null)
            {
                layoutHot.removeAllViews();
                for (int i = 0; i < data.getHotList().size(); i++)
                {
                    View v = inflater.inflate(R.layout.item_fragment_circlegood_item, null);
                    ImageView img = (ImageView) v.findViewById(R.id.item_fragmentCircleGoodItem_img);
                    TextView titel = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_titel);
                    TextView context = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_context);
                    TextView date = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_date);
                    TextView zan = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_zan);
                    TextView comment = (TextView) v.findViewById(R.id.item_fragmentCircleGoodItem_text_comment);

                    titel.setText(data.getHotList().get(i).getTitle());
                    context.setText(data.getHotList().get(i).getContent());
                    date.setText(data.getHotList().get(i).getCircleDate());
                    zan.setText("(" + data.getHotList().get(i).getPraiseCount() + ")");
                    comment.setText("(" + data.getHotList().get(i).getCommentCount() + ")");

                    MyImageLoder.imageLoader.displayImage(data.getHotList().get(i).getCircleImage(),img,MyImageLoder.ops);
                    layoutHot.addView(v);
                }
            }

            if (data.getCarouselList() != null)
            {
                // Fresh lists replace the old ones; the adapter's page count and ScrollTask's
                // wrap-around both read iamgeViews.size().
                iamgeViews = new ArrayList<ImageView>();

                dots = new ArrayList<View>();
                dots.clear();
                ll_dots.removeAllViews();
                //显示广告条幅
                inflater = LayoutInflater.from(this.getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so each dot gets 5 px of space on its left and right.
                layoutParams.setMargins(5, 0, 5, 0);

                for (int i = 0; i < data.getCarouselList ().size();i++)
                {
                    ImageView imageView = new ImageView(getActivity());
                    // Carousel images use the banner options from initImageLoader, so a stub shows
                    // while loading, on an empty URL and on failure.
                    mImageLoader.displayImage(data.getCarouselList().get(i).getImageUrl(), imageView, options);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iamgeViews.add(imageView);


                    View view = inflater.inflate(R.layout.dot, null);
                    // The first dot starts focused to match page 0 and the page listener's initial
                    // oldPosition of 0.
                    if (i==0)
                    {
                        view.setBackgroundResource(R.drawable.dot_focused);
                    }
                    else
                    {
                        view.setBackgroundResource(R.drawable.dot_normal);
                    }
                    view.setLayoutParams(layoutParams);
                    dots.add(view);
                    ll_dots.addView(view);

                }
                adViewPager=(ViewPager)view.findViewById(R.id.banner_vpindex);
                // The adapter reads iamgeViews on each call, so it serves the list built just
                // above.
                adViewPager.setAdapter(new MyAdapter());
                adViewPager.setOnPageChangeListener(new MyPageChangeListener());
            }
        }
    }

    /**
     * Configures the global ImageLoader with a 12 MB LRU memory cache and an unlimited disc cache
     * in the app's own cache folder, then builds the display options used for banner images.
     */
    private void initImageLoader()
    {
        // Cache内存中的大小,超出后先将内存中不常用数据从内存中去除
        int memoryCacheSize = 12 * 1024 * 1024; // 12M

        // 缓存文件目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getApplicationContext(), IMAGE_CACHE_PATH);

        // 创建配置ImageLoader
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions) // 默认显示选项
                .memoryCache(new LruMemoryCache(memoryCacheSize)) // 内存缓存最大内存
                .memoryCacheSize(memoryCacheSize)
                .discCacheSize(32 * 1024 * 1024) // 磁盘缓存大小32M
                .discCacheFileCount(100) //磁盘文件100个
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The configuration applies to the shared singleton, so it affects every caller of
        // ImageLoader.getInstance, not only this fragment.
        ImageLoader.getInstance().init(config); //全局初始化此配置

        mImageLoader = ImageLoader.getInstance(); //获取图片加载实例

        //设置图片下载期间显示的图片
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.top_banner_android)
                .showImageForEmptyUri(R.drawable.top_banner_android)
                .showImageOnFail(R.drawable.top_banner_android)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    private void startAd() {
        // A new executor is made on every resume, any previous one is shut down first, and onStop
        // shuts it down as well, so no old timers keep running.
        if (scheduledExecutorService != null)
        {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //设置轮播频率,每隔2秒
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
                TimeUnit.SECONDS);
    }

    /** 生命周期结束时关闭轮播 */

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the scheduler here keeps ScrollTask from posting page changes while the
        // fragment is not visible.
        scheduledExecutorService.shutdown();
    }

    /**
     * Moves the focused dot whenever the pager settles on a page, whether by swipe or by
     * ScrollTask, and records that page in currentItem so the timer continues from it.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener
    {
        private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {

            // Writing the page back means the next ScrollTask tick advances from the page the user
            // chose.
            currentItem = pos;

            // e.g. a swipe from 0 to 1 resets dot 0 to normal, focuses dot 1 and sets oldPosition
            // to 1.
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);

            dots.get(pos).setBackgroundResource(R.drawable.dot_focused);

            oldPosition = pos;
        }
    }

    /** 轮播任务 */
    private class ScrollTask implements Runnable {

        public void run() {
            // 数据未加载完成时跳过，否则异常会终止定时任务
            if (adViewPager == null || iamgeViews == null || iamgeViews.isEmpty()) {
                return;
            }
            // Locks on the pager object only around the index update and post; the handler reads
            // currentItem on its own thread without this lock.
            synchronized (adViewPager) {
                // Wraps to the start, e.g. with 3 images page 2 moves to page 0.
                currentItem = (currentItem + 1) % iamgeViews.size();
                // An empty message is enough; the handler takes the target page from currentItem.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /** 广告栏的适配器*/

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return iamgeViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // instantiateItem returns the page view itself, so identity comparison is enough to
            // match a key to its view.
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are reused, not created; destroyItem removes one from the pager before it can
            // be added again for the same position.
            ImageView iv = iamgeViews.get(position);
            ((ViewPager) container).addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state for the pager to restore.
            return null;
        }

    }


}
