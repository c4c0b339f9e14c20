/*
 * Synchronous HTTP requests over the Apache HttpClient API, all funnelled through
 * requestHttpClient. It builds a fresh client with the given connect and socket timeouts (5000 ms
 * each when not given) and, when useSSL is set, swaps in one whose https scheme uses its own SSL
 * context. It builds the request from the Method value and returns the body as a string only for
 * status 200. Any failure, including any other status, is logged and yields null, and the client's
 * connection manager is shut down after every call, so connections are never reused between calls.
 */
package com.ixrorio.hsp.payment.util;

import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil {

	public static enum Method {
		GET, POST, PUT, DELETE
	};

	public static String execute(String httpUrl) {
		return execute(httpUrl, false);
	}
	
	/**
	 * Uses the one timeout value for both connect and socket timeouts, and never uses SSL.
	 */
	public static String execute(String httpUrl, int timeout) {
		return requestHttpClient(httpUrl, Method.GET, null, null, timeout , timeout, false);
	}	
	
	public static String execute(String httpUrl, boolean useSSL) {
		return requestHttpClient(httpUrl, Method.GET, null, null, 5000, 5000, useSSL);
	}	

	public static String execute(String httpUrl, Method method, List<NameValuePair> paramList, String body, boolean useSSL) {
		return requestHttpClient(httpUrl, method, paramList, body, 5000, 5000, useSSL);
	}
	
	public static String execute(String httpUrl, Method method, List<NameValuePair> paramList, String body, int timeout, int socketTimeout, boolean useSSL) {
		return requestHttpClient(httpUrl, method, paramList, body, timeout, socketTimeout, useSSL);
	}
	
	private static String requestHttpClient(String httpUrl, Method method, List<NameValuePair> paramList, String body, int timeout, int socketTimeout, boolean useSSL) {
		String responseBody = null;

		HttpClient httpClient = null;
		InputStream instream = null;
		try {
			// A default client is always built first; with useSSL it is replaced, so finally shuts
			// down only the replacement's connection manager.
			httpClient = getDefaultHttpClient(timeout, socketTimeout);

			if (useSSL) {
				// The SSL client registers only the https scheme on port 443, so a plain http URL
				// with useSSL throws when the request runs, is logged, and returns null.
				httpClient = getSslHttpClient(httpUrl, timeout, socketTimeout);
			}
			
			HttpRequestBase httpMethod = getHttpMethod(httpUrl, method, paramList, body);
			
			HttpResponse response = httpClient.execute(httpMethod);
			
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtil.debug("Status:["+statusCode+"]");
			
			// Only exactly 200 counts as success. Any other final code, such as 201 or 404, throws
			// an HttpException carrying that code, which the catch below logs.
			if (statusCode == 200) {

				HttpEntity entity = response.getEntity();

				// A 200 response with no entity returns null, the same as a failure.
				if (entity != null) {
					instream = entity.getContent();
					
					responseBody = SimpleStringUtil.toString(instream);
					LogUtil.debug("Result of convertion: ["+responseBody+"]");
				}			
			} else {
				throw new HttpException(String.valueOf(statusCode));
			}
		} catch (Exception e) {
			LogUtil.error("Http request error.", e);
		} finally {
			try {
				// The stream is closed before the manager is shut down; an IOException from close
				// skips the shutdown and is only logged.
				if (instream != null) instream.close();
				
				if (httpClient != null) httpClient.getConnectionManager().shutdown();
			} catch (IOException e) {
				LogUtil.error("Fail to close the objects", e);
			}
		}

		return responseBody;
	}

	private static HttpClient getDefaultHttpClient(int timeout, int socketTimeout) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		return httpClient;
	}
	
	/**
	 * The SSLContext is initialised with EasyX509TrustManager and paired with the
	 * browser-compatible hostname verifier. deployPhase is read only for the debug log and does
	 * not affect the client.
	 */
	private static HttpClient getSslHttpClient(String httpUrl, int timeout, int socketTimeout) throws Exception {
		
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
		TrustManager easyTrustManager = new EasyX509TrustManager(null);
		SSLContext sslContext = SSLContext.getInstance("SSL");
		sslContext.init(null, new TrustManager[]{easyTrustManager}, null);
		
		String deployPhase = MHGPaymentContainer.getInstance()
				.getMobileIxrorioPayment().getDeployPhase();
		LogUtil.debug("Deploy phase : " + deployPhase);
			SSLSocketFactory factory = new SSLSocketFactory(sslContext, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			Scheme httpsScheme = new Scheme("https", 443, factory);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(httpsScheme);
			ClientConnectionManager cm = new ThreadSafeClientConnManager(schemeRegistry); 
	
		return new DefaultHttpClient(cm, httpParams);
	}
	
	
/**
 * Wraps the first trust manager from the default TrustManagerFactory and forwards all three checks
 * to it, so certificate validation follows that factory. With the null keystore passed here, the
 * factory uses the platform's default trusted certificates.
 */
private static class EasyX509TrustManager implements X509TrustManager {
		
		private X509TrustManager standardTrustManager = null;

		public EasyX509TrustManager(KeyStore keystore)
				throws NoSuchAlgorithmException, KeyStoreException {
			super();
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(keystore);
			TrustManager[] trustmanagers = factory.getTrustManagers();
			// An empty array fails construction with NoSuchAlgorithmException, which
			// getSslHttpClient passes on to the catch in requestHttpClient.
			if (trustmanagers.length == 0) {
				throw new NoSuchAlgorithmException("no trust manager found");
			}
			this.standardTrustManager = (X509TrustManager) trustmanagers[0];
		}

		public void checkClientTrusted(X509Certificate[] certificates, String authType)
				throws CertificateException {
			standardTrustManager.checkClientTrusted(certificates, authType);
		}

		public void checkServerTrusted(X509Certificate[] certificates, String authType)
				throws CertificateException {
			standardTrustManager.checkServerTrusted(certificates, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return this.standardTrustManager.getAcceptedIssuers();
		}
	}
	
	private static HttpRequestBase getHttpMethod(String httpUrl, Method method, List<NameValuePair> paramList, String body) throws Exception {
		HttpRequestBase httpMethod = null;

		switch (method) {
		case GET:
			httpMethod = new HttpGet(httpUrl);

			break;
		case POST:
			httpMethod = new HttpPost(httpUrl);
			// When both paramList and body are given, the second setEntity replaces the first, so
			// the string body is sent and the form parameters are not.
			if (paramList != null) ((HttpPost)httpMethod).setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			if (body != null) ((HttpPost)httpMethod).setEntity(new StringEntity(body, "UTF-8"));

			break;
		case PUT:
			httpMethod = new HttpPut(httpUrl);
			if (paramList != null) ((HttpPut)httpMethod).setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			if (body != null) ((HttpPut)httpMethod).setEntity(new StringEntity(body, "UTF-8"));

			break;
		case DELETE:
			// GET and DELETE ignore paramList and body, so any parameters must already be in
			// httpUrl.
			httpMethod = new HttpDelete(httpUrl);
			
			break;
		default:
			break;
		}

		return httpMethod;
	}
}
