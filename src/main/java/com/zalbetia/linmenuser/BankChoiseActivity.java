/*
 * Lets the user pick an opening bank from the list in a PreWithDrawBean, which arrives as JSON in
 * the "data" extra, and returns the chosen bank id to the caller with result code 2. The adapter
 * reports each tapped bank through its callback, which stores bankId for the save button.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.BankChoiseAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.PreWithDrawBean;

public class BankChoiseActivity extends BaseActivity implements View.OnClickListener{
	ListView list;
	Button bto;
	BankChoiseAdapter adapter;
	Gson gson=new Gson();
	String bankId;
	PreWithDrawBean mBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bank_choise);
		// getInintData and inintView must run before listSet, which reads mBean and list.
		getInintData();
		inintView();
		listSet();
		bto.setOnClickListener(this);
	}
	private void listSet() {
		adapter=new BankChoiseAdapter(this, mBean.getBankList());
		adapter.setBack(new BankChoiseAdapter.itemclickcallback() {
			
			@Override
			public void idback(String bankid) {
				bankId=bankid;
				Toast.makeText(BankChoiseActivity.this, bankid, Toast.LENGTH_SHORT).show();
			}
		});
		list.setAdapter(adapter);
		// The adapter also handles item clicks and reports the tapped bank's id through the
		// callback set above.
		list.setOnItemClickListener(adapter);
	}
	private void getInintData() {
		String jsonData=getIntent().getStringExtra("data");
		mBean=gson.fromJson(jsonData, PreWithDrawBean.class);
		
	}
	private void inintView() {
		list=(ListView)findViewById(R.id.bankchoise_listview);
		bto=(Button)findViewById(R.id.bankchoise_btbaocun);
	}
	@Override
	public void onClick(View v) {
		// With no bank picked yet, the screen stays open and asks for one.
		if(bankId==null||bankId.equals("")){
			Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
		}else{
			Intent i=new Intent();
			i.putExtra("data", bankId);
			setResult(2, i);
			finish();
		}
	}

}
