/*
 * Shows a paged, pull-to-refresh list of the newest life-circle posts and lets the user like or
 * unlike each one. onActivityCreated wires the XListView to an Adapter over the shared list and
 * requests page 1. Each request goes through getNesest, whose callback parses the JSON and passes
 * the result data to onNesest(NewestData), which replaces or extends the list depending on
 * isClear. Tapping a row's like area calls setDataZan, which flips the like state and count
 * locally, redraws, and sends the like request through setZan. The list, pageNo, pageCount and
 * isClear are shared between the pull listener, the callbacks and the adapter.
 */
package com.zalbetia.linmenuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CircleBean;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新鲜事
 */
public class FragmentCircleNewest extends Fragment {
	/**
	 * The inflated root is kept across view recreation, so onCreateView returns the same layout
	 * instead of inflating a new one.
	 */
	View view;
	Gson gson=new Gson();
	LayoutInflater inflater;
	XListView lv;
	Adapter adapter;
	/**
	 * pageNo is the page last requested or reported by the server, and pageCount is the total the
	 * server reported; load-more only sends a request while pageNo is below pageCount.
	 */
	int pageNo=1;
	int pageCount=1;
	/**
	 * True for a pull-to-refresh, so the next successful response replaces the list; false for a
	 * load-more, so the response is appended.
	 */
	boolean isClear=false;
	/**
	 * Backing data for the adapter; it is created in onActivityCreated, so the adapter and
	 * listeners must not run before that.
	 */
	ArrayList<CircleBean.NewestDataItem>list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_circle_newest, container,false);
			
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		inflater = getLayoutInflater(savedInstanceState);
		list=new ArrayList<CircleBean.NewestDataItem>();
		// Prepares the shared image loader before getView uses MyImageLoder.imageLoader and its
		// ops.
		MyImageLoder.getLoad(getActivity());
		lv=(XListView)view.findViewById(R.id.fragment_circle_newest_xlistview);
		adapter=new Adapter();
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// Refresh restarts from page 1 and marks the result to replace the existing rows.
				isClear=true;
				pageNo=1;
				getNesest();
			}
			public void onLoadMore() {
				// Example: after a response with pageNo 2 and pageCount 3, load-more requests page
				// 3. Once pageNo is 3, it stops both indicators and shows a toast instead.
				if(pageNo<pageCount){
					isClear=false;
					pageNo++;
					getNesest();
				}else{
					lv.stopLoadMore();
					lv.stopRefresh();
					Toast.makeText(getActivity().getApplicationContext(), "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		getNesest();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 获取数据
	private void getNesest() {
		// Builds the form for one page request; accessToken is sent only when it is non-empty, so
		// users without a token still get the list.
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new onNesest());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.LifeCircle.Newest");
		map.put("geographyNum", "330100");
		map.put("pageNo", pageNo + "");
		if (MyApplication.accessToken != null
				&& !"".equals(MyApplication.accessToken)) {
			map.put("accessToken", MyApplication.accessToken);
		}
		aw.execute(map);
	}

	// 获取数据回调函数
	private class onNesest implements AsynWeb.DataListener {
		@Override
		public void onPreser() {
		}

		public void onRetrunData(String obj) {
			System.out.println(obj);
			CircleBean.Newest x = null;
			// A body that is empty or does not parse is treated as a response without data. A null
			// result inside a parsed response is handled by onNesest(NewestData).
			try {
				x = gson.fromJson(obj, CircleBean.Newest.class);
			} catch (JsonParseException e) {
				x = null;
			}
			onNesest(x != null ? x.getResultData() : null);
		}
	}

	//加载数据
	private void onNesest(CircleBean.NewestData d) {
		// Both indicators are stopped first, so a null result still ends the spinner and leaves
		// the list and paging untouched.
		lv.stopLoadMore();
		lv.stopRefresh();
		if (d != null) {
			// Paging follows the server's values rather than the local counter.
			pageNo=d.getPageNo();
			pageCount=d.getPageCount();
			if(isClear){
				list.clear();
			}
			list.addAll(d.getCircleList());
			adapter.notifyDataSetChanged();
		}
	}
	//设置点赞
	private class Zan implements View.OnClickListener{
		String id;
		public Zan(String d) {
			this.id=d;
		}
		@Override
		public void onClick(View v) {
			setDataZan(id);
		}
	}
	private void setDataZan(String id) {
	
		// Linear search by circleId; only the first match is changed.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getCircleId().equals(id)){
				// Without a token the login screen opens and nothing changes locally.
				if(MyApplication.accessToken==null||"".equals(MyApplication.accessToken)){
					startActivity(new Intent(getActivity(),LoginActivity.class));
					return;
				}
				// The toggle happens locally before the request: a liked post with 5 praises
				// becomes unliked with 4. The onZan callback only prints the reply, so the local
				// state is not rolled back.
				if (list.get(i).isLike()) {
					list.get(i).setLike(false);
					list.get(i).setPraiseCount(list.get(i).getPraiseCount()-1);
				} else {
					list.get(i).setLike(true);
					list.get(i).setPraiseCount(list.get(i).getPraiseCount()+1);
				}
				setZan(id);
				break;
			}
		}
		
		// Runs even when no post matched.
		adapter.notifyDataSetChanged();
	}
	//赞回调函数
	private class onZan implements AsynWeb.DataListener{
		@Override
		public void onPreser() {
		}
		@Override
		public void onRetrunData(String obj) {
			System.out.println(obj);
			
		}}
	/**
	 * Called only after setDataZan has checked that accessToken is non-empty.
	 */
	private void setZan(String id) {
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new onZan());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.LifeCircle.Like");
		map.put("accessToken", MyApplication.accessToken);
		map.put("lifeCircleId", id);
		aw.execute(map);
	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The first use of a row inflates it, and the Tag constructor attaches itself as the
			// view's tag, so the cast below works for new and recycled rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_fragment_circlenewest_item, null);
				new Tag(convertView);
			}
			Tag t = (Tag) convertView.getTag();
			MyImageLoder.imageLoader.displayImage(list.get(position).getUserAvatar(), t.img, MyImageLoder.ops);
			MyImageLoder.imageLoader.displayImage(list.get(position).getLevelSign(), t.userlvl, MyImageLoder.ops);
			t.name.setText(list.get(position).getUserNick());
			t.context.setText(list.get(position).getContent()); 
			t.date.setText(list.get(position).getCircleDate());
			t.count.setText("浏览"+list.get(position).getViewCount()+"次");
			t.zan.setText("("+list.get(position).getPraiseCount()+")");
			t.comment.setText("("+list.get(position).getCommentCount()+")");
			// Recycled rows keep their earlier state, so the delete area is hidden, the share
			// listener cleared and old images removed before rebinding.
			t.del.setVisibility(View.GONE);
			t.share.setOnClickListener(null);
			t.contextImg.removeAllViews();
			// One image view is inflated per URL; a post with three images adds three children to
			// contextImg.
			for (int i = 0; i < list.get(position).getImageList().size(); i++) {
				View v =inflater.inflate(R.layout.item_fragment_circle_newestitemimg, null);
				ImageView img=	(ImageView)v.findViewById(R.id.item_fragmentCircleNewest_itemimg);
				t.contextImg.addView(v);
				MyImageLoder.imageLoader.displayImage(list.get(position).getImageList().get(i),img, MyImageLoder.ops);
			}
			t.layoutzan.setOnClickListener(new Zan(list.get(position).getCircleId()));
			Log.d("DEBUG", list.get(position).getCircleId()+list.get(position).isLike());
			// The icon follows isLike, so it updates after setDataZan calls notifyDataSetChanged.
			if(list.get(position).isLike()){
				t.imgZan.setImageResource(R.drawable.fragment_circle_good_zan);
			}else{
				t.imgZan.setImageResource(R.drawable.fragment_circle_good_zan2);
			}
			return convertView;
		}

		/**
		 * Holds the row's child views, looked up once per inflated row.
		 */
		private class Tag {
			CircleImageView img;
			ImageView userlvl,imgZan;
			TextView name, context, date, count,zan,comment;
			LinearLayout del, share,contextImg,layoutzan;

			public Tag(View view) {
				img = (CircleImageView) view.findViewById(R.id.item_fragmentCirclenNewest_img_userimg);
				name = (TextView) view.findViewById(R.id.item_fragmentCirclenNewest_text_userName);
				context = (TextView) view.findViewById(R.id.item_fragmentCirclenNewest_text_context);
				date = (TextView) view.findViewById(R.id.item_fragmentCirclenNewest_text_date);
				count = (TextView) view.findViewById(R.id.item_fragmentCirclenNewest_text_count);
				zan=(TextView) view.findViewById(R.id.item_fragmentCircleNewest_text_zan);
				comment=(TextView) view.findViewById(R.id.item_fragmentCircleNewest_text_comment);
				del = (LinearLayout) view.findViewById(R.id.item_fragmentCirclenNewest_layout_del);
				share = (LinearLayout) view.findViewById(R.id.item_fragmentCirclenNewest_layout_share);
				contextImg = (LinearLayout) view.findViewById(R.id.item_fragmentCirclenNewest_layout_contextImg);
				layoutzan=(LinearLayout) view.findViewById(R.id.item_fragmentCirclenNewest_layout_zan);
				imgZan=(ImageView) view.findViewById(R.id.item_fragmentCirclenNewest_img_zan);
				userlvl=(ImageView)	view.findViewById(R.id.item_fragmentCirclenNewest_img_userlvl);
				view.setTag(this);
			}
		}
	}



}
