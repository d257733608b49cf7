/*
 * A footer bar that inflates the footertitle layout into itself and keeps references to five icon
 * and label pairs. iv_hezi and tv_hezi start pointing at the index pair. The inner listener reacts
 * only to the index icon id, switching that icon to its clicked drawable.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

public class FootLayout extends LinearLayout {
	private ImageView iv_index;
	private ImageView iv_quanzi;
	private ImageView iv_shangjia;
	private ImageView iv_buycar;
	private ImageView iv_mylinmen;
	private TextView tv_index;
	private TextView tv_quanzi;
	private TextView tv_shangjia;
	private TextView tv_buycar;
	private TextView tv_mylinmen;

	/**
	 * Takes an AttributeSet so the bar can be declared in XML; inflating with this as root
	 * attaches the children, so inint can find them.
	 */
	public FootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.footertitle, this);
		inint();
		
	}

	private void inint() 
	{
		
		iv_index=(ImageView) findViewById(R.id.foot_ivindex);
		
		iv_quanzi=(ImageView) findViewById(R.id.foot_ivquanzi);
		iv_shangjia=(ImageView) findViewById(R.id.foot_ivshangjia);
		iv_buycar=(ImageView) findViewById(R.id.foot_ivgouwuche);
		iv_mylinmen=(ImageView) findViewById(R.id.foot_ivmylinmen);
		
		tv_index=(TextView) findViewById(R.id.foot_tvindex);
		
		tv_quanzi=(TextView) findViewById(R.id.foot_tvquanzi);
		tv_shangjia=(TextView) findViewById(R.id.foot_tvshangjia);
		tv_buycar=(TextView) findViewById(R.id.foot_tvgouwuche);
		tv_mylinmen=(TextView) findViewById(R.id.foot_tvmylinmen);
		iv_hezi=iv_index;
		tv_hezi=tv_index;
	}

	/**
	 * Initialised in inint to the index icon and label.
	 */
	private ImageView iv_hezi;
	private TextView tv_hezi;
	
	class ivOnClickListener implements OnClickListener
	{

		ImageView v;
		
		public ivOnClickListener(ImageView v) {
			super();
			this.v = v;
			
		}

		@Override
		public void onClick(View v) {
			// Any id other than the index icon falls through unchanged.
			switch (v.getId()) {
			case R.id.foot_ivindex:
				iv_index.setImageResource(R.drawable.foot_index_onclick);
				
				break;
			}
		}
		
	}

}
