/*
 * Lists the user's saved service addresses; each row shows the contact name, phone, full address
 * and a checkbox marking the default. The edit and delete texts share one click class that
 * dispatches on view id. Edit packs the row into the shared string array and opens the edit
 * screen. Delete sends a request through AsynWeb and drops the row when the server answers
 * success. Checkbox clicks are not handled here; they are passed, with the row position, to the
 * listener registered through setOnSetDefaultAddressListener.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.EditAddress;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.AdderssBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class MyaddressAdapter extends BaseAdapter{
    private ArrayList<AdderssBean.Address> mList;
    private LayoutInflater mInflate;
    private Context context;
    /**
     * One array shared by every row; each edit click overwrites all ten slots before it is sent.
     */
    private String[] arrData = new String[10];

    public MyaddressAdapter(ArrayList<AdderssBean.Address> mList,
                            Context context) {
        super();
        mInflate = LayoutInflater.from(context);
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final viewHoder vh;
        if (view == null) {
            vh = new viewHoder();
            view = mInflate.inflate(R.layout.item_myaddress, null);
            vh.tv_delete = (TextView) view.findViewById(R.id.myaddress_item_tvshan);
            vh.tv_edit = (TextView) view.findViewById(R.id.myaddress_item_tvedit);
            vh.tv_name = (TextView) view.findViewById(R.id.myaddress_item_tvname);
            vh.tv_phone = (TextView) view.findViewById(R.id.myaddress_item_tvphone);
            vh.tv_address = (TextView) view.findViewById(R.id.myaddress_item_tvaddress);
            vh.cb_ck = (CheckBox) view.findViewById(R.id.myaddress_item_cb);
            view.setTag(vh);
        } else {
            vh = (viewHoder) view.getTag();
        }
        AdderssBean.Address ad = mList.get(i);
        // The address line is the region name, a space, then the contact address with the storey
        // appended directly. For example "A" + " " + "B" + "3F" gives "A B3F".
        vh.tv_address.setText(ad.getGeographyName() + " " + mList.get(i).getContactAddress() + ad.getStorey());

        vh.tv_name.setText(ad.getContactName());
        vh.tv_phone.setText(ad.getContactMobile());
        vh.cb_ck.setChecked(ad.isDefault());
        // New listeners are set on every bind and replace those of the row this view last showed,
        // so each click reports the current position.
        vh.cb_ck.setOnClickListener(new CheckBoxClickListener(vh, i));

        vh.tv_edit.setOnClickListener(new tvclick(i));
        vh.tv_delete.setOnClickListener(new tvclick(i));
        return view;
    }

    /**
     * One class serves both edit and delete. The clicked view's id picks the action, and the
     * position is fixed when the row is bound.
     */
    private class tvclick implements View.OnClickListener {
        private int position;
        Intent i;

        public tvclick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myaddress_item_tvshan:
                    deletAddress(mList.get(position).getServiceAddressId(), position);
                    break;
                case R.id.myaddress_item_tvedit:

                    i = new Intent(context, EditAddress.class);
                    arrData[0] = mList.get(position).getContactName();
                    arrData[1] = mList.get(position).getContactMobile();
                    arrData[2] = mList.get(position).getGeographyName();
                    arrData[3] = mList.get(position).getContactAddress();
                    arrData[4] = mList.get(position).getStorey();
                    arrData[5] = mList.get(position).getCoordsx();
                    arrData[6] = mList.get(position).getCoordsy();
                    if (mList.get(position).isDefault()) {
                        // The default flag travels as one of two fixed strings rather than a
                        // boolean, because the array holds only strings.
                        arrData[7] = "shi";
                    } else {
                        arrData[7] = "fou";
                    }
                    // Slot order is fixed: name, mobile, area, address, storey, x, y, default
                    // flag, id, region number; the receiver reads by index.
                    arrData[8] = mList.get(position).getServiceAddressId();
                    arrData[9] = mList.get(position).getGeographyNum();
                    i.putExtra("data", arrData);
                    context.startActivity(i);
                    break;
            }

        }
    }

    /**
     * The row at pos is captured when the request is sent; it is removed only when the result code
     * is "0", and any other result leaves the list unchanged.
     */
    private void deletAddress(final String serviceAddressId,final int pos) {
        // The row object is held, not just its index, so the later remove(address) drops that
        // exact item by identity even if earlier deletions shifted positions.
        final AdderssBean.Address address = mList.get(pos);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("interface", "User.ServiceAddress.Delete");
        map.put("accessToken", MyApplication.accessToken);
        map.put("serviceAddressId", serviceAddressId);

        AsynWeb amk = new AsynWeb();
        amk.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String jsonstring) {
                Log.i("ADD", jsonstring);
                JSONlayered la = new JSONlayered(jsonstring);
                if (la.getResultCode().equals("0")) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    mList.remove(address);
                    // notifyDataSetChanged makes the list redraw without the removed row; without
                    // it the ListView would keep showing the old count and data.
                    MyaddressAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onPreser() {

            }
        });
        // The request map carries the interface name, the app-wide access token and the address
        // id; the reply arrives in onRetrunData.
        amk.execute(map);
    }

    /**
     * Reports the checkbox state as it stands after the click, so the listener gets true when the
     * user has just ticked it.
     */
    private class CheckBoxClickListener implements View.OnClickListener {
        private viewHoder holder;
        private int position;

        public CheckBoxClickListener(viewHoder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Calls setDefaultAddress directly, so a listener must be registered before any
            // checkbox is clicked.
            setDefaultAddress.setDefault(position,holder.cb_ck.isChecked());
        }
    }

    // 设置checkbox点击事件监听
    OnSetDefaultAddress setDefaultAddress;

    /**
     * A null argument is ignored and keeps any listener set earlier, so this method cannot clear
     * it.
     */
    public void setOnSetDefaultAddressListener(OnSetDefaultAddress onSetDefaultAddress) {
        if (onSetDefaultAddress != null){
            setDefaultAddress = onSetDefaultAddress;
        }
    }

    public interface OnSetDefaultAddress {
        /**
         * 设置默认地址
         * @param position 默认地址位置
         * @param state checkbox回调状态
         */
        void setDefault(int position, boolean state);
    }

    /**
     * Holds the six child views of one address row, stored as the row view's tag.
     */
    public class viewHoder {
        public TextView tv_edit;
        public TextView tv_delete;
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_address;
        public CheckBox cb_ck;
    }
}
