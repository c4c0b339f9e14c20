package com.ixrorio.nomad.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;

import java.util.Locale;

/**
 * The platform's application helpers (getDeployPhase, isExistApp, getFormatString) plus the
 * nomad screens' own.
 */
public class AppUtil extends com.nhncorp.ixrorio.android.util.AppUtil {

	/**
	 * Country code of the service ("JP", "KR", ...), upper case: the game's configured locale,
	 * or the device's country before the platform is set up.
	 */
	public static String getLocale() {
		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
		String locale = mobileIxrorio == null || mobileIxrorio.getGameDataInterface() == null ? null
				: mobileIxrorio.getGameDataInterface().getLocale();
		if (locale == null || locale.length() == 0) {
			locale = Locale.getDefault().getCountry();
		}
		return locale.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * Whether a game is installed: in Japan games are named by package, elsewhere the URL scheme
	 * is the package name.
	 */
	public static boolean isExistApp(Context context, String urlScheme, String packageName) {
		return isExistApp(context, "JP".equals(getLocale()) ? packageName : urlScheme);
	}

	/**
	 * Starts another game: the installed package (bundleId) by its launcher, else its custom
	 * URL, else its store page.
	 */
	public static void launchOtherApp(Context context, String customUrl, String bundleId, String storeUrl) {
		Intent intent = null;
		if (bundleId != null && bundleId.length() > 0 && isExistApp(context, bundleId)) {
			intent = context.getPackageManager().getLaunchIntentForPackage(bundleId);
		}
		if (intent == null && customUrl != null && customUrl.length() > 0) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
			if (view.resolveActivity(context.getPackageManager()) != null) {
				intent = view;
			}
		}
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
