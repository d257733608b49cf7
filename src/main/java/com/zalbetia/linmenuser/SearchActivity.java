/*
 * Search screen where the user picks a category from a spinner and searches by a typed keyword, a
 * hot keyword or their own history. On creation it binds the views, fills the spinner from a
 * string-array resource and sends two AsynWeb requests: one for hot keywords of a fixed region
 * code and one for the user's history, which carries the app's access token. Each reply arrives in
 * a DataListener callback and is parsed by JSONlayered, and only a result code of "0" counts as
 * success. On success the data object is mapped by Gson into a HotWord, whose keyword list backs
 * the hot-word grid or the history list. Any search opens DoSearchActivity with the keyword and
 * the spinner's current text, and the clear button asks the server to empty the history, then
 * empties the shown list in place.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.AsynWeb.DataListener;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.KeyWordBean.HotWord;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.LineGridView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	String key;
	Spinner spinner;
	LineGridView ligridview;
	RelativeLayout rl_clean;
	RelativeLayout rl_img;
	Button bt_clean;
	TextView tv_search;
	ListView lv_list;
	LayoutInflater mInflater;
	EditText et_key;
	listadapter adapter;
	/**
	 * Region code sent with the hot-keyword request; nothing in this class changes it, so hot
	 * words always come from this one region.
	 */
	String geographyNum="330100";
	/**
	 * Filled only by a successful hot-keyword reply; setGridview reads it, so it must not run
	 * before that.
	 */
	HotWord hotw;
	/**
	 * Stays null when the history request fails, and setHistory uses that null to hide the clear
	 * row.
	 */
	HotWord historyw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		// Runs first because the spinner setup, the callbacks and setClick all use the view fields
		// it fills.
		inintView();
		setspinner();
		getHotData();
		getHistoryData();
		setClick();
	}
	private void setClick(){
		rl_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty, so it shows the prompt
				// instead of searching.
				key = et_key.getText().toString().trim();
				if(key==null||key.equals("")){
					Toast.makeText(SearchActivity.this, "請輸入搜索內容", Toast.LENGTH_SHORT).show();
				}else{
					goDosearch(key);
				}
			}
		});
		bt_clean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cleanHidtory();
			}
		});
	}
	//获取搜索历史记录
	private void getHistoryData(){
		HashMap<String, String> hmap=new HashMap<String, String>();
		hmap.put("interface", "User.KeyWord.MyHistory");
		hmap.put("accessToken", MyApplication.accessToken);
		AsynWeb ab=new AsynWeb();
		ab.setDataListener(new DataListener() {
			
			@Override
			public void onRetrunData(String response) {
					JSONlayered la =new JSONlayered(response);
					if(la.getResultCode().equals("0")){	
						JSONObject ob=la.getResultData();
						
						Gson gson = new Gson();
						historyw= gson.fromJson(ob.toString(),HotWord.class);						
					
					}
					// Called whether or not the reply succeeded, so a failed request still leaves
					// the clear row hidden.
					setHistory();
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		ab.execute(hmap);
	}
	//清空历史记录
	private void cleanHidtory(){
		HashMap<String, String> hmap=new HashMap<String, String>();
		hmap.put("interface", "User.KeyWord.MyHistoryEmpty");
		hmap.put("accessToken", MyApplication.accessToken);
		AsynWeb ab=new AsynWeb();
		ab.setDataListener(new DataListener() {
			
			@Override
			public void onRetrunData(String response) {
				JSONlayered la=new JSONlayered(response);
				// The list is cleared and the row hidden only after the server confirms, so a
				// failed request leaves the history on screen.
				if(la.getResultCode().equals("0")){
					// The adapter holds the same list object that historyw returned, so clearing
					// it also empties historyw's keyword list.
					adapter.cleanData();
					rl_clean.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		ab.execute(hmap);
	}
	//获取热门搜索数据
	private void getHotData(){
			HashMap<String,String> map=new HashMap<String, String>();
			map.put("interface", "User.KeyWord.Hot");
			map.put("geographyNum", geographyNum);
			AsynWeb aw=new AsynWeb();
			aw.setDataListener(new DataListener() {	
				@Override
				public void onRetrunData(String response) {
					JSONlayered la =new JSONlayered(response);
					// On any other result code the grid gets no adapter and stays empty.
					if(la.getResultCode().equals("0")){
						JSONObject ob=la.getResultData();
						Gson gson = new Gson();
						hotw= gson.fromJson(ob.toString(),HotWord.class);
						setGridview();
					}
				}
				@Override
				public void onPreser() {
					
				}
			});
			aw.execute(map);
	}
	
	private void goDosearch(String keyword){
		Intent i= new Intent(SearchActivity.this,DoSearchActivity.class);
		i.putExtra("keyword", keyword);
		// The type is the spinner's displayed text, one of the entries of R.array.servbus, not an
		// index.
		i.putExtra("type", spinner.getSelectedItem().toString());
		startActivity(i);	
	}
	private void setGridview(){			
		// A new adapter is built each time, wrapping the hot keyword list without copying it.
		gridAdapter gg=new gridAdapter(hotw.getKeyword());
		ligridview.setAdapter(gg);
	}

	//=======================================适配=========================================
	private class listadapter extends BaseAdapter{
		/**
		 * Kept by reference, so cleanData changes the caller's list too.
		 */
		List<String> list;			
		LayoutInflater mInflater;
		public listadapter(List<String> list,Context context){
			this.list=list;
			mInflater = LayoutInflater.from(context);
		}
		public void cleanData(){
			list.clear();
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			viewHolder holder=null;
			// Reuses a recycled row when one is given; its holder is found through the tag that
			// the viewHolder constructor sets.
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.item_historyseatch_linearlayout,null);
				holder=new viewHolder(convertView);
			}else{
				holder=(viewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position));
			return convertView;
		}
		private class viewHolder{
			TextView tv;
			public viewHolder(View v){			
				tv=(TextView)v.findViewById(R.id.history_search_tv);
				v.setTag(this);
			}
		}
	}
	private class gridAdapter extends BaseAdapter{
		List<String> list;	
		public gridAdapter(List<String> list){
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			viewHolder holder;
			if(convertView==null){
				// The item layout's root must be a TextView, because the holder casts the inflated
				// view straight to TextView.
				convertView=View.inflate(SearchActivity.this, R.layout.item_hotsearch_text, null);
				holder=new viewHolder(convertView);
				convertView.setTag(holder);
				}else{
				holder=(viewHolder) convertView.getTag();
				}
			holder.tv.setText(list.get(position));
			// The listener is set again on every bind so that a recycled cell searches the word at
			// its current position, not at the position it was first built for.
			holder.tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goDosearch( list.get(position));

				}
			});
			return convertView;
		}

		private class viewHolder {
			TextView tv;
			public viewHolder(View view) {
				tv = (TextView) view;
			}
		}
	}

	private void setspinner(){
		// The entries come from R.array.servbus; the selected entry's text is later sent as the
		// search type.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(  
		        this, R.array.servbus, R.layout.spinner_show);  
				// 设置下拉列表的风格  
		adapter.setDropDownViewResource(R.layout.spinner_text); 
				// 将adapter 添加到spinner中  
		spinner.setAdapter(adapter);  
	}
	private void setHistory(){
		if(historyw==null){
			rl_clean.setVisibility(View.GONE);
		}else{
			rl_clean.setVisibility(View.VISIBLE);
			// The adapter is built only once; later calls only show the clear row and keep the
			// existing list.
			if(adapter==null){
				adapter=new listadapter(historyw.getKeyword(),SearchActivity.this);
				lv_list.setAdapter(adapter);
				}
			}
		}
	
	private void inintView(){
		spinner=(Spinner)findViewById(R.id.search_spinner);
		et_key=(EditText)findViewById(R.id.search_et_key);
		ligridview=(LineGridView)findViewById(R.id.index_search_lineGridview);
		rl_clean=(RelativeLayout)findViewById(R.id.index_search_rl_clean);
		rl_img=(RelativeLayout)findViewById(R.id.search_rl_back);
		tv_search=(TextView)findViewById(R.id.search_tv_search);
		bt_clean=(Button)findViewById(R.id.index_search_bt_clean);
		lv_list=(ListView)findViewById(R.id.index_search_list);
	}

}
