/*
 * Shows the user's messages in a pull-to-refresh list filtered by one of four category tabs.
 * onCreate sets up the window and calls initView, which wires the tabs and the list and fetches
 * page 1. Every fetch goes through loadmsg, and its async reply is parsed by reListre. The fields
 * type, pager, pageSize and isFresh carry state between these steps: tab clicks and
 * pull-to-refresh set isFresh so the next reply replaces the list, while load-more leaves it false
 * so the reply is appended. messages is the list the adapter draws, so it is changed in place.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.listAdaper;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.MsgBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.SystemBarTintManager;
import com.zalbetia.linmenuser.view.TextViewLine;
import com.zalbetia.linmenuser.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MsgCenterActivity extends BaseActivity {

	private TextViewLine tv_all;// 全部
	private TextViewLine tv_action;// 活动通知
	private TextViewLine tv_deal;// 交易通知
	private TextViewLine tv_systeam;// 系统通知
	private MsgBean msgBean = new MsgBean();
	private XListView xlv_list;// 列表
	/*
	 * Type string	是	all	消息状态：all（全部）、trade(交易通知)、activity
	 * (活动)、system（系统）
	 */
	private String type = "all";

	private int pagenum = 1;
	private String page = pagenum + "";

	private ArrayList<MsgBean.message> mMsgList;

	private LinearLayout nonemessage;
	listAdaper adaper;

	private ArrayList<MsgBean.messageType> mTypeList;// 消息分类列表

	/**
	 * Read by reListre on the next successful reply, which then clears it; the error branch also
	 * clears it.
	 */
	private boolean isFresh = false;// 判断是否刷新
	/**
	 * Set from the reply's pageNo; onRefresh resets it to 1 and onLoadMore increments it.
	 */
	int pager = 0;// 当前页
	/**
	 * Set from the reply's pageCount, and onLoadMore compares pager against it.
	 */
	int pageSize = 0;// 总页数
	private ArrayList<MsgBean.message> messages = new ArrayList<MsgBean.message>();// 消息列表


	@Override
	public void onResume() {
		// Redraws the list when returning, for example from the page an item click opens, so the
		// read mark set in onItemClick is drawn.
		adaper.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msgcenter);
		// The translucent, tinted status bar is applied only from API 19 up.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
			// 创建状态栏的管理实例
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);
			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintResource(R.color.title_color);
		}
		initView();

	}

	private void initView() {
		tv_all = (TextViewLine) findViewById(R.id.msgcenter_all);
		tv_action = (TextViewLine) findViewById(R.id.msgcenter_action);
		tv_deal = (TextViewLine) findViewById(R.id.msgcenter_deal);
		tv_systeam = (TextViewLine) findViewById(R.id.msgcenter_systeam);
		xlv_list = (XListView) findViewById(R.id.msgcenter_listview);
		nonemessage = (LinearLayout) findViewById(R.id.fragment_message_nonemessage);

		tv_all.setOnClickListener(new TabOnClickListener(tv_all));
		tv_action.setOnClickListener(new TabOnClickListener(tv_action));
		tv_deal.setOnClickListener(new TabOnClickListener(tv_deal));
		tv_systeam.setOnClickListener(new TabOnClickListener(tv_systeam));
		// The All tab starts highlighted and is kept in temp, so the first tab switch knows which
		// tab to unhighlight.
		tv_all.setShow(true);
		temp = tv_all;

		// isFresh is still false here, so the reply is appended to the empty messages list.
		loadmsg(type, "1", null);

		xlv_list.setPullLoadEnable(true);

		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Restarts at page 1 with isFresh set, so the reply replaces the list instead of
				// adding to it.
				xlv_list.stopLoadMore();
				isFresh = true;
				pager = 1;
				loadmsg(type, pager + "", "10");
			}

			@Override
			public void onLoadMore() {
				xlv_list.stopRefresh();
				// Example: if the last reply gave pageNo 2 and pageCount 3, page 3 is requested;
				// after that reply pager is 3, which is not below 3, so the toast shows and
				// loading stops.
				if (pager < pageSize) {
					pager++;
					loadmsg(type, pager + "", "10");
				} else {
					ToastUtil.showToast(MsgCenterActivity.this, "没有更多了");
					xlv_list.stopLoadMore();
				}

			}
		});
		adaper = new listAdaper(this, messages);
		xlv_list.setAdapter(adaper);

		xlv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// messages is indexed with position - 1, while getItemAtPosition gets position
				// unchanged; setting the read date changes only the local item.
				messages.get(position - 1).setReadDate("00");// 将已读监听在这里.

				MsgBean.message msgq = (MsgBean.message) parent.getItemAtPosition(position);
				Intent i = new Intent(MsgCenterActivity.this,
						H5_recommend.class);
				i.putExtra("url", msgq.getH5Url());
				startActivity(i);
			}
		});
	}

	/**
	 * Each tab gets its own listener holding the view it should highlight.
	 */
	class TabOnClickListener implements View.OnClickListener {
		TextViewLine tab;

		public TabOnClickListener(TextViewLine tab) {
			this.tab = tab;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.msgcenter_all:// 全部

					type = "all";
					pagenum = 1;
					page = pagenum + "";
					break;
				case R.id.msgcenter_action:// 活动
					type = "activity";
					pagenum = 1;
					page = pagenum + "";
					break;

				case R.id.msgcenter_systeam:// 系统
					type = "system";
					pagenum = 1;
					page = pagenum + "";
					break;

				case R.id.msgcenter_deal:// 交易通知
					type = "trade";
					pagenum = 1;
					page = pagenum + "";
					break;
			}
			// The highlight moves only when this tab isn't already shown, but clicking the current
			// tab still reloads.
			if (!tab.isShow()) {
				tab.setShow(true);
				temp.setShow(false);
				temp = tab;
			}

			// With isFresh set, the reply replaces the list with the first page of the new
			// category.
			isFresh = true;
			loadmsg(type, "1", "" + pageSize);
		}

	}

	private String currentPageNo;

	/**
	 * Builds the request map from interface, accessToken, pageNo and the current type field, then
	 * sends it through AsynWeb. The callback stops both list animations before handing the reply
	 * to reListre.
	 */
	private void loadmsg(String messageType, final String pageNo,
						 String pageSize) {
		// 获取网络数据
		currentPageNo = pageNo;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.UserMessage.GetInfo");
		map.put("accessToken", MyApplication.accessToken);
		map.put("pageNo", pageNo);
		map.put("messageType", type);

		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String str) {
				xlv_list.stopLoadMore();
				xlv_list.stopRefresh();
				reListre(str);
			}

			@Override
			public void onPreser() {

			}
		});
		aw.execute(map);

	}

	/**
	 * If parsing the reply throws, resultCode stays "", so the last branch runs and toasts msg.
	 */
	private void reListre(String str) {
		JSONObject objec = null;
		String resultCode = "";
		String msg = "";
		try {
			JSONlayered jsoNlayered = new JSONlayered(str);
			resultCode = jsoNlayered.getResultCode();
			objec = jsoNlayered.getResultData();
			msg = jsoNlayered.getResultMsg();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("0".equals(resultCode)) {
			Gson gson = new Gson();
			msgBean = gson.fromJson(objec.toString(), MsgBean.class);

			pager = msgBean.getPageNo();
			pageSize = msgBean.getPageCount();

			// A refresh swaps in the new page, while load-more appends it to what is already
			// shown.
			if (isFresh) {
				isFresh = !isFresh;
				messages.clear();
				messages.addAll(msgBean.getMsglist());
			} else {
				messages.addAll(msgBean.getMsglist());
			}

			// The empty view is chosen after the merge, so an appended empty page still keeps
			// earlier messages visible.
			if (messages.size() > 0) {
				xlv_list.setVisibility(View.VISIBLE);
				nonemessage.setVisibility(View.GONE);
				adaper.notifyDataSetChanged();
			} else {
				xlv_list.setVisibility(View.GONE);
				nonemessage.setVisibility(View.VISIBLE);
			}

		} else if("202303".equals(resultCode)){//当前用户没有消息时
			// messages and isFresh are left untouched here, so a pending refresh flag carries over
			// to the next reply.
			xlv_list.setVisibility(View.GONE);
			nonemessage.setVisibility(View.VISIBLE);
		}else{
			isFresh = false;
			ToastUtil.showToast(MsgCenterActivity.this, msg);
		}
	}

	/**
	 * The tab that is currently highlighted.
	 */
	TextViewLine temp;

}
