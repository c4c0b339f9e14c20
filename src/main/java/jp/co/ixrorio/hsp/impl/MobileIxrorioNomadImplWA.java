/*
 * Extends MobileIxrorioNomadImpl so that user photo URLs are built from a photo server base taken
 * from the current LNC info map. updatePhotoServerUrlBase must run before getUserPhoto, which
 * returns null while no base is known. Each update first clears the base, so a failed lookup
 * disables photos rather than keeping an old address.
 */
package jp.co.ixrorio.hsp.impl;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioNomadImpl;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;

import java.util.Map;

import jp.co.ixrorio.hsp.api.LncState;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

public class MobileIxrorioNomadImplWA extends MobileIxrorioNomadImpl {
	protected String photoServerUrlBase;

	public MobileIxrorioNomadImplWA(GameData gameDataInterface, MHGNomadResponseHandler responseHandler,
			UINotificationHandler uiNotificationHandler, NomadThreadPoolExecutor threadPool) {
		super(gameDataInterface, responseHandler, uiNotificationHandler, threadPool);
	}

	@Override
	public String getUserPhoto(Object target, long userNo, int photoNo) {
		if (photoServerUrlBase == null) {
			Log.d(Version.NAME, "getUserPhoto: LNC info is not available");
			return null;
		}

		// Only slots 1 to 4 are accepted; 0 or 5 logs an error and returns null.
		if ( !(photoNo >= 1 && 4 >= photoNo) ) {
			Log.e(Version.NAME, "getUserPhoto: photoNo out of index", Integer.valueOf(photoNo));
			return null;
		}

		long userNoS = connectionManager.getResponseHandler().getMemberNo();
		// A userNo of 0 stands for the member number reported by the inherited connection
		// manager's response handler.
		if (0l == userNo) {
			userNo = userNoS;
		}

		// With base B, userNo 7, photoNo 2, cert data C and own number 9, the result is
		// B/hsp1_1/profiles/7/slots/2/photo?thumbnail=true&auth=C&userNo=9.
		StringBuilder urlStringBuffer = new StringBuilder(300);
		urlStringBuffer.append( photoServerUrlBase );
		urlStringBuffer.append( "/hsp1_1/profiles/" );
		urlStringBuffer.append( userNo );
		urlStringBuffer.append( "/slots/" );
		urlStringBuffer.append( photoNo );
		urlStringBuffer.append( "/photo?thumbnail=true&auth=" );
		urlStringBuffer.append( connectionManager.getResponseHandler().getCertData() );
		urlStringBuffer.append( "&userNo=" );
		urlStringBuffer.append( userNoS );

		String urlString = urlStringBuffer.toString();
		Log.d(Version.NAME, "getUserPhoto:", urlString);
		return urlString;
	}

	public void updatePhotoServerUrlBase() {
		photoServerUrlBase = null;
		try {
			Map<String, ?> infoMap = LncState.getCurrentInfoMap(false);
			if (infoMap == null) {
				Log.d(Version.NAME, "updatePhotoServerUrlBase: LNC info is not available");
				return;
			}
			Object o = infoMap.get("serverInfos");
			if ((o == null) || !(o instanceof Map)) {
				Log.d(Version.NAME, "updatePhotoServerUrlBase: LNC info is bad format.");
				return;
			}
			Map<String, ?> serverInfo = (Map<String, ?>) o;
			// A non-String PHOTO entry throws ClassCastException, which is caught below and leaves
			// the base null.
			photoServerUrlBase = (String) serverInfo.get("PHOTO");
			Log.d(Version.NAME, "updatePhotoServerUrlBase:", photoServerUrlBase);
		} catch (Exception e) {}
	}
}
