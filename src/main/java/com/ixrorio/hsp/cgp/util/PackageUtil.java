/*
 * Asks the PackageManager about installed apps: one method lists the names of all installed
 * packages, the other checks whether one package name is installed.
 */
package com.ixrorio.hsp.cgp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    
    /**
     * 디바이스에 설치된 Package list.
     * @param context 패키지리스트를 찾는데 사용될 Context. Application
     */
    public static List<String> getInstalledPackageList(Context context){
        List<PackageInfo> allPackageList = null;
        try{
            // Flag 0 requests only basic package info; any failure is logged and leads to an empty
            // list instead of an exception.
            allPackageList = context.getPackageManager().getInstalledPackages(0);
        }catch(Exception e){
            LogUtil.error("Fail to search the package list.");
        }
        
        List<String> installedPackageList = new ArrayList<String>();
        
        if(allPackageList == null){
            return installedPackageList;
        }
        
        LogUtil.debug("Installed Package List Size : " + allPackageList.size());
        
        for(PackageInfo pi : allPackageList){
            LogUtil.debug("Package Name : " + pi.packageName);
            installedPackageList.add(pi.packageName);
        }
        return installedPackageList;
    }
    
    /**
     * 해당 Package가 설치되어있는지 확인.
     */
    public static boolean isInstalledPackage(Context context, String pkgName){
        boolean bInstalled = false;
        PackageManager pm = context.getPackageManager();
        
        try{
            // An unknown name raises NameNotFoundException, which is mapped to false rather than
            // passed on.
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            
            if(packageInfo != null)
                bInstalled = true;
            else
                bInstalled = false;
        }catch (PackageManager.NameNotFoundException e) {
            LogUtil.debug("Not found [" + pkgName + "]");
            bInstalled = false;
        }
        
        return bInstalled;
    }
    
}
