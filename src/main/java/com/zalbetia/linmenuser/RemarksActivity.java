/*
 * Lets the user attach a text remark and one of five marks to an order whose number arrives as the
 * "orderSn" extra. Five option images each carry an imclick listener that swaps which of five
 * marker images is visible and stores the choice's index in sign. im_store tracks the marker now
 * shown, so the next tap can hide it. The submit button sends the order number, token, sign and
 * trimmed remark through AsynWeb only when the remark is non-blank, and the activity closes once
 * the server's result code is "0".
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.AsynWeb.DataListener;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.JSONlayered;

import java.util.HashMap;

public class RemarksActivity extends BaseActivity {
	
	private ImageView im_1,im_2,im_3,im_4,im_5;
	private ImageView im_g1,im_g2,im_g3,im_g4,im_g5;
	private ImageView im_store;
	private TextView tv_bianhao;
	private EditText ed_cont;
	private Button btt;
	private String beizhu,sign = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dingdanbeizhu);
		inint();
		// This must follow inint(), which fills im_g1. The first marker is treated as already
		// showing, so the first tap has a marker to hide.
		im_store = im_g1;
		beizhu = getIntent().getStringExtra("orderSn");
		tv_bianhao.setText(beizhu);
		btt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only remark sends nothing and shows no message.
				if(cheak()){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("interface", "User.Order.Remark");
					map.put("orderSn", beizhu);
					map.put("accessToken", UserConfig.accessToken);
					// Without a pick, sign is "0", the first option shown as selected.
					map.put("orderSign", sign);
					uphongqi(map);
				}
			}
		});
	}

	private void inint(){
		im_1 = (ImageView) findViewById(R.id.remark_im1);
		im_2 = (ImageView) findViewById(R.id.remark_im2);
		im_3 = (ImageView) findViewById(R.id.remark_im3);
		im_4 = (ImageView) findViewById(R.id.remark_im4);
		im_5 = (ImageView) findViewById(R.id.remark_im5);
		
		im_g1 = (ImageView) findViewById(R.id.remark_immm1);
		im_g2 = (ImageView) findViewById(R.id.remark_immm2);
		im_g3 = (ImageView) findViewById(R.id.remark_immm3);
		im_g4 = (ImageView) findViewById(R.id.remark_immm4);
		im_g5 = (ImageView) findViewById(R.id.remark_immm5);
		
		tv_bianhao = (TextView) findViewById(R.id.remark_tvbianhao);
		ed_cont = (EditText) findViewById(R.id.remark_etcont);
		btt = (Button) findViewById(R.id.remark_btup);
		
		im_1.setOnClickListener(new imclick(im_1));
		im_2.setOnClickListener(new imclick(im_2));
		im_3.setOnClickListener(new imclick(im_3));
		im_4.setOnClickListener(new imclick(im_4));
		im_5.setOnClickListener(new imclick(im_5));
	}
	
	private boolean cheak(){
		// Trimming first means an entry of only spaces counts as empty, so this returns false.
		if(ed_cont.getText().toString().trim()==null||ed_cont.getText().toString().trim().equals("")){
			return false;
		}else{
			return true;
		}
	}	
	
	public class imclick implements OnClickListener{
		ImageView v;
		
		public imclick(ImageView v) {
			super();
			this.v = v;
		}

		@Override
		public void onClick(View v) {
			// Switches on the tapped view's id rather than the stored field. Example: from the
			// start state, tapping remark_im3 hides im_g1, shows im_g3, sets sign to "2" and makes
			// im_g3 the new im_store.
			switch (v.getId()) {
			case R.id.remark_im1:
				im_store.setVisibility(View.GONE);
				im_g1.setVisibility(View.VISIBLE);
				sign = "0";
				im_store = im_g1;
				break;
			case R.id.remark_im2:
				im_store.setVisibility(View.GONE);
				im_g2.setVisibility(View.VISIBLE);
				sign = "1";
				im_store = im_g2;
				break;
			case R.id.remark_im3:
				im_store.setVisibility(View.GONE);
				im_g3.setVisibility(View.VISIBLE);
				sign = "2";
				im_store = im_g3;
				break;
			case R.id.remark_im4:
				im_store.setVisibility(View.GONE);
				im_g4.setVisibility(View.VISIBLE);
				sign = "3";
				im_store = im_g4;
				break;
			case R.id.remark_im5:
				im_store.setVisibility(View.GONE);
				im_g5.setVisibility(View.VISIBLE);
				sign = "4";
				im_store = im_g5;
				break;

			default:
				break;
			}
		}
		
	}
	private void uphongqi(HashMap<String, String> map){
		// The remark is read again here at send time and trimmed, the same way cheak() reads it.
		map.put("orderRemarks", ed_cont.getText().toString().trim());
		AsynWeb ayn = new AsynWeb();
		ayn.setDataListener(new DataListener() {
			
			@Override
			public void onRetrunData(String response) {
				JSONlayered la = new JSONlayered(response);
				// Result code "0" counts as success, giving a toast and then finish(). Any other
				// code leaves the screen open with a failure toast, so the user can submit again.
				if("0".equals(la.getResultCode())){
					Toast.makeText(RemarksActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(RemarksActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		ayn.execute(map);
		
	}
}
