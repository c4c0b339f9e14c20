/*
 * Wraps Apache HttpClient calls with fixed 15-second connect and read timeouts. executeWithTimeout
 * makes the raw call, and execute turns its outcome into a Response carrying the status, the body
 * and any IOException. The executor overloads run that same call on another thread behind a
 * Future, and readAll drains an entity into bytes.
 */
package jp.co.ixrorio.hsp.impl;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import jp.co.ixrorio.hsp.api.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTools {

	protected static final int TIMEOUT_MILLIS = 15 * 1000;

	public static HttpResponse executeWithTimeout(HttpUriRequest request) throws ClientProtocolException, IOException {
		return executeWithTimeout(request, TIMEOUT_MILLIS, TIMEOUT_MILLIS);
	}

	public static HttpResponse executeWithTimeout(HttpUriRequest request, int connectionTimeoutMiliSeconds, int socketTimeoutMiliSeconds) throws ClientProtocolException, IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMiliSeconds);
		HttpConnectionParams.setSoTimeout(params, socketTimeoutMiliSeconds);

		// A new client is created for each request and its connection manager is shut down in
		// finally, so connections are not reused across calls.
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		try {
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// Buffering copies the body into memory before the shutdown below, so the caller
				// can still read it after this method returns.
				response.setEntity(new BufferedHttpEntity(entity));
			}
			return response;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Never throws IOException. A connect, send or body read failure gives status -1 with a null
	 * body. The exception travels in the Response, and
	 * runtime exceptions still propagate.
	 */
	public static Response execute(HttpUriRequest request) {
		HttpResponse rs;
		try {
			rs = executeWithTimeout(request);
		} catch (IOException e) {
			return new Response(-1, null, e);
		}

		int statusCode = rs.getStatusLine().getStatusCode();
		byte[] bytes;
		try {
			bytes = readAll(rs.getEntity());
		} catch (IOException e) {
			// The status line was received, so the real status code is kept even though the body
			// is null.
			return new Response(statusCode, null, e);
		}

		return new Response(statusCode, bytes, null);
	}

	public static Future<Response> execute(String url, ExecutorService executor) {
		return execute(new HttpGet(url), executor);
	}

	public static Future<Response> execute(final HttpUriRequest request, ExecutorService executor) {
		// If execute throws a runtime exception on the worker thread, setResult is not reached for
		// this future.
		final DefaultFuture<Response> future = new DefaultFuture<Response>("http");
		final Runnable task = new Runnable() {
			public void run() {
				Response response;
				response = execute(request);
				future.setResult(response);
			}
		};
		executor.execute(task);

		return future;
	}

	public static byte[] readAll(HttpEntity entity) throws IOException {
		if (entity == null) {
			return null;
		}
		try {
			return Tools.readAll(entity.getContent());
		} finally {
			try {
				// consumeContent is attempted even when reading failed, and its own errors are
				// ignored so they cannot replace the read result or exception.
				entity.consumeContent();
			} catch (Exception ignore) {
			}
		}
	}
}
