/*
 * Sends one HTTP request per call and returns the whole response body as bytes, with 10-second
 * connect and read timeouts. A request with no body uses GET; a request with a body sets doOutput,
 * which makes it a POST.
 */
package com.myapp.sdkproxy.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 简单的HTTP请求；地址为空时不发请求，返回null */
public class HttpClient {
	public HttpClient(Context context) {
	}

	public byte[] get(String url) throws IOException {
		return request(url, null);
	}

	public byte[] post(String body, String url) throws IOException {
		// A null url returns null before any connection is opened; the body goes out as UTF-8
		// bytes.
		return url == null ? null : request(url, body.getBytes("UTF-8"));
	}

	private byte[] request(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the response in 4096-byte chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			// Releases the connection even when the write or read throws; the IOException still
			// reaches the caller.
			conn.disconnect();
		}
	}
}
