/*
 * A dialog that shows a QR code built from a URL, with a close button and a share button. The
 * constructor shows the dialog before setting its window content and finding the views. The share
 * listener should be set before the user taps share; without it, the tap does nothing and the
 * dialog stays open. Only the ImageView form of share is called here.
 */
package com.zalbetia.linmenuser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mining.app.zxing.encoding.EncodingHandler;
import com.zalbetia.linmenuser.R;

public class Dialog2DCode {
	Context context;
	AlertDialog ad;
	ImageView img;
	ImageView canle;
	Bitmap b;
	LinearLayout share;
	DialogShare dialogShare;
	public void setDialogShareListener(DialogShare dialogShare){
		this.dialogShare = dialogShare;
	}
	public Dialog2DCode(Context context,String url){
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(true);
		// The window content is replaced after show(), so the views are looked up only afterward.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_2dcode);
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		lParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lParams);
		img = (ImageView) window.findViewById(R.id.share_img_codeimg);
		canle = (ImageView) window.findViewById(R.id.share_btn_canle);
		share = (LinearLayout) window.findViewById(R.id.share_btn_codeshare);
		canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		//制造二维码
		b = make2DCode(url);
		img.setImageBitmap(b);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogShare != null){
					// Dismisses the dialog first, then hands the code image to the share callback.
					ad.dismiss();
					dialogShare.share(img);
				}
			}
		});
	}

	/**
	 * Requests a code of size 600; if encoding throws, the trace is printed and null is returned,
	 * leaving the image empty.
	 */
	private Bitmap make2DCode(String url) {
		Bitmap bitmap = null;
		try {
			bitmap = EncodingHandler.createQRCode(url, 600);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public static interface DialogShare{
		public void share(ImageView code);
		public void share(Bitmap bitmap);
	}

}
