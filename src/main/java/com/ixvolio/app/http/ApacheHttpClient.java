/*
 * Sends HTTP requests through HttpURLConnection. JSON and multipart POSTs go through open, which
 * adds any stored cookies, and then through read, which sends the request, saves the response
 * cookies and returns the body bytes. One static CookieManager holds these cookies for the whole
 * process, so a session cookie set by one POST is sent on later ones. Image downloads open their
 * own GET connection and carry no cookies. Every IOException, including a status of 400 or more,
 * reaches callers as HttpClientException.
 */
package com.ixvolio.app.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HTTP通讯：JSON请求、multipart表单上传和图片下载；保持登录会话的Cookie
 */
public class ApacheHttpClient {

	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 30 * 1000;
	private static final String BOUNDARY = "----ixvolioFormBoundary7MA4YWxk";
	/**
	 * The default CookieManager policy keeps a cookie only for the server that set it.
	 */
	private static final CookieManager cookies = new CookieManager();

	/** 以JSON文本为请求体POST，返回响应文本 */
	public static String doPostByJson(String url, String json) throws HttpClientException {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
			// The body must be written before read, because read's getResponseCode sends the
			// request.
			conn.getOutputStream().write(json.getBytes(CHARSET));
			return new String(read(conn), CHARSET);
		} catch (IOException e) {
			throw new HttpClientException(e.getMessage(), e);
		}
	}

	/** multipart/form-data 方式POST字符串字段及文件 */
	public static String doPost(String url, Map<String, String> fields, Map<String, File> files)
			throws HttpClientException {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (fields != null) {
				for (Map.Entry<String, String> e : fields.entrySet()) {
					// Each field part is the boundary line, a Content-Disposition line naming the
					// field, a blank line, the value and CRLF.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"\r\n\r\n").getBytes(CHARSET));
					// A null value is sent as the text null.
					out.write(String.valueOf(e.getValue()).getBytes(CHARSET));
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					File file = e.getValue();
					// Null or missing files are skipped without error, so the form simply lacks
					// that part.
					if (file == null || !file.exists()) {
						continue;
					}
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			// The closing delimiter, marked by two trailing dashes, tells the server that no more
			// parts follow.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(CHARSET));
			out.flush();
			return new String(read(conn), CHARSET);
		} catch (IOException e) {
			throw new HttpClientException(e.getMessage(), e);
		}
	}

	/** 下载图片 */
	public static Bitmap downloadBitmap(String url) throws HttpClientException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			byte[] data = read(conn);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			throw new HttpClientException(e.getMessage(), e);
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		for (Map.Entry<String, List<String>> e : cookies.get(uri(url),
				conn.getRequestProperties()).entrySet()) {
			for (String value : e.getValue()) {
				conn.addRequestProperty(e.getKey(), value);
			}
		}
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Only POST connections made by open have doOutput set, so only they store cookies. The
		// check runs before the status test, so error replies still update the session.
		if (conn.getHeaderFields() != null && conn.getDoOutput()) {
			cookies.put(uri(conn.getURL().toString()), conn.getHeaderFields());
		}
		// For example, a 404 becomes IOException "HTTP 404" and then HttpClientException with that
		// message.
		if (code >= 400) {
			throw new IOException("HTTP " + code);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		try {
			copy(in, bos);
		} finally {
			in.close();
			conn.disconnect();
		}
		return bos.toByteArray();
	}

	private static URI uri(String url) throws IOException {
		try {
			return new URL(url).toURI();
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// Copies until read returns -1 at the end of the stream.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
