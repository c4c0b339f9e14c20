/*
 * Fetches images over HTTP and caches them as files in the app's private files directory,
 * returning them as Bitmaps. loadImageSupportedFileCache builds a cache name, then branches. If
 * the file exists, it sends a conditional GET with If-Modified-Since set to the file's
 * modification time. If not, it fetches the image, deletes older files with the same game/prefix
 * name start and saves the new one. Both branches end in decodeFile. downloadFile and deleteFiles
 * use the Context given to the constructor, while the load method uses its own context argument.
 */
package com.ixrorio.hsp.cgp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateUtils;

public class FileUtil {
	 private Context context = null;
	 /**
	  * Public status text, overwritten only when a load gets a 304 or 200 response; other statuses
	  * and failures leave the previous text in place.
	  */
	 public String result = "";
	 public FileUtil(Context context){
		 this.context = context;
	 }
	 
	 public static String extractFileNameFromURL(String url){
		 String[] urlData = url.split("/");
	     String fileName  = urlData[urlData.length -1];
		 return fileName;
   }
	 
   public boolean isFileExist(Context context, String fileName){
	   // getFileStreamPath resolves the name in the same private directory that openFileInput and
	   // openFileOutput use.
	   File file = context.getFileStreamPath(fileName);
	   return file.exists();
   }
   
   public Bitmap loadImageSupportedFileCache(final Context context, final String url, final int gameNo, final String prefix){
       String rName = extractFileNameFromURL(url);
       
       final StringBuffer sb = new StringBuffer();
       // Example: gameNo 7, prefix "icon" and a URL ending in "a.png" give "7_icon_a.png.cgp".
       sb.append(gameNo).append("_").append(prefix).append("_").append(rName).append(".cgp");
       
       String fileName = sb.toString();
       Bitmap loadedBitmap  = null;
       LogUtil.debug("fileName : " + fileName);
       
       HttpClient client = null;
       
       try{
	       if(isFileExist(context,fileName)){
	           LogUtil.debug("파일 존재함");
	           File cachedFile = context.getFileStreamPath(fileName);
	           long lastModifiedTime = cachedFile.lastModified();
	           // Apache DateUtils formats in GMT, matching the literal suffix, so the cached
	           // file's timestamp becomes an HTTP date.
	           final String lastModifiedDate = DateUtils.formatDate(new Date(lastModifiedTime), "EEE, d MMM yyyy HH:mm:ss 'GMT'");
	           LogUtil.debug("File Last Modified Data : " + lastModifiedDate);
	           
	           client = new DefaultHttpClient();
	
	           try{
	               // This is a GET, so a 200 reply carries the new body for downloadFile.
	               HttpGet httpHead = new HttpGet(url);
	               httpHead.addHeader("If-Modified-Since", lastModifiedDate);
	               
	               HttpResponse response = client.execute(httpHead);
	               int status = response.getStatusLine().getStatusCode();
	               
	               // 304 means the server copy is no newer than the cached file, so that file is
	               // decoded unchanged.
	               if(status == HttpStatus.SC_NOT_MODIFIED){ // 304 : Not Modified
	            	   LogUtil.debug("File has not modified.");
	            	   result = "파일존재 & 최신파일";
	               }else if(status == HttpStatus.SC_OK){
	            	   // openFileOutput replaces the old content and refreshes the modification
	            	   // time used by the next If-Modified-Since.
	            	   downloadFile(fileName, response);
	            	   result = "파일존재 & 최신파일 아님 & 새로 받음";
	               }
	               
	               // Decoding runs for any status: on 304 or an unexpected status, the existing
	               // cached file is decoded.
	               loadedBitmap = decodeFile(context, fileName);
		       	}catch(Exception e){
		       		LogUtil.error("[Image loader Error] File does not exist",e);
		       }finally{
		           if(client != null){
		               client.getConnectionManager().shutdown();
		               // Clearing the variable keeps the outer finally from shutting down the same
		               // connection manager a second time.
		               client = null;
		           }
           	   }
	       }else{
	           LogUtil.debug("파일 존재안함");
	           client = new DefaultHttpClient();
	                
	           try{
	               HttpGet httpHead = new HttpGet(url);
	               HttpResponse response = client.execute(httpHead);
	               int status = response.getStatusLine().getStatusCode();

	               // On any non-200 status nothing is written, so decodeFile below fails with
	               // FileNotFoundException, which is logged, and null is returned.
	               if(status == HttpStatus.SC_OK){
	            	   // Removes every stored file whose name starts with "<gameNo>_<prefix>_" before
	            	   // saving the new one.
	            	   deleteFiles(String.valueOf(gameNo) + "_" + prefix + "_");
	            	   // Downloading only after the deletion matters, because the new file's name
	            	   // starts with the same prefix and would otherwise be removed too.
	            	   downloadFile(fileName, response);
	            	   result = "파일 없음 & 새로 받음";
	               }
	               
	               loadedBitmap = decodeFile(context, fileName);
	           }catch(Exception e){
	               LogUtil.error("[Image loader Error] File does not exist",e);
	           }finally{
	               if(client != null){
	                   client.getConnectionManager().shutdown();
	                   client = null;
	               }
	           }
	       }
       }catch(Exception e){
       		LogUtil.error("[Image loader Error] File does not exist",e);
       }finally{
           if(client != null){
               client.getConnectionManager().shutdown();
               client = null;
           }
       }
       // Null when the request, the download or decoding failed, or when BitmapFactory could not
       // decode the data.
       return loadedBitmap;
   }
   
   /**
    * Opens the cached file, decodes it and closes the stream even if decoding throws; a missing
    * file raises FileNotFoundException to the caller.
    */
   private Bitmap decodeFile(Context context, String fileName) throws IOException {
       InputStream in = context.openFileInput(fileName);
       try {
           return BitmapFactory.decodeStream(in);
       } finally {
           in.close();
       }
   }

	/**
	 * Deletes every file in the app files directory whose name starts with reg.
	 */
	public void deleteFiles(String reg) {
	   try {
	       File dir = context.getFilesDir();
	       
	       FilenameFilter filter = new CustomFilenameFilter(reg);
	       
	       // listFiles returns null if the directory cannot be listed; the loop then throws, and
	       // the exception is caught and logged at debug level.
	       File[] children = dir.listFiles(filter);
	
	       for (File child : children) {
	           LogUtil.debug("파일 삭제 : " + child.getName());
	           child.delete();
	       }
	       
	   } catch (Exception e) {
		   LogUtil.debug("삭제할 폴더없음",e);
	   }
	}
   
   /**
    * Streams a response body into fileName in the private files directory, 100 bytes per read.
    * BufferedHttpEntity may hold the whole body in memory before writing starts.
    */
   private void downloadFile(String fileName, HttpResponse response) {

       LogUtil.debug("Start File saving.");
       InputStream is = null;
       FileOutputStream fileOutput = null;
       HttpEntity entity = null;
       
       try {
           entity = response.getEntity();
           // If the response does not enclose an entity, there is no need
           // to bother about connection release
           if (entity != null) {
               BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
               byte[] buf = new byte[100];
               int cnt;
               
               is = bufHttpEntity.getContent();
               // MODE_PRIVATE truncates any existing file of that name, so a partial write leaves
               // no old content behind.
               fileOutput = context.openFileOutput(fileName,Context.MODE_PRIVATE);
               
               while (true) {
                   cnt = is.read(buf);
                   if (cnt == -1) {
                       LogUtil.debug("File downloaded");
                       break;
                   }
                   fileOutput.write(buf, 0, cnt);
                   fileOutput.flush();
               }
           }
               
       } catch (Exception e) {
    	   LogUtil.error("[Image loader Error] File Download Error.",e);
    	   // Once the output file has been opened, a failure deletes it so a truncated image is
    	   // not kept as the cached copy.
    	   if (fileOutput != null)
    		   context.deleteFile(fileName);
       } finally {
           try {
               if(is != null)
                   is.close();
               if(fileOutput != null)
                   fileOutput.close();
               
               entity.consumeContent();
           } catch (IOException e) {
               LogUtil.error("[Image loader Error] Stream Closing Error.",e);
           }
       }
   }
}
