/*
 * Lets the user pick a province, city and district on three linked wheels and hands the choice
 * back through setResult. The province list is fetched first, and each reply fills its wheel and
 * selects item 0, which requests the next level, so loading runs province, then city, then
 * district. When a scroll finishes on any wheel, that level is picked again and the levels below
 * it are reloaded. The pick methods keep the shown names and the district code in shared fields,
 * and the confirm button packs these into the result Intent.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.WheelAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.listener.OnWheelScrollListener;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyAddressLocationChoiceActivity extends Activity {
    /**
     * wv_view shows the province list, wv_shi the city list and wv_qu the district list, as the
     * adapters set in the request callbacks show.
     */
    private WheelView wv_shi,wv_qu,wv_view;
    private Button bt_uo;
    /**
     * Each of these is set to the shown item when its list arrives and again when the user
     * finishes scrolling the matching wheel; changing a parent level clears the lower ones.
     */
    private String bksheng,bkshi,bkqu,bknum;
    /**
     * Request parameters shared by getShi and getqu. A pick method clears the map and puts in the
     * chosen entry's geographyNum, then the request method adds the interface key, so each call
     * sends only the parent's number and the interface name.
     */
    private HashMap<String,String> map2=new HashMap<>();
    /**
     * These hold the parsed replies for each level. The wheel adapters read these fields on every
     * call, so each list is assigned before its adapter is installed, as the callbacks do.
     */
    private locationlist listshi;
    private locationlist listqu;
    private locationlist listsheng;
    /**
     * False only while the city wheel is being scrolled. It starts true so that the first province
     * scroll is acted on.
     */
    private boolean shisr = true;
    private boolean shengsr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address_locationchoice);
        bt_uo = (Button) findViewById(R.id.address_location_btsure);
        wv_shi= (WheelView) findViewById(R.id.location_choice_wvshi);
        // Unlike the other two wheels, the city wheel is not set cyclic.
        wv_shi.SetTextSize(18);
        wv_shi.setVisibleItems(9);
        wv_qu= (WheelView) findViewById(R.id.location_choice_wvqu);
        wv_qu.setCyclic(true);
        wv_qu.SetTextSize(18);
        wv_qu.setVisibleItems(9);
        wv_view= (WheelView) findViewById(R.id.location_choice_wvsheng);
        wv_view.setCyclic(true);
        wv_view.SetTextSize(50);
        wv_view.setVisibleItems(9);
        // The city wheel is disabled for as long as a province scroll lasts and is enabled again
        // when the scroll stops.
        wv_view.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                wv_shi.setEnabled(false);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                wv_shi.setEnabled(true);
               // If a city scroll is in progress (shisr false), the province wheel moves but
               // pickSheng is not called. The fields then keep the previous province until a later
               // province scroll finishes.
               if(shisr) {
                   pickSheng(wheel.getCurrentItem());
                   System.out.println(wheel.getCurrentItem());

               }
            }
        });
        wv_shi.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Marks a city scroll in progress so that the province listener skips its reload
                // until this scroll finishes.
                shisr=false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                shisr=true;
                pickShi(wheel.getCurrentItem());
            }
        });
        wv_qu.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                 // Picking a district sends no request; it only updates the district name and
                 // code.
                 pickQu(wheel.getCurrentItem());
            }
        });
        // Only the province list is requested here; each list that arrives loads the next level
        // for the item it shows.
        getsheng();
        bt_uo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any level whose list has not arrived yet is null here, and string concatenation
                // prints it as "null".
                Toast.makeText(MyAddressLocationChoiceActivity.this,bksheng+bkshi+bkqu,Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Index 0 holds the three names joined by single spaces and index 1 the district
                // code; the caller receives them under the key data with result code 1.
                String[] data={bksheng+" "+bkshi+" "+bkqu,bknum};
                intent.putExtra("data",data);
                setResult(1,intent);
                finish();
            }
        });
    }



    /**
     * Requests the top level, sending only the interface name with no geographyNum.
     */
    private void getsheng() {
        HashMap<String,String> map = new HashMap<>();
        map.put("interface","System.Geography.List");
        AsynWeb web = new AsynWeb();
        web.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String str) {
                System.out.println(str);
                   // The reply is unwrapped to its result data, which Gson maps onto locationlist
                   // by field name.
                   JSONlayered layered = new JSONlayered(str);
                   JSONObject object = layered.getResultData();
                   Gson gson = new Gson();
                listsheng = gson.fromJson(object.toString(),locationlist.class );
                 wv_view.setAdapter(new WheelAdapter() {
                     @Override
                     public int getMaximumLength() {
                         return 10;
                     }

                     @Override
                     public int getItemsCount() {
                         return listsheng.getGeographyList().size();
                     }

                     @Override
                     public String getItem(int index) {
                         // long province names are shortened to their first three characters
                         String name;
                         // The test is length > 4, so a 5-character name such as ABCDE is shown as
                         // ABC, while a 4-character name is shown whole.
                         if(listsheng.getGeographyList().get(index).geographyName.length()>4){
                              name=listsheng.getGeographyList().get(index).geographyName.substring(0,3);
                         }else{
                              name=listsheng.getGeographyList().get(index).geographyName;
                         }
                         return name;
                     }
                 });
                 // Item 0 is picked only when the list has entries, because pickSheng indexes the
                 // list. With an empty list no city request is sent.
                 if(!listsheng.geographyList.isEmpty()) {
                     pickSheng(0);
                 }
            }

            @Override
            public void onPreser() {

            }
        });
        web.execute(map);
    }

    /** Takes province i and requests its cities; the lower levels are empty until they arrive. */
    private void pickSheng(int i){
        // Clearing also drops the interface key; getShi puts it back before sending.
        map2.clear();
        map2.put("geographyNum", listsheng.geographyList.get(i).geographyNum);
        bksheng = listsheng.geographyList.get(i).geographyName;
        bkshi = null;
        bkqu = null;
        bknum = null;
        getShi();
    }

    /** Takes city i and requests its districts; the district is empty until they arrive. */
    private void pickShi(int i){
        map2.clear();
        // i is the city wheel's current item, so listshi must already hold the list that wheel
        // shows.
        map2.put("geographyNum",listshi.geographyList.get(i).geographyNum);
        bkshi=listshi.geographyList.get(i).geographyName;
        bkqu = null;
        bknum = null;
        getqu();
    }

    private void pickQu(int i){
        // bknum is set only from the district list, so the returned code is always a
        // district code and never a city or province code.
        bkqu = listqu.geographyList.get(i).geographyName;
        bknum = listqu.geographyList.get(i).geographyNum;
    }

    /**
     * Sends the province number that pickSheng left in map2, then replaces the city wheel's
     * adapter with one built on the reply.
     */
    private void getShi(){
        map2.put("interface","System.Geography.List");
        AsynWeb web = new AsynWeb();
        web.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String str) {
                JSONlayered layered = new JSONlayered(str);
                JSONObject object = layered.getResultData();
                Gson gson = new Gson();
                listshi = null;
                listshi = gson.fromJson(object.toString(),locationlist.class );
                wv_shi.setAdapter(new WheelAdapter() {
                    @Override
                    public int getMaximumLength() {
                        return 10;
                    }

                    @Override
                    public int getItemsCount() {
                        return listshi.geographyList.size();
                    }

                    @Override
                    public String getItem(int index) {
                        return  listshi.geographyList.get(index).geographyName;
                    }
                });
                // If the province has no cities, pickShi is not called: bkshi, bkqu and bknum stay
                // null from pickSheng and no district request is made.
                if(!listshi.geographyList.isEmpty()) {
                    pickShi(0);
                }
            }

            @Override
            public void onPreser() {

            }
        });web.execute(map2);
    }
    /**
     * Uses map2 as pickShi left it, so it asks for the districts of the chosen city.
     */
    private void getqu(){
        map2.put("interface","System.Geography.List");
        AsynWeb web = new AsynWeb();
        web.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String str) {
                JSONlayered nlayered = new JSONlayered(str);
                JSONObject object = nlayered.getResultData();
                Gson gson = new Gson();
                listqu = gson.fromJson(object.toString(),locationlist.class );
                wv_qu.setAdapter(new WheelAdapter() {
                    @Override
                    public int getMaximumLength() {
                        return 10;
                    }

                    @Override
                    public int getItemsCount() {
                        return  listqu.geographyList.size();
                    }

                    @Override
                    public String getItem(int index) {
                        return listqu.geographyList.get(index).geographyName;
                    }
                });
                // With an empty district list, bkqu and bknum stay null from pickShi, and
                // confirming then sends null as the code.
                if(!listqu.geographyList.isEmpty()) {
                    pickQu(0);
                }
            }

            @Override
            public void onPreser() {

            }
        });web.execute(map2);
    }

    /**
     * The shape Gson fills from the result data. geographyList holds the entries a wheel shows;
     * localNum and localName are mapped too but are not read in this activity.
     */
    public class locationlist{
        String localNum;
        String localName;
        ArrayList<locationbb> geographyList;

        public String getLocalNum() {
            return localNum;
        }

        public void setLocalNum(String localNum) {
            this.localNum = localNum;
        }

        public String getLocalName() {
            return localName;
        }

        public void setLocalName(String localName) {
            this.localName = localName;
        }

        public ArrayList<locationbb> getGeographyList() {
            return geographyList;
        }

        public void setGeographyList(ArrayList<locationbb> geographyList) {
            this.geographyList = geographyList;
        }
    }
    /**
     * One entry. geographyNum is sent as the parent key for the next level and is returned as the
     * code for a district; geographyName is the text the wheel shows.
     */
    public class locationbb{
        private String geographyNum;
        private String geographyName;

        public String getGeographyNum() {
            return geographyNum;
        }

        public void setGeographyNum(String geographyNum) {
            this.geographyNum = geographyNum;
        }

        public String getGeographyName() {
            return geographyName;
        }

        public void setGeographyName(String geographyName) {
            this.geographyName = geographyName;
        }
    }
}
