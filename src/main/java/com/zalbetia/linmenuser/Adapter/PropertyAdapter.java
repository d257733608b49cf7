/*
 * Shows one row per spec in goodsSpeci, each with the spec's name and one tappable label per
 * attribute, and keeps the chosen attribute of each spec in selectProMap, keyed by spec name.
 * getView rebuilds a row's labels from scratch and then highlights any label whose text matches
 * the stored choice. A tap, handled by LableClickListener, repaints every label in that row's
 * container and writes the tapped label's text into the same map. Because rendering and clicks
 * share that map, a choice made by tapping is drawn again when the row is rebuilt after scrolling.
 */
package com.zalbetia.linmenuser.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.shopingcity.Attribute;
import com.zalbetia.linmenuser.model.shopingcity.Speci;
import com.zalbetia.linmenuser.model.shopingcity.SpeciAttr;
import com.zalbetia.linmenuser.view.MyViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class PropertyAdapter extends BaseAdapter{

	private Handler mHandler;
	private Context mContext;
	private Drawable drawableNormal,drawablePressed;
	private ArrayList<HashMap<String,Object>> mList;
	private ArrayList<HashMap<String,TextView[]>> mViewList;
	/*用来存储每个规格被选中的属性（规格名 -> 属性名）*/
	private HashMap<String, String> selectProMap = new HashMap<String, String>();
	/*（多规格，需要对应的规格数据）*/
	private ArrayList<Speci> goodsSpeci;
	private ArrayList<Attribute> goodsAttribute;
	/**
	 * Overwritten on each getView call with the labels of the row just built, so it only ever
	 * holds the most recently built row.
	 */
	private TextView[] textViews;
	/**
	 * Returns the adapter's own map, not a copy, so changes made through it affect which labels
	 * getView highlights.
	 */
	public HashMap<String, String> getSelectProMap() {
		return selectProMap;
	}
	
	/**
	 * Only replaces the reference; rows already on screen keep their old highlighting until the
	 * list draws them again.
	 */
	public void setSelectProMap(HashMap<String, String> selectProMap) {
		this.selectProMap = selectProMap;
	}

	public PropertyAdapter(Handler mHandler, Context mContext,ArrayList<HashMap<String, Object>> list) {
		super();
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.mList = list;
		this.mViewList = new ArrayList<HashMap<String,TextView[]>>();
		drawableNormal = mContext.getResources().getDrawable(R.drawable.tv_property_label);
	}
	/*多规格*/
	public PropertyAdapter(Activity mContext,Handler mHandler,ArrayList<Speci> goodsSpeci){
		// The specs are copied into a new list, so later changes to the caller's list do not add
		// or remove rows here.
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.goodsSpeci = new ArrayList<Speci>();
		this.goodsSpeci.addAll(goodsSpeci);
		this.mViewList = new ArrayList<HashMap<String,TextView[]>>();
		drawableNormal = mContext.getResources().getDrawable(R.drawable.tv_property_label);
	}
	
	
	@Override
	public int getCount() {
		// One row per spec.
		return goodsSpeci.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsSpeci.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	/**
	 * Reuses a recycled row's holder when one is passed in; otherwise it inflates item_property
	 * and stores a new holder as its tag.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_property, parent, false);
			//获取控件
			holder.tvPropName = (TextView) view.findViewById(R.id.tv_property_name);
			holder.vgPropContents = (MyViewGroup) view.findViewById(R.id.vg_property_contents);
			view.setTag(holder);
		}else {
			holder =(ViewHolder) view.getTag();
		}
		
		if(goodsSpeci != null){
			final Speci speci = goodsSpeci.get(position);
			ArrayList<SpeciAttr> speciAttr = new ArrayList<SpeciAttr>();
			// The labels below are built from this copy, in index order.
			speciAttr.addAll((ArrayList<SpeciAttr>) speci.speciAttr);
			
			holder.tvPropName.setText(speci.speciName);
			// Labels left from a recycled row are cleared, so the container is rebuilt for this spec.
			holder.vgPropContents.removeAllViews();
			if(holder.vgPropContents.getChildCount() ==0){
				/*添加对应的规格*/
				textViews = new TextView[speciAttr.size()];
				// Each label is tagged with its own index, which LableClickListener reads to know
				// which child was tapped; the listener also carries the spec name to use as the
				// map key.
				for(int i=0; i < speciAttr.size(); i++){
					//添加对应的属性
					TextView textView = new TextView(mContext);
					textView.setTextSize(12);
					textView.setGravity(Gravity.CENTER);
					textView.setPadding(25, 15, 25, 15);
					textViews[i] = textView;
					textViews[i].setBackgroundResource(R.drawable.tv_property_label);
					textViews[i].setText(speciAttr.get(i).speciAttrName);
					// The tag equals the child index because labels are added in order to a
					// container that was just emptied.
					textViews[i].setTag(i);
					textViews[i].setOnClickListener(new LableClickListener(speci.speciName));
					holder.vgPropContents.addView(textViews[i]);
				}
			}

			//根据已选的默认属性设置被选的项
			if(selectProMap.get(speci.speciName)!=null){
				/*如果某个规格的数据已经初始化，表明用户默认选择了该规格*/
				for(int i =0;i<holder.vgPropContents.getChildCount();i++){
					// Labels are matched by displayed text, so two attributes with the same name
					// would both be highlighted; labels that don't match keep the normal
					// background set when they were built.
					TextView v=(TextView) holder.vgPropContents.getChildAt(i);
					if(selectProMap.get(speci.speciName).equals(v.getText().toString())){
						v.setBackgroundResource(R.drawable.property_pressed);
						v.setTextColor(Color.parseColor("#FFFFFF"));
						selectProMap.put(speci.speciName, v.getText().toString());
					}
				}
			}
		}
		return view;
	}
	/**
	 * One instance per label, holding the name of the spec whose row it sits in.
	 */
	class LableClickListener implements View.OnClickListener{
		private String type ;

		public LableClickListener(String type) {
			this.type = type;
		}
		@Override
		public void onClick(View v) {
				// Example: tapping the third label gives tag 2, so child 2 gets the pressed
				// background and white text, the map stores its text under this spec name, and
				// every other child goes back to the normal background and dark text.
				int t =(Integer)(v.getTag());
				// This walks the labels in the tapped label's own container.
				ViewGroup group = (ViewGroup) v.getParent();
				for(int i = 0; i < group.getChildCount(); i++){
					TextView label = (TextView) group.getChildAt(i);
					if(i == t){
						label.setBackgroundResource(R.drawable.property_pressed);
						label.setTextColor(Color.parseColor("#FFFFFF"));
						selectProMap.put(type, label.getText().toString());
					}else {
						label.setBackgroundResource(R.drawable.tv_property_label);
						label.setTextColor(Color.parseColor("#393939"));
					}
				}
			}
		}
	
	/**
	 * Holds a row's name view and label container, found once per inflated row and read back from
	 * the view's tag on reuse.
	 */
	public class ViewHolder{
		LinearLayout llPropContents;
		TableLayout tlPropContents;
		//规格名称
		TextView tvPropName;
		MyViewGroup vgPropContents;
	}
}
