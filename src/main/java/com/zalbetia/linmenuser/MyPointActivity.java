/*
 * Fetches the user's points record from the User.Integral.GetInfo interface, sending the stored
 * access token, and lists its trade entries. Result code 0 fills the list through MyPointAdapter.
 * Code 205906 hides the list and shows the tv_tixing text instead.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.MyPointAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.PointBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.XListView;

import java.util.HashMap;

import org.json.JSONObject;

public class MyPointActivity extends BaseActivity {
    private XListView lv_mingxi;
    private TextView tv_tixing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mypoint);
        lv_mingxi= (XListView) findViewById(R.id.mypoing_xlvmingxi);
        tv_tixing= (TextView) findViewById(R.id.mypoing_tixing);
        HashMap<String,String> map = new HashMap<>();
        // The token is read from MyApplication once, when the screen is created.
        map.put("accessToken",MyApplication.accessToken);
        map.put("interface","User.Integral.GetInfo");
        AsynWeb web = new AsynWeb();
        web.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String str) {
                JSONlayered nlayered = new JSONlayered(str);
                // Any other result code leaves the layout as inflated, with no adapter set on the
                // list.
                if(nlayered.getResultCode().equals("0")){
                    JSONObject object = nlayered.getResultData();
                    // Parsing happens only when result data is present; Gson maps it onto
                    // PointBean, and getTradeList supplies the rows.
                    if(nlayered.getResultData()!=null&&!nlayered.getResultData().equals("")){
                        Gson gson = new Gson();
                        PointBean point = gson.fromJson(object.toString(),PointBean.class );
                        MyPointAdapter adapter = new MyPointAdapter(MyPointActivity.this,point.getTradeList());
                        lv_mingxi.setAdapter(adapter);
                    }
                }else if(nlayered.getResultCode().equals("205906")){
                    lv_mingxi.setVisibility(lv_mingxi.GONE);
                    tv_tixing.setVisibility(tv_tixing.VISIBLE);
                }

            }

            @Override
            public void onPreser() {

            }
        });
        web.execute(map);
    }
}
