/*
 * Sends HTTP requests with the Apache client and turns responses into strings, JSON maps or
 * Bitmaps. requestHttp builds a query URL with makeRequestURLString, fetches it through
 * getHttpResponse as a GET with 5-second timeouts, and parses the body with SimpleJsonParser.
 * getHttpResponse creates a new client for each call, throws HttpException for any status other
 * than 200, and shuts the client down in finally. downloadImage runs on its own with default
 * client settings and returns null on any failure.
 */
package com.ixrorio.hsp.cgp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrorio.hsp.util.SimpleJsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.simple.parser.ParseException;

public class HttpUtil {

    /**
     * Chooses which request class getHttpResponse builds and whether a body may be attached.
     */
    public enum Method {
       GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Returns the parsed JSON as a read-only map; callers that need to change it must copy it.
     * Non-200 replies surface as HttpException carrying the status code.
     */
    public static Map<String, Object> requestHttp(String strUrl, Map<String, String> m) throws UnknownHostException, HttpException, ParseException, IOException {
        String strRequestURL = makeRequestURLString(strUrl, m);
       LogUtil.debug(strRequestURL);
       
       // The two 5000 values are the connect and read timeouts in milliseconds; a GET sends no
       // form data or body.
       String strResponseJSON = getHttpResponse(strRequestURL, Method.GET, null, null, 5000, 5000);
       Map<String,Object> response = SimpleJsonParser.json2Map(strResponseJSON);
       return Collections.unmodifiableMap(response);
    }

    public static String makeRequestURLString(String strUrl, Map<String, String> m) {
        final StringBuilder sbRequest = new StringBuilder();
        sbRequest.append(strUrl);
        boolean first = true;
        for (Map.Entry<String, String> entry : m.entrySet()) {
            if (first) {
                sbRequest.append('?').append(entry.getKey()).append('=').append(entry.getValue());
                first = false;
            }
            else {
                sbRequest.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sbRequest.toString();
    }
    

    /**
     * Returns the whole body as text, or null when the reply has no entity or a
     * ClientProtocolException occurred. Other IO errors, including timeouts, reach the caller.
     */
    public static String getHttpResponse(final String strUrl, final Method method,
            final List<NameValuePair> requestData, final String strRequestBody,
            int connTimeoutMillis, int soTimeoutMillis) throws UnknownHostException, HttpException, IOException 
     {       
        final HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(httpParameters, connTimeoutMillis);
        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, soTimeoutMillis);
        
        final HttpClient httpClient = new DefaultHttpClient(httpParameters);
        
        try{
            HttpRequestBase requestMethod = null;
                
                
            // All four Method values are covered, so requestMethod is set for any non-null method;
            // a null method makes the switch throw NullPointerException.
            switch(method){
            case GET:
                requestMethod = new HttpGet(strUrl);
                break;
            case POST:
                requestMethod = new HttpPost(strUrl);
                break;
            case PUT:
                requestMethod = new HttpPut(strUrl);
                break;
            case DELETE:
                requestMethod = new HttpDelete(strUrl);
                break;
            }
                
            // JSON headers are only sent with PUT requests
            if(method == Method.PUT){
                requestMethod.setHeader("Accept", "application/json");
                requestMethod.addHeader("Content-type", "application/json");
            }
                
            // Form data is attached only for POST and PUT; GET and DELETE ignore it.
            if(requestData != null){
                switch(method){
                case POST:
                    ((HttpPost)requestMethod).setEntity(new UrlEncodedFormEntity(requestData));
                    break;
                case PUT:
                    ((HttpPut)requestMethod).setEntity(new UrlEncodedFormEntity(requestData));
                    break;
                }    
            }
                
            // When both requestData and strRequestBody are given, this string entity replaces the
            // form entity set just above.
            if(strRequestBody != null) {
                switch(method){
                case POST:
                    ((HttpPost)requestMethod).setEntity(new StringEntity(strRequestBody));
                    break;
                case PUT:
                    ((HttpPut)requestMethod).setEntity(new StringEntity(strRequestBody));
                    break;
                }    
            }
                    
            final HttpResponse response = httpClient.execute(requestMethod);
            LogUtil.debug("Status:[" + response.getStatusLine().toString() + "]");
            
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than exactly 200, including 201 or 204, is thrown as HttpException
            // with the code as its message.
            if (statusCode != HttpStatus.SC_OK){
                throw new HttpException(String.valueOf(statusCode));
            }
            final HttpEntity getResponseEntity = response.getEntity();
            if(getResponseEntity != null){
                final InputStream httpStream = getResponseEntity.getContent();
                // The body is fully read into a String before returning, so shutting down the
                // client in finally does not cut it short.
                final String result = convertStreamToString(httpStream);
                LogUtil.debug("Result of convertion: [" + result + "]");
                httpStream.close();
                return result;
            }
        }catch (ClientProtocolException e){
            LogUtil.error("There was a protocol based error", e);
        }finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Reads the stream line by line in the platform default charset and ends each line with "\n",
     * so "a\r\nb" becomes "a\nb\n". If a read fails, the text read so far is returned. The stream
     * is always closed.
     */
    private static String convertStreamToString(final InputStream is) 
    {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        final StringBuilder sb = new StringBuilder();
 
        String line = null;
        try{
            while ((line = reader.readLine()) != null){
                sb.append(line + "\n");
            }
        }catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                is.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static Bitmap downloadImage(String url) {
        final HttpClient client = new DefaultHttpClient();
        // Only spaces are escaped, as %20; other characters go into the URL unchanged.
        final HttpGet getRequest = new HttpGet(url.replaceAll(" ", "%20"));
        try {
            final HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // A non-200 status is logged with the URL and yields null rather than an exception.
            if (statusCode != HttpStatus.SC_OK) {
               LogUtil.debug("Error(" + statusCode + ") while retrieving bitmap form server");
               LogUtil.debug("Send URL : " + url);
               return null;
            }
 
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
                InputStream instream = null;
                try {
                    instream = bufHttpEntity.getContent();
                    // BitmapFactory returns null for data it cannot decode, and that null is
                    // returned as is.
                    final Bitmap bitmap = BitmapFactory.decodeStream(instream);
                    return bitmap;
                } finally {
                    if (instream != null) {
                        instream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
        	LogUtil.error(e.getLocalizedMessage(),e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
 
        return null;
    }

}
