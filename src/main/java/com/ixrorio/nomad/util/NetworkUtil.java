/*
 * Reports whether the active network is connected, reading it from the connectivity service of the
 * given context.
 */
package com.ixrorio.nomad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/** Whether the device has a connected network. */
	public static boolean isConnectNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network counts as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
