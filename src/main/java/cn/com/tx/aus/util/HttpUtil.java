/*
 * Sends form POSTs and raw-body uploads to F.SERVER_URL and turns each JSON reply into an
 * AusResultDo; get fetches plain bytes for images. post and upload share open, form and send, and
 * catch any exception from connecting to parsing, returning fail's error result instead of
 * throwing.
 */
package cn.com.tx.aus.util;

import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The runnables' only way to the server (F.SERVER_URL); replies are {"error","errorMessage","resut"}. */
public class HttpUtil {
	/** POSTs kv (name, value, ...; null values skipped) plus me/skey as a form. */
	public static AusResultDo post(String path, Object... kv) {
		try {
			HttpURLConnection c = open(F.SERVER_URL + path);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is UTF-8 encoded to match the charset named in the Content-Type.
			return send(c, form(kv).getBytes("UTF-8"));
		} catch (Exception e) {
			return fail(path, e);
		}
	}

	/** POSTs the file's bytes as the body; kv and me/skey go in the query string. */
	public static AusResultDo upload(String path, File file, Object... kv) {
		try {
			HttpURLConnection c = open(F.SERVER_URL + path + "?" + form(kv));
			c.setRequestProperty("Content-Type", "application/octet-stream");
			// read closes the file stream once its bytes are in memory.
			return send(c, read(new FileInputStream(file)));
		} catch (Exception e) {
			return fail(path, e);
		}
	}

	/** The body of a GET of url. */
	static byte[] get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		return read(c.getInputStream());
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		return c;
	}

	/**
	 * Pairs are read two at a time, so a trailing odd element is ignored. Example: kv (page, 2, x,
	 * null) with uid 7 and skey k gives page=2&me=7&skey=k.
	 */
	private static String form(Object... kv) throws IOException {
		List<Object> l = new ArrayList<Object>(Arrays.asList(kv));
		if (F.user != null) {
			l.addAll(Arrays.asList("me", F.user.getUid(), "skey", F.user.getSkey()));
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < l.size(); i += 2) {
			if (l.get(i + 1) != null) {
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(l.get(i).toString(), "UTF-8")).append('=')
						.append(URLEncoder.encode(l.get(i + 1).toString(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static AusResultDo send(HttpURLConnection c, byte[] body) throws IOException {
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		// An error HTTP status makes getInputStream throw, which post and upload report through
		// fail.
		JsonObject o = JsonParser.parseString(new String(read(c.getInputStream()), "UTF-8")).getAsJsonObject();
		JsonElement error = o.get("error"), msg = o.get("errorMessage"), resut = o.get("resut");
		// error defaults to false when missing or null; resut stays raw JSON text so callers parse
		// it with JsonUtil.
		return new AusResultDo(error != null && !error.isJsonNull() && error.getAsBoolean(),
				msg == null || msg.isJsonNull() ? null : msg.getAsString(), resut == null || resut.isJsonNull() ? null : resut.toString());
	}

	private static AusResultDo fail(String path, Exception e) {
		Log.d("HttpUtil", path + " failed: " + e);
		return new AusResultDo(true, "网络异常,请稍后重试", null);
	}

	private static byte[] read(InputStream in) throws IOException {
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = i.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			return out.toByteArray();
		}
	}
}
