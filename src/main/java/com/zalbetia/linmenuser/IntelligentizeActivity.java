/*
 * Lets the user fill in a booking form in one of two modes, switched by the tvl_sichu and tvl_yj
 * tabs, and asks the server for matching offers that are shown in a single shared ListView. Every
 * click goes through onClick, which passes group choices to pickerUnit to keep the selected flags
 * of each button group. Pressing the sure button runs cheakin, which copies those flags into the
 * orderRen, orderCharge, geographynum and orderTaste fields. loadSichu then sends them, or loadYj
 * sends them after a location fix. The eight people/region buttons are shared by both modes, and
 * modeChange relabels them with head counts or with the city list that getGeography fetches. All
 * server calls go through AsynWeb with an "interface" key, and the callbacks act on JSONlayered
 * result code "0".
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.IntelligentBabyAdapter;
import com.zalbetia.linmenuser.Adapter.IntelligentWaterAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.IntelligentBabyBean;
import com.zalbetia.linmenuser.model.IntelligentWaterBean;
import com.zalbetia.linmenuser.model.LocationBean;
import com.zalbetia.linmenuser.model.TasteBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.LocationDo;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ScrollAndListHightxiuzheng;
import com.zalbetia.linmenuser.view.TextViewLine;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * onCreate marks tvl_sichu as shown without calling modeChange, so until the first tab switch the
 * panel visibility and button labels are whatever the layout gives.
 */
public class IntelligentizeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * People-count buttons in the ll_pinwei mode and city buttons in the other mode; button i
     * lines up with renshuString[i] or with entry i of loBean's geography list.
     */
    ArrayList<Button> btList=new ArrayList<Button>();
    /**
     * Cuisine buttons; several can be selected at once, and their labels come from getTaste.
     */
    ArrayList<Button> btCXList=new ArrayList<Button>();
    /**
     * Price buttons, a single-choice group together with etprice.
     */
    ArrayList<Button> btprList=new ArrayList<Button>();
    LinearLayout ll_pinwei;
    Button btcaixi1,btcaixi2,btcaixi3,btcaixi4,btcaixi5,btcaixi6,btcaixi7,btcaixi8;//菜系
    /**
     * btrenqustore and btprstore hold the one button currently selected in their group, so
     * pickerUnit can deselect it when another choice is made.
     */
    Button btrenqu1,btrenqu2,btrenqu3,btrenqu4,btrenqu5,btrenqu6,btrenqu7,btrenqu8,btrenqustore;//人数／地区
    Button btprice1,btprice2,btprice3,btprice4,btprice5,btprice6,btprice7,btprstore;//价格
    Button btupload;
    Button btsure;
    EditText etrenshu;
    EditText etprice;
    /**
     * Seven labels for the first seven buttons of btList. cheakin cuts the last character and
     * turns ~ into -, so "3~5人" is sent as "3-5".
     */
    String[] renshuString={"2人","3~5人","6~8人","9~11人","12~15人","16~18人","19~21人"};
    TextViewLine tvl_sichu,tvl_yj;
    TextView tv_timepick,tv_time;
    TextView tv_rq;
    ListView lv;
    IntelligentBabyBean babyBean;
    /**
     * Raw result data from the last successful loadSichu; the upload button forwards this string,
     * not babyBean.
     */
    String babyJson;
    IntelligentBabyAdapter babyAdapter;
    IntelligentWaterBean waterBean;
    IntelligentWaterAdapter waterAdapter;
    //向服务器传递的参数
    String geographynum;
    /**
     * orderRen, orderCharge and geographynum are filled by cheakin just before a load and keep
     * whatever the last passing check left.
     */
    String orderRen;
    String orderCharge;
    boolean sichuservice=true;
    //记录选中的菜系名称，逗号分隔
    String orderTaste="";
    TasteBean tsBean;
    LocationBean loBean;
    /**
     * Set from the location fix, latitude into Gpsx and longitude into Gpsy, just before loadYj
     * runs.
     */
    String Gpsx,Gpsy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, because the content call
        // fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_intelligentize);
        // Views are looked up before getTaste and setOnclick run, since both use the fields and
        // lists that inintView fills.
        inintView();
        getTaste();
        setOnclick();


    }

    /**
     * Looks up every view and builds the three button groups in layout order; cheakin and the
     * server lists match buttons by this index order.
     */
    private void inintView() {
        btcaixi1=(Button) findViewById(R.id.interlligentize_bt_weiping_bt1);
        btcaixi2=(Button) findViewById(R.id.interlligentize_bt_weiping_bt2);
        btcaixi3=(Button) findViewById(R.id.interlligentize_bt_weiping_bt3);
        btcaixi4=(Button) findViewById(R.id.interlligentize_bt_weiping_bt4);
        btcaixi5=(Button) findViewById(R.id.interlligentize_bt_weiping_bt5);
        btcaixi6=(Button) findViewById(R.id.interlligentize_bt_weiping_bt6);
        btcaixi7=(Button) findViewById(R.id.interlligentize_bt_weiping_bt7);
        btcaixi8=(Button) findViewById(R.id.interlligentize_bt_weiping_bt8);
        btCXList.add(btcaixi1);
        btCXList.add(btcaixi2);
        btCXList.add(btcaixi3);
        btCXList.add(btcaixi4);
        btCXList.add(btcaixi5);
        btCXList.add(btcaixi6);
        btCXList.add(btcaixi7);
        btCXList.add(btcaixi8);

        btrenqu1=(Button) findViewById(R.id.interlligentize_bt_rqdq_bt1);
        btrenqu2=(Button) findViewById(R.id.interlligentize_bt_rqdq_bt2);
        btrenqu3=(Button) findViewById(R.id.interlligentize_bt_rqdq_bt3);
        btrenqu4=(Button) findViewById(R.id.interlligentize_bt_rqdq_bt4);
        btrenqu5=(Button) findViewById(R.id.interlligentize_bt_rqdq_bt5);
        btrenqu6=(Button) findViewById(R.id.interlligentize_bt_rqdq_bt6);
        btrenqu7=(Button) findViewById(R.id.interlligentize_bt_rqdq_bt7);
        btrenqu8=(Button) findViewById(R.id.interlligentize_bt_rqdq_bt8);
        etrenshu=(EditText) findViewById(R.id.interlligentize_et_renshu);
        btList.add(btrenqu1);
        btList.add(btrenqu2);
        btList.add(btrenqu3);
        btList.add(btrenqu4);
        btList.add(btrenqu5);
        btList.add(btrenqu6);
        btList.add(btrenqu7);
        btList.add(btrenqu8);

        btprice1=(Button) findViewById(R.id.interlligentize_bt_price1);
        btprice2=(Button) findViewById(R.id.interlligentize_bt_price2);
        btprice3=(Button) findViewById(R.id.interlligentize_bt_price3);
        btprice4=(Button) findViewById(R.id.interlligentize_bt_price4);
        btprice5=(Button) findViewById(R.id.interlligentize_bt_price5);
        btprice6=(Button) findViewById(R.id.interlligentize_bt_price6);
        btprice7=(Button) findViewById(R.id.interlligentize_bt_price7);
        etprice=(EditText) findViewById(R.id.interlligentize_et_price);
        btprList.add(btprice1);
        btprList.add(btprice2);
        btprList.add(btprice3);
        btprList.add(btprice4);
        btprList.add(btprice5);
        btprList.add(btprice6);
        btprList.add(btprice7);

        btsure=(Button)findViewById(R.id.interlligentize_bt_sure);
        btupload=(Button) findViewById(R.id.interlligentize_bt_uporder);
        tvl_sichu=(TextViewLine)findViewById(R.id.interlligentize_tvl_sichu);
        // Marks the first tab as the active one, which the tab checks in onClick rely on.
        tvl_sichu.setShow(true);
        tvl_yj=(TextViewLine)findViewById(R.id.interlligentize_tvl_fuwu);

        tv_timepick=(TextView)findViewById(R.id.interlligentize_tv_timepick);
        tv_time=(TextView) findViewById(R.id.interlligentize_tv_time);
        tv_rq=(TextView)findViewById(R.id.interlligentize_tv_renqi_diqu);
        ll_pinwei=(LinearLayout)findViewById(R.id.interlligentize_ll_pingwei);
        lv=(ListView)findViewById(R.id.interlligentize_listview);
    }

    /**
     * Asks for the cuisine list and writes each entry's propertyValue onto the cuisine buttons in
     * order, stopping when either runs out; with 5 entries, buttons 6 to 8 keep their layout text.
     * cheakin later joins the labels written here into orderTaste.
     */
    private void getTaste(){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("interface","User.Order.Taste");
        map.put("accessToken", MyApplication.accessToken);
        AsynWeb ay=new AsynWeb();
        ay.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onPreser() {

            }

            @Override
            public void onRetrunData(String response) {
                JSONlayered la=new JSONlayered(response);
                if(la.getResultCode().equals("0")){
                    Gson gson=new Gson();
                    tsBean=gson.fromJson(la.getResultData().toString(),TasteBean.class);
                    for(int i=0;i<btCXList.size()&&i<tsBean.getPropertyList().size();i++){
                        btCXList.get(i).setText(tsBean.getPropertyList().get(i).getPropertyValue());
                    }
                }
            }
        });
        ay.execute(map);
    }

    /**
     * Requests the region list for the stored geography number and labels up to eight buttons of
     * btList with the names. loBean keeps the list so that cheakin can map a selected index back
     * to its geographyNum, and buttons past the end of the list keep their old labels.
     */
    private void getGeography(){
        // The city chosen in CityChoiseActivity, 330100 when none is stored.
        String geo=getSharedPreferences("LoadUserConfig", MODE_APPEND).getString("geographyNum", "330100");
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("interface","System.Geography.List");
        map.put("geographyNum",geo);
        AsynWeb aw=new AsynWeb();
        aw.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onPreser() {

            }

            @Override
            public void onRetrunData(String response) {
                JSONlayered la=new JSONlayered(response);
                if(la.getResultCode().equals("0")){
                    JSONObject ob=la.getResultData();
                    Gson gson=new Gson();
                    loBean=gson.fromJson(ob.toString(),LocationBean.class);
                    // The limit of 8 matches the eight buttons in btList.
                    for(int i=0;i<8&&i<loBean.getGeographyList().size();i++){
                        btList.get(i).setText(loBean.getGeographyList().get(i).getGeographyName());
                    }
                }
            }
        });
        aw.execute(map);

    }
    /**
     * Every clickable view uses this activity as its listener, so all routing happens in the
     * onClick switch.
     */
    private void setOnclick(){
        btcaixi1.setOnClickListener(this);
        btcaixi2.setOnClickListener(this);
        btcaixi3.setOnClickListener(this);
        btcaixi4.setOnClickListener(this);
        btcaixi5.setOnClickListener(this);
        btcaixi6.setOnClickListener(this);
        btcaixi7.setOnClickListener(this);
        btcaixi8.setOnClickListener(this);

        btrenqu1.setOnClickListener(this);
        btrenqu2.setOnClickListener(this);
        btrenqu3.setOnClickListener(this);
        btrenqu4.setOnClickListener(this);
        btrenqu5.setOnClickListener(this);
        btrenqu6.setOnClickListener(this);
        btrenqu7.setOnClickListener(this);
        btrenqu8.setOnClickListener(this);
        etrenshu.setOnClickListener(this);

        btprice1.setOnClickListener(this);
        btprice2.setOnClickListener(this);
        btprice3.setOnClickListener(this);
        btprice4.setOnClickListener(this);
        btprice5.setOnClickListener(this);
        btprice6.setOnClickListener(this);
        btprice7.setOnClickListener(this);
        etprice.setOnClickListener(this);

        tvl_sichu.setOnClickListener(this);
        tvl_yj.setOnClickListener(this);
        tv_timepick.setOnClickListener(this);
        btsure.setOnClickListener(this);
        btupload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.interlligentize_tvl_sichu:
                // Acts only when coming from the other tab, so tapping the active tab keeps the
                // current form.
                if(!tvl_sichu.isShow()) {
                    btupload.setVisibility(View.VISIBLE);
                    modeChange(true);
                    tvl_sichu.setShow(true);
                    tvl_yj.setShow(false);
                    // The people/region group is cleared because those buttons change meaning
                    // between modes. The other mode's adapter is emptied because the shared
                    // ListView still shows whichever adapter was set last.
                    cleanSelect();
                    if(waterAdapter!=null) {
                        waterAdapter.clearData();
                    }
                }
                break;
            case R.id.interlligentize_tvl_fuwu:
                if(!tvl_yj.isShow()) {
                    // Upload is hidden in this mode, and modeChange(false) starts the region
                    // request.
                    btupload.setVisibility(View.GONE);
                    modeChange(false);
                    tvl_sichu.setShow(false);
                    tvl_yj.setShow(true);
                    cleanSelect();
                    if(babyAdapter!=null) {
                        babyAdapter.clearData();
                    }
                }
                break;
            case R.id.interlligentize_bt_uporder:
                // Goes on only once a result list is loaded and non-empty; the reply is passed as
                // JSON under "data" in the cart-shop form OrderSureActivity reads (items as its cart list).
                if(babyBean!=null&&babyBean.getItemList().size()!=0) {
                    Intent i=new Intent(this,OrderSureActivity.class);
                    i.putExtra("data",babyJson.replace("\"itemList\":","\"shoppingCartList\":"));
                    startActivity(i);
                }
                break;
            case R.id.interlligentize_tv_timepick:
                // Request code 1 is the code onActivityResult checks before it takes the picked
                // time.
                Intent i=new Intent(this,DateChoiseActivity.class);
                startActivityForResult(i,1);
                break;
            case R.id.interlligentize_bt_weiping_bt1:
                pickerUnit(btcaixi1,1,null);
                break;
            case R.id.interlligentize_bt_weiping_bt2:
                pickerUnit(btcaixi2,1,null);
                break;
            case R.id.interlligentize_bt_weiping_bt3:
                pickerUnit(btcaixi3,1,null);
                break;
            case R.id.interlligentize_bt_weiping_bt4:
                pickerUnit(btcaixi4,1,null);
                break;
            case R.id.interlligentize_bt_weiping_bt5:
                pickerUnit(btcaixi5,1,null);
                break;
            case R.id.interlligentize_bt_weiping_bt6:
                pickerUnit(btcaixi6,1,null);
                break;
            case R.id.interlligentize_bt_weiping_bt7:
                pickerUnit(btcaixi7,1,null);
                break;
            case R.id.interlligentize_bt_weiping_bt8:
                pickerUnit(btcaixi8,1,null);
                break;
            case R.id.interlligentize_bt_rqdq_bt1:
                pickerUnit(btrenqu1,2,null);
                break;
            case R.id.interlligentize_bt_rqdq_bt2:
                pickerUnit(btrenqu2,2,null);
                break;
            case R.id.interlligentize_bt_rqdq_bt3:
                pickerUnit(btrenqu3,2,null);
                break;
            case R.id.interlligentize_bt_rqdq_bt4:
                pickerUnit(btrenqu4,2,null);
                break;
            case R.id.interlligentize_bt_rqdq_bt5:
                pickerUnit(btrenqu5,2,null);
                break;
            case R.id.interlligentize_bt_rqdq_bt6:
                pickerUnit(btrenqu6,2,null);
                break;
            case R.id.interlligentize_bt_rqdq_bt7:
                pickerUnit(btrenqu7,2,null);
                break;
            case R.id.interlligentize_bt_rqdq_bt8:
                pickerUnit(btrenqu8,2,null);
                break;
            case R.id.interlligentize_et_renshu:
                // The typed-count field joins the same single-choice group as the people buttons.
                pickerUnit(null,2,etrenshu);
                break;
            case R.id.interlligentize_bt_price1:
                pickerUnit(btprice1,3,null);
                break;
            case R.id.interlligentize_bt_price2:
                pickerUnit(btprice2,3,null);
                break;
            case R.id.interlligentize_bt_price3:
                pickerUnit(btprice3,3,null);
                break;
            case R.id.interlligentize_bt_price4:
                pickerUnit(btprice4,3,null);
                break;
            case R.id.interlligentize_bt_price5:
                pickerUnit(btprice5,3,null);
                break;
            case R.id.interlligentize_bt_price6:
                pickerUnit(btprice6,3,null);
                break;
            case R.id.interlligentize_bt_price7:
                pickerUnit(btprice7,3,null);
                break;
            case R.id.interlligentize_et_price:
                pickerUnit(null,3,etprice);
                break;
            case R.id.interlligentize_bt_sure:
                // cheakin must pass first, because it fills the request fields that both loads
                // send.
                if(cheakin()){
                    // The visibility of ll_pinwei serves as the mode flag: visible means the
                    // cuisine mode and loadSichu, hidden means the region mode, which needs a
                    // location first.
                    if(ll_pinwei.getVisibility()==View.VISIBLE){
                       loadSichu();
                    }else {
                        Log.i("ITL","开始定位");
                        // The request is sent from the LocationDo callback, so loadYj runs only
                        // once a fix has arrived.
                        LocationDo ld=new LocationDo(this);
                        ld.setDoLocation(new LocationDo.doLocation() {
                            @Override
                            public void getdlocation(AMapLocation mAMaplocation) {
                                Log.i("ITL","地址"+mAMaplocation.getAddress()+mAMaplocation.getLocationDetail()+mAMaplocation.getPoiName()+mAMaplocation.getLatitude());
                                // These values are sent later as coordsX and coordsY.
                                Gpsx=String.valueOf(mAMaplocation.getLatitude());
                                Gpsy=String.valueOf(mAMaplocation.getLongitude());
                                loadYj();
                            }
                        });
                        ld.getLocatino();
                    }

                }
                break;
        }
    }
    /**
     * Sends the price range, the people count, the service time shown in tv_time and, only when
     * some cuisine was selected, the comma-joined cuisine labels as propertyId.
     */
    private void loadSichu(){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("interface","User.Order.CookReservation");
        map.put("accessToken", MyApplication.accessToken);
        map.put("charge",orderCharge);
        map.put("people",orderRen);
        map.put("serviceDate",tv_time.getText().toString());
        if(!orderTaste.equals("")){
            map.put("propertyId",orderTaste);
        }
        AsynWeb abb=new AsynWeb();
        abb.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onPreser() {

            }

            @Override
            public void onRetrunData(String response) {
                JSONlayered la=new JSONlayered(response);
                if(la.getResultCode().equals("0")){
                    Gson gson=new Gson();
                    // The raw JSON is kept beside the parsed bean because the upload button
                    // forwards this string.
                    babyJson=la.getResultData().toString();
                    babyBean=gson.fromJson(babyJson,IntelligentBabyBean.class);
                    Log.i("ITL",""+babyBean.getItemList().size());
                    // The adapter is built once and refreshed after that; the
                    // ScrollAndListHightxiuzheng call runs only on that first build.
                    if(babyAdapter==null){
                        babyAdapter=new IntelligentBabyAdapter(IntelligentizeActivity.this,babyBean.getItemList());
                        lv.setAdapter(babyAdapter);
                        ScrollAndListHightxiuzheng.setListViewHeightBasedOnChildren(lv);
                    }else {
                        babyAdapter.refreshData(babyBean.getItemList());
                        // setAdapter is called again because the shared list may have been
                        // switched to the water adapter in the meantime.
                        lv.setAdapter(babyAdapter);
                    }

                }
            }
        });
        abb.execute(map);
    }

    /**
     * Sends the service time, the price range, the coordinates from the location fix and the
     * selected city's geographyNum.
     */
    private void loadYj(){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("interface","User.Order.WaiterReservation");
        map.put("accessToken", MyApplication.accessToken);
        map.put("serviceDate",tv_time.getText().toString().trim());
        map.put("charge",orderCharge);
        map.put("coordsX",Gpsx);
        map.put("coordsY",Gpsy);
        map.put("geographyNum",geographynum);
        AsynWeb asw=new AsynWeb();
        asw.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onPreser() {

            }

            @Override
            public void onRetrunData(String response) {
                Log.i("ITL",response);
                JSONlayered la=new JSONlayered(response);
                // Result code 0 fills the list and 209805 only shows a toast; any other code
                // leaves the list unchanged.
                if(la.getResultCode().equals("0")){
                    Gson gson=new Gson();
                    waterBean=gson.fromJson(la.getResultData().toString(),IntelligentWaterBean.class);
                    if(waterAdapter==null){
                        waterAdapter=new IntelligentWaterAdapter(IntelligentizeActivity.this,waterBean.getItemList());
                    }else {
                        waterAdapter.refreshData(waterBean.getItemList());
                    }
                    // Set every time, so the shared list switches away from the baby adapter.
                    lv.setAdapter(waterAdapter);
                }else if(la.getResultCode().equals("209805")){
                    Toast.makeText(IntelligentizeActivity.this,"暂时没有可提供的服务",Toast.LENGTH_SHORT).show();
                }
            }
        });
        asw.execute(map);
    }

    /**
     * Checks the form for the current mode and copies the choices into the request fields; on the
     * first missing choice it shows a toast and returns false. In the ll_pinwei mode it reads
     * people, then price, then cuisines. In the other mode it reads city and price and returns
     * from inside that branch, so orderTaste is not touched there.
     */
    private boolean cheakin(){
        Log.i("ITL",""+(ll_pinwei.getVisibility()==View.VISIBLE));
        if(ll_pinwei.getVisibility()==View.VISIBLE){
            if(etrenshu.isSelected()){
                if(etrenshu.getText().toString().trim().equals("")||etrenshu.getText().toString()==null){
                    Toast.makeText(this,"请输入用餐人数",Toast.LENGTH_SHORT).show();
                    return false;
                }
                orderRen=etrenshu.getText().toString().trim();
            }else {
                // Only the first seven buttons are checked, since the eighth is hidden in this
                // mode; reaching index 6 with nothing selected means no count was picked. For
                // example, "6~8人" loses its last character and becomes "6-8", and "2人" becomes
                // "2".
                for(int i=0;i<btList.size()-1;i++){
                    if(btList.get(i).isSelected()){
                        String aa=btList.get(i).getText().toString().trim();
                        orderRen=aa.substring(0,aa.length()-1).replace("~","-");
                        break;
                    }
                    if(i==btList.size()-2){
                        Toast.makeText(this,"请选择用餐人数",Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }

        }else{
            // In the other mode all eight buttons map by index to loBean's geography list, so
            // button i must still show entry i; if the list has not arrived or returned fewer
            // than eight entries, selecting an unfilled button is refused.
            for(int i=0;i<btList.size();i++){
                if(btList.get(i).isSelected()){
                    if(loBean==null||i>=loBean.getGeographyList().size()){
                        Toast.makeText(this,"请选择服务城市",Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    geographynum=loBean.getGeographyList().get(i).getGeographyNum();
                    break;
                }
                // The last-index check runs after the selected check, so a selected last button
                // still passes.
                if(i==btList.size()-1){
                    Toast.makeText(this,"请选择服务城市",Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if(etprice.isSelected()){
                if(etprice.getText().toString().trim().equals("")||etprice.getText().toString()==null){
                    Toast.makeText(this,"请输入预计金额",Toast.LENGTH_SHORT).show();
                    return false;
                }
                orderCharge=etprice.getText().toString().trim();
                // A typed amount is sent as a range with equal ends; for example, 300 becomes
                // "300-300".
                orderCharge=orderCharge+"-"+orderCharge;
                return true;
            }else {
                for(int i=0;i<btprList.size();i++){
                    if(btprList.get(i).isSelected()){
                        // Button labels are sent with ~ turned into -, so a label "100~200"
                        // becomes "100-200". Unlike the people labels, no trailing character is
                        // cut.
                        orderCharge=btprList.get(i).getText().toString().trim().replace("~","-");
                        return true;
                    }
                    if(i==btprList.size()-1){
                        Toast.makeText(this,"请选择预计金额",Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        }

        if(etprice.isSelected()){
            if(etprice.getText().toString().trim().equals("")||etprice.getText().toString()==null){
                Toast.makeText(this,"请输入预计金额",Toast.LENGTH_SHORT).show();
                return false;
            }
            orderCharge=etprice.getText().toString().trim();
            orderCharge=orderCharge+"-"+orderCharge;
        }else {
            for(int i=0;i<btprList.size();i++){
                if(btprList.get(i).isSelected()){
                    orderCharge=btprList.get(i).getText().toString().trim().replace("~","-");
                    break;
                }
                if(i==btprList.size()-1){
                    Toast.makeText(this,"请选择预计金额",Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        //保存选中的菜系名称
        orderTaste="";
        for(int i=0;i<btCXList.size();i++){
            if(btCXList.get(i).isSelected()){
                if(orderTaste.equals("")){
                    orderTaste=btCXList.get(i).getText().toString().trim();
                }else {
                    orderTaste=orderTaste+","+btCXList.get(i).getText().toString().trim();
                }
            }
        }
        return true;
    }

    /***
     * bt为对象 mode为类型型1为八大菜系可多选，2为用餐人数／地区，只能单选
     * @param bt
     * @param mode
     */
    private void pickerUnit(Button bt,int mode,EditText et){
        switch (mode){
            case 1:
                if(bt.isSelected()){
                    bt.setSelected(false);
                }else {
                    bt.setSelected(true);
                }
                break;
            case 2:
                if(et!=null){
                    et.setSelected(true);
                    // The stored button is deselected but stays in btrenqustore, so a later button
                    // pick only deselects it again.
                    if(btrenqustore!=null)btrenqustore.setSelected(false);
                }else {
                    if(btrenqustore!=null)btrenqustore.setSelected(false);
                    btrenqustore=bt;
                    bt.setSelected(true);
                    // etrenshu is deselected in both modes, including the region mode where it is
                    // hidden.
                    etrenshu.setSelected(false);
                }
                break;
            case 3:
                if(et!=null){
                    et.setSelected(true);
                    if(btprstore!=null)btprstore.setSelected(false);
                }else {
                    if(btprstore!=null)btprstore.setSelected(false);
                    btprstore=bt;
                    bt.setSelected(true);
                    etprice.setSelected(false);
                }
                break;
        }

    }
    /**
     * 切换模式
     * @param ischushi
     */
    private void modeChange(boolean ischushi){
        if(ischushi){
            ll_pinwei.setVisibility(View.VISIBLE);
            btrenqu8.setVisibility(View.GONE);
            etrenshu.setVisibility(View.VISIBLE);
            tv_rq.setText("\u2014\u2014\u2014\u2014\u2014\u2014\u9884\u8ba1\u4eba\u6570\u2014\u2014\u2014\u2014\u2014\u2014");
            for(int i=0;i<renshuString.length;i++){
                btList.get(i).setText(renshuString[i]);
            }
        }else {
            ll_pinwei.setVisibility(View.GONE);
            tv_rq.setText("\u2014\u2014\u2014\u2014\u2014\u2014\u9009\u62e9\u5730\u533a\u2014\u2014\u2014\u2014\u2014\u2014");
            btrenqu8.setVisibility(View.VISIBLE);
            etrenshu.setVisibility(View.GONE);
            getGeography();
        }
    }
    /**
     * 清除选中标记
     */
    private void cleanSelect(){
        btrenqu1.setSelected(false);
        btrenqu2.setSelected(false);
        btrenqu3.setSelected(false);
        btrenqu4.setSelected(false);
        btrenqu5.setSelected(false);
        btrenqu6.setSelected(false);
        btrenqu7.setSelected(false);
        btrenqu8.setSelected(false);
        btrenqustore=null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1){
            if(requestCode==1){
                if(data!=null){
                    String time=""+data.getIntExtra("year",0)+"-"+data.getIntExtra("month",0)+"-"+((data.getIntExtra("day",0)<10)?("0"+data.getIntExtra("day",0)):(String.valueOf(data.getIntExtra("day",0))))
                            +" "+(data.getIntExtra("hour",0))+":"+((data.getIntExtra("min",0)<10)?("0"+data.getIntExtra("min",0)):(String.valueOf(data.getIntExtra("min",0))));
                    tv_time.setText(time);
                }
            }
        }
    }
}
