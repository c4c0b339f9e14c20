/*
 * Wraps the outcome of one HTTP call: status code, parsed JSON body, any error, and the raw body
 * when it could not be parsed. execute sends a request through HttpTools and returns one of these
 * for every outcome instead of throwing. isSuccess decides success from the body's result field,
 * not from the HTTP status.
 */
package jp.co.ixrorio.hsp.impl;

import android.util.Log;

import java.io.IOException;

import jp.co.ixrorio.hsp.api.Version;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultResponse implements jp.co.ixrorio.hsp.api.Response {

	protected final int httpStatusCode;
	protected final JSONObject response;
	protected final Throwable error;
	protected final String errorContent;
	
	public DefaultResponse(int httpStatusCode, JSONObject response, Throwable error, String errorContent) {
		this.httpStatusCode = httpStatusCode;
		this.response = response;
		this.error = error;
		this.errorContent = errorContent;
	}

	@Override
	public boolean hasResponse() {
		return (response != null);
	}

	@Override
	public JSONObject get() {
		return response;
	}

	@Override
	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	@Override
	public Throwable getError() {
		return error;
	}

	@Override
	public String getErrorContent() {
		return errorContent;
	}

	@Override
	public java.lang.String toString() {
		final StringBuilder s = new StringBuilder();
		{
			s.append(super.toString());
			s.append(" => ");
		}

		s.append("\nHTTP_STATUS:").append(httpStatusCode);
		s.append("\nRESPONSE:");
		if(response != null) {
			try {
				// Pretty-prints with a two-space indent, falling back to the compact form if that
				// fails.
				s.append(response.toString(2));
			} catch(JSONException e) {
				s.append(response.toString());
			}
		} else {
			s.append("null");
		}

		s.append("\nError:");
		if(error != null) {
			s.append(Log.getStackTraceString(error));
		} else {
			s.append("null");
		}
		
		s.append("\nErrorContent:").append(errorContent);

		return s.toString();
	}

	@Override
	public boolean isSuccess() {
		
		// Success means a numeric result field equal to 1; for example {"result":0}, a missing
		// field or a non-numeric value all give false.
		if(response == null) return false;
		if(response.has("result") == false) return false;

		try {
			return 1 == response.getInt("result");

		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * Each stage fills in what it reached. A send failure gives status -1 with the exception, and
	 * a read failure keeps the status. A body that is not JSON keeps the status and puts the raw
	 * text in errorContent. Only a parsed body sets response.
	 */
	public static jp.co.ixrorio.hsp.api.Response execute(HttpUriRequest request) {
		
		final HttpResponse httpResponse;
		try {
			httpResponse = HttpTools.executeWithTimeout(request);
		} catch (IOException e) {
			return new DefaultResponse(-1, null, e, null);
		}

		final int httpStatusCode = httpResponse.getStatusLine().getStatusCode();

		final String s;
		try {
			s = new String(HttpTools.readAll(httpResponse.getEntity()));
			jp.co.ixrorio.hsp.api.Log.d(Version.NAME, request.getURI().toString(), " => ", s);

		} catch(IOException e) {
			return new DefaultResponse(httpStatusCode, null, e, null);
		}

		final JSONObject json;
		try {
			json = new JSONObject(s);
		} catch(JSONException e) {
			return new DefaultResponse(httpStatusCode, null, e, s);
		}

		return new DefaultResponse(httpStatusCode, json, null, null);
	}
}
