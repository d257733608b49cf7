/*
 * Loads the posts returned by the User.LifeCircle.MyPublished interface into a paged,
 * pull-to-refresh XListView and lets each post be deleted, have its like flag toggled, or be
 * shared. getMy sends a paged request through AsynWeb. The onMy listener parses the JSON with Gson
 * and passes the result to onMy(NewestData), which updates pageNo and pageCount and either
 * replaces or appends to the shared list before refreshing the adapter. isClear picks between
 * replace and append: refresh and the delete reply set it true and reset pageNo to 1, while
 * load-more sets it false. Sharing goes through OnekeyShare; showShare stores the title, url and
 * content so the QR-code dialog's callback can later call share2DCode, which writes the bitmap to
 * tempImg and shares that file.
 */
package com.zalbetia.linmenuser.fragment;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.AsynWeb.DataListener;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CircleBean.Newest;
import com.zalbetia.linmenuser.model.CircleBean.NewestData;
import com.zalbetia.linmenuser.model.CircleBean.NewestDataItem;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.Dialog2DCode;
import com.zalbetia.linmenuser.view.Dialog2DCode.DialogShare;
import com.zalbetia.linmenuser.view.XListView;
import com.zalbetia.linmenuser.view.XListView.IXListViewListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生活圈fragment,我发布的动态板块
 * 
 */
public class FragmentCircleMy extends Fragment {
	/**
	 * Inflated once and kept across onCreateView calls, so the same view hierarchy is returned
	 * whenever the fragment's view is recreated.
	 */
	View view;
	LayoutInflater inflater;
	ArrayList<NewestDataItem> list;
	XListView lv;
	Adapter adapter;
	Gson gson = new Gson();
	ClipboardManager cm;
	OnekeyShare oks;
	/**
	 * pageNo is the page last requested and, after a response, the page the server reports;
	 * pageCount starts at 1, so load-more sends nothing until a first response raises it.
	 */
	int pageNo = 1, pageCount = 1;
	/**
	 * When true, the next response with data replaces list instead of appending to it.
	 */
	boolean isClear = false;
	/**
	 * A single file that share2DCode overwrites with each QR bitmap before passing its path to
	 * OnekeyShare.
	 */
	File tempImg;
	/**
	 * Set by showShare and read later by dialogShareListener, so a QR share always uses the values
	 * from the most recent showShare call.
	 */
	String shareTitle, shareUrl, shareContent;// 分享面板的标题、地址、文字，二维码分享沿用
	
	/**
	 * Callback handed to each Dialog2DCode; the ImageView variant casts the view's drawable to
	 * BitmapDrawable, so the view must hold a bitmap.
	 */
	Dialog2DCode.DialogShare dialogShareListener = new DialogShare() {
		
		@Override
		public void share(ImageView img) {
			share(((BitmapDrawable) img.getDrawable()).getBitmap());
		}

		@Override
		public void share(Bitmap b) {
			share2DCode(shareTitle, shareUrl, shareContent, b);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {

			view = inflater.inflate(R.layout.fragment_circle_newest, container,
					false);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must run before any OnekeyShare panel is built.
		ShareSDK.initSDK(getActivity());
		// tempImg must exist before share2DCode writes to it.
		initImgFile();
		cm=(ClipboardManager) getActivity().getSystemService(Service.CLIPBOARD_SERVICE);
		// Kept for Adapter.getView, which inflates both rows and image cells with it.
		inflater = this.getLayoutInflater(savedInstanceState);
		list = new ArrayList<NewestDataItem>();
		MyImageLoder.getLoad(getActivity());
		lv = (XListView) view
				.findViewById(R.id.fragment_circle_newest_xlistview);
		adapter = new Adapter();
		System.out.println(adapter);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, and the list is cleared only when the response
				// arrives.
				isClear = true;
				pageNo = 1;
				getMy();
			}

			@Override
			public void onLoadMore() {
				
			// Example: after a response with pageNo 2 and pageCount 3, load-more requests page 3;
			// once pageNo equals pageCount, the spinners are stopped and a toast is shown without
			// sending a request.
			if(pageNo<pageCount){
				isClear = false;
				pageNo++;
				getMy();
			}else{
				lv.stopLoadMore();	
				lv.stopRefresh();
				Toast.makeText( getActivity().getApplicationContext(), "没有更多了", 0).show();
			}	
			}
		});
		// Initial load: pageNo is 1 and isClear is false, so the first page is appended to the
		// empty list.
		getMy();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds external storage/Android/data/<package>/tempimg/tempImg.jpg and creates the directory
	 * and an empty file when they are missing; a failed createNewFile is only printed.
	 */
	private void initImgFile() {
		// 图片
		String local_file = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "Android/data/"
				+ getActivity().getPackageName()+"/tempimg";
		File path = new File(local_file);

		tempImg = new File(path.getAbsolutePath(), "tempImg.jpg");
		if (!path.exists())// 若不存在，创建目录
			path.mkdirs();
        if(!tempImg.exists()){
        
        	try {
				tempImg.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        
        }
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * 获得数据
	 */
	private void getMy() {
		// Each call uses a new AsynWeb task and a new onMy listener; the reply is applied using
		// isClear as it is at that moment, so callers set isClear and pageNo first.
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new onMy());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.LifeCircle.MyPublished");
		map.put("geographyNum", "330100");
		map.put("pageNo", "" + pageNo);
		// The token is sent only when it is non-null and non-empty; otherwise the request goes out
		// without it.
		if (MyApplication.accessToken != null
				&& !"".equals(MyApplication.accessToken))
			map.put("accessToken", MyApplication.accessToken);
		aw.execute(map);
	}

	/**
	 * 获得数据回调
	 */
	private class onMy implements DataListener {

		@Override
		public void onRetrunData(String json) {
			System.out.println(json);
			// A null resultData reaches onMy(NewestData), which then only stops the spinners.
			Newest newest = gson.fromJson(json, Newest.class);
			onMy(newest.getResultData());

		}

		@Override
		public void onPreser() {

		}

	}

	/**
	 * 设置数据
	 */
	private void onMy(NewestData data) {
		
		// Spinners stop on every reply, even one without data, so the list never stays in its
		// loading state.
		lv.stopLoadMore();	
		lv.stopRefresh();
		
		if (data != null) {
			// The server's page numbers overwrite the local ones, so the next load-more is based
			// on what was actually returned.
			pageNo=data.getPageNo();
			pageCount=data.getPageCount();
			// isClear is not reset here; it keeps whatever the last refresh, load-more or delete
			// reply set.
			if(isClear)
				list.clear();
			list.addAll(data.getCircleList());
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 点赞初步处理
	 */
	private void setDataZan(String id) {
		// Linear search by circleId; only the first matching item is changed.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCircleId().equals(id)) {
				// Without a token the login screen opens and nothing is changed or sent.
				if (MyApplication.accessToken == null
						|| "".equals(MyApplication.accessToken)) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				}
				// Toggles locally before the request: for example, like true with praise count 5
				// becomes false with 4. onZan only prints the reply, so the local state is never
				// corrected from the server.
				if (list.get(i).isLike()) {
					list.get(i).setLike(false);
					list.get(i).setPraiseCount(list.get(i).getPraiseCount() - 1);
				} else {
					list.get(i).setLike(true);
					list.get(i).setPraiseCount(list.get(i).getPraiseCount() + 1);
				}
				setZan(id);
				break;
			}
		}
		// Runs even when no item matched the id.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点赞数据
	 */
	private void setZan(String id) {
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new onZan());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.LifeCircle.Like");
		// setZan is reached only from setDataZan, after its token check.
		map.put("accessToken", MyApplication.accessToken);
		map.put("lifeCircleId", id);
		aw.execute(map);
	}

	/**
	 * 点赞返回数据
	 */
	private class onZan implements DataListener {

		@Override
		public void onRetrunData(String json) {
			System.out.println(json);

		}

		@Override
		public void onPreser() {

		}

	}

	/**
	 * 删除
	 */
	private void del(String id) {
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new onDel());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.LifeCircle.Delete");
		// No token check is made here; whatever accessToken currently holds is sent.
		map.put("accessToken", MyApplication.accessToken);
		map.put("lifeCircleId", id);
		aw.execute(map);
	}

	/**
	 * 删除回调
	 */
	private class onDel implements DataListener {

		@Override
		public void onRetrunData(String json) {
			System.out.println(json);
			// After any delete reply, whatever its content, the list reloads from page 1 and is
			// replaced.
			isClear = true;
			pageNo = 1;
			getMy(); 

		}

		@Override
		public void onPreser() {

		}

	}

	/**
	 *item
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The row count reads list directly, so every change to list must be followed by
			// notifyDataSetChanged.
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
			// Rows are recycled; a Tag holding the row's child views is created and stored on the
			// view only when the row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_fragment_circlenewest_item, null);
				new Tag(convertView);
			}

			Tag t = (Tag) convertView.getTag();
			MyImageLoder.imageLoader.displayImage(list.get(position)
					.getUserAvatar(), t.img, MyImageLoder.ops);
			MyImageLoder.imageLoader.displayImage(list.get(position)
					.getLevelSign(), t.userlvl, MyImageLoder.ops);
			t.name.setText(list.get(position).getUserNick());
			t.context.setText(list.get(position).getContent());
			t.date.setText(list.get(position).getCircleDate());
			t.count.setText("浏览" + list.get(position).getViewCount() + "次");
			t.zan.setText("(" + list.get(position).getPraiseCount() + ")");
			t.comment.setText("(" + list.get(position).getCommentCount() + ")");
			// Listeners are replaced on every bind, so a recycled row acts on the post currently
			// shown at position.
			t.del.setOnClickListener(new Del(list.get(position).getCircleId()));
			t.share.setOnClickListener(new Share(list.get(position)
					.getH5CircleUrl(), list.get(position).getContent(), list
					.get(position).getImageList()));
			// Image cells are rebuilt on each bind, one inflated cell per URL; clearing first
			// stops a recycled row from keeping the previous post's images.
			t.contextImg.removeAllViews();
			for (int i = 0; i < list.get(position).getImageList().size(); i++) {
				View v = inflater.inflate(
						R.layout.item_fragment_circle_newestitemimg, null);
				ImageView img = (ImageView) v
						.findViewById(R.id.item_fragmentCircleNewest_itemimg);
				t.contextImg.addView(v);
				MyImageLoder.imageLoader.displayImage(list.get(position)
						.getImageList().get(i), img, MyImageLoder.ops);
			}
			t.layoutzan.setOnClickListener(new Zan(list.get(position)
					.getCircleId()));
			Log.d("DEBUG", list.get(position).getCircleId() + list.get(position).isLike());
			// The icon shows the local like flag, which setDataZan changes before the server
			// replies.
			if (list.get(position).isLike()) {
				t.imgZan.setImageResource(R.drawable.fragment_circle_good_zan);
			} else {
				t.imgZan.setImageResource(R.drawable.fragment_circle_good_zan2);
			}

			return convertView;
		}

		private class Tag {
			CircleImageView img;
			TextView name, context, date, count, zan, comment;
			LinearLayout del, share, contextImg, layoutzan;
			ImageView imgZan,userlvl;

			public Tag(View view) {
				img = (CircleImageView) view
						.findViewById(R.id.item_fragmentCirclenNewest_img_userimg);
				name = (TextView) view
						.findViewById(R.id.item_fragmentCirclenNewest_text_userName);
				context=(TextView) view
						.findViewById(R.id.item_fragmentCirclenNewest_text_context);
				date = (TextView) view
						.findViewById(R.id.item_fragmentCirclenNewest_text_date);
				count = (TextView) view
						.findViewById(R.id.item_fragmentCirclenNewest_text_count);
				zan = (TextView) view
						.findViewById(R.id.item_fragmentCircleNewest_text_zan);
				comment = (TextView) view
						.findViewById(R.id.item_fragmentCircleNewest_text_comment);
				del = (LinearLayout) view
						.findViewById(R.id.item_fragmentCirclenNewest_layout_del);
				share = (LinearLayout) view
						.findViewById(R.id.item_fragmentCirclenNewest_layout_share);
				contextImg = (LinearLayout) view
						.findViewById(R.id.item_fragmentCirclenNewest_layout_contextImg);
				layoutzan = (LinearLayout) view
						.findViewById(R.id.item_fragmentCirclenNewest_layout_zan);
				imgZan = (ImageView) view
						.findViewById(R.id.item_fragmentCirclenNewest_img_zan);
				userlvl = (ImageView) view
						.findViewById(R.id.item_fragmentCirclenNewest_img_userlvl);
				// Storing itself as the tag lets getView get it back with getTag.
				view.setTag(this);
			}

		}
	}

	/**
	 * 删除事件
	 */
	private class Del implements OnClickListener {
		String id;

		public Del(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			del(id);

		}

	}

	/**
	 * 分享事件
	 */
	private class Share implements OnClickListener {
		String url, content;
		ArrayList<String> images;

		public Share(String url, String content, ArrayList<String> images) {
			this.url = url;
			this.content = content;
			this.images = images;
		}

		@Override
		public void onClick(View v) {
			// The title is always the fixed string "标题".
			showShare(url, "标题", content, images);
		}

	}

	/**
	 * 点赞事件
	 */
	private class Zan implements OnClickListener {
		String id;

		public Zan(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			setDataZan(id);
		}

	}
	
	/**
	 * 二维码分享
	 */
	
	private void share2DCode (String titel,String url,String content,Bitmap img){
		// Each call builds a new OnekeyShare and replaces oks.
		oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();


		oks.setTitle(titel);
		oks.setTitleUrl(url);
		oks.setText(content);
		try {
			// Overwrites tempImg with the bitmap as a JPEG at quality 100; if writing fails, the
			// stack trace is printed and the panel is still shown with the file path.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempImg));		
			img.compress(CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}								
		oks.setImagePath(tempImg.getPath());

		 oks.show(getActivity());
		
	}

	/**
	 * 分享
	 */

	private void showShare(final String url, String titel, String content,
			ArrayList<String> images) {

		
		
		 // The fields below are what dialogShareListener later uses for a QR share.
		 oks = new OnekeyShare();
		shareTitle = titel;
		shareUrl = url;
		shareContent = content;
		// 复制链接
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.ssdk_oks_classic_copy);
		String label = "复制链接";
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				// Copies the post URL as plain text.
				cm.setPrimaryClip(ClipData.newPlainText("text", url));
				Toast.makeText(getActivity().getApplicationContext(), "复制成功！", 0).show();
			}
		};
		oks.setCustomerLogo(enableLogo, label, listener);

        // 二维码
		Bitmap enableLogo1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.ssdk_oks_classic_2dcode);
		String label1 = "二维码";
		OnClickListener listener1 = new OnClickListener() {
			public void onClick(View v) {
				// The dialog's share callback leads to share2DCode with the fields stored above.
				Dialog2DCode dialog = new Dialog2DCode(getActivity(), url);
				dialog.setDialogShareListener(dialogShareListener);
			}
		};
		oks.setCustomerLogo(enableLogo1, label1, listener1);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(titel);
		// titleUrl 跳转链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(content);
		// Copies the image URLs into an array; an empty list gives an empty array.
		String[] imageArray = new String[images.size()];
		for (int i = 0; i < images.size(); i++) {
			imageArray[i] = images.get(i);
		}
		oks.setImageArray(imageArray);
		oks.setUrl(url);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		oks.show(getActivity());
	}
}
