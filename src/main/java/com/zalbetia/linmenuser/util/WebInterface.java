package com.zalbetia.linmenuser.util;

import com.zalbetia.linmenuser.Controller.FileList;
import com.zalbetia.linmenuser.R;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking transport to the server (the server_url setting): one HTTP POST of form fields, the
 * interface name in the field "interface", returning the reply text. Call it off the main thread
 * (AsynWeb does). User.ImageInfo.Upload goes as multipart with the images waiting in FileList.
 */
public class WebInterface {
	private static final String UPLOAD = "User.ImageInfo.Upload";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String Interface(HashMap<String, String> map) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					MyApplication.getInstance().getString(R.string.server_url)).openConnection();
			// 10 s to connect and 30 s to read, so uploads and slow replies get the longer limit.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Multipart only for the upload interface with images waiting; an upload with none
			// goes as a plain form.
			if (UPLOAD.equals(map.get("interface")) && !FileList.imgList.isEmpty()) {
				MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF8);
				for (Map.Entry<String, String> e : map.entrySet()) {
					builder.addTextBody(e.getKey(), value(e.getValue()), ContentType.create("text/plain", UTF8));
				}
				for (int i = 0; i < FileList.imgList.size(); i++) {
					// Every image uses the part name "file". The file names image0.jpg, image1.jpg
					// and so on keep the parts distinct.
					builder.addBinaryBody("file", FileList.imgList.get(i), ContentType.create("image/jpeg"), "image" + i + ".jpg");
				}
				HttpEntity entity = builder.build();
				// The header must come from the entity because it carries the multipart boundary
				// the body was built with.
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				// If writing fails, control jumps to the catch before the list is cleared, so the
				// images stay waiting.
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
				// The waiting images have gone up.
				FileList.clearList();
			} else {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : map.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value(e.getValue()), "UTF-8"));
				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(sb.toString().getBytes(UTF8));
				out.close();
			}
			// Codes of 400 and above are read from the error stream, so the server's error body is
			// still returned.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Stops at end of stream; a null stream gives an empty reply.
			for (int n; in != null && (n = in.read(buf)) > 0; ) {
				reply.write(buf, 0, n);
			}
			conn.disconnect();
			return new String(reply.toByteArray(), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception yields this fixed JSON with resultCode -1, so callers get parseable
			// text instead of an exception.
			return "{\"resultCode\":\"-1\",\"resultMsg\":\"网络连接失败\"}";
		}
	}

	/**
	 * Sends map with the interface name and the saved loginCode (used by System.AccessToken.Get
	 * together with the refreshToken in map).
	 */
	public static String Interface(Map<String, String> map, String interfaceName, String loginCode) {
		// Copied so the caller's map is not changed. interface and loginCode override keys of the
		// same name.
		HashMap<String, String> all = new HashMap<String, String>(map);
		all.put("interface", interfaceName);
		all.put("loginCode", loginCode);
		return Interface(all);
	}

	private static String value(String v) {
		// Null values are sent as empty text.
		return v == null ? "" : v;
	}
}
