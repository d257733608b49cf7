/*
 * Fetches an image from a URL on a new thread and, through a Handler tied to the constructing
 * thread, sets it as an ImageView's background. Each call replaces the stored view that the
 * handler writes to, so one instance serves one view at a time, and listAdaper creates one per
 * row.
 */
package com.zalbetia.linmenuser.Controller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoder {

	private ImageView mImageView;
	private String mURL;
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			Drawable drawable = new BitmapDrawable(bitmap);
			// setBackground needs API 16, which the NewApi suppression silences.
			mImageView.setBackground(drawable);
		}
	};

	public void showImageByThread(ImageView imageView, final String url) {
		mImageView = imageView;
		mURL = url;
		new Thread() {
			@Override
			public void run() {
				super.run();
				Bitmap bitmap = getBitmapByURL(url);
				// Unlike CrImageLoder, a failed download posts nothing, so the view keeps its
				// previous background.
				if(bitmap!=null){
					Message message = Message.obtain();
					message.obj = bitmap;
					handler.sendMessage(message);					
				}
			}

		}.start();

	}

	/**
	 * Returns null if the URL is malformed or the request fails. The stream is closed in finally.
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
			if(inputStream==null)
				return bitmap;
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
