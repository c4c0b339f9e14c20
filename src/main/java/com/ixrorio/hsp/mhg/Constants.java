package com.ixrorio.hsp.mhg;

import android.os.Build;

/**
 * Device values the SDK sends to its servers.
 */
public class Constants {
	public static final String DEVICE_MODEL = Build.MODEL;

	public static final int OS_SDK_VERSION = Build.VERSION.SDK_INT;
}
