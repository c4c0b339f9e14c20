package jp.co.ixrorio.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the device's part of the manifest's sharedUserId "jp.co.ixrorio": a device names
 * the app's uid "jp.co.ixrorio:" + uid (PackageManager.getNameForUid), which the HSP platform checks
 * on resume before it signs in; Robolectric leaves the name unset.
 */
public final class SharedUserId {

	private SharedUserId() {
	}

	public static void install() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setNameForUid(Process.myUid(), "jp.co.ixrorio:" + Process.myUid());
	}
}
