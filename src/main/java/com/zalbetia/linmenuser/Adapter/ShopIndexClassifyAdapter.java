/*
 * Shows each ShopServiceBabyclassify as a one-line text row, reusing recycled rows through
 * tvHolder; setmList swaps in a new list and redraws.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.ShopServiceBean;

import java.util.ArrayList;

public class ShopIndexClassifyAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private ArrayList<ShopServiceBean.ShopServiceBabyclassify> mList;

	

	/**
	 * Keeps the caller's list by reference.
	 */
	public ShopIndexClassifyAdapter(ArrayList<ShopServiceBean.ShopServiceBabyclassify> mList,Context context){
		mInflater = LayoutInflater.from(context);
		this.mList=mList;
		
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View viewconter, ViewGroup parent) {
		tvHolder hevect=null;
		if(viewconter==null){
			hevect=new tvHolder();
			viewconter=mInflater.inflate(R.layout.item_shopindex_classify, null);
			hevect.tv=(TextView) viewconter.findViewById(R.id.item_shopclassify_tx);
			viewconter.setTag(hevect);
		}else{
			hevect=(tvHolder) viewconter.getTag();
		}
		
		// Name and count are joined with no separator, so a class "Hot" with count 3 shows "Hot3".
		hevect.tv.setText(mList.get(position).getItemClassName()+mList.get(position).getItemCount());
		return viewconter;
	}
    public class tvHolder{
    	public TextView tv;
    }
    
    /**
     * Replaces the list reference and asks the attached list view to rebind.
     */
    public void setmList(ArrayList<ShopServiceBean.ShopServiceBabyclassify> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
