/*
 * Reads package facts through PackageManager: a deploy phase from the app's manifest meta-data,
 * cached in a static field, whether a package is installed, and which installed packages share a
 * name prefix; it also builds a market view intent for a package.
 */
package com.ixrorio.hsp.util.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {
    private static final String LOGTAG = "AppUtil";

    private static final String MARKET_PACKAGE_DETAIL_PREFIX = "market://details?id=";

    private static String deploy = null;

    /**
     * Returns the cached phase if set; otherwise reads the "deploy" meta-data key, falling back to
     * "REAL" only when there is no meta-data bundle. A bundle without the key leaves the cache
     * null, so the next call reads again; a lookup failure is logged and returns null.
     */
    public static String getDeployPhase(Context mContext) {
	if (deploy != null) return deploy;

	try {
	    ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
		    PackageManager.GET_META_DATA);
	    if (appInfo != null && appInfo.metaData != null) {
		deploy = appInfo.metaData.getString("deploy");
	    } else {
		deploy = "REAL";
	    }
	} catch (PackageManager.NameNotFoundException e) {
	    Log.e(LOGTAG, e.getLocalizedMessage(), e);
	}
	return deploy;
    }
    
    /**
     * Never loads anything: until the Context overload stores a value this answers "REAL", without
     * caching it.
     */
    public static String getDeployPhase() {
	if ( deploy == null )
	    return "REAL";
	return deploy;
    }

    public static boolean isExistApp(Context context, String packageName) {
	PackageManager packageManager = context.getPackageManager();
	boolean retVal = false;
	try {
	    PackageInfo info = packageManager.getPackageInfo(packageName, 0);
	    if (info != null) {
		retVal = true;
	    }
	} catch (PackageManager.NameNotFoundException e) {
	}
	return retVal;
    }

    public static List<PackageInfo> getPackageInfoList(Context context, String packageName) {
	PackageManager packageManager = context.getPackageManager();
	List<PackageInfo> infoList = new ArrayList<PackageInfo>();

	List<PackageInfo> infoListTmp = packageManager.getInstalledPackages(0);
	if (infoListTmp != null) {
	    for (PackageInfo info : infoListTmp) {
		// Prefix match, so "com.a" selects both "com.a" and "com.ab"; an empty prefix selects
		// every package, and the result is never null.
		if (info.packageName.startsWith(packageName)) {
		    infoList.add(info);
		}
	    }
	}
	return infoList;
    }

    private static Intent getMarketDownloadIntent(String packageName) {
	Uri marketUri = Uri.parse(MARKET_PACKAGE_DETAIL_PREFIX + packageName);
	Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
	return marketIntent;
    }
}
