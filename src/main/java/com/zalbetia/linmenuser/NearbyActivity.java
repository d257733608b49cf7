/*
 * Shows a four-column grid of place categories, each an icon with a label, and opens
 * NearbyDetailActivity to search for the tapped category. Two parallel arrays supply the labels
 * and icons. initLogoData copies them into lists that the adapter and the click handler share by
 * position.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.Adapter.Nearby_RecyclerAdapter;
import com.zalbetia.linmenuser.base.BaseActivity;

import java.util.ArrayList;

/**
 * 附近
 */
public class NearbyActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ArrayList<Integer> logoIds;
    private ArrayList<String> logoNames;
    private Nearby_RecyclerAdapter mAdapter;
    /**
     * Labels double as search keywords, because the tapped label is sent as the "keyWord" extra.
     * Entry i pairs with searchlogo[i].
     */
    String[] searchStrings = {"加油站", "餐饮美食", "停车场", "酒店住宿", "风景名胜",
            "商场购物", "汽车服务", "交通服务", "生活服务", "娱乐休闲", "金融服务", "医院药房",
            "大厦/住宅", "公司企业", "政府机构",};
    /**
     * Must hold at least as many entries as searchStrings, since initLogoData indexes both with
     * the same counter; both hold 15 now.
     */
    int[] searchlogo = new int[]{R.drawable.jyz, R.drawable.cyms,
            R.drawable.tcc, R.drawable.jdzs, R.drawable.fjms,
            R.drawable.scgw, R.drawable.qcfw, R.drawable.jtfw,
            R.drawable.shfw, R.drawable.ylxx, R.drawable.jrfw,
            R.drawable.yyyf, R.drawable.dszz, R.drawable.gsqy,
            R.drawable.zfjg};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        // Assigned before initView, which passes it to the layout manager, the adapter and the
        // intents.
        context = this;
        initLogoData();
        initView();
    }

    private void initLogoData() {
        logoIds = new ArrayList<Integer>();
        logoNames = new ArrayList<String>();
        for (int i = 0; i < searchStrings.length; i++) {
            logoIds.add(searchlogo[i]);
            logoNames.add(searchStrings[i]);
        }
    }

    private void initView() {
        View titile_nearby = findViewById(R.id.titile_nearby);
        ImageView ib_title_back = (ImageView) titile_nearby
                .findViewById(R.id.ib_title_back);
        ib_title_back.setOnClickListener(this);
        TextView tv_title = (TextView) titile_nearby
                .findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_activity_nearby));

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView_nearby);
        // Four columns, so the 15 categories fill three full rows plus three cells of a fourth.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setAdapter(mAdapter = new Nearby_RecyclerAdapter(context,
                logoIds, logoNames));
        mAdapter.setOnItemClickLitener(new Nearby_RecyclerAdapter.OnItemClickLitener() {

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context,
                        NearbyDetailActivity.class);
                // position indexes logoNames, the same list given to the adapter, so the keyword
                // matches the tapped cell.
                intent.putExtra("keyWord", logoNames.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_back:
                finish();
                break;

            default:
                break;
        }
    }

}
