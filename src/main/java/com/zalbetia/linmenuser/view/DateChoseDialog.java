/*
 * A bottom dialog that shows the time slots of a MyDateBean as ViewPager pages, one page per
 * optional-time entry, each laid out as a grid four cells wide. The constructor first inflates the
 * layout and sizes the window, then builds the pages. initPagerIterm fills the shared views list,
 * which the adapter pages through. While building, it records in pagerIndex the page that holds
 * the default value, and the show listener scrolls there. Clicks on selectable cells update
 * pagerIndex and are forwarded to the registered listener.
 */
package com.zalbetia.linmenuser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.Adapter.DateChoicePagerAdapter;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.MyDateBean;
import com.zalbetia.linmenuser.util.DensityUtils;

import java.util.ArrayList;

public class DateChoseDialog extends Dialog implements View.OnClickListener{

	private Activity context;
	private View view;
	private MyDateBean dateBean;
	private ArrayList<MyDateBean.OptionalTime> datas;
	private String defaultOptionalTime;


	private ViewPager pager;
	private MyIndicator indicator;
	private DateChoicePagerAdapter adapter;
	private ArrayList<View> views;
	private OnItemClickListener mlistener;
	private TextView defaultShowItem;
	private int pagerIndex;

	String[] CONTENT = new String[] { "昨天", "今天", "明天", "后天",
			"大后天","大大后天","大大大后天","大大大大大后天"};

	/**
	 * init must run before initView, because initView looks up the pager inside the inflated view.
	 */
	public DateChoseDialog(Activity context,MyDateBean datebean) {
		super(context,R.style.transparentFrameWindowStyle);
		this.context = context;
		this.dateBean = datebean;
		this.datas = datebean.optionalTime;
		this.defaultOptionalTime = datebean.defaultOptionalTime;
		init();
		initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_datachose, null);
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the window vertically by the full display height, with the width stretched to
		// the screen.
		wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
		this.setCanceledOnTouchOutside(true);

	}

	private void initView() {
		pager =  (ViewPager) view.findViewById(R.id.pager);
		indicator = (MyIndicator) this.findViewById(R.id.indicator);
		initPagerIterm();
		adapter = new DateChoicePagerAdapter(context, datas,views);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);

		// Pages exist before the dialog is shown, so the stored page index is applied on each show
		// rather than at construction.
		this.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				pager.setCurrentItem(pagerIndex);

			}
		});

	}

	private void initPagerIterm() {
		// The page height is fixed at 230dp in pixels and shared evenly among the rows of that
		// page.
		int pagerHeight = DensityUtils.dipTopx(context, 230);
		int columns = 4;//一行几个
		Display display = context.getWindowManager().getDefaultDisplay();
		int itemWidth = display.getWidth()/columns;


		views = new ArrayList<View>();
		// Clears the previous highlight before a rebuild, so that after notifyDataSetChanged only
		// the new default stays selected.
		if(defaultShowItem!=null){
			defaultShowItem.setSelected(false);
		}

		for(int k = 0;k<datas.size(); k++){
			LinearLayout pagerIterm = new LinearLayout(context);//ViewPager的每一页
			pagerIterm.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			pagerIterm.setOrientation(LinearLayout.VERTICAL);
			pagerIterm.setGravity(Gravity.CENTER);

			ArrayList<MyDateBean.OptionTime> times = datas.get(k).optionTime;
			int lines;//行数
			// Rows are the ceiling of size/4, for example 10 times give 10/4 = 2, plus 1, so 3
			// rows, each pagerHeight/3 tall.
			if(times.size()%columns==0){
				lines = times.size()/columns;
			}else{
				lines = times.size()/columns+1;
			}

			int lineHeight = pagerHeight/lines;
			for(int i = 1; i<=lines; i++){
				LinearLayout temp = new LinearLayout(context);
				temp.setOrientation(LinearLayout.HORIZONTAL);
				for(int j=1; j<=columns;j++){
					// Skips grid positions past the list end, so the last row can be short; with
					// 10 times, row 3 holds only indexes 8 and 9.
					if(((i-1)*columns+j <= times.size())){
						TimeView item = new TimeView(context);
						item.setLayoutParams(new android.widget.LinearLayout.LayoutParams(itemWidth, lineHeight));
						item.pagers = k;
						item.index = (i-1)*columns+(j-1);
						MyDateBean.OptionTime time = datas.get(k).optionTime.get((i-1)*columns+(j-1));
						item.optionTime = time;

						//不可选
						if(!time.isOptional){
							item.view_line.setVisibility(View.VISIBLE);
							item.tv_time.setTextColor(Color.parseColor("#c5c5c5"));
						}else{
							// Only selectable cells get the click listener, which is why onClick
							// can cast to TimeView.
							item.setOnClickListener(this);
						}

						//默认被选中
						if(defaultOptionalTime.equals(time.timeValue)){
							item.tv_time.setSelected(true);
							defaultShowItem = item.tv_time;
							pagerIndex = k;
						}else{
							item.tv_time.setSelected(false);
						}
						item.tv_time.setText(time.timeName);
						temp.addView(item);
					}
				}
				pagerIterm.addView(temp);
			}
			views.add(pagerIterm);
		}
	}

	/**
	 * Rebuilds every page and a new adapter for the new default; the pager is scrolled to it only
	 * on the next show.
	 */
	public void notifyDataSetChanged(String defaultOptionalTime){
		this.defaultOptionalTime = defaultOptionalTime;
		initPagerIterm();
		adapter = new DateChoicePagerAdapter(context, datas,views);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}

	@Override
	public void onClick(View v) {
		TimeView view = (TimeView) v;
		pagerIndex = view.pagers;
		if(mlistener!=null){
			mlistener.onClick(view,view.optionTime);
		}
	}
	public static interface OnItemClickListener{
		public void onClick(TimeView timeView,com.zalbetia.linmenuser.model.MyDateBean.OptionTime optionTime);
	}

	/**
	 * Rejects null, so mlistener is either unset or a real listener.
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
		if(listener==null){
			throw new NullPointerException(" the OnItemClickListener is null");
		}
		mlistener=listener;
	}
}
