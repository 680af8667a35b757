// Stand-in for the afinal library's HTTP client (not served by any package registry).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FinalHttp {

	private static final Executor EXECUTOR = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, AjaxCallBack<String> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		String query = params == null ? "" : params.toString();
		if (query.length() > 0) url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(url, params == null ? "" : params.toString(), callBack);
	}

	private void send(final String url, final String form, final AjaxCallBack<String> callBack) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (form != null) {
						byte[] body = form.getBytes("UTF-8");
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					int code = conn.getResponseCode();
					if (code >= 400) {
						String reason = conn.getResponseMessage();
						String msg = "HTTP " + code + (reason == null ? "" : " " + reason);
						fail(new IOException(msg), code, msg, callBack);
						return;
					}
					final String text = read(conn.getInputStream());
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(text);
						}
					});
				} catch (IOException e) {
					fail(e, 0, e.toString(), callBack);
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		});
	}

	private void fail(final Throwable t, final int errorNo, final String msg, final AjaxCallBack<String> callBack) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) != -1;) buf.write(chunk, 0, n);
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
