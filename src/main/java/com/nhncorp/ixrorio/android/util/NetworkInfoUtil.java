/*
 * Static helpers that read Wi-Fi connection details, the first non-loopback interface address, and
 * whether an active network is connected. getWifiIpAddress builds on getWifiInfo, which may switch
 * Wi-Fi on as a side effect.
 */
package com.nhncorp.ixrorio.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 
 * Wifi정보 등을 확인하기 위한 클래스
 *
 */
public class NetworkInfoUtil {
  private static final String LOG_TAG = "util.network.NetworkInfo";
  
  /**
   * 현재 연결된 네트워크의 WifiInfo 객체를 얻어옵니다. 
   * AndroidManifest.xml에 ACCESS_WIFI_STATE 퍼미션을 추가해야 합니다.
   */
  public static WifiInfo getWifiInfo(Context context){
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    
    // Wi-Fi is switched on only when it is off and not already turning on, so repeated calls do
    // not send duplicate enable requests. The connection info is still read right away, before any
    // new connection can exist.
    if(!wifiManager.isWifiEnabled()){
      if(wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING){
        wifiManager.setWifiEnabled(true);
      }
    }
    
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    return wifiInfo;
  }
  
  /**
   * 현재 연결된 네트워크의 와이파이 아이피를 얻어옵니다.
   * 
   * AndroidManifest.xml에 ACCESS_WIFI_STATE 퍼미션을 추가해야 합니다.
   */
  public static String getWifiIpAddress(Context context){
    int ip = getWifiInfo(context).getIpAddress();
    return (ip & 0xff)+"."+(ip >> 8 & 0xff)+"."+(ip >> 16 & 0xff)+"."+(ip >> 24 & 0xff);
  }
  
  /**
   * 단말의 IP주소를 얻어옵니다.
   */
  public static String getLocalIpAddress(){
    try
    {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
      {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
        {
          InetAddress inetAddress = enumIpAddr.nextElement();
          // Returns the first non-loopback address in enumeration order, which may be IPv6; the
          // result is null when none exists or listing fails.
          if (!inetAddress.isLoopbackAddress())
          {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    }
    catch (SocketException ex){
        Log.e(LOG_TAG, ex.toString());
    }
    return null;
  }
  
  /**
   * 네트워크가 사용가능한지 여부를 체크합니다.
   * 
   * AndroidManifest.xml에 ACCESS_NETWORK_STATE 권한을 추가해야 합니다.
   */
  public boolean isConnected(Context context){
    
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    
    // No active network counts as not connected, and a connected network returns true whether or
    // not it is roaming.
    if(networkInfo == null ||  !networkInfo.isConnected() ){
      return false;
    }else if(networkInfo.isRoaming()){
      return true;
    }else{
      return true;
    }
  }
}
