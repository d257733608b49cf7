/*
 * Plays a live stream in a full-screen SurfaceView under a swipeable overlay that shows chat,
 * anchor info and a message box, and tells the server when the viewer enters, chats and leaves.
 * onCreate reads the stream from the Intent in getVideoUrl. It either uses a parcelable bean
 * directly or posts ComeinPlay, and either way hands the result to the main-thread handler, which
 * fills the anchor views in setData. The player is built only when a surface is created:
 * mSurfaceHolderCB.surfaceCreated calls initPlayer, and a "publish_start" broadcast rebuilds the
 * surface so the player is built again. Chat broadcasts append to chatMessageList, the list the
 * adapter shares, while a "liveVideoEnd" broadcast swaps in the end view.
 */
package com.zalbetia.linmenuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.player.AccessKey;
import com.alivc.player.AccessKeyCallback;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.ListAdapter_LiveVideo;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.LiveVideoBean;
import com.zalbetia.linmenuser.model.livevideo.LiveVideoChatBean;
import com.zalbetia.linmenuser.receiver.ReceiverName;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.QQdialog;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * The activity is itself the click listener for the return text, blank area, close icon, message
 * icon and send button, and onClick dispatches on the view id.
 */
public class LiveVideoPlayActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private AliVcMediaPlayer mPlayer;
    /**
     * initPlayer hands only this URL to prepareAndPlay. getVideoUrl sets it first, and setData
     * overwrites it from videoBean.
     */
    private String rtmpPlayUrl;
    private String flvPlayUrl;
    private String m3u8PlayUrl;
    private ViewPager mViewPager;
    private RelativeLayout rl_content;
    private LinearLayout ll_endview;
    private CircleImageView civ_userAvatar_exist;
    private TextView tv_liveVideoTotalDate;
    private TextView tv_Count;
    private TextView tv_return;
    /**
     * Inflated on its own rather than taken from the activity layout, and used as page 1 of the
     * ViewPager. Every overlay widget below is looked up inside it, not in the activity.
     */
    private RelativeLayout ll_content;
    private CircleImageView userAvatar;// 主播头像
    private TextView tv_userNick;// 主播昵称
    private TextView tv_liveVideoPlayCount;// 直播间人数
    private ListView lv_chattingrecords;// 聊天记录
    private LinearLayout ll_sendmessage;// 发送信息布局
    private EditText et_sendmessage;// 输入框
    private TextView tv_sendmessage;// 发送按钮
    private RelativeLayout rl_blank;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_loading;
    private TextView tv_loading;
    /**
     * The adapter holds this same instance, so the receiver only appends to it and calls
     * notifyDataSetChanged.
     */
    private LinkedList<LiveVideoChatBean> chatMessageList;
    private ListAdapter_LiveVideo listAdapter;
    private Gson gson;
    private MyBitmapUtils myBitmapUtils;
    private VolleyHelper VH;
    private InputMethodManager im;// 获取输入法管理器
    private boolean KeyBoardIsShow;// 键盘显示状态
    /**
     * Counts layout passes of ll_sendmessage since the box was last hidden. hideMessageSendView
     * resets it to 0.
     */
    private int times;
    private QQdialog qqDialog;
    /**
     * Comes either from the Intent's parcelable extra or from the parsed ComeinPlay response;
     * setData reads it.
     */
    private LiveVideoBean.Video videoBean;
    /**
     * Defaults to 0 when no bean and no "liveVideoId" extra are given. Every request sends it as a
     * string, for example "0".
     */
    private int liveVideoId;
    /**
     * Replaced on each chat broadcast, while the list keeps every earlier instance.
     */
    private LiveVideoChatBean chatBean;
    private static final int ComeInPlay_Succeed = 1;
    private static final int ComeInPlay_Fail = 2;
    private static final int finish_timeout = 3;
    /**
     * Built on the thread that creates the activity, so messages sent from network callbacks run
     * here, where the views may be touched. The fail case does nothing because ComeInPlay's
     * callback already shows the toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ComeInPlay_Succeed:
                    setData();
                    break;
                case ComeInPlay_Fail:
                    break;
                case finish_timeout:
                    LiveVideoPlayActivity.this.finish();
                    break;
            }
        }
    };
    /**
     * Passing the permission means only senders that hold ReceiverName.RECEIVER_PERMISSION reach
     * messageReceiver. onDestroy undoes this registration, so the two calls must stay paired.
     */
    private void initChatReceiver() {
        IntentFilter accessFilter = new IntentFilter();
        accessFilter.addAction("com.linmen.liveVideo");
        registerReceiver(messageReceiver, accessFilter, ReceiverName.RECEIVER_PERMISSION, null);
    }
    /**
     * Runs on the handler's thread after a bean is available. It replaces all three URLs with
     * those in videoBean and loads the avatar only when its URL is non-empty.
     */
    private void setData(){
        rtmpPlayUrl = videoBean.rtmpPlayUrl;
        flvPlayUrl = videoBean.flvPlayUrl;
        m3u8PlayUrl = videoBean.m3u8PlayUrl;
        if(!TextUtils.isEmpty(videoBean.userAvatar)){
            myBitmapUtils.display(userAvatar,videoBean.userAvatar);
        }
        tv_userNick.setText(videoBean.userNick);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_player);
        // Translucent status is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus();
        }
        context = this;
        VH = new VolleyHelper(context);
        gson = new Gson();
        myBitmapUtils = new MyBitmapUtils(context);
        im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getVideoUrl may post ComeInPlay_Succeed now, but the handler processes it only after
        // onCreate returns. By then initView has found the views that setData writes to.
        getVideoUrl();
        initView();
        // The list must exist before setAdapter, since the adapter is built around this exact
        // instance.
        chatMessageList = new LinkedList<>();
        setAdapter();
        // Registered last, so any broadcast that arrives finds the views and adapter already set
        // up.
        initChatReceiver();
    }
    private void setAdapter(){
        listAdapter = new ListAdapter_LiveVideo(context,chatMessageList);
        lv_chattingrecords.setAdapter(listAdapter);
    }
    /**
     * The token is sent only when present, so the server may also be called without one. A
     * successful reply is parsed from its result data into a Video, and the view work is handed to
     * the handler.
     */
    private void ComeInPlay(){
        HashMap<String,String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(MyApplication.accessToken)){
            map.put("accessToken", MyApplication.accessToken);
        }
        map.put("liveVideoId",""+liveVideoId);
        VH.post("User.LiveVideo.ComeinPlay", new BaseListener(context) {
            @Override
            public void Response(String response, int errCode, String msg) {
                if(errCode == 0){
                    JSONlayered jsoNlayered = new JSONlayered(response);
                    JSONObject resultData = jsoNlayered.getResultData();
                    videoBean = gson.fromJson(resultData.toString(), LiveVideoBean.Video.class);
                    handler.sendEmptyMessage(ComeInPlay_Succeed);
                }else{
                    handler.sendEmptyMessage(ComeInPlay_Fail);
                    ToastUtil.showToast(context,msg);
                }
            }
        },map);
    }
    /**
     * Both the surface from the layout and every surface built by initSurface share this one
     * callback. Each newly created surface therefore rebuilds the player through initPlayer.
     */
    private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            holder.setKeepScreenOn(true);
            initPlayer();
        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The player may still be null if the surface changes before initPlayer has run, hence
            // the null checks here and in surfaceDestroyed.
            if(mPlayer != null){
                mPlayer.setSurfaceChanged();
            }
        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if(mPlayer != null){
                mPlayer.releaseVideoSurface();
            }
        }
    };
    /**
     * Any previous player is destroyed first, so at most one instance stays alive after a surface
     * is rebuilt. The listeners are attached before prepareAndPlay, so the prepared event reaches
     * VideoPrepareListener, which starts playback.
     */
    private void initPlayer() {
        if (mPlayer != null) {
            mPlayer.destroy();
        }
        mPlayer = new AliVcMediaPlayer(context, mSurfaceView);
        // The SDK is initialised with a business id and a callback that supplies the access key.
        // This happens on every initPlayer call, after the player object is constructed.
        AliVcMediaPlayer.init(getApplicationContext(),"YOUR_BUSINESS_ID",new AccessKeyCallback() {
            @Override
            public AccessKey getAccessToken() {
                return new AccessKey("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");
            }
        });
        //设置播放器事件
        mPlayer.setPreparedListener(new VideoPrepareListener());
        mPlayer.setErrorListener(new VideoErrorListener());
        mPlayer.setInfoListener(new VideoInfolistener());
        mPlayer.setSeekCompleteListener(new VideoSeekCompletelistener());
        mPlayer.setCompletedListener(new VideoCompletelistener());
        mPlayer.setVideoSizeChangeListener(new VideoSizeChangelistener());
        mPlayer.setBufferingUpdateListener(new VideoBufferUpdatelistener());
        mPlayer.setDefaultDecoder(1);
        //设置为直播型
        mPlayer.setMediaType(MediaPlayer.MediaType.Live);
        mPlayer.setTimeout(25000);
        mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // 设置地址并播放
        mPlayer.prepareAndPlay(rtmpPlayUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        mPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayer.stop();
    }

    /**
     * The receiver registered in onCreate is removed before the player is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
        mPlayer.destroy();
    }

    /**
     * Only the first back press (repeat count 0) triggers exist. The event still goes on to super,
     * so the default back handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exist();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A single dialog instance is created lazily and reused. Confirm runs the same exit path as
     * the back key, and cancel passes no listener.
     */
    private void showExistDialog() {
        if (qqDialog == null) {
            qqDialog = new QQdialog(context);
        }
        qqDialog.SetMsg("是否退出直播间");
        qqDialog.setButtonConfirm("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exist();
            }
        });
        qqDialog.setButtonCancle("取消",null);
        qqDialog.show();
    }
    /**
     * Finds the activity views, inflates the overlay into ll_content and wires the click targets.
     * It then sets up a two-page ViewPager and a layout listener that closes the message box.
     */
    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView_player);
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceHolderCB);

        mViewPager = (ViewPager) findViewById(R.id.viewpager_player);

        rl_content = (RelativeLayout) findViewById(R.id.rl_content_player);
        ll_endview = (LinearLayout) findViewById(R.id.ll_endview_player);
        civ_userAvatar_exist = (CircleImageView) findViewById(R.id.civ_userAvatar_exist_player);
        tv_liveVideoTotalDate = (TextView) findViewById(R.id.tv_liveVideoTotalDate_player);
        tv_Count = (TextView) findViewById(R.id.tv_Count_player);
        tv_return = (TextView) findViewById(R.id.tv_return_player);
        tv_return.setOnClickListener(this);
        // The overlay is inflated with a null parent, so it has no container until the pager adds
        // it.
        ll_content = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_pager_player, null);
        ll_bottom = (LinearLayout) ll_content.findViewById(R.id.ll_bottom_player);
        rl_blank = (RelativeLayout) ll_content.findViewById(R.id.rl_blank_player);
        rl_blank.setOnClickListener(this);
        ImageView iv_cancleblack = (ImageView) ll_content.findViewById(R.id.iv_cancleblack_player);
        iv_cancleblack.setOnClickListener(this);
        ImageView iv_message = (ImageView) ll_content.findViewById(R.id.iv_message_player);
        iv_message.setOnClickListener(this);
        userAvatar = (CircleImageView) ll_content.findViewById(R.id.circleImageView_player);
        tv_userNick = (TextView) ll_content.findViewById(R.id.tv_userNick_player);
        tv_liveVideoPlayCount = (TextView) ll_content.findViewById(R.id.tv_liveVideoPlayCount_player);
        lv_chattingrecords = (ListView) ll_content.findViewById(R.id.lv_chattingrecords_player);
        ll_sendmessage = (LinearLayout) ll_content.findViewById(R.id.ll_sendmessage_player);
        et_sendmessage = (EditText) ll_content.findViewById(R.id.et_sendmessage_player);
        tv_sendmessage = (TextView) ll_content.findViewById(R.id.tv_sendmessage_player);
        tv_sendmessage.setOnClickListener(this);

        // The pager has exactly two pages: page 0 is an empty LinearLayout and page 1 is the
        // overlay.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Position 1 always returns the same ll_content. destroyItem removes it from the
                // container, so it can be added again when the page is recreated.
                View view;
                if(position == 0){

                    view = new LinearLayout(context);

                }else{
                	view = ll_content;
                }
                container.addView(view);
                return view;
            }
        });
        // Opens on the overlay page rather than on the empty page.
        mViewPager.setCurrentItem(1);
        // Example: after the box opens, the first and second layout passes are ignored. On the
        // third pass (times 3), the box is hidden if its top edge moved, and the same check
        // repeats at 6, 9 and so on.
        ll_sendmessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                times++;
                if(KeyBoardIsShow){
                    // 每三次刷新键盘并且键盘高度改变的时候隐藏输入框
                    if(times%3 == 0){
                        if (oldTop != top) {
                            hideMessageSendView();
                        }
                    }
                }
            }
        });
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
    }
    // 获取url
    public void getVideoUrl() {
        Intent intent = getIntent();
        LiveVideoBean.Video vb = intent.getParcelableExtra("videoBean");
        if(vb == null){
            liveVideoId = intent.getIntExtra("liveVideoId", 0);
            rtmpPlayUrl = intent.getStringExtra("rtmpPlayUrl");
            flvPlayUrl = intent.getStringExtra("flvPlayUrl");
            m3u8PlayUrl = intent.getStringExtra("m3u8PlayUrl");
            ComeInPlay();
        }else{
            liveVideoId = vb.liveVideoId;
            rtmpPlayUrl = vb.rtmpPlayUrl;
            flvPlayUrl = vb.flvPlayUrl;
            m3u8PlayUrl = vb.m3u8PlayUrl;
            videoBean = vb;
            handler.sendEmptyMessage(ComeInPlay_Succeed);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return_player:
                finish();
                break;
            case R.id.rl_blank_player:
                if(KeyBoardIsShow){
                    hideMessageSendView();
                }
                break;
            case R.id.iv_cancleblack_player:
                showExistDialog();
                break;
            case R.id.iv_message_player:
                showMessageSendView();
                break;
            case R.id.tv_sendmessage_player:// 发送信息
                // The text is read before hideMessageSendView clears the field. Whitespace-only
                // input trims to empty and only shows the prompt toast.
                String word = et_sendmessage.getText().toString().trim();
                if(TextUtils.isEmpty(word)){
                    ToastUtil.showToast(context, "请输入发言");
                }else{
                    MessageSend(word);
                    hideMessageSendView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    // 退出界面
    private void exist() {
        if(KeyBoardIsShow){
            hideMessageSendView();
        }
        if(TextUtils.isEmpty(MyApplication.accessToken)){
            finish();
        }else{
            handler.sendEmptyMessage(finish_timeout);
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("accessToken", MyApplication.accessToken);
            map.put("liveVideoId",""+liveVideoId);
            VH.post("User.LiveVideo.UserExitPlay", new BaseListener(context) {
                @Override
                public void Response(String response, int errCode, String msg) {
                    if(errCode == 0){
                        ToastUtil.showToast(context,"已退出直播间");
                        finish();
                    }else{
                        ToastUtil.showToast(context,msg);
                    }
                }
            },map);
        }
    }


    /**
     * Swaps the bottom bar for the input row and shows the blank area, which closes the row when
     * tapped. The keyboard is shown with SHOW_FORCED.
     */
    private void showMessageSendView(){
        ll_sendmessage.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
        rl_blank.setVisibility(View.VISIBLE);
        ll_sendmessage.requestFocus();
        im.showSoftInput(et_sendmessage, InputMethodManager.SHOW_FORCED);
        KeyBoardIsShow = true;
    }
    /**
     * Besides reversing showMessageSendView, this clears the draft and resets times so the layout
     * counter starts fresh next time.
     */
    private void hideMessageSendView(){
        im.hideSoftInputFromWindow(et_sendmessage.getWindowToken(), 0);
        ll_sendmessage.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
        rl_blank.setVisibility(View.GONE);
        et_sendmessage.setText("");
        KeyBoardIsShow = false;
        times = 0;
    }
    /**
     * Sending requires a token. On success nothing is done here; only a non-zero errCode shows the
     * server's message.
     */
    private void MessageSend(String word){
        if(TextUtils.isEmpty(MyApplication.accessToken)){
            ToastUtil.showToast(context,"请登录后再发言！");
        }else{
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("accessToken",MyApplication.accessToken);
            map.put("liveVideoId",""+liveVideoId);
            map.put("message",word);
            VH.post("User.LiveVideo.MessageSend", new BaseListener(context) {
                @Override
                public void Response(String response, int errCode, String msg) {
                    if(errCode != 0){
                        ToastUtil.showToast(context,msg);
                    }
                }
            },map);
        }
    }
    /**
     * Any broadcast whose "liveVideoEnd" extra is missing or empty is treated as a chat update.
     * Anything else shows the end view built from the avatar, duration and play count extras.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context cxt, Intent intent) {
            if(TextUtils.isEmpty(intent.getStringExtra("liveVideoEnd"))){
                tv_liveVideoPlayCount.setText(intent.getStringExtra("liveVideoPlayCount"));
                // 解析直播聊天实体类，并添加到聊天记录
                chatBean = new LiveVideoChatBean();
                chatBean.liveVideoId = intent.getStringExtra("liveVideoId");
                chatBean.userNick = intent.getStringExtra("userNick");
                chatBean.userAvatar = intent.getStringExtra("userAvatar");
                chatBean.message = intent.getStringExtra("message");
                chatBean.liveVideoPlayCount = intent.getStringExtra("liveVideoPlayCount");
                chatBean.publishStatu = intent.getStringExtra("publishStatu");

                // Every non-end broadcast adds a row, even one with no message text. setSelection
                // then scrolls to the newest entry.
                chatMessageList.add(chatBean);
                listAdapter.notifyDataSetChanged();
                lv_chattingrecords.setSelection(chatMessageList.size());
                // Only "publish_start" acts: initSurface builds a new surface, and its
                // surfaceCreated call replaces the player. The other two statuses do nothing.
                if("publish_start".equals(intent.getStringExtra("publishStatu"))){
                    // 初始化视图
                    initSurface();
                }else if("publish_in".equals(intent.getStringExtra("publishStatu"))){//推流中

                }else if("publish_end".equals(intent.getStringExtra("publishStatu"))){// 推流结束

                }
            }else{
                // 直播结束
                ShowEndView(intent.getStringExtra("userAvatar"),intent.getStringExtra("liveVideoTotalDate"),intent.getStringExtra("liveVideoPlayCount"));
            }
        }
    };
    // 显示直播结束界面
    private void ShowEndView(String userAvatar,String liveVideoTotalDate,String liveVideoPlayCount) {
        rl_content.setVisibility(View.GONE);
        ll_endview.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(userAvatar)){
            myBitmapUtils.display(civ_userAvatar_exist,userAvatar);
        }
        if(TextUtils.isEmpty(liveVideoTotalDate)){
            tv_liveVideoTotalDate.setText("直播时长：" + "00:00");
        }else{
            tv_liveVideoTotalDate.setText("直播时长：" + liveVideoTotalDate);
        }
        tv_Count.setText("观看人数：" + liveVideoPlayCount);
    }
    // 初始化播放视图，创建后开始播放
    private boolean initSurface() {
        // 设置surfaceView(播放器)
        FrameLayout frameContainer = (FrameLayout) findViewById(R.id.GLViewContainer);
        frameContainer.setBackgroundColor(Color.rgb(0, 0, 0));
        mSurfaceView = new SurfaceView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mSurfaceView.setLayoutParams(params);
        frameContainer.removeAllViews();
        frameContainer.addView(mSurfaceView);
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceHolderCB);
        return true;
    }
    /**
     * Playback starts as soon as preparation finishes, so prepareAndPlay alone is enough to begin
     * streaming.
     */
    private class VideoPrepareListener implements MediaPlayer.MediaPlayerPreparedListener {
        @Override
        public void onPrepared() {
            mPlayer.play();
        }
    }
    /**
     * Maps the player's error codes to toasts. 504 is deliberately silent, and any code not listed
     * gets the generic player-error message.
     */
    private class VideoErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        @Override
        public void onError(int what, int extra) {
            switch (what){
                case 400:
                    ToastUtil.showToast(context,"非法状态");
                    break;
                case 401:
                    ToastUtil.showToast(context,"网络不可用");
                    break;
                case 402:
                    ToastUtil.showToast(context,"无操作权限");
                    break;
                case 510:
                    ToastUtil.showToast(context,"资源访问失败");
                    break;
                case 509:
                    ToastUtil.showToast(context,"未鉴权");
                    break;
                case 501:
                    ToastUtil.showToast(context,"未知错误");
                    break;
                case 504:
                    break;
                case 505:
                    ToastUtil.showToast(context,"无支持的解码器");
                    break;
                default:
                    ToastUtil.showToast(context,"播放器错误");
                    break;
            }
        }
    }
    /**
     * Toggles the loading overlay for the two buffering codes and ignores every other info code.
     */
    private class VideoInfolistener implements MediaPlayer.MediaPlayerInfoListener{
        @Override
        public void onInfo(int what, int extra) {
            switch (what){
                case 101:// 开始缓冲
                    rl_loading.setVisibility(View.VISIBLE);
                    break;
                case 102:// 缓冲结束
                    rl_loading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a toast each time a seek completes.
     */
    private class VideoSeekCompletelistener implements MediaPlayer.MediaPlayerSeekCompleteListener{
        @Override
        public void onSeekCompleted() {
            ToastUtil.showToast(context,"跳转完成");
        }
    }

    private class VideoCompletelistener implements MediaPlayer.MediaPlayerCompletedListener{
        @Override
        public void onCompleted() {
        }
    }

    private class VideoSizeChangelistener implements MediaPlayer.MediaPlayerVideoSizeChangeListener{
        @Override
        public void onVideoSizeChange(int width, int height) {
        }
    }

    /**
     * Writes the buffering percentage into the loading overlay, so 40 becomes "缓冲40%". This runs
     * regardless of whether the overlay is visible.
     */
    private class VideoBufferUpdatelistener implements MediaPlayer.MediaPlayerBufferingUpdateListener {
        @Override
        public void onBufferingUpdateListener(int percent) {
            tv_loading.setText("缓冲"+percent+"%");
        }
    }

}
