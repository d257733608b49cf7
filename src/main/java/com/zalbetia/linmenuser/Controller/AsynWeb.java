/*
 * Sends a web request off the UI thread using the first parameter map and hands the response
 * string to a listener. The listener must be set before execute, since onPreExecute calls it.
 * After delivery the reference is cleared.
 */
package com.zalbetia.linmenuser.Controller;

import android.os.AsyncTask;

import com.zalbetia.linmenuser.util.WebInterface;

import java.util.HashMap;

public class AsynWeb extends AsyncTask<HashMap<String, String>, Void, String> {
	public DataListener data;
	
	public void setDataListener(DataListener data){
		this.data = data;
	}
	
	
	@Override
	protected String doInBackground(HashMap<String, String>... params) {
		System.out.println("map的接口名"+params[0].get("interface"));
		return WebInterface.Interface(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if(data!=null){
			data.onRetrunData(result);	
		}
		data = null;
	}

	@Override
	protected void onPreExecute() {
		data.onPreser();
	}
	
	public interface DataListener{
		void onRetrunData(String data);
		void onPreser();
	}

}
