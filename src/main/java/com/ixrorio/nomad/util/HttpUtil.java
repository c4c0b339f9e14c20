/*
 * queryRESTurl encodes form parameters as UTF-8 and sends them in the URL for a GET or in the body
 * for a POST. It returns the UTF-8 body only on status 200 and turns other statuses and I/O errors
 * into HttpStatusException. Each image load starts its own thread, which fetches the bytes,
 * decodes them (possibly subsampled) and posts the bitmap to the view. The static requested map
 * records the last URL each view asked for, so a late answer for an earlier URL is dropped. Its
 * weak keys let entries go with their views.
 */
package com.ixrorio.nomad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** HTTP of the nomad screens: REST queries and pictures loaded into image views off the UI thread. */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * Milliseconds, used as both the connect and the read timeout of every request here.
	 */
	private static final int TIMEOUT = 10000;

	/** The url each view asked for last. */
	private static final Map<ImageView, String> requested = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * Sends a GET or POST ("get"/"post") with the given form parameters and headers (either may
	 * be null) and returns the body; any status but 200 throws.
	 */
	public String queryRESTurl(String url, String method, Map<String, String> params, Map<String, String> headers)
			throws HttpStatusException {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					// Keys and values are encoded, so "a b"="x&y" becomes "a+b=x%26y"; pairs
					// follow the map's iteration order.
					query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
			boolean post = "post".equalsIgnoreCase(method);
			String target = (!post && query.length() > 0) ? url + (url.indexOf('?') < 0 ? "?" : "&") + query : url;
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// The caller's headers were set earlier, so this replaces any Content-Type they
				// gave.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				// The status stays in the exception, e.g. a 404 status and a "Not Found" message
				// give "404 Not Found".
				throw new HttpStatusException(status, conn.getResponseMessage());
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			// -1 means no status came (timeout, unreachable host); the HttpStatusException thrown
			// above is not an IOException and passes through unchanged.
			throw new HttpStatusException(-1, String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Loads the picture at the url into the view; the view keeps what it shows when that fails. */
	public void downloadImage(Context context, String url, ImageView imageView, boolean dither) {
		// A maxWidth of 1 turns subsampling off.
		load(url, imageView, dither, 1);
	}

	/** Like downloadImage, read at a size no wider than half the screen (chat photos). */
	public void downloadResizedImage(Context context, String url, ImageView imageView) {
		// On a 1080-pixel-wide screen maxWidth is 540; max keeps it at 1 or more.
		load(url, imageView, true, Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 2));
	}

	private void load(final String url, final ImageView imageView, final boolean dither, final int maxWidth) {
		// Recorded before the thread starts, so a later call for the same view wins even if this
		// fetch finishes last.
		requested.put(imageView, url);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap;
				try {
					bitmap = decode(fetch(url), dither, maxWidth);
				} catch (IOException e) {
					Log.w(TAG, url + " : " + e);
					// A failed fetch leaves the view as it was, and nothing is retried.
					return;
				}
				// decodeByteArray returns null for bytes that are not an image.
				if (bitmap == null) {
					return;
				}
				// post runs the update on the view's UI thread, where views may be changed.
				imageView.post(new Runnable() {
					public void run() {
						// a recycled row may show another url by now
						if (url.equals(requested.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static byte[] fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("status " + conn.getResponseCode());
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static Bitmap decode(byte[] data, boolean dither, int maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		// For a 2000-pixel-wide image and maxWidth 540, 2000/2=1000≥540 sets sample 2, then
		// 2000/4=500<540 stops, so the bitmap is decoded 1000 pixels wide.
		while (maxWidth > 1 && options.outWidth / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		options.inDither = dither;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
	}
}
