/*
 * Lists the partners available at a shop on a service date and returns the tapped one to the
 * calling activity. The shop id and the date come from the intent extras "shopId" and "time". They
 * are sent with the access token to the "User.Partner.UsableList" interface through AsynWeb, and
 * Gson parses a successful reply into PartnerListBean to fill the list. Tapping a row puts the
 * partner's name, id, avatar, mobile and star level into the result with code 3 and closes the
 * screen.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.CookerAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.PartnerListBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;

import java.util.HashMap;

public class CookerActivity extends BaseActivity {


    private ListView listview;
    CookerAdapter adapter;

    private String servicetime;
    private String shopId;

    /**
     * Last parsed reply; its partner list backs the adapter.
     */
    PartnerListBean pBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cooker);
        // getIntentData has to run before getCookerData, because the request map reads shopId and
        // servicetime.
        inintView();
        getIntentData();
        getCookerData();
        setItemClick();
    }

    private void inintView() {
        listview = (ListView)findViewById(R.id.cooker_list);
    }
    private void getIntentData() {
        shopId = getIntent().getStringExtra("shopId");
        servicetime = getIntent().getStringExtra("time");
    }
    private void getCookerData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("interface","User.Partner.UsableList");
        map.put("shopId",shopId);
        map.put("accessToken",MyApplication.accessToken);
        map.put("serviceDate",servicetime);
        Log.i("CK",servicetime);

        AsynWeb web = new AsynWeb();
        web.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onPreser() {

            }

            @Override
            public void onRetrunData(String str) {
                Log.i("CK",str);
                JSONlayered json = new JSONlayered(str);
                // Result code "0" is success and "204305" means no partner is free under these
                // conditions, shown as a toast; any other code is dropped without a message.
                if (json.getResultCode().equals("0")){
                    Gson gson = new Gson();
                    pBean = gson.fromJson(json.getResultData().toString(),PartnerListBean.class);
                    // The adapter is built only for the first successful reply; a later reply
                    // would replace pBean without changing the shown list.
                    if (adapter ==null){
                        adapter = new CookerAdapter(CookerActivity.this, pBean.getPartnerList());
                        listview.setAdapter(adapter);
                    }

                }else if(json.getResultCode().equals("204305")){
                    Toast.makeText(CookerActivity.this,"当前条件下没有可用伙伴",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The listener is attached before execute so the reply has a handler when it arrives.
        web.execute(map);


    }

    private void setItemClick() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires CookerAdapter's items to be PartnerListBean.partner objects.
                PartnerListBean.partner p = (PartnerListBean.partner)parent.getItemAtPosition(position);
                Intent it = new Intent();
                it.putExtra("name",p.getPartnerName());
                it.putExtra("id",p.getPartnerId());
                it.putExtra("partnerAvatar",p.getPartnerAvatar());
                it.putExtra("partnerMobile",p.getPartnerMobile());
                it.putExtra("partnerStarLevel",p.getPartnerStarLevel());
                // Result code 3 with the partner extras reaches the caller through
                // onActivityResult once this screen finishes.
                setResult(3,it);
                finish();
            }
        });
    }
}
