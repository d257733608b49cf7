/*
 * Drives a bank-card withdrawal form. On creation it requests the prepare data (user nick, mobile,
 * bank list, maximum amount), and the click listeners are wired only after a successful reply, so
 * every click handler runs with prewith already set. The bank and area pickers report back through
 * onActivityResult, which fills bankId and geographyNum. Submitting runs the local check, asks the
 * server to verify the SMS code, and sends the apply request only when the code is accepted; each
 * request is an AsynWeb task whose listener reports the outcome with a toast.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.PreWithDrawBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;

import java.util.HashMap;

public class WithdrwaActivity extends BaseActivity implements View.OnClickListener{
    TextView tv_bank;//选择银行
    TextView tv_area;//开户地
    EditText et_branch;//开户支行
    EditText et_carid;//银行卡号
    EditText et_name;//持卡人姓名
    EditText et_money;//提现金额
    EditText et_code;//验证码
    TextView tv_phone;//手机号
    Button bt_getcode;//获取验证码
    Button bt_up;//提交

    /**
     * Seconds left in the resend countdown; the handler counts it down to zero and then puts it
     * back to 60.
     */
    int secend=60;
    /**
     * A message with what 1 while secend is above zero shows the count, disables the button,
     * decrements and schedules the next tick one second later. So one click gives ticks 60s, 59s,
     * ... 1s, and on the next tick the else branch re-enables the button with the resend label.
     * Any other what value goes straight to that reset.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            if(msg.what==1&&secend>0){
                bt_getcode.setEnabled(false);
                bt_getcode.setText(secend+"s");
                secend--;
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message, 1000);
            }else{
                secend=60;
                bt_getcode.setEnabled(true);
                bt_getcode.setText("重新发送");
            }
        }
    };

    /**
     * Form values: cheked() copies them from the views, and the picker results set bankId and
     * geographyNum; upLoadMsg sends them, so they must be filled before it runs.
     */
    String Nick,Mobile,bankId,geographyNum,branch,carId,name,money,code;
    /**
     * Prepare reply, null until the first request succeeds; getMsg, cheakMsg, cheked, the bank
     * click and onActivityResult all read it.
     */
    PreWithDrawBean prewith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_withdrwa);
        inintView();
        // The listeners are attached inside this request's success branch, so taps on the form do
        // nothing until it succeeds.
        getPreWithDrawData();
    }
//    访问提现准备
    private void getPreWithDrawData() {
        HashMap<String, String> map=new HashMap<String, String>();
        map.put("interface","User.WithDraw.Prepare");
        map.put("accessToken",MyApplication.accessToken);
        AsynWeb web=new AsynWeb();
        web.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String result) {
                JSONlayered json=new JSONlayered(result);
                Log.i("WDW",result);
                // Result code "0" means success; any other code leaves prewith null and sets no
                // listeners, with no message to the user.
                if (json.getResultCode().equals("0"))
                {
                    // The result data is turned back into a JSON string so Gson can map it onto
                    // PreWithDrawBean.
                    prewith=new Gson().fromJson(json.getResultData().toString(),PreWithDrawBean.class);
                    Nick=prewith.getUserNick();
                    Mobile=prewith.getUserMobile();
                    tv_phone.setText(prewith.getUserMobile());
                    setclick();

                }
            }

            @Override
            public void onPreser() {

            }
        });
        web.execute(map);
    }
    /**
     * Binds the fields to the layout; it must run after setContentView and before the prepare
     * callback writes to tv_phone.
     */
    private void inintView(){
        tv_bank=(TextView)findViewById(R.id.withdraw_tvbank);
        tv_area=(TextView)findViewById(R.id.withdraw_etarea);
        et_branch=(EditText)findViewById(R.id.withdraw_etbranch);
        et_carid=(EditText)findViewById(R.id.withdraw_etcarid);
        et_name=(EditText)findViewById(R.id.withdraw_etname);
        et_money=(EditText)findViewById(R.id.withdraw_etmoney);
        tv_phone=(TextView)findViewById(R.id.withdraw_etphone);
        et_code=(EditText)findViewById(R.id.withdraw_etcode);
        bt_getcode=(Button)findViewById(R.id.withdraw_btgetcode);
        bt_up=(Button)findViewById(R.id.withdraw_btup);

    }
//   获取提现验证码
    private void getMsg(){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("interface","System.AuthCode.Send");
        map.put("accessToken",MyApplication.accessToken);
        // Requested for the nick of the prepare reply, which the check sends too.
        map.put("loginInfo",prewith.getUserNick());
        map.put("authCodeType","withdraw");
        AsynWeb web=new AsynWeb();
        web.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String result) {
                JSONlayered json=new JSONlayered(result);
                if (json.getResultCode().equals("0"))
                {
                    Toast.makeText(WithdrwaActivity.this,"已发送验证码请稍后",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(WithdrwaActivity.this,"发送验证码失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPreser() {

            }
        });
        web.execute(map);
    }
//    验证验证码
private void cheakMsg(){
    HashMap<String,String> map=new HashMap<String, String>();
    map.put("interface","System.AuthCode.Check");
    map.put("authCode",code);
    map.put("loginInfo",prewith.getUserNick());
    map.put("authCodeType","withdraw");
    AsynWeb web=new AsynWeb();
    web.setDataListener(new AsynWeb.DataListener() {
        @Override
        public void onRetrunData(String result) {
            Log.i("WDW","验证码："+result);
            JSONlayered json=new JSONlayered(result);
            if (json.getResultCode().equals("0"))
                {
                upLoadMsg();
            }else {
                Toast.makeText(WithdrwaActivity.this,"验证码有误",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreser() {

        }
    });
    web.execute(map);
}
//提交提现信息
private void upLoadMsg(){
    HashMap<String,String> map=new HashMap<String, String>();
    map.put("interface","User.WithDraw.Apply");
    map.put("accessToken",MyApplication.accessToken);
    map.put("bankId",bankId);
    map.put("bankSubbranch",branch);
    map.put("cardNumber",carId);
    map.put("name",name);
    map.put("withDrawAmount",money);
    map.put("authCode",code);
    map.put("geographyNum",geographyNum);
    AsynWeb web=new AsynWeb();
    web.setDataListener(new AsynWeb.DataListener() {
        @Override
        public void onRetrunData(String result) {
            Log.i("WDW","提现申请："+result);
            JSONlayered json=new JSONlayered(result);
            if (json.getResultCode().equals("0"))
            {
                Toast.makeText(WithdrwaActivity.this,"申请提现成功",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(WithdrwaActivity.this,"申请提现失败",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreser() {

        }
    });
    web.execute(map);
}
//上传信息前的检查
private boolean cheked(){
    boolean valid;
    valid=false;
    branch=et_branch.getText().toString().trim();
    carId=et_carid.getText().toString().trim();
    name=et_name.getText().toString().trim();
    money=et_money.getText().toString().trim();//提现金额
    code=et_code.getText().toString().trim();
    Float maxm=Float.parseFloat(prewith.getMaxWithDrawCharge());
    if (bankId!=null&&!bankId.equals("")){

        if (geographyNum!=null&&!bankId.equals("")){

            if (branch!=null&&!branch.equals("")){

                if (carId!=null&&!carId.equals("")){

                        if (money!=null&&!money.equals("")){
                            Float mmoney=Float.parseFloat(money);
                            // Strictly greater fails: with a maximum of 500, an amount of 600
                            // shows the over-maximum toast, while 500 goes on to the code check.
                            if(mmoney>maxm){
                                Toast.makeText(this,"提现金额大于最大金额",Toast.LENGTH_SHORT).show();
                            }else {
                                if (code!=null&&!code.equals("")){
                                    valid=true;
                                }else {
                                    Toast.makeText(this,"请输入短信验证码",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else {
                            Toast.makeText(this,"请输入提现金额",Toast.LENGTH_SHORT).show();
                        }
                }else {
                    Toast.makeText(this,"请输入卡号",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this,"请输入开户支行",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,"请选择开户地",Toast.LENGTH_SHORT).show();
        }
    }else {
        Toast.makeText(this,"请选择开户银行",Toast.LENGTH_SHORT).show();
    }
    return valid;
}

    /**
     * Called only from the prepare callback, after prewith has been set.
     */
    private void setclick(){
        tv_bank.setOnClickListener(this);
        bt_getcode.setOnClickListener(this);
        bt_up.setOnClickListener(this);
        tv_area.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
//  点击该条目选择银行
            case R.id.withdraw_tvbank:
                // The whole prepare bean goes to the bank picker as JSON; the chosen bankId comes
                // back with result code 2.
                Intent bankIntent=new Intent(this,BankChoiseActivity.class);
                bankIntent.putExtra("data",new Gson().toJson(prewith, PreWithDrawBean.class));
                startActivityForResult(bankIntent,1);
                break;
//  点击开户地  地址
            case R.id.withdraw_etarea:
                Intent areaIntent=new Intent(this,MyAddressLocationChoiceActivity.class);
                // Both pickers use request code 1; onActivityResult tells them apart by the result
                // code, 2 for bank and 1 for area.
                startActivityForResult(areaIntent,1);
                break;
// 获取验证码
            case R.id.withdraw_btgetcode:
                // The countdown starts before the send request answers, so the button stays
                // disabled for 60 seconds even if sending fails.
                Message msg = handler.obtainMessage(1);
                handler.sendMessage(msg);
                getMsg();//获取验证码

                break;
//  提交
            case R.id.withdraw_btup:
                if (cheked()){
                    cheakMsg();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        接收银行的信息并显示
        if (requestCode==1&&resultCode==2&&data!=null){
        String id=data.getStringExtra("data");
        for (int i=0;i<prewith.getBankList().size();i++){
            if (id.equals(prewith.getBankList().get(i).getBankId())){
                tv_bank.setText(prewith.getBankList().get(i).getBankName());
                bankId=id;
            return;
            }

        }
        }else if (requestCode==1&&resultCode==1&&data!=null) {//接收地址
            // Area answer: element 0 is the display name, and element 1 is the code later sent as
            // geographyNum.
            String[] geo=data.getStringArrayExtra("data");
            tv_area.setText(geo[0]);
            geographyNum=geo[1];
        }
    }
}
