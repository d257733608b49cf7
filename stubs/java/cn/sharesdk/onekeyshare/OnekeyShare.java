// Stand-in for ShareSDK (cn.sharesdk); not the vendor's code.
// show() opens the share panel: one entry per platform (each hands the text and link to the
// system's share sheet, as no platform client is here) and one per custom logo, whose click
// calls the app's listener. Any click closes the panel. Images, site and SSO settings are taken
// and ignored: the share sheet gets text only.
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
	private static final String[] PLATFORMS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

	private String title, titleUrl, text, url;
	private final List<Bitmap> logos = new ArrayList<Bitmap>();
	private final List<String> labels = new ArrayList<String>();
	private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageArray(String[] imageArray) {
	}

	public void setViewToShare(View viewToShare) {
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		logos.add(logo);
		labels.add(label);
		listeners.add(listener);
	}

	public void show(final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("分享到");
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final String platform : PLATFORMS) {
			entry(context, list, null, platform).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
					send.putExtra(Intent.EXTRA_SUBJECT, title);
					send.putExtra(Intent.EXTRA_TEXT, join(text, url != null ? url : titleUrl));
					context.startActivity(Intent.createChooser(send, platform));
				}
			});
		}
		for (int i = 0; i < labels.size(); i++) {
			final View.OnClickListener listener = listeners.get(i);
			entry(context, list, logos.get(i), labels.get(i)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.onClick(v);
				}
			});
		}
		dialog.setContentView(list);
		dialog.show();
	}

	private static View entry(Context context, LinearLayout list, Bitmap logo, String label) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(32, 16, 32, 16);
		if (logo != null) {
			ImageView icon = new ImageView(context);
			icon.setImageBitmap(logo);
			row.addView(icon, new LinearLayout.LayoutParams(96, 96));
		}
		TextView name = new TextView(context);
		name.setText(label);
		name.setPadding(24, 0, 0, 0);
		row.addView(name);
		list.addView(row);
		return row;
	}

	private static String join(String a, String b) {
		return a == null ? b : b == null ? a : a + " " + b;
	}
}
