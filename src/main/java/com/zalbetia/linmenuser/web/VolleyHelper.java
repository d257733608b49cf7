package com.zalbetia.linmenuser.web;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalbetia.linmenuser.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts one interface call to the server (the server_url setting) as form fields, the interface
 * name in the field "interface", and hands the reply to a BaseListener on the main thread.
 */
public class VolleyHelper {
	private static RequestQueue queue;
	private static Context queueContext;
	private Context context;

	public VolleyHelper(Context context) {
		// Only the application context is kept, so a helper made from an activity does not hold on
		// to it.
		this.context = context.getApplicationContext();
		synchronized (VolleyHelper.class) {
			// One queue for the application; a new application gets a new queue.
			if (queue == null || queueContext != this.context) {
				if (queue != null) {
					// The old queue is stopped before a queue for the new context replaces it.
					queue.stop();
				}
				queue = Volley.newRequestQueue(this.context);
				queueContext = this.context;
			}
		}
	}

	public void post(String interfaceName, BaseListener l, Map<String, String> params) {
		post(interfaceName, l, params, false);
	}

	/**
	 * shouldCache lets Volley keep the reply in its cache. Every interface shares one address,
	 * which is Volley's cache key, so callers pass false.
	 */
	public void post(String interfaceName, final BaseListener l, Map<String, String> params, boolean shouldCache) {
		// The values are copied into a new map, with null values sent as empty strings. The
		// caller's map is not changed.
		final Map<String, String> form = new HashMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		// This is put after the copy, so it overrides any "interface" key in params.
		form.put("interface", interfaceName);
		StringRequest request = new StringRequest(Request.Method.POST, context.getString(R.string.server_url),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A reply that is not JSON, or has no integer resultCode, reaches the
						// listener as -1 with the parse-failure message and the raw text.
						int code = -1;
						String msg = "数据解析失败";
						try {
							JSONObject object = new JSONObject(response);
							code = object.getInt("resultCode");
							msg = object.optString("resultMsg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						l.Response(response, code, msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP error gives an empty response and code -1.
						l.Response("", -1, "网络连接失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return form;
			}
		};
		request.setShouldCache(shouldCache);
		queue.add(request);
	}
}
