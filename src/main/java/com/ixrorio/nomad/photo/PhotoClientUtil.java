package com.ixrorio.nomad.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Client of the profile photo server (the launching map's "PHOTO" entry): a member's photo of a
 * slot, shown in an image view, uploaded or deleted, signed with the login's session data.
 */
public class PhotoClientUtil {

	/** Size class of the photos asked for (0: the list thumbnail). */
	private final int photoSize;

	private final HttpUtil httpUtil = new HttpUtil();

	public PhotoClientUtil(Context context, int photoSize) {
		this.photoSize = photoSize;
	}

	/** Like the form below; the default picture stays when the photo server is not known yet. */
	public void getUserPhoto(Context context, long memberNo, int slotNo, boolean thumbnail, ImageView imageView,
			int defaultResId) {
		try {
			getUserPhoto(context, memberNo, slotNo, thumbnail, imageView, true, defaultResId);
		} catch (HttpStatusException e) {
			Log.w("PhotoClientUtil", e.getMessage());
		}
	}

	/**
	 * Shows the default picture in the view, then the member's photo once it has come. Throws
	 * when the photo server is not known yet.
	 */
	@SuppressWarnings("deprecation")
	public void getUserPhoto(Context context, long memberNo, int slotNo, boolean thumbnail, ImageView imageView,
			boolean dither, int defaultResId) throws HttpStatusException {
		if (defaultResId != 0) {
			Drawable defaultImage = context.getResources().getDrawable(defaultResId);
			imageView.setImageDrawable(defaultImage);
		}
		httpUtil.downloadImage(context, photoUrl(context, memberNo, slotNo, thumbnail || photoSize == 0), imageView, dither);
	}

	/** Puts a JPEG as the member's photo of the slot; returns the HTTP status. */
	public int uploadPhoto(Context context, long memberNo, int slotNo, InputStream jpeg) throws HttpStatusException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(photoUrl(context, memberNo, slotNo, false)).openConnection();
			try {
				conn.setRequestMethod("PUT");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "image/jpeg");
				OutputStream out = conn.getOutputStream();
				try {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = jpeg.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
				return conn.getResponseCode();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new HttpStatusException(-1, String.valueOf(e.getMessage()));
		}
	}

	/** Deletes the member's photo of the slot; returns the HTTP status. */
	public int deletePhoto(long memberNo, int slotNo) throws HttpStatusException {
		Context context = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getContext();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(photoUrl(context, memberNo, slotNo, false)).openConnection();
			try {
				conn.setRequestMethod("DELETE");
				return conn.getResponseCode();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new HttpStatusException(-1, String.valueOf(e.getMessage()));
		}
	}

	@SuppressWarnings("unchecked")
	private String photoUrl(Context context, long memberNo, int slotNo, boolean thumbnail) throws HttpStatusException {
		Map<String, Object> info = MHGContainer.getInstance().getLaunchingServerInfoMap();
		Object servers = info == null ? null : info.get("serverInfos");
		String photoServer = servers instanceof Map ? (String) ((Map<String, Object>) servers).get("PHOTO") : null;
		if (photoServer == null) {
			throw new HttpStatusException(-1, "no photo server");
		}
		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
		long userNo = mobileIxrorio == null ? 0 : mobileIxrorio.getMemberNo();
		int gameNo = mobileIxrorio == null ? 0 : mobileIxrorio.getGameDataInterface().getGameNo();
		byte[] auth = new SilosConnectorApi(context, gameNo, MHGContainer.getInstance().getUdid()).getSessionAuthData();
		return photoServer + "/hsp1_1/profiles/" + memberNo + "/slots/" + (slotNo == 0 ? 1 : slotNo) + "/photo?thumbnail="
				+ thumbnail + "&auth=" + (auth == null ? "" : new String(auth)) + "&userNo=" + userNo;
	}
}
