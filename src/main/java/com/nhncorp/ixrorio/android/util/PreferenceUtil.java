package com.nhncorp.ixrorio.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreferenceUtil {

	private static final String filename = "SilosPreference11.dat";
	
	/**
	 * 외부 저장소(없으면 캐시 디렉토리)에 환경설정 정보를 저장한다.
	 * 파일을 읽어서 처리하기 때문에 느려질수 있지만 내부 데이터가 공유되기 때문에 편리하다
	 * @param context Context
	 * @param json String
	 * @throws Exception Exception
	 */
	public void setPreference(Context context, String json) throws Exception {
		Log.d("SILOS", "Preference Save : " + json);
		File dir;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(), "Ixrorio");
		}else
			dir = context.getCacheDir();
		if(!dir.exists())
			dir.mkdirs();
		FileOutputStream fos = null;
		try {
			File file  = new File(dir,filename);
			if(file.exists()){
				file.delete();
				file = new File(dir,filename);
			}
			fos = new FileOutputStream(file);
			fos.write(json.getBytes());
		} catch(Exception e) 
		{
			throw e;
		} finally {
			if(fos!=null)
				fos.close();
		}
	}
	
	/**
	 * 저장된 환경설정 정보를 읽어온다. 파일이 없거나 비어 있으면 null을 반환한다.
	 * @param context Context
	 * @return String
	 * @throws IOException IOException
	 */
	public String getPreference(Context context) throws IOException {
		String ret = null;
		File dir;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(), "Ixrorio");
		}else
			dir = context.getCacheDir();
		if(!dir.exists())
			dir.mkdirs();
		FileInputStream fis = null;
		try {
			File file = new File(dir,filename);
			if(file.exists() && file.length() > 0) {
				fis = new FileInputStream(file);
				int size = (int)file.length();
				byte[] data = new byte[size];
				int pos = 0;
				while(size > 0) {
					int len = fis.read(data,pos,size);
					if(-1 == len)
						break;
					pos += len;
					size -= len;
				}
				ret = new String(data,0,pos);
			}
			Log.d("SILOS", "Preference Load : " + ret);
		}catch(IOException e){
			throw e;	
		}finally {
			try {
				if(fis!=null)
					fis.close();
			}catch(Exception e){}
		}
		return ret;
	}
}
