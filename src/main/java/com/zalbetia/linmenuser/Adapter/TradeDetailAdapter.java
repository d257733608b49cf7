/*
 * Shows a list of wallet trade records, one row per TradeDetails entry. Each row shows the amount,
 * the balance after the trade, the date and time, a remark and a sign image. Rows are recycled
 * through a holder stored as the view's tag, and each bind reads the record at the position and
 * fills every view again.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ImageLoder;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.TradeData.TradeDetails;

import java.util.ArrayList;

public class TradeDetailAdapter extends BaseAdapter {  
    	  
    private ArrayList<TradeDetails> listdata;   
  
     private LayoutInflater minflater;   
		
       public  TradeDetailAdapter(Context context,ArrayList<TradeDetails> listdata) {   
         // The list is held by reference, so changes made to it by the caller show up after
         // notifyDataSetChanged.
         this.listdata = listdata;   
         minflater = LayoutInflater.from(context);  
     }   
  
     public int getCount() {   
        return listdata.size();   
      }   
  
     public Object getItem(int position) {   
          return listdata.get(position);   
      }   
  
      public long getItemId(int position) {   
          return position;   
      }   
  
      public View getView(int position, View convertView, ViewGroup parent) {   
  
         viewholder holder;   
         if (convertView == null) { 
        	 holder=new viewholder();
         convertView = minflater.inflate(R.layout.item_mywallet, null);   
          
         holder.tv_amount = (TextView) convertView.findViewById(R.id.mywallet_fr_many);   
         holder.tv_balance = (TextView) convertView.findViewById(R.id.mywallet_fr_shengxia);   
         holder.tv_date = (TextView) convertView.findViewById(R.id.mywallet_fr_date);  
         holder.tv_time = (TextView) convertView.findViewById(R.id.mywallet_fr_time);  
         holder.tv_type = (TextView) convertView.findViewById(R.id.mywallet_fr_type);   
         holder.image=(ImageView) convertView.findViewById(R.id.mywallet_fr_image);   
         convertView.setTag(holder);   
         }else 
             holder =(viewholder)convertView.getTag();   
          
         // The amount is shown exactly as given, while the balance gets a ￥ prefix.
         holder.tv_amount.setText(listdata.get(position).getTradeAmounts());    
        
          holder.tv_balance.setText("￥"+listdata.get(position).getTradeBalance());   
           
          // The date string is split at single spaces and is expected to hold a date part and a
          // time part. A value "A B" puts "A" in the date view and "B" in the time view. Anything
          // after a second space is not shown.
          String []split=listdata.get(position).getTradeDate().split("[ ]");
          holder.tv_date.setText(split[0]);
          holder.tv_time.setText(split[1]);
          holder.tv_type.setText(listdata.get(position).getTradeRemark());   
          // A new ImageLoder is created for every bind and asked to load the image named by the
          // trade sign into this row's ImageView.
          ImageLoder loder=new ImageLoder();
          loder.showImageByThread(holder.image, listdata.get(position).getTradeSign());
                   
             
         return convertView;   
     }   
   
     /**
      * Caches the row's six views, so they are looked up only when a row is first inflated.
      */
     class viewholder{
    	 public TextView tv_amount;
    	 public TextView tv_balance;
    	 public TextView tv_date;
    	 public TextView tv_time;
    	 public TextView tv_type;
    	 public ImageView image;
     }
 }
