/*
 * Downloads an image on a new thread and sets it on a CircleImageView through a Handler bound to
 * the thread that built the loader. The handler writes to the view stored by the latest
 * showImageByThread call, so one instance reused for several views puts every result on the last
 * one.
 */
package com.zalbetia.linmenuser.Controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.zalbetia.linmenuser.view.CircleImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CrImageLoder {

	private CircleImageView mImageView;
	private String mURL;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A failed download posts null, which clears the view's image.
			mImageView.setImageBitmap((Bitmap) msg.obj);
		}
	};
	public void showImageByThread(CircleImageView imageView, final String url) {
		mImageView = imageView;
		mURL = url;
		new Thread() {
			@Override
			public void run() {
				super.run();
				Bitmap bitmap = getBitmapByURL(url);
				Message message = Message.obtain();
				message.obj = bitmap;
				handler.sendMessage(message);
			}

		}.start();

	}
	/**
	 * Returns null when the URL is malformed or when connecting or reading fails. The stream is
	 * closed in finally either way.
	 */
	public Bitmap getBitmapByURL(String urlString) {
		URL url;
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			inputStream = new BufferedInputStream(conn.getInputStream());
			bitmap = BitmapFactory.decodeStream(inputStream);
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

}
