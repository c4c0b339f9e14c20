package com.nhncorp.ixrorio.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Application 관련 유틸 클래스
 * 
 */
public class AppUtil {

  private static final String LOGTAG = "AppUtil";

  private static String deploy = null; 
  
  /**
   * <p>
   * 개발 단계 확인용 메소드입니다.
   * getDeployPhase(Context context) 을 위한 Static method 입니다.
   * </p>
   * 
   * @return String 저장된 deploy 값, 없으면 REAL
   */
  public static String getDeployPhase() {
    return deploy == null ? "REAL" : deploy; 
  }
  

  /**
   * <p>
   * 개발 단계 확인용 메소드입니다.
   * AndroidManifest.xml 의 deploy값을 가져옵니다.
   * 기본값은 Real 단계 입니다.
   * </p>
   * 
   * @param context Activity
   * @return String deploy 값
   */
  public static String getDeployPhase(Context context) {

    // AndroidManfest.xml의 deploy 얻어오기
    if (deploy != null) {
      return deploy;
    } else {
      
      try {
        ApplicationInfo info = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        
        if (info != null && info.metaData != null) {
          deploy = info.metaData.getString("deploy");
        } else {
          deploy = "REAL";
        }
        
      } catch (NameNotFoundException e) {
        Log.e(LOGTAG, e.getLocalizedMessage(), e);
      }
    }

    return getDeployPhase();
  }
  
  
  /**
   * 해당 패키지 설치 여부
   */
  public static boolean isExistApp(Context context, String packageName) {
    boolean isExist = false;
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo info = pm.getPackageInfo(packageName, 0);
      if (info != null) {
          isExist = true;
      }
    } catch (NameNotFoundException e) {
        isExist = false;
    }
    return isExist;
  }

  /**
   * packageName PREFIX에 맞는 app을 설치했는지 여부에 대한
   * package info 리스트 리턴
   */
  public static List<PackageInfo> getPackageInfoList(Context context, final String packageName) {
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> mWorkList = new ArrayList<PackageInfo>();
    List<PackageInfo> tmpList = pm.getInstalledPackages(0);
    if (tmpList != null) {
      for (PackageInfo pInfo : tmpList) {
        if (pInfo.packageName.startsWith(packageName)) {
          mWorkList.add(pInfo);
        }
      }
    }
    return mWorkList;
  }

  /**
   * 바인딩 된 값을 getString()과 동일한 방식으로 수행
   * @param context
   * @param strName
   * @param obj
   * @return string
   */
  public static String getFormatString(Context context, String strName, Object... obj) {
    if (context == null || strName == null || strName.length() == 0) {
      return "";
    }
    int resID = context.getResources().getIdentifier(strName, "string", context.getPackageName());
    String resString = "";
    if (resID > 0) {
      try {
        if (obj == null || obj.length == 0) {
          resString = context.getString(resID);
        } else {
          resString = context.getString(resID, obj);
        }
      } catch (Exception e) {
        Log.e("AppUtil", e.getLocalizedMessage(), e);
      }
    }
    return resString;
  }
}
