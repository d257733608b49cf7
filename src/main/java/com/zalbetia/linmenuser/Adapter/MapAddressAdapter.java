/*
 * Lists AMap POI search results as rows showing each item's title and snippet. refershData
 * replaces the list reference and asks the view to rebind, and rows are recycled through a holder
 * kept in the view's tag.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zalbetia.linmenuser.R;

import java.util.List;

public class MapAddressAdapter extends BaseAdapter {

    private List<PoiItem> poiItems;

    private LayoutInflater mInflater;

    public MapAddressAdapter(Context context, List<PoiItem> poiItems){
        this.poiItems = poiItems;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list by reference; the adapter reads it directly on the next bind.
     */
    public void refershData(List<PoiItem> poiItems){
        this.poiItems = poiItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View viewconver, ViewGroup parent) {
        viewHolder holder = null;
        // The holder constructor attaches itself as the view's tag, so the reuse branch can read
        // it back.
        if(viewconver==null){
            viewconver = mInflater.inflate(R.layout.item_addressitem_choise,null);
            holder = new viewHolder(viewconver);

        }else{
            holder = (viewHolder)viewconver.getTag();

        }

        // Title and snippet come from the PoiItem at this position and are set on every bind,
        // overwriting a recycled row's text.
        holder.name.setText(poiItems.get(position).getTitle());
        holder.detail.setText(poiItems.get(position).getSnippet());
        return viewconver;
    }

    private class viewHolder{
        TextView name;
        TextView detail;
        public viewHolder(View v){
            name = (TextView) v.findViewById(R.id.item_mapaddress_name);
            detail = (TextView) v.findViewById(R.id.item_mapaddress_detail);
            v.setTag(this);
        }
    }
}
