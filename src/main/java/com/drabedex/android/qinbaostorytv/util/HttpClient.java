/*
 * Sends params as a form-encoded POST body and returns the whole response decoded as UTF-8; params
 * must already be form-encoded, since they are only turned into bytes. I/O failures reach the
 * caller as IOException, including an HTTP error status, which makes getInputStream throw.
 */
package com.drabedex.android.qinbaostorytv.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以表单方式 POST 参数，返回响应内容（UTF-8）；失败时抛出异常
 */
public class HttpClient {

	public String httpPost(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on any exception, so the connection is released either way.
			conn.disconnect();
		}
	}
}
